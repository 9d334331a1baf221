/*
 * Builds a dimmed overlay with a spinner on top of it, and starts one endless rotation tween in
 * the constructor on the given TweenManager. The spinner only turns while the caller keeps
 * updating that manager. The caller adds getRootActor() to its scene and sizes the overlay with
 * positionOverlaySize or setOverlaySize. Those two methods and setSpinnerSize all re-center the
 * spinner, so the spinner stays in the middle of the overlay.
 */
package com.syronor.game.blackjack.view;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;
import com.syronor.libs.gdx.ui2d.BaseActor;
import com.syronor.libs.gdx.ui2d.BaseGroup;
import com.syronor.libs.gdx.ui2d.TextureRegionActor;
import com.syronor.libs.gdx.ui2d.widget.Button;

public class LoadingOverlayView {
    private BaseGroup mRoot;
    private final Button mLoadingOverlay;
    private final TextureRegionActor mSpinner;

    public LoadingOverlayView(LocalizedAssetManager assetManager, TweenManager tweenManager) {
        mRoot = new BaseGroup();

        mLoadingOverlay = new Button(assetManager.getTextureAtlas("main pack").findRegion("loading-overlay")){};
        // An alpha of 0.8 leaves the scene under the overlay slightly visible.
        mLoadingOverlay.color.a = 0.8f;

        mSpinner = new TextureRegionActor(assetManager.getTextureAtlas("main pack").findRegion("loading-spinner"));
        // The origin is set to the center so the rotation tween turns the spinner about its middle
        // instead of its corner.
        mSpinner.originX = mSpinner.width / 2;
        mSpinner.originY = mSpinner.height / 2;

        // The overlay is added before the spinner so the spinner is drawn on top of it.
        mRoot.addActor(mLoadingOverlay);
        mRoot.addActor(mSpinner);

        int duration = 3000;
        // -360 over 3000 ms with linear easing and repeat -1 gives one clockwise turn every 3
        // seconds, forever.
        Tween.to(mSpinner, BaseActor.TWEEN_ROTATE, duration)
                .target(-360)
                .ease(TweenEquations.easeNone)
                .repeat(-1, 0)
                .start(tweenManager);
    }

    public Actor getRootActor() {
        return mRoot;
    }

    public TextureRegionActor getLoadingOverlay() {
        return mLoadingOverlay;
    }

    public void positionOverlaySize(float x, float y, float w, float h) {
        mLoadingOverlay.x = x;
        mLoadingOverlay.y = y;
        mLoadingOverlay.width = w;
        mLoadingOverlay.height = h;
        centerSpinner();
    }

    /**
     * Keeps the overlay's current x and y and changes only its size; positionOverlaySize then
     * re-centers the spinner.
     */
    public void setOverlaySize(float w, float h) {
        positionOverlaySize(mLoadingOverlay.x, mLoadingOverlay.y, w, h);
    }

    public void setSpinnerVisibility(boolean visible) {
        mSpinner.visible = visible;
    }

    public void setSpinnerSize(float w, float h) {
        mSpinner.width = w;
        mSpinner.height = h;
        // The origin is moved to the new midpoint; otherwise the ongoing rotation would pivot
        // around the midpoint of the old size.
        mSpinner.originX = w / 2;
        mSpinner.originY = h / 2;
        centerSpinner();
    }

    /**
     * Uses the overlay's current bounds. For example, overlay x=0 and width=800 with spinner
     * width=100 gives spinner x=350. Because of this, it must run again after any change to the
     * overlay or the spinner.
     */
    private void centerSpinner() {
        mSpinner.x = mLoadingOverlay.x + (mLoadingOverlay.width - mSpinner.width) / 2;
        mSpinner.y = mLoadingOverlay.y + (mLoadingOverlay.height - mSpinner.height) / 2;
    }
}
