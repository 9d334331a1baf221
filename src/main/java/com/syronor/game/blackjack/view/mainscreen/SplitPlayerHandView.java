/*
 * A player hand view for split hands that differs from PlayerHandView only when taking its first
 * card. If that card is face up, it is placed at once with no animation; every other card goes
 * through the inherited animation. The two constructors differ only in whether a card gap is
 * given, and both pass null as the base class's last argument.
 */
package com.syronor.game.blackjack.view.mainscreen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.syronor.game.blackjack.model.Card;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;
import com.syronor.libs.gdx.ui2d.BaseGroup;
import com.syronor.libs.gdx.ui2d.TextureRegionActor;

public class SplitPlayerHandView extends PlayerHandView {
    public SplitPlayerHandView(
            LocalizedAssetManager assetManager,
            BaseGroup globalRoot,
            BitmapFont font,
            BitmapFont chipFont,
            float chipFromX,
            float chipFromY,
            float chipToX,
            float chipToY) {
        super(assetManager, globalRoot, font, chipFont, chipFromX, chipFromY, chipToX, chipToY, null);
    }

    public SplitPlayerHandView(
            LocalizedAssetManager assetManager,
            BaseGroup globalRoot,
            BitmapFont font,
            BitmapFont chipFont,
            int cardGap,
            float chipFromX,
            float chipFromY,
            float chipToX,
            float chipToY) {
        super(assetManager, globalRoot, font, chipFont, cardGap, chipFromX, chipFromY, chipToX, chipToY, null);
    }

    @Override
    protected void playReceiveCardAnimation(Card card, final Runnable runAfterAction) {
        //A face-up first card of a split hand is placed directly without animation
        if (getCardCount() == 0) {
            if (card.isFacingUp()) {
                // The region name is built from CARD_DASH, the lower-cased suit enum name and the
                // card value.
                String cardName = CARD_DASH + card.getSuit().name().toLowerCase() + card.getValue();
                TextureRegion tr = mAssetManager.getTextureAtlas("main pack").findRegion(cardName);
                // A missing region is only logged; the actor is still created with the null
                // region.
                if (tr == null) {
                    Gdx.app.error(TAG, "The texture region of '" + cardName + "' is missing.");
                }
                TextureRegion trBack = mAssetManager.getTextureAtlas("main pack").findRegion(CARD_BACK);
                TextureRegionActor cardActor = new TextureRegionActor(tr);
                cardActor.setTextureRegionBackFace(trBack);
                // Recording the card raises getCardCount above zero, so every later card takes the
                // inherited animated path.
                mCardInfos.add(new CardInfo(card, cardActor));
                mCardRoot.addActor(cardActor);
                // The first card sets the view width to its own scaled width, and each card after
                // that adds one gap.
                if (getViewWidth() == 0) {
                    setViewWidth(cardActor.getScaledWidth());
                } else {
                    setViewWidth(getViewWidth() + mCardGap);
                }
                // With no animation to wait for, the follow-up runs immediately and on the
                // caller's stack.
                if (runAfterAction != null) {
                    runAfterAction.run();
                }
            } else {
                // A face-down first card still uses the normal animated path.
                super.playReceiveCardAnimation(card, runAfterAction);
            }
        } else {
            super.playReceiveCardAnimation(card, runAfterAction);
        }
    }
}
