/*
 * Perspective camera that caches the tangent of half its vertical field of view, that tangent
 * widened by the screen aspect ratio, and the screen depth of the world origin. Every setter and
 * move override refreshes these through updateFields, and unprojection uses the cached depth.
 */
package com.syronor.libs.gdx.camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.math.Vector3;

public class Perspective2DCamera extends PerspectiveCamera{

    private float mTanHalfFov;
    private float mTanHalfOpen;
    private float fieldOfView;
    private Vector3 position;
    private Vector3 direction;

    private float mXyPlaneScreenZ = 0;

    public Perspective2DCamera(float fieldOfViewY, float viewportWidth, float viewportHeight) {
        super(fieldOfViewY, viewportWidth, viewportHeight);
        this.fieldOfView = fieldOfViewY;
        updateFields();
    }

    public Perspective2DCamera(float viewportWidth, float viewportHeight) {
        this(67f, viewportWidth, viewportHeight);
    }

    public float getFieldOfView() {
        return fieldOfView;
    }

    /**
     * Sets the parent's field, which drives the projection matrix, and this class's copy, which
     * updateFields reads.
     */
    public void setFieldOfView(float fieldOfView) {
        super.fieldOfView = fieldOfView;
        this.fieldOfView = fieldOfView;
        updateFields();
    }

    public float getTanHalfFov() {
        return mTanHalfFov;
    }

    public float getTanHalfOpen() {
        return mTanHalfOpen;
    }

    /**
     * Editing the returned vector directly skips updateFields, so the cached values stay stale
     * until a setter or move runs.
     */
    public Vector3 getPosition() {
        return super.position;
    }

    public void setPosition(float x, float y, float z) {
        super.position.x = x;
        super.position.y = y;
        super.position.z = z;
        updateFields();
    }

    public Vector3 getDirection() {
        return super.direction;
    }

    public void setDirection(float x, float y, float z) {
        super.direction.x = x;
        super.direction.y = y;
        super.direction.z = z;
        updateFields();
    }

    @Override
    public void lookAt(float x, float y, float z) {
        super.lookAt(x, y, z);
        updateFields();
    }

    /**
     * update() must run first so project() uses the new matrices. Example: a 90 degree view gives
     * tan 45° = 1, and on a 1920 by 1080 screen the half-open tangent is about 1.78.
     */
    private void updateFields() {
        update();
        mTanHalfFov = (float) Math.tan(fieldOfView / 2.0f * (Math.PI / 180));
        mTanHalfOpen = mTanHalfFov * Gdx.graphics.getWidth() /  Gdx.graphics.getHeight();

        // Screen depth of the XY plane, used when unprojecting screen points onto it
        project(mTmpVecotr3.set(0f, 0f, 0f));
        mXyPlaneScreenZ = mTmpVecotr3.z;
    }

    public float getXyPlaneScreenZ() {
        return mXyPlaneScreenZ;
    }

    @Override
    public void unproject(Vector3 vec, float viewportX, float viewportY, float viewportWidth, float viewportHeight) {
        // Replaces any z the caller set; when the camera faces the XY plane squarely, the result
        // lands on z = 0.
        vec.z = mXyPlaneScreenZ;
        super.unproject(vec, viewportX, viewportY, viewportWidth, viewportHeight);
    }

    private final Vector3 mTmpVecotr3 = new Vector3();
    @Override
    public void unproject (Vector3 vec) {
        unproject(vec, 0, 0, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
    }

    @Override
    public void translate(float x, float y, float z) {
        super.translate(x, y, z);
        updateFields();
    }

    @Override
    public void rotate(float angle, float axisX, float axisY, float axisZ) {
        super.rotate(angle, axisX, axisY, axisZ);
        updateFields();
    }

}
