package com.elrolix.game.blackjack.and.ideablast;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
