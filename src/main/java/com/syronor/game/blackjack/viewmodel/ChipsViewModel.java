package com.syronor.game.blackjack.viewmodel;

import com.syronor.libs.mvvm.ObservableObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The player's chips: the amount, whether the bet is locked for the next round, and the chips of
 * that locked bet, which a restart places again.
 */
public class ChipsViewModel extends ObservableObject<ChipsViewModelEvents> {
    private int mChipsAmount;
    /**
     * The flag and the locked chips are independent: clearing the list leaves the flag, and
     * setting the flag leaves the list.
     */
    private boolean mLockChips;
    private final List<Integer> mLockedChips = new ArrayList<Integer>();

    public int getChipsAmount() {
        return mChipsAmount;
    }

    /**
     * Every set notifies observers, even when the amount is unchanged.
     */
    public void setChipsAmount(int chipsAmount) {
        mChipsAmount = chipsAmount;
        for (int i = 0; i < mEvents.size(); i++) {
            mEvents.get(i).onAmountUpdated(chipsAmount);
        }
    }

    public boolean isLockChips() {
        return mLockChips;
    }

    public void setLockChips(boolean lockChips) {
        // Like the amount, this is stored and notified even when unchanged.
        mLockChips = lockChips;
        for (int i = 0; i < mEvents.size(); i++) {
            mEvents.get(i).onIsLockingChipsChanged(lockChips);
        }
    }

    /**
     * Shows or hides the lock toggle; the view keeps the visibility itself.
     */
    public void setIsLockVisible(boolean isLockVisible) {
        for (int i = 0; i < mEvents.size(); i++) {
            mEvents.get(i).onIsLockVisibilityChanged(isLockVisible);
        }
    }

    /**
     * Adds a chip to the locked bet, in the order the chips were placed.
     */
    public void addLockedChip(int chipValue) {
        // Duplicates are kept. Two 50 chips stay as two entries, so both are placed again.
        mLockedChips.add(chipValue);
    }

    /**
     * Read-only view of the locked bet chips.
     */
    public List<Integer> getLockedChips() {
        // This is a live view: later adds and clears show through it, so copy it to keep a
        // snapshot.
        return Collections.unmodifiableList(mLockedChips);
    }

    public void clearLockedChips() {
        mLockedChips.clear();
    }
}
