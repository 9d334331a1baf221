package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics SDK's FlurryAgent: an analytics service stand-in for running
 * the game without the network. Sessions and events are written to Android's log under the tag
 * "FlurryAgent"; nothing is sent anywhere.
 */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    /**
     * Starts an analytics session for the given context; the api key names the application.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "Session started for " + context.getClass().getName() + " with key " + apiKey);
    }

    /**
     * Ends the analytics session of the given context.
     */
    public static void onEndSession(Context context) {
        Log.i(TAG, "Session ended for " + context.getClass().getName());
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, "Event '" + eventId + "'");
    }

    /**
     * Logs the event with its parameters, written as {name=value, ...}.
     */
    public static void logEvent(String eventId, Map<String, String> parameters) {
        // Any number of parameters is logged; Flurry caps an event at ten.
        Log.i(TAG, "Event '" + eventId + "' " + parameters);
    }
}
