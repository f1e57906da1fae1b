/*
 * Holds the server's is_deleted flag; it reads false if the key is absent.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a delete.
 */
public class Deleted extends RequestBaseObject {
    @SerializedName("is_deleted")
    boolean isDeleted;

    public boolean isDeleted() {
        return isDeleted;
    }
}
