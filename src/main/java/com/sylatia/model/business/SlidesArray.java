/*
 * Holds the slides from the "slides" key. It extends RequestBaseObject directly rather than
 * ResponseArrayBase, so it carries no paging meta.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The slides of the index carousel.
 */
public class SlidesArray extends RequestBaseObject {
    @SerializedName("slides")
    List<Slide> slides;

    public List<Slide> getSlides() {
        return slides;
    }
}
