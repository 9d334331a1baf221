package com.elrolix.api.client;

/**
 * Flags read once by ApiConsts when its static fields initialise.
 */
public class ApiConfig {

    /**
     * Whether use the localhost at port 8080.
     */
    public static boolean USE_LOCAL_SERVER = false;

    /**
     * Whether use the dev server.
     */
    public static boolean USE_DEV_SERVER = false;
}
