package com.syronor.game.blackjack.view.mainscreen;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;

/**
 * Looks up the chip images of the main atlas by the chip's value (5, 10, 20, 50 or 100).
 */
public class ViewUtils {
    private static final String ATLAS_NAME = "main pack";

    public static TextureRegion genChipTextureRegion(LocalizedAssetManager assetManager, int value) {
        // The region name is "chip-" plus the value, e.g. 50 looks up "chip-50". findRegion
        // returns null for a name the atlas lacks.
        return assetManager.getTextureAtlas(ATLAS_NAME).findRegion("chip-" + value);
    }

    public static TextureRegion genChipDisabledTextureRegion(LocalizedAssetManager assetManager, int value) {
        // For example, 50 looks up "chip-50-disabled".
        return assetManager.getTextureAtlas(ATLAS_NAME).findRegion("chip-" + value + "-disabled");
    }
}
