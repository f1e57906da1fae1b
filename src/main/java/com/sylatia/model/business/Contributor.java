package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * A contributor of a category wiki.
 */
public class Contributor extends RequestBaseObject {
    @SerializedName("name")
    String name;

    public String getName() {
        return name;
    }
}
