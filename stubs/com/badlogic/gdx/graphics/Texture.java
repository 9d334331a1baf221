/*
 * Stand-in for libGDX's com.badlogic.gdx.graphics.Texture: the members this project calls,
 * written from its callers. Nothing goes to a GPU: only the image's size is read.
 */
package com.badlogic.gdx.graphics;

import com.badlogic.gdx.files.FileHandle;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * An image file; its width and height come from the header of the PNG file, which must exist.
 */
public class Texture {
    private final int mWidth;
    private final int mHeight;

    public Texture(FileHandle file) {
        InputStream in = file.read();
        try {
            DataInputStream data = new DataInputStream(in);
            // A PNG starts with an 8-byte signature, then the IHDR chunk: length, type, width,
            // height.
            byte[] head = new byte[16];
            data.readFully(head);
            // Only PNG is accepted in this stub; libGDX also loads JPEG and BMP files.
            if ((head[0] & 0xff) != 0x89 || head[1] != 'P' || head[2] != 'N' || head[3] != 'G') {
                throw new RuntimeException("Not a PNG image: " + file.path());
            }
            mWidth = data.readInt();
            mHeight = data.readInt();
        } catch (IOException e) {
            throw new RuntimeException("Couldn't read image: " + file.path(), e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // Nothing more to read.
            }
        }
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
