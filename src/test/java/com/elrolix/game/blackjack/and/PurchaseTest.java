/*
 * Sets up a player who has 50 chips and has made both the first and today's daily post, then taps
 * the 100 chip so the shortage opens the buy-chips view with its five products. The failure cases
 * go through buy(), which starts one product's purchase, lets the game run and checks that the buy
 * view and loading overlay have closed. The success case calls the core's onPurchased directly,
 * one product id at a time, and skips the billing round trip.
 */
package com.elrolix.game.blackjack.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.BillingService;
import com.syronor.game.blackjack.view.AppConst;
import com.syronor.game.blackjack.view.LoadingOverlayView;
import com.syronor.game.blackjack.view.mainscreen.BuyChipsView;
import com.syronor.game.blackjack.view.mainscreen.ChipsView;
import com.syronor.game.blackjack.viewmodel.BuyChipsItemViewModel;
import com.syronor.game.blackjack.viewmodel.ChipsViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Buying chips: with the first post done and today's daily post made, a shortage offers the five
 * products; a purchase goes through the billing stand-in and is credited only once verified.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class PurchaseTest {
    private GameHarness mGame;
    private ChipsViewModel mChips;
    private BuyChipsView mBuyChipsView;
    private List<BuyChipsItemViewModel> mProducts;

    @Before
    public void openBuyChips() throws Exception {
        // These preferences are committed before GameHarness is constructed so the game reads them
        // when it starts. With the daily post time set to now, a shortage leads to buying chips
        // rather than to an award.
        GameHarness.preferences().edit()
                .putString(AppConst.PREFERENCE_KEY_USER_DATA, "{\"infoBlackjacks\":[{\"chips\":50}]}")
                .putString(AppConst.PREFERENCE_KEY_GAME_STATE, "{\"firstFacebookPostDone\":true,"
                        + "\"lastDailyFacebookPostTime\":" + System.currentTimeMillis() + "}")
                .commit();
        mGame = new GameHarness();
        mChips = mGame.<ChipsView>view("mChipsView").getViewModel();
        // A bet of 100 against a balance of 50 is the shortage that opens the buy-chips view.
        mGame.tap("mBetChip100");
        mBuyChipsView = mGame.view("mBuyChipsView");
        // A root actor with a parent is attached to the stage, which is how these tests tell that
        // a view is showing.
        assertTrue(mBuyChipsView.getRootActor().parent != null);
        // This is read from a private field, and its order must match both the chips array and the
        // id array in the last test.
        mProducts = ReflectionHelpers.getField(mBuyChipsView, "mBuyChipsItemsViewModels");
        assertEquals(5, mProducts.size());
    }

    @After
    public void finish() {
        mGame.finish();
    }

    private void buy(int product) {
        mProducts.get(product).buy();
        // Gives the game 100 ms to receive the billing answer and handle it before the closing
        // checks.
        mGame.run(100);
        assertNull(mBuyChipsView.getRootActor().parent);
        // The answer closes the overlay.
        assertNull(mGame.<LoadingOverlayView>view("mLoadingView").getRootActor().parent);
    }

    @Test
    public void storeDefaultCancelsAndCreditsNothing() {
        buy(0);
        assertEquals(50, mChips.getChipsAmount());
    }

    @Test
    public void reportedPurchaseFailingVerificationCreditsNothing() {
        // The queued report answers the next purchase, but its signature fails verification, so
        // the balance stays at 50.
        BillingService.reportNextPurchase("{\"productId\":\"chips_10k_1\",\"purchaseState\":0}", "c2lnbmF0dXJl");
        buy(0);
        assertEquals(50, mChips.getChipsAmount());
    }

    @Test
    public void verifiedPurchaseCreditsEachProductsChips() {
        // The expected balance builds up as 50, 10050, 30050, 80050, 180050 and finally 1180050.
        int[] chips = {10000, 20000, 50000, 100000, 1000000};
        int expected = 50;
        for (int i = 0; i < mProducts.size(); i++) {
            assertEquals(chips[i], mProducts.get(i).getChips());
            // The product ids are indexed by i in the same order as mProducts.
            mGame.core().onPurchased(new String[]{AppConst.BILLING_ID_CHIPS_10K, AppConst.BILLING_ID_CHIPS_20K,
                    AppConst.BILLING_ID_CHIPS_50K, AppConst.BILLING_ID_CHIPS_100K, AppConst.BILLING_ID_CHIPS_1M}[i]);
            expected += chips[i];
            assertEquals(expected, mChips.getChipsAmount());
        }
    }
}
