/*
 * Holds the HttpClient that each subclass sends its requests through.
 */
package com.elrolix.api.client;

import org.apache.http.client.HttpClient;

public class BaseApi {
    protected HttpClient mClient;
    public BaseApi(HttpClient httpClient) {
        mClient = httpClient;
    }
}
