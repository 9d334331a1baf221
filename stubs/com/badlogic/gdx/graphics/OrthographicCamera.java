/*
 * Stand-in for libGDX's com.badlogic.gdx.graphics.OrthographicCamera: the members this project
 * calls, written from its callers.
 */
package com.badlogic.gdx.graphics;

/**
 * A camera without perspective whose view is viewportWidth x viewportHeight world units centred
 * on its position.
 */
public class OrthographicCamera extends Camera {

    public OrthographicCamera(float viewportWidth, float viewportHeight) {
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        near = 0;
        update();
    }

    @Override
    public void update() {
        float[] p = projection.idt().val;
        p[0] = 2 / viewportWidth;
        p[5] = 2 / viewportHeight;
        p[10] = -2 / (far - near);
        p[14] = -(far + near) / (far - near);
        updateView();
    }
}
