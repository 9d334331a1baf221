/*
 * Mutable global switches for screen stretching, Facebook posting and chip stacks.
 */
package com.syronor.game.blackjack.view;

public class AppConfig {
    public static boolean sScreenStrech = true;
    public static boolean sDisableFbPost = true;
    public static int sMaxShowChipsInStack = 10;

}
