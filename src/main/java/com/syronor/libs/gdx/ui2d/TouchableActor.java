package com.syronor.libs.gdx.ui2d;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Actor that accepts touches while enabled and calls onClick when a touch is released inside its
 * bounds.
 */
public class TouchableActor extends AnimatedTextureRegionActor {

    private boolean mIsEnabled = true;

    public TouchableActor(TextureRegion textureRegion) {
        super(textureRegion);
    }

    public TouchableActor(TextureRegion textureRegion, float x, float y) {
        super(textureRegion, x, y);
    }

    public boolean isIsEnabled() {
        return mIsEnabled;
    }

    public void setEnabled(boolean isEnabled) {
        this.mIsEnabled = isEnabled;
    }

    @Override
    public boolean touchDown(float x, float y, int pointer) {
        // Returning false while disabled means the touch is not taken, so touchUp is not delivered
        // for it.
        return mIsEnabled;
    }

    @Override
    public void touchUp(float x, float y, int pointer) {
        // Local coordinates; a release exactly on an edge, or after the actor was disabled
        // during the press, does not count as a click.
        if (mIsEnabled && x > 0 && x < width && y > 0 && y < height) {
            onClick();
        }
    }

    /**
     * Empty hook for subclasses to override.
     */
    public void onClick() {

    }
}
