/*
 * Holds the things parsed from the "things" key, with paging meta inherited from
 * ResponseArrayBase.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of things.
 */
public class ThingArray extends ResponseArrayBase {
    @SerializedName("things")
    List<Thing> things;

    public List<Thing> getThings() {
        return things;
    }
}
