/*
 * Stand-in for libGDX's com.badlogic.gdx.InputProcessor: the members this project calls, written
 * from its callers.
 */
package com.badlogic.gdx;

/**
 * Takes touches in screen pixels, y down from the top edge.
 *
 * Each method returns whether the touch was handled.
 */
public interface InputProcessor {
    boolean touchDown(int screenX, int screenY, int pointer, int button);

    boolean touchUp(int screenX, int screenY, int pointer, int button);

    boolean touchDragged(int screenX, int screenY, int pointer);
}
