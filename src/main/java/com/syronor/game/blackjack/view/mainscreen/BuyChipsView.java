/*
 * Builds the buy-chips dialog: a frame, one BuyChipsItemView per view model stacked from top to
 * bottom, a title and a Cancel button, all in one group. The group is offset by half its size so
 * that the dialog is centered on the group's position. Items are laid out first, so the frame can
 * grow to fit them before the title is placed against the final height.
 */
package com.syronor.game.blackjack.view.mainscreen;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.syronor.game.blackjack.viewmodel.BuyChipsItemViewModel;
import com.syronor.game.blackjack.viewmodel.BuyChipsItemViewModelEvents;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;
import com.syronor.libs.gdx.ui2d.BaseGroup;
import com.syronor.libs.gdx.ui2d.widget.Button;
import com.syronor.libs.gdx.ui2d.widget.Widget;

import java.util.List;

public class BuyChipsView extends BaseView<BuyChipsItemViewModelEvents>{
    private static final float MARGIN_BUY_ITEMS = 20;
    private static final float MARGIN_TOP = 120;
    private static final float MARGIN_BOTTOM = 80;
    private final List<BuyChipsItemViewModel> mBuyChipsItemsViewModels;
    private final BaseGroup mRoot;
    private final Button mBg;
    private final Button mButtonCancel;

    public BuyChipsView(final LocalizedAssetManager assetManager,
                        BitmapFont itemDescriptionFont,
                        List<BuyChipsItemViewModel> buyChipsItemsViewModels,
                        final Runnable cancelAction) {
        super(assetManager);
        mBuyChipsItemsViewModels = buyChipsItemsViewModels;
        mRoot = new BaseGroup();

        mBg = new Button(mAssetManager.getTextureAtlas("main pack").findRegion("dialog-frame")){
            @Override
            public void onClick() {
            }
        };

        mRoot.addActor(mBg);

        listBuyChipsItems(itemDescriptionFont);

        // This is read after listBuyChipsItems, so the title sits 160 px below the top of a frame
        // that may have been stretched.
        final float titleH = mBg.height - 160;

        Widget title = new Widget(assetManager.getTextureAtlas("main pack").findRegion("buy-chips-dialog-title"));
        mRoot.addActor(title);
        title.x = (mBg.width - title.width) / 2;
        title.y = titleH;

        // cancelAction may be null, in which case taps do nothing.
        mButtonCancel = new Button(assetManager.getTextureAtlas("main pack").findRegion("btn-cancel")) {
            @Override
            public void onClick() {
                if (cancelAction != null) {
                    cancelAction.run();
                }
            }
        };
        mButtonCancel.setPressedTextureRegion(assetManager.getTextureAtlas("main pack").findRegion("btn-cancel-pressed"));
        mRoot.addActor(mButtonCancel);

        mButtonCancel.x = (mBg.width - mButtonCancel.width) / 2;
        // The Cancel button stays at a fixed y=110 from the bottom of the frame, however much the
        // frame grew.
        mButtonCancel.y = 110;
    }

    private void listBuyChipsItems(BitmapFont itemDescriptionFont) {
        float frameThickness = 70;
        // A value of -1 means unset. Both values are fixed from the first item, so every row is
        // spaced by the first item's height.
        float itemHeight = -1;
        float groupHeight = -1;

        for (int i = 0; i < mBuyChipsItemsViewModels.size(); i++) {
            BuyChipsItemView buyItemView = new BuyChipsItemView(mAssetManager, itemDescriptionFont, mBuyChipsItemsViewModels.get(i));

            if (itemHeight < 0) {
                itemHeight = buyItemView.getHeight();
            }

            if (groupHeight < 0) {
                // Example: 3 items of height 100 give 3*(100+20)+20+120+80 = 580.
                groupHeight = mBuyChipsItemsViewModels.size() * (itemHeight + MARGIN_BUY_ITEMS) + MARGIN_BUY_ITEMS + MARGIN_TOP + MARGIN_BOTTOM;
            }

            mRoot.addActor(buyItemView.getRootActor());
            // The first item gets the highest y, and each later item sits itemHeight+20 lower. The
            // last term centers the block in the current frame. Example: frame height 700 and
            // groupHeight 580 give an offset of (700-580-140+120)/2 = 50, so the items land at y =
            // 610, 490 and 370.
            buyItemView.getRootActor().y = groupHeight - (itemHeight + MARGIN_BUY_ITEMS) * i - MARGIN_BUY_ITEMS + (getHeight() - groupHeight - frameThickness * 2 + MARGIN_TOP) / 2;
            buyItemView.getRootActor().x = (getWidth() - buyItemView.getWidth()) / 2;
        }
        // Adds 70 px of frame thickness at the top and again at the bottom, so 580 becomes 720.
        // The frame only grows, never shrinks. An empty list leaves -1+140 = 139, which does not
        // grow the frame.
        groupHeight += frameThickness * 2;
        if (groupHeight > mBg.height) {
            mBg.height = groupHeight;
        }
        // After this shift, the caller positions the dialog by its center point.
        mRoot.x = -mBg.width / 2;
        mRoot.y = -mBg.height / 2;
    }

    public float getWidth() {
        return mBg.width;
    }

    public float getHeight() {
        return mBg.height;
    }

    @Override
    public Actor getRootActor() {
        return mRoot;
    }

    @Override
    public void dispose() {
    }
}
