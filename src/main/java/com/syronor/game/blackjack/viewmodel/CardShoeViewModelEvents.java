package com.syronor.game.blackjack.viewmodel;

import com.syronor.libs.mvvm.UpdateEvents;

/**
 * Observer of CardShoeViewModel.
 */
public interface CardShoeViewModelEvents extends UpdateEvents {
    /**
     * Invoked when a card is taken out of the shoe
     */
    void onCardIssued();

    /**
     * Invoked after an issue that leaves fewer cards than the low-card threshold
     * @param cardsLeft
     */
    void onShoeCardsInLow(int cardsLeft);
}
