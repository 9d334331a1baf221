package com.syronor.libs.gdx.ui2d.widget;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.syronor.libs.gdx.ui2d.TouchableActor;

/**
 * A generic implementation of ui widgets. It has a state illustrating its current status.
 * It is also touchable.
 */
public class Widget extends TouchableActor {
    private TextureRegion mPressedTextureRegion;
    private TextureRegion mDisabledTextureRegion;

    public enum State {
        /**
         * Status that the widget is enabled and not pressed
         */
        NORMAL,
        /**
         * Status that the widget is pressed down
         */
        PRESSING,
        /**
         * Status that the widget is disabled. It renders differently comparing to the NORMAL and
         * PRESSING states. In addition, this state does not receive touches events.
         */
        DISABLED
    }

    private State mState = State.NORMAL;

    public Widget(TextureRegion textureRegion) {
        super(textureRegion);
    }

    public Widget(TextureRegion textureRegion, float x, float y) {
        super(textureRegion, x, y);
    }

    /**
     * Get the {@link com.badlogic.gdx.graphics.g2d.TextureRegion} used for rendering widget when
     * it's pressed by finger.
     *
     * @return {@link com.badlogic.gdx.graphics.g2d.TextureRegion} used for rendering widget when
     * it's pressed by finger.
     */
    public TextureRegion getPressedTextureRegion() {
        return mPressedTextureRegion;
    }

    /**
     * Set the {@link com.badlogic.gdx.graphics.g2d.TextureRegion} to be used for rendering widget
     * when it's pressed. If parameter pressedTextureRegion set to {@code null}, the default
     * {@link com.badlogic.gdx.graphics.g2d.TextureRegion} set when constructing a Widget object
     * will be used for rendering when widget is pressed.
     *
     * @param pressedTextureRegion null or a valid
     * {@link com.badlogic.gdx.graphics.g2d.TextureRegion}
     */
    public void setPressedTextureRegion(TextureRegion pressedTextureRegion) {
        this.mPressedTextureRegion = pressedTextureRegion;
    }

    /**
     * Get the {@link com.badlogic.gdx.graphics.g2d.TextureRegion} used for rendering widget when
     * it's disabled.
     *
     * @return {@link com.badlogic.gdx.graphics.g2d.TextureRegion} used for rendering widget when
     * it's disabled. It might be {@code null} if not set.
     */
    public TextureRegion getDisabledTextureRegion() {
        return mDisabledTextureRegion;
    }

    /**
     * Enable/disable this widget. Being disabled widget cannot receive any interaction from
     * finger/pointer input and it will be rendered using {@link com.badlogic.gdx.graphics.g2d
     * .TextureRegion} set by calling {@link #setDisabledTextureRegion(TextureRegion)} if not null.
     * otherwise {@link com.badlogic.gdx.graphics.g2d.TextureRegion} used by constructor to initial
     * the widget
     *
     * @param isEnabled Enable or disable this widget
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        // Re-enabling always returns to NORMAL, even during a press.
        super.setEnabled(isEnabled);
        if (!isEnabled) {
            mState = State.DISABLED;
        } else {
            mState = State.NORMAL;
        }
    }

    /**
     * Set the {@link com.badlogic.gdx.graphics.g2d.TextureRegion} to be used for rendering widget
     * when it's been disabled. Pass null is allowed to indicate using default {@link
     * com.badlogic.gdx.graphics.g2d.TextureRegion} set by constructor to be used for rendering
     * when widget has been disabled.
     *
     * @param disabledTextureRegion null or a valid
     * {@link com.badlogic.gdx.graphics.g2d.TextureRegion}
     */
    public void setDisabledTextureRegion(TextureRegion disabledTextureRegion) {
        this.mDisabledTextureRegion = disabledTextureRegion;
    }

    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        // The pressed and disabled images are drawn at the plain position and scaled size; tint,
        // origin, rotation and any 3D flip are not applied to them.
        if (mState == State.PRESSING) {
            if (mPressedTextureRegion != null) {
                batch.draw(mPressedTextureRegion, x, y, getScaledWidth(), getScaledHeight());
            } else {
                super.draw(batch, parentAlpha);
            }
        } else if (mState == State.DISABLED) {
            if (mDisabledTextureRegion != null) {
                batch.draw(mDisabledTextureRegion, x, y, getScaledWidth(), getScaledHeight());
            } else {
                super.draw(batch, parentAlpha);
            }
        } else {
            super.draw(batch, parentAlpha);
        }
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        // The press state is entered only if the enabled check accepts the touch, so a disabled
        // widget stays DISABLED.
        boolean handleEvent = super.touchDown(x, y, pointer);
        if (handleEvent) {
            mState = State.PRESSING;
        }
        return handleEvent;
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        // TouchableActor's click test, which skips a widget disabled during the press; only
        // PRESSING is reset afterwards, so DISABLED survives a release.
        super.touchUp(x, y, pointer);

        if (mState == State.PRESSING) {
            mState = State.NORMAL;
        }
    }

    /**
     * The superclass always returns null; this makes the widget hittable anywhere strictly inside
     * its local bounds, edges excluded.
     */
    @Override
    public Actor hit(final float x, final float y) {
        Actor actor = super.hit(x, y);
        if (x > 0 && x < width && y > 0 && y < height) {
            actor = this;
        }
        return actor;
    }
}
