/*
 * Holds the current user's Person and reports each replacement to observers.
 */
package com.syronor.game.blackjack.viewmodel;

import com.elrolix.api.entities.Person;
import com.syronor.libs.mvvm.ObservableObject;

public class UserViewModel extends ObservableObject<UserViewModelEvents> {
    private Person mPerson;

    public Person getPerson() {
        return mPerson;
    }

    public void setPerson(Person person) {
        setPerson(person, true);
    }

    /**
     * Observers hear old and new values, in reverse registration order, before the field changes,
     * so getPerson still returns the old Person inside callbacks; false skips them.
     */
    public void setPerson(Person person, boolean notifyUpdate) {
        if (notifyUpdate) {
            for (int i = mEvents.size() - 1; i >= 0; i--) {
                mEvents.get(i).onUserUpdated(mPerson, person);
            }
        }
        mPerson = person;

    }
}
