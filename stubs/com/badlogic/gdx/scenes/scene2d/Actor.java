/*
 * Stand-in for libGDX's com.badlogic.gdx.scenes.scene2d.Actor, in the early form with public
 * fields: the members this project calls, written from its callers.
 */
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;

/**
 * A thing on a {@link Stage}. Its position is in its parent's coordinates; its own (local)
 * coordinates start at its bottom-left corner and are scaled by scaleX and scaleY about
 * (originX, originY).
 */
public abstract class Actor {
    public float x;
    public float y;
    public float width;
    public float height;
    public float originX;
    public float originY;
    public float scaleX = 1;
    public float scaleY = 1;
    public float rotation;
    public final Color color = new Color(1, 1, 1, 1);
    public boolean visible = true;
    /**
     * The group holding this actor, or null.
     */
    public Group parent;

    /**
     * Draws the actor in its parent's coordinates.
     *
     * @param parentAlpha The parent's opacity, to be multiplied into the actor's
     */
    public abstract void draw(SpriteBatch batch, float parentAlpha);

    /**
     * @param x X in local coordinates
     * @param y Y in local coordinates
     * @return The actor at that point, or null; by default none
     */
    public Actor hit(float x, float y) {
        return null;
    }

    /**
     * Advances the actor by delta seconds.
     */
    public void act(float delta) {
    }

    /**
     * A touch went down on the actor, in local coordinates.
     *
     * @return true to take the touch, so that its touchUp comes to this actor
     */
    public boolean touchDown(float x, float y, int pointer) {
        return false;
    }

    /**
     * A touch taken by touchDown went up, in local coordinates, wherever it is.
     */
    public void touchUp(float x, float y, int pointer) {
    }

    /**
     * Takes the actor out of its parent.
     */
    public void remove() {
        if (parent != null) {
            parent.removeActor(this);
        }
    }

    /**
     * Turns a point of the parent's coordinates into local coordinates.
     */
    void parentToLocal(Vector2 point) {
        // Rotation is ignored in this stub; libGDX also undoes the actor's rotation about its
        // origin.
        point.set((point.x - x - originX) / scaleX + originX, (point.y - y - originY) / scaleY + originY);
    }

    /**
     * Turns a point of the coordinates of the topmost group above this actor (the stage's, for an
     * actor on a stage) into local coordinates.
     */
    void stageToLocal(Vector2 point) {
        if (parent != null) {
            parent.stageToLocal(point);
        }
        parentToLocal(point);
    }
}
