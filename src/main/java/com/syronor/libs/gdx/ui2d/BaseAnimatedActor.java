package com.syronor.libs.gdx.ui2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BaseAnimatedActor extends BaseActor {
    private float mAniStateTime;
    private boolean mLoopAnimation;
    private boolean mIsAnimationRunning;
    /**
     * A null animation makes draw throw, since there is no null check there.
     */
    private Animation mAnimation;

    /**
     * Constructor
     * @param animation Animation
     * @param loopAni Indicate if animation loop
     * @param autoStart Indicate if start the animation immediately
     * @param x Location coordinate X of the image
     * @param y Location coordinate Y of the image
     * @param width Width of the image
     * @param height Height of the image
     */
    public BaseAnimatedActor(Animation animation, boolean loopAni, boolean autoStart, int x,
                             int y, int width, int height) {
        mAnimation = animation;
        mLoopAnimation = loopAni;
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        mAniStateTime = 0;
        mIsAnimationRunning = autoStart;
    }

    /**
     * Constructor
     * @param animation Animation
     * @param loopAni Indicate if animation loop
     * @param width Width of the image
     * @param height Height of the image
     */
    public BaseAnimatedActor(Animation animation, boolean loopAni, int width,
                             int height) {
        this(animation, loopAni, true, 0, 0, width, height);
    }

    /**
     * Constructor
     * @param animation Animation
     * @param width Width of the image
     * @param height Height of the image
     */
    public BaseAnimatedActor(Animation animation, int width,
                             int height) {
        this(animation, false, true, 0, 0, width, height);
    }

    public Animation getAnimation() {
        return mAnimation;
    }

    public void setAnimation(Animation animation) {
        mAnimation = animation;
        // Restarts the new animation from its first frame.
        mAniStateTime = 0;
    }

    public boolean isLoopAnimation() {
        return mLoopAnimation;
    }

    public void setLoopAnimation(boolean loopAnimation) {
        mLoopAnimation = loopAnimation;
    }

    public boolean isIsAnimationRunning() {
        return mIsAnimationRunning;
    }

    public void setAnimationRunning(boolean isAnimationRunning) {
        mIsAnimationRunning = isAnimationRunning;
        // Both starting and stopping reset the state time, so a stopped actor shows the first
        // frame.
        mAniStateTime = 0;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (mIsAnimationRunning) {
            // While stopped the state time is frozen and the same frame is drawn each time.
            mAniStateTime += Gdx.graphics.getDeltaTime();
        }
        batch.draw(mAnimation.getKeyFrame(mAniStateTime, mLoopAnimation), x, y, originX,
                originY,
                width, height, scaleX, scaleY, rotation);
    }

    @Override
    public Actor hit(float x, float y) {
        // Never hit, so the actor does not take touch input.
        return null;
    }
}
