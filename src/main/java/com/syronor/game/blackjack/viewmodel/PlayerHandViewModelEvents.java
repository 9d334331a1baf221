package com.syronor.game.blackjack.viewmodel;

import com.syronor.game.blackjack.model.Card;
import com.syronor.libs.mvvm.UpdateEvents;

import java.util.List;

/**
 * Observer of PlayerHandViewModel. Bet-chip callbacks run before the chip list changes. Card
 * callbacks run after the card list changes.
 */
public interface PlayerHandViewModelEvents extends UpdateEvents {

    /**
     * Invoked when a card is received for player's hand. A hand can generate events to its observers
     * including animations and etc. However to make sure all these actions are executed correctly in
     * order, it can pass a one time runnable which will be invoked after receiving the
     * card.
     * @param card
     * @param runAfterAction
     */
    void onCardReviced(Card card, Runnable runAfterAction);

    /**
     * Invoked when cards are cleared
     */
    void onCardsCleared();

    /**
     * Invoked when a specified card is removed
     */
    void onCardRemoved(Card card);

    /**
     * Invoked when a bet chip is added to the player's hand
     * @param allBetChips
     * @param chipAdded
     */
    void onBetChipAdded(List<Integer> allBetChips, int chipAdded);

    /**
     * Invoked when a bet chip is removed from the player's hand
     * @param allBetChips
     * @param chipRemovedIndex
     */
    void onBetChipRemoved(List<Integer> allBetChips, int chipRemovedIndex);

    /**
     * Invoked when all players bet chips are cleared
     */
    void onBetChipsCleared();

    /**
     * Invoked when hand state is updated
     * @param oldState
     * @param newState
     */
    void onStateUpdated(PlayerHandViewModel.HandState oldState,
                        PlayerHandViewModel.HandState newState);
}
