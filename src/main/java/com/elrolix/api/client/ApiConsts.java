/*
 * Holds the endpoint URLs for the person services. Each URL is built once, when the class
 * initializes, from the ApiConfig flags. The local server wins over the dev server, which wins
 * over production.
 */
package com.elrolix.api.client;

public class ApiConsts {

    /**
     * ApiConfig flags are read only during class initialization, so they must be set before
     * ApiConsts is first touched. Later changes have no effect on these URLs.
     */
    public static final String API_URL_PROTOCOL = ApiConfig.USE_LOCAL_SERVER ? "http://" : "https://";
    public static String API_URL_BASE = new StringBuilder(API_URL_PROTOCOL)
            .append(ApiConfig.USE_LOCAL_SERVER? "localhost:8080/api/" :
                    ApiConfig.USE_DEV_SERVER ? "dev.sample-host.example/api/" : "prod.sample-host.example/api/")
            .toString();
    public static final String API_URL_PERSON =  API_URL_BASE + "person";
    public static final String API_URL_PERSON_AUTH = API_URL_BASE + "person-auth";
    public static final String API_URL_PERSON_BJ = API_URL_BASE + "person-blackjack";
    public static final String API_URL_PERSON_ADDRESS = API_URL_BASE + "person-address";
}
