package com.syronor.game.blackjack.viewmodel;

import com.syronor.libs.mvvm.ObservableObject;

/**
 * One product of the buy-chips dialog: the chips it gives and its price in dollars. Each product
 * says in buy() how it is bought.
 */
public abstract class BuyChipsItemViewModel extends ObservableObject<BuyChipsItemViewModelEvents> {
    /**
     * Chips and price start at 0 until set, and are stored as given with no check on sign or
     * range.
     */
    private int mChips;
    private float mPrice;

    public BuyChipsItemViewModel(BuyChipsItemCallback callback) {
    }

    /**
     * Starts the purchase of this product.
     */
    public abstract void buy();

    public int getChips() {
        return mChips;
    }

    public void setChips(int chips) {
        mChips = chips;
    }

    public float getPrice() {
        return mPrice;
    }

    public void setPrice(float price) {
        mPrice = price;
    }
}
