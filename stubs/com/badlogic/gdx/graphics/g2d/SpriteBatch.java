/*
 * Stand-in for libGDX's com.badlogic.gdx.graphics.g2d.SpriteBatch: the members this project
 * calls, written from its callers. It draws nothing; it keeps the colour and transform matrix that
 * the callers set and checks that drawing happens between begin() and end().
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Matrix4;

/**
 * Draws texture regions through a projection and a transform matrix, tinted by its colour.
 */
public class SpriteBatch {
    private final Color mColor = new Color(1, 1, 1, 1);
    private final Matrix4 mTransformMatrix = new Matrix4();
    private boolean mDrawing;

    public void begin() {
        if (mDrawing) {
            throw new IllegalStateException("SpriteBatch.end must be called before begin.");
        }
        mDrawing = true;
    }

    public void end() {
        if (!mDrawing) {
            throw new IllegalStateException("SpriteBatch.begin must be called before end.");
        }
        mDrawing = false;
    }

    /**
     * The batch's own colour object.
     */
    public Color getColor() {
        return mColor;
    }

    public void setColor(Color tint) {
        mColor.set(tint);
    }

    public void setColor(float r, float g, float b, float a) {
        mColor.set(r, g, b, a);
    }

    /**
     * The batch's own transform matrix: changes to it apply to what is drawn next.
     */
    public Matrix4 getTransformMatrix() {
        return mTransformMatrix;
    }

    public void setTransformMatrix(Matrix4 transform) {
        mTransformMatrix.set(transform);
    }

    /**
     * The matrix is ignored in this stub; libGDX keeps a copy and draws through it.
     */
    public void setProjectionMatrix(Matrix4 projection) {
    }

    public void draw(TextureRegion region, float x, float y, float width, float height) {
        checkDrawing();
    }

    public void draw(TextureRegion region, float x, float y, float originX, float originY,
                     float width, float height, float scaleX, float scaleY, float rotation) {
        checkDrawing();
    }

    private void checkDrawing() {
        if (!mDrawing) {
            throw new IllegalStateException("SpriteBatch.begin must be called before draw.");
        }
    }

    public void dispose() {
    }
}
