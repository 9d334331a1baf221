package com.facebook.android;

/**
 * Stand-in for the Facebook Android SDK's FacebookError: part of the sign-in service stand-in for
 * running the game without the network. An error answered by the service.
 */
public class FacebookError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FacebookError(String message) {
        super(message);
    }
}
