/*
 * Screen that owns one GameTableView and a stage showing that view's root actor. The view is built
 * first, then the stage that holds it. Purchase results and the back key pass straight through to
 * the view, and dispose frees the view before the stage.
 */
package com.syronor.game.blackjack.view.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.syronor.game.blackjack.view.AppConfig;
import com.syronor.game.blackjack.view.BuyChipsInterface;
import com.syronor.game.blackjack.view.BuyChipsResponse;
import com.syronor.game.blackjack.view.GameCore;
import com.syronor.game.blackjack.view.mainscreen.BackKeyObserver;
import com.syronor.game.blackjack.view.mainscreen.GameTableView;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;

import java.util.List;

import aurelienribon.tweenengine.TweenManager;

/**
 * The table screen. Its stage looks through the main camera, takes the touches and is updated,
 * with every tween manager of the table, each frame. Purchase results and the back key go to the
 * table view.
 */
public class MainScreen implements Screen, BuyChipsResponse, BackKeyObserver {
    private final GameTableView mGameTableView;
    private final Stage mStage;

    public MainScreen(LocalizedAssetManager assetManager, BuyChipsInterface buyChipsInterface) {
        mGameTableView = new GameTableView(assetManager, this, buyChipsInterface);
        mStage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), AppConfig.sScreenStrech);
        // The stage's own camera is replaced by the shared main camera, so any change to that
        // camera also moves this stage.
        mStage.setCamera(GameCore.getMainCamera());
        mStage.addActor(mGameTableView.getRootActor());
    }

    public GameTableView getGameTableView() {
        return mGameTableView;
    }

    @Override
    public void render(float delta) {
        // Tween durations are in milliseconds.
        List<TweenManager> tweenManagers = mGameTableView.getTweenManagers();
        // An indexed loop creates no iterator each frame.
        for (int i = 0; i < tweenManagers.size(); i++) {
            // delta is in seconds, so a frame with delta 0.016 advances each manager by 16.
            tweenManagers.get(i).update(delta * 1000);
        }
        // The tweens are updated before act and draw, so this frame draws the values they just
        // set.
        mStage.act(delta);
        mStage.draw();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        // Set on every show, so touches come back to this stage after another screen was shown.
        Gdx.input.setInputProcessor(mStage);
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

    @Override
    public void dispose() {
        mGameTableView.dispose();
        mStage.dispose();
    }

    @Override
    public void onPurchased(String productId) {
        mGameTableView.onPurchased(productId);
    }

    @Override
    public void onPurchaseCancelled(String productId) {
        mGameTableView.onPurchaseCancelled(productId);
    }

    @Override
    public void onPurchaseErrored(String message) {
        mGameTableView.onPurchaseErrored(message);
    }

    @Override
    public boolean onBackKeyPressed() {
        // The view's answer is returned unchanged; false means the key was not used here.
        return mGameTableView.onBackKeyPressed();
    }
}
