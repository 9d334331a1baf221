/*
 * Runs the single-player blackjack table screen. It builds a scene graph of table, chip balance,
 * card shoe, dealer hand, player hands, bet chips and action buttons, and turns taps into calls on
 * SingleGameTableViewModel. The view model answers through SingleGameTableViewModelEvents; the
 * handlers here start card and chip tweens whose completion callbacks call back into the model, so
 * each deal, hit, double, split and dealer draw alternates between animation and model step. Game
 * state and the user's Person are read from preference JSON in the constructor, and the chip
 * balance is mirrored both ways between ChipsView's view model and the Person's first
 * InfoBlackjack record. Nothing here advances the tweens: the caller of getTweenManagers has to
 * update every manager in that list each frame.
 */
package com.syronor.game.blackjack.view.mainscreen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.elrolix.api.entities.InfoBlackjack;
import com.elrolix.api.entities.Person;
import com.syronor.game.blackjack.Config;
import com.syronor.game.blackjack.model.Card;
import com.syronor.game.blackjack.model.GameState;
import com.syronor.game.blackjack.view.AppConst;
import com.syronor.game.blackjack.view.BuyChipsInterface;
import com.syronor.game.blackjack.view.BuyChipsResponse;
import com.syronor.game.blackjack.view.FacebookLoginCallback;
import com.syronor.game.blackjack.view.FacebookPostCallback;
import com.syronor.game.blackjack.view.FlurryUtil;
import com.syronor.game.blackjack.view.GameCore;
import com.syronor.game.blackjack.view.IntlStrings;
import com.syronor.game.blackjack.view.LoadingOverlayView;
import com.syronor.game.blackjack.view.screens.MainScreen;
import com.syronor.game.blackjack.view.screens.MappingUtil;
import com.syronor.game.blackjack.viewmodel.AwardItemViewModel;
import com.syronor.game.blackjack.viewmodel.BuyChipsItemCallback;
import com.syronor.game.blackjack.viewmodel.BuyChipsItemViewModel;
import com.syronor.game.blackjack.viewmodel.ChipsViewModelEvents;
import com.syronor.game.blackjack.viewmodel.PlayerHandViewModel;
import com.syronor.game.blackjack.viewmodel.PrizeViewModel;
import com.syronor.game.blackjack.viewmodel.SingleGameTableViewModel;
import com.syronor.game.blackjack.viewmodel.SingleGameTableViewModelEvents;
import com.syronor.game.blackjack.viewmodel.UiThreadPoster;
import com.syronor.game.blackjack.viewmodel.UserViewModel;
import com.syronor.game.blackjack.viewmodel.UserViewModelEvents;
import com.syronor.libs.gdx.animation.Animation;
import com.syronor.libs.gdx.animation.Frame;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;
import com.syronor.libs.gdx.ui2d.BaseActor;
import com.syronor.libs.gdx.ui2d.BaseGroup;
import com.syronor.libs.gdx.ui2d.TextActor;
import com.syronor.libs.gdx.ui2d.TextureRegionActor;
import com.syronor.libs.gdx.ui2d.widget.Button;
import com.syronor.libs.gdx.ui2d.widget.Widget;
import com.syronor.libs.utils.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class GameTableView extends BaseView<GameTableViewEvents> implements BuyChipsResponse, BackKeyObserver {
    /**
     * Horizontal gap between neighbouring bet chips and between neighbouring action buttons. Both
     * rows sit at BUTTONS_AND_CHIPS_POS_Y. deal() hides the chips and shows the buttons,
     * onGameFinish hides the buttons and onRestarted shows the chips again, so the two rows are
     * never visible at the same time.
     */
    private static final int BUTTONS_AND_CHIPS_GAP = 25;
    private static final int BUTTONS_AND_CHIPS_POS_Y = -520;
    /**
     * Y at which player cards land. The issue-card tween targets it, the split hand is placed on
     * it, and the prize text starts from it.
     */
    private static final int PLAYER_CARDS_POS_Y = -340;
    /**
     * Y at which dealer cards land, used by deal() and by onDealerBeginReceiveCard.
     */
    private static final int CPU_CARDS_POS_Y = 140;
    /**
     * Together with CPU_CHIP_POS_Y, the point where winning chips start from in clearChips and
     * where lost chips are sent.
     */
    private static final int CPU_CHIP_POS_X = 0;
    private static final int CPU_CHIP_POS_Y = 435;
    /**
     * X the split hand slides to when a split starts. The double-bets button is placed relative to
     * it, at -320 + 420 = 100.
     */
    private static final int PLAYER_SPLIT_CARD_POS_X = -320;
    /**
     * Length of the deal button's fade-in, in the tween manager's time units.
     */
    private static final int FADE_IN_OUT_DEAL_BUTTON_ANI_DURATION = 800;
    /**
     * Delay in onRestarted before the locked chips of the last round are placed again as the new
     * bet.
     */
    private static final int AUTO_REBET_WAIT = 500;
    private static final String CARD_BACK = "card-back";
    /**
     * Added to the chip balance's root position to get the point chips fly to when they return to
     * the player's balance.
     */
    private static final float COLLECT_CHIPS_OFFSET_X = 80;
    private static final float COLLECT_CHIPS_OFFSET_Y = 80;

    /**
     * Handed to SplitPlayerHandView as its chip-stack argument, in the slot where the first hand
     * gets 0.
     */
    private static final float SECOND_CHIP_STACK_POS = 120;

    /**
     * Picks which of the card-issue sounds plays for each dealt card.
     */
    private final Random mRandom = new Random();

    private final MainScreen mMainScreen;
    private final BuyChipsInterface mBuyChipsInterface;
    private final List<Sound> mSoundIssueCards;
    private final Sound mSoundWinChips;
    private final Sound mSoundLoseChips;
    private final Sound mSoundMoveChips;
    private final Sound mSoundSwapCards;
    private final BitmapFont mFontBetChips;
    private final BitmapFont mFontCardInfo;
    private final BitmapFont mFontPrizeInfo;
    private final BitmapFont mFontPlayerChips;
    private final BitmapFont mFontBuyItemDescr;
    private final BitmapFont mFontPrizeEffect;
    /**
     * Holds mTweenManager first, then the tween managers of the dealer hand, the first player hand
     * and the split hand, so the owner can advance them all together. dispose kills each of them.
     */
    private final List<TweenManager> mTweenManagers;
    private final TweenManager mTweenManager;
    private final BaseGroup mGroup;
    private Widget mBetChip5;
    private Widget mBetChip10;
    private Widget mBetChip20;
    private Widget mBetChip50;
    private Widget mBetChip100;
    /**
     * Back face shown on every card while it travels from the shoe; the hand view builds the real
     * card once it receives the card model.
     */
    private final TextureRegion mCardBackFaceTextureRegion;

    private final PrizeViewModel mPrizeViewModel;
    private final UserViewModel mUserViewModel;

    private final ChipsView mChipsView;
    private final CardShoeView mCardShoeView;
    private final PlayerHandView mCpuHandView;
    /**
     * Index 0 is the main hand. Index 1 holds mSplitPlayerHandView only from a split click until
     * the next deal(). Lookups go through getCurrentUserPlayerHandIndex to reach the hand being
     * played.
     */
    private final List<PlayerHandView> mPlayerHandViews;
    /**
     * Created once in the constructor and reused for every split. It is added to mGroup and
     * mPlayerHandViews only when a split starts.
     */
    private final SplitPlayerHandView mSplitPlayerHandView;
    private final SingleGameTableViewModel mViewModel;

    private BaseGroup mGroupButtons;
    private Button mBtnHit;
    private Button mBtnSplit;
    private Button mBtnDouble;
    private Button mBtnStand;
    private Button mBtnSurrender;
    private Button mBtnDeal;
    private Button mBtnHiddenRestart;
    private Button mBtnDoubleBetChips;
    private BaseGroup mBetChips;
    private final AwardView mAwardViewFirstFacebookPost;
    private final AwardView mAwardViewDailyFacebookPost;
    private final LoadingOverlayView mLoadingView;
    private final PrizeView mPrizeView;
    private final TextActor mTxtPrizeEffect;
    private WelcomeBackView mWelcomeBackView;

    private BuyChipsView mBuyChipsView;

    /**
     * Bet of the previous deal. The start value of -1 cannot equal a real bet, so the first deal
     * always logs its bet amount.
     */
    private int mLastGameBetAmount = -1;

    /**
     * Installed as the hand views' cancel-bets handler while no round is running; deal clears it
     * and onRestarted puts it back. When a hand view runs it, the double-bets button is hidden,
     * the chips are disabled, and the hand's chips fly back to the balance.
     */
    private final Runnable mPlayerHandCancelBetsHandler = new Runnable() {
        @Override
        public void run() {
            mBtnDoubleBetChips.visible = false;
            enableChips(false);
            float desX = mChipsView.getRootActor().x + COLLECT_CHIPS_OFFSET_X;
            float desY = mChipsView.getRootActor().y + COLLECT_CHIPS_OFFSET_Y;
            // Chooses the hand being played, which is index 0 whenever no split is active.
            final PlayerHandView handView = mPlayerHandViews.get(mViewModel.getCurrentUserPlayerHandIndex());
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    // The bet is credited back only when the return animation ends, and the chips
                    // are re-enabled only then, so no new bet can be placed while the old chips
                    // are still moving.
                    mChipsView.alterChipsAmout(handView.getBet());
                    mSoundWinChips.play();
                    enableChips(true);
                }
            };
            handView.getBackChips(desX, desY, action);
            // Emptying the locked chips keeps onRestarted from placing this cancelled bet again.
            mChipsView.getViewModel().clearLockedChips();
            // With the bet gone there is nothing to deal, so the deal button goes away until
            // addChip brings it back.
            mBtnDeal.visible = false;
            FlurryUtil.logClearBetChips(handView.getBet());
        }
    };

    /**
     * Set by showLoading and cleared by hideLoading. onBackKeyPressed reads it to decide whether
     * Back closes overlays or is passed on.
     */
    private boolean hasDialogIsShowing = false;

    /**
     * Accept action of the first-post award: starts the first login, whose result arrives in
     * mFbFirstLoginCallback, where the loading overlay is hidden.
     */
    private final Runnable mFbFirstPost = new Runnable() {
        @Override
        public void run() {
            GameCore.getFacebookHandler().requestFirstLogin(mFbFirstLoginCallback);
            FlurryUtil.logFacebookFirstShare();
        }
    };

    /**
     * Decline action of the first-post award: only removes the loading overlay that
     * onShowFacebookAward added.
     */
    private final Runnable mFbFirstPostDeclined = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    /**
     * Accept action of the daily-post award: requests a post, whose result arrives in
     * mFbDailyPostCallback.
     */
    private final Runnable mFbDailyPost = new Runnable() {
        @Override
        public void run() {
            GameCore.getFacebookHandler().requestPost(mFbDailyPostCallback);
            FlurryUtil.logFacebookDailyShare();
        }
    };

    /**
     * Decline action of the daily-post award: removes the loading overlay and grants nothing.
     */
    private final Runnable mFbDailyPostDeclined = new Runnable() {
        @Override
        public void run() {
            hideLoading();
        }
    };

    /**
     * Every outcome hides the loading overlay; only onSuccess changes state. A new person gets the
     * award chips, and an existing person gets a welcome-back dialog plus a merge of local stats
     * into the server record.
     */
    private final FacebookLoginCallback mFbFirstLoginCallback = new FacebookLoginCallback() {
        @Override
        public void onCancel() {
            hideLoading();
        }

        @Override
        public void onIOException(IOException e) {
            hideLoading();
        }

        @Override
        public void onLogicError(Exception e) {
            hideLoading();
        }

        @Override
        public void onSuccess(Person result, boolean newPerson) {
            // The first-post flag is set before the branch, so both the new-person path and the
            // returning-person path record it.
            mViewModel.getGameState().setFirstFacebookPostDone(true);
            hideLoading();

            if (newPerson) {
                // The first award item's amount is added to the current balance. For example, a
                // balance of 800 and an award of 500 give 1300.
                mChipsView.getViewModel().setChipsAmount(
                        mAwardViewFirstFacebookPost.getViewModel().getAwardItems().get(0).getAwardAmount()
                                + mChipsView.getViewModel().getChipsAmount()
                );
                // FacebookHandlerImpl has already uploaded the local stats and put the server's
                // copy into the user's person, which is result: nothing is left to merge.
                return;
            } else {
                // A returning player sees the welcome-back dialog; the stats merge below then runs
                // at once, without waiting for the dialog.
                showWelcomBack(result);
            }

            // The local record is the first InfoBlackjack of the current local Person. The
            // constructor's default Person always has one, so this first element exists for a user
            // created on this device.
            InfoBlackjack localBJ = mUserViewModel.getPerson().getInfoBlackjacks().iterator().next();

            //Update Stats by adding the local infoBlackjack data to server result
            Iterator<InfoBlackjack> i = result.getInfoBlackjacks().iterator();
            // When the server already has a record, each counter becomes local plus server. For
            // example, 12 local hits and 30 server hits give 42.
            if (i.hasNext()) {
                InfoBlackjack bj = i.next();
                bj.setActionDoubles(localBJ.getActionDoubles() + bj.getActionDoubles());
                bj.setActionHits(localBJ.getActionHits() + bj.getActionHits());
                bj.setActionSplits(localBJ.getActionSplits() + bj.getActionSplits());
                bj.setActionStands(localBJ.getActionStands() + bj.getActionStands());
                bj.setActionSurrenders(localBJ.getActionSurrenders() + bj.getActionSurrenders());
                bj.setBlackjack(localBJ.getBlackjack() + bj.getBlackjack());
                bj.setBust(localBJ.getBust() + bj.getBust());

                // Leave out the local starting chips; the local balance already excludes the bets
                // still on the table
                bj.setChips(localBJ.getChips() + bj.getChips() - Config.INITIAL_CHIPS);
                bj.setLose(localBJ.getLose() + bj.getLose());
                bj.setPrizeTotal(localBJ.getPrizeTotal() + bj.getPrizeTotal());
                bj.setPush(localBJ.getPush() + bj.getPush());
                bj.setWin(localBJ.getWin() + bj.getWin());
                bj.setWinPrizeTimes(localBJ.getWinPrizeTimes() + bj.getWinPrizeTimes());
            } else {
                // With no server record, the local record is moved onto the server Person and
                // given its id, so all local progress is kept.
                localBJ.setPersonId(result.getId());
                result.getInfoBlackjacks().add(localBJ);
            }

            //Update user view model
            mUserViewModel.setPerson(result, !newPerson);
        }
    };

    /**
     * Every outcome hides the loading overlay. Success also adds the daily award to the balance
     * and stores the current time as the last daily post in GameState.
     */
    private final FacebookPostCallback mFbDailyPostCallback = new FacebookPostCallback() {
        @Override
        public void onSuccess(String result) {
            // The first award item's amount is added to the balance. For example, a balance of 40
            // and an award of 100 give 140.
            mChipsView.getViewModel().setChipsAmount(
                    mAwardViewDailyFacebookPost.getViewModel().getAwardItems().get(0).getAwardAmount()
                            + mChipsView.getViewModel().getChipsAmount()
            );
            mViewModel.getGameState().setLastDailyFacebookPostTime(new Date());
            hideLoading();
        }

        @Override
        public void onCancel() {
            hideLoading();
        }

        @Override
        public void onIOException(IOException e) {
            hideLoading();
        }

        @Override
        public void onLogicError(Exception e) {
            hideLoading();
        }
    };

    /**
     * Construction order matters. ChipsView is built before the hand views because they take its
     * position as their chip target. mViewModel is built before initButtons, which reads the
     * current hand index. registerViewModelEvents comes after the buttons and chips exist, because
     * its handlers use them.
     */
    public GameTableView(final LocalizedAssetManager assetManager, MainScreen mainScreen, BuyChipsInterface buyChipsInterface) {
        super(assetManager);
        mMainScreen = mainScreen;
        mBuyChipsInterface = buyChipsInterface;

        mSoundIssueCards = new ArrayList<Sound>();
        // Loads exactly four issue sounds, issue_card0 to issue_card3. dispose frees the same four
        // by index.
        for (int i = 0; i < 4; i++) {
            mSoundIssueCards.add(mAssetManager.getSound("issue_card" + i + ".ogg"));
        }

        mSoundWinChips = mAssetManager.getSound("win_chips.ogg");
        mSoundLoseChips = mAssetManager.getSound("lose_chips.ogg");
        mSoundMoveChips = mAssetManager.getSound("move_chips.ogg");
        mSoundSwapCards = mAssetManager.getSound("swap_card.ogg");

        // One generator renders six fonts from the same TTF at pixel sizes 35, 35, 20, 35, 30 and
        // 35. The generator is disposed right after, while the fonts stay alive until dispose().
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(
                mAssetManager.getLocalizedFile("fonts", "GOTHICB.TTF"));
        mFontBetChips = generator.generateFont(35);
        mFontCardInfo = generator.generateFont(35);
        mFontPrizeInfo = generator.generateFont(20);
        mFontPlayerChips = generator.generateFont(35);
        mFontBuyItemDescr = generator.generateFont(30);
        mFontPrizeEffect = generator.generateFont(35);
        generator.dispose();

        // The shared manager goes into the list first; the hand views' managers are appended below
        // as each hand is created.
        mTweenManagers = new ArrayList<TweenManager>();
        mTweenManager = new TweenManager();
        mTweenManagers.add(mTweenManager);

        mGroup = new BaseGroup();
        mCardBackFaceTextureRegion = mAssetManager.getTextureAtlas("main pack").findRegion(CARD_BACK);

        // Saved GameState JSON. An empty string skips parsing, and a parse failure is logged; in
        // both cases a fresh GameState is used, so the view model always gets a non-null state.
        String gateStateJson = GameCore.sPreferencesGameState.getString(AppConst.PREFERENCE_KEY_GAME_STATE);
        GameState gameState = null;
        if (!StringUtil.isEmpty(gateStateJson)) {
            try {
                gameState = MappingUtil.sObjectMapper.readValue(gateStateJson, GameState.class);
            } catch (IOException e) {
                Gdx.app.error(getClass().getSimpleName(), e.getMessage(), e);
            }
        }
        if (gameState == null) {
            gameState = new GameState();
        }

        mPrizeViewModel = new PrizeViewModel();

        mUserViewModel = new UserViewModel();
        // The saved user follows the same rule as the game state: empty or unparseable JSON leaves
        // person null and falls through to the default below.
        String userJson = GameCore.sPreferencesGameState.getString(AppConst.PREFERENCE_KEY_USER_DATA);
        Person person = null;
        if (!StringUtil.isEmpty(userJson)) {
            try {
                person = MappingUtil.sObjectMapper.readValue(userJson, Person.class);
            } catch (IOException e) {
                Gdx.app.error(getClass().getSimpleName(), e.getMessage(), e);
            }
        }

        // With no usable saved user, a new Person gets one InfoBlackjack holding INITIAL_CHIPS.
        // That guarantees the first record that the balance sync and the stats code read through
        // iterator().next().
        if (person == null) {
            person = new Person();
            InfoBlackjack bj = new InfoBlackjack();
            bj.setChips(Config.INITIAL_CHIPS);
            person.getInfoBlackjacks().add(bj);
        }

        mUserViewModel.setPerson(person);
        // Whenever the user is replaced, the displayed balance follows the chips of the first
        // InfoBlackjack. A null Person or null record list is ignored, and an empty list leaves
        // the display as it was.
        mUserViewModel.registerEvent(new UserViewModelEvents() {
            @Override
            public void onUserUpdated(Person lastState, Person currentState) {
                if (currentState == null || currentState.getInfoBlackjacks() == null) {
                    return;
                }
                Iterator<InfoBlackjack> i = currentState.getInfoBlackjacks().iterator();
                if (i.hasNext()) {
                    int chips = i.next().getChips();
                    mChipsView.getViewModel().setChipsAmount(chips);
                }
            }
        });

        // The table texture is centred on the group's origin, so every position set in this class
        // is relative to the table centre.
        TextureRegionActor table = new TextureRegionActor(assetManager.getTextureAtlas("main pack").findRegion("table"));
        mGroup.addActor(table);
        table.x = -table.width / 2;
        table.y = -table.height / 2;

        // The starting balance is the first record's chips, or 0 if the Person has no record.
        int chips = 0;
        if (person != null && mUserViewModel.getPerson().getInfoBlackjacks() != null) {
            Iterator<InfoBlackjack> i = mUserViewModel.getPerson().getInfoBlackjacks().iterator();
            if (i.hasNext()) {
                chips = i.next().getChips();
            }
        }

        mChipsView = new ChipsView(assetManager, mFontPlayerChips, chips);
        // The lock indicator is shown while betting and hidden by deal(); the hidden-restart
        // handler shows it again.
        mChipsView.getViewModel().setIsLockVisible(true);
        mGroup.addActor(mChipsView.getRootActor());
        mChipsView.getRootActor().x = 210;
        mChipsView.getRootActor().y = -260;

        mCardShoeView = new CardShoeView(assetManager);
        mGroup.addActor(mCardShoeView.getRootActor());
        mCardShoeView.getRootActor().x = 230;
        mCardShoeView.getRootActor().y = 260;

        // Dealer hand. The null last argument means no callback when its bet changes, unlike the
        // first player hand.
        mCpuHandView = new PlayerHandView(mAssetManager, mGroup, mFontCardInfo, mFontBetChips,
                mChipsView.getRootActor().x, mChipsView.getRootActor().y,
                CPU_CHIP_POS_Y, CPU_CHIP_POS_X, null);
        mCpuHandView.setAlignHorizontalCenter(true);
        mGroup.addActor(mCpuHandView.getRootActor());
        mCpuHandView.getRootActor().y = CPU_CARDS_POS_Y;
        mTweenManagers.add(mCpuHandView.getTweenManager());

        mPlayerHandViews = new ArrayList<PlayerHandView>();
        // The callback re-evaluates the double-bets button each time this hand runs it.
        PlayerHandView firstPlayerHandView = new PlayerHandView(mAssetManager, mGroup, mFontCardInfo, mFontBetChips,
                mChipsView.getRootActor().x, mChipsView.getRootActor().y, 0, 0, new Runnable() {
            @Override
            public void run() {
                updateDoubleBetChipsButton();
            }
        });
        firstPlayerHandView.setAlignHorizontalCenter(true);
        mPlayerHandViews.add(firstPlayerHandView);
        mGroup.addActor(firstPlayerHandView.getRootActor());
        firstPlayerHandView.getRootActor().y = PLAYER_CARDS_POS_Y;
        mTweenManagers.add(firstPlayerHandView.getTweenManager());

        // The split hand is not added to mGroup or mPlayerHandViews here. The split button
        // attaches it only when a split starts.
        mSplitPlayerHandView = new SplitPlayerHandView(mAssetManager, mGroup, mFontCardInfo, mFontBetChips,
                mChipsView.getRootActor().x, mChipsView.getRootActor().y, SECOND_CHIP_STACK_POS, 0);
        mTweenManagers.add(mSplitPlayerHandView.getTweenManager());
        // The split hand gets the cancel handler now; the deal button clears it and onRestarted
        // sets it again.
        mSplitPlayerHandView.setCancelBetsHandler(mPlayerHandCancelBetsHandler);


        // The poster forwards runnables to Gdx.app.postRunnable, so work the view model posts runs
        // on the render thread, where actors and tweens are changed.
        mViewModel = new SingleGameTableViewModel(mPrizeViewModel, mUserViewModel,
                gameState, new UiThreadPoster() {
            @Override
            public void postRunnable(Runnable runnable) {
                Gdx.app.postRunnable(runnable);
            }
        }, mChipsView.getViewModel(), mCardShoeView.getViewModel(), firstPlayerHandView.getViewModel());
        initButtons(assetManager);
        initChips(assetManager);
        registerViewModelEvents();

        // Both award dialogs are built up front but are added to mGroup only by
        // onShowFacebookAward.
        mAwardViewFirstFacebookPost = new AwardView(assetManager, mChipsView);
        mAwardViewFirstFacebookPost.addAwardItem(new AwardItemViewFacebookFristPost(assetManager,
                mAwardViewFirstFacebookPost, mFbFirstPost, mFbFirstPostDeclined));

        mAwardViewDailyFacebookPost = new AwardView(assetManager, mChipsView);
        mAwardViewDailyFacebookPost.addAwardItem(new AwardItemViewFacebookDailyPost(assetManager,
                mAwardViewDailyFacebookPost, mFbDailyPost, mFbDailyPostDeclined));

        mLoadingView = new LoadingOverlayView(assetManager, mTweenManager);
        // The overlay covers the whole screen in base coordinates: width BASE_SCREEN_WIDTH, height
        // scaled by the screen's aspect. For example, a 1080×1920 screen gives h = 1920/1080 ≈
        // 1.78 times the base width. Half of w and h is subtracted from the overlay's position to
        // centre it.
        float w = AppConst.BASE_SCREEN_WIDTH, h = Gdx.graphics.getHeight() * AppConst.BASE_SCREEN_WIDTH / Gdx.graphics.getWidth();
        mLoadingView.positionOverlaySize(
                mLoadingView.getLoadingOverlay().x - w / 2,
                mLoadingView.getLoadingOverlay().y - h / 2,
                w, h);

        mChipsView.getViewModel().registerEvent(new ChipsViewModelEvents() {
            @Override
            public void onIsLockingChipsChanged(boolean isLocking) {
                // Chips are re-enabled only when locking turns off; turning it on leaves them as
                // they are.
                if (!isLocking) {
                    enableChips(true);
                }
            }

            @Override
            public void onAmountUpdated(int currentChipsAmount) {
                // Writes every balance change into the first InfoBlackjack, so the Person always
                // carries the current chip count.
                InfoBlackjack infoBlackjack = mUserViewModel.getPerson().getInfoBlackjacks().iterator().next();
                infoBlackjack.setChips(mChipsView.getViewModel().getChipsAmount());
            }

            @Override
            public void onIsLockVisibilityChanged(boolean isVisible) {

            }
        });

        // Runs when the prize view hands out a prize. It tells the model the next prize may be
        // shown, then flashes "+ $prize" over the player cards, floats it up while fading it out,
        // and only then adds the prize to the balance and clears the prize-effect flag.
        mPrizeView = new PrizeView(assetManager, mPrizeViewModel, mFontPrizeInfo, mTweenManager,
                new Runnable() {
                    @Override
                    public void run() {
                        mViewModel.notifyEnableShowingNextPrize();
                        mTxtPrizeEffect.visible = true;
                        mTxtPrizeEffect.setText("+ $" + mPrizeViewModel.getPrize());
                        mTxtPrizeEffect.color.a = 0;
                        // repeatYoyo(4, 0) gives five legs of 500 each, 0→1→0→1→0→1, so the text
                        // ends fully opaque before the rise starts.
                        Tween tween = Tween.to(mTxtPrizeEffect, BaseActor.TWEEN_ALPHA, 500)
                                .target(1)
                                .repeatYoyo(4, 0);
                        tween.start(mTweenManager).setCallback(new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                // The rise of 150 and the fade to 0 run side by side over the same
                                // 800, so the text vanishes as it reaches the top.
                                final int duration = 800;
                                final float y = mTxtPrizeEffect.y;
                                Tween.to(mTxtPrizeEffect, BaseActor.TWEEN_Y, duration)
                                        .target(y + 150)
                                        .start(mTweenManager)
                                        .setCallback(new TweenCallback() {
                                            @Override
                                            public void onEvent(int type, BaseTween<?> source) {
                                                // The start y is restored after the rise, so the
                                                // next prize effect begins from the same spot.
                                                mTxtPrizeEffect.y = y;
                                            }
                                        });
                                Tween.to(mTxtPrizeEffect, BaseActor.TWEEN_ALPHA, duration)
                                        .target(0)
                                        .start(mTweenManager)
                                        .setCallback(new TweenCallback() {
                                            @Override
                                            public void onEvent(int type, BaseTween<?> source) {
                                                // Alpha is reset to 1 for the next run. The prize
                                                // reaches the balance only here, at the end of the
                                                // fade, and the model is then told the effect is
                                                // over; the hidden-restart button waits for that.
                                                mTxtPrizeEffect.color.a = 1;
                                                mTxtPrizeEffect.visible = false;
                                                mChipsView.getViewModel().setChipsAmount(
                                                        mChipsView.getViewModel().getChipsAmount()
                                                                + mPrizeViewModel.getPrize());
                                                mViewModel.setPrizeEffectIsRunning(false);
                                            }
                                        });
                            }
                        });
                    }
                });
        // The prize view sits at (-270, 300) relative to the table centre.
        Actor prizeRoot = mPrizeView.getRootActor();
        prizeRoot.y = 300;
        prizeRoot.x = -270;
        mGroup.addActor(prizeRoot);

        // The text is replaced before each show. The actor starts hidden at x 215 on the
        // player-card row, in green given as 0-255 channel values divided by 255.
        mTxtPrizeEffect = new TextActor("+$100", mFontPrizeEffect);
        mTxtPrizeEffect.x = 215;
        mTxtPrizeEffect.y = PLAYER_CARDS_POS_Y;
        mTxtPrizeEffect.visible = false;
        mTxtPrizeEffect.setColor(27f / 255, 224f / 255, 43f / 255, 1);
        mGroup.addActor(mTxtPrizeEffect);
    }

    @Override
    public Actor getRootActor() {
        return mGroup;
    }

    public SingleGameTableViewModel getViewModel() {
        return mViewModel;
    }

    public List<TweenManager> getTweenManagers() {
        return mTweenManagers;
    }

    public UserViewModel getUserViewModel() {
        return mUserViewModel;
    }

    /**
     * Five bet chips on one row. The 20 chip is centred; 50 and 100 extend to the right and 10 and
     * 5 to the left. For example, with 100-wide chips and a 25 gap, the x positions are 5:-300,
     * 10:-175, 20:-50, 50:75, 100:200.
     */
    private void initChips(final LocalizedAssetManager assetManager) {
        mBetChips = new BaseGroup();
        mBetChips.y = BUTTONS_AND_CHIPS_POS_Y;
        mGroup.addActor(mBetChips);
        // Each chip's click bets its value on hand 0 through addChipByClicking and logs the chip
        // value.
        mBetChip20 = new Widget(ViewUtils.genChipTextureRegion(mAssetManager, 20)) {
            @Override
            public void onClick() {
                addChipByClicking(0, 20);
                FlurryUtil.logClickingBetChip(20);
            }
        };
        mBetChip20.setDisabledTextureRegion(ViewUtils.genChipDisabledTextureRegion(mAssetManager, 20));
        mBetChip20.x = -mBetChip20.width / 2;
        mBetChips.addActor(mBetChip20);
        mBetChip50 = new Widget(ViewUtils.genChipTextureRegion(mAssetManager, 50)) {
            @Override
            public void onClick() {
                addChipByClicking(0, 50);
                FlurryUtil.logClickingBetChip(50);
            }
        };
        mBetChip50.setDisabledTextureRegion(ViewUtils.genChipDisabledTextureRegion(mAssetManager, 50));
        mBetChip50.x = mBetChip20.x + mBetChip20.width + BUTTONS_AND_CHIPS_GAP;
        mBetChips.addActor(mBetChip50);
        mBetChip100 = new Widget(ViewUtils.genChipTextureRegion(mAssetManager, 100)) {
            @Override
            public void onClick() {
                addChipByClicking(0, 100);
                FlurryUtil.logClickingBetChip(100);
            }
        };
        mBetChip100.setDisabledTextureRegion(ViewUtils.genChipDisabledTextureRegion(mAssetManager, 100));
        mBetChip100.x = mBetChip50.x + mBetChip50.width + BUTTONS_AND_CHIPS_GAP;
        mBetChips.addActor(mBetChip100);
        mBetChip10 = new Widget(ViewUtils.genChipTextureRegion(mAssetManager, 10)) {
            @Override
            public void onClick() {
                addChipByClicking(0, 10);
                FlurryUtil.logClickingBetChip(10);
            }
        };
        mBetChip10.setDisabledTextureRegion(ViewUtils.genChipDisabledTextureRegion(mAssetManager, 10));
        // The left-hand chips are offset by the neighbouring chip's width, which keeps the spacing
        // even as long as all chip textures share one width.
        mBetChip10.x = mBetChip20.x - mBetChip20.width - BUTTONS_AND_CHIPS_GAP;
        mBetChips.addActor(mBetChip10);
        mBetChip5 = new Widget(ViewUtils.genChipTextureRegion(mAssetManager, 5)) {
            @Override
            public void onClick() {
                addChipByClicking(0, 5);
                FlurryUtil.logClickingBetChip(5);
            }
        };
        mBetChip5.setDisabledTextureRegion(ViewUtils.genChipDisabledTextureRegion(mAssetManager, 5));
        mBetChip5.x = mBetChip10.x - mBetChip10.width - BUTTONS_AND_CHIPS_GAP;
        mBetChips.addActor(mBetChip5);
    }

    /**
     * Bets only if checkHasEnoughChipsToBet accepts the value. The chip is also recorded as a
     * locked chip, which onRestarted uses to place the same bet again next round. Chips placed
     * through addChip directly are not recorded.
     */
    private void addChipByClicking(int handIndex, int chipValue) {
        if (mViewModel.checkHasEnoughChipsToBet(chipValue, true)) {
            addChip(handIndex, chipValue, true);
            mChipsView.getViewModel().addLockedChip(chipValue);
        }
    }

    /**
     * Places one chip on a hand. The first chip on hand 0 outside a round also fades in the deal
     * button. The hand view animates the chip, and the model is told through handOutChip.
     */
    private void addChip(int handIndex, int chipValue, boolean playSound) {
        if (handIndex == 0 && !mViewModel.isGamePlaying() && !mBtnDeal.visible) {
            fadeInDealButton();
        }

        PlayerHandView currentHand = mPlayerHandViews.get(handIndex);
        currentHand.addBetChip(chipValue, mGroup, playSound);
        mViewModel.handOutChip(chipValue);
    }

    /**
     * Builds the five action buttons on one row, plus the deal, hidden-restart and double-bets
     * buttons. The action row starts hidden and is shown by deal().
     */
    private void initButtons(final LocalizedAssetManager assetManager) {
        mGroupButtons = new BaseGroup();
        mGroup.addActor(mGroupButtons);

        mGroupButtons.y = BUTTONS_AND_CHIPS_POS_Y;
        mBtnHit = new Button(assetManager.getTextureAtlas("main pack").findRegion("btn-hit")) {
            @Override
            public void onClick() {
                // The card is fetched from the model first, so the animation can carry it. The
                // hand's state changes only when the card lands, through hitCurrentHand in the
                // completion runnable.
                final Card card = mViewModel.prepareHitCard();
                playIssueCardAnimation(PLAYER_CARDS_POS_Y, mPlayerHandViews.get(
                                mViewModel.getCurrentUserPlayerHandIndex()), card,
                        new Runnable() {
                            @Override
                            public void run() {
                                mViewModel.hitCurrentHand(card);
                                FlurryUtil.logPlayerActionHit();
                            }
                        });
            }
        };
        mBtnHit.x = -mBtnHit.width / 2;
        mBtnHit.setDisabledTextureRegion(assetManager.getTextureAtlas("main pack").findRegion("btn-hit-disabled"));
        mBtnHit.setTextureRegionBackFace(mBtnHit.getDisabledTextureRegion());
        mBtnHit.setPressedTextureRegion(assetManager.getTextureAtlas("main pack").findRegion("btn-hit-pressed"));
        // Hit button animation: one 1.5 idle frame followed by four 0.1 frames alternating down
        // and up. startAnimation is called with true, which loops this sequence.
        Frame frameIdle = new Frame(assetManager.getTextureAtlas("main pack").findRegion("btn-hit-ani-up"), 1.5f);
        Frame frameUp = new Frame(assetManager.getTextureAtlas("main pack").findRegion("btn-hit-ani-up"), 0.1f);
        Frame frameDown = new Frame(assetManager.getTextureAtlas("main pack").findRegion("btn-hit-ani-down"), 0.1f);
        Animation ani = new Animation(frameIdle, frameDown, frameUp, frameDown, frameUp);
        mBtnHit.putAnimation("ani", ani);
        mBtnHit.startAnimation("ani", true);
        mGroupButtons.addActor(mBtnHit);

        mBtnSplit = new Button(assetManager.getTextureAtlas("main pack").findRegion("btn-split")) {
            @Override
            public void onClick() {
                // Splitting takes the last card of hand 0. If removeCard returns null, nothing
                // happens.
                final PlayerHandView.CardInfo removedCard =
                        mPlayerHandViews.get(0).removeCard(
                                mPlayerHandViews.get(0).getCardCount() - 1);
                if (removedCard != null) {
                    // From here mPlayerHandViews has two entries; deal() removes the second.
                    mPlayerHandViews.add(mSplitPlayerHandView);
                    // The removed card actor moves into the split hand's group at x 0, so it
                    // travels with that group.
                    removedCard.cardActor.x = 0;
                    ((BaseGroup) mSplitPlayerHandView.getRootActor()).addActor(removedCard.cardActor);
                    mGroup.addActor(mSplitPlayerHandView.getRootActor());
                    // The split hand starts one view width to the right and slides to
                    // PLAYER_SPLIT_CARD_POS_X over 1000 with easeOutQuart.
                    mSplitPlayerHandView.getRootActor().x = mSplitPlayerHandView.getViewWidth();
                    mSplitPlayerHandView.getRootActor().y = PLAYER_CARDS_POS_Y;

                    // The model is told the split has begun before the slide. The card itself goes
                    // to the split hand only when the slide ends.
                    mViewModel.beginSplit();

                    mSoundSwapCards.play();
                    Tween.to(mSplitPlayerHandView.getRootActor(), BaseGroup.TWEEN_X, 1000)
                            .target(PLAYER_SPLIT_CARD_POS_X)
                            .ease(TweenEquations.easeOutQuart)
                            .setCallback(new TweenCallback() {
                                @Override
                                public void onEvent(int type, BaseTween<?> source) {
                                    // The travelling actor is removed, and the split hand receives
                                    // the card model, so it builds its own card actor. Only after
                                    // that does the model split the hand.
                                    removedCard.cardActor.remove();
                                    mSplitPlayerHandView.receiveCard(removedCard.cardModel, new Runnable() {
                                        @Override
                                        public void run() {
                                            mViewModel.split(removedCard.cardModel,
                                                    mSplitPlayerHandView.getViewModel());
                                        }
                                    });
                                }
                            }).start(mTweenManager);
                }
            }
        };
        mBtnSplit.x = mBtnHit.x + mBtnHit.width + BUTTONS_AND_CHIPS_GAP;
        mBtnSplit.setDisabledTextureRegion(assetManager.getTextureAtlas("main pack").findRegion("btn-split-disabled"));
        mBtnSplit.setPressedTextureRegion(assetManager.getTextureAtlas("main pack").findRegion("btn-split-pressed"));
        mGroupButtons.addActor(mBtnSplit);

        mBtnStand = new Button(assetManager.getTextureAtlas("main pack").findRegion("btn-stand")) {
            @Override
            public void onClick() {
                // Stand needs no animation here; the model's events drive what follows.
                mViewModel.standCurrentHand();
            }
        };
        mBtnStand.x = mBtnSplit.x + mBtnSplit.width + BUTTONS_AND_CHIPS_GAP;
        mBtnStand.setDisabledTextureRegion(assetManager.getTextureAtlas("main pack").findRegion("btn-stand-disabled"));
        mBtnStand.setPressedTextureRegion(assetManager.getTextureAtlas("main pack").findRegion("btn-stand-pressed"));
        mGroupButtons.addActor(mBtnStand);

        mBtnDouble = new Button(assetManager.getTextureAtlas("main pack").findRegion("btn-double")) {
            @Override
            public void onClick() {
                // Same pattern as Hit: prepare the card, animate it to the current hand, then
                // apply doubleDownCurrentHand when it lands.
                final Card card = mViewModel.prepareDoubleDownCard();
                playIssueCardAnimation(PLAYER_CARDS_POS_Y, mPlayerHandViews.get(
                                mViewModel.getCurrentUserPlayerHandIndex()), card,
                        new Runnable() {
                            @Override
                            public void run() {
                                mViewModel.doubleDownCurrentHand(card);
                            }
                        });
            }
        };
        // Double sits left of Hit and Surrender left of Double, each separated by
        // BUTTONS_AND_CHIPS_GAP, mirroring Split and Stand on the right.
        mBtnDouble.x = mBtnHit.x - mBtnDouble.width - BUTTONS_AND_CHIPS_GAP;
        mBtnDouble.setDisabledTextureRegion(assetManager.getTextureAtlas("main pack").findRegion("btn-double-disabled"));
        mBtnDouble.setPressedTextureRegion(assetManager.getTextureAtlas("main pack").findRegion("btn-double-pressed"));
        mGroupButtons.addActor(mBtnDouble);

        mBtnSurrender = new Button(assetManager.getTextureAtlas("main pack").findRegion("btn-surrender")) {
            @Override
            public void onClick() {
                mViewModel.surrender();
            }
        };
        mBtnSurrender.x = mBtnDouble.x - mBtnDouble.width - BUTTONS_AND_CHIPS_GAP;
        mBtnSurrender.setDisabledTextureRegion(assetManager.getTextureAtlas("main pack").findRegion("btn-surrender-disabled"));
        mBtnSurrender.setPressedTextureRegion(assetManager.getTextureAtlas("main pack").findRegion("btn-surrender-pressed"));
        mGroupButtons.addActor(mBtnSurrender);

        mGroupButtons.visible = false;

        mBtnDeal = new Button(assetManager.getTextureAtlas("main pack").findRegion("btn-deal")) {
            @Override
            public void onClick() {
                // Once a round starts, bets can no longer be pulled back, so the cancel handler is
                // removed from the current hand and from the split hand. onRestarted installs it
                // again.
                mPlayerHandViews.get(mViewModel.getCurrentUserPlayerHandIndex())
                        .setCancelBetsHandler(null);
                if (mSplitPlayerHandView != null) {
                    mSplitPlayerHandView.setCancelBetsHandler(null);
                }

                mBtnDoubleBetChips.visible = false;
                deal();
            }
        };
        mBtnDeal.x = -mBtnDeal.width / 2;
        mBtnDeal.y = -360;
        mBtnDeal.setDisabledTextureRegion(assetManager.getTextureAtlas("main pack").findRegion("btn-deal-disabled"));
        mBtnDeal.setPressedTextureRegion(assetManager.getTextureAtlas("main pack").findRegion("btn-deal-pressed"));
        mBtnDeal.visible = false;
        mGroup.addActor(mBtnDeal);

        // Invisible full-table button, enabled only between onGameFinish and the next restart.
        // Tapping it collects or pays out the chips, then restarts the model. It does nothing
        // while the prize effect is still running.
        mBtnHiddenRestart = new Button(assetManager.getTextureAtlas("main pack").findRegion("blank-square")) {
            @Override
            public void onClick() {
                if (!mViewModel.isPrizeEffectIsRunning()) {
                    clearChips(new Runnable() {
                        @Override
                        public void run() {
                            mViewModel.restart();
                            // If auto-rebet is off, the locked chips are emptied so no old bet is
                            // replayed.
                            if (!mChipsView.getViewModel().isLockChips()) {
                                mChipsView.getViewModel().clearLockedChips();
                            }
                        }
                    });
                    // Disabled at once, so a second tap cannot start a second chip collection
                    // before the restart happens.
                    mBtnHiddenRestart.setEnabled(false);
                    mChipsView.getViewModel().setIsLockVisible(true);
                }
            }
        };
        // Hand 0 starts with the cancel handler, since the first round begins in the betting
        // phase.
        mPlayerHandViews.get(mViewModel.getCurrentUserPlayerHandIndex())
                .setCancelBetsHandler(mPlayerHandCancelBetsHandler);
        // 1200×1500, centred on the table, so a tap anywhere on the table hits it.
        mBtnHiddenRestart.width = 1200;
        mBtnHiddenRestart.height = 1500;
        mBtnHiddenRestart.x = -mBtnHiddenRestart.width / 2;
        mBtnHiddenRestart.y = -mBtnHiddenRestart.height / 2;
        mGroup.addActor(mBtnHiddenRestart);
        mBtnHiddenRestart.setEnabled(false);

        mBtnDoubleBetChips = new Button(assetManager.getTextureAtlas("main pack")
                .findRegion("btn-double-bets")) {
            @Override
            public void onClick() {
                // Doubles the bet of hand 0 when the balance covers it. For example, chips [10,
                // 20] sum to 30, which needs a balance of at least 30. Each chip is also added to
                // the locked chips, so the doubled bet is what auto-rebet replays.
                final PlayerHandViewModel firstHandViewModel = mPlayerHandViews.get(0).getViewModel();
                final List<Integer> firstHandBetChips = firstHandViewModel.getBetChips();
                int bets = 0;
                for (int bet : firstHandBetChips) {
                    bets += bet;
                }

                if (mChipsView.getViewModel().getChipsAmount() >= bets) {
                    for (int bet : firstHandBetChips) {
                        mChipsView.getViewModel().addLockedChip(bet);
                    }

                    mViewModel.doubleBetChips();
                }

                // The button is disabled whether or not the doubling happened;
                // updateDoubleBetChipsButton enables it again.
                mBtnDoubleBetChips.setEnabled(false);
            }
        };
        mBtnDoubleBetChips.setPressedTextureRegion(assetManager.getTextureAtlas("main pack")
                .findRegion("btn-double-bets-pressed"));
        mBtnDoubleBetChips.setDisabledTextureRegion(assetManager.getTextureAtlas("main pack")
                .findRegion("btn-double-bets-disabled"));
        mBtnDoubleBetChips.x = PLAYER_SPLIT_CARD_POS_X + 420;
        mBtnDoubleBetChips.y = -mBtnDoubleBetChips.height / 2;
        mGroup.addActor(mBtnDoubleBetChips);
        mBtnDoubleBetChips.visible = false;
    }

    /**
     * Runs from hand 0's bet callback and does nothing during a round. The button shows only when
     * hand 0 has at least one chip and the balance can match the whole bet. For example, a 50 bet
     * with a balance of 40 hides it.
     */
    private void updateDoubleBetChipsButton() {
        if (mViewModel.isGamePlaying()) {
            return;
        }

        final PlayerHandViewModel firstHandViewModel = mPlayerHandViews.get(0).getViewModel();
        final List<Integer> firstHandBetChips = firstHandViewModel.getBetChips();

        if (firstHandBetChips.size() == 0) {
            mBtnDoubleBetChips.visible = false;
            return;
        }

        int bets = 0;
        for (int bet : firstHandBetChips) {
            bets += bet;
        }
        if (mChipsView.getViewModel().getChipsAmount() >= bets) {
            mBtnDoubleBetChips.setEnabled(true);
            mBtnDoubleBetChips.visible = true;
        } else {
            mBtnDoubleBetChips.visible = false;
        }
    }

    @Override
    public void dispose() {
        mSoundSwapCards.dispose();
        mSoundMoveChips.dispose();
        mSoundLoseChips.dispose();
        mSoundWinChips.dispose();
        for (int i = 0; i < 4; i++) {
            mSoundIssueCards.get(i).dispose();
        }
        mChipsView.dispose();
        mTweenManager.killAll();
        for (int i = 0; i < mTweenManagers.size(); i++) {
            mTweenManagers.get(i).killAll();
        }
        mCpuHandView.dispose();
        for (int i = 0; i < mPlayerHandViews.size(); i++) {
            mPlayerHandViews.get(i).dispose();
        }
        // The split hand is in the list only while a split is played.
        if (!mPlayerHandViews.contains(mSplitPlayerHandView)) {
            mSplitPlayerHandView.dispose();
        }
        mFontCardInfo.dispose();
        mFontPlayerChips.dispose();
        mFontBetChips.dispose();
        mFontPrizeInfo.dispose();
        mFontBetChips.dispose();
        mFontBuyItemDescr.dispose();
        mFontPrizeEffect.dispose();
    }

    /**
     * Delegates to the card shoe view.
     */
    public void shuffleShoe() {
        mCardShoeView.shuffle();
    }

    @Override
    public void clearViewModelEvents() {
        mViewModel.clearEvents();
    }

    /**
     * Starts a round. It swaps the betting controls for the action buttons, animates four cards
     * from the shoe, and applies the deal to the model when the fourth card lands.
     */
    public void deal() {
        mBtnDeal.visible = false;
        mBtnDeal.setEnabled(false);
        mGroupButtons.visible = true;
        mBetChips.visible = false;

        final List<Card> dealCards = mViewModel.prepareDealCards();
        int duration = 500;
        int delay = 500;
        // Cards come from prepareDealCards in the order dealer, dealer, player, player, but land
        // by their delays: player at 0, dealer at 500, player at 1000, dealer at 1500, each taking
        // 500.
        playIssueCardAnimation(CPU_CARDS_POS_Y, mCpuHandView, dealCards.get(0), null, duration, delay);
        playIssueCardAnimation(CPU_CARDS_POS_Y, mCpuHandView, dealCards.get(1), null, duration, 1500);
        playIssueCardAnimation(PLAYER_CARDS_POS_Y, mPlayerHandViews.get(0), dealCards.get(2), null, duration, 0);
        playIssueCardAnimation(PLAYER_CARDS_POS_Y, mPlayerHandViews.get(0), dealCards.get(3),
                new Runnable() {
                    @Override
                    public void run() {
                        // The model's deal runs when the second player card lands, at time 1500,
                        // while the second dealer card is still in flight.
                        mViewModel.deal(dealCards);
                        int currentBetAmount = mPlayerHandViews.get(0).getViewModel().getBet();
                        // The bet is logged only when it differs from the last deal's bet. The
                        // first deal always logs, because the last bet starts at -1.
                        if (currentBetAmount != mLastGameBetAmount) {
                            FlurryUtil.logGameBetAmount(mPlayerHandViews.get(0).getViewModel().getBet());
                        }
                        mLastGameBetAmount = currentBetAmount;
                    }
                },
                duration, 1000);
        // Resets the split layout for the new round: hand 0 back at the centre, and the split hand
        // detached and dropped from the list.
        mPlayerHandViews.get(0).getRootActor().x = 0;
        mPlayerHandViews.get(0).setAlignHorizontalCenter(true);
        if (mPlayerHandViews.size() > 1) {
            mPlayerHandViews.get(1).getRootActor().remove();
            mPlayerHandViews.remove(1);
        }

        // The lock indicator is hidden during play; the hidden-restart handler shows it again.
        mChipsView.getViewModel().setIsLockVisible(false);
    }

    private void fadeInDealButton() {
        // Starts from alpha 0 and eases to 1 over 800. The guard makes repeated calls while the
        // button is already visible do nothing.
        if (!mBtnDeal.visible) {
            mBtnDeal.setEnabled(true);
            mBtnDeal.visible = true;
            mBtnDeal.color.a = 0;
            Tween.to(mBtnDeal, BaseActor.TWEEN_ALPHA, FADE_IN_OUT_DEAL_BUTTON_ANI_DURATION)
                    .target(1).ease(TweenEquations.easeOutQuart)
                    .setCallback(new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                        }
                    })
                    .start(mTweenManager);
        }
    }

    /**
     * Shorthand with a 500 duration and no delay.
     */
    private void playIssueCardAnimation(float yPosition, final PlayerHandView handViewToReceiveCard,
                                        final Card cardIssued, final Runnable runAfterAction) {
        playIssueCardAnimation(yPosition, handViewToReceiveCard, cardIssued, runAfterAction, 500, 0);
    }

    /**
     * Flies a face-down card from the shoe to a hand. The card stays hidden during the delay,
     * appears with a random issue sound when the timeline begins, and on completion is removed and
     * replaced by handViewToReceiveCard receiving the card model, which then runs runAfterAction.
     */
    private void playIssueCardAnimation(float yPosition, final PlayerHandView handViewToReceiveCard,
                                        final Card cardIssued, final Runnable runAfterAction,
                                        int animationDuration, int delay) {

        final TextureRegionActor newCard = new TextureRegionActor(mCardBackFaceTextureRegion);
        mGroup.addActor(newCard);
        newCard.originX = newCard.width / 2;
        newCard.originY = newCard.height / 2;
        // The card starts offset (-60, -50) from the shoe's position and ends horizontally centred
        // at yPosition.
        newCard.x = mCardShoeView.getRootActor().x - 60;
        newCard.y = mCardShoeView.getRootActor().y - 50;
        newCard.visible = false;

        // Position, scale and rotation run in parallel. Tween.from starts scale at 0.6 and
        // rotation at 55 and animates back to the actor's values. Those two take 200 less than the
        // move, clamped at 0, so a 500 move settles scale and rotation at 300.
        Timeline.createSequence()
                .delay(delay)
                .beginParallel()
                .push(Tween.to(newCard, BaseActor.TWEEN_XY, animationDuration)
                        .target(-newCard.width / 2, yPosition)
                        .ease(TweenEquations.easeOutSine))
                .push(Tween.from(newCard, BaseActor.TWEEN_SCALE_XY, Math.max(0, animationDuration - 200))
                        .target(.6f, .6f))
                .push(Tween.from(newCard, BaseActor.TWEEN_ROTATE, Math.max(0, animationDuration - 200))
                        .target(55))
                .end()
                .setCallback(new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        // On BEGIN the card shows and a random issue sound plays.
                        if (type == TweenCallback.BEGIN) {
                            newCard.visible = true;
                            int soundIndex = mRandom.nextInt(mSoundIssueCards.size());
                            mSoundIssueCards.get(soundIndex).play();
                        }

                        // On COMPLETE the temporary actor is removed and the real card goes to
                        // the hand.
                        if (type == TweenCallback.COMPLETE) {
                            mGroup.removeActor(newCard);
                            handViewToReceiveCard.receiveCard(cardIssued, runAfterAction);
                        }
                    }
                })
                .setCallbackTriggers(TweenCallback.BEGIN | TweenCallback.COMPLETE)
                .start(mTweenManager);
    }

    /**
     * Shows a hand's total. With a single value it shows that value. With more than one, it shows
     * "first (second)" while the choice is open, or only the second once showPossibleValues is
     * false. For example, [7, 17] shows "7 (17)" during play and "17" on stand.
     */
    private void updatePlayerValueText(int handIndex, boolean showPossibleValues) {
        List<Integer> currentHandValues = mViewModel.getSumPossibilities(
                mPlayerHandViews.get(handIndex).getViewModel().getCardsInHand());
        String value = String.valueOf(currentHandValues.get(0));

        if (currentHandValues.size() != 1) {
            if (showPossibleValues) {
            value = String.valueOf(currentHandValues.get(0)) + " ("
                    + String.valueOf(currentHandValues.get(1)) + ")";
            } else {
                value = String.valueOf(currentHandValues.get(1));
            }
        }

        mPlayerHandViews.get(handIndex).setTextCardInfoVisibility(true);
        mPlayerHandViews.get(handIndex).setTextCardInfo(value);
    }

    /**
     * Settles every player hand at the end of a round: updates the first InfoBlackjack's counters,
     * then animates chips by outcome. actionLater runs once, from the animation callback of the
     * last hand in the list.
     */
    private void clearChips(final Runnable actionLater) {
        float desX = mChipsView.getRootActor().x + COLLECT_CHIPS_OFFSET_X;
        float desY = mChipsView.getRootActor().y + COLLECT_CHIPS_OFFSET_Y;

        // The move sound plays at most once per settlement, however many hands there are.
        boolean moveChipSoundPlayed = false;
        for (int i = 0; i < mPlayerHandViews.size(); i++) {
            final PlayerHandView handView = mPlayerHandViews.get(i);
            if (mUserViewModel.getPerson().getInfoBlackjacks() != null) {
                Iterator<InfoBlackjack> it = mUserViewModel.getPerson().getInfoBlackjacks().iterator();
                if (it.hasNext()) {
                    InfoBlackjack bj = it.next();
                    // Blackjack counts as both a blackjack and a win, and a bust as both a bust
                    // and a loss. A surrender changes no counter.
                    PlayerHandViewModel.HandState state = handView.getViewModel().getHandState();
                    if (state == PlayerHandViewModel.HandState.WIN_BLACKJACK) {
                        bj.setBlackjack(bj.getBlackjack() + 1);
                        bj.setWin(bj.getWin() + 1);
                    } else if (state == PlayerHandViewModel.HandState.WIN_NORMAL) {
                        bj.setWin(bj.getWin() + 1);
                    } else if (state == PlayerHandViewModel.HandState.LOSE_BUST) {
                        bj.setLose(bj.getLose() + 1);
                        bj.setBust(bj.getBust() + 1);
                    } else if (state == PlayerHandViewModel.HandState.LOSE_NORMAL) {
                        bj.setLose(bj.getLose() + 1);
                    } else if (state == PlayerHandViewModel.HandState.PUSH) {
                        bj.setPush(bj.getPush() + 1);
                    } else if (state == PlayerHandViewModel.HandState.SURRENDERED) {

                    }
                }
            }

            // Winning, pushed and surrendered hands first get their own bet back to the balance.
            if (handView.getViewModel().getHandState() == PlayerHandViewModel.HandState.WIN_BLACKJACK
                    || handView.getViewModel().getHandState() == PlayerHandViewModel.HandState.WIN_NORMAL
                    || handView.getViewModel().getHandState() == PlayerHandViewModel.HandState.PUSH
                    || handView.getViewModel().getHandState() == PlayerHandViewModel.HandState.SURRENDERED) {
                if (!moveChipSoundPlayed) {
                    mSoundMoveChips.play();
                    moveChipSoundPlayed = true;
                }
                final int alterBet = handView.getBet();
                final int index = i;
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        boolean surrendered = handView.getViewModel().getHandState() == PlayerHandViewModel.HandState.SURRENDERED;
                        // A surrender returns half the bet with integer division. For example, a
                        // bet of 25 returns 12.
                        mChipsView.alterChipsAmout(surrendered ? alterBet / 2 : alterBet);
                        // For the last hand, actionLater fires here only on a push or surrender. A
                        // winning last hand fires it from the win animation instead, so it runs
                        // once.
                        if ((handView.getViewModel().getHandState() == PlayerHandViewModel.HandState.PUSH
                                || handView.getViewModel().getHandState() == PlayerHandViewModel.HandState.SURRENDERED)
                                && index == mPlayerHandViews.size() - 1) {
                            actionLater.run();
                            mSoundWinChips.play();
                        }
                    }
                };

                handView.getBackChips(desX, desY, action);
            }

            // Winning hands also get payout chips flying from the dealer's chip point to the
            // balance, on top of the returned bet.
            if (handView.getViewModel().getHandState() == PlayerHandViewModel.HandState.WIN_BLACKJACK
                    || handView.getViewModel().getHandState() == PlayerHandViewModel.HandState.WIN_NORMAL) {
                final int winChips = handView.getBet();
                final int index = i;
                handView.winChips(CPU_CHIP_POS_X, CPU_CHIP_POS_Y, desX, desY, new Runnable() {
                    @Override
                    public void run() {
                        int payout = winChips;
                        if (handView.getViewModel().getHandState() == PlayerHandViewModel.HandState.WIN_BLACKJACK) {
                            // Blackjack pays 3:2 with integer division. For example, a bet of 20
                            // pays 30, so 50 reaches the balance in total; a bet of 25 pays 37.
                            payout = winChips * 3 / 2;
                        }
                        mChipsView.alterChipsAmout(payout);
                        if (index == mPlayerHandViews.size() - 1) {
                            mSoundWinChips.play();
                            actionLater.run();
                        }
                    }
                });
            }

            // Losing hands send their chips to the dealer's chip point, and the balance is not
            // credited.
            if (handView.getViewModel().getHandState() == PlayerHandViewModel.HandState.LOSE_BUST
                    || handView.getViewModel().getHandState() == PlayerHandViewModel.HandState.LOSE_NORMAL) {
                if (!moveChipSoundPlayed) {
                    mSoundMoveChips.play();
                    moveChipSoundPlayed = true;
                }
                // Whether this is the last hand is captured now, before the animation ends.
                final boolean lastHand = i == mPlayerHandViews.size() - 1;
                handView.getBackChips(CPU_CHIP_POS_X, CPU_CHIP_POS_Y, new Runnable() {
                    @Override
                    public void run() {
                        if (lastHand) {
                            actionLater.run();
                        }
                        mSoundLoseChips.play();
                    }
                });
            }
        }
    }

    /**
     * Enables or disables all five bet chips together.
     */
    private void enableChips(boolean enable) {
        mBetChip5.setEnabled(enable);
        mBetChip10.setEnabled(enable);
        mBetChip20.setEnabled(enable);
        mBetChip50.setEnabled(enable);
        mBetChip100.setEnabled(enable);
    }

    /**
     * Connects the view model's events to the widgets. Most handlers start an animation and call
     * back into the model when it ends.
     */
    private void registerViewModelEvents() {
        mViewModel.registerEvent(new SingleGameTableViewModelEvents() {
            @Override
            public void onRestarted() {
                // New round: the dealer hand is cleared and the bet chips return. When chips are
                // locked, the last bet is placed again automatically if the balance still covers
                // it; otherwise locking is turned off.
                mCpuHandView.setTextCardInfoVisibility(false);
                mCpuHandView.clearHand();
                mBetChips.visible = true;
                mBtnHiddenRestart.setEnabled(false);

                if (mChipsView.getViewModel().isLockChips()) {
                    enableChips(false);
                    int bets = 0;
                    final List<Integer> chips = mChipsView.getViewModel().getLockedChips();
                    // Sums the locked chips. For example, [10, 50] needs a balance of at least 60;
                    // with 40 the else branch unlocks the chips instead.
                    for (int i = chips.size() - 1; i >= 0; i--) {
                        bets += chips.get(i);
                    }
                    if (bets <= mChipsView.getViewModel().getChipsAmount()) {
                        // A zero-length tween on no target, used only as a timer that fires after
                        // AUTO_REBET_WAIT.
                        Tween.to(null, 5, 0)
                                .delay(AUTO_REBET_WAIT)
                                .setCallback(new TweenCallback() {
                                    @Override
                                    public void onEvent(int type, BaseTween<?> source) {
                                        // The lock is checked again when the timer fires, because
                                        // a cancel during the wait clears the locked chips.
                                        if (mChipsView.getViewModel().isLockChips()) {
                                            final List<Integer> chips = mChipsView.getViewModel().getLockedChips();
                                            for (int i = chips.size() - 1; i >= 0; i--) {
                                                // Chips are placed from the end of the list, and
                                                // only the first one placed plays a sound.
                                                addChip(0, chips.get(i), i == chips.size() - 1);
                                            }
                                            enableChips(true);
                                        }
                                    }
                                })
                                .start(mTweenManager);

                    } else {
                        mChipsView.getViewModel().setLockChips(false);
                        enableChips(true);
                    }
                }

                // Every hand in the list gets the cancel handler back for the new betting phase.
                for (PlayerHandView hand : mPlayerHandViews) {
                    hand.setCancelBetsHandler(mPlayerHandCancelBetsHandler);
                }
            }

            @Override
            public void onGameFinish() {
                // End of round: the dealer's hand and total are revealed, the action buttons are
                // hidden, and the hidden-restart button is enabled so a tap settles the chips.
                mCpuHandView.setTextCardInfoVisibility(true);
                mCpuHandView.showHand();
                mBtnHiddenRestart.setEnabled(true);
                mGroupButtons.visible = false;

                mPrizeView.rotatePrizeIconToDrawAttentaion();
            }

            @Override
            public void onMaxCreditChanged(int fromValue, int toValue) {
            }

            @Override
            public void onInceficientChips(int chipsAmount) {
            }

            @Override
            public void onCanHitUpdated(boolean canHit) {
                // This handler and the next four simply mirror the model's allowed actions in the
                // buttons' enabled state.
                mBtnHit.setEnabled(canHit);
            }

            @Override
            public void onCanStandUpdated(boolean canStand) {
                mBtnStand.setEnabled(canStand);
            }

            @Override
            public void onCanDoubleDownUpdated(boolean canDoubleDown) {
                mBtnDouble.setEnabled(canDoubleDown);
            }

            @Override
            public void onCanSurrenderUpdated(boolean canSurrender) {
                mBtnSurrender.setEnabled(canSurrender);
            }

            @Override
            public void onCanSplitUpdated(boolean canSplt) {
                mBtnSplit.setEnabled(canSplt);
            }

            @Override
            public void onCardsInLow(int cardsRemained, Runnable runAfterAction) {
                // The action runs immediately, so a low shoe gets no animation here.
                runAfterAction.run();
            }

            @Override
            public void onDealt(Card cpuCard1, Card cpuCard2, Card playerCard1, Card playerCard2,
                                boolean playerBlackjack) {
                mCpuHandView.setTextCardInfoVisibility(false);
            }

            @Override
            public void onDealerBeginReceiveCard(final Card card) {
                // The dealer's total is shown, then the drawn card is animated with a 500 delay.
                // The model records it through dealerReceiveCard only once it lands.
                mCpuHandView.setTextCardInfoVisibility(true);
                playIssueCardAnimation(CPU_CARDS_POS_Y, mCpuHandView, card,
                        new Runnable() {
                            @Override
                            public void run() {
                                mViewModel.dealerReceiveCard(card);
                            }
                        }, 500, 500);
            }

            @Override
            public void onDealerReceiveCard(Card card) {
                // The dealer's text shows the larger of its possible totals, as computed by
                // getGreaterSum.
                String value = String.valueOf(mViewModel.getGreaterSum(
                        mViewModel.getDealerCards()));
                mCpuHandView.setTextCardInfo(value);
            }

            @Override
            public void onDealerDrawOnStand() {
                mCpuHandView.showHand();
                FlurryUtil.logPlayerActionStand();
            }

            @Override
            public void onPlayerReceiveCard(int playerHandIndex, Card cardToPlayer,
                                            List<Integer> currentHandValues,
                                            Runnable runAfterAction) {
                // After each player card, the total is refreshed with its alternatives shown, then
                // the model's follow-up runs if one was given.
                updatePlayerValueText(playerHandIndex, true);
                if (runAfterAction != null) {
                    runAfterAction.run();
                }
            }

            @Override
            public void onPlayerBlackJack() {
                mCpuHandView.setAlignHorizontalCenter(true);
            }

            @Override
            public void onDealerBlackJack() {
                mCpuHandView.setTextCardInfo(IntlStrings.BLACK_JACK);
            }

            @Override
            public void onDealerBust() {
                mCpuHandView.setTextCardInfo(IntlStrings.BUST);
            }

            @Override
            public void onPlayerStand() {
                // On stand, only one total is shown for the current hand.
                updatePlayerValueText(mViewModel.getCurrentUserPlayerHandIndex(), false);
            }

            @Override
            public void onSplitted() {
                // After a split, both hands show their totals, and a hit card is dealt to the
                // current hand at once, so it has two cards.
                updatePlayerValueText(0, true);
                updatePlayerValueText(1, true);
                final Card card = mViewModel.prepareHitCard();
                playIssueCardAnimation(PLAYER_CARDS_POS_Y, mPlayerHandViews.get(
                        mViewModel.getCurrentUserPlayerHandIndex()), card,
                        new Runnable() {
                            @Override
                            public void run() {
                                mViewModel.hitCurrentHand(card);
                            }
                        });
                FlurryUtil.logPlayerActionSplit();
            }

            // Moves play to the other split hand. The two hand groups swap x positions over 800
            // while the centre alignment moves to hand 1. When the swap ends, hand 0 folds up, and
            // a hit card is dealt to the now-current hand.
            @Override
            public void onSwapSplits() {
                mSoundSwapCards.play();
                final float splitHandX = mPlayerHandViews.get(1).getRootActor().x;
                final float mainHandX = mPlayerHandViews.get(0).getRootActor().x;

                mPlayerHandViews.get(0).setAlignHorizontalCenter(false);
                mPlayerHandViews.get(1).setAlignHorizontalCenter(true);

                Timeline.createSequence()
                        .beginParallel()
                        .push(Tween.to(mPlayerHandViews.get(1).getRootActor(), BaseGroup.TWEEN_X, 800)
                                .target(mainHandX)
                                .ease(TweenEquations.easeOutSine))
                        .push(Tween.to(mPlayerHandViews.get(0).getRootActor(), BaseGroup.TWEEN_X, 800)
                                .target(splitHandX)
                                .ease(TweenEquations.easeOutSine))
                        .end()
                        .start(mTweenManager)
                        .setCallback(new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                mPlayerHandViews.get(0).foldUp(new Runnable() {
                                    @Override
                                    public void run() {
                                        final Card card = mViewModel.prepareHitCard();
                                        playIssueCardAnimation(PLAYER_CARDS_POS_Y, mPlayerHandViews.get(
                                                        mViewModel.getCurrentUserPlayerHandIndex()), card,
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        mViewModel.hitCurrentHand(card);
                                                    }
                                                });
                                    }
                                });
                            }
                        });
                FlurryUtil.logPlayerActionSplit();
            }

            @Override
            public void onSurrender() {
                FlurryUtil.logPlayerActionSurrender();
            }

            @Override
            public void onStartHandoutChip(int handIndex, int chipValue, boolean needPlaySound) {
                // The model asks for a chip to be placed without a click; the chip is not added to
                // the locked chips.
                addChip(handIndex, chipValue, needPlaySound);
            }

            @Override
            public void onShowFacebookAward(boolean isDailyPost) {
                // Shows the loading overlay behind the chosen award dialog, then centres the
                // dialog on the table. The post callbacks or the decline actions remove the
                // overlay.
                showLoading();

                if (isDailyPost) {
                    mAwardViewDailyFacebookPost.getRootActor().x =
                            -mAwardViewDailyFacebookPost.getWidth() / 2;
                    mAwardViewDailyFacebookPost.getRootActor().y =
                            -mAwardViewDailyFacebookPost.getHeight() / 2;
                    mGroup.addActor(mAwardViewDailyFacebookPost.getRootActor());
                } else {
                    mAwardViewFirstFacebookPost.getRootActor().x =
                            -mAwardViewFirstFacebookPost.getWidth() / 2;
                    mAwardViewFirstFacebookPost.getRootActor().y =
                            -mAwardViewFirstFacebookPost.getHeight() / 2;
                    mGroup.addActor(mAwardViewFirstFacebookPost.getRootActor());
                }

            }

            @Override
            public void onShowBuyChips() {
                // The buy dialog is built on first use and reused afterwards. The loading overlay
                // stays up while the dialog or a purchase is pending, and onPurchased,
                // onPurchaseErrored, onPurchaseCancelled or the close action remove it.
                showLoading();
                if (mBuyChipsView == null) {
                    BuyChipsItemCallback buyChipsCallback = new BuyChipsItemCallback() {
                    };

                    List<BuyChipsItemViewModel> buyChipsItemsViewModels = new ArrayList<BuyChipsItemViewModel>();
                    // Each item closes the dialog, starts the purchase of its billing id, and logs
                    // that id. Chips and price are display values; the credited amount comes from
                    // onPurchased.
                    BuyChipsItemViewModel buyChipsItemViewModel = new BuyChipsItemViewModel(buyChipsCallback) {
                        @Override
                        public void buy() {
                            mBuyChipsView.getRootActor().remove();
                            mBuyChipsInterface.buy(AppConst.BILLING_ID_CHIPS_10K);
                            FlurryUtil.logBuyChips(AppConst.BILLING_ID_CHIPS_10K);
                        }
                    };
                    buyChipsItemsViewModels.add(buyChipsItemViewModel);
                    buyChipsItemViewModel.setChips(10000);
                    buyChipsItemViewModel.setPrice(0.99f);
                    buyChipsItemViewModel = new BuyChipsItemViewModel(buyChipsCallback) {
                        @Override
                        public void buy() {
                            mBuyChipsView.getRootActor().remove();
                            mBuyChipsInterface.buy(AppConst.BILLING_ID_CHIPS_20K);
                            FlurryUtil.logBuyChips(AppConst.BILLING_ID_CHIPS_20K);
                        }
                    };
                    buyChipsItemViewModel.setChips(20000);
                    buyChipsItemViewModel.setPrice(1.49f);
                    buyChipsItemsViewModels.add(buyChipsItemViewModel);
                    buyChipsItemViewModel = new BuyChipsItemViewModel(buyChipsCallback) {
                        @Override
                        public void buy() {
                            mBuyChipsView.getRootActor().remove();
                            mBuyChipsInterface.buy(AppConst.BILLING_ID_CHIPS_50K);
                            FlurryUtil.logBuyChips(AppConst.BILLING_ID_CHIPS_50K);
                        }
                    };
                    buyChipsItemViewModel.setChips(50000);
                    buyChipsItemViewModel.setPrice(2.99f);
                    buyChipsItemsViewModels.add(buyChipsItemViewModel);
                    buyChipsItemViewModel = new BuyChipsItemViewModel(buyChipsCallback) {
                        @Override
                        public void buy() {
                            mBuyChipsView.getRootActor().remove();
                            mBuyChipsInterface.buy(AppConst.BILLING_ID_CHIPS_100K);
                            FlurryUtil.logBuyChips(AppConst.BILLING_ID_CHIPS_100K);
                        }
                    };
                    buyChipsItemViewModel.setChips(100000);
                    buyChipsItemViewModel.setPrice(4.99f);
                    buyChipsItemsViewModels.add(buyChipsItemViewModel);
                    buyChipsItemViewModel = new BuyChipsItemViewModel(buyChipsCallback) {
                        @Override
                        public void buy() {
                            mBuyChipsView.getRootActor().remove();
                            mBuyChipsInterface.buy(AppConst.BILLING_ID_CHIPS_1M);
                            FlurryUtil.logBuyChips(AppConst.BILLING_ID_CHIPS_1M);
                        }
                    };
                    buyChipsItemViewModel.setChips(1000000);
                    buyChipsItemViewModel.setPrice(9.99f);
                    buyChipsItemsViewModels.add(buyChipsItemViewModel);

                    mBuyChipsView = new BuyChipsView(mAssetManager, mFontBuyItemDescr,
                            buyChipsItemsViewModels, new Runnable() {
                        @Override
                        public void run() {
                            mBuyChipsView.getRootActor().remove();
                            hideLoading();
                        }
                    });
                }

                // The cached dialog is attached again on each request.
                mGroup.addActor(mBuyChipsView.getRootActor());
            }
        });
    }

    @Override
    public void onPurchased(String item) {
        hideLoading();

        mBuyChipsView.getRootActor().remove();
        Gdx.app.log("Billing", "Bought item:" + item);

        if (item.equals(AppConst.BILLING_ID_CHIPS_10K)) {
            mChipsView.alterChipsAmout(10000);
        } else if (item.equals(AppConst.BILLING_ID_CHIPS_20K)) {
            mChipsView.alterChipsAmout(20000);
        } else if (item.equals(AppConst.BILLING_ID_CHIPS_50K)) {
            mChipsView.alterChipsAmout(50000);
        } else if (item.equals(AppConst.BILLING_ID_CHIPS_100K)) {
            mChipsView.alterChipsAmout(100000);
        } else if (item.equals(AppConst.BILLING_ID_CHIPS_1M)) {
            mChipsView.alterChipsAmout(1000000);
        }
    }

    @Override
    public void onPurchaseErrored(String message) {
        hideLoading();
    }

    @Override
    public void onPurchaseCancelled(String message) {
        hideLoading();
    }

    /**
     * Shows the overlay with its spinner.
     */
    private void showLoading() {
        showLoading(true);
    }

    /**
     * Adds the overlay above everything already in mGroup and marks a dialog as open for the back
     * key.
     */
    private void showLoading(boolean showSpinner) {
        mGroup.addActor(mLoadingView.getRootActor());
        mLoadingView.setSpinnerVisibility(showSpinner);
        hasDialogIsShowing = true;
    }

    /**
     * Removes the overlay and clears the open-dialog flag.
     */
    private void hideLoading() {
        mLoadingView.getRootActor().remove();
        hasDialogIsShowing = false;
    }

    /**
     * The view is created on the first call only. Later calls return it unchanged, so the person
     * and yesAction passed then are not used.
     */
    private WelcomeBackView getWelcomeBackView(Person person, Runnable yesAction) {
        if (mWelcomeBackView == null) {
            mWelcomeBackView = new WelcomeBackView(mAssetManager, mFontCardInfo, person, yesAction);
        }
        return mWelcomeBackView;
    }

    /**
     * The overlay is shown without a spinner behind the centred welcome-back dialog, whose confirm
     * action removes both.
     */
    private void showWelcomBack(Person person) {
        showLoading(false);
        WelcomeBackView welcomback = getWelcomeBackView(person, new Runnable() {
            @Override
            public void run() {
                mWelcomeBackView.getRootActor().remove();
                hideLoading();
            }
        });
        Actor root = welcomback.getRootActor();
        root.x = -welcomback.getWidth() / 2;
        root.y = -welcomback.getHeight() / 2;
        mGroup.addActor(welcomback.getRootActor());
    }

    @Override
    public boolean onBackKeyPressed() {
        boolean res = hasDialogIsShowing;
        if (hasDialogIsShowing) {
            if (mAwardViewFirstFacebookPost != null) {
                mAwardViewFirstFacebookPost.getRootActor().remove();
            }
            if (mAwardViewDailyFacebookPost != null) {
                mAwardViewDailyFacebookPost.getRootActor().remove();
            }
            if (mWelcomeBackView != null) {
                mWelcomeBackView.getRootActor().remove();
            }
            if (mBuyChipsView != null) {
                mBuyChipsView.getRootActor().remove();
            }
            hideLoading();
        }

        return res;
    }
}
