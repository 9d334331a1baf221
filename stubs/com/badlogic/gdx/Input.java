/*
 * Stand-in for libGDX's com.badlogic.gdx.Input: the members this project calls, written from its
 * callers.
 */
package com.badlogic.gdx;

/**
 * The touch screen: its events go to the input processor set here.
 */
public interface Input {
    void setInputProcessor(InputProcessor processor);
}
