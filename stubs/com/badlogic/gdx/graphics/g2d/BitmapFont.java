/*
 * Stand-in for libGDX's com.badlogic.gdx.graphics.g2d.BitmapFont: the members this project calls,
 * written from its callers. It has no glyphs, only plain metrics from its size.
 */
package com.badlogic.gdx.graphics.g2d;

/**
 * A font of a pixel size whose every character is 0.6 of the size wide and whose lines are the
 * size high, both times the scale; the descent is a quarter of the line, negative.
 */
public class BitmapFont {
    private final int mSize;
    private float mScaleX = 1;
    private float mScaleY = 1;

    /**
     * The size of a block of text.
     */
    public static class TextBounds {
        public float width;
        public float height;

        public TextBounds() {
        }

        public TextBounds(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public TextBounds set(TextBounds bounds) {
            width = bounds.width;
            height = bounds.height;
            return this;
        }
    }

    public enum HAlignment {
        LEFT, CENTER, RIGHT
    }

    public BitmapFont(int size) {
        mSize = size;
    }

    public void setScale(float scaleX, float scaleY) {
        mScaleX = scaleX;
        mScaleY = scaleY;
    }

    private float getCharWidth() {
        // Every character has the same width in this stub; libGDX uses each glyph's own advance.
        return 0.6f * mSize * mScaleX;
    }

    private float getLineHeight() {
        return mSize * mScaleY;
    }

    public float getDescent() {
        return -0.25f * getLineHeight();
    }

    /**
     * Text is never drawn upside down.
     */
    public boolean isFlipped() {
        // Always false in this stub; libGDX returns whether the font was made flipped.
        return false;
    }

    /**
     * The widest line and the height of all lines, lines being split at '\n'.
     */
    public TextBounds getMultiLineBounds(CharSequence str) {
        String[] lines = str.toString().split("\n", -1);
        int longest = 0;
        for (int i = 0; i < lines.length; i++) {
            longest = Math.max(longest, lines[i].length());
        }
        return new TextBounds(longest * getCharWidth(), lines.length * getLineHeight());
    }

    /**
     * Like getMultiLineBounds, with each line further broken between words so that it fits
     * wrapWidth where it can; a word longer than wrapWidth gets a line of its own.
     */
    public TextBounds getWrappedBounds(CharSequence str, float wrapWidth) {
        String[] paragraphs = str.toString().split("\n", -1);
        int lines = 0;
        int longest = 0;
        for (int i = 0; i < paragraphs.length; i++) {
            String[] words = paragraphs[i].split(" ");
            int length = 0;
            lines++;
            for (int j = 0; j < words.length; j++) {
                int longer = length == 0 ? words[j].length() : length + 1 + words[j].length();
                if (length > 0 && longer * getCharWidth() > wrapWidth) {
                    longest = Math.max(longest, length);
                    lines++;
                    length = words[j].length();
                } else {
                    length = longer;
                }
            }
            longest = Math.max(longest, length);
        }
        return new TextBounds(longest * getCharWidth(), lines * getLineHeight());
    }

    public void dispose() {
    }
}
