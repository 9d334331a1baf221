/*
 * Wraps FlurryAgent event logging for player actions, bet chip use, Facebook shares and chip
 * purchases. Each public method builds a fixed event name and, where needed, a one-entry string
 * parameter map, and sends the event only while sEnableLog is true, so setting that flag false
 * silences every event at once. The methods are static and keep no state besides the flag.
 */
package com.syronor.game.blackjack.view;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtil {
    public static final String FLURRY_APP_ID = "YOUR_FLURRY_APP_ID";
    /**
     * Read on every call, so a change takes effect from the next event on.
     */
    public static boolean sEnableLog = true;

    /**
     * All five player-action methods share the event name "Player Action" and differ only in the
     * "Action Name" value, so they group under one event with a breakdown by action.
     */
    private static void logPlayerActionHelper(String actionName) {
        if(FlurryUtil.sEnableLog) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Action Name", actionName);
            FlurryAgent.logEvent("Player Action", params);
        }
    }

    public static void logPlayerActionSurrender() {
        logPlayerActionHelper("Surrender");
    }

    public static void logPlayerActionDouble() {
        logPlayerActionHelper("Double");
    }

    public static void logPlayerActionHit() {
        logPlayerActionHelper("Hit");
    }

    public static void logPlayerActionSplit() {
        logPlayerActionHelper("Split");
    }

    public static void logPlayerActionStand() {
        logPlayerActionHelper("Stand");
    }

    public static void logFacebookFirstShare() {
        if(FlurryUtil.sEnableLog) {
            FlurryAgent.logEvent("Facebook First Share");
        }
    }

    public static void logFacebookDailyShare() {
        if(FlurryUtil.sEnableLog) {
            FlurryAgent.logEvent("Facebook Daily Share");
        }
    }

    /**
     * Numbers and booleans are turned into text with String.valueOf because the parameter map is
     * string to string; a chip value of 500 is sent as "500".
     */
    public static void logClickingBetChip(int chipValue) {
        if(FlurryUtil.sEnableLog) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Chip Value", String.valueOf(chipValue));
            FlurryAgent.logEvent("Clicking Bet Chip", params);
        }
    }

    public static void logGameBetAmount(int betAmount) {
        Map<String, String> params = new HashMap<String, String>();
        if(FlurryUtil.sEnableLog) {
            params.put("Value", String.valueOf(betAmount));
            FlurryAgent.logEvent("Bet Amount", params);
        }
    }

    public static void logToggleBetLock(boolean isLocked) {
        if(FlurryUtil.sEnableLog) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Is Locked", String.valueOf(isLocked));
            FlurryAgent.logEvent("Toggle Bet Lock", params);
        }
    }

    /**
     * Purchases and cancellations use different event names but the same "Product Id" key, so both
     * can be compared per product.
     */
    public static void logBuyChips(String productId) {
        if(FlurryUtil.sEnableLog) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Product Id", productId);
            FlurryAgent.logEvent("Buy Chips", params);
        }
    }

    public static void logBuyChipsCancelled(String productId) {
        if(FlurryUtil.sEnableLog) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Product Id", productId);
            FlurryAgent.logEvent("Buy Chips Cancelled", params);
        }
    }

    public static void logClearBetChips(int betChipsValue) {
        if(FlurryUtil.sEnableLog) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("Chips Value", String.valueOf(betChipsValue));
            FlurryAgent.logEvent("Clear Bet Chips", params);
        }
    }
}
