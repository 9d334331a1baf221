/*
 * Stand-in for libGDX's com.badlogic.gdx.ApplicationListener: the members this project calls,
 * written from its callers.
 */
package com.badlogic.gdx;

/**
 * What the backend calls on the render thread: create once the screen has a size, resize on each
 * new size, render each frame, pause and resume with the app, dispose at its end.
 */
public interface ApplicationListener {
    void create();

    void resize(int width, int height);

    void render();

    void pause();

    void resume();

    void dispose();
}
