/*
 * Stand-in for libGDX's com.badlogic.gdx.scenes.scene2d.Group, in its early form: the members
 * this project calls, written from its callers.
 */
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

/**
 * An actor holding other actors, placed in its own coordinates. Rotation of a group is not
 * applied.
 */
public class Group extends Actor {
    private final ArrayList<Actor> mChildren = new ArrayList<Actor>();

    /**
     * Adds the actor last, on top; an actor held by another group moves here.
     */
    public void addActor(Actor actor) {
        // The group's own act is not run, unlike libGDX, where Group.act first calls Actor.act for
        // the group itself before its children.
        actor.remove();
        mChildren.add(actor);
        actor.parent = this;
    }

    public void removeActor(Actor actor) {
        if (mChildren.remove(actor)) {
            actor.parent = null;
        }
    }

    public void clear() {
        for (int i = 0; i < mChildren.size(); i++) {
            mChildren.get(i).parent = null;
        }
        mChildren.clear();
    }

    @Override
    public void act(float delta) {
        Actor[] children = mChildren.toArray(new Actor[mChildren.size()]);
        for (int i = 0; i < children.length; i++) {
            children[i].act(delta);
        }
    }

    /**
     * Draws the visible children in the order they were added, with the group's place and scale
     * applied to the batch's transform and its alpha multiplied in.
     */
    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        Matrix4 old = batch.getTransformMatrix().cpy();
        batch.setTransformMatrix(batch.getTransformMatrix().translate(x + originX, y + originY, 0)
                .scale(scaleX, scaleY, 1).translate(-originX, -originY, 0));
        // A copy, since drawing may add or remove children.
        Actor[] children = mChildren.toArray(new Actor[mChildren.size()]);
        for (int i = 0; i < children.length; i++) {
            if (children[i].visible) {
                children[i].draw(batch, parentAlpha * color.a);
            }
        }
        batch.setTransformMatrix(old);
    }

    /**
     * Offers a touch to the visible children, the last added first, each in its own coordinates,
     * until an actor that the touch hits takes it; a hit actor that refuses it, such as a disabled
     * widget, lets it through to the ones below.
     *
     * @return The actor that took the touch, or null
     */
    Actor touchDownChildren(float x, float y, int pointer) {
        for (int i = mChildren.size() - 1; i >= 0; i--) {
            Actor child = mChildren.get(i);
            if (child.visible) {
                Vector2 point = new Vector2().set(x, y);
                child.parentToLocal(point);
                if (child instanceof Group) {
                    Actor taker = ((Group) child).touchDownChildren(point.x, point.y, pointer);
                    if (taker != null) {
                        return taker;
                    }
                } else if (child.hit(point.x, point.y) != null
                        && child.touchDown(point.x, point.y, pointer)) {
                    return child;
                }
            }
        }
        return null;
    }
}
