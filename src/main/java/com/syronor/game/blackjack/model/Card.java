/*
 * Mutable playing card holding a suit, a rank from 1 to 13 and a face-up flag. Both the
 * constructor and setValue throw IllegalArgumentException for a rank outside 1 to 13, so a Card
 * never holds one; RuleUtils treats 1 as an ace and counts 11 to 13 as 10.
 */
package com.syronor.game.blackjack.model;

public class Card {
    private Suit mSuit;
    private int mValue;
    private boolean mIsFacingUp;

    public Card(Suit suit, int value, boolean isFacingUp) {
        if(value < 1 || value > 13) {
            throw new IllegalArgumentException("Card value must inclusively fall in between 1 and 13");
        }

        mSuit = suit;
        mValue = value;
        mIsFacingUp = isFacingUp;
    }

    /**
     * Cards built without a flag start face down.
     */
    public Card(Suit suit, int value) {
        this(suit, value, false);
    }

    public Suit getSuit() {
        return mSuit;
    }

    public void setSuit(Suit suit) {
        this.mSuit = suit;
    }

    public int getValue() {
        return mValue;
    }

    public void setValue(int value) {
        if(value < 1 || value > 13) {
            throw new IllegalArgumentException("Card value must inclusively fall in between 1 and 13");
        }
        this.mValue = value;
    }

    public boolean isFacingUp() {
        return mIsFacingUp;
    }

    public void setIsFacingUp(boolean isFacingUp) {
        this.mIsFacingUp = isFacingUp;
    }

    public static enum Suit {
        SPADE, CLUB, HEART, DIAMOND,
    }
}
