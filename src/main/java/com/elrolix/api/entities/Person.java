package com.elrolix.api.entities;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A player known to the server, with the blackjack statistics kept for it. A person not yet on
 * the server has a null id. Gender is 'M' or 'F'.
 */
public class Person {
    /**
     * This is null until the server has stored the person.
     */
    private Long mId;
    private String mUserName;
    private String mFirstName;
    private String mLastName;
    private String mPassword;
    private String mEmail;
    /**
     * Boxed, so null means no gender given. Otherwise it is 'M' or 'F'.
     */
    private Character mGender;
    private String mFacebookLink;
    /**
     * The dates are mutable and are returned as held, so a caller changing one changes this
     * person.
     */
    private Date mDob;
    private Date mCreatedAt;
    private Date mUpdatedAt;
    /**
     * The list is final so that callers holding it always see the current infos.
     */
    private final List<InfoBlackjack> mInfoBlackjacks = new ArrayList<InfoBlackjack>();

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public Character getGender() {
        return mGender;
    }

    public void setGender(Character gender) {
        mGender = gender;
    }

    public String getFacebookLink() {
        return mFacebookLink;
    }

    public void setFacebookLink(String facebookLink) {
        mFacebookLink = facebookLink;
    }

    public Date getDob() {
        return mDob;
    }

    public void setDob(Date dob) {
        mDob = dob;
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public void setCreatedAt(Date createdAt) {
        mCreatedAt = createdAt;
    }

    public Date getUpdatedAt() {
        return mUpdatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        mUpdatedAt = updatedAt;
    }

    /**
     * Never null and kept in the order the infos were added; callers change it in place.
     */
    public List<InfoBlackjack> getInfoBlackjacks() {
        return mInfoBlackjacks;
    }

    /**
     * Replaces the infos with the given ones, keeping the same list; null leaves it empty.
     */
    public void setInfoBlackjacks(List<InfoBlackjack> infoBlackjacks) {
        // The entries are copied into the held list, so later changes to the given list do not
        // reach the person. The InfoBlackjack objects themselves are shared.
        mInfoBlackjacks.clear();
        if (infoBlackjacks != null) {
            mInfoBlackjacks.addAll(infoBlackjacks);
        }
    }
}
