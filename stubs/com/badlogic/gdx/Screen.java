/*
 * Stand-in for libGDX's com.badlogic.gdx.Screen: the members this project calls, written from its
 * callers.
 */
package com.badlogic.gdx;

/**
 * One screen of a {@link Game}.
 */
public interface Screen {
    /**
     * @param delta Seconds since the previous frame
     */
    void render(float delta);

    void resize(int width, int height);

    void show();

    void hide();

    void pause();

    void resume();

    void dispose();
}
