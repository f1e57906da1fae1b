/*
 * Declares review writing: uploading images by path, tracking image ids, creating or updating a
 * review, and setting the have status.
 */
package com.sylatia.presenter;

import java.util.List;

public interface WriteReviewsPresenter extends PresenterBase {
    /**
     * commitThingReview takes local image paths, while create and update take image ids.
     */
    void commitThingReview(String title, int rankingId, int rating, String body, List<String> imgPaths);

    void uploadImage(String pathImg);

    void createThingReview(int rating, String content, List<Integer> images);

    void updateThingReview(int reviewId, int rating, String content, List<Integer> images);

    void setThingHaveStatus(boolean status);

    void addImgId(int imgId);

    /**
     * Takes a list index, unlike addImgId, which takes an image id.
     */
    void removeImgId(int index);

}
