package com.syronor.libs.gdx.ui2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Ordinary camera Stage for HUDs. This stage will trim off the z-axis
 */
public class HudStage extends Stage {
    final Vector3 tmp = new Vector3();

    /**
     * Construct a {@link Stage} with the given viewport size.
     *
     * @param width  The width, in pixels
     * @param height The height, in pixels
     * @param stretch Whether to stretch the viewport
     */
    public HudStage(float width, float height, boolean stretch) {
        super(width, height, stretch);
    }

    public HudStage(float width, float height, boolean stretch, SpriteBatch batch) {
        super(width, height, stretch, batch);
    }

    @Override
    public void toStageCoordinates(int screenX, int screenY, Vector2 out) {
        // Unprojects at the camera's own z so the result lies in the camera's plane, then the z
        // component is dropped.
        camera.unproject(tmp.set(screenX, screenY, camera.position.z));
        out.x = tmp.x;
        out.y = tmp.y;
    }
}
