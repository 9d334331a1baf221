/*
 * Stand-in for libGDX's com.badlogic.gdx.graphics.g2d.TextureRegion: the members this project
 * calls, written from its callers.
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.graphics.Texture;

/**
 * A rectangle of a texture, in the texture's pixels.
 */
public class TextureRegion {
    private Texture mTexture;
    private int mRegionX;
    private int mRegionY;
    private int mRegionWidth;
    private int mRegionHeight;

    public TextureRegion() {
    }

    /**
     * The whole texture.
     */
    public TextureRegion(Texture texture) {
        this(texture, 0, 0, texture.getWidth(), texture.getHeight());
    }

    public TextureRegion(Texture texture, int x, int y, int width, int height) {
        mTexture = texture;
        mRegionX = x;
        mRegionY = y;
        mRegionWidth = width;
        mRegionHeight = height;
    }

    /**
     * A copy of the region: the same texture and rectangle.
     */
    public TextureRegion(TextureRegion region) {
        this(region.mTexture, region.mRegionX, region.mRegionY, region.mRegionWidth,
                region.mRegionHeight);
    }

    public int getRegionWidth() {
        return mRegionWidth;
    }

    public void setRegionWidth(int width) {
        mRegionWidth = width;
    }

    public int getRegionHeight() {
        return mRegionHeight;
    }

    public void setRegionHeight(int height) {
        mRegionHeight = height;
    }
}
