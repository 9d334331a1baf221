/*
 * Button adds nothing to Widget; it passes the region and the optional position on to the Widget
 * constructors.
 */
package com.syronor.libs.gdx.ui2d.widget;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A widget which is a button.
 */
public class Button extends Widget {
    public Button(TextureRegion textureRegion) {
        super(textureRegion);
    }

    public Button(TextureRegion textureRegion, float x, float y) {
        super(textureRegion, x, y);
    }

}
