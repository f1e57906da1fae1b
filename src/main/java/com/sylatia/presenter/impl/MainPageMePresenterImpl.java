/*
 * Backs the personal "me" page. It fills the MainMeView with the current user's data or with
 * logged-out placeholders, and it gates most navigation on login. loadUser copies the login state
 * from the shared app data into a cached flag and, when logged in, fetches the user through the
 * registered user interactor; refreshViews simply calls it. Gated clicks check that cached flag,
 * so until loadUser has run they behave as logged out and send the user to the login page.
 */
package com.sylatia.presenter.impl;

import android.text.TextUtils;

import com.sylatia.data.DataManager;
import com.sylatia.interactor.UserInteractor;
import com.sylatia.interactor.callbacks.OnUserLoadedListener;
import com.sylatia.interactor.impl.UserInteractorImpl;
import com.sylatia.model.business.User;
import com.sylatia.presenter.MainPageMePresenter;
import com.sylatia.viewModels.MainMeView;

import java.util.List;

public class MainPageMePresenterImpl extends PresenterImplBase implements MainPageMePresenter {

    private MainMeView view;

    private UserInteractor userInteractor;

    /**
     * Cached login state, updated only by loadUser; it starts as false.
     */
    private boolean isLoggedIn = false;
    /**
     * Prevents overlapping user requests and is cleared in every callback of loadMySelf.
     */
    private boolean isLoadingUser = false;

    public MainPageMePresenterImpl(MainMeView view, DataManager dataManager) {
        this.view = view;
        setDataManager(dataManager);
        userInteractor = new UserInteractorImpl(dataManager);
        registerInteractor(userInteractor);
    }

    @Override
    public void clickEditButton() {
        // Reads the field directly, so when logged out this click does nothing, instead of
        // redirecting to login like the other gated clicks.
        if (isLoggedIn) {
            view.navigateToEdit();
        }
    }

    @Override
    public void clickNotificationButton() {
        if(isLoggedIn()){
           view.navigateToNotification();
        }
    }

    @Override
    public void clickArticleTab() {
        if(isLoggedIn()){
           view.showArticleTab();
        }
    }

    @Override
    public void clickThingsTab() {
        if(isLoggedIn()){
            view.showThingsTab();
        }
    }

    @Override
    public void clickOwnThingsTab() {
        if(isLoggedIn()){
            view.showOwnThingsTab();
        }
    }

    @Override
    public void clickOwnReviewTab() {
        if(isLoggedIn()){
            view.showOwnReviewTab();
        }
    }

    @Override
    public void clickSettingButton() {
        // Setting and login are reachable whether or not a user is logged in.
        view.navigateToSetting();
    }

    @Override
    public void clickLoginButton() {
        view.navigateToLoginPage();
    }

    @Override
    public void clearData() {

    }

    @Override
    public void refreshViews() {
        loadUser();

    }

    @Override
    public void loadUser() {
        // Re-reads the login state on every call, so the page reflects logins or logouts made
        // elsewhere.
        isLoggedIn = getDataManager().getAppData().isLoggedIn();
        if (isLoggedIn == false) {
            // When logged out, placeholders are shown at once without any request, and
            // refreshComplete is not called on this path.
            refreshUser(null);
        } else {
            if (isLoadingUser == false) {
                isLoadingUser = true;
                userInteractor.loadMySelf(new OnUserLoadedListener() {
                    @Override
                    public void onSuccess(User user) {
                        // The flag is cleared and refreshComplete is called on success and on both
                        // errors, so the view's refresh state ends on every outcome.
                        refreshUser(user);
                        isLoadingUser = false;
                        view.refreshComplete();
                    }

                    @Override
                    public void onNetworkError(int errNo, String errorMessage) {
                        view.alertNetworkError(errNo,errorMessage);
                        isLoadingUser = false;
                        view.refreshComplete();
                    }

                    @Override
                    public void onError(String title, String errorMessage) {
                        view.showAlertMessage("",errorMessage);
                        isLoadingUser = false;
                        view.refreshComplete();

                    }
                });
            }
        }
    }

    @Override
    public void clickOnPersonalData() {
        if(isLoggedIn()){
            view.navigateToProfileView();
        }
    }

    @Override
    public void clickOnChangePassword() {
        if(isLoggedIn()){
            view.navigateToChangePassword();
        }
    }

    @Override
    public void clickOnAccountBind() {
        if(isLoggedIn()){
            view.navigateToAccountBind();
        }
    }

    @Override
    public void clickOnAttention() {
        if(isLoggedIn()){
            view.navigateToAttention();
        }
    }

    @Override
    public void clickOnFans() {
        if(isLoggedIn()){
            view.navigateToFans();
        }
    }

    @Override
    public void clickOnFriendNews() {
        if(isLoggedIn()){
            view.navigateToFriendNews();
        }
    }

    /**
     * Returns the cached login flag and, when it is false, also navigates to the login page, which
     * is why the gated clicks need no else branch.
     */
    private boolean isLoggedIn() {
        if (isLoggedIn) {
            return true;
        } else {
            view.navigateToLoginPage();
            return false;
        }
    }

    private void refreshUser(User user) {
        if (user == null) {
            // Placeholder values for the logged-out state
            view.setAvatar("http://");
            view.showLoginBtn(true);
            view.setName("未登录");
            view.setSignature("");
            view.setGender(0);
            view.setBackground("http://");
            view.setNumNotifications(0);
            view.setFavoriteThingCount(0);
            view.setFavoriteArticleCount(0);
            view.setHadThingCount(0);
            view.setOwnReviewCount(0);
            view.setLocation("");
            view.setIdentity(false);
            view.setAttentionNum(0);
            view.setFansNum(0);
        } else {
            view.setAvatar(user.getAvatarUrl());
            view.showLoginBtn(false);
            view.setName(user.getNickName());
            view.setSignature(user.getTagLine());
            view.setGender(user.getGender());
            view.setBackground(user.getBackgroundImageUrl());
            view.setNumNotifications(user.getUnreadNotificationCount());
            view.setFavoriteThingCount(user.getLikeThingCount());
            view.setFavoriteArticleCount(user.getLikeArticleCount());
            view.setHadThingCount(user.getHavingCount());
            view.setOwnReviewCount(user.getReviewCount());
            view.setLocation(user.getCity());
            // The identity flag is true only when one of the user's roles is named exactly
            // "author".
            view.setIdentity(isAuthor(user.getRoles()));
            view.setAttentionNum(user.getFollowingCount());
            view.setFansNum(user.getFollowerCount());
        }
    }

    /**
     * Scans the roles in order and returns on the first match; an empty role list yields false.
     * TextUtils.equals compares the names null-safely.
     */
    private boolean isAuthor(List<User.RolesBean> rolesBeanList){
        for(User.RolesBean rolesBean:rolesBeanList){
            if(TextUtils.equals(rolesBean.getName(),"author")){
                return true;
            }
        }
        return false;
    }
}
