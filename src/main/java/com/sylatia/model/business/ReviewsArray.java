/*
 * Holds the reviews parsed from the "reviews" key, with paging meta inherited from
 * ResponseArrayBase; an absent key leaves the list null.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of reviews.
 */
public class ReviewsArray extends ResponseArrayBase {
    @SerializedName("reviews")
    List<Reviews> reviews;

    public List<Reviews> getReviews() {
        return reviews;
    }
}
