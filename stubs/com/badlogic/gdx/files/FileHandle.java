/*
 * Stand-in for libGDX's com.badlogic.gdx.files.FileHandle (an internal file of the Android
 * backend): the members this project calls, written from its callers.
 */
package com.badlogic.gdx.files;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * A read-only file of the app's assets, by its path inside them. A path the assets lack is looked
 * for on the class path too, where tests keep their own files.
 */
public class FileHandle {
    private final AssetManager mAssets;
    private final String mPath;

    public FileHandle(AssetManager assets, String path) {
        mAssets = assets;
        mPath = path;
    }

    public String path() {
        return mPath;
    }

    /**
     * The file of that name in this file's folder.
     */
    public FileHandle sibling(String name) {
        return new FileHandle(mAssets, mPath.substring(0, mPath.lastIndexOf('/') + 1) + name);
    }

    private InputStream open() {
        try {
            return mAssets.open(mPath);
        } catch (IOException e) {
            return FileHandle.class.getClassLoader().getResourceAsStream(mPath);
        }
    }

    public boolean exists() {
        InputStream in = open();
        if (in == null) {
            return false;
        }
        close(in);
        return true;
    }

    /**
     * Opens the file; a missing file fails.
     */
    public InputStream read() {
        InputStream in = open();
        if (in == null) {
            throw new RuntimeException("File not found: " + mPath);
        }
        return in;
    }

    public byte[] readBytes() {
        InputStream in = read();
        try {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new RuntimeException("Couldn't read file: " + mPath, e);
        } finally {
            close(in);
        }
    }

    public String readString(String charset) {
        try {
            // A null charset throws here. libGDX's readString reads null as the platform default.
            return new String(readBytes(), charset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    private static void close(InputStream in) {
        try {
            in.close();
        } catch (IOException e) {
            // Nothing more to read.
        }
    }
}
