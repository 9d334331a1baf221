/*
 * Draws one chip pack for sale as a pressable background with a description line, and passes a tap
 * on to the item view model's buy(). The description is built once, in the constructor, from the
 * view model's chip count and price. It uses BUY_CHIPS_DESCRIPTION_PATTERN, with the count
 * shortened to suffix form by coolFormat.
 */
package com.syronor.game.blackjack.view.mainscreen;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.syronor.game.blackjack.view.IntlStrings;
import com.syronor.game.blackjack.viewmodel.BuyChipsItemViewModel;
import com.syronor.game.blackjack.viewmodel.BuyChipsItemViewModelEvents;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;
import com.syronor.libs.gdx.ui2d.BaseGroup;
import com.syronor.libs.gdx.ui2d.TextActor;
import com.syronor.libs.gdx.ui2d.widget.Button;

public class BuyChipsItemView extends BaseView<BuyChipsItemViewModelEvents> {
    private final BaseGroup mRoot;
    private final Button mBg;
    private final TextActor mTextItemDescription;
    private final BuyChipsItemViewModel mBuyChipsItemViewModel;

    /**
     * One suffix for each step of a thousand; coolFormat indexes this array by its recursion
     * depth, so index 0 means K.
     */
    private static char[] suffixes = new char[]{'K', 'M', 'B', 'T'};

    public BuyChipsItemView(LocalizedAssetManager assetManager, BitmapFont itemDescriptionFont,
                            BuyChipsItemViewModel buyChipsItemViewModel) {
        super(assetManager);
        mBuyChipsItemViewModel = buyChipsItemViewModel;
        mRoot = new BaseGroup();

        mBg = new Button(mAssetManager.getTextureAtlas("main pack").findRegion("buy-chips-item-bg")) {
            @Override
            public void onClick() {
                mBuyChipsItemViewModel.buy();
            }
        };
        mBg.setPressedTextureRegion(mAssetManager.getTextureAtlas("main pack").findRegion("buy-chips-item-bg-pressed"));

        mRoot.addActor(mBg);

        mTextItemDescription = new TextActor(convertPurchaseDescr(), itemDescriptionFont) {
            @Override
            public void setText(CharSequence text) {
                super.setText(text);
                mTextItemDescription.x = (mBg.width - mTextItemDescription.width) / 2;
            }
        };
        // Sets the starting x to a fixed 80; only text set later through setText is centered over
        // the background. The y value centers the text vertically.
        mTextItemDescription.x = 80;
        mTextItemDescription.y = (mBg.height - mTextItemDescription.height) / 2;
        mRoot.addActor(mTextItemDescription);
    }

    private String convertPurchaseDescr() {
        // coolFormat always starts at index 0, so counts under a thousand still get a K; for
        // example, 500 becomes "0.5K".
        return String.format(IntlStrings.BUY_CHIPS_DESCRIPTION_PATTERN, coolFormat(mBuyChipsItemViewModel.getChips(), 0), mBuyChipsItemViewModel.getPrice());
    }

    /**
     * Converts n to thousands, keeping one truncated decimal, and recurses with the next suffix
     * while the result is 1000 or more. The decimal is shown only for values under 10 that are not
     * whole. Examples: 2500 gives 2.5, so "2.5K"; 12500 gives 12.5, shown as "12K"; 10000 gives
     * 10.0, so "10K"; 1500000 gives 1500.0, which recurses to 1.5 and returns "1.5M".
     */
    private static String coolFormat(double n, int iteration) {
        final double d = ((long) n / 100) / 10.0;
        final boolean isRound = (d * 10) % 10 == 0;//true if the decimal part is equal to 0 (then it's trimmed anyway)
        return (d < 1000? //this determines the class, i.e. 'K', 'M' etc
                ((d > 99.9 || isRound || (!isRound && d > 9.99)?
                        (int) d * 10 / 10 : d + ""
                ) + "" + suffixes[iteration])
                : coolFormat(d, iteration+1));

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
