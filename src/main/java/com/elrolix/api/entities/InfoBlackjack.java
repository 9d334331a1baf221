/*
 * Holds one person's blackjack counters as plain mutable fields, each read and written by its own
 * getter and setter with no checks. Nothing here updates a counter by itself, so callers must
 * compute and set the new totals.
 */
package com.elrolix.api.entities;

/**
 * A person's blackjack statistics. A fresh object has no id and a person id of 0, which the
 * client reads as "no person yet".
 */
public class InfoBlackjack {
    /**
     * Boxed so it can be null before the server assigns one, unlike the primitive person id below.
     */
    private Long mId;
    private long mPersonId;
    /**
     * The setters accept any int, negatives included; no field here is checked or limited.
     */
    private int mChips;
    /**
     * The outcome counts are independent of each other, so nothing here makes their sum match any
     * total of hands played.
     */
    private int mWin;
    private int mLose;
    private int mBust;
    private int mPush;
    private int mBlackjack;
    /**
     * Kept separate from the chip balance above: setting one does not change the other.
     */
    private int mPrizeTotal;
    private int mWinPrizeTimes;
    /**
     * Counts of the player's actions by kind, each set independently of the outcome counts.
     */
    private int mActionSurrenders;
    private int mActionSplits;
    private int mActionHits;
    private int mActionDoubles;
    private int mActionStands;

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public long getPersonId() {
        return mPersonId;
    }

    public void setPersonId(long personId) {
        mPersonId = personId;
    }

    public int getChips() {
        return mChips;
    }

    /**
     * Replaces the balance outright, so crediting a win means reading getChips, adding to it and
     * setting the sum.
     */
    public void setChips(int chips) {
        mChips = chips;
    }

    public int getWin() {
        return mWin;
    }

    public void setWin(int win) {
        mWin = win;
    }

    public int getLose() {
        return mLose;
    }

    public void setLose(int lose) {
        mLose = lose;
    }

    public int getBust() {
        return mBust;
    }

    public void setBust(int bust) {
        mBust = bust;
    }

    public int getPush() {
        return mPush;
    }

    public void setPush(int push) {
        mPush = push;
    }

    public int getBlackjack() {
        return mBlackjack;
    }

    public void setBlackjack(int blackjack) {
        mBlackjack = blackjack;
    }

    public int getPrizeTotal() {
        return mPrizeTotal;
    }

    public void setPrizeTotal(int prizeTotal) {
        mPrizeTotal = prizeTotal;
    }

    public int getWinPrizeTimes() {
        return mWinPrizeTimes;
    }

    public void setWinPrizeTimes(int winPrizeTimes) {
        mWinPrizeTimes = winPrizeTimes;
    }

    public int getActionSurrenders() {
        return mActionSurrenders;
    }

    public void setActionSurrenders(int actionSurrenders) {
        mActionSurrenders = actionSurrenders;
    }

    public int getActionSplits() {
        return mActionSplits;
    }

    public void setActionSplits(int actionSplits) {
        mActionSplits = actionSplits;
    }

    public int getActionHits() {
        return mActionHits;
    }

    public void setActionHits(int actionHits) {
        mActionHits = actionHits;
    }

    public int getActionDoubles() {
        return mActionDoubles;
    }

    public void setActionDoubles(int actionDoubles) {
        mActionDoubles = actionDoubles;
    }

    public int getActionStands() {
        return mActionStands;
    }

    public void setActionStands(int actionStands) {
        mActionStands = actionStands;
    }
}
