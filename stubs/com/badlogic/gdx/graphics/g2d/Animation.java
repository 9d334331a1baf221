/*
 * Stand-in for libGDX's com.badlogic.gdx.graphics.g2d.Animation: the members this project calls,
 * written from its callers.
 */
package com.badlogic.gdx.graphics.g2d;

/**
 * Key frames shown one after another, each for the same time.
 */
public class Animation {
    private final float mFrameDuration;
    private final TextureRegion[] mKeyFrames;

    public Animation(float frameDuration, TextureRegion... keyFrames) {
        mFrameDuration = frameDuration;
        mKeyFrames = keyFrames;
    }

    /**
     * The frame shown after stateTime seconds: a looping animation starts over after its last
     * frame, another one stays on its last frame.
     */
    public TextureRegion getKeyFrame(float stateTime, boolean looping) {
        int index = (int) (stateTime / mFrameDuration);
        if (looping) {
            index %= mKeyFrames.length;
        } else {
            index = Math.min(index, mKeyFrames.length - 1);
        }
        return mKeyFrames[index];
    }
}
