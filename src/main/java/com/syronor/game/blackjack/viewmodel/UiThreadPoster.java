/*
 * Callback through which code hands a Runnable to an implementer to post.
 */
package com.syronor.game.blackjack.viewmodel;

public interface UiThreadPoster {
    void postRunnable(Runnable runnable);
}
