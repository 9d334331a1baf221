/*
 * Stand-in for libGDX's com.badlogic.gdx.audio.Sound: the members this project calls, written
 * from its callers. Nothing is played.
 */
package com.badlogic.gdx.audio;

import com.badlogic.gdx.files.FileHandle;

/**
 * A short sound effect from a file, which must exist.
 */
public class Sound {

    public Sound(FileHandle file) {
        if (!file.exists()) {
            throw new RuntimeException("File not found: " + file.path());
        }
    }

    /**
     * Silent here; libGDX plays the sound.
     */
    public void play() {
    }

    public void dispose() {
    }
}
