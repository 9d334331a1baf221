package com.syronor.game.blackjack.viewmodel;

import com.syronor.libs.mvvm.UpdateEvents;

/**
 * Observer of AwardViewModel; it has nothing to report yet.
 */
public interface AwardViewModelEvents extends UpdateEvents {
}
