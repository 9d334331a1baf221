package com.syronor.game.blackjack.viewmodel;

import com.syronor.libs.mvvm.UpdateEvents;

/**
 * Observer of ChipsViewModel. Each callback runs after the new value is stored.
 */
public interface ChipsViewModelEvents extends UpdateEvents {
    /**
     * Invoked on every set of the chips amount
     */
    void onAmountUpdated(int currentChipsAmount);

    /**
     * Invoked when locking the bet chips is turned on or off
     */
    void onIsLockingChipsChanged(boolean isLock);

    /**
     * Invoked when the lock toggle is shown or hidden
     */
    void onIsLockVisibilityChanged(boolean isVisible);
}
