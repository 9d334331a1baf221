/*
 * Observer callback receiving the previous and the new Person on each announced change.
 */
package com.syronor.game.blackjack.viewmodel;

import com.elrolix.api.entities.Person;
import com.syronor.libs.mvvm.UpdateEvents;

public interface UserViewModelEvents extends UpdateEvents {
    void onUserUpdated(Person oldValue, Person newValue);
}
