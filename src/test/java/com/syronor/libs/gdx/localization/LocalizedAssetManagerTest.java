/*
 * Checks how LocalizedAssetManager picks a folder by locale, trying the region, then the language,
 * then the plain folder, and how getString reads keys from the strings file of that locale.
 */
package com.syronor.libs.gdx.localization;

import com.syronor.libs.gdx.StageTestBase;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The files are test resources: res/t-en-US/f, res/t-en/f and res/strings-en/strings.
 */
public class LocalizedAssetManagerTest extends StageTestBase {

    @Test
    public void picksTheRegionThenTheLanguageThenTheDefaultFolder() {
        assertEquals("res/t-en-US/f", new LocalizedAssetManager("en-US").parsePath("t", "f"));
        // en-GB has no region folder here, so the language folder res/t-en is used.
        assertEquals("res/t-en/f", new LocalizedAssetManager("en-GB").parsePath("t", "f"));
        // Neither fr-FR nor fr has a folder, so the path falls back to res/t.
        assertEquals("res/t/f", new LocalizedAssetManager("fr-FR").parsePath("t", "f"));
        assertEquals("res/t/f", new LocalizedAssetManager("fr").parsePath("t", "f"));
        assertEquals("res/t/f", new LocalizedAssetManager().parsePath("t", "f"));
    }

    @Test
    public void readsTheLocalizedStringsFile() {
        LocalizedAssetManager manager = new LocalizedAssetManager("en-US");
        assertEquals("Blackjack", manager.getString("title"));
        // The value keeps its leading space.
        assertEquals(" Hello, player", manager.getString("greeting"));
        // A lookup of a key beginning with # gives null, as an absent key does.
        assertNull(manager.getString("# not a key"));
        assertNull(manager.getString("missing"));

        // With no French strings file, even a known key gives null.
        assertNull(new LocalizedAssetManager("fr").getString("title"));
    }
}
