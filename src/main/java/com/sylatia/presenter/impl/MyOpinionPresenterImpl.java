/*
 * Sends the user's opinion on the category currently selected in the wiki data and closes the page
 * when the post succeeds. The constructor reads that category and ends the view at once if there
 * is none; send then requires a logged-in user and allows only one post at a time.
 */
package com.sylatia.presenter.impl;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.PostOpinionInteractor;
import com.sylatia.interactor.callbacks.OnOpinionSentListener;
import com.sylatia.interactor.impl.PostOpinionInteractorImpl;
import com.sylatia.model.business.CategoryBase;
import com.sylatia.model.business.CommentReply;
import com.sylatia.model.meta.SuccessObject;
import com.sylatia.presenter.MyOpinionPresenter;
import com.sylatia.viewModels.MyOpinionPageView;

public class MyOpinionPresenterImpl extends PresenterImplBase implements MyOpinionPresenter {

    MyOpinionPageView view;
    PostOpinionInteractor interactor;
    CategoryBase category;
    boolean isPosting = false;

    public MyOpinionPresenterImpl(MyOpinionPageView view, DataManager dataManager) {
        setDataManager(dataManager);
        this.view = view;
        interactor = new PostOpinionInteractorImpl(getDataManager());
        // The category comes from shared app data, so a wiki category must be selected before this
        // page is built. Its slug later addresses the post.
        category = getDataManager().getAppData().getWikiData().getCategory();
        if (category == null) {
            view.finishThisView();
            // Returning early skips setTitle, which would otherwise dereference the null category.
            return;
        }
        view.setTitle(category.getName());
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {

    }

    @Override
    public void send(String myOpinion) {

        // Logged-out users are sent to login, and nothing is posted.
        if (!getDataManager().getAppData().isLoggedIn()) {
            view.navigateToLogin();
        } else {
            CommentReply commentReply = new CommentReply(myOpinion);
            // A second send while one is in flight only shows a busy message.
            if(isPosting){
                view.showAlertMessage("","正在操作中，请稍后！");
            }
            else {
                isPosting = true;
                interactor.post(category.getSlug(), commentReply, new OnOpinionSentListener() {
                    @Override
                    public void onSuccess(SuccessObject successObject) {
                        // Success closes the page. Errors only clear the flag and leave the view
                        // open, so the user can send again.
                        isPosting = false;
                        view.hideProgress();
                        view.showToastMessage("发送成功");
                        view.finishThisView();
                    }

                    @Override
                    public void onNetworkError(int errNo, String errorMessage) {
                        view.alertNetworkError(errNo,errorMessage);
                        isPosting = false;
                    }

                    @Override
                    public void onError(String title, String errorMessage) {
                        view.showAlertMessage(title, errorMessage);
                        isPosting = false;
                    }
                });
            }
        }
    }
}
