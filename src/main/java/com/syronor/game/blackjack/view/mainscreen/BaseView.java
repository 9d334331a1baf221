/*
 * Base class for the screen's views. It keeps the asset manager that subclasses load textures
 * from, and it inherits ObservableObject's listener list, which the default clearViewModelEvents
 * empties. Each subclass supplies a root actor and a dispose method.
 */
package com.syronor.game.blackjack.view.mainscreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.syronor.libs.gdx.localization.LocalizedAssetManager;
import com.syronor.libs.mvvm.ObservableObject;
import com.syronor.libs.mvvm.UpdateEvents;

public abstract class BaseView<T extends UpdateEvents> extends ObservableObject<T> {
    protected LocalizedAssetManager mAssetManager;
    public BaseView(LocalizedAssetManager assetManager){
        mAssetManager = assetManager;
    }

    public void clearViewModelEvents() {
        mEvents.clear();
    }

    public abstract void dispose();

    public abstract Actor getRootActor();
}
