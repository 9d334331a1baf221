/*
 * Stand-in for libGDX's com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator: the members
 * this project calls, written from its callers. The font file is read but not rendered.
 */
package com.badlogic.gdx.graphics.g2d.freetype;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

/**
 * Makes fonts of any pixel size from a font file, which must exist.
 */
public class FreeTypeFontGenerator {
    private byte[] mFontData;

    public FreeTypeFontGenerator(FileHandle fontFile) {
        mFontData = fontFile.readBytes();
    }

    public BitmapFont generateFont(int size) {
        if (mFontData == null) {
            throw new IllegalStateException("The generator has been disposed.");
        }
        return new BitmapFont(size);
    }

    public void dispose() {
        mFontData = null;
    }
}
