/*
 * Starts a chip purchase for the given product id.
 */
package com.syronor.game.blackjack.view;

public interface BuyChipsInterface {
    void buy(String id);
}
