package com.syronor.libs.gdx.ui2d;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Base class of all Actors in the project. It mainly provides the flexibility to active tweening on
 * all the actors on common property of x, y, rotation, opacity, size by using
 * {@link aurelienribon.tweenengine.Tween} engine
 */
public abstract class BaseActor extends Actor implements TweenAccessor<BaseActor> {
    /**
     * Tween type ids passed to the tween engine; each must match a case in getValues and
     * setValues.
     */
    public static final int TWEEN_X = 1;
    public static final int TWEEN_Y = 2;
    public static final int TWEEN_XY = 3;
    public static final int TWEEN_ROTATE = 4;
    public static final int TWEEN_ALPHA = 5;
    public static final int TWEEN_SCALE_XY = 6;

    /**
     * Get the scaled width. The width by default does not scale. The scaled dimension is the actual
     * size rendered on the screen
     *
     * @return The scaled width
     */
    public float getScaledWidth() {
        return width * scaleX;
    }

    /**
     * Get the scaled height. The width by default does not scale. The scaled dimension is the
     * actual size rendered on the screen
     *
     * @return The scaled height
     */
    public float getScaledHeight() {
        return height * scaleY;
    }

    @Override
    public int getValues(BaseActor target, int tweenType, float[] returnValues) {
        // The return value is how many slots of returnValues were filled: 1 for single values, 2
        // for the XY and scale pairs.
        int ret = 1;
        switch (tweenType) {
            case TWEEN_XY:
                returnValues[0] = target.x;
                returnValues[1] = target.y;
                ret = 2;
                break;
            case TWEEN_X:
                returnValues[0] = target.x;
                break;
            case TWEEN_Y:
                returnValues[0] = target.y;
                break;
            case TWEEN_ROTATE:
                returnValues[0] = target.rotation;
                break;
            case TWEEN_ALPHA:
                returnValues[0] = target.color.a;
                break;
            case TWEEN_SCALE_XY:
                returnValues[0] = target.scaleX;
                returnValues[1] = target.scaleY;
                ret = 2;
                break;
            default:
                // An unknown tween type fails only when assertions are enabled; otherwise 0 values
                // are reported.
                assert (false);
                ret = 0;
                break;
        }
        return ret;
    }

    @Override
    public void setValues(BaseActor target, int tweenType, float[] newValues) {
        switch (tweenType) {
            case TWEEN_XY:
                target.x = newValues[0];
                target.y = newValues[1];
                break;
            case TWEEN_X:
                target.x = newValues[0];
                break;
            case TWEEN_Y:
                target.y = newValues[0];
                break;
            case TWEEN_ROTATE:
                target.rotation = newValues[0];
                break;
            case TWEEN_ALPHA:
                // Only the alpha channel of the actor color is tweened.
                target.color.a = newValues[0];
                break;
            case TWEEN_SCALE_XY:
                target.scaleX = newValues[0];
                target.scaleY = newValues[1];
                break;
            default:
                assert (false);
                break;
        }
    }
}
