/*
 * Observer callbacks for prize changes and for progress toward a win target, which ends reached or
 * failed.
 */
package com.syronor.game.blackjack.viewmodel;

import com.syronor.libs.mvvm.UpdateEvents;

public interface PrizeViewModelEvents extends UpdateEvents {
    void onTargetUpdated(int winsLeft, int gameLeft);
    void onTargetReached();
    void onTargetFailed();

    void onPrizeSet(int prize, int prizeRangeStart, int prizeRangeEnd, int targetWins, int targetGames);
}
