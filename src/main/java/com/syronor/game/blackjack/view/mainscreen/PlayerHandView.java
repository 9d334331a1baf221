/*
 * Draws one blackjack player's hand: a row of card actors and a stack of bet chip actors, all
 * animated through this view's own TweenManager, so nothing moves unless that manager is updated
 * each frame. Public calls forward into a PlayerHandViewModel, and the event handlers registered
 * in the constructor turn the model's changes into actor changes. receiveCard plays the flip and
 * slide animation first and only then hands the card to the model. mViewWidth, mViewHeight and
 * mCardRoot.x hold the hand's layout, and mCardInfos pairs each card model with its actor in deal
 * order. addBetChip must run before any chip event, since it creates mChipsGroup, which the chip
 * handlers and genChipActor use.
 */
package com.syronor.game.blackjack.view.mainscreen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.syronor.game.blackjack.model.Card;
import com.syronor.game.blackjack.view.AppConfig;
import com.syronor.game.blackjack.view.IntlStrings;
import com.syronor.game.blackjack.viewmodel.PlayerHandViewModel;
import com.syronor.game.blackjack.viewmodel.PlayerHandViewModelEvents;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;
import com.syronor.libs.gdx.ui2d.BaseActor;
import com.syronor.libs.gdx.ui2d.BaseGroup;
import com.syronor.libs.gdx.ui2d.RotateHandler;
import com.syronor.libs.gdx.ui2d.TextActor;
import com.syronor.libs.gdx.ui2d.TextureRegionActor;
import com.syronor.libs.gdx.ui2d.TouchableActor;
import com.syronor.libs.gdx.ui2d.widget.Button;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class PlayerHandView extends BaseView<PlayerHandViewEvents> {
    static protected final String TAG = PlayerHandView.class.getSimpleName();

    /**
     * Card region names are this prefix, then the suit's lowercased enum name, then the card
     * value.
     */
    protected static final String CARD_DASH = "card-";
    protected static final String CARD_BACK = "card-back";

    private static final float CHIP_SCALE = 0.9f;

    private final BaseGroup mRoot;
    protected final BaseGroup mCardRoot;

    /**
     * Horizontal step between consecutive cards: each card after the first widens the hand by this
     * amount and lands this far right of the previous one.
     */
    protected final float mCardGap;
    private final TextActor mTxtCardInfo;
    /**
     * A card is appended only after its receive animation finishes, so during an animation this
     * list can lag behind the model.
     */
    protected final LinkedList<CardInfo> mCardInfos;

    private final TweenManager mTweenManager;

    private final PlayerHandViewModel mViewModel;
    private final BaseGroup mGlobalRoot;

    /**
     * Zero means no card is laid out; playReceiveCardAnimation uses this to detect the first card,
     * and onCardsCleared resets it.
     */
    private float mViewWidth = 0;
    private float mViewHeight = 0;

    private boolean mAlignHorizontalCenter;

    private static final int CHIP_MOVE_ANIMATION_DURATION = 600;

    private final BitmapFont mFontCardInfo;
    private final BitmapFont mFontChip;

    private final float mChipFromX;
    private final float mChipFromY;
    private final float mChipToX;
    private final float mChipToY;

    /**
     * Chip actors in stack order, oldest first, capped at AppConfig.sMaxShowChipsInStack entries.
     */
    private final List<TouchableActor> mChipActors;
    /**
     * Null until the first addBetChip call creates it.
     */
    private BaseGroup mChipsGroup;
    private TextActor mChipsValueText;

    private final Runnable mOnBetActorAdded;

    private final Random mRandom = new Random();

    /**
     * True while moveAwayChips is animating; chip-landing callbacks then keep the bet total
     * hidden.
     */
    private boolean mHasChipMoving = false;

    private final Sound mSoundTurnCard;
    private final Sound mSoundHandOutChip;

    static class CardInfo {
        public final Card cardModel;
        public final TextureRegionActor cardActor;

        public CardInfo(Card cardModel, TextureRegionActor cardActor) {
            this.cardModel = cardModel;
            this.cardActor = cardActor;
        }
    }

    private Runnable mCancelBetsHandler;

    public PlayerHandView(LocalizedAssetManager localizedAssetManager, BaseGroup globalRoot,
                          BitmapFont fontCardInfo,  BitmapFont fontChip,
                          float cardGap, float chipFromX, float chipFromY,
                          float chipToX, float chipToY, Runnable onBetActorAdded) {
        super(localizedAssetManager);
        mSoundTurnCard = mAssetManager.getSound("turn_card.ogg");
        mSoundHandOutChip = mAssetManager.getSound("handout_chip.ogg");

        mGlobalRoot = globalRoot;

        mFontCardInfo = fontCardInfo;
        mFontChip = fontChip;

        mChipFromX = chipFromX;
        mChipFromY = chipFromY;
        mChipToX = chipToX;
        mChipToY = chipToY;

        mChipActors = new ArrayList<TouchableActor>();
        mOnBetActorAdded = onBetActorAdded;

        mTweenManager = new TweenManager();
        mCardInfos = new LinkedList<CardInfo>();

        mRoot = new BaseGroup();
        mCardRoot = new BaseGroup();
        mRoot.addActor(mCardRoot);

        mCardGap = cardGap;

        mViewModel = new PlayerHandViewModel();

        mTxtCardInfo = new TextActor("", mFontCardInfo);
        mTxtCardInfo.y = -40;
        mRoot.addActor(mTxtCardInfo);
        mTxtCardInfo.visible = false;

        updatePositionOfCardInfo();

        mViewModel.registerEvent(new PlayerHandViewModelEvents() {
            @Override
            public void onCardReviced(final Card card, final Runnable runAfterAction) {
                if (runAfterAction != null) {
                    runAfterAction.run();
                }
            }

            @Override
            public void onCardsCleared() {
                // With mViewWidth back at zero, the next received card is laid out as a first card
                // again; mViewHeight is not reset.
                mCardInfos.clear();
                mCardRoot.clear();
                mTxtCardInfo.visible = false;
                mViewWidth = 0;
                mCardRoot.x = 0;
            }

            @Override
            public void onCardRemoved(Card card) {

            }

            @Override
            public void onBetChipAdded(List<Integer> betChipsBeforeAdding, int addedChipValue) {
                // genChipActor reads mChipsGroup, so addBetChip must already have created the
                // group.
                TouchableActor actor = genChipActor(addedChipValue);
                mChipsGroup.addActor(actor);
                mChipActors.add(actor);

                // The total label is created once; its setText override re-centres it on the group
                // origin after every text change, and it stays hidden until a chip tween lands.
                if (mChipsValueText == null) {
                    mChipsValueText = new TextActor("", mFontChip) {
                        @Override
                        public void setText(CharSequence text) {
                            super.setText(text);
                            mChipsValueText.x = -mChipsValueText.width / 2;
                        }
                    };
                    mChipsGroup.addActor(mChipsValueText);
                    mChipsValueText.setColor(new Color(1, 1, 1, 1));
                    mChipsValueText.y = -110;
                    mChipsValueText.visible = false;
                }

                // Only the drawn stack is trimmed: if the cap were 5, the sixth chip would drop
                // the oldest actor while the view model's bet still counts it.
                if (mChipActors.size() > AppConfig.sMaxShowChipsInStack) {
                    mChipsGroup.removeActor(mChipActors.get(0));
                    mChipActors.remove(0);
                }

            }

            @Override
            public void onBetChipRemoved(List<Integer> betChipsBeforeRemoving, int removedChipIndex) {

            }

            @Override
            public void onBetChipsCleared() {
                // Only chip actors are removed; the total label stays in the group.
                for (int i = 0; i < mChipActors.size(); i++) {
                    mChipsGroup.removeActor(mChipActors.get(i));
                }
                mChipActors.clear();
            }

            @Override
            public void onStateUpdated(PlayerHandViewModel.HandState lastState, PlayerHandViewModel.HandState newState) {
                // States not listed leave the label text unchanged, and no branch changes its
                // visibility.
                switch (newState) {
                    case WIN_NORMAL:
                        setTextCardInfo(IntlStrings.WIN);
                        break;
                    case WIN_BLACKJACK:
                        setTextCardInfo(IntlStrings.BLACK_JACK);
                        break;
                    case PUSH:
                        setTextCardInfo(IntlStrings.PUSH);
                        break;
                    case LOSE_NORMAL:
                        setTextCardInfo(IntlStrings.LOSE);
                        break;
                    case LOSE_BUST:
                        setTextCardInfo(IntlStrings.BUST);
                        break;
                }
            }

        });
    }

    public PlayerHandView(LocalizedAssetManager localizedAssetManager, BaseGroup globalRoot,
                          BitmapFont fontCardInfo, BitmapFont fontChip,
                          float chipFromX, float chipFromY, float chipToX,
                          float chipToY, Runnable onBetActorAdded) {
        // Uses a card gap of 20.
        this(localizedAssetManager, globalRoot, fontCardInfo, fontChip, 20, chipFromX, chipFromY,
                chipToX, chipToY, onBetActorAdded);
    }

    /**
     * Maps x in [0, 1) to (x³ − 0.5) × range, giving an offset from −range/2 up to just under
     * range/2; cubing skews it negative, e.g. x = 0.5 with range 25 gives (0.125 − 0.5) × 25 =
     * −9.375.
     */
    private static float cast(float x, float range) {
        return ((float) Math.pow(x, 3) - 0.5f) * range;
    }

    public Runnable getCancelBetsHandler() {
        return mCancelBetsHandler;
    }

    public void setCancelBetsHandler(Runnable cancelBetsHandler) {
        this.mCancelBetsHandler = cancelBetsHandler;
    }

    /**
     * Builds a clickable chip that lands near the group origin; clicking any chip hides the total
     * and runs the cancel-bets handler, if one is set.
     */
    private TouchableActor genChipActor(int value) {
        Button chipActor = new Button(ViewUtils.genChipTextureRegion(mAssetManager, value)) {
            @Override
            public void onClick() {
                if (mCancelBetsHandler != null) {
                    mChipsValueText.visible = false;
                    mCancelBetsHandler.run();
                }
            }
        };
        chipActor.scaleY = CHIP_SCALE;
        chipActor.scaleX = CHIP_SCALE;

        float rangeDeviationX = 25f;
        float rangeDeviationY = 25f;
        // Centres the scaled chip on the origin, then adds a random jitter from cast, so stacked
        // chips look slightly scattered.
        chipActor.x = cast(mRandom.nextFloat(), rangeDeviationX) - chipActor.getScaledWidth() / 2;
        chipActor.y = cast(mRandom.nextFloat(), rangeDeviationY) - chipActor.getScaledHeight() / 2;

        // Tween.from moves the chip from the target to its current position, so the start point is
        // turned into group-local coordinates by subtracting the group offset; on landing, the
        // callback refreshes the total from the view model.
        Tween.from(chipActor, BaseActor.TWEEN_XY, CHIP_MOVE_ANIMATION_DURATION)
                .target(mChipFromX - mChipsGroup.x, mChipFromY - mChipsGroup.y)
                .ease(TweenEquations.easeOutQuart)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        mChipsValueText.setText(String.valueOf(mViewModel.getBet()));
                        if (!mHasChipMoving && mViewModel.getBet() != 0) {
                            mChipsValueText.visible = true;
                        }
                        if (mOnBetActorAdded != null) {
                            mOnBetActorAdded.run();
                        }
                    }
                })
                .start(mTweenManager);
        return chipActor;
    }

    public void getBackChips(float desX, float desY, Runnable action) {
        moveAwayChips(desX, desY, action);
    }

    /**
     * Animates copies of the drawn chips, inside a temporary group on mGlobalRoot, from the given
     * start to the destination, then removes that group and runs action; the player's own chips
     * and bet are left untouched.
     */
    public void winChips(float fromX, float fromY, float desX, float desY, Runnable action) {
        final BaseGroup winChipGroup = new BaseGroup();
        mGlobalRoot.addActor(winChipGroup);
        winChipGroup.x = fromX;
        winChipGroup.y = fromY;

        for (int i = 0; i < mChipActors.size(); i++) {
            final TouchableActor actor = mChipActors.get(i);
            final TouchableActor actorCopy = new TouchableActor(actor.getTextureRegionFrontFace());
            actorCopy.scaleX = actorCopy.scaleY = actor.scaleX;
            actorCopy.x = actor.x;
            actorCopy.y = actor.y;
            winChipGroup.addActor(actorCopy);
        }

        Tween.to(winChipGroup, BaseGroup.TWEEN_XY, CHIP_MOVE_ANIMATION_DURATION)
                .target(desX, desY)
                .ease(TweenEquations.easeOutQuart)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        winChipGroup.remove();
                        if (action != null) {
                            action.run();
                        }
                    }
                })
                .start(mTweenManager);
    }

    //move chips of player to the given destination.
    private void moveAwayChips(float desX, float desY, Runnable action) {
        // Before any chip was added the group is null; then nothing moves and action is never run.
        if (mChipsGroup != null) {
            if (mChipsValueText != null) {
                mChipsValueText.visible = false;
            }
            mHasChipMoving = true;
            // When the tween ends, the group snaps back to the origin and is hidden, action runs,
            // and only then does the view model clear the bet, which fires onBetChipsCleared to
            // remove the actors.
            Tween.to(mChipsGroup, BaseGroup.TWEEN_XY, CHIP_MOVE_ANIMATION_DURATION)
                    .target(desX, desY)
                    .ease(TweenEquations.easeOutQuart)
                    .setCallback(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            mChipsGroup.x = 0;
                            mChipsGroup.y = 0;
                            //make chips invisible after moving away
                            mChipsGroup.visible = false;
                            mHasChipMoving = false;
                            if (action != null) {
                                action.run();
                            }
                            getViewModel().clearBetChips();
                        }
                    })
                    .start(mTweenManager);
        }
    }

    /**
     * The target group is used only on the first call, when mChipsGroup is created; every call
     * moves the group back to the chip spot and shows it again, undoing what moveAwayChips did.
     */
    public void addBetChip(int value, BaseGroup groupTheChipToAttach, boolean playSound) {
        if (mChipsGroup == null) {
            //the group contain the picture of chips
            mChipsGroup = new BaseGroup();
            groupTheChipToAttach.addActor(mChipsGroup);
        }
        mChipsGroup.x = mChipToX;
        mChipsGroup.y = mChipToY;
        mChipsGroup.visible = true;
        // Fires onBetChipAdded, which creates the chip actor and starts its flight.
        mViewModel.addBetChip(value);

        if (playSound) {
            mSoundHandOutChip.play();
        }
    }

    public void removeBetChip(int index) {
        mViewModel.removeBetChip(index);
    }

    public int getBet() {
        return mViewModel.getBet();
    }

    public PlayerHandViewModel getViewModel() {
        return mViewModel;
    }

    public void updatePositionOfCardInfo() {
        // Centres the label under the card span: for a hand 120 wide with root x −60 and text 40
        // wide, x = −60 + (120 − 40) / 2 = −20.
        mTxtCardInfo.x = mCardRoot.x + (getViewWidth() - mTxtCardInfo.width) / 2;
    }

    public void setTextCardInfo(String text) {
        mTxtCardInfo.setText(text);
        updatePositionOfCardInfo();
    }

    public String getTextCardInfo() {
        return mTxtCardInfo.getText().toString();
    }

    public void setTextCardInfoVisibility(boolean visible) {
        mTxtCardInfo.visible = visible;
        if (visible) {
            updatePositionOfCardInfo();
        }
    }

    /**
     * Unlike setTextCardInfoVisibility, this does not reposition the label.
     */
    public void TextCardInfoVisibility(boolean visible) {
        mTxtCardInfo.visible = visible;
    }

    @Override
    public Actor getRootActor() {
        return mRoot;
    }

    public TweenManager getTweenManager() {
        return mTweenManager;
    }

    public boolean isAlignHorizontalCenter() {
        return mAlignHorizontalCenter;
    }

    public void clearHand() {
        mViewModel.clearCards();
    }

    public void clearBetChips() {
        mViewModel.clearBetChips();
    }

    /**
     * With a callback, the card root slides over 500 and the callback runs when the slide ends;
     * without one it jumps at once. The label position is computed from the root's x at call time.
     */
    public void setAlignHorizontalCenter(boolean alignHorizontalCenter, final Runnable actionAfterAction) {
        mAlignHorizontalCenter = alignHorizontalCenter;

        float rootX = 0;
        if (alignHorizontalCenter) {
            rootX = -mViewWidth / 2;
        }

        if (actionAfterAction != null) {
            Tween.to(mCardRoot, BaseGroup.TWEEN_X, 500)
                    .target(rootX).start(mTweenManager)
                    .setCallback(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            actionAfterAction.run();
                        }
                    });
        } else {
            mCardRoot.x = rootX;
        }


        updatePositionOfCardInfo();
    }

    public void setAlignHorizontalCenter(boolean alignHorizontalCenter) {
        setAlignHorizontalCenter(alignHorizontalCenter, null);
    }

    /**
     * The model receives the card only after the animation, so onCardReviced and runAfterAction
     * fire once the card is in place.
     */
    public void receiveCard(final Card card, final Runnable runAfterAction) {
        playReceiveCardAnimation(card, new Runnable() {
            @Override
            public void run() {
                mViewModel.receiveCard(card, runAfterAction);
            }
        });
    }

    @Override
    public void dispose() {
        // Releases both sounds and stops every running tween, so no tween callback fires after
        // disposal.
        mSoundTurnCard.dispose();
        mSoundHandOutChip.dispose();
        mTweenManager.killAll();
    }

    protected void playReceiveCardAnimation(final Card card, final Runnable runAfterAction) {
        // E.g. a suit whose name() is SPADES with value 3 gives "card-spades3".
        final String cardName = CARD_DASH + card.getSuit().name().toLowerCase() + card.getValue();
        TextureRegion tr = mAssetManager.getTextureAtlas("main pack").findRegion(cardName);
        // A missing region is only logged; the actor is still built with a null front texture.
        if (tr == null) {
            Gdx.app.error(TAG, "The texture region of '" + cardName + "' is missing.");
        }

        TextureRegion trBack = mAssetManager.getTextureAtlas("main pack").findRegion(CARD_BACK);

        final TextureRegionActor cardActor = new TextureRegionActor(tr);
        cardActor.setTextureRegionBackFace(trBack);

        // turnOverCard toggles the model's facing flag, so a face-up card is first flipped
        // instantly and then turned back face up over 500 with sound, and is recorded only after
        // the second flip.
        if (card.isFacingUp()) {
            turnOverCard(card, cardActor, 0, new Runnable() {
                @Override
                public void run() {
                    turnOverCard(card, cardActor, 500, new Runnable() {
                        @Override
                        public void run() {
                            mCardInfos.add(new CardInfo(card, cardActor));
                            if (runAfterAction != null) {
                                runAfterAction.run();
                            }
                        }
                    });
                }
            });
        } else {
            // Face-down cards get just the instant flip, which toggles the flag; it is set back to
            // false after the card is recorded.
            turnOverCard(card, cardActor, 0, new Runnable() {
                @Override
                public void run() {
                    mCardInfos.add(new CardInfo(card, cardActor));
                    if (runAfterAction != null) {
                        runAfterAction.run();
                    }
                    card.setIsFacingUp(false);
                }
            });
        }

        mCardRoot.addActor(cardActor);

        // Example with cards 80 wide and a gap of 20: the widths become 80, 100 and then 120.
        boolean firstCard = mViewWidth == 0;
        if (firstCard) {
            setViewWidth(cardActor.getScaledWidth());
        } else {
            setViewWidth(getViewWidth() + mCardGap);
        }

        if (cardActor.getScaledHeight() > mViewHeight) {
            mViewHeight = cardActor.getScaledHeight();
        }

        //center align
        if (mAlignHorizontalCenter) {
            // Centring shifts the root left by half the hand width; the first card snaps there,
            // and later cards ease the root to it.
            float cardRootX = -mViewWidth / 2;
            if (firstCard) {
                mCardRoot.x = cardRootX;
            } else {
                Tween.to(mCardRoot, BaseGroup.TWEEN_X, 500)
                        .target(cardRootX)
                        .ease(TweenEquations.easeInOutExpo)
                        .start(mTweenManager);
            }
        }

        if (!firstCard) {
            // The new card's right edge meets the hand's right edge, which is the previous card's
            // x plus the gap: for the third card, 120 − 80 = 40. When centred it starts at (120 −
            // 80 − 20) / 2 = 10 and slides right.
            float toX = mViewWidth - cardActor.getScaledWidth();
            float cardX = 0;
            if (mAlignHorizontalCenter) {
                cardX = (mViewWidth - cardActor.getScaledWidth() - mCardGap) / 2;
            }
            cardActor.x = cardX;
            Tween.to(cardActor, BaseActor.TWEEN_X, 500)
                    .target(toX)
                    .ease(TweenEquations.easeOutExpo)
                    .start(mTweenManager);
        }
    }

    /**
     * Out-of-range indexes return null and change nothing. Otherwise the width shrinks by one gap,
     * and the model removes the same index so its list stays aligned with mCardInfos; the other
     * actors keep their x.
     */
    public CardInfo removeCard(int index) {
        CardInfo info = null;
        if (index < mCardInfos.size() && index >= 0) {
            info = mCardInfos.remove(index);
            mCardRoot.removeActor(info.cardActor);

            Tween.from(mCardRoot, BaseGroup.TWEEN_X, 500)
                    .target(mCardRoot.x)
                    .ease(TweenEquations.easeOutExpo).start(mTweenManager);

            mViewWidth -= mCardGap;
            if (mAlignHorizontalCenter) {
                mCardRoot.x = -mViewWidth / 2;
            }

            mViewModel.removeCard(index);
        }
        return info;
    }

    /**
     * Stacks every card at x 0 and sets the width to one card's unscaled width; it needs at least
     * one card, since get(0) throws on an empty list.
     */
    public void foldUp(final Runnable runAfterAction) {
        setViewWidth(mCardInfos.get(0).cardActor.width);

        for (int i = 0; i < mCardInfos.size(); i++) {
            Tween.to(mCardInfos.get(i).cardActor, BaseActor.TWEEN_X, 500).target(0).start(mTweenManager);
        }

        float rootX = 0;
        if (mAlignHorizontalCenter) {
            rootX = -mViewWidth / 2;
        }

        Tween.to(mCardRoot, BaseGroup.TWEEN_X, 500).target(rootX).start(mTweenManager)
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        updatePositionOfCardInfo();
                        if (runAfterAction != null) {
                            runAfterAction.run();
                        }
                    }
                });
    }

    /**
     * The model's flag is toggled at the rotation's facing change rather than set from the
     * argument, so each call flips it once; only animated turns play the sound.
     */
    private void turnOverCard(final Card card, final TextureRegionActor cardActor, float animationDuration, final Runnable runAfterAction) {
        if (animationDuration != 0) {
            mSoundTurnCard.play();
        }

        cardActor.rotate3D(180, animationDuration, new RotateHandler() {
            @Override
            public void onFacingChanged(boolean facingUp) {
                card.setIsFacingUp(!card.isFacingUp());
            }

            @Override
            public void onFinish() {
                if (runAfterAction != null) {
                    runAfterAction.run();
                }
            }
        });
    }

    /**
     * Turns over all cards that are facing down
     */
    public void showHand() {
        // Each flip toggles the flag, so only face-down cards are turned, leaving every card face
        // up.
        for (int i = 0; i < mCardInfos.size(); i++) {
            CardInfo cardInfo = mCardInfos.get(i);
            if (!cardInfo.cardModel.isFacingUp()) {
                turnOverCard(cardInfo.cardModel, cardInfo.cardActor, 500, null);
            }
        }
    }

    public float getCardGap() {
        return mCardGap;
    }

    public int getCardCount() {
        // Counted from the model, which misses a card that is still animating in.
        return mViewModel.getCardsInHand().size();
    }

    protected void setViewWidth(float viewWidth) {
        this.mViewWidth = viewWidth;
    }

    public float getViewWidth() {
        return mViewWidth;
    }

    public float getViewHeight() {
        return mViewHeight;
    }

    @Override
    public void clearViewModelEvents() {
        // After this no model change reaches the actors.
        mViewModel.clearEvents();
    }
}
