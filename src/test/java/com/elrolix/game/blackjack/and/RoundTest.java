package com.elrolix.game.blackjack.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.syronor.game.blackjack.model.Card;
import com.syronor.game.blackjack.view.mainscreen.AwardView;
import com.syronor.game.blackjack.view.mainscreen.ChipsView;
import com.syronor.game.blackjack.view.mainscreen.PlayerHandView;
import com.syronor.game.blackjack.view.mainscreen.PrizeView;
import com.syronor.game.blackjack.viewmodel.CardShoeViewModel;
import com.syronor.game.blackjack.viewmodel.ChipsViewModel;
import com.syronor.game.blackjack.viewmodel.PlayerHandViewModel;
import com.syronor.game.blackjack.viewmodel.PlayerHandViewModel.HandState;
import com.syronor.game.blackjack.viewmodel.PrizeViewModel;
import com.syronor.game.blackjack.viewmodel.SingleGameTableViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedList;
import java.util.List;

/**
 * Betting, a played round and the prize target through the game view, and the back key.
 */
@RunWith(GameTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class RoundTest {
    private GameHarness mGame;
    private ChipsViewModel mChips;
    private SingleGameTableViewModel mTable;

    @Before
    public void start() throws Exception {
        mGame = new GameHarness();
        mChips = mGame.<ChipsView>view("mChipsView").getViewModel();
        mTable = mGame.table().getViewModel();
    }

    @After
    public void finish() {
        mGame.finish();
    }

    private void waitUntilDealButtonShows() {
        mGame.waitUntil("the deal button shows", new GameHarness.Condition() {
            @Override
            public boolean holds() {
                // The condition alone is not enough; the run afterwards lets the button's showing
                // finish before it is tapped.
                return mGame.<Actor>view("mBtnDeal").visible;
            }
        });
        mGame.run(1000);
    }

    /**
     * Puts the cards on top of the table's shoe, the first on top, waits for the deal button and
     * deals: dealer up, dealer hole, player, player, then the hits and the dealer's draws.
     */
    private void deal(int... values) {
        // The shoe's private list is changed in place, so the next deal takes these cards.
        CardShoeViewModel shoe = ReflectionHelpers.getField(mTable, "mCardShoeViewModel");
        LinkedList<Card> cards = ReflectionHelpers.getField(shoe, "mCards");
        // Adding to the front from the last value back leaves values[0] on top.
        for (int i = values.length - 1; i >= 0; i--) {
            cards.addFirst(new Card(Card.Suit.SPADE, values[i]));
        }
        waitUntilDealButtonShows();
        mGame.tap("mBtnDeal");
        // A round can also end at the deal, for example with a blackjack; the wait below accepts
        // that too.
        waitUntilCanStand(0);
    }

    private void waitUntilCanStand(final int handIndex) {
        mGame.waitUntil("hand " + handIndex + " can stand", new GameHarness.Condition() {
            @Override
            public boolean holds() {
                // The round being over counts as done, so a hand that never gets to stand does not
                // hang the wait.
                return !mTable.isGamePlaying()
                        || mTable.getCurrentUserPlayerHandIndex() == handIndex && mTable.canStand();
            }
        });
    }

    /**
     * Waits for the round's end, taps the table to settle it and checks the balance once the
     * locked bet of 100 is placed again.
     */
    private void settle(int expectedChips) {
        final PlayerHandViewModel hand = mGame.<List<PlayerHandView>>view("mPlayerHandViews").get(0).getViewModel();
        mGame.waitUntil("the round ends", new GameHarness.Condition() {
            @Override
            public boolean holds() {
                // UNRESOLVE means the hand's outcome is not set yet, even after play has stopped.
                return !mTable.isGamePlaying() && hand.getHandState() != HandState.UNRESOLVE;
            }
        });
        mGame.run(1000);
        // A tap on the table settles the round and starts the next one.
        mGame.tapAt(-300, 50);
        mGame.waitUntil("the next round starts", new GameHarness.Condition() {
            @Override
            public boolean holds() {
                // NOT_PLAYING only returns once the next round has begun and the locked bet of 100
                // is placed again.
                return hand.getHandState() == HandState.NOT_PLAYING;
            }
        });
        mGame.run(1000);
        assertEquals(expectedChips, mChips.getChipsAmount());
        assertEquals(100, mTable.getBetOnTable());
    }

    @Test
    public void roundsPayOutAndTheLockedBetIsPlacedAgain() {
        // A prize counts as showing, so no prize target adds chips between the rounds.
        ReflectionHelpers.setField(mTable, "mIsShowingPrize", true);
        mGame.tap("mBetChip100");
        // The balance starts at 3000, and 3000 - 100 = 2900.
        assertEquals(2900, mChips.getChipsAmount());

        // Double down: 5 + 6 + 9 beats the dealer's 12, who draws a 5 and stops at 17.
        deal(10, 2, 5, 6, 9, 5);
        mGame.tap("mBtnDouble");
        // The double adds 100 (2800), the win of a 200 bet pays 400 (3200), and the locked bet
        // takes 100 (3100).
        settle(3100);

        // Surrender gives back half the bet.
        deal(10, 7, 10, 6);
        mGame.tap("mBtnSurrender");
        // 3100 + 50 - 100 = 3050.
        settle(3050);

        // Blackjack pays 3:2.
        deal(10, 7, 1, 13);
        // 3050 + 100 + 150 - 100 = 3200.
        settle(3200);

        // Split eights against 18: the first hand hits to 21, which stands by itself, and wins;
        // the second stands on 17 and loses.
        deal(10, 8, 8, 8, 3, 10, 9);
        mGame.tap("mBtnSplit");
        waitUntilCanStand(0);
        mGame.tap("mBtnHit");
        waitUntilCanStand(1);
        mGame.tap("mBtnStand");
        // The split costs 100 (3100), the winning hand pays 200 (3300), and the next bet takes 100
        // (3200).
        settle(3200);

        // Push: 18 against 18 gives the bet back.
        deal(10, 8, 10, 8);
        mGame.tap("mBtnStand");
        // 3200 + 100 - 100 = 3200.
        settle(3200);
    }

    @Test
    public void doubleBetsThenTakeTheBetBack() {
        mGame.tap("mBetChip20");
        mGame.tap("mBetChip5");
        waitUntilDealButtonShows();
        mGame.tap("mBtnDoubleBetChips");
        mGame.run(2000);
        assertEquals(50, mTable.getBetOnTable());
        // 20 + 5 doubled is 50, and 3000 - 50 = 2950.
        assertEquals(2950, mChips.getChipsAmount());

        // Tapping the bet stack takes the whole bet back.
        PlayerHandView hand = mGame.<List<PlayerHandView>>view("mPlayerHandViews").get(0);
        mGame.tap(ReflectionHelpers.<List<Actor>>getField(hand, "mChipActors").get(0));
        mGame.run(2000);
        assertEquals(3000, mChips.getChipsAmount());
        // With no bet on the table there is nothing to deal.
        assertFalse(mGame.<Actor>view("mBtnDeal").visible);
    }

    @Test
    public void backKeyClosesTheAwardDialogThenLeaves() {
        // Betting more than the balance offers the first-post award.
        for (int i = 0; i < 31; i++) {
            mGame.tap("mBetChip100");
        }
        assertEquals(0, mChips.getChipsAmount());
        Actor award = mGame.<AwardView>view("mAwardViewFirstFacebookPost").getRootActor();
        assertTrue(award.parent != null);

        // The first back press only closes the dialog; the second one finishes the activity.
        mGame.activity.onBackPressed();
        assertNull(award.parent);
        assertFalse(mGame.activity.isFinishing());

        mGame.activity.onBackPressed();
        assertTrue(mGame.activity.isFinishing());
    }

    @Test
    public void prizeTargetReachedAddsThePrizeMissedHidesIt() {
        PrizeViewModel prize = mGame.view("mPrizeViewModel");
        final Actor prizeView = mGame.<PrizeView>view("mPrizeView").getRootActor();
        PlayerHandViewModel hand = mGame.<List<PlayerHandView>>view("mPlayerHandViews").get(0).getViewModel();

        prize.resetPrize(100, 50, 300, 1, 2);
        // A single win reaches this target.
        assertTrue(prizeView.visible);
        hand.setHandState(HandState.WIN_NORMAL);
        mGame.waitUntil("the prize is added", new GameHarness.Condition() {
            @Override
            public boolean holds() {
                // 3000 plus the prize gives 3100.
                return mChips.getChipsAmount() == 3100;
            }
        });
        assertFalse(prizeView.visible);

        // Two wins are out of reach in the one game left after a loss.
        prize.resetPrize(100, 50, 300, 2, 2);
        assertTrue(prizeView.visible);
        hand.setHandState(HandState.LOSE_NORMAL);
        assertFalse(prizeView.visible);
        // Gives any delayed prize work time to run; the balance must stay at 3100.
        mGame.run(3000);
        assertEquals(3100, mChips.getChipsAmount());
    }
}
