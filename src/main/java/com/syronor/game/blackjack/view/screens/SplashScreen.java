package com.syronor.game.blackjack.view.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.syronor.game.blackjack.view.GameCore;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;
import com.syronor.libs.gdx.ui2d.HudStage;
import com.syronor.libs.gdx.ui2d.TextureRegionActor;

/**
 * Shows the splash image over the whole screen through the HUD camera while GameCore loads the
 * main assets. The image is loaded by this screen's own asset manager, which dispose() frees.
 */
public class SplashScreen implements Screen {
    private static final String SPLASH_TEXTURE = "splash.png";

    private final LocalizedAssetManager mAssetManager;
    private final HudStage mStage;
    private TextureRegionActor mSplash;
    private boolean mDisposed = false;

    public SplashScreen(LocalizedAssetManager assetManager) {
        mAssetManager = assetManager;
        // This only starts the load. render() is what builds the image once the manager reports it
        // is ready.
        mAssetManager.loadTexture(SPLASH_TEXTURE);
        mStage = new HudStage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        mStage.setCamera(GameCore.getHudCamera());
    }

    @Override
    public void render(float delta) {
        // The actor is built on the first frame where update() returns true. It is built only
        // once, because mSplash is non-null from then on.
        if (mSplash == null && mAssetManager.update()) {
            mSplash = new TextureRegionActor(new TextureRegion(mAssetManager.getTexture(SPLASH_TEXTURE)));
            // The HUD camera looks at the origin, so the image is centred on it.
            mSplash.width = Gdx.graphics.getWidth();
            mSplash.height = Gdx.graphics.getHeight();
            // On an 800x480 screen, x = -400 and y = -240, so the image spans -400..400 by
            // -240..240.
            mSplash.x = -mSplash.width / 2;
            mSplash.y = -mSplash.height / 2;
            mStage.addActor(mSplash);
        }
        // Until the image is ready, the stage is drawn empty.
        mStage.act(delta);
        mStage.draw();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * May be called more than once; only the first call frees anything.
     */
    @Override
    public void dispose() {
        if (mDisposed) {
            return;
        }
        // The flag is set before freeing so that a repeated call returns early even if freeing
        // throws.
        mDisposed = true;
        mStage.dispose();
        // The asset manager is freed after the stage whose actor shows its texture.
        mAssetManager.dispose();
    }
}
