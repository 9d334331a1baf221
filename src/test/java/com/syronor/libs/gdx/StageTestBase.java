/*
 * startStage builds an AndroidApplication activity with Robolectric and gives libGDX a listener
 * that creates the camera and the stage in create(). It then sets the view as content and idles
 * the looper until create() has run. Each frame, render() acts and draws the stage through
 * RecordingBatch. The batch clears mDrawn when a frame begins and appends each region passed to
 * its two overridden draw methods, so mDrawn describes the last frame. Subclasses add actors to
 * mStage, advance time with runFrames and then inspect mDrawn or touch the screen.
 */
package com.syronor.libs.gdx;

import android.app.Application;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syronor.libs.gdx.camera.Perspective2DCamera;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.elrolix.game.blackjack.and.GameHarness;
import com.elrolix.game.blackjack.and.GameTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertNotNull;

/**
 * Runs a stage in the Android backend, seen through a {@link Perspective2DCamera} placed as the
 * game places it (720 units across the screen, centred on 0), with its touches from the view.
 */
@RunWith(GameTestRunner.class)
@Config(application = Application.class)
public abstract class StageTestBase {
    protected Stage mStage;
    protected View mView;
    /**
     * The regions drawn in the last frame, in order.
     */
    protected final List<TextureRegion> mDrawn = new ArrayList<TextureRegion>();

    @Before
    public void startStage() {
        AndroidApplication app = Robolectric.buildActivity(AndroidApplication.class).setup().get();
        mView = app.initializeForView(new ApplicationListener() {
            @Override
            public void create() {
                Perspective2DCamera camera = new Perspective2DCamera(Gdx.graphics.getWidth(),
                        Gdx.graphics.getHeight());
                // The far plane lies well beyond the camera's distance, so the z = 0 plane is not
                // clipped.
                camera.far = 10000;
                // At a distance of 360 / tan(half open angle), 360 units on each side of the
                // centre reach the view's edge, which gives 720 across. For example, with a
                // tangent of 0.5 the camera sits at z = 720.
                camera.setPosition(0, 0, 360 / camera.getTanHalfOpen());
                camera.lookAt(0, 0, 0);
                // The stage is built with the RecordingBatch, and setCamera then replaces its
                // default camera with the perspective one.
                mStage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true,
                        new RecordingBatch());
                mStage.setCamera(camera);
                // Makes the stage the input processor, so touches on the view reach its actors.
                Gdx.input.setInputProcessor(mStage);
            }

            @Override
            public void render() {
                mStage.act(Gdx.graphics.getDeltaTime());
                mStage.draw();
            }

            @Override
            public void resize(int width, int height) {
            }

            @Override
            public void pause() {
            }

            @Override
            public void resume() {
            }

            @Override
            public void dispose() {
            }
        }, false);
        app.setContentView(mView);
        // create() runs only after the view has a size, which the 20 ms of looper time allows for.
        runFrames(20);
        assertNotNull("the stage is created once the view has a size", mStage);
    }

    /**
     * Lets the main looper's clock run, with a frame about every 16 ms.
     */
    protected static void runFrames(long millis) {
        // Idles the main looper while advancing its clock by millis, which lets libGDX render its
        // frames.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * A region that sets only its width and height.
     */
    protected static TextureRegion region(int width, int height) {
        TextureRegion region = new TextureRegion();
        region.setRegionWidth(width);
        region.setRegionHeight(height);
        return region;
    }

    protected TextureRegion lastDrawn() {
        // Throws if nothing was drawn in the last frame.
        return mDrawn.get(mDrawn.size() - 1);
    }

    /**
     * Touches the screen at the pixel showing the point of the z = 0 plane.
     */
    protected void touch(int action, float worldX, float worldY) {
        // GameHarness.touch converts the world point to the view's pixel and sends the touch.
        GameHarness.touch(mView, action, worldX, worldY);
    }

    protected void tap(float worldX, float worldY) {
        // The down and up are sent back to back, with no frames run between them.
        touch(MotionEvent.ACTION_DOWN, worldX, worldY);
        touch(MotionEvent.ACTION_UP, worldX, worldY);
    }

    private class RecordingBatch extends SpriteBatch {
        @Override
        public void begin() {
            super.begin();
            // The list is cleared after super.begin(), so each frame starts with an empty record.
            mDrawn.clear();
        }

        @Override
        public void draw(TextureRegion region, float x, float y, float width, float height) {
            super.draw(region, x, y, width, height);
            // Each region is recorded after the real draw. Only these two overloads add to mDrawn.
            mDrawn.add(region);
        }

        @Override
        public void draw(TextureRegion region, float x, float y, float originX, float originY,
                         float width, float height, float scaleX, float scaleY, float rotation) {
            super.draw(region, x, y, originX, originY, width, height, scaleX, scaleY, rotation);
            mDrawn.add(region);
        }
    }
}
