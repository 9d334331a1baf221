/*
 * Holds the fixed English text used by the view layer: round outcome labels, the buy-chips item
 * description pattern, dialog titles, and one message for each kind of failed Facebook call.
 */
package com.syronor.game.blackjack.view;

public class IntlStrings {
    public static final String WIN = "Win";
    public static final String LOSE = "Lose";
    public static final String PUSH = "Push";
    public static final String BUST = "Bust";
    /**
     * BuyChipsItemView fills this pattern: %s takes the already shortened chip count, such as
     * "10K", and %.2f takes the price, so 4.5 shows as "$4.50".
     */
    public static final String BUY_CHIPS_DESCRIPTION_PATTERN = "Buy %s chips for $%.2f";
    public static final String DEAR_PLAYER = "Dear Player";
    public static final String BLACK_JACK = "Blackjack";
    public static final String FACEBOOK_CALL_BACK_ERROR_FACEBOOK_ERROR = "Sorry, Facebook error occured.";
    public static final String FACEBOOK_CALL_BACK_ERROR_FILE_NOT_FOUND = "Sorry, File/Page not found.";
    public static final String FACEBOOK_CALL_BACK_ERROR_IO_EXCEPTION = "Network error. Please check your internet and try later.";
    public static final String FACEBOOK_CALL_BACK_ERROR_MALFORMED_URL = "Sorry, Malformed URL error occured.";
    public static final String FACEBOOK_CALL_BACK_ERROR_GENERAL_ERROR = "Sorry, some errors occured. please try again later.";
}
