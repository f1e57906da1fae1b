/*
 * Wraps the collections array of a paged response; the paging data comes from ResponseArrayBase.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of collections.
 */
public class CollectionArray extends ResponseArrayBase {
    @SerializedName("collections")
    List<Collection> collectionList;

    public List<Collection> getCollectionList() {
        return collectionList;
    }
}
