/*
 * Receives purchase outcomes; GameCore forwards each to the main screen.
 */
package com.syronor.game.blackjack.view;

public interface BuyChipsResponse {
    public void onPurchased(String productId);
    public void onPurchaseCancelled(String productId);
    public void onPurchaseErrored(String message);
}
