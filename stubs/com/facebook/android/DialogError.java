package com.facebook.android;

/**
 * Stand-in for the Facebook Android SDK's DialogError: part of the sign-in service stand-in for
 * running the game without the network. The sign-in dialog could not be shown.
 */
public class DialogError extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * The SDK's DialogError also takes an error code and a failing URL.
     */
    public DialogError(String message) {
        super(message);
    }
}
