/*
 * Bookkeeping for Facebook rewards: whether the first post is done, and the times of the last
 * daily post and the last daily award. A new instance has the flag false and both dates null.
 */
package com.syronor.game.blackjack.model;

import java.util.Date;

public class GameState {
    private boolean mFirstFacebookPostDone = false;
    /**
     * Null until a setter is called; the getters hand back the stored Date object itself, not a
     * copy.
     */
    private Date mLastDailyFacebookPostTime = null;
    private Date mLastDailyAwardTime = null;

    public boolean isFirstFacebookPostDone() {
        return mFirstFacebookPostDone;
    }

    public void setFirstFacebookPostDone(boolean firstFacebookPostDone) {
        mFirstFacebookPostDone = firstFacebookPostDone;
    }

    public Date getLastDailyFacebookPostTime() {
        return mLastDailyFacebookPostTime;
    }

    public void setLastDailyFacebookPostTime(Date lastDailyFacebookPostTime) {
        mLastDailyFacebookPostTime = lastDailyFacebookPostTime;
    }

    public Date getLastDailyAwardTime() {
        return mLastDailyAwardTime;
    }

    public void setLastDailyAwardTime(Date lastDailyAwardTime) {
        mLastDailyAwardTime = lastDailyAwardTime;
    }
}
