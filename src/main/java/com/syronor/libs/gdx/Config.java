/*
 * Single mutable global switch, DEBUG, true until some code changes it.
 */
package com.syronor.libs.gdx;

public class Config {
    public static boolean DEBUG = true;
}
