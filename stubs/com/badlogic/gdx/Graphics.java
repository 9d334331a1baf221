/*
 * Stand-in for libGDX's com.badlogic.gdx.Graphics: the members this project calls, written from
 * its callers.
 */
package com.badlogic.gdx;

/**
 * The screen and its frames.
 */
public interface Graphics {
    /**
     * @return The screen width in pixels
     */
    int getWidth();

    /**
     * @return The screen height in pixels
     */
    int getHeight();

    /**
     * @return Seconds between the previous frame and this one
     */
    float getDeltaTime();
}
