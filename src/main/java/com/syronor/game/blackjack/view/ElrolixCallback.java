/*
 * Generic result callback separating network errors, logic errors and success.
 */
package com.syronor.game.blackjack.view;

public interface ElrolixCallback<T> {
    void onNetworkError(Exception e);
    void onLogicError(Exception e);
    void onSuccess(T output);
}
