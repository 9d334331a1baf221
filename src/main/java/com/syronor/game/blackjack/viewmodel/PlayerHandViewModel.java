package com.syronor.game.blackjack.viewmodel;

import com.syronor.game.blackjack.model.Card;
import com.syronor.libs.mvvm.ObservableObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Observable state of one player hand: cards, bet chips with their running total, and the result
 * state. Every mutator notifies observers.
 */
public class PlayerHandViewModel extends ObservableObject<PlayerHandViewModelEvents> {
    private final LinkedList<Card> mCardsInHand = new LinkedList<Card>();
    private final List<Integer> mBetChips = new ArrayList<Integer>();
    /**
     * Running sum of mBetChips, kept in step by add, remove and clear so getBet never has to sum.
     */
    private int mBet;

    /**
     * The state of the hand
     */
    public enum HandState {
        NOT_PLAYING,
        UNRESOLVE,
        WIN_NORMAL,
        WIN_BLACKJACK,
        PUSH,
        LOSE_NORMAL,
        LOSE_BUST,
        SURRENDERED
    };

    private HandState mHandState = HandState.NOT_PLAYING;


    /**
     * Get the cards in hand
     * @return
     */
    public LinkedList<Card> getCardsInHand() {
        return mCardsInHand;
    }

    /**
     * Add a bet chip to the player's hand
     * @param chipValue
     */
    public void addBetChip(int chipValue) {
        // Observers are notified before the chip is stored, so the list they get does not yet hold
        // chipValue.
        for (int i = 0; i < mEvents.size(); i++) {
            mEvents.get(i).onBetChipAdded(mBetChips, chipValue);
        }
        mBetChips.add(chipValue);
        mBet += chipValue;
    }

    /**
     * Remove a player's bet chip at the given index
     * @param chipIndex
     */
    public void removeBetChip(int chipIndex) {
        // Observers see the list before removal, so chipIndex still points at the chip being
        // removed.
        for (int i = 0; i < mEvents.size(); i++) {
            mEvents.get(i).onBetChipRemoved(mBetChips, chipIndex);
        }
        // Subtract before removing, since the index no longer names the chip afterwards. An
        // out-of-range index throws here, after observers were already told.
        mBet -= mBetChips.get(chipIndex);
        mBetChips.remove(chipIndex);
    }

    /**
     * Clear all bet chips
     */
    public void clearBetChips() {
        // Observers are told before the chips and total are reset.
        for (int i = 0; i < mEvents.size(); i++) {
            mEvents.get(i).onBetChipsCleared();
        }
        mBet = 0;
        mBetChips.clear();
    }

    /**
     * Get bet chips
     * @return
     */
    public List<Integer> getBetChips() {
        // Read-only view, so callers cannot change the chips without keeping mBet in step.
        return Collections.unmodifiableList(mBetChips);
    }

    /**
     * Get total bet
     * @return
     */
    public int getBet() {
        return mBet;
    }

    /**
     * Set the hand state
     * @param state
     */
    public void setHandState(HandState state) {
        // Observers get both the old and new state, because mHandState is only overwritten after
        // they are called.
        for (int i = 0; i < mEvents.size(); i++) {
            mEvents.get(i).onStateUpdated(mHandState, state);
        }
        mHandState = state;
    }

    /**
     * Get the hand state
     * @return
     */
    public HandState getHandState() {
        return mHandState;
    }

    /**
     * Receive a card, the runAfterAction is executed after the action complete
     * @param card
     */
    public void receiveCard(Card card, Runnable runAfterAction) {
        // Unlike the bet methods, the card is stored before observers run, so they already see it
        // in getCardsInHand.
        mCardsInHand.addLast(card);
        for (int i = 0; i < mEvents.size(); i++) {
            mEvents.get(i).onCardReviced(card, runAfterAction);
        }
    }

    /**
     * Remove the card at the given index
     */
    public void removeCard(int index) {
        // The card is removed first so observers get the removed Card itself. A bad index throws
        // before any observer is called.
        Card card = mCardsInHand.remove(index);
        for (int i = 0; i < mEvents.size(); i++) {
            mEvents.get(i).onCardRemoved(card);
        }
    }

    /**
     * Clear cards in hand
     */
    public void clearCards() {
        mCardsInHand.clear();
        for (int i = 0; i < mEvents.size(); i++) {
            mEvents.get(i).onCardsCleared();
        }
    }
}
