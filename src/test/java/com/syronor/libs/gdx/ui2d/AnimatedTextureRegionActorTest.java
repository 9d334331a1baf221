package com.syronor.libs.gdx.ui2d;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.syronor.libs.gdx.StageTestBase;
import com.syronor.libs.gdx.animation.Animation;
import com.syronor.libs.gdx.animation.Frame;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertSame;

/**
 * Frames change by the time drawn, each frame lasting its own duration.
 */
public class AnimatedTextureRegionActorTest extends StageTestBase {
    private final Frame mFirst = new Frame(region(10, 10), 0.1f);
    private final Frame mSecond = new Frame(region(10, 10), 0.2f);
    private final Frame mThird = new Frame(region(10, 10), 0.3f);
    private AnimatedTextureRegionActor mActor;

    @Before
    public void addActor() {
        mActor = new AnimatedTextureRegionActor(region(10, 10));
        mActor.putAnimation("ani", new Animation(mFirst, mSecond, mThird));
        mStage.addActor(mActor);
    }

    @Test
    public void oneShotStaysOnItsLastFrameThenStops() {
        // Frames end at 0.1, 0.3 and 0.6 s, and runFrames takes milliseconds: 0.016 s shows the
        // first, 0.166 s the second, 0.466 s the third.
        mActor.startAnimation("ani", false);
        runFrames(16);
        assertSame(mFirst, lastDrawn());
        runFrames(150);
        assertSame(mSecond, lastDrawn());
        runFrames(300);
        assertSame(mThird, lastDrawn());
        // At 1.466 s, well past the 0.6 s end, the last frame still shows.
        runFrames(1000);
        assertSame(mThird, lastDrawn());
        // Stopped once its 0.6 s are over, it no longer draws over a new region.
        TextureRegion region = region(10, 10);
        mActor.setTextureRegion(region);
        runFrames(16);
        assertSame(region, lastDrawn());
    }

    @Test
    public void loopStartsOver() {
        mActor.startAnimation("ani", true);
        // 0.65 s is 0.05 s into the second round, 0.8 s is 0.2 s into it.
        runFrames(650);
        assertSame(mFirst, lastDrawn());
        runFrames(150);
        assertSame(mSecond, lastDrawn());
    }
}
