package com.syronor.game.blackjack.viewmodel;

import com.syronor.game.blackjack.model.Card;

/**
 * Something cards are dealt from.
 */
public interface CardIssuer {
    /**
     * Takes the next card out.
     */
    Card issueCard();
}
