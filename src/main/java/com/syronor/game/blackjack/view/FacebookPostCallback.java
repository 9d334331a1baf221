/*
 * Adds the success case for a post, receiving the result id.
 */
package com.syronor.game.blackjack.view;

public interface FacebookPostCallback extends FacebookCallback {
    void onSuccess(String resultId);
}
