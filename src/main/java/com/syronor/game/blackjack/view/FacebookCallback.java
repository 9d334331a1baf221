package com.syronor.game.blackjack.view;

import java.io.IOException;

/**
 * This is the facebook callback from the Facebook server's perspective and it
 * is not concerned with what's going on the phone after Facebook callbacks
 */
public interface FacebookCallback {
    /**
     * Failures are split into cancellation, network IO and other errors.
     */
    void onCancel();
    void onIOException(IOException exception);
    void onLogicError(Exception exception);
}
