/*
 * Tests a Button on the stage with separate normal, pressed and disabled regions. After each touch
 * it checks which region is drawn and how many clicks were counted. A press shows the pressed
 * region but does not click. The click counts on release, and only when the release lands inside
 * the button. While the button is disabled, taps show its disabled look and do not click.
 */
package com.syronor.libs.gdx.ui2d.widget;

import android.view.MotionEvent;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.syronor.libs.gdx.StageTestBase;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class WidgetTest extends StageTestBase {
    private final TextureRegion mNormal = region(100, 50);
    private final TextureRegion mPressed = region(100, 50);
    private final TextureRegion mDisabled = region(100, 50);
    private int mClicks;
    private Button mButton;

    @Before
    public void addButton() {
        // Spans x 0..100 and y 0..50 of the table.
        mButton = new Button(mNormal) {
            @Override
            public void onClick() {
                // Counts the clicks, so each test can check how many releases registered.
                mClicks++;
            }
        };
        mButton.setPressedTextureRegion(mPressed);
        mButton.setDisabledTextureRegion(mDisabled);
        mStage.addActor(mButton);
    }

    @Test
    public void clicksOnReleaseInsideAndShowsThePress() {
        touch(MotionEvent.ACTION_DOWN, 50, 25);
        runFrames(20);
        assertEquals(0, mClicks);
        assertSame(mPressed, lastDrawn());

        touch(MotionEvent.ACTION_UP, 50, 25);
        runFrames(20);
        assertEquals(1, mClicks);
        assertSame(mNormal, lastDrawn());
    }

    @Test
    public void releaseOutsideDoesNotClick() {
        touch(MotionEvent.ACTION_DOWN, 50, 25);
        // x 130 lies past the button's right edge at 100, so releasing there gives no click and
        // the normal region returns.
        touch(MotionEvent.ACTION_UP, 130, 25);
        runFrames(20);
        assertEquals(0, mClicks);
        assertSame(mNormal, lastDrawn());
    }

    @Test
    public void disabledShowsItsLookAndDoesNotClickUntilEnabled() {
        mButton.setEnabled(false);
        // While disabled, a tap inside the bounds leaves the disabled region drawn.
        tap(50, 25);
        runFrames(20);
        assertEquals(0, mClicks);
        assertSame(mDisabled, lastDrawn());

        // Once enabled again, the same tap clicks once and the normal region is drawn.
        mButton.setEnabled(true);
        tap(50, 25);
        runFrames(20);
        assertEquals(1, mClicks);
        assertSame(mNormal, lastDrawn());
    }
}
