package com.syronor.game.blackjack.viewmodel;

import com.syronor.game.blackjack.model.Card;
import com.syronor.libs.mvvm.UpdateEvents;

import java.util.List;

/**
 * Observer of the table: which actions are available, plus dealing, dealer and player moves, and
 * game flow.
 */
public interface SingleGameTableViewModelEvents extends UpdateEvents {
    /**
     * Invoked when can hit is updated
     */
    void onCanHitUpdated(boolean canHit);

    /**
     * Invoked when can double down is updated
     */
    void onCanDoubleDownUpdated(boolean canDoubleDown);

    /**
     * Invoked when can split is updated
     */
    void onCanSplitUpdated(boolean canSplit);

    /**
     * Invoked when can Stand is updated
     */
    void onCanStandUpdated(boolean canStand);

    /**
     * Invoked when can surrender is updated
     */
    void onCanSurrenderUpdated(boolean canSurrender);

    /**
     * Invoked when player begins to hand out chips
     */
    void onStartHandoutChip(int targetHand, int chipValue, boolean playSound);

    /**
     * Invoked when the first two cards of both dealer and player are dealt
     */
    void onDealt(Card dealerCard1, Card dealerCard2, Card playerCard1, Card playerCard2, boolean playerBlackjack);

    /**
     * Invoked when the dealer begins to receive a card
     */
    void onDealerBeginReceiveCard(Card dealtCard);

    /**
     * Invoked when the dealer receives a card
     */
    void onDealerReceiveCard(Card receivedCard);

    /**
     * Invoked when the dealer gets a blackjack
     */
    void onDealerBlackJack();

    /**
     * Invoked when the player stands
     */
    void onPlayerStand();

    /**
     * Invoked when dealer draws after stands
     */
    void onDealerDrawOnStand();

    /**
     * Invoked when the dealer busts
     */
    void onDealerBust();

    /**
     * Invoked when the player splits his hand
     */
    void onSplitted();

    /**
     * Invoked when the player receives a card
     * @param handIndex
     * @param receivedCard
     * @param handValues
     * @param runAfterAction
     */
    void onPlayerReceiveCard(int handIndex, Card receivedCard, List<Integer> handValues, Runnable runAfterAction);

    /**
     * Invoked when the player gets a blackjack
     */
    void onPlayerBlackJack();

    /**
     * Invoked when the player surrenders
     */
    void onSurrender();

    /**
     * Invoked when chips are insufficient
     * @param totalValeu
     */
    void onInceficientChips(int chipsAmount);

    /**
     * Invoked when split hands are swapped
     */
    void onSwapSplits();

    /**
     * Invoked when the game finished
     */
    void onGameFinish();

    /**
     * Invoked when the game is restarted
     */
    void onRestarted();

    /**
     * Invoked when available cards in the shoe comes to low.
     */
    void onCardsInLow(int totalCards, Runnable runAfterAction);

    /**
     * Invoked when buying chips should be offered
     */
    void onShowBuyChips();

    /**
     * Invoked when the maximum credit total is updated
     */
    void onMaxCreditChanged(int oldCredits, int newCredit);

    /**
     * Invoked when a facebook award should be offered: the daily-post one if isDailyPost, else the
     * first-post one
     */
    void onShowFacebookAward(boolean isDailyPost);
}
