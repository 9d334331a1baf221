package com.syronor.game.blackjack.viewmodel;

/**
 * Handed to every buy-chips item by the dialog that lists them; it asks nothing of them yet.
 */
public interface BuyChipsItemCallback {
}
