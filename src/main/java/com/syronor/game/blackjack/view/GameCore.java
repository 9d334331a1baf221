/*
 * libGDX Game that boots the app: create builds the cameras, shows a splash screen, opens the
 * game-state preferences and starts a thread that queues the texture atlas and sounds. Each frame
 * render polls the asset manager, and once the loader thread has flagged completion and loading
 * ends it swaps in the main screen, shows ads and disposes the splash. pause saves player and game
 * state through saveStates, which writes JSON to preferences and, for a player with a server id,
 * pushes the blackjack info to the server on a background thread. Purchase results and back-key
 * presses go to the main screen once it exists.
 */
package com.syronor.game.blackjack.view;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.elrolix.api.client.PersonBlackjackInfoApi;
import com.elrolix.api.client.exceptions.UpdateException;
import com.elrolix.api.entities.InfoBlackjack;
import com.elrolix.api.entities.Person;
import com.syronor.game.blackjack.view.mainscreen.BackKeyObserver;
import com.syronor.game.blackjack.view.screens.MainScreen;
import com.syronor.game.blackjack.view.screens.MappingUtil;
import com.syronor.game.blackjack.view.screens.SplashScreen;
import com.syronor.libs.gdx.camera.Perspective2DCamera;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;

public class GameCore extends Game implements BuyChipsResponse, BackKeyObserver {
    /**
     * Static so other code can reach it through getFacebookHandler without a GameCore reference;
     * each constructor call overwrites it.
     */
    private static FacebookHandler sFacebookHandler;
    /**
     * Also set by the constructor; saveStates' server thread builds its API client from it via
     * getHttpClient.
     */
    private static HttpClient sHttpClient;

    private final AdmobHandler mAdmobHandler;
    private final BuyChipsInterface mBuyChipsInterface;
    private final String mLocaleCode;

    private MainScreen mMainScreen;
    private SplashScreen mSplashScreen;
    /**
     * Filled with load requests on the loader thread and polled with update() on the render
     * thread; handed to MainScreen when loading ends.
     */
    public LocalizedAssetManager mAssetManager;

    /**
     * Built in setupCamera during create; the static getters return null before that.
     */
    private static Perspective2DCamera sMainCamera;
    private static Camera sHudCamera;

    /**
     * Assigned in create; saveStates writes through it, so it must not run before create.
     */
    public static Preferences sPreferencesGameState;

    /**
     * Volatile because the loader thread writes it and the render thread reads it.
     */
    private volatile boolean mMainScreenStarted = false;
    /**
     * Start of the splash, compared against SPLASH_DURATION in render.
     */
    private long mStartedTime;
    /**
     * Keeps render from building the main screen more than once.
     */
    private boolean mGameLoaded = false;

    public GameCore(String localeCode, HttpClient httpClient, AdmobHandler admob,
                    FacebookHandler facebookHandler, BuyChipsInterface buyChipsInterface) {
        mLocaleCode = localeCode;
        mAdmobHandler = admob;
        sHttpClient = httpClient;
        sFacebookHandler = facebookHandler;
        mBuyChipsInterface = buyChipsInterface;
    }
    @Override
    public void create() {
        // Debug level is needed for the Gdx.app.debug camera messages in setupCamera to appear.
        Gdx.app.setLogLevel(Application.LOG_DEBUG);

        //setup main camera
        setupCamera();

        // update the camera so the change in postion is reflected
        // and picked up by the rendering code
        sMainCamera.update(true);

        //loading screen
        mAssetManager = new LocalizedAssetManager();
        // The splash gets its own LocalizedAssetManager instance, separate from mAssetManager that
        // the main screen later receives.
        mSplashScreen = new SplashScreen(new LocalizedAssetManager());
        setScreen(mSplashScreen);
        mStartedTime = System.currentTimeMillis();

        sPreferencesGameState = Gdx.app.getPreferences(AppConst.PREFERENCE_NAME_GAME_STATE);

        // start loading assets in the background
        new Thread(new Runnable() {
            public void run() {
                mAssetManager.loadTextureAtlas("main pack");
                //sounds
                mAssetManager.loadSound("turn_card.ogg");

                // Queues issue_card0.ogg through issue_card3.ogg.
                for (int i = 0; i < 4; i++) {
                    mAssetManager.loadSound("issue_card" + i + ".ogg");
                }

                mAssetManager.loadSound("handout_chip.ogg");
                mAssetManager.loadSound("win_chips.ogg");
                mAssetManager.loadSound("lose_chips.ogg");
                mAssetManager.loadSound("move_chips.ogg");
                mAssetManager.loadSound("swap_card.ogg");
                mAssetManager.loadSound("lock.ogg");
                mAssetManager.loadSound("unlock.ogg");

                // Set only after every load request is queued, so render never treats a
                // half-filled queue as finished.
                mMainScreenStarted = true;
            }
        }).start();
    }

    @Override
    public void render() {
        super.render();
        // The flag is checked first so update() is not polled before all requests are queued;
        // update() then runs every frame, even after the switch, because it comes before the
        // mGameLoaded test. With SPLASH_DURATION 0 the time test passes once at least one
        // millisecond has elapsed.
        if(mMainScreenStarted
            && mAssetManager.update()
            && !mGameLoaded
            && ((System.currentTimeMillis() - mStartedTime) > AppConst.SPLASH_DURATION)) {

            // Order matters: the main screen is shown before the splash is disposed, and
            // mGameLoaded is set so the next frame skips this block.
            mMainScreen = new MainScreen(mAssetManager, mBuyChipsInterface);
            setScreen(mMainScreen);
            mAdmobHandler.showAds();
            mGameLoaded = true;
            mSplashScreen.dispose();
        }
    }

    @Override
    public void resume() {
        super.resume();
    }

    @Override
    public void pause() {
        super.pause();
        // saveStates reads through mMainScreen, so nothing is saved while the splash is still up.
        if (mMainScreen != null) {
            saveStates();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Disposes whichever screen is current at exit.
        if(mMainScreen != null) {
            mMainScreen.dispose();
        } else {
            // Once the main screen is up, render has already disposed the splash.
            mSplashScreen.dispose();
        }
    }

    public MainScreen getMainScreen() {
        return mMainScreen;
    }

    /**
     * Sets up a perspective camera for the table and an orthographic camera for the HUD, both
     * sized to the current screen.
     */
    protected void setupCamera() {
        sMainCamera = new Perspective2DCamera(
                Gdx.graphics.getWidth(), Gdx.graphics.getHeight()
        );
        sMainCamera.far = 10000;

        // place the camera so that half the base screen width fits the half opening
        float z = (AppConst.BASE_SCREEN_WIDTH / 2f) / sMainCamera.getTanHalfOpen();
        // Example: if getTanHalfOpen returned 1, z would be 360 / 1 = 360, so the 720-unit base
        // width spans the view at the z = 0 plane.
        sMainCamera.setPosition(0, 0, z);
        sMainCamera.lookAt(0, 0, 0);

        // The HUD camera uses screen pixel sizes, so its content does not scale with
        // BASE_SCREEN_WIDTH.
        sHudCamera = new OrthographicCamera(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());

        Gdx.app.debug(GameCore.class.getSimpleName(), "Main camera intialized postion at (0, 0, " + String.valueOf(z) + ").");
        Gdx.app.debug(GameCore.class.getSimpleName(), "xy plane screen z:" + sMainCamera.getXyPlaneScreenZ());
    }

    public static Perspective2DCamera getMainCamera() {
        return sMainCamera;
    }

    public static Camera getHudCamera() {
        return sHudCamera;
    }

    public static FacebookHandler getFacebookHandler() {
        return sFacebookHandler;
    }

    public static HttpClient getHttpClient() {
        return sHttpClient;
    }

    /**
     * Persists the player and game state as JSON in preferences, then, only for a player with a
     * server id, sends the blackjack info to the server on a new thread. A bet lying on the table
     * between rounds is counted into the saved chips and then taken off again.
     */
    public void saveStates() {
        try {
            // Uses the first InfoBlackjack of the person; an empty collection throws
            // NoSuchElementException, which the IOException handler below does not catch.
            final InfoBlackjack bj = mMainScreen.getGameTableView().getUserViewModel().getPerson().getInfoBlackjacks().iterator().next();
            final int betOnTable = mMainScreen.getGameTableView().getViewModel().getBetOnTable();

            //Add back bet chips on the table before save
            if (!mMainScreen.getGameTableView().getViewModel().isGamePlaying()) {
                // Between rounds the bet still counts as the player's chips: with 1000 chips and
                // 200 on the table, 1200 is saved and the in-memory balance returns to 1000
                // afterwards.
                bj.setChips(bj.getChips() + betOnTable);
            }

            // The person is serialized after the bet is added back, so the stored JSON holds the
            // higher balance.
            String userJson = MappingUtil.sObjectMapper.
                    writeValueAsString(mMainScreen.getGameTableView().getUserViewModel().getPerson());

            sPreferencesGameState.putString(AppConst.PREFERENCE_KEY_USER_DATA, userJson);

            String stateJson = MappingUtil.sObjectMapper.
                    writeValueAsString(mMainScreen.getGameTableView().getViewModel().getGameState());
            sPreferencesGameState.putString(AppConst.PREFERENCE_KEY_GAME_STATE, stateJson);

            // Both putString calls are written to storage only by this flush.
            sPreferencesGameState.flush();

            Person personInfo = mMainScreen.getGameTableView().getUserViewModel().getPerson();
            if (personInfo != null) {
                if (personInfo.getId() != null) {
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            PersonBlackjackInfoApi bjApi = new PersonBlackjackInfoApi(getHttpClient());
                            try {
                                if (bj.getId() == null) {
                                    //If id is not present then create the resource on the server
                                    long bjId = bjApi.addBlackjackInfo(bj);
                                    // The id returned by the server is stored on the object, so
                                    // the next save takes the update branch instead of adding a
                                    // second record.
                                    bj.setId(bjId);
                                    Gdx.app.log(GameCore.class.getSimpleName(), "Blackjack info added for person " + bj.getPersonId()
                                            + " to server. bj.chips=" + bj.getChips());
                                } else {
                                    bjApi.updateBlackjackInfo(bj);
                                    Gdx.app.log(GameCore.class.getSimpleName(), "Blackjack info updated to server. bj.chips=" + bj.getChips());
                                }
                            } catch (UpdateException e) {
                                // Server failures are only logged; the local save has already been
                                // flushed.
                                Gdx.app.error(GameCore.class.getSimpleName(), e.getMessage(), e);
                            } catch (ClientProtocolException e) {
                                Gdx.app.error(GameCore.class.getSimpleName(), e.getMessage(), e);
                            } catch (IOException e) {
                                Gdx.app.error(GameCore.class.getSimpleName(), e.getMessage(), e);
                            } finally {
                                //Deduct bet chips again for continuing the current screen
                                if (!mMainScreen.getGameTableView().getViewModel().isGamePlaying()) {
                                    // Runs in finally, so the bet is taken off again whether the
                                    // server call succeeded or failed.
                                    bj.setChips(bj.getChips() - betOnTable);
                                }
                            }
                        }
                    });
                    t.start();
                } else {
                    //Deduct bet chips again for continuing the current screen
                    if (!mMainScreen.getGameTableView().getViewModel().isGamePlaying()) {
                        // A person without an id is never sent to the server, so the bet is taken
                        // off at once on this thread.
                        bj.setChips(bj.getChips() - betOnTable);
                    }
                    Gdx.app.log(GameCore.class.getSimpleName(), "Blackjack info saved locally only.");
                }
            }
        } catch (IOException e) {
            // Thrown by JSON writing; if the second write fails, the first value is put but not
            // flushed here.
            Gdx.app.error(getClass().getSimpleName(), e.getMessage(), e);
        }
    }

    @Override
    public void onPurchased(String productId) {
        // Purchase results that arrive before the main screen exists are dropped.
        if(mMainScreen != null) {
            mMainScreen.onPurchased(productId);
        }
    }

    @Override
    public void onPurchaseCancelled(String productId) {
        if(mMainScreen != null) {
            mMainScreen.onPurchaseCancelled(productId);
        }
    }

    @Override
    public void onPurchaseErrored(String error) {
        if(mMainScreen != null) {
            mMainScreen.onPurchaseErrored(error);
        }
    }

    @Override
    public boolean onBackKeyPressed() {
        if(mMainScreen != null) {
            // Before the main screen exists the key is reported as not handled.
            return mMainScreen.onBackKeyPressed();
        } else {
            return false;
        }
    }
}
