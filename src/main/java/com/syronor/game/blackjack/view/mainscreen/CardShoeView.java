/*
 * Shows the card shoe as two layered images and serves as the CardIssuer by handing dealing,
 * counting and shuffling to its own CardShoeViewModel. It passes the view model's low-cards
 * warning on to every CardShoeViewEvents listener registered on this view. It ignores the view
 * model's card-issued event.
 */
package com.syronor.game.blackjack.view.mainscreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.syronor.game.blackjack.model.Card;
import com.syronor.game.blackjack.viewmodel.CardIssuer;
import com.syronor.game.blackjack.viewmodel.CardShoeViewModel;
import com.syronor.game.blackjack.viewmodel.CardShoeViewModelEvents;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;
import com.syronor.libs.gdx.ui2d.BaseGroup;
import com.syronor.libs.gdx.ui2d.TextureRegionActor;

public class CardShoeView extends BaseView<CardShoeViewEvents> implements CardIssuer {
    private final BaseGroup mGroup;
    private final TextureRegionActor mCardShoeLowerActor;
    private final TextureRegionActor mCardShoeHigherActor;

    private final CardShoeViewModel mCardShoeViewModel;

    public CardShoeView(LocalizedAssetManager assetManager) {
        super(assetManager);
        mGroup = new BaseGroup();
        mCardShoeViewModel = new CardShoeViewModel();

        mCardShoeLowerActor = new TextureRegionActor(mAssetManager.getTextureAtlas("main pack").findRegion("shoe-lower"));
        mCardShoeHigherActor = new TextureRegionActor(mAssetManager.getTextureAtlas("main pack").findRegion("shoe-higher"));

        // The lower image is added first so the higher image is drawn over it.
        mGroup.addActor(mCardShoeLowerActor);
        mGroup.addActor(mCardShoeHigherActor);

        mCardShoeViewModel.registerEvent(new CardShoeViewModelEvents() {
            @Override
            public void onCardIssued() {

            }

            @Override
            public void onShoeCardsInLow(int cardsLeft) {
                // Forwards the warning to this view's own listeners in registration order; if none
                // are registered, the warning goes nowhere.
                for (int i = 0; i < mEvents.size(); i++) {
                    mEvents.get(i).onShoeCardsInLow(cardsLeft);
                }
            }
        });
    }

    @Override
    public Actor getRootActor() {
        return mGroup;
    }

    @Override
    public Card issueCard() {
        return mCardShoeViewModel.issueCard();
    }

    public CardShoeViewModel getViewModel() {
        return mCardShoeViewModel;
    }

    public int getCardCount() {
        return mCardShoeViewModel.getCardsCount();
    }

    public void shuffle() {
        mCardShoeViewModel.shuffle();
    }

    @Override
    public void clearViewModelEvents() {
        mCardShoeViewModel.clearEvents();
    }

    @Override
    public void dispose() {

    }
}
