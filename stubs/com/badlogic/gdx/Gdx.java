/*
 * Stand-in for libGDX's com.badlogic.gdx.Gdx: the members this project calls, written from its
 * callers.
 */
package com.badlogic.gdx;

/**
 * The running application's parts, set by the backend when it starts.
 */
public class Gdx {
    public static Application app;
    public static Graphics graphics;
    public static Files files;
    public static Input input;
}
