/*
 * Android activity that builds the game in onCreate and then relays between the platform and it.
 * onCreate must run first: it creates the billing service, the HTTP client and the locale code,
 * and links the Facebook handler and GameCore to each other. Ad changes and purchase requests are
 * moved onto the UI thread, and purchase results are posted back to the game's thread through
 * Gdx.app.postRunnable. Analytics sessions follow onStart and onStop.
 */
package com.elrolix.game.blackjack.and;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.android.vending.billing.BillingService;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.elrolix.game.blackjack.and.billing.Security;
import com.example.blackjack_and_lib.R;
import com.flurry.android.FlurryAgent;
import com.syronor.game.blackjack.view.AdmobHandler;
import com.syronor.game.blackjack.view.BuyChipsInterface;
import com.syronor.game.blackjack.view.FlurryUtil;
import com.syronor.game.blackjack.view.GameCore;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.HttpClients;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Hosts the game: shows it in the main layout beside the ad space, buys chips through Google Play
 * billing and hands the Facebook results and the back key to the game.
 */
public class BaseGooglePlayActivity extends AndroidApplication implements AdmobHandler, BuyChipsInterface {
    private GameCore mGameCore;
    private FacebookHandlerImpl mFacebookHandler;
    private BillingService mBillingService;
    private View mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        mAdView = findViewById(R.id.adView);

        mFacebookHandler = new FacebookHandlerImpl(this);
        mBillingService = new BillingService();
        // One pooled client serves the game's threads.
        HttpClient httpClient = HttpClients.createDefault();

        Locale locale = Locale.getDefault();
        // The code is the language alone when the country is empty, for example "en", and "en-US"
        // when both are set.
        String localeCode = locale.getCountry().length() > 0
                ? locale.getLanguage() + "-" + locale.getCountry() : locale.getLanguage();
        mGameCore = new GameCore(localeCode, httpClient, this, mFacebookHandler, this);
        // Closes the two-way link: GameCore takes the handler in its constructor, so the handler
        // can only be given the core afterwards.
        mFacebookHandler.setGameCore(mGameCore);

        View gameView = initializeForView(mGameCore, false);
        ((ViewGroup) findViewById(R.id.root)).addView(gameView);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, FlurryUtil.FLURRY_APP_ID);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FlurryAgent.onEndSession(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mFacebookHandler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The game sees the key first; only when it returns false does the activity handle the key
        // as usual, which can close it.
        if (!mGameCore.onBackKeyPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void showAds() {
        setAdsVisibility(View.VISIBLE);
    }

    @Override
    public void hideAds() {
        setAdsVisibility(View.GONE);
    }

    /**
     * The game may call showAds or hideAds from its own thread, and Android views may only be
     * changed on the UI thread, so the change is posted there.
     */
    private void setAdsVisibility(final int visibility) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdView.setVisibility(visibility);
            }
        });
    }

    @Override
    public void buy(final String id) {
        // The purchase starts on the UI thread; results then reach GameCore through postRunnable
        // rather than directly from the listener.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBillingService.purchase(id, new BillingService.PurchaseListener() {
                    @Override
                    public void onPurchaseFinished(String productId, String signedData, String signature) {
                        handlePurchase(productId, signedData, signature);
                    }

                    @Override
                    public void onPurchaseCancelled(final String productId) {
                        FlurryUtil.logBuyChipsCancelled(productId);
                        // Posted so that GameCore hears of the cancel on the game's thread, not on
                        // the billing callback's thread.
                        Gdx.app.postRunnable(new Runnable() {
                            @Override
                            public void run() {
                                mGameCore.onPurchaseCancelled(productId);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Credits a purchase only when its signature verifies under the app's key and the signed data
     * names the product that was bought; anything else is reported as an error.
     */
    private void handlePurchase(final String productId, String signedData, String signature) {
        String error = null;
        // The signature is checked first, so the product id is only read from data that passed
        // verification.
        if (!Security.verifyPurchase(signedData, signature)) {
            error = "Purchase signature verification failed.";
        } else {
            try {
                // Refuses data that is validly signed but belongs to a different product than the
                // one this listener was told of.
                if (!productId.equals(new JSONObject(signedData).optString("productId"))) {
                    error = "Purchase is for another product.";
                }
            } catch (JSONException e) {
                error = "Purchase data unreadable: " + e.getMessage();
            }
        }

        // Copied into a final local so that the posted Runnable can read it.
        final String message = error;
        if (message != null) {
            Log.e(getClass().getSimpleName(), message);
        }
        // Exactly one of onPurchased or onPurchaseErrored reaches GameCore for each finished
        // purchase.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    mGameCore.onPurchased(productId);
                } else {
                    mGameCore.onPurchaseErrored(message);
                }
            }
        });
    }
}
