/*
 * Gathers operations on users: activity feeds, profiles, social account binding, phone and
 * password changes, liked and had items, uploads, articles, reviews and follow relations. Every
 * method returns void, and results arrive through a listener: either a specific one such as
 * OnUserLoadedListener, or OnBaseSuccessListener typed to the returned model. Lists are paged in
 * two ways: the liked and had queries take a Pagination, and the rest take an int page.
 */
package com.sylatia.interactor;

import com.sylatia.interactor.callbacks.OnArticleListLoadedListener;
import com.sylatia.interactor.callbacks.OnBaseSuccessListener;
import com.sylatia.interactor.callbacks.OnPasswordChangedListener;
import com.sylatia.interactor.callbacks.OnThingArrayLoadedListener;
import com.sylatia.interactor.callbacks.OnUserLoadedListener;
import com.sylatia.model.business.ArticleArray;
import com.sylatia.model.business.DynamicArray;
import com.sylatia.model.business.FollowStatus;
import com.sylatia.model.business.FollowerArray;
import com.sylatia.model.business.FollowingArray;
import com.sylatia.model.business.Password;
import com.sylatia.model.business.ReviewsArray;
import com.sylatia.model.business.SocialBindObject;
import com.sylatia.model.business.User;
import com.sylatia.model.meta.Pagination;

public interface UserInteractor extends InteractorBase {
    /**
     * loadDynamic and loadMySelf take no user name; the other user methods name the user by a
     * String userName.
     */
    void loadDynamic(int page, final OnBaseSuccessListener<DynamicArray> listener);

    void loadUserDynamic(String userName, int page, final OnBaseSuccessListener<DynamicArray> listener);

    void loadMySelf(final OnUserLoadedListener listener);

    void loadUserProfile(String userName, final OnUserLoadedListener listener);

    /**
     * Profile edits, unbinding, binding, the phone update and both uploads report back through
     * OnUserLoadedListener, as the profile loads do.
     */
    void updateUserProfile(User user, final OnUserLoadedListener listener);

    /**
     * Unbinding takes only the medium String; bindSocialAccount also takes a SocialBindObject.
     */
    void unbindSocialAccount(String medium, final OnUserLoadedListener listener);

    /**
     * Phone and SMS captcha are both Strings, so swapping them would still compile.
     */
    void updateUserPhone(String phone, String smsCaptcha, final OnUserLoadedListener listener);

    /**
     * The only method here that uses OnPasswordChangedListener; it takes a Password object rather
     * than separate strings.
     */
    void changePassword(Password password, final OnPasswordChangedListener listener);

    void loadUserLikeArticles(String userName, Pagination pagination, final OnArticleListLoadedListener listener);

    void loadUserLikeThings(String userName, Pagination pagination, final OnThingArrayLoadedListener listener);

    void loadUserHadThings(String userName, Pagination pagination, final OnThingArrayLoadedListener listener);

    void bindSocialAccount(String medium, SocialBindObject object, final OnUserLoadedListener listener);

    void uploadBackground(String backgroundPath, final OnUserLoadedListener listener);

    void uploadAvatar(String avatarPath, final OnUserLoadedListener listener);

    void loadUserArticle(String userName, int page, final OnBaseSuccessListener<ArticleArray> listener);

    void loadUserReview(String userName, int page, final OnBaseSuccessListener<ReviewsArray> listener);

    /**
     * follow and unFollow both deliver the same FollowStatus model through the generic listener.
     */
    void follow(String userName, final OnBaseSuccessListener<FollowStatus> listener);

    void unFollow(String userName, final OnBaseSuccessListener<FollowStatus> listener);

    void getUserFollowers(String userName, int page, final OnBaseSuccessListener<FollowerArray> listener);

    void getUserFollowings(String userName, int page, final OnBaseSuccessListener<FollowingArray> listener);

    /**
     * The "My" variants take no user name, unlike getUserFollowers and getUserFollowings.
     */
    void getMyFollowings(int page, final OnBaseSuccessListener<FollowingArray> listener);

    void getMyFollowers(int page, final OnBaseSuccessListener<FollowerArray> listener);
}
