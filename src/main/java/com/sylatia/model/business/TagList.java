package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of tags, read with the plain paging meta.
 */
public class TagList extends RequestBaseObject {
    @SerializedName("tags")
    List<Tag> tags;
    @SerializedName("meta")
    Meta meta;

    public List<Tag> getTags() {
        return tags;
    }

    public Meta getMeta() {
        return meta;
    }
}
