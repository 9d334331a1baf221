/*
 * Stand-in for libGDX's com.badlogic.gdx.graphics.Color: the members this project calls, written
 * from its callers.
 */
package com.badlogic.gdx.graphics;

/**
 * A colour with red, green, blue and alpha from 0 to 1.
 */
public class Color {
    public static final Color WHITE = new Color(1, 1, 1, 1);

    public float r;
    public float g;
    public float b;
    public float a;

    public Color(float r, float g, float b, float a) {
        set(r, g, b, a);
    }

    /**
     * Values outside 0 to 1 are kept as given in this stub; libGDX clamps them.
     */
    public Color set(float r, float g, float b, float a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
        return this;
    }

    public Color set(Color color) {
        return set(color.r, color.g, color.b, color.a);
    }
}
