/*
 * Draws a text string as a scene2d actor through a BitmapFontCache, placing the text inside the
 * actor's width and height by alignment bits. layout measures the text into the shared bounds
 * object and positions the glyphs in the cache; invalidate marks that work as due, and draw runs
 * it through validate before drawing. Text, wrap and alignment setters, as well as tween updates,
 * all end by invalidating so the next draw lays out again.
 */
package com.syronor.libs.gdx.ui2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TextActor extends BaseActor {
    private boolean wrap;
    /**
     * One bounds object is reused by every measurement, so callers of getTextBounds see it change
     * on each relayout.
     */
    private final BitmapFont.TextBounds bounds = new BitmapFont.TextBounds();

    // Alignment bits: 2 top, 4 bottom, 8 left, 0x10 right
    private int labelAlign = 8;
    private BitmapFont.HAlignment lineAlign = BitmapFont.HAlignment.LEFT;
    /**
     * Starts true so the first draw lays the text out again after the constructor set the final
     * size.
     */
    private boolean mNeedValidate = true;

    private final BitmapFontCache mFontCache;
    private CharSequence mText;

    public TextActor(CharSequence text, BitmapFont font, float x, float y, Color color) {
        // layout runs before width and height are taken from the measured size, which is why the
        // first draw repeats the layout.
        mText = text;
        mFontCache = new BitmapFontCache(font);
        this.x = x;
        this.y = y;
        mFontCache.setPosition(x, y);
        mFontCache.setColor(color);
        layout();
        width = getPrefWidth();
        height = getPrefHeight();
    }

    public TextActor(CharSequence text, BitmapFont font, float x, float y) {
        this(text, font, x, y, Color.WHITE);
    }

    public TextActor(CharSequence text, BitmapFont font) {
        this(text, font, 0, 0, Color.WHITE);
    }

    /**
     * Returns the live bounds object.
     */
    public BitmapFont.TextBounds getTextBounds() {
        return bounds;
    }

    public void invalidate() {
        mNeedValidate = true;
    }

    private void validate() {
        if (mNeedValidate) {
            layout();
            mNeedValidate = false;
        }
    }

    /**
     * Set whether the text wraps within the current width. The bounds are recomputed immediately;
     * the text is relaid out on the next draw.
     */
    public void setWrap(boolean wrap) {
        this.wrap = wrap;
        computeBounds();
        invalidate();
    }

    private void computeBounds() {
        // Wrapped text is measured against the current width.
        if (wrap) {
            bounds.set(mFontCache.getFont().getWrappedBounds(mText, width));
        } else {
            bounds.set(mFontCache.getFont().getMultiLineBounds(mText));
        }
    }

    /**
     * The same bits serve both the block and its lines.
     */
    public void setAlignment(int wrapAlign) {
        setAlignment(wrapAlign, wrapAlign);
    }

    public void setAlignment(int labelAlign, int lineAlign) {
        this.labelAlign = labelAlign;

        // Left wins when both bits are set: 0x18 gives LEFT; with neither bit set the lines are
        // centered.
        if ((lineAlign & 8) != 0) {
            this.lineAlign = BitmapFont.HAlignment.LEFT;
        } else if ((lineAlign & 0x10) != 0) {
            this.lineAlign = BitmapFont.HAlignment.RIGHT;
        } else {
            this.lineAlign = BitmapFont.HAlignment.CENTER;
        }

        invalidate();
    }

    public void setText(CharSequence text) {
        if (text == null) {
            throw new IllegalArgumentException("text cannot be null.");
        }
        // Equal text returns before any measuring, so repeated calls cost nothing.
        if (text.equals(mText)) {
            return;
        }
        mText = text;
        layout();
        width = getPrefWidth();
        height = getPrefHeight();
        // The glyphs were placed within the old size, so they are placed again on the next draw.
        invalidate();
    }

    public CharSequence getText() {
        return mText;
    }

    public float getPrefWidth() {
        // Wrapped text reports no preferred width, since its width comes from the actor.
        return wrap ? 0 : bounds.width;
    }

    public float getPrefHeight() {
        // Pads the text bounds by the font descent at top and bottom.
        return bounds.height - mFontCache.getFont().getDescent() * 2;
    }

    public void setColor(float color) {
        mFontCache.setColor(color);
    }

    public void setColor(Color tint) {
        mFontCache.setColor(tint);
    }

    public void setColor(float r, float g, float b, float a) {
        mFontCache.setColor(r, g, b, a);
    }

    /**
     * Returns the cache's tint, which is separate from the actor's color used for alpha in draw.
     */
    public Color getColor() {
        return mFontCache.getColor();
    }

    /**
     * Do not call this method directly
     */
    public void layout() {
        computeBounds();

        float y;
        // Bit 2 aligns to the top and bit 4 to the bottom, each nudged by the descent; otherwise
        // the text is centered vertically.
        if ((labelAlign & 2) != 0) {
            if (!mFontCache.getFont().isFlipped()) {
                y = height - bounds.height;
            } else {
                y = 0;
            }
            y += mFontCache.getFont().getDescent();
        } else if ((labelAlign & 4) != 0) {
            if (mFontCache.getFont().isFlipped()) {
                y = height - bounds.height;
            } else {
                y = 0;
            }
            y -= mFontCache.getFont().getDescent();
        } else {
            y = (height - bounds.height) / 2;
        }
        // For an unflipped font the cache takes y as the top of the block; e.g. height 50, bounds
        // height 20, centered: y = 15 + 20 = 35.
        if (!mFontCache.getFont().isFlipped()) {
            y += bounds.height;
        }

        float x;
        if ((labelAlign & 8) != 0) {
            x = 0;
        } else if ((labelAlign & 0x10) != 0) {
            // Example: width 100, bounds width 40 gives x = 60 for right alignment and 30 for
            // centered.
            x = width - bounds.width;
        } else {
            x = (width - bounds.width) / 2;
        }

        if (wrap) {
            mFontCache.setWrappedText(mText, x, y, bounds.width, lineAlign);
        } else {
            mFontCache.setMultiLineText(mText, x, y, bounds.width, lineAlign);
        }
    }

    @Override
    public void setValues(BaseActor target, int tweenType, float[] newValues) {
        // Any tweened change marks this actor for relayout on its next draw.
        invalidate();
        super.setValues(target, tweenType, newValues);
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // Scale goes on the font before validate so a relayout measures with it.
        mFontCache.getFont().setScale(scaleX, scaleY);
        validate();
        // The cache is moved to the actor's position each draw, so layout offsets stay relative to
        // x and y.
        mFontCache.setPosition(x, y);
        mFontCache.draw(batch, color.a * parentAlpha);
    }

    @Override
    public Actor hit(float x, float y) {
        // Returning null keeps this actor from receiving touch input.
        return null;
    }
}
