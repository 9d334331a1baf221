/*
 * Carries one postal address as plain data: each field has a getter and a setter that store or
 * return the value unchanged, with no checks on format or emptiness, so any value, null included,
 * passes through as given.
 */
package com.elrolix.api.entities;

/**
 * A person's postal address; the country code is the one field the server requires.
 */
public class Address {
    /**
     * A boxed Long, so a new object starts with a null id rather than 0; every other field also
     * starts null.
     */
    private Long mId;
    private String mCountryIso;
    private String mState;
    private String mCity;
    private String mAddress1;
    private String mAddress2;
    private String mPostcode;

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getCountryIso() {
        return mCountryIso;
    }

    public void setCountryIso(String countryIso) {
        mCountryIso = countryIso;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        mState = state;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String getAddress1() {
        return mAddress1;
    }

    public void setAddress1(String address1) {
        mAddress1 = address1;
    }

    public String getAddress2() {
        return mAddress2;
    }

    public void setAddress2(String address2) {
        mAddress2 = address2;
    }

    public String getPostcode() {
        return mPostcode;
    }

    public void setPostcode(String postcode) {
        mPostcode = postcode;
    }
}
