/*
 * Holds one keyword's name.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * A trending search keyword.
 */
public class Keyword extends RequestBaseObject {
    @SerializedName("name")
    String name;

    public String getName() {
        return name;
    }
}
