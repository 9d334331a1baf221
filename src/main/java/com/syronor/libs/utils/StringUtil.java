package com.syronor.libs.utils;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * @return True when the string is null or has no characters.
     */
    public static boolean isEmpty(String str) {
        // Whitespace counts as content, so " " is not empty.
        return str == null || str.length() == 0;
    }
}
