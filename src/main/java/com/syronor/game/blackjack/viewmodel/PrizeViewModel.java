/*
 * Tracks a prize, its range and a target of wins within a number of games, and tells observers how
 * the target stands. Wins lower the wins left, and each finished game lowers the games left and
 * then checks the target, so a game's win must be reported before its finish to count.
 */
package com.syronor.game.blackjack.viewmodel;

import com.syronor.libs.mvvm.ObservableObject;

public class PrizeViewModel extends ObservableObject<PrizeViewModelEvents> {
    private int mPrize;
    private int mPrizeRangeStart;
    private int mPrizeRangeEnd;
    private int mTargetWinsLeft;
    private int mTargetGamesLeft;

    public int getTargetWinsLeft() {
        return mTargetWinsLeft;
    }

    public void notifyPlayerWins() {
        if (mTargetGamesLeft > 0) {
            mTargetWinsLeft--;
        }
    }

    public int getTargetGamesLeft() {
        return mTargetGamesLeft;
    }

    public void notifyTargetGameFinished() {
        if (mTargetGamesLeft > 0) {
            mTargetGamesLeft--;
            fireUpdateEvents();
        }
    }

    /**
     * Reached needs no wins left; failed needs wins left with no games, or more wins needed than
     * games remain, so 3 wins left with 2 games fails at once. Either outcome zeroes the games
     * left, which stops further counting; with no observers, nothing is zeroed.
     */
    private void fireUpdateEvents() {
        // Every observer is told the games left as they were before an outcome zeroes them.
        final int gamesLeft = mTargetGamesLeft;
        for (int i = mEvents.size() - 1; i >= 0; i--) {
            mEvents.get(i).onTargetUpdated(mTargetWinsLeft, gamesLeft);
            if (mTargetWinsLeft <= 0 && gamesLeft >= 0) {
                mEvents.get(i).onTargetReached();
                mTargetGamesLeft = 0;
                System.out.println("Game target reached.");
            } else if ((mTargetWinsLeft > 0 && gamesLeft <= 0) || mTargetWinsLeft > gamesLeft) {
                mEvents.get(i).onTargetFailed();
                mTargetGamesLeft = 0;
                System.out.println("Game target missed.");
            }
        }
    }

    public int getPrize() {
        return mPrize;
    }

    public int getPrizeRangeStart() {
        return mPrizeRangeStart;
    }

    public int getPrizeRangeEnd() {
        return mPrizeRangeEnd;
    }

    /**
     * Observers are notified, but the target isn't checked here, so a zero-win target is reported
     * reached only after the first finished game, and never if the target games are zero.
     */
    public void resetPrize(int prize, int prizeRangeStart, int prizeRangeEnd, int targetWins, int targetGames) {
        this.mPrize = prize;
        this.mPrizeRangeStart = prizeRangeStart;
        this.mPrizeRangeEnd = prizeRangeEnd;
        this.mTargetWinsLeft = targetWins;
        this.mTargetGamesLeft = targetGames;
        for (int i = mEvents.size() - 1; i >= 0; i--) {
            mEvents.get(i).onPrizeSet(prize, prizeRangeStart, prizeRangeEnd, targetWins, targetGames);
        }
    }
}
