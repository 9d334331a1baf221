package com.syronor.game.blackjack.viewmodel;

import com.syronor.game.blackjack.model.Card;
import com.syronor.libs.mvvm.ObservableObject;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Random;

/**
 * The shoe the cards are dealt from, top first. Cards go in face down.
 */
public class CardShoeViewModel extends ObservableObject<CardShoeViewModelEvents> {
    /**
     * Index 0 is the top: cards are taken from the front and decks are added at the back.
     */
    private final LinkedList<Card> mCards = new LinkedList<Card>();
    private final Random mRandom = new Random();
    /**
     * Fewer cards than this left after an issue makes the shoe report it is low. 0 never reports.
     */
    private int mLowCardThreshold;

    public void emptyCards() {
        mCards.clear();
    }

    /**
     * Adds one deck of 52 cards at the bottom: each suit with values 1 (ace) to 13 (king).
     */
    public void insertFullDeck() {
        for (Card.Suit suit : Card.Suit.values()) {
            for (int value = 1; value <= 13; value++) {
                mCards.addLast(new Card(suit, value));
            }
        }
    }

    public void shuffle() {
        // This shuffles everything the shoe holds, including cards left from earlier decks. The
        // one Random keeps a single sequence across shuffles.
        Collections.shuffle(mCards, mRandom);
    }

    /**
     * Takes the top card. Observers hear of the issue, then of a low shoe when fewer cards than
     * the threshold are left; they may refill the shoe then. An empty shoe throws
     * NoSuchElementException.
     */
    public Card issueCard() {
        // The card is removed before any observer runs, so a refill from an observer cannot hand
        // this card back, and the count below excludes it.
        Card card = mCards.removeFirst();
        for (int i = 0; i < mEvents.size(); i++) {
            mEvents.get(i).onCardIssued();
        }

        // This is read after onCardIssued, so a refill done there raises the count. Example: with
        // threshold 20 and 19 left, low is reported with 19.
        int cardsLeft = mCards.size();
        if (cardsLeft < mLowCardThreshold) {
            // This is reported again on every issue while the shoe stays below the threshold.
            for (int i = 0; i < mEvents.size(); i++) {
                mEvents.get(i).onShoeCardsInLow(cardsLeft);
            }
        }
        return card;
    }

    public int getCardsCount() {
        return mCards.size();
    }

    public void setLowCardThreshold(int lowCardThreshold) {
        mLowCardThreshold = lowCardThreshold;
    }
}
