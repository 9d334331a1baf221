package com.elrolix.api.client.utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.message.BasicNameValuePair;

/**
 * Builds a URL-encoded UTF-8 form and sets it as the body of a POST or PUT request.
 */
public class FormBuilder {
    private final HttpEntityEnclosingRequestBase mRequest;
    /**
     * Fields are kept in the order they were added. A name added twice is sent twice.
     */
    private final List<NameValuePair> mParams = new ArrayList<NameValuePair>();

    public FormBuilder(HttpEntityEnclosingRequestBase request) {
        mRequest = request;
    }

    /**
     * Adds a field. A null value leaves the field out of the form, so the server treats it as
     * not given.
     */
    public FormBuilder add(String name, String value) {
        // Only null is skipped. An empty string is still sent, so "not given" stays apart from
        // "set to empty".
        if (value != null) {
            mParams.add(new BasicNameValuePair(name, value));
        }
        return this;
    }

    /**
     * Sets the form as the request's body, in the order the fields were added.
     */
    public void build() throws UnsupportedEncodingException {
        // Calling build again replaces the body with every field added so far.
        mRequest.setEntity(new UrlEncodedFormEntity(mParams, "UTF-8"));
    }
}
