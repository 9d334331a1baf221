package com.syronor.libs.gdx.ui2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.syronor.libs.gdx.animation.Animation;

import java.util.HashMap;

/**
 * Animated {@link TextureRegionActor}
 * @see TextureRegionActor
 */
public class AnimatedTextureRegionActor extends TextureRegionActor {
    private float mAnimateStateTime;

    private boolean mLoopCurrentAnimation = false;
    private boolean mIsAnimating = false;
    private boolean mIsAnimationPaused;

    private Animation mCurrentAnimation;
    /**
     * Created lazily on the first putAnimation, so lookups must handle a null map.
     */
    private HashMap<String, Animation> mAnimations;

    /**
     * Create the actor with texture
     * @param textureRegion The {@link TextureRegion} used to represent this grid
     */
    public AnimatedTextureRegionActor(TextureRegion textureRegion) {
        super(textureRegion);
    }

    /**
     * Create the grid with texture and position
     * @param textureRegion The {@link TextureRegion} used to represent this grid
     * @param x X Coordinate location
     * @param y Y Coordinate location
     */
    public AnimatedTextureRegionActor(TextureRegion textureRegion, float x, float y) {
        super(textureRegion, x, y);
    }

    /**
     * Add an animation mapped by key
     * @param key Key of the animation
     * @param animation The animation
     */
    public void putAnimation(String key, Animation animation) {
        if(mAnimations == null) {
            mAnimations = new HashMap<String, Animation>();
        }
        this.mAnimations.put(key, animation);
    }

    /**
     * Remove an animation
     * @param key Key of the animation
     * @param animation Animation to remove
     */
    public void removeAnimation(String key, Animation animation) {
        if(mAnimations != null) {
            mAnimations.remove(key);
        }
    }

    /**
     * Remove all animations
     * @param key Key of the animation
     * @param animation Animation to remove
     */
    public void clearAnimation(String key, Animation animation) {
        if(mAnimations != null) {
            mAnimations.clear();
        }
    }

    /**
     * Get animation by key
     * @param key Key of the animation
     * @return The animation found by the key
     */
    public Animation getAnimation(String key) {
        return mAnimations != null ? mAnimations.get(key) : null;
    }

    /**
     * Get current running animation
     * @return The animation
     */
    public Animation getCurrentAnimation() {
        return mCurrentAnimation;
    }

    /**
     * Start the animation by key
     * @param key Key of the animation
     * @param looping Looping animation
     */
    public void startAnimation(String key, boolean looping) {
        mIsAnimationPaused = false;
        // An unknown key leaves the current animation null; draw then keeps showing the last frame
        // while still flagged as animating.
        mCurrentAnimation = getAnimation(key);
        mLoopCurrentAnimation = looping;
        mIsAnimating = true;
        mAnimateStateTime = 0;
    }

    /**
     * Restart the current playing animation
     */
    public void restartCurrentAnimation() {
        mAnimateStateTime = 0;
    }

    /**
     * Pause the current animation that is playing
     */
    public void pauseAnimation() {
        mIsAnimationPaused = true;
    }

    /**
     * Resume the current animation that is paused
     */
    public void resumeAnimation() {
        mIsAnimationPaused = false;
    }

    /**
     * Stop the current animation that is playing, pause or resume
     */
    public void stopAnimation(boolean displayFirstFrame) {
        mIsAnimating = false;
        mIsAnimationPaused = false;
        if(displayFirstFrame) {
            // Resetting to the front region restores the static image; without the flag the last
            // animation frame stays visible.
            mCurrentDrawingFrontTextureRegion = mTextureRegionFront;
        }
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if(mIsAnimating) {
            // Per-frame elapsed time, added to the state time only when not paused.
            float deltaTime = Gdx.graphics.getDeltaTime();
            if(mCurrentAnimation != null) {
                //In case it's flipped during animating
                if(mIsFacingUp) {
                    mCurrentDrawingFrontTextureRegion = mCurrentAnimation.getKeyFrame(mAnimateStateTime,
                            mLoopCurrentAnimation);
                }

                if(!mLoopCurrentAnimation) {
                    // A non-looping animation stops itself once its state time passes the end; the
                    // last frame drawn stays.
                    mIsAnimating = !mCurrentAnimation.isAnimationFinished(mAnimateStateTime);
                }

                if(!mIsAnimationPaused) {
                    // The time advances after the frame is picked, so the first draw after a start
                    // shows the frame at time 0.
                    mAnimateStateTime += deltaTime;
                }
            }
        }

        super.draw(batch, parentAlpha);
    }
}
