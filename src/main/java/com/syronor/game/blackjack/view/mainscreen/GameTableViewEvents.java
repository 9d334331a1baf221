/*
 * Event interface for the game table view that adds nothing to UpdateEvents.
 */
package com.syronor.game.blackjack.view.mainscreen;

import com.syronor.libs.mvvm.UpdateEvents;

public interface GameTableViewEvents extends UpdateEvents {

}
