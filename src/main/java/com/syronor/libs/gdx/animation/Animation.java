package com.syronor.libs.gdx.animation;

import java.util.List;

/**
 * A collection of {@link Frame} instances to be used in sprite animations. Each frame
 * carries its own duration.
 */
public class Animation {

    /**
     * Frames shown in order. Each one lasts its own duration.
     */
    final Frame[] mKeyFrames;
    /**
     * Cumulative end times. Example: durations 0.1, 0.2, 0.3 give 0.1, 0.3, 0.6.
     */
    final float[] mFrameTimeIndex;
    public final float mAnimationDuration;

    public Animation(List<Frame> keyFrames) {
        float dur = 0;
        mKeyFrames = new Frame[keyFrames.size()];
        mFrameTimeIndex = new float[keyFrames.size()];
        for (int i = 0, n = keyFrames.size(); i < n; i++) {
            dur += keyFrames.get(i).getDuration();
            mKeyFrames[i] = keyFrames.get(i);
            mFrameTimeIndex[i] = dur;
        }
        mAnimationDuration = dur;
    }

    public Animation(Frame... keyFrames) {
        // The varargs array is stored as passed, not copied.
        this.mKeyFrames = keyFrames;
        mFrameTimeIndex = new float[this.mKeyFrames.length];

        float dur = 0;
        for (int i = 0, n = this.mKeyFrames.length; i < n; i++) {
            dur += this.mKeyFrames[i].getDuration();
            mFrameTimeIndex[i] = dur;
        }
        mAnimationDuration = dur;
    }

    /**
     * Returns a {@link Frame} based on the so called state time. This is the amount of
     * seconds an object has spent in the state this Animation instance represents, e.g.
     * running, jumping and so on. The mode specifies whether the animation is looping or not.
     *
     * @param stateTime the time spent in the state represented by this animation.
     * @param looping   whether the animation is looping or not.
     */
    public Frame getKeyFrame(float stateTime, boolean looping) {
        int frameNumber;
        // A one-shot animation past its end stays on the last frame.
        if (!looping && stateTime > mAnimationDuration) {
            frameNumber = mKeyFrames.length - 1;
        } else {
            if (looping) {
                // With a total duration of 0 this produces NaN, and frame 0 is then returned.
                stateTime = stateTime % mAnimationDuration;
            }
            frameNumber = 0;
            // Finds the first frame whose end time is after stateTime. Example: 0.35 with ends
            // 0.1, 0.3, 0.6 picks frame 2.
            for (int i = 0, n = mFrameTimeIndex.length; i < n; i++) {
                if (stateTime < mFrameTimeIndex[i]) {
                    frameNumber = i;
                    break;
                }
            }
        }
        return mKeyFrames[frameNumber];
    }

    /**
     * Whether an animation, assumed to be played one time without looping and a {@code stateTime}.
     * @param stateTime the amount of time elapsed
     * @return TRUE if the animation is finished
     */
    public boolean isAnimationFinished(float stateTime) {
        return stateTime > mAnimationDuration;
    }
}
