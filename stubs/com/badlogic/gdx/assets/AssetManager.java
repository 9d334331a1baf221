/*
 * Stand-in for libGDX's com.badlogic.gdx.assets.AssetManager: the members this project calls,
 * written from its callers.
 */
package com.badlogic.gdx.assets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Loads textures, texture atlases, sounds and music from the internal files by path. Loading is
 * queued from any thread and done by update() on the thread that renders.
 */
public class AssetManager {
    private final LinkedHashMap<String, Class<?>> mQueue = new LinkedHashMap<String, Class<?>>();
    private final HashMap<String, Object> mLoaded = new HashMap<String, Object>();

    /**
     * Queues the file; an asset already loaded is not loaded again.
     */
    public synchronized <T> void load(String fileName, Class<T> type) {
        if (!mLoaded.containsKey(fileName)) {
            mQueue.put(fileName, type);
        }
    }

    /**
     * Loads everything queued. A missing file or a type without a loader fails.
     *
     * @return true, once everything queued is loaded
     */
    public synchronized boolean update() {
        // Every queued load finishes in this one call. libGDX's update works in steps and returns
        // false until all are done.
        for (Map.Entry<String, Class<?>> entry : mQueue.entrySet()) {
            mLoaded.put(entry.getKey(), loadAsset(Gdx.files.internal(entry.getKey()), entry.getValue()));
        }
        mQueue.clear();
        return true;
    }

    private static Object loadAsset(FileHandle file, Class<?> type) {
        if (type == Texture.class) {
            return new Texture(file);
        } else if (type == TextureAtlas.class) {
            return new TextureAtlas(file);
        } else if (type == Sound.class) {
            return new Sound(file);
        } else if (type == Music.class) {
            return new Music(file);
        }
        throw new RuntimeException("No loader for " + type.getName() + ": " + file.path());
    }

    /**
     * The loaded asset; one that is not loaded fails.
     */
    public synchronized <T> T get(String fileName, Class<T> type) {
        Object asset = mLoaded.get(fileName);
        if (asset == null) {
            throw new RuntimeException("Asset not loaded: " + fileName);
        }
        return type.cast(asset);
    }

    /**
     * Forgets every asset, loaded or queued.
     */
    public synchronized void dispose() {
        // libGDX also disposes the assets here.
        mQueue.clear();
        mLoaded.clear();
    }
}
