/*
 * Lets game code show or hide ads.
 */
package com.syronor.game.blackjack.view;

public interface AdmobHandler {
    void showAds();
    void hideAds();
}
