/*
 * Builds one table with a balance of 1000, a single hand and a poster that queues work in mUi
 * instead of running it. TableView records the table's events in mSeen and sets mFinished when a
 * round ends. play() restarts the table, bets 100, scripts the next cards in StackedShoe and
 * passes the dealt player cards to the hand, and hit() drives a single hit the same way. Steps the
 * table runs directly finish within the call. Dealer card flights run only when finishRound()
 * drains mUi. The tests check hand states, the action counters in mInfo, the award offer, the shoe
 * refill and RuleUtils' sums.
 */
package com.syronor.game.blackjack.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.elrolix.api.entities.InfoBlackjack;
import com.elrolix.api.entities.Person;
import com.syronor.game.blackjack.model.Card;
import com.syronor.game.blackjack.model.GameState;
import com.syronor.game.blackjack.model.utils.RuleUtils;
import com.syronor.game.blackjack.viewmodel.PlayerHandViewModel.HandState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

/**
 * The table's rules with its real view models, in the branches that the game's own tests
 * (RoundTest and the others played through MainActivity) do not reach. The test thread plays the
 * UI thread: the poster queues what it is given and the test runs it, and the test moves cards
 * and chips into the hand view models the way GameTableView does, with its animations (which end
 * later) run as queued work.
 */
public class SingleGameTableViewModelTest {
    /**
     * Holds the work posted by the table and the dealer's card flights. Only finishRound() runs
     * it.
     */
    private final LinkedBlockingQueue<Runnable> mUi = new LinkedBlockingQueue<Runnable>();
    private final StackedShoe mShoe = new StackedShoe();
    private final ChipsViewModel mChips = new ChipsViewModel();
    private final PrizeViewModel mPrize = new PrizeViewModel();
    private final GameState mState = new GameState();
    private final InfoBlackjack mInfo = new InfoBlackjack();
    private final List<PlayerHandViewModel> mHands = new ArrayList<PlayerHandViewModel>();
    private final List<String> mSeen = new ArrayList<String>();
    private SingleGameTableViewModel mTable;
    /**
     * Set by onGameFinish and cleared by play(), so it reports the current round only.
     */
    private boolean mFinished;

    /**
     * Deals the scripted cards first, then shuffled ones.
     */
    private static class StackedShoe extends CardShoeViewModel {
        /**
         * The scripted cards, taken from the front.
         */
        final LinkedList<Card> mNext = new LinkedList<Card>();

        @Override
        public Card issueCard() {
            // Once the script runs out, the real shoe deals.
            return mNext.isEmpty() ? super.issueCard() : mNext.removeFirst();
        }
    }

    /**
     * A hand that, like PlayerHandView, runs the follow-up once it has the card.
     */
    private static PlayerHandViewModel newHand() {
        PlayerHandViewModel hand = new PlayerHandViewModel();
        hand.registerEvent(new PlayerHandViewModelEvents() {
            public void onCardReviced(Card card, Runnable runAfterAction) {
                // play() passes a null follow-up with the first player card.
                if (runAfterAction != null) {
                    runAfterAction.run();
                }
            }
            public void onCardsCleared() {}
            public void onCardRemoved(Card card) {}
            public void onBetChipAdded(List<Integer> allBetChips, int chipAdded) {}
            public void onBetChipRemoved(List<Integer> allBetChips, int chipRemovedIndex) {}
            public void onBetChipsCleared() {}
            public void onStateUpdated(HandState oldState, HandState newState) {}
        });
        return hand;
    }

    @Before
    public void setUp() {
        Person person = new Person();
        mInfo.setChips(1000);
        person.getInfoBlackjacks().add(mInfo);
        UserViewModel user = new UserViewModel();
        user.setPerson(person);
        mChips.setChipsAmount(1000);
        mHands.add(newHand());
        // Posting only queues the runnable, so posted steps wait until finishRound() runs them.
        mTable = new SingleGameTableViewModel(mPrize, user, mState, new UiThreadPoster() {
            public void postRunnable(Runnable runnable) {
                mUi.add(runnable);
            }
        }, mChips, mShoe, mHands.get(0));
        mTable.registerEvent(new TableView());
    }

    /**
     * What GameTableView does on each event, without the drawing.
     */
    private class TableView implements SingleGameTableViewModelEvents {
        public void onCardsInLow(int totalCards, Runnable runAfterAction) {
            mSeen.add("low " + totalCards);
            // The low-shoe follow-up runs at once, so the refill happens inside the same prepare
            // call.
            runAfterAction.run();
        }
        public void onDealerBeginReceiveCard(final Card card) {
            // The dealer's card arrives only when the queue is drained. Rounds where the dealer
            // draws therefore need finishRound(), while rounds that end without a dealer draw
            // finish inside play() or hit().
            mUi.add(new Runnable() {
                public void run() {
                    sleep(50); // the card's flight
                    mTable.dealerReceiveCard(card);
                }
            });
        }
        public void onPlayerReceiveCard(int handIndex, Card card, List<Integer> sums, Runnable after) {
            if (after != null) {
                after.run();
            }
        }
        public void onSplitted() {}
        public void onSwapSplits() {}
        public void onStartHandoutChip(int targetHand, int chipValue, boolean shake) {
            // As on the table view, the chip lands in the hand before the table is told that it
            // was handed out.
            mHands.get(targetHand).addBetChip(chipValue);
            mTable.handOutChip(chipValue);
        }
        public void onGameFinish() {
            mFinished = true;
        }
        public void onDealerDrawOnStand() {
            mSeen.add("dealer draws");
        }
        public void onShowFacebookAward(boolean daily) {
            mSeen.add(daily ? "daily award" : "first-post award");
        }
        public void onShowBuyChips() {
            mSeen.add("buy chips");
        }
        public void onDealerBust() {
            mSeen.add("dealer bust");
        }
        public void onCanHitUpdated(boolean canHit) {}
        public void onCanDoubleDownUpdated(boolean canDoubleDown) {}
        public void onCanSplitUpdated(boolean canSplit) {}
        public void onCanStandUpdated(boolean canStand) {}
        public void onCanSurrenderUpdated(boolean canSurrender) {}
        public void onDealt(Card c1, Card c2, Card c3, Card c4, boolean insurance) {}
        public void onDealerReceiveCard(Card receivedCard) {}
        public void onDealerBlackJack() {}
        public void onPlayerStand() {}
        public void onPlayerBlackJack() {}
        public void onSurrender() {}
        public void onInceficientChips(int totalValeu) {}
        public void onRestarted() {}
        public void onMaxCreditChanged(int oldCredits, int newCredit) {}
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static List<Card> cards(int... values) {
        List<Card> cards = new ArrayList<Card>();
        for (int value : values) {
            cards.add(new Card(Card.Suit.HEART, value));
        }
        return cards;
    }

    /**
     * Restarts the table after a round, as a tap on it does, bets 100 and deals dealer up, dealer
     * hole, player, player; the cards after those are the ones hits and the dealer take.
     */
    private void play(int... values) {
        // Dealer cards are present only after a round has been dealt, so the first call skips the
        // restart.
        if (mTable.getDealerCards().size() > 0) {
            mTable.restart();
        }
        mFinished = false;
        mSeen.clear();
        // The bet is placed only if the check passes. The scripted rounds never take the 1000
        // chips below 100.
        if (mTable.checkHasEnoughChipsToBet(100, true)) {
            mHands.get(0).addBetChip(100);
            mTable.handOutChip(100);
        }
        // The script is queued before prepareDealCards takes the first four cards: dealer up,
        // dealer hole, player, player.
        mShoe.mNext.addAll(cards(values));
        final List<Card> dealt = mTable.prepareDealCards();
        mHands.get(0).receiveCard(dealt.get(2), null);
        // deal() runs only as the follow-up of the second player card, the same order in which the
        // hand view reports the cards.
        mHands.get(0).receiveCard(dealt.get(3), new Runnable() {
            public void run() {
                mTable.deal(dealt);
            }
        });
    }

    private void hit() {
        final Card card = mTable.prepareHitCard();
        // The card goes to whichever hand is current, and the table applies the hit in the
        // follow-up once the hand has the card.
        mHands.get(mTable.getCurrentUserPlayerHandIndex()).receiveCard(card, new Runnable() {
            public void run() {
                mTable.hitCurrentHand(card);
            }
        });
    }

    /**
     * Runs the queued UI work until the round ends, waiting at most ten seconds.
     */
    private void finishRound() throws InterruptedException {
        // poll waits for the time left until the deadline, and a null result means no work arrived
        // in time.
        long end = System.currentTimeMillis() + 10000;
        while (!mFinished) {
            Runnable next = mUi.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
            assertNotNull("the round did not finish", next);
            next.run();
        }
        // Every scripted card must be used, so a script that is too long also fails.
        assertTrue("unused scripted cards", mShoe.mNext.isEmpty());
    }

    @Test
    public void roundsThatEndWithoutTheDealerDrawing() {
        // The dealer's ace with a 12 is a blackjack against the player's 9 + 7 = 16, so the round
        // ends inside play() with a loss.
        play(1, 12, 9, 7);
        assertTrue(mFinished);
        assertEquals(HandState.LOSE_NORMAL, mHands.get(0).getHandState());

        // Both the dealer and the player have an ace with a ten-value card, so two blackjacks
        // push.
        play(1, 10, 11, 1);
        assertEquals(HandState.PUSH, mHands.get(0).getHandState());

        // A hit that busts ends the round at once.
        play(10, 7, 10, 6, 9);
        hit();
        assertTrue(mFinished);
        assertEquals(HandState.LOSE_BUST, mHands.get(0).getHandState());
        // The dealer keeps only the two dealt cards, because a bust ends the round before the
        // dealer plays.
        assertEquals(2, mTable.getDealerCards().size());
        assertFalse(mSeen.contains("dealer draws"));
        assertEquals(1, mInfo.getActionHits());
    }

    @Test
    public void dealerBustWins() throws InterruptedException {
        // The dealer's 10 + 2 = 12 draws the 4 to reach 16, then the 10 to reach 26, and that bust
        // beats the player's 18.
        play(10, 2, 10, 8, 4, 10);
        mTable.standCurrentHand();
        finishRound();
        assertTrue(mSeen.contains("dealer bust"));
        assertEquals(HandState.WIN_NORMAL, mHands.get(0).getHandState());
    }

    /**
     * Only the double counts in the stats, also when the card busts the hand.
     */
    @Test
    public void doubleDownThatBustsCountsOnlyTheDouble() {
        // The player's 10 + 5 = 15 doubles and draws the 9 to reach 24. The bet of 100 becomes
        // 200.
        play(10, 7, 10, 5, 9);
        final Card card = mTable.prepareDoubleDownCard();
        mHands.get(0).receiveCard(card, new Runnable() {
            public void run() {
                mTable.doubleDownCurrentHand(card);
            }
        });
        assertTrue(mFinished);
        assertEquals(HandState.LOSE_BUST, mHands.get(0).getHandState());
        assertEquals(200, mHands.get(0).getBet());
        assertEquals(1, mInfo.getActionDoubles());
        assertEquals(0, mInfo.getActionHits());
        assertEquals(0, mInfo.getActionStands());
    }

    @Test
    public void dailyAwardIsOfferedAgainAfterADay() {
        mState.setFirstFacebookPostDone(true);
        // 25 hours ago is more than a day, so the daily award is due again.
        mState.setLastDailyFacebookPostTime(new Date(System.currentTimeMillis() - 25 * 3600 * 1000L));
        // A bet of 1005 against 1000 chips is short, and because the first post is done only the
        // daily award is offered.
        assertFalse(mTable.checkHasEnoughChipsToBet(1005, true));
        assertEquals(Arrays.asList("daily award"), mSeen);
    }

    @Test
    public void lowShoeIsRefilled() {
        CardShoeViewModel shoe = new CardShoeViewModel();
        // A full real shoe and a fresh hand, so neither the script nor the hand from setUp is
        // involved.
        mTable = new SingleGameTableViewModel(mPrize, new UserViewModel(), mState, null, mChips,
                shoe, newHand());
        mTable.registerEvent(new TableView());
        assertEquals(4 * 52, shoe.getCardsCount());
        // 208 − 178 = 30 cards left, and no event fires yet. The next card leaves 29, which
        // triggers the low event and a refill to 208.
        for (int i = 0; i < 178; i++) {
            mTable.prepareHitCard();
        }
        assertEquals(30, shoe.getCardsCount());
        assertTrue(mSeen.isEmpty());
        mTable.prepareHitCard();
        assertEquals(Arrays.asList("low 29"), mSeen);
        assertEquals(4 * 52, shoe.getCardsCount());
    }

    /**
     * Only one ace counts as 11, and only while the total stays at 21 or under.
     */
    @Test
    public void possibleSumsCountOneAceAsElevenUpTo21() {
        // 10 + 1 + 1 = 12. Counting an ace as 11 would make 22, so 12 is the only sum. Likewise, 9
        // + 1 + 1 + 1 is only 12.
        assertEquals(Arrays.asList(12), RuleUtils.getPossibleSums(cards(10, 1, 1)));
        assertEquals(Arrays.asList(12), RuleUtils.getPossibleSums(cards(9, 1, 1, 1)));
        // 2 + 1 + 1 gives 4, or 14 with one ace counted as 11. Two aces as 11 would make 24.
        assertEquals(Arrays.asList(4, 14), RuleUtils.getPossibleSums(cards(2, 1, 1)));
    }
}
