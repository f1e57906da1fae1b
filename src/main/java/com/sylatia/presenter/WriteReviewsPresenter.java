package com.sylatia.presenter;

import java.util.List;

public interface WriteReviewsPresenter extends PresenterBase {
    void commitThingReview(String targetCategory, int targetId, int star, String comment, List<String> selectedP_Path);

    void uploadImage(String pathImg);

    /**
     * Images go as int ids here but as string paths in commitThingReview.
     */
    void createThingReview(int targetId, String content, List<Integer> images);

    void updateThingReview(int reviewId, int targetId, String content, List<Integer> images);

    void setThingHaveStatus(boolean status);

    void addImgId(int imgId);

    void removeImgId(int imgId);

}
