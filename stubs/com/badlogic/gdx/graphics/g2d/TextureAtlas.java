/*
 * Stand-in for libGDX's com.badlogic.gdx.graphics.g2d.TextureAtlas: the members this project
 * calls, written from its callers. It reads the text atlas format.
 */
package com.badlogic.gdx.graphics.g2d;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

import java.util.HashMap;

/**
 * The named regions of one or more page images, read from a text atlas file: each page starts
 * after a blank line with its image name (beside the atlas file) and "key: value" lines, then come
 * its regions, each a name followed by indented "key: value" lines of which xy and size are used.
 */
public class TextureAtlas {
    private final HashMap<String, AtlasRegion> mRegions = new HashMap<String, AtlasRegion>();

    /**
     * A region of an atlas page.
     */
    public static class AtlasRegion extends TextureRegion {

        AtlasRegion(Texture page, int[] xy, int[] size) {
            super(page, xy[0], xy[1], size[0], size[1]);
        }
    }

    public TextureAtlas(FileHandle packFile) {
        String[] lines = packFile.readString("UTF-8").split("\n");
        Texture page = null;
        String name = null;
        int[] xy = null;
        int[] size = null;
        // One step past the end acts as a blank line that closes the last region.
        for (int i = 0; i <= lines.length; i++) {
            String line = i < lines.length ? lines[i].trim() : "";
            int colon = line.indexOf(':');
            if (name != null && colon < 0) {
                addRegion(page, name, xy, size);
                name = null;
            }
            if (line.length() == 0) {
                page = null;
            } else if (page == null) {
                page = new Texture(packFile.sibling(line));
            } else if (colon < 0) {
                name = line;
                xy = null;
                size = null;
            } else if (name != null) {
                String key = line.substring(0, colon).trim();
                // Only xy and size are read in this stub; libGDX also reads rotate, orig, offset
                // and index.
                if (key.equals("xy")) {
                    xy = parsePair(line.substring(colon + 1));
                } else if (key.equals("size")) {
                    size = parsePair(line.substring(colon + 1));
                }
            }
        }
    }

    private static int[] parsePair(String value) {
        String[] parts = value.split(",");
        return new int[] {Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())};
    }

    private void addRegion(Texture page, String name, int[] xy, int[] size) {
        if (xy == null || size == null) {
            throw new RuntimeException("Atlas region without xy or size: " + name);
        }
        // The first region of a name is the one found.
        if (!mRegions.containsKey(name)) {
            mRegions.put(name, new AtlasRegion(page, xy, size));
        }
    }

    /**
     * The region of that name, the same object each time, or null when the atlas has none.
     */
    public AtlasRegion findRegion(String name) {
        return mRegions.get(name);
    }
}
