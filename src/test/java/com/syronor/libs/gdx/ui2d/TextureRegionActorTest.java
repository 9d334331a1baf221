/*
 * Turns a card actor by two 180-degree flips of 500 ms each and checks its state at 200 ms steps.
 * The handler records each face change and each finish in order. The event list can then be
 * compared with the drawn region and the rotating flag at each step. The second flip starts face
 * down and brings the front up again.
 */
package com.syronor.libs.gdx.ui2d;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.syronor.libs.gdx.StageTestBase;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The 3D flip advances with the frames that draw it.
 */
public class TextureRegionActorTest extends StageTestBase {

    @Test
    public void flipReportsTheFaceChangeThenItsEnd() {
        TextureRegion front = region(80, 120);
        TextureRegion back = region(60, 60);
        TextureRegionActor card = new TextureRegionActor(front);
        card.setTextureRegionBackFace(back);
        mStage.addActor(card);
        final List<String> events = new ArrayList<String>();
        RotateHandler handler = new RotateHandler() {
            @Override
            public void onFinish() {
                events.add("finish");
            }

            @Override
            public void onFacingChanged(boolean isFacingUp) {
                events.add(isFacingUp ? "up" : "down");
            }
        };

        // After 200 ms of the 500 ms turn, no face change has been reported yet.
        card.rotate3D(180, 500, handler);
        runFrames(200);
        assertTrue(events.isEmpty());
        assertSame(front, lastDrawn());

        // By 400 ms the face change has been reported once and the back is drawn, but the turn is
        // still running.
        runFrames(200);
        assertEquals("[down]", events.toString());
        assertSame(back, lastDrawn());
        assertTrue(card.isRotating());

        // After 600 ms the turn is over and the angle rests at exactly 180, face down.
        runFrames(200);
        assertEquals("[down, finish]", events.toString());
        assertFalse(card.isRotating());
        assertFalse(card.isFacingUp());
        assertEquals(180, card.getRotate3D(), 0);
        assertSame(back, lastDrawn());

        // The same call from the back face turns the front up again, and 600 ms covers the whole
        // 500 ms turn.
        card.rotate3D(180, 500, handler);
        runFrames(600);
        assertEquals("[down, finish, up, finish]", events.toString());
        assertTrue(card.isFacingUp());
        assertSame(front, lastDrawn());
    }
}

