/*
 * Stand-in for libGDX's com.badlogic.gdx.scenes.scene2d.Stage, in its early form: the members
 * this project calls, written from its callers.
 */
package com.badlogic.gdx.scenes.scene2d;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;

import java.util.HashMap;

/**
 * Actors seen through a camera. As input processor it finds the actor under a touch and gives it
 * the touch in its own coordinates.
 */
public class Stage implements InputProcessor {
    protected Camera camera;
    private final SpriteBatch mBatch;
    private final boolean mOwnsBatch;
    private final Group mRoot = new Group();
    private final HashMap<Integer, Actor> mTouchFocus = new HashMap<Integer, Actor>();
    private final Vector3 mTmp = new Vector3();
    private final Vector2 mPoint = new Vector2();

    /**
     * A stage of the given size in world units, seen by a camera that shows it whole: stretched
     * over the screen, or else widened or heightened to the screen's aspect ratio.
     */
    public Stage(float width, float height, boolean stretch) {
        this(width, height, stretch, null);
    }

    public Stage(float width, float height, boolean stretch, SpriteBatch batch) {
        mOwnsBatch = batch == null;
        mBatch = batch == null ? new SpriteBatch() : batch;
        float viewportWidth = width;
        float viewportHeight = height;
        if (!stretch) {
            float screenRatio = Gdx.graphics.getWidth() / (float) Gdx.graphics.getHeight();
            if (screenRatio > width / height) {
                viewportWidth = height * screenRatio;
            } else {
                viewportHeight = width / screenRatio;
            }
        }
        camera = new OrthographicCamera(viewportWidth, viewportHeight);
        camera.position.set(width / 2, height / 2, 0);
        camera.update();
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void addActor(Actor actor) {
        mRoot.addActor(actor);
    }

    public void act(float delta) {
        mRoot.act(delta);
    }

    /**
     * Draws every visible actor through the camera.
     */
    public void draw() {
        camera.update();
        mBatch.setProjectionMatrix(camera.combined);
        mBatch.begin();
        if (mRoot.visible) {
            mRoot.draw(mBatch, 1);
        }
        mBatch.end();
    }

    /**
     * Screen pixels (y down) to stage coordinates, through the camera.
     */
    public void toStageCoordinates(int screenX, int screenY, Vector2 out) {
        camera.unproject(mTmp.set(screenX, screenY, 0));
        out.x = mTmp.x;
        out.y = mTmp.y;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        toStageCoordinates(screenX, screenY, mPoint);
        mRoot.parentToLocal(mPoint);
        Actor actor = mRoot.touchDownChildren(mPoint.x, mPoint.y, pointer);
        if (actor == null) {
            return false;
        }
        mTouchFocus.put(pointer, actor);
        return true;
    }

    /**
     * Gives the release to the actor that took the touch, if any.
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        Actor actor = mTouchFocus.remove(pointer);
        if (actor == null) {
            return false;
        }
        toStageCoordinates(screenX, screenY, mPoint);
        actor.stageToLocal(mPoint);
        actor.touchUp(mPoint.x, mPoint.y, pointer);
        return true;
    }

    /**
     * No actor here follows a drag; it counts as handled while an actor holds the touch.
     */
    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        // The drag never reaches the actor, unlike libGDX, whose stage passes touchDragged to the
        // actor holding that pointer.
        return mTouchFocus.containsKey(pointer);
    }

    public void dispose() {
        if (mOwnsBatch) {
            mBatch.dispose();
        }
    }
}
