/*
 * Empty event interface that types PlayerHandView's BaseView updates.
 */
package com.syronor.game.blackjack.view.mainscreen;

import com.syronor.libs.mvvm.UpdateEvents;

public interface PlayerHandViewEvents extends UpdateEvents {
}
