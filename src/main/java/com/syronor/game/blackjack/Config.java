/*
 * Fixed chip amounts for the starting balance and Facebook post rewards.
 */
package com.syronor.game.blackjack;

public class Config {
    public static final int INITIAL_CHIPS = 3000;
    public static final int FIRST_FB_POST_REWARD = 5000;
    public static final int DAILY_FB_POST_REWARD = 2000;
}
