package com.syronor.game.blackjack.viewmodel;

import com.syronor.libs.mvvm.ObservableObject;

/**
 * One award on offer, such as the chips for a Facebook post. Accepting only reports the answer:
 * the chips are credited by whoever completes the award (the Facebook login or post callback),
 * so they are never credited twice.
 */
public class AwardItemViewModel extends ObservableObject<AwardItemViewModelEvents> {
    private final int mAwardAmount;

    public AwardItemViewModel(ChipsViewModel chipsViewModel, String awardName, int awardAmount) {
        mAwardAmount = awardAmount;
    }

    public int getAwardAmount() {
        return mAwardAmount;
    }

    /**
     * Observers are told in the order they were added. They receive the item passed in, which need
     * not be this one.
     */
    public void acceptAward(AwardItemViewModel awardItem) {
        for (int i = 0; i < mEvents.size(); i++) {
            mEvents.get(i).onAwardAccepted(awardItem);
        }
    }

    /**
     * Observers are told in the order they were added, and they receive the item passed in.
     */
    public void declineAward(AwardItemViewModel awardItem) {
        for (int i = 0; i < mEvents.size(); i++) {
            mEvents.get(i).onAwardDeclined(awardItem);
        }
    }
}
