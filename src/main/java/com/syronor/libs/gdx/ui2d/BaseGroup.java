/*
 * Lets the Universal Tween Engine animate a scene2d Group's position, rotation, alpha and scale by
 * reading and writing those fields through numbered tween types. The engine calls getValues to
 * read the start values and setValues on each update to write the interpolated ones, and the type
 * number picks which fields both methods touch.
 */
package com.syronor.libs.gdx.ui2d;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * Base class of all Groups in the project. It mainly provides the flexibility to active tweening on
 * all the groups on common property of x, y, rotation, opacity, size by using
 * {@link aurelienribon.tweenengine.Tween} engine
 */
public class BaseGroup extends Group implements TweenAccessor<BaseGroup> {
    /**
     * Tween type ids use the same numbers as in BaseActor; each must match a case in both switches
     * below.
     */
    public static final int TWEEN_X = 1;
    public static final int TWEEN_Y = 2;
    public static final int TWEEN_XY = 3;
    public static final int TWEEN_ROTATE = 4;
    public static final int TWEEN_ALPHA = 5;
    public static final int TWEEN_SCALE_XY = 6;

    @Override
    public int getValues(BaseGroup target, int tweenType, float[] returnValues) {
        // The return value is how many slots of returnValues were filled; most types fill one, so
        // 1 is the default.
        int ret = 1;
        switch (tweenType) {
            // Two-value types fill slots 0 and 1, so the engine's array must hold at least two
            // entries for them.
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
                // Unknown types fail only when assertions are enabled; otherwise 0 values are
                // reported.
                assert (false);
                ret = 0;
                break;
        }
        return ret;
    }

    @Override
    public void setValues(BaseGroup target, int tweenType, float[] newValues) {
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
                // Only the alpha channel of the group's color changes; red, green and blue keep
                // their values.
                target.color.a = newValues[0];
                break;
            case TWEEN_SCALE_XY:
                target.scaleX = newValues[0];
                target.scaleY = newValues[1];
                break;
            default:
                // An unknown type leaves the target unchanged when assertions are disabled.
                assert (false);
                break;
        }
    }
}
