package com.syronor.game.blackjack.viewmodel;

import com.syronor.libs.mvvm.UpdateEvents;

/**
 * Observer of BuyChipsItemViewModel; it has nothing to report yet.
 */
public interface BuyChipsItemViewModelEvents extends UpdateEvents {
}
