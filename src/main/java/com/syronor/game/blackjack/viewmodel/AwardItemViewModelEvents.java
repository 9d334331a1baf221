package com.syronor.game.blackjack.viewmodel;

import com.syronor.libs.mvvm.UpdateEvents;

/**
 * Observer of AwardItemViewModel: the player's answer to an award.
 */
public interface AwardItemViewModelEvents extends UpdateEvents {
    /**
     * Crediting the chips is the receiver's concern, not the view model's.
     */
    void onAwardAccepted(AwardItemViewModel awardItem);

    void onAwardDeclined(AwardItemViewModel awardItem);
}
