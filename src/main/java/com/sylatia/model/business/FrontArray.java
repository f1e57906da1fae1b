/*
 * Wraps the fronts array of a paged response; the paging data comes from ResponseArrayBase.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of front entries.
 */
public class FrontArray extends ResponseArrayBase {
    @SerializedName("fronts")
    List<Front> fronts;

    public List<Front> getFronts() {
        return fronts;
    }
}
