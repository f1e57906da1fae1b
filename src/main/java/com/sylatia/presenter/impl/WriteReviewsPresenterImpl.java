/*
 * Runs a review form that either edits a stored review or creates a new one, picking the mode once
 * in the constructor from whether app data holds a review. commitThingReview saves the form values
 * and, while there are more image paths than image ids, uploads one path at a time. Each upload
 * success appends the returned id and starts the next path, and when the counts match the review
 * is created or updated with all ids. Paths and ids pair by position, so the size of imgIds is the
 * index of the next path to upload. Results navigate the view and failures become alerts.
 */
package com.sylatia.presenter.impl;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.interactor.ImageInteractor;
import com.sylatia.interactor.ReviewsInteractor;
import com.sylatia.interactor.ThingHadInteractor;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.impl.ImageInteractorImpl;
import com.sylatia.interactor.impl.ReviewsInteractorImpl;
import com.sylatia.interactor.impl.ThingHadInteractorImpl;
import com.sylatia.model.business.HadObjResponse;
import com.sylatia.model.business.Image;
import com.sylatia.model.business.ImageBean;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.Thing;
import com.sylatia.presenter.WriteReviewsPresenter;
import com.sylatia.viewModels.WriteReviewsView;

import java.util.ArrayList;
import java.util.List;

public class WriteReviewsPresenterImpl extends PresenterImplBase implements WriteReviewsPresenter {

    private WriteReviewsView view;

    /**
     * Non-null means edit mode; it is read once in the constructor and picks the branch in
     * commitThingReview and after the last upload.
     */
    private Reviews review;
    /**
     * Set only when not editing, or later by setThingHaveStatus; when set, createThingReview sends
     * its id and name and navigates with navigateCreateReviewResult.
     */
    private Thing thing;

    /**
     * Ids already held, starting with a stored review's images; commits and upload callbacks never
     * clear it.
     */
    private List<Integer> imgIds = new ArrayList<>();
    /**
     * Paths from the latest commit; the entry at index imgIds.size() is the next one uploaded.
     */
    private List<String> imgPaths = new ArrayList<>();

    private ReviewsInteractor reviewsInteractor;
    private ImageInteractor imageInteractor;
    private ThingHadInteractor hadInteractor;

    /**
     * Form values kept from the latest commit so the upload callback can submit them once the last
     * image is in.
     */
    private String title;
    private int rankingId;
    private int ratingValue;
    private String reviewBody;

    public WriteReviewsPresenterImpl(WriteReviewsView writeReviewsView, DataManager dataManager) {

        this.setDataManager(dataManager);

        this.view = writeReviewsView;

        this.reviewsInteractor = new ReviewsInteractorImpl(dataManager);
        this.registerInteractor(reviewsInteractor);

        imageInteractor = new ImageInteractorImpl(dataManager);
        this.registerInteractor(imageInteractor);

        hadInteractor = new ThingHadInteractorImpl(dataManager);
        this.registerInteractor(hadInteractor);

        this.review = this.getDataManager().getAppData().getReviews();

        if (this.review != null) {
            view.setTitle(R.string.title_activity_edit_review);
            view.initEditViews(review);
            // Existing images count as already uploaded, so a commit starts uploading at the path
            // after them.
            for (ImageBean imageBean : review.getImages()) {
                addImgId(imageBean.getId());
            }
        } else {

            // May be null; createThingReview then sends -1 as the thing id and the typed title.
            this.thing = this.getDataManager().getAppData().getCurrentReviewThing();
            view.setTitle(R.string.title_activity_release_review);
        }
    }

    @Override
    public void refreshViews() {

    }

    @Override
    public void clearData() {

    }

    /**
     * Stores the form values, then either submits at once or starts the upload chain. Paths replace
     * those of an earlier call, and uploads go on after the ids already held.
     */
    @Override
    public void commitThingReview(String title, int rankingId, int rating, String body, List<String> imgPaths) {
        this.title = title;
        this.rankingId = rankingId;
        this.ratingValue = rating;
        this.reviewBody = body;
        this.imgPaths.clear();

        if (this.review != null) {

            if (imgPaths != null && imgPaths.size() > 0) {
                this.imgPaths.addAll(imgPaths);
                // Example: with 1 id held and 3 paths, path 1 uploads first; with 3 ids and 2
                // paths, the update goes out at once with all 3 ids.
                if (this.imgPaths.size() > this.imgIds.size()) {
                    this.uploadImage(this.imgPaths.get(this.imgIds.size()));
                } else {
                    updateThingReview(this.review.getId(), rating, body, this.imgIds);
                }
            } else {
                // With no paths, the update sends the ids held, which still include the stored
                // review's images unless they were removed.
                updateThingReview(this.review.getId(), rating, body, imgIds);
            }

        } else {

            if (imgPaths != null && imgPaths.size() > 0) {
                this.imgPaths.addAll(imgPaths);
                // Only the first path without an id is started here. Each later path is started
                // from uploadImage's success callback.
                if (this.imgPaths.size() > this.imgIds.size()) {
                    this.uploadImage(this.imgPaths.get(this.imgIds.size()));
                } else {
                    this.createThingReview(rating, body, this.imgIds);
                }

            } else {
                // imgIds is empty here unless an earlier commit's uploads or addImgId put ids in
                // it.
                this.createThingReview(rating, body, this.imgIds);
            }
        }
    }

    @Override
    public void createThingReview(int rating, String body, List<Integer> imgIds) {
        // Without a thing, -1 and the form title are sent; with one, its id and name replace both,
        // so the typed title is not used.
        int thingId = -1;
        String t = title;
        if (this.thing != null) {
            thingId = this.thing.getId();
            t = thing.getName();
        }
        reviewsInteractor.createThingReview(thingId, t, rating, body, imgIds, rankingId, new OnBaseSuccessListener<Reviews>() {
            @Override
            public void onSuccess(Reviews reviews) {
                if (thing != null) {
                    view.navigateCreateReviewResult(reviews);
                } else {
                    view.navigateNewReviewResult(reviews);
                }
            }

            @Override
            public void onNetworkError(int code, String errorMessage) {
                view.alertNetworkError(code, errorMessage);
            }

            @Override
            public void onError(String title, String errorMessage) {
                view.showAlertMessage(title, errorMessage);
            }
        });
    }

    @Override
    public void updateThingReview(int id, int rating, String body, List<Integer> imgIds) {
        // Unlike create, no title or ranking id is passed.
        reviewsInteractor.updateThingReview(id, rating, body, imgIds, new OnBaseSuccessListener<Reviews>() {

            @Override
            public void onSuccess(Reviews reviews) {
                view.navigateUpdateReviewResult(reviews);
            }

            @Override
            public void onNetworkError(int code, String errorMessage) {
                view.alertNetworkError(code, errorMessage);
            }

            @Override
            public void onError(String title, String errorMessage) {
                view.showAlertMessage(title, errorMessage);
            }
        });
    }

    @Override
    public void uploadImage(String imgPath) {
        imageInteractor.uploadImage(imgPath, new OnBaseSuccessListener<Image>() {
            @Override
            public void onSuccess(Image image) {
                // Example: 3 paths and 0 ids; after the first success ids has 1 entry so path 1
                // uploads, and after the third it has 3 and the review is submitted.
                imgIds.add(image.getId());
                if (imgPaths.size() > imgIds.size()) {
                    uploadImage(imgPaths.get(imgIds.size()));
                } else {
                    if (review != null) {
                        // Uses the stored rating and body, since this runs after commitThingReview
                        // has returned.
                        updateThingReview(review.getId(), ratingValue, reviewBody, imgIds);
                    } else {
                        createThingReview(ratingValue, reviewBody, imgIds);
                    }
                }
            }

            @Override
            public void onNetworkError(int code, String errorMessage) {
                // A failure ends the chain without submitting; ids from earlier successes stay, so
                // the next commit resumes at the first path without an id.
                view.alertNetworkError(code, errorMessage);
            }

            @Override
            public void onError(String title, String errorMessage) {
                view.showAlertMessage(title, errorMessage);
            }
        });
    }


    @Override
    public void addImgId(int id) {
        imgIds.add(id);
    }

    @Override
    public void removeImgId(int index) {
        // Indices at or past the end are ignored. Removing shifts later ids down, which moves the
        // path index the next upload starts from.
        if(imgIds != null && imgIds.size() > index){
            imgIds.remove(index);
        }
    }

    @Override
    public void setThingHaveStatus(boolean haveStatus) {
        // Rereads the thing and keeps it in the field, so a later create in this presenter also
        // uses it.
        this.thing = this.getDataManager().getAppData().getCurrentReviewThing();
        if(this.thing != null){

            // One listener serves both calls; success passes the server's had flag to the view,
            // while errors are dropped with no alert.
            OnBaseSuccessListener<HadObjResponse> setHadStatus = new OnBaseSuccessListener<HadObjResponse>() {
                @Override
                public void onSuccess(HadObjResponse hadObjResponse) {
                    boolean hadStatus = hadObjResponse.isHad();
                    view.navigateHadStatus(hadStatus);
                }

                @Override
                public void onNetworkError(int code, String errorMessage) {

                }

                @Override
                public void onError(String title, String errorMessage) {

                }
            };

            if(haveStatus){
                this.hadInteractor.hadThing(thing.getId(), setHadStatus);
            }else{
                this.hadInteractor.notHadThing(thing.getId(), setHadStatus);
            }
        }
    }

}
