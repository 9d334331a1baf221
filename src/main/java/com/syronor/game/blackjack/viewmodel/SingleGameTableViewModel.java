/*
 * Runs one round of single-player blackjack against a dealer and reports every step to registered
 * listeners through the mEvents list inherited from ObservableObject. A round goes restart, then
 * prepareDealCards and deal, then hit, double down, split or surrender on up to two player hands.
 * Standing on the last hand starts a background thread that draws dealer cards one at a time
 * through the UI poster, after which each hand is settled. Around the rounds it keeps a four-deck
 * shoe, the chip balance and per-user action statistics. It also randomly starts prize targets
 * whose size comes from recent bets.
 */
package com.syronor.game.blackjack.viewmodel;

import com.elrolix.api.entities.InfoBlackjack;
import com.elrolix.api.entities.Person;
import com.syronor.game.blackjack.model.Card;
import com.syronor.game.blackjack.model.GameState;
import com.syronor.game.blackjack.viewmodel.PlayerHandViewModel.HandState;
import com.syronor.libs.mvvm.ObservableObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class SingleGameTableViewModel extends ObservableObject<SingleGameTableViewModelEvents> {
    /**
     * Milliseconds in 24 hours (86,400,000), which fits in int arithmetic; used to decide whether
     * a daily post award is available again.
     */
    private static final long ONE_DAY_MS = 24*60*60*1000;

    /**
     * The dealer keeps drawing while the greater hand sum is below this, so a soft 17 such as ace
     * plus six also stops the draw.
     */
    private static final int DELAER_STOP_VALUE = 17;
    /**
     * Chance, checked on each restart while no prize is active, that a new prize target is
     * started.
     */
    private static final float SHOW_PRIZE_RATE = 0.33f;

    private final UserViewModel mUserViewModel;
    /**
     * First InfoBlackjack entry of the current person, refreshed by the user listener; it may stay
     * null when the person has none.
     */
    private InfoBlackjack mBlackjack;
    private final ChipsViewModel mChipsViewModel;
    private final CardShoeViewModel mCardShoeViewModel;
    private final PrizeViewModel mPrizeViewModel;
    private GameState mGameState;
    /**
     * Player hands in play; index 0 is the original hand and index 1 exists only after a split.
     */
    private final List<PlayerHandViewModel> mUserPlayerHands;
    /**
     * Dealer cards, including the face-down hole card dealt in prepareDealCards.
     */
    private final List<Card> mCpuDealerHand;
    /**
     * Hand currently acted on; the shown code only sets it to 0 or 1.
     */
    private int mCurrentUserPlayerHandIndex = 0;
    private final UiThreadPoster mUiThreadPoster;

    /**
     * Registered on the first hand in the constructor and on a split hand in split; only
     * onStateUpdated reacts, feeding results into the prize target.
     */
    private final PlayerHandViewModelEvents mPlayerHandEvents = new PlayerHandViewModelEvents() {
        @Override
        public void onCardReviced(Card card, Runnable runAfterAction) {

        }

        @Override
        public void onCardRemoved(Card card) {

        }

        @Override
        public void onCardsCleared() {

        }

        @Override
        public void onBetChipAdded(List<Integer> betChipsBeforeAdding, int addedChipValue) {

        }

        @Override
        public void onBetChipRemoved(List<Integer> betChipsBeforeRemoving, int removedChipIndex) {

        }

        @Override
        public void onBetChipsCleared() {

        }

        @Override
        public void onStateUpdated(HandState lastState, HandState newState) {
            // Only the two win states count toward the prize target's required wins.
            if(newState == HandState.WIN_BLACKJACK || newState == HandState.WIN_NORMAL) {
                mPrizeViewModel.notifyPlayerWins();
            }

            // Every final state, including surrender, counts as one finished game toward the
            // target.
            if (newState == HandState.WIN_BLACKJACK || newState == HandState.WIN_NORMAL  || newState == HandState.LOSE_BUST
                    || newState == HandState.LOSE_NORMAL || newState == HandState.PUSH || newState == HandState.SURRENDERED) {
                
                mPrizeViewModel.notifyTargetGameFinished();
            }
        }
    };

    private boolean mCanHit;

    /**
     * Set to true when a prize target is reached; clearing it is left to callers through the
     * setter.
     */
    public boolean isPrizeEffectIsRunning() {
        return mPrizeEffectIsRunning;
    }

    public void setPrizeEffectIsRunning(boolean prizeEffectIsRunning) {
        mPrizeEffectIsRunning = prizeEffectIsRunning;
    }

    private boolean mPrizeEffectIsRunning;

    private boolean mCanDoubleDown;

    /**
     * Reports only the first hand's bet, so a split hand's bet is not included.
     */
    public int getBetOnTable() {
        return mUserPlayerHands.get(0).getBet();
    }

    private boolean mCanSurrender;
    private boolean mCanSplit;
    private boolean mCanStand;

    public GameState getGameState() {
        return mGameState;
    }

    public void setGameState(GameState gameState) {
        this.mGameState = gameState;
    }

    /**
     * Empties the shoe, loads four full decks and shuffles; it runs in the constructor and through
     * the runnable handed out when the shoe runs low.
     */
    private void shuffleCards() {
        mCardShoeViewModel.emptyCards();
        for(int i = 0; i < 4; i++){
            mCardShoeViewModel.insertFullDeck();
        }

        mCardShoeViewModel.shuffle();
    }

    public int getMaxCredit() {
        return mMaxCredit;
    }

    /**
     * Listeners are told the old and new values before the field changes, so during the callback
     * getMaxCredit still returns the old limit.
     */
    public void setMaxCredit(int maxCredit) {
        for(int i=mEvents.size()-1; i>=0; i--) {
            mEvents.get(i).onMaxCreditChanged(mMaxCredit, maxCredit);
        }

        mMaxCredit = maxCredit;
    }

    //Check if player has enough chips to bet
    public boolean checkHasEnoughChipsToBet(int chipsToPick, boolean fireInceficientChipsEvent) {
        // Betting is allowed only when the balance left after the bet is at least the max credit.
        // For example, 1000 chips with a limit of 200 rejects a 900 bet because 100 is less than
        // 200.
        boolean hasEnough = true;
        if(mChipsViewModel.getChipsAmount() - chipsToPick < getMaxCredit()) {
            hasEnough = false;

            if(fireInceficientChipsEvent) {
                for(int i=mEvents.size()-1; i>=0; i--) {
                    SingleGameTableViewModelEvents event = mEvents.get(i);
                    event.onInceficientChips(mChipsViewModel.getChipsAmount());

                    // Each listener gets the shortfall event and then exactly one offer: a
                    // first-post award, a daily award when there is no last post time or 24 hours
                    // have passed, or otherwise a buy-chips prompt.
                    if(!mGameState.isFirstFacebookPostDone()) {
                        event.onShowFacebookAward(false);
                    } else {
                        Date lastPostTime = mGameState.getLastDailyFacebookPostTime();
                        if (lastPostTime == null) {
                            event.onShowFacebookAward(true);
                        } else {
                            Date now = new Date();
                            if (now.getTime() - lastPostTime.getTime() >= ONE_DAY_MS) {
                                event.onShowFacebookAward(true);
                            } else {
                                event.onShowBuyChips();
                            }

                        }
                    }
                }
            }
        }

        return hasEnough;
    }


    private final ChipsViewModelEvents mChipViewModelEvents = new ChipsViewModelEvents() {
        @Override
        public void onAmountUpdated(int currentChipsAmount) {
            // Mirrors every balance change onto the user's blackjack record, if one was found.
            if(mBlackjack != null) {
                mBlackjack.setChips(currentChipsAmount);
            }
        }

        @Override
        public void onIsLockingChipsChanged(boolean isLock) {
        }

        @Override
        public void onIsLockVisibilityChanged(boolean isVisible) {
        }
    };

    private final CardShoeViewModelEvents mCardShoeViewModelEvents = new CardShoeViewModelEvents() {
        @Override
        public void onCardIssued() {
            //Do nothing
        }

        @Override
        public void onShoeCardsInLow(int cardsLeft) {
            // Reshuffling is not done here; each listener receives the runnable and decides when
            // to run it.
            Runnable run = new Runnable() {
                @Override
                public void run() {
                    shuffleCards();
                }
            };

            for(int i=0; i<mEvents.size(); i++){
                mEvents.get(i).onCardsInLow(cardsLeft, run);
            }
        }
    };

    private final PrizeViewModelEvents mPrizeViewModelEvents = new PrizeViewModelEvents(){
        @Override
        public void onPrizeSet(int prize, int prizeRangeStart, int prizeRangeEnd, int targetWins, int targetGames) {

        }

        @Override
        public void onTargetUpdated(int targetWinLeft, int gamesLeft) {

        }

        // Adds one prize win and the current prize value to the first blackjack record, then marks
        // the prize effect as running.
        @Override
        public void onTargetReached() {
            //Record the won prize
            InfoBlackjack bj = mUserViewModel.getPerson().getInfoBlackjacks().iterator().next();
            bj.setWinPrizeTimes(bj.getWinPrizeTimes()+1);
            bj.setPrizeTotal(bj.getPrizeTotal()+mPrizeViewModel.getPrize());

            mPrizeEffectIsRunning=true;
        }

        @Override
        public void onTargetFailed() {
            // A failed target lets handleShowingPrize start a new prize on a later restart.
            notifyEnableShowingNextPrize();
        }
    };

    private final UserViewModelEvents mUserViewModelEvents = new UserViewModelEvents(){
        @Override
        public void onUserUpdated(Person lastState, Person currentState) {
            // Takes the first InfoBlackjack when there is one; an empty collection leaves the
            // previous mBlackjack in place.
            if(mUserViewModel.getPerson() != null && mUserViewModel.getPerson().getInfoBlackjacks()!=null) {
                Iterator<InfoBlackjack> i = mUserViewModel.getPerson().getInfoBlackjacks().iterator();
                if (i.hasNext()) {
                    mBlackjack = i.next();
                }
            }
        }
    };

    /**
     * Handshake between the dealer draw thread and the UI thread: the thread sets it after posting
     * a draw, and dealerReceiveCard clears it so the next draw can be posted.
     */
    private boolean mDealerWaitForCard = false;
    /**
     * Runs on the UI thread; it only takes a face-up card from the shoe and announces it, and the
     * card joins the dealer hand later through dealerReceiveCard.
     */
    private final Runnable mOnDealerBeginReceiveCardRunnable = new Runnable() {
        @Override
        public void run() {
            Card nextCard = mCardShoeViewModel.issueCard();
            nextCard.setIsFacingUp(true);

            for(int i=0; i<mEvents.size(); i++) {
                mEvents.get(i).onDealerBeginReceiveCard(nextCard);
            }
        }
    };

    private final Runnable mOnDealerDrawFinishedRunnable = new Runnable() {
        @Override
        public void run() {
            // Sums are in ascending order, so small counts every ace as 1 and big is the best
            // total of 21 or less, when one exists.
            List<Integer> cpuValues = getSumPossibilities(mCpuDealerHand);
            int small = cpuValues.get(0);
            int big = cpuValues.get(cpuValues.size()-1);

            for(int i=0; i<mEvents.size(); i++) {
                SingleGameTableViewModelEvents event = mEvents.get(i);
                // For each listener, every hand is settled against the dealer and the game is
                // finished once for that listener.
                for(int handIndex = 0; handIndex < mUserPlayerHands.size(); handIndex++) {
                    List<Card> playerHand = mUserPlayerHands.get(handIndex).getCardsInHand();
                    HandState curState = mUserPlayerHands.get(handIndex).getHandState();
                    // A dealer bust turns every hand into a win unless it is already a bust loss
                    // or a blackjack win.
                    if(small > 21) {
                        event.onDealerBust();
                        if(curState != HandState.LOSE_BUST && curState != HandState.WIN_BLACKJACK) {
                            mUserPlayerHands.get(handIndex).setHandState(HandState.WIN_NORMAL);
                        }
                    } else{

                        int playerValue = getGreaterSum(playerHand);

                        // Example: dealer 10 and 8 gives 18. A player 10 and 7 (17) loses. A bust
                        // player 10, 10, 5 has a greater sum of 25, lands in the next branch and
                        // keeps LOSE_BUST.
                        if(big > playerValue) {
                            mUserPlayerHands.get(handIndex).setHandState(HandState.LOSE_NORMAL);
                        }
                        else if (big < playerValue) {
                            if(curState != HandState.LOSE_BUST && curState != HandState.WIN_BLACKJACK)
                            {
                                mUserPlayerHands.get(handIndex).setHandState(HandState.WIN_NORMAL);
                            }
                        }
                        else {
                            // A tie is a push unless the hand already won by blackjack.
                            if(curState != HandState.WIN_BLACKJACK) {
                                mUserPlayerHands.get(handIndex).setHandState(HandState.PUSH);
                            }
                        }
                    }
                }

                finishGame(event);
            }
        }
    };

    //Flag which indicates Split hand has added events
    private boolean mSplitHandAddedEvents = false;

    /**
     * Order matters: the shoe is assigned before shuffleCards runs, and the first hand is put into
     * the list that every later index lookup uses.
     */
    public SingleGameTableViewModel(PrizeViewModel prizeViewModel, UserViewModel userViewModel, GameState gameState, UiThreadPoster uiThreadPoster, ChipsViewModel chipsViewModel, CardShoeViewModel cardShoeViewModel,
                                    PlayerHandViewModel firstHandViewModel) {
        mUiThreadPoster = uiThreadPoster;
        mChipsViewModel = chipsViewModel;
        mGameState = gameState;
        mPrizeViewModel = prizeViewModel;

        mIsShowingPrize = false;
        mPrizeViewModel.registerEvent(mPrizeViewModelEvents);

        mUserViewModel = userViewModel;
        mUserViewModel.registerEvent(mUserViewModelEvents);
        // Same first-entry lookup as the user listener, so a record is available before any user
        // update arrives.
        if(mUserViewModel.getPerson()!=null && mUserViewModel.getPerson().getInfoBlackjacks()!=null) {
            Iterator<InfoBlackjack> i = mUserViewModel.getPerson().getInfoBlackjacks().iterator();
            if (i.hasNext()) {
                mBlackjack = i.next();
            }
        }
        mChipsViewModel.registerEvent(mChipViewModelEvents);

        mCardShoeViewModel = cardShoeViewModel;
        // The shoe raises its low-cards event, which leads to a reshuffle offer, once it reaches
        // 30 cards.
        mCardShoeViewModel.setLowCardThreshold(30);
        mCardShoeViewModel.registerEvent(mCardShoeViewModelEvents);

        mUserPlayerHands = new ArrayList<PlayerHandViewModel>();
        mUserPlayerHands.add(firstHandViewModel);
        firstHandViewModel.registerEvent(mPlayerHandEvents);

        mCpuDealerHand = new ArrayList<Card>();
        shuffleCards();
    }


    public int getCurrentUserPlayerHandIndex() {
        return mCurrentUserPlayerHandIndex;
    }

    private int mMaxCredit = 0;
    private boolean mIsShowingPrize;

    public List<Card> getDealerCards() {
        return mCpuDealerHand;
    }

    /**
     * Non-ace cards count their value capped at 10 and aces count 1, giving the first entry. Each
     * ace can then add 10 as long as the total stays at or below 21. Example: ace, ace, 9 gives a
     * base of 11; adding 10 gives 21, and adding 20 gives 31, which stops the loop, so the result
     * is [11, 21].
     */
    public List<Integer> getSumPossibilities(List<Card> cards) {
        List<Card> otherThanAce = new ArrayList<Card>();
        List<Card> ace = new ArrayList<Card>();
        int otherThanAceSum = 0;
        for(int i=0; i<cards.size(); i++) {
            if(cards.get(i).getValue() != 1) {
                otherThanAce.add(cards.get(i));
                otherThanAceSum +=  Math.min(10, cards.get(i).getValue());
            }
            else {
                ace.add(cards.get(i));
                otherThanAceSum += 1;
            }
        }

        List<Integer> valuePossibilities = new ArrayList<Integer>();
        valuePossibilities.add(otherThanAceSum);
        for(int i=0; i<ace.size(); i++) {
            int sum = otherThanAceSum + (i+1) * 10;
            if(sum > 21){
                break;
            }

            valuePossibilities.add(sum);
        }

        return valuePossibilities;
    }

    private boolean mIsGamePlaying = false;

    /**
     * Returns the second sum when there is one, which is the soft total. Otherwise it returns the
     * only sum, which can be above 21 for a bust hand.
     */
    public int getGreaterSum(List<Card> cards) {
        int res;
        List<Integer> cardSumPossibilities = getSumPossibilities(cards);
        res = cardSumPossibilities.get(0);
        if(cardSumPossibilities.size() > 1) {
            res = cardSumPossibilities.get(1);
        }

        return res;
    }

    /**
     * Only a two-card hand of an ace (value 1) and a card of value 10 or more counts.
     */
    private boolean isBlackJack(List<Card> cards) {
        boolean black = false;

        if(cards.size() == 2) {
            Card c0 = cards.get(0);
            Card c1 = cards.get(1);

            if (c0.getValue() == 1 && c1.getValue() >= 10) {
                black = true;
            } else if (c1.getValue() == 1 && c0.getValue() >= 10) {
                black = true;
            }
        }
        return black;
    }

    /**
     * Keeps only the first hand object, emptied, so a split hand from the last round is dropped.
     * The prize check comes after listeners have been told about the restart.
     */
    public void restart() {
        mCpuDealerHand.clear();
        for (int index=0; index<mUserPlayerHands.size(); index++) {
            mUserPlayerHands.get(index).clearBetChips();
            mUserPlayerHands.get(index).clearCards();
        }
        PlayerHandViewModel player = mUserPlayerHands.get(0);
        mUserPlayerHands.clear();
        mUserPlayerHands.add(player);
        player.setHandState(HandState.NOT_PLAYING);

        for(int i=0; i<mEvents.size(); i++) {
            SingleGameTableViewModelEvents event = mEvents.get(i);
            event.onRestarted();
        }

        mCurrentUserPlayerHandIndex = 0;



        handleShowingPrize();
    }

    private float mLastPrizeRoundsBetTotal = 0;
    private int mLastPrizeRounds = 0;

    /**
     * Example: an average bet of 100 with 5 required wins gives a range of 50+20=70 to 300+40=340.
     * The prize is drawn from 70 up to 339 and rounded down to a multiple of 5. The target is 5
     * wins within 10 games. Setting a prize resets the round count, so the next average starts
     * fresh.
     */
    private void handleShowingPrize() {
        if(!mIsShowingPrize) {
            Random ran = new Random();
            if(ran.nextFloat() < SHOW_PRIZE_RATE) {
                // Required wins fall between 3 and 9 inclusive.
                int wins = ran.nextInt(7)+3;

                int averageBet = (int) (mLastPrizeRoundsBetTotal / mLastPrizeRounds);
                int rangeStart = (int)(averageBet/2f + (wins-3)*averageBet/10f);
                int rangeEnd = (int)(averageBet*3f + (wins-3)*averageBet/5f);
                int prize = rangeStart + ran.nextInt(rangeEnd-rangeStart);
                prize = prize/5 * 5;

                System.out.println("prize set by "+prize);
                mPrizeViewModel.resetPrize(prize, rangeStart, rangeEnd, wins, wins*2);
                mIsShowingPrize = true;
                mLastPrizeRounds = 0;
            }
        }
    }

    public void notifyEnableShowingNextPrize() {
        mIsShowingPrize = false;
    }

    public int getHandCount() {
        return mUserPlayerHands.size();
    }

    /**
     * Cards are issued in the order dealer up card, dealer hole card face down, then two player
     * cards. deal expects the list in exactly this order.
     */
    public List<Card> prepareDealCards() {
        disableButtons();

        mIsGamePlaying = true;
        for (int i=0; i<mUserPlayerHands.size(); i++) {
            mUserPlayerHands.get(i).setHandState(HandState.UNRESOLVE);
        }

        Card cpuCard1 = mCardShoeViewModel.issueCard();
        cpuCard1.setIsFacingUp(true);
        Card cpuCard2 = mCardShoeViewModel.issueCard();
        cpuCard2.setIsFacingUp(false);
        Card playerCard1 = mCardShoeViewModel.issueCard();
        playerCard1.setIsFacingUp(true);
        Card playerCard2 = mCardShoeViewModel.issueCard();
        playerCard2.setIsFacingUp(true);

        List<Card> cards = new ArrayList<Card>(4);
        cards.add(cpuCard1);
        cards.add(cpuCard2);
        cards.add(playerCard1);
        cards.add(playerCard2);

        return cards;
    }

    public void deal(List<Card> preparedDealCards) {
        setCanHit(true);

        // Doubling down is offered only when the balance covers the first hand's bet again.
        if(mChipsViewModel.getChipsAmount() >= mUserPlayerHands.get(0).getBet()) {
            setCanDoubleDown(true);
        }

        setCanSurrender(true);
        setCanSplit(false);
        setCanStand(true);

        mDealerWaitForCard = false;

        Card cpuCard1 = preparedDealCards.get(0);
        Card cpuCard2 = preparedDealCards.get(1);
        mCpuDealerHand.add(cpuCard1);
        mCpuDealerHand.add(cpuCard2);


        for(int i=0; i<mEvents.size(); i++) {
            mEvents.get(i).onDealerReceiveCard(cpuCard1);
            mEvents.get(i).onDealerReceiveCard(cpuCard2);
        }

        Card playerCard1 = preparedDealCards.get(2);
        Card playerCard2 = preparedDealCards.get(3);

        // Split is offered when the balance covers another bet and the two cards match in value or
        // are both 10 or higher; for example a king and a ten qualify.
        if(mChipsViewModel.getChipsAmount() >= mUserPlayerHands.get(0).getBet() && (playerCard1.getValue() == playerCard2.getValue() || playerCard1.getValue() >= 10 && playerCard2.getValue() >= 10)) {
            setCanSplit(true);
        }

        for(int i=0; i<mEvents.size(); i++) {
            // The sums come from the hand view model's own cards at this moment, not from the two
            // cards passed in.
            mEvents.get(i).onPlayerReceiveCard(mCurrentUserPlayerHandIndex, playerCard1, getSumPossibilities(mUserPlayerHands.get(mCurrentUserPlayerHandIndex).getCardsInHand()), null);
            mEvents.get(i).onPlayerReceiveCard(mCurrentUserPlayerHandIndex, playerCard2, getSumPossibilities(mUserPlayerHands.get(mCurrentUserPlayerHandIndex).getCardsInHand()), null);
        }
        boolean playerDirectBlackjack = isBlackJack(mUserPlayerHands.get(mCurrentUserPlayerHandIndex).getCardsInHand());
        // The dealer check includes the face-down hole card, so a dealer blackjack ends the round
        // at once.
        boolean cpuDirectBlackjack = isBlackJack(mCpuDealerHand);

        for(int i=0; i<mEvents.size(); i++){
            mEvents.get(i).onDealt(cpuCard1, cpuCard2, playerCard1, playerCard2, playerDirectBlackjack);

            if(playerDirectBlackjack) {
                if(cpuDirectBlackjack) {
                    mEvents.get(i).onDealerBlackJack();
                    mUserPlayerHands.get(mCurrentUserPlayerHandIndex).setHandState(HandState.PUSH);
                    finishGame(mEvents.get(i));
                }
                else {
                    mEvents.get(i).onPlayerBlackJack();
                    mUserPlayerHands.get(mCurrentUserPlayerHandIndex).setHandState(HandState.WIN_BLACKJACK);
                    finishGame(mEvents.get(i));
                }
            }
            else if (cpuDirectBlackjack) {
                mEvents.get(i).onDealerBlackJack();
                mUserPlayerHands.get(mCurrentUserPlayerHandIndex).setHandState(HandState.LOSE_NORMAL);
                finishGame(mEvents.get(i));

            }

        }

        // After a prize is set the round count is 0, so the bet total restarts with this bet;
        // otherwise it adds up. For example, bets of 100, 200 and 300 give an average of 200 for
        // the next prize.
        if(mLastPrizeRounds == 0) {
            mLastPrizeRoundsBetTotal = mUserPlayerHands.get(0).getBet();
        } else {
            mLastPrizeRoundsBetTotal += mUserPlayerHands.get(0).getBet();
        }

        mLastPrizeRounds++;
    }

    /**
     * Buttons stay disabled until hitCurrentHand runs with this card and turns hit and stand back
     * on.
     */
    public Card prepareHitCard() {
        disableButtons();

        Card card = mCardShoeViewModel.issueCard();
        card.setIsFacingUp(true);
        return card;
    }

    private void disableButtons() {
        setCanHit(false);
        setCanDoubleDown(false);
        setCanSurrender(false);
        setCanSplit(false);
        setCanStand(false);
    }

    public void hitCurrentHand(Card nextCard) {
        // Counts the hit on the person's first blackjack record; this requires a person with at
        // least one such record.
        InfoBlackjack bj = mUserViewModel.getPerson().getInfoBlackjacks().iterator().next();
        bj.setActionHits(bj.getActionHits()+1);

        setCanHit(true);
        setCanStand(true);
        nextCard.setIsFacingUp(true);

        // The hand view has already put nextCard in the hand when this runs, so sums counts it.
        // It is read only later, inside runAfterAction.
        final PlayerHandViewModel playerHand = mUserPlayerHands.get(mCurrentUserPlayerHandIndex);
        final List<Integer> sums = getSumPossibilities(playerHand.getCardsInHand());
        for(int i=0; i<mEvents.size(); i++) {
            final SingleGameTableViewModelEvents event = mEvents.get(i);
            Runnable runAfterAction = new Runnable() {
                @Override
                public void run() {
                    int small = sums.get(0);
                    int big = sums.get(sums.size() - 1);

                    // A bust on the last hand either stands it, which starts the dealer when there
                    // are two hands, or ends the game for a single hand. A bust on the first of
                    // two split hands moves play to the second hand.
                    if (small > 21) {
                        playerHand.setHandState(HandState.LOSE_BUST);
                        if(mCurrentUserPlayerHandIndex == mUserPlayerHands.size()-1) {
                            if(mUserPlayerHands.size() > 1) {
                                doStandCurrentHand();
                            }
                            else {
                                finishGame(event);
                            }
                        }
                        else {
                            mCurrentUserPlayerHandIndex = 1;
                            event.onSwapSplits();
                            disableButtons();
                        }

                    }
                    else if (big == 21) {
                        standCurrentHand();
                    }
                }
            };

            event.onPlayerReceiveCard(mCurrentUserPlayerHandIndex, nextCard, sums, runAfterAction);
        }
    }

    /**
     * Announces the extra chips for the current hand before drawing the card the same way a hit
     * does.
     */
    public Card prepareDoubleDownCard() {
        doDoubleBetChips(mCurrentUserPlayerHandIndex);
        return prepareHitCard();
    }

    public void doubleBetChips() {
        doDoubleBetChips(0);
    }

    /**
     * Every listener gets one handout event for each chip already bet on that hand, with true
     * marking the first chip, so the bet is matched chip for chip.
     */
    private void doDoubleBetChips(int handIndexBetOn) {
        List<Integer> chips = mUserPlayerHands.get(handIndexBetOn).getBetChips();

        //Double up the chips
        for(int i=0; i<mEvents.size(); i++) {
            SingleGameTableViewModelEvents event = mEvents.get(i);
            int count = chips.size();
            for (int j=0; j<count; j++) {
                event.onStartHandoutChip(handIndexBetOn, chips.get(j), j==0);
            }
        }
    }

    /**
     * hitCurrentHand and standCurrentHand each add to their own counter. Here the hit is taken
     * back and the stand count restored, so a double down adds only to the doubles count. Standing
     * right away ends the hand after one card.
     */
    public void doubleDownCurrentHand(Card nextCard) {
        InfoBlackjack bj = mUserViewModel.getPerson().getInfoBlackjacks().iterator().next();
        bj.setActionDoubles(bj.getActionDoubles()+1);

        int stands = bj.getActionStands();
        hitCurrentHand(nextCard);
        bj.setActionHits(bj.getActionHits()-1);
        standCurrentHand();
        bj.setActionStands(stands);
    }

    /**
     * Clearing the wait flag last lets the dealer draw thread post the next card, or stop once the
     * dealer reaches 17.
     */
    public void dealerReceiveCard(Card card) {
        card.setIsFacingUp(true);
        mCpuDealerHand.add(card);

        for(int i=0; i<mEvents.size(); i++) {
            SingleGameTableViewModelEvents event = mEvents.get(i);
            event.onDealerReceiveCard(card);
        }

        mDealerWaitForCard = false;
    }

    /**
     * The loop polls every millisecond off the UI thread and posts draw work to the UI poster. The
     * first draw waits 500 ms first. When the greater sum reaches 17 the settlement runnable is
     * posted.
     */
    private void dealerDrawCard() {
        for(int i=0; i<mEvents.size(); i++) {
            mEvents.get(i).onDealerDrawOnStand();
        }

        Thread dealerDrawThread = new Thread(new Runnable() {

            private boolean firstDraw = true;

            @Override
            public void run() {
                while(getGreaterSum(mCpuDealerHand) < DELAER_STOP_VALUE) {
                    if (!mDealerWaitForCard) {
                        if (firstDraw) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            firstDraw = false;
                        }

                        mUiThreadPoster.postRunnable(mOnDealerBeginReceiveCardRunnable);

                        mDealerWaitForCard = true;
                    }

                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                mUiThreadPoster.postRunnable(mOnDealerDrawFinishedRunnable);
            }
        });

        dealerDrawThread.start();

    }

    private void doStandCurrentHand() {
        disableButtons();

        for(int i=mEvents.size()-1; i>=0; i--) {
            mEvents.get(i).onPlayerStand();
        }

        // A two-card 21 becomes a blackjack win. A longer 21 still fires the blackjack event but
        // keeps its current state until the dealer settles it.
        int value = getGreaterSum(mUserPlayerHands.get(mCurrentUserPlayerHandIndex).getCardsInHand());
        if(value > 21) {
            mUserPlayerHands.get(mCurrentUserPlayerHandIndex).setHandState(HandState.LOSE_BUST);
        }
        else if(value == 21) {
            for(int i=0; i<mEvents.size(); i++)
            {
                SingleGameTableViewModelEvents event = mEvents.get(i);
                event.onPlayerBlackJack();
            }

            if(mUserPlayerHands.get(mCurrentUserPlayerHandIndex).getCardsInHand().size()==2) {
                mUserPlayerHands.get(mCurrentUserPlayerHandIndex).setHandState(HandState.WIN_BLACKJACK);
            }
        }

        // Standing on the first of two split hands only moves play to the second hand; the dealer
        // draws only after the last hand.
        if(mCurrentUserPlayerHandIndex != mUserPlayerHands.size()-1) {
            for(int i=0; i<mEvents.size(); i++) {
                mEvents.get(i).onSwapSplits();
            }
            mCurrentUserPlayerHandIndex = 1;
            return;
        }


        dealerDrawCard();
    }

    public void standCurrentHand() {
        // Does nothing unless standing is enabled, which also keeps the automatic stand at 21 from
        // running when buttons are off.
        if(canStand()) {
            InfoBlackjack bj = mUserViewModel.getPerson().getInfoBlackjacks().iterator().next();
            bj.setActionStands(bj.getActionStands() + 1);

            doStandCurrentHand();
        }
    }

    /**
     * Announces a copy of the first hand's bet chips being placed on hand 1; the hand itself is
     * added later in split.
     */
    public void beginSplit() {
        if(canSlipt()) {

            disableButtons();

            List<Integer> chips = mUserPlayerHands.get(0).getBetChips();
            for(int i=0; i<mEvents.size(); i++)
            {
                SingleGameTableViewModelEvents event = mEvents.get(i);
                int count = chips.size();
                for (int j=0; j<count; j++) {
                    event.onStartHandoutChip(1, chips.get(j), j==0);
                }
            }
        }
    }

    public void split(Card cardToSplittedHand, PlayerHandViewModel splitPlayerHandViewModel) {

        setCanHit(true);
        setCanStand(true);


        // The second hand is added only if the first hand still holds cards.
        if(mUserPlayerHands.get(0).getCardsInHand().size()>0) {
            mUserPlayerHands.add(splitPlayerHandViewModel);
            // The flag limits registration to the first call, so a hand object passed again in a
            // later round is not registered twice.
            if(!mSplitHandAddedEvents) {
                splitPlayerHandViewModel.registerEvent(mPlayerHandEvents);
                mSplitHandAddedEvents = true;
            }
            splitPlayerHandViewModel.setHandState(HandState.UNRESOLVE);

            for(int i=0; i<mEvents.size(); i++) {
                SingleGameTableViewModelEvents event = mEvents.get(i);
                event.onSplitted();
            }
        }

        InfoBlackjack bj = mUserViewModel.getPerson().getInfoBlackjacks().iterator().next();
        bj.setActionSplits(bj.getActionSplits()+1);
    }

    public void surrender() {
        if(canSurrender()) {
            // Surrender applies only to the current hand and ends the game without a dealer draw.
            mUserPlayerHands.get(mCurrentUserPlayerHandIndex).setHandState(HandState.SURRENDERED);
            for(int i=0; i<mEvents.size(); i++) {
                SingleGameTableViewModelEvents event = mEvents.get(i);
                event.onSurrender();
                finishGame(event);
                mIsGamePlaying = false;
            }

            InfoBlackjack bj = mUserViewModel.getPerson().getInfoBlackjacks().iterator().next();
            bj.setActionSurrenders(bj.getActionSurrenders()+1);
        }
    }

    public boolean isGamePlaying(){
        return mIsGamePlaying;
    }

    /**
     * Changes the balance without any check; checkHasEnoughChipsToBet is the separate check.
     */
    public void handOutChip(int chipValue) {
        mChipsViewModel.setChipsAmount(mChipsViewModel.getChipsAmount() - chipValue);
    }

    public void handInChip(int chipValue) {
        mChipsViewModel.setChipsAmount(mChipsViewModel.getChipsAmount() + chipValue);
    }

    /**
     * Called once per listener, each time clearing the playing flag and disabling every action.
     */
    private void finishGame(SingleGameTableViewModelEvents event) {
        event.onGameFinish();
        mIsGamePlaying = false;
        disableButtons();
    }

    public boolean canHit() {
        return mCanHit;
    }

    /**
     * Each action flag setter stores the value and then notifies every listener in registration
     * order; they are private, so only the game flow changes what is enabled.
     */
    private void setCanHit(boolean canHit) {
        mCanHit = canHit;

        for(int i=0; i<mEvents.size(); i++) {
            SingleGameTableViewModelEvents event = mEvents.get(i);
            event.onCanHitUpdated(canHit);
        }
    }

    public boolean canDoubleDown() {
        return mCanDoubleDown;
    }

    private void setCanDoubleDown(boolean canDoubleDown) {
        mCanDoubleDown = canDoubleDown;

        for(int i=0; i<mEvents.size(); i++) {
            SingleGameTableViewModelEvents event = mEvents.get(i);
            event.onCanDoubleDownUpdated(canDoubleDown);
        }
    }

    public boolean canSurrender() {
        return mCanSurrender;
    }

    private void setCanSurrender(boolean canSurrender) {
        mCanSurrender = canSurrender;

        for(int i=0; i<mEvents.size(); i++) {
            SingleGameTableViewModelEvents event = mEvents.get(i);
            event.onCanSurrenderUpdated(canSurrender);
        }
    }

    public boolean canSlipt() {
        return mCanSplit;
    }

    private void setCanSplit(boolean canSplit) {
        mCanSplit = canSplit;

        for(int i=0; i<mEvents.size(); i++) {
            SingleGameTableViewModelEvents event = mEvents.get(i);
            event.onCanSplitUpdated(canSplit);
        }
    }

    public boolean canStand() {
        return mCanStand;
    }

    private void setCanStand(boolean canStand) {
        mCanStand = canStand;

        for(int i=0; i<mEvents.size(); i++) {
            SingleGameTableViewModelEvents event = mEvents.get(i);
            event.onCanStandUpdated(canStand);
        }
    }
}
