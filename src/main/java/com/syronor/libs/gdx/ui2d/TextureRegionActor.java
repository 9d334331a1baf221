/*
 * Draws a texture region as a scene2d actor that can flip around its vertical or horizontal centre
 * line in simulated 3D, showing a front region on one half-turn and a back region on the other. A
 * rotate3D call records the pivot, the axis, the target angle and a signed speed in degrees per
 * millisecond. Each following draw call advances the angle by the frame time, picks the face from
 * the angle, draws it under a temporary rotated transform, and tells the optional RotateHandler
 * about face changes and completion. Only one rotation runs at a time; a call made during one is
 * logged and ignored.
 */
package com.syronor.libs.gdx.ui2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class TextureRegionActor extends BaseActor {

    public enum RotateAxisType {
        X,Y
    }

    /**
     * Pivot of the flip, set to the actor's centre when a rotation starts; moving the actor during
     * the rotation does not move it.
     */
    private final Vector3 mRotationAxisPos = new Vector3();
    /**
     * Accumulated flip angle in degrees, not wrapped; it is kept after a rotation so that relative
     * rotations continue from it.
     */
    private float mRotate3D;
    private final Vector3 m3DRotateAxis = new Vector3(0, 1, 0);

    protected TextureRegion mTextureRegionFront;
    protected TextureRegion mTextureRegionBack;
    protected TextureRegion mCurrentDrawingFrontTextureRegion;

    /**
     * Signed degrees per millisecond; its sign decides which way the end test in draw compares.
     */
    private float mRotateSpeed;
    private boolean mIsRotating;
    private float mRotateEndAngle;
    /**
     * Copy of the batch transform taken before the rotated draw and restored after it, because
     * translate and rotate change the batch's matrix in place.
     */
    private Matrix4 mTmpMatrix;
    protected boolean mIsFacingUp;
    /**
     * Optional; when it is null, draw sends no callbacks.
     */
    private RotateHandler mRotationHandler;

    public TextureRegionActor(TextureRegion textureRegion) {
        this(textureRegion, 0, 0);
    }

    public TextureRegionActor(TextureRegion textureRegion, float x, float y) {
        super();
        mTmpMatrix = new Matrix4();
        mTextureRegionFront = textureRegion;
        mTextureRegionBack = textureRegion;
        mCurrentDrawingFrontTextureRegion = textureRegion;
        // The actor's size is taken from the front region.
        this.width = mTextureRegionFront.getRegionWidth();
        this.height = mTextureRegionFront.getRegionHeight();
        this.x = x;
        this.y = y;

        mIsRotating = false;
        mIsFacingUp = true;
    }

    public void setTextureRegion(TextureRegion textureRegion) {
        mTextureRegionFront = textureRegion;
        mCurrentDrawingFrontTextureRegion = textureRegion;
        this.width = textureRegion.getRegionWidth();
        this.height = textureRegion.getRegionHeight();

        // Scale goes back to 1 so the new region shows at its own pixel size; the back face is not
        // replaced or resized.
        scaleX = 1;
        scaleY = 1;
    }

    public TextureRegion getTextureRegionFrontFace() {
        return mTextureRegionFront;
    }

    public void setTextureRegionBackFace(TextureRegion textureRegion) {
        mTextureRegionBack = textureRegion;
        // Resizes the passed region itself to the front face's size, so both faces fill the same
        // rectangle.
        mTextureRegionBack.setRegionWidth(mTextureRegionFront.getRegionWidth());
        mTextureRegionBack.setRegionHeight(mTextureRegionFront.getRegionHeight());
    }

    public TextureRegion getTextureRegionBackFace() {
        return mTextureRegionBack;
    }

    public boolean isRotating() {
        return mIsRotating;
    }

    public float getRotate3D() {
        return mRotate3D;
    }

    public void rotate3D(RotateAxisType axis, float beginAngle, float endAngle, float duration, RotateHandler rotationHandler) {
        if (mTextureRegionBack == null) {
            Gdx.app.error(getClass().getSimpleName(), "The actor does not have a back face texture region.");
        }
        if (mIsRotating) {
            Gdx.app.error(getClass().getSimpleName(), "The actor is currently rotating. Please try again till its completion.");
        } else {
            // The pivot is the centre in parent coordinates; for example, x = 10 and width = 40
            // give a pivot x of 30.
            mRotationAxisPos.set(x + width / 2, y + height / 2, 0);
            mIsRotating = true;
            if (axis == RotateAxisType.X) {
                m3DRotateAxis.set(1, 0, 0);
            } else {
                m3DRotateAxis.set(0, 1, 0);
            }
            // The starting face comes from the angle left by the previous rotation, before
            // beginAngle replaces it; for example, -100 % 360 is -100, which shifts to 260 and
            // falls on the back half.
            float angleMod = mRotate3D % 360;
            if (angleMod < 0) {
                angleMod += 360;
            }
            //Initialize whether is facing up
            if (angleMod > 270 || angleMod <= 90) {
                mIsFacingUp = true;
            } else {
                mIsFacingUp = false;
            }

            mRotate3D = beginAngle;
            mRotateEndAngle = endAngle;

            if (duration == 0) {//A duration of 0 means the rotation is promptly done.
                // With zero duration and a forward turn, the huge speed overshoots on the first
                // draw and is clamped to endAngle, so the flip finishes in one frame.
                if (endAngle - beginAngle > 0) {
                    //When the rotation is done in 0 duration and the angle is positive,
                    //the speed set to Float.MAX_VALUE
                    mRotateSpeed = Float.MAX_VALUE;
                } else if (endAngle - beginAngle < 0) {
                    //When the rotation is done in 0 duration and the angle is negative,
                    //the speed set to Float.MIN_VALUE
                    mRotateSpeed = Float.MIN_VALUE;
                } else {
                    //When the rotation is done in 0 duration and the angle is 0,
                    //the speed set to 0, which means no rotation
                    mRotateSpeed = 0;
                }
            } else {
                // Duration is in milliseconds because draw multiplies by frame seconds times 1000:
                // 180 degrees over 500 gives 0.36 per ms, which is about 6 degrees in a 1/60 s
                // frame.
                mRotateSpeed = (endAngle - beginAngle) / duration;
            }
            mRotationHandler = rotationHandler;
        }
    }

    /**
     * angleDelta is relative to the current mRotate3D, so two calls of 180 end at 360 and show the
     * front again.
     */
    public void rotate3D(RotateAxisType axis, float angleDelta, float duration, RotateHandler rotateHandler) {
        rotate3D(axis, mRotate3D, mRotate3D + angleDelta, duration, rotateHandler);
    }

    public void rotate3D(float angleDelta, float duration, RotateHandler rotateHandler) {
        rotate3D(RotateAxisType.Y, angleDelta, duration, rotateHandler);
    }

    public void rotate3D(float angleDelta, float duration) {
        rotate3D(RotateAxisType.Y, angleDelta, duration, null);
    }

    public boolean isFacingUp() {
        return mIsFacingUp;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if (mCurrentDrawingFrontTextureRegion != null) {
            final Color old = batch.getColor();
            batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

            if (mIsRotating) {
                mRotate3D += mRotateSpeed * Gdx.graphics.getDeltaTime() * 1000;

                boolean ended = false;
                // The angle is clamped to the end angle on the first frame that reaches or passes
                // it, so the last frame is drawn at exactly endAngle.
                if (mRotateSpeed >= 0) {
                    if (mRotate3D >= mRotateEndAngle) {
                        ended = true;
                        mRotate3D = mRotateEndAngle;
                    }
                } else {
                    if (mRotate3D <= mRotateEndAngle) {
                        ended = true;
                        mRotate3D = mRotateEndAngle;
                    }
                }

                float angleMod = mRotate3D % 360;
                if (angleMod < 0) {
                    angleMod += 360;
                }
                mTmpMatrix = batch.getTransformMatrix().cpy();
                // Angles in (270, 360) or [0, 90] show the front face.
                if (angleMod > 270 || angleMod <= 90) {
                    batch.setTransformMatrix(batch.getTransformMatrix().translate(mRotationAxisPos).rotate(m3DRotateAxis, angleMod).translate(-mRotationAxisPos.x, -mRotationAxisPos.y, -mRotationAxisPos.z));

                    batch.draw(mCurrentDrawingFrontTextureRegion, x, y, originX, originY, getScaledWidth(), getScaledHeight(), scaleX, scaleY, rotation);
                    if (!mIsFacingUp && mRotationHandler != null) {
                        mRotationHandler.onFacingChanged(true);
                    }
                    mIsFacingUp = true;
                } else {
                    // The back face is turned by angleMod - 180 so that it does not appear
                    // mirrored; at 200 degrees it is drawn tilted 20 degrees.
                    batch.setTransformMatrix(batch.getTransformMatrix().translate(mRotationAxisPos).rotate(m3DRotateAxis, angleMod - 180).translate(-mRotationAxisPos.x, -mRotationAxisPos.y, -mRotationAxisPos.z));

                    batch.draw(mTextureRegionBack, x, y, originX, originY, getScaledWidth(), getScaledHeight(), scaleX, scaleY, rotation);
                    if (mIsFacingUp && mRotationHandler != null) {
                        mRotationHandler.onFacingChanged(false);
                    }
                    mIsFacingUp = false;
                }
                batch.setTransformMatrix(mTmpMatrix);

                // mIsRotating is cleared before onFinish, so the handler can start another
                // rotation from inside the callback.
                if (ended) {
                    mIsRotating = false;
                    if (mRotationHandler != null) {
                        mRotationHandler.onFinish();
                    }
                }
            } else {
                // At rest no 3D transform is applied, and the face follows the mIsFacingUp value
                // left by the last rotation.
                if (mTextureRegionBack != null) {
                    if (mIsFacingUp) {
                        batch.draw(mCurrentDrawingFrontTextureRegion, x, y, originX, originY, getScaledWidth(), getScaledHeight(), scaleX, scaleY, rotation);
                    } else {
                        batch.draw(mTextureRegionBack, x, y, originX, originY, getScaledWidth(), getScaledHeight(), scaleX, scaleY, rotation);
                    }
                } else {
                    batch.draw(mCurrentDrawingFrontTextureRegion, x, y, originX, originY, getScaledWidth(), getScaledHeight(), scaleX, scaleY, rotation);
                }
            }
            batch.setColor(old);
        }
    }

    /**
     * Returning null keeps this actor out of hit detection, so it gets no touches unless a
     * subclass overrides hit.
     */
    @Override
    public Actor hit(float x, float y) {
        return null;
    }
}
