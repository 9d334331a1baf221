package com.elrolix.api.entities;

/**
 * Links a person to an account of another service, such as a Facebook id with the type name
 * "facebook".
 */
public class LinkedAuth {
    private Long mId;
    /**
     * As a primitive it is never null, and it stays 0 until set.
     */
    private long mPersonId;
    /**
     * The other service's id is held as text, so ids of any form are kept as given.
     */
    private String mLinkedId;
    private String mLinkedAuthTypeName;

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public long getPersonId() {
        return mPersonId;
    }

    public void setPersonId(long personId) {
        mPersonId = personId;
    }

    public String getLinkedId() {
        return mLinkedId;
    }

    public void setLinkedId(String linkedId) {
        mLinkedId = linkedId;
    }

    public String getLinkedAuthTypeName() {
        return mLinkedAuthTypeName;
    }

    public void setLinkedAuthTypeName(String linkedAuthTypeName) {
        mLinkedAuthTypeName = linkedAuthTypeName;
    }
}
