/*
 * Stand-in for libGDX's com.badlogic.gdx.graphics.PerspectiveCamera: the members this project
 * calls, written from its callers.
 */
package com.badlogic.gdx.graphics;

/**
 * A camera with perspective: fieldOfView is the vertical opening in degrees and the viewport's
 * width over height is the aspect ratio.
 */
public class PerspectiveCamera extends Camera {
    public float fieldOfView;

    public PerspectiveCamera(float fieldOfView, float viewportWidth, float viewportHeight) {
        this.fieldOfView = fieldOfView;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        update();
    }

    @Override
    public void update() {
        float f = (float) (1 / Math.tan(Math.toRadians(fieldOfView) / 2));
        float[] p = projection.idt().val;
        p[0] = f * viewportHeight / viewportWidth;
        p[5] = f;
        p[10] = (far + near) / (near - far);
        p[11] = -1;
        p[14] = 2 * far * near / (near - far);
        p[15] = 0;
        updateView();
    }
}
