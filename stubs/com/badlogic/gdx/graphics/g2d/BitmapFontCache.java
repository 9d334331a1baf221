/*
 * Stand-in for libGDX's com.badlogic.gdx.graphics.g2d.BitmapFontCache: the members this project
 * calls, written from its callers. It keeps the colour it is given; placing text and drawing do
 * nothing.
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Color;

/**
 * Laid-out text of a font, drawn at a position with a colour.
 */
public class BitmapFontCache {
    private final BitmapFont mFont;
    private final Color mColor = new Color(1, 1, 1, 1);

    public BitmapFontCache(BitmapFont font) {
        mFont = font;
    }

    public BitmapFont getFont() {
        return mFont;
    }

    /**
     * Moves the whole text; the place given with the text is relative to this position.
     */
    public void setPosition(float x, float y) {
    }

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
     * A colour packed into a float: the bits of alpha, blue, green and red, a byte each from the
     * highest.
     */
    public void setColor(float packedColor) {
        int bits = Float.floatToRawIntBits(packedColor);
        mColor.set((bits & 0xff) / 255f, ((bits >>> 8) & 0xff) / 255f, ((bits >>> 16) & 0xff) / 255f,
                ((bits >>> 24) & 0xff) / 255f);
    }

    public void setMultiLineText(CharSequence str, float x, float y, float alignmentWidth,
                                 BitmapFont.HAlignment alignment) {
    }

    public void setWrappedText(CharSequence str, float x, float y, float wrapWidth,
                               BitmapFont.HAlignment alignment) {
    }

    /**
     * Draws nothing in this stub; libGDX draws the cached glyphs through the batch.
     */
    public void draw(SpriteBatch spriteBatch, float alphaModulation) {
    }
}
