package com.syronor.game.blackjack.viewmodel;

import com.syronor.libs.mvvm.ObservableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An award dialog: its award items and the chips view model their chips go to.
 */
public class AwardViewModel extends ObservableObject<AwardViewModelEvents> {
    private final ChipsViewModel mChipsViewModel;
    private final List<AwardItemViewModel> mAwardItems = new ArrayList<AwardItemViewModel>();

    public AwardViewModel(ChipsViewModel chipsViewModel) {
        mChipsViewModel = chipsViewModel;
    }

    public ChipsViewModel getChipsViewModel() {
        return mChipsViewModel;
    }

    public void addAwardItem(AwardItemViewModel awardItem) {
        // Duplicates are kept, so an item added twice is listed twice.
        mAwardItems.add(awardItem);
    }

    /**
     * The items in the order they were added.
     */
    public List<AwardItemViewModel> getAwardItems() {
        // This is the held list itself, so a caller's changes show in the dialog.
        return mAwardItems;
    }
}
