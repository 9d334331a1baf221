/*
 * Compile-time constants for screen layout, splash timing, preference storage names and chip
 * purchase product ids.
 */
package com.syronor.game.blackjack.view;

public class AppConst {
    public static final boolean DEBUG = false;
    public static final boolean IS_EXPERIMENTING_GAME_CONFIGS = true;

    /**
     * GameCore.setupCamera places the main camera so half of this width fits the camera's half
     * opening.
     */
    public static final int BASE_SCREEN_WIDTH = 720;

    public static final int BASE_SCREEN_OFFSET = 50;

    public static final String GROUP_CHECKER_BOARD = "GroupCheckerBoard";

    /**
     * GameCore.render switches screens only once elapsed time exceeds this, so zero means the main
     * screen appears as soon as loading ends.
     */
    public static final long SPLASH_DURATION = 0;

    public static final String PREFERENCE_NAME_GAME_STATE = "GameStates";
    public static final String PREFERENCE_KEY_GAME_STATE = "GameStateGeneral";
    public static final String PREFERENCE_KEY_USER_DATA = "GameStateUserData";
    public static final String PREFERENCE_KEY_LOCK_BET_CHIPS = "GameStateLockBetChips";

    public static final String BILLING_ID_CHIPS_10K = "chips_10k_1";
    public static final String BILLING_ID_CHIPS_20K = "chips_20k";
    public static final String BILLING_ID_CHIPS_50K = "chips_50k";
    public static final String BILLING_ID_CHIPS_100K = "chips_100k";
    public static final String BILLING_ID_CHIPS_1M = "chips_1m";
}
