/*
 * Texture region paired with a fixed display duration, which Animation sums to find where each
 * frame ends. The float-only constructor leaves the region empty.
 */
package com.syronor.libs.gdx.animation;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A texture region shown for a given duration.
 */
public class Frame extends TextureRegion {
    private final float mDuration;

    public Frame(float duration) {
        mDuration = duration;
    }

    public Frame(TextureRegion region, float duration) {
        super(region);
        mDuration = duration;
    }

    public float getDuration() {
        return mDuration;
    }
}
