/*
 * Listener for the warning that CardShoeView passes on, which carries the number of cards left in
 * the shoe.
 */
package com.syronor.game.blackjack.view.mainscreen;

import com.syronor.libs.mvvm.UpdateEvents;

public interface CardShoeViewEvents extends UpdateEvents {
    void onShoeCardsInLow(int cardsLeft);
}
