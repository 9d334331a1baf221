/*
 * Stand-in for libGDX's com.badlogic.gdx.Files: the members this project calls, written from its
 * callers.
 */
package com.badlogic.gdx;

import com.badlogic.gdx.files.FileHandle;

/**
 * The application's files.
 */
public interface Files {
    /**
     * A file packaged with the application, by its path inside the packaged files.
     */
    FileHandle internal(String path);
}
