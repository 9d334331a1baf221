package com.syronor.libs.gdx.ui2d;

import com.syronor.libs.gdx.StageTestBase;
import com.syronor.libs.gdx.ui2d.widget.Button;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * Touches in screen pixels reach actors through the perspective camera and nested groups.
 */
public class TouchThroughCameraTest extends StageTestBase {
    private final int[] mClicks = new int[2];
    private Button mLower;
    private Button mUpper;

    private Button button(final int index) {
        Button button = new Button(region(40, 20)) {
            @Override
            public void onClick() {
                mClicks[index]++;
            }
        };
        button.x = 10;
        button.y = 10;
        return button;
    }

    @Before
    public void addGroups() {
        BaseGroup outer = new BaseGroup();
        outer.x = -200;
        outer.y = -100;
        outer.scaleX = 2;
        outer.scaleY = 2;
        BaseGroup inner = new BaseGroup();
        inner.x = 50;
        inner.y = 20;
        outer.addActor(inner);
        // Both buttons span x -80..0 and y -40..0 of the table: (10 + 50) * 2 - 200 = -80.
        mLower = button(0);
        mUpper = button(1);
        inner.addActor(mLower);
        inner.addActor(mUpper);
        mStage.addActor(outer);
    }

    @Test
    public void theLastAddedVisibleActorUnderTheTouchTakesIt() {
        tap(-40, -20);
        assertEquals(0, mClicks[0]);
        assertEquals(1, mClicks[1]);

        mUpper.visible = false;
        tap(-40, -20);
        assertEquals(1, mClicks[0]);
        assertEquals(1, mClicks[1]);
    }

    @Test
    public void theGroupsScaleSetsTheBounds() {
        mUpper.remove();
        // Inside only when the outer group's scale of 2 is applied.
        tap(-5, -5);
        assertEquals(1, mClicks[0]);
        tap(5, -20);
        tap(-40, 5);
        tap(-85, -20);
        assertEquals(1, mClicks[0]);
    }
}
