package com.syronor.libs.gdx.localization;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.syronor.libs.utils.StringUtil;

import java.util.HashMap;

/**
 * This is an asset manager with localization features
 */
public class LocalizedAssetManager extends AssetManager {
    private final HashMap<String, String> mDictionary = new HashMap<String, String>();
    private final String mLocCode;

    /**
     * Initiate with a specific localization code. The format is:
     *
     *  {language-code}[{-region-code}]
     *
     * Examples:
     *  "fr" Means 'French'
     *  "en-US" Means 'English for United States'
     *  "en-GB" Means 'British English'
     *
     * @param locCode The localization code with format: {language-code}[{-region-code}]
     */
    public LocalizedAssetManager(String locCode) {
        super();
        mLocCode = locCode;
        // The strings table is itself localized, so it is looked up at
        // res/strings-{locCode}/strings, then the language-only folder, then res/strings/strings.
        FileHandle stringsFile = getLocalizedFile("strings", "strings");
        // With no strings file the dictionary stays empty and every getString returns null.
        if (!stringsFile.exists()) {
            //Resource not found
            return;
        }

        // Splitting on '\n' only leaves a trailing '\r' on Windows line endings; the trim below
        // removes it.
        String[] strings = stringsFile.readString("UTF-8").split("\\n");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < strings.length; ++i) {
            String line = strings[i].trim();
            if (line.startsWith("#") || line.length() == 0) {
                //Ignore comments or empty line
                continue;
            }
            builder.setLength(0);
            String key;
            String value;
            // Only the first '=' separates key from value, so "a=b=c" stores "b=c" under "a".
            String[] parsed = line.split("=", 2);
            // A line with no '=' gives a key with an empty value.
            key = parsed[0];
            for (int j = 1; j < parsed.length; ++j) {
                builder.append(parsed[j]);
            }
            value = builder.toString();
            // The key is trimmed but the value keeps its spaces, so "title = Hi" stores " Hi". A
            // later duplicate key overwrites an earlier one.
            mDictionary.put(parsed[0].trim(), value);

            Gdx.app.debug("Strings", "Load string: " + key + "=" + value);
        }
    }

    /**
     * Initiate an asset manager to load default resources. The resources are expected at 'res'
     * directory like 'res/music', 'res/textures', etc;
     */
    public LocalizedAssetManager() {
        // A null code makes parsePath skip every localized folder and always use res/{subDir}/.
        this(null);
    }

    /**
     * Get the localization code of the asset manager
     * @return The localization code with format: {language-code}[{-region-code}]
     */
    public String getLocCode() {
        return mLocCode;
    }

    /**
     * Get local string by the key
     * @param key Unique key identifies the string
     * @return The string found
     */
    public String getString(String key) {
        // Returns null for a key not in the strings file.
        return mDictionary.get(key);
    }

    /**
     * Get font resource from localized resource directory. The font is expected in '(res)/fonts'
     * directory. If located locale resource is not found, default resources are located.
     *
     *          Precedence ->
     *
     * For locCode 'en-US'  Use (res)/fonts-en-US/LCD.fnt
     * .                   if not exist use (res)/fonts-en/LCD.fnt
     * .                   if not exist use (res)/fonts/LCD.fnt
     *
     * For locCode 'en'     Use (res)/fonts-en/LCD.fnt
     * .                   if not exist use (res)/fonts/LCD.fnt
     *
     * If locCode not specified, then (res)/fonts/LCD.fnt is used
     *
     * @param fileName The file name of the font is relative to the '(res)/fonts' directory
     * @return Loaded localized font
     */
    public BitmapFont getFont(String fileName) {
        // The name is trimmed before the lookup, so it must match the name used with loadFont
        // after its own trim; both go through parsePath, which picks the same folder only while
        // the files on disk are unchanged.
        return super.get(parsePath("fonts", fileName.trim()), BitmapFont.class);
    }

    /**
     * Load localized font asynchronously
     *
     * @see LocalizedAssetManager#getFont(String)
     *
     * @param fileName See doc at the same param in {@link LocalizedAssetManager#getFont(String)}
     */
    public void loadFont(String fileName) {
        // Only queues the font; getFont throws until the manager has finished loading it.
        super.load(parsePath("fonts", fileName.trim()), BitmapFont.class);
    }

    /**
     * Get texture resource from localized resource directory. The texture is expected in
     * '(res)/textures' directory. If located locale resource is not found, default resources are
     * located.
     *
     *          Precedence ->
     *
     * For locCode 'en-US'  Use (res)/textures-en-US/picture.png
     * .                   if not exist use (res)/textures-en/picture.png
     * .                   if not exist use (res)/textures/picture.png
     *
     * For locCode 'en'     Use (res)/textures-en/picture.png
     * .                   if not exist use (res)/textures/picture.png
     *
     * If locCode not specified, then (res)/textures/picture.png is used
     *
     * @param fileName The file name of the texture is relative to the '(res)/textures' directory
     * @return Loaded localized texture
     */
    public Texture getTexture(String fileName) {
        return super.get(parsePath("textures", fileName.trim()), Texture.class);
    }

    /**
     * Load localized texture asynchronously
     *
     * @see LocalizedAssetManager#getTexture(String)
     *
     * @param fileName See doc at the same param in {@link LocalizedAssetManager#getTexture(String)}
     */
    public void loadTexture(String fileName) {
        super.load(parsePath("textures", fileName.trim()), Texture.class);
    }

    /**
     * Get texture atlas resource from localized resource directory. The texture is expected in
     * '(res)/textures' directory. If located locale resource is not found, default resources are
     * located.
     *
     *          Precedence ->
     *
     * For locCode 'en-US'  Use (res)/textures-en-US/buttons.atlas
     * .                   if not exist use (res)/textures-en/buttons.atlas
     * .                   if not exist use (res)/textures/buttons.atlas
     *
     * For locCode 'en'     Use (res)/textures-en/buttons.atlas
     * .                   if not exist use (res)/textures/buttons.atlas
     *
     * If locCode not specified, then (res)/textures/buttons.atlas is used
     *
     * @see LocalizedAssetManager#getTexture(String)
     *
     * @param fileName
     *            See doc at the same param in {@link LocalizedAssetManager#getTexture(String)}
     * @return Loaded localized texture atlas
     */
    public TextureAtlas getTextureAtlas(String fileName) {
        return super.get(parsePath("textures", fileName.trim()), TextureAtlas.class);
    }

    /**
     * Load localized texture atlas asynchronously
     *
     * @see LocalizedAssetManager#getTextureAtlas(String)
     *
     * @param fileName See doc at the same param in
     *            {@link LocalizedAssetManager#getTextureAtlas(String)}
     */
    public void loadTextureAtlas(String fileName) {
        super.load(parsePath("textures", fileName.trim()), TextureAtlas.class);
    }

    /**
     * Get music resource from localized resource directory. The music file is expected in
     * '(res)/music' directory. If located locale resource is not found, default resources are
     * located.
     *
     * Same rule as {@link LocalizedAssetManager#getFont(String)}
     *
     * @param fileName See doc at the same param in {@link LocalizedAssetManager#getFont(String)}
     * @return Loaded localized music
     */
    public Music getMusic(String fileName) {
        return super.get(parsePath("music", fileName.trim()), Music.class);
    }

    /**
     * Load localized music asynchronously
     *
     * @see LocalizedAssetManager#getMusic(String)
     *
     * @param fileName See doc at the same param in
     *            {@link LocalizedAssetManager#getMusic(String)}
     */
    public void loadMusic(String fileName) {
        super.load(parsePath("music", fileName.trim()), Music.class);
    }

    /**
     * Get sound resource from localized resource directory. The sound file is expected in
     * '(res)/sounds' directory. If located locale resource is not found, default resources are
     * located.
     *
     * Same rule as {@link LocalizedAssetManager#getFont(String)}
     *
     * @param fileName See doc at the same param in {@link LocalizedAssetManager#getFont(String)}
     * @return Loaded localized sound
     */
    public Sound getSound(String fileName) {
        return super.get(parsePath("sounds", fileName.trim()), Sound.class);
    }

    /**
     * Load localized sound asynchronously
     *
     * @see LocalizedAssetManager#getSound(String)
     *
     * @param fileName See doc at the same param in
     *            {@link LocalizedAssetManager#getSound(String)}
     */
    public void loadSound(String fileName) {
        super.load(parsePath("sounds", fileName.trim()), Sound.class);
    }

    /**
     * Locate a file from localized resources. The file is expected at (res)/{subDir} directory,
     * supporting file structure like font resources. If located locale resource is not found,
     * default resources are located.
     *
     * See doc for {@link LocalizedAssetManager#getFont(String)} to get the rules of how a localized
     * resource file gets located.
     *
     * @param subDir Sub directory
     * @param filePath File name in the sub directory
     * @return Found localized file
     */
    public FileHandle getLocalizedFile(String subDir, String filePath) {
        // Resolves against internal (packaged) files, the same place parsePath checks for
        // existence.
        return Gdx.files.internal(parsePath(subDir, filePath));
    }

    /**
     * Parse the file path of a localized resource
     *
     * @param subDir Sub directory
     * @param filePath File name
     * @return Parsed file path
     */
    public String parsePath(String subDir, String filePath) {
        // Builds the first existing path among res/{subDir}-{locCode}/, res/{subDir}-{language}/
        // and res/{subDir}/. Example: subDir "fonts", code "en-US", file "LCD.fnt" tries
        // res/fonts-en-US/LCD.fnt, then res/fonts-en/LCD.fnt, else res/fonts/LCD.fnt.
        String path;
        if (StringUtil.isEmpty(mLocCode)) {
            path = "res" + "/" + subDir + "/" + filePath;
        } else {
            FileHandle handle = Gdx.files.internal("res" + "/" + subDir + "-"
                    + mLocCode + "/" + filePath);
            if (handle.exists()) {
                path = "res" + "/" + subDir + "-" + mLocCode + "/" + filePath;
            } else {
                // Only a code with a hyphen gets the language-only fallback; the part before the
                // first hyphen is the language.
                if (mLocCode.contains("-")) {
                    handle = Gdx.files.internal("res" + "/" + subDir + "-"
                            + mLocCode.split("-")[0].trim() + "/" + filePath);
                    if (handle.exists()) {
                        path = "res" + "/" + subDir + "-"
                                + mLocCode.split("-")[0].trim() + "/" + filePath;
                    } else {
                        // The default path is returned without an existence check, so a missing
                        // file surfaces later when it is loaded.
                        path = "res" + "/" + subDir + "/" + filePath;
                    }
                } else {
                    path = "res" + "/" + subDir + "/" + filePath;
                }
            }
        }
        return path;
    }
}
