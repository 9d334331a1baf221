/*
 * Stand-in for libGDX's com.badlogic.gdx.audio.Music: the members this project calls, written
 * from its callers (only the type). Nothing is played.
 */
package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;

/**
 * A piece of music from a file, which must exist.
 */
public class Music {

    public Music(FileHandle file) {
        if (!file.exists()) {
            throw new RuntimeException("File not found: " + file.path());
        }
    }
}
