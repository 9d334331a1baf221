/*
 * Stand-in for libGDX's com.badlogic.gdx.Game: the members this project calls, written from its
 * callers.
 */
package com.badlogic.gdx;

/**
 * An application listener that hands the frames and the app's events to its current screen.
 */
public abstract class Game implements ApplicationListener {
    private Screen mScreen;

    /**
     * Hides the current screen, then shows the new one and gives it the screen size.
     */
    public void setScreen(Screen screen) {
        if (mScreen != null) {
            mScreen.hide();
        }
        mScreen = screen;
        if (mScreen != null) {
            mScreen.show();
            mScreen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        }
    }

    @Override
    public void render() {
        if (mScreen != null) {
            mScreen.render(Gdx.graphics.getDeltaTime());
        }
    }

    @Override
    public void resize(int width, int height) {
        if (mScreen != null) {
            mScreen.resize(width, height);
        }
    }

    @Override
    public void pause() {
        if (mScreen != null) {
            mScreen.pause();
        }
    }

    @Override
    public void resume() {
        if (mScreen != null) {
            mScreen.resume();
        }
    }

    /**
     * Hides the current screen; disposing screens is left to the game.
     */
    @Override
    public void dispose() {
        if (mScreen != null) {
            mScreen.hide();
        }
    }
}
