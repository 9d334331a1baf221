/*
 * Stand-in for libGDX's com.badlogic.gdx.math.Vector2: the members this project calls, written
 * from its callers.
 */
package com.badlogic.gdx.math;

/**
 * A point or direction in 2D.
 */
public class Vector2 {
    public float x;
    public float y;

    public Vector2 set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }
}
