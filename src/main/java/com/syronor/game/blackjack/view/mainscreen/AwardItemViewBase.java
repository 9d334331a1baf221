/*
 * Base class for one award entry inside an AwardView. The constructor builds the entry's
 * AwardItemViewModel from the AwardView's chips view model, the award name and the amount, and
 * then registers the listener returned by getAwardItemViewModelEvents. Subclasses supply the
 * actors and may override that listener. The override is called from this constructor, so it runs
 * before any field of the subclass is assigned.
 */
package com.syronor.game.blackjack.view.mainscreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.syronor.game.blackjack.viewmodel.AwardItemViewModel;
import com.syronor.game.blackjack.viewmodel.AwardItemViewModelEvents;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;

public abstract class AwardItemViewBase extends BaseView<AwardItemViewModelEvents> {
    protected AwardView mAwardView;

    protected final AwardItemViewModel mViewModel;

    public AwardItemViewBase(LocalizedAssetManager assetManager, AwardView awardView,
                             String awardName, int awardAmount) {
        super(assetManager);
        mAwardView = awardView;
        mViewModel = new AwardItemViewModel(mAwardView.getViewModel().getChipsViewModel(),
                awardName, awardAmount);
        mViewModel.registerEvent(getAwardItemViewModelEvents());
    }

    public AwardItemViewModel getViewModel() {
        return mViewModel;
    }

    public AwardView getAwardView() {
        return mAwardView;
    }

    @Override
    public void clearViewModelEvents() {
        mViewModel.clearEvents();
    }

    @Override
    public void dispose() {

    }

    /**
     * The default listener ignores both accept and decline; subclasses override this method to
     * react.
     */
    public AwardItemViewModelEvents getAwardItemViewModelEvents() {
        return new AwardItemViewModelEvents() {
            @Override
            public void onAwardAccepted(AwardItemViewModel awardItem) {}

            @Override
            public void onAwardDeclined(AwardItemViewModel awardItem) {}
        };
    }

    @Override
    public abstract Actor getRootActor();
}
