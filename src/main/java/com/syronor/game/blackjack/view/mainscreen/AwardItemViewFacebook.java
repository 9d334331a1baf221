/*
 * Lays out an award entry as an image plus Accept and Decline buttons in one group. Pressing a
 * button runs the caller's callback first and then hands the view model to acceptAward or
 * declineAward. The listener registered by the base constructor removes the whole award popup from
 * its parent when onAwardAccepted or onAwardDeclined arrives. Subclasses only fix the award name,
 * the amount and the image region.
 */
package com.syronor.game.blackjack.view.mainscreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.syronor.game.blackjack.viewmodel.AwardItemViewModel;
import com.syronor.game.blackjack.viewmodel.AwardItemViewModelEvents;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;
import com.syronor.libs.gdx.ui2d.BaseGroup;
import com.syronor.libs.gdx.ui2d.TextureRegionActor;
import com.syronor.libs.gdx.ui2d.widget.Button;

public abstract class AwardItemViewFacebook extends AwardItemViewBase{
    private final BaseGroup mBaseGroup;
    private final TextureRegionActor mAwardImageActor;
    private final Button mButtonAccept;
    private final Button mButtonDecline;
    public AwardItemViewFacebook(
            LocalizedAssetManager assetManager,
            AwardView awardView,
            final Runnable acceptAwardCallback,
            final Runnable declineCallback,
            String awardName, int awardAmount, String textureRegionName) {
        super(assetManager, awardView, awardName, awardAmount);
        mBaseGroup = new BaseGroup();
        mAwardImageActor = new TextureRegionActor(mAssetManager.getTextureAtlas("main pack").findRegion(textureRegionName));
        mBaseGroup.addActor(mAwardImageActor);
        // These are fixed pixel offsets inside the dialog frame: the image sits at (100,170), and
        // further down, Decline at x=200 and Accept at x=400 share y=90.
        mAwardImageActor.x = 100;
        mAwardImageActor.y = 170;

        mButtonAccept = new Button(mAssetManager.getTextureAtlas("main pack").findRegion("award-accept")){
            @Override
            public void onClick() {
                super.onClick();
                acceptAwardCallback.run();
                // The view model is passed to its own method as the award item argument.
                mViewModel.acceptAward(mViewModel);
            }
        };
        mButtonAccept.setPressedTextureRegion(mAssetManager.getTextureAtlas("main pack").findRegion("award-accept-pressed"));
        mBaseGroup.addActor(mButtonAccept);
        mButtonAccept.x = 400;
        mButtonAccept.y = 90;

        mButtonDecline = new Button(mAssetManager.getTextureAtlas("main pack").findRegion("award-decline")){
            @Override
            public void onClick() {
                super.onClick();
                declineCallback.run();
                mViewModel.declineAward(mViewModel);
            }
        };
        mButtonDecline.setPressedTextureRegion(mAssetManager.getTextureAtlas("main pack").findRegion("award-decline-pressed"));
        mBaseGroup.addActor(mButtonDecline);
        mButtonDecline.x = 200;
        mButtonDecline.y = 90;
    }

    @Override
    public Actor getRootActor() {
        return mBaseGroup;
    }

    @Override
    public AwardItemViewModelEvents getAwardItemViewModelEvents() {
        return new AwardItemViewModelEvents() {
            @Override
            public void onAwardAccepted(AwardItemViewModel awardItem) {
                // Removes the entire AwardView popup, not just this entry, so answering any one
                // entry closes the dialog for every entry in it.
                getAwardView().getRootActor().remove();
            }

            @Override
            public void onAwardDeclined(AwardItemViewModel awardItem) {
                getAwardView().getRootActor().remove();
            }
        };
    }
}
