/*
 * Callback contract for a back-key press that answers with a boolean.
 */
package com.syronor.game.blackjack.view.mainscreen;

public interface BackKeyObserver {
    boolean onBackKeyPressed();
}
