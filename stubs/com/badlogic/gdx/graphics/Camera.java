/*
 * Stand-in for libGDX's com.badlogic.gdx.graphics.Camera: the members this project calls, written
 * from its callers. It only does the maths; nothing is drawn.
 */
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

/**
 * A camera at position looking along direction with up as its up. update() rebuilds the view,
 * combined and inverse matrices from the fields; change the fields, then call update().
 */
public abstract class Camera {
    public final Vector3 position = new Vector3();
    public final Vector3 direction = new Vector3(0, 0, -1);
    public final Vector3 up = new Vector3(0, 1, 0);

    public final Matrix4 projection = new Matrix4();
    public final Matrix4 view = new Matrix4();
    /**
     * projection * view: world to clip space.
     */
    public final Matrix4 combined = new Matrix4();
    public final Matrix4 invProjectionView = new Matrix4();

    public float near = 1;
    public float far = 100;
    public float viewportWidth;
    public float viewportHeight;

    /**
     * Rebuilds projection for the subclass's kind of camera, then calls updateView().
     */
    public abstract void update();

    /**
     * The flag is ignored and no frustum is kept in this stub, unlike libGDX, which also updates
     * the frustum planes when it is true.
     */
    public void update(boolean updateFrustum) {
        update();
    }

    protected void updateView() {
        Vector3 f = new Vector3().set(direction).nor();
        Vector3 s = new Vector3().set(f).crs(up).nor();
        Vector3 u = new Vector3().set(s).crs(f);
        float[] v = view.idt().val;
        v[0] = s.x;
        v[4] = s.y;
        v[8] = s.z;
        v[1] = u.x;
        v[5] = u.y;
        v[9] = u.z;
        v[2] = -f.x;
        v[6] = -f.y;
        v[10] = -f.z;
        v[12] = -s.dot(position);
        v[13] = -u.dot(position);
        v[14] = f.dot(position);
        combined.set(projection).mul(view);
        invProjectionView.set(combined).inv();
    }

    /**
     * Turns the camera to look at the point, keeping up at right angles to the new direction.
     */
    public void lookAt(float x, float y, float z) {
        direction.set(x - position.x, y - position.y, z - position.z).nor();
        Vector3 right = new Vector3().set(direction).crs(up);
        if (right.len() != 0) {
            up.set(right).crs(direction).nor();
        }
    }

    public void translate(float x, float y, float z) {
        position.add(x, y, z);
    }

    /**
     * Rotates direction and up by the degrees about the axis.
     */
    public void rotate(float angle, float axisX, float axisY, float axisZ) {
        Matrix4 r = new Matrix4().rotate(new Vector3(axisX, axisY, axisZ), angle);
        direction.prj(r);
        up.prj(r);
    }

    /**
     * World point to screen pixels over the whole screen, y up from the bottom edge; z becomes the
     * depth from 0 (near plane) to 1 (far plane).
     */
    public void project(Vector3 vec) {
        vec.prj(combined);
        vec.set(Gdx.graphics.getWidth() * (vec.x + 1) / 2, Gdx.graphics.getHeight() * (vec.y + 1) / 2,
                (vec.z + 1) / 2);
    }

    /**
     * Screen pixels (y down from the top edge, as touches come) and a depth from 0 to 1 back to a
     * world point, for a viewport given in pixels from the bottom-left corner.
     */
    public void unproject(Vector3 vec, float viewportX, float viewportY, float viewportWidth,
                          float viewportHeight) {
        float x = vec.x - viewportX;
        float y = Gdx.graphics.getHeight() - vec.y - viewportY;
        vec.set(2 * x / viewportWidth - 1, 2 * y / viewportHeight - 1, 2 * vec.z - 1);
        vec.prj(invProjectionView);
    }

    public void unproject(Vector3 vec) {
        unproject(vec, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }
}
