/*
 * Builds the award popup as a dialog frame with a centered title; addAwardItem stacks entries onto
 * it. That method adds each entry's root actor to the group and the entry's view model to the
 * AwardViewModel. The AwardViewModel wraps the ChipsView's view model, and each entry reads it
 * through getViewModel to build its own view model. So the AwardView must exist before its entries
 * are created.
 */
package com.syronor.game.blackjack.view.mainscreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.syronor.game.blackjack.viewmodel.AwardViewModel;
import com.syronor.game.blackjack.viewmodel.AwardViewModelEvents;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;
import com.syronor.libs.gdx.ui2d.BaseGroup;
import com.syronor.libs.gdx.ui2d.TextureRegionActor;

public class AwardView extends BaseView<AwardViewModelEvents> {
    private final BaseGroup mGroup;
    private final TextureRegionActor mAwardPopup;
    private final TextureRegionActor mAwardPopupTitle;
    private final AwardViewModel mViewModel;

    public AwardView(LocalizedAssetManager assetManager, ChipsView chipsView){
        super(assetManager);
        mGroup = new BaseGroup();
        mViewModel = new AwardViewModel(chipsView.getViewModel());

        mAwardPopup = new TextureRegionActor(mAssetManager.getTextureAtlas("main pack").findRegion("dialog-frame"));
        mGroup.addActor(mAwardPopup);

        mAwardPopupTitle = new TextureRegionActor(mAssetManager.getTextureAtlas("main pack").findRegion("award-dialog-title"));
        // The title is centered horizontally and placed 120 px below the top of the frame; for
        // example, a frame 600 high puts the title at y=480.
        mAwardPopupTitle.x = (mAwardPopup.width - mAwardPopupTitle.width) / 2;
        mAwardPopupTitle.y = mAwardPopup.height - 120;
        mGroup.addActor(mAwardPopupTitle);

        mViewModel.registerEvent(new AwardViewModelEvents() {});
    }

    public AwardViewModel getViewModel(){
        return mViewModel;
    }

    @Override
    public Actor getRootActor() {
        return mGroup;
    }

    @Override
    public void clearViewModelEvents() {
        mViewModel.clearEvents();
    }

    @Override
    public void dispose() {

    }

    public void addAwardItem(AwardItemViewBase awardItem) {
        mGroup.addActor(awardItem.getRootActor());
        // The entry's actors are added after the frame and title, so they are drawn on top of
        // both.
        mViewModel.addAwardItem(awardItem.getViewModel());
    }

    /**
     * Width and height come from the frame's scaled size, so any scale set on the frame actor is
     * included.
     */
    public float getWidth() {
        return mAwardPopup.getScaledWidth();
    }

    public float getHeight() {
        return mAwardPopup.getScaledHeight();
    }
}
