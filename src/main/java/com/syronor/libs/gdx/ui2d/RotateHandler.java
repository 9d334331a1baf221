package com.syronor.libs.gdx.ui2d;

/**
 * This is the Rotate Handler of {@link TextureRegionActor} for rotation callback listener, such as
 * when the actor is rotate to back side or front side.
 */
public interface RotateHandler {
    /**
     * This method will be triggered when the actor has finished rotating
     */
    void onFinish();

    /**
     * This method will be triggered when actor rotation face is changed from up to down or down to
     * up
     * @param isFacingUp True: Actor is facing up, false: Actor is facing down
     */
    void onFacingChanged(boolean isFacingUp);
}
