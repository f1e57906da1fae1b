/*
 * Profile tab contract that sets avatar, background, name, identity, gender, signature, location
 * and counts, and opens notification, profile, edit, settings, binding, password, login, news,
 * fans and attention pages.
 */
package com.sylatia.viewModels;

public interface MainMeView extends ViewModelBase {
    void setAvatar(String avatar);
    void setBackground(String background);
    void setName(String name);
    /**
     * Identity is one boolean, true for an author.
     */
    void setIdentity(boolean isAuthor);
    /**
     * Gender is passed as an int with no values defined in this interface.
     */
    void setGender(int gender);
    void setSignature(String signature);
    void setLocation(String location);
    /**
     * Fans, attention, owned and favorite things, favorite articles, reviews and notifications
     * each get their own int setter.
     */
    void setFansNum(int fansNum);
    void setAttentionNum(int attentionNum);
    void setHadThingCount(int hadThings);
    void setFavoriteThingCount(int favoriteThings);
    void setFavoriteArticleCount(int favoriteArticles);
    void setOwnReviewCount(int reviewCount);
    void setNumNotifications(int numNotifications);
    void navigateToNotification();
    void navigateToProfileView();
    void navigateToEdit();
    void navigateToSetting();
    void navigateToAccountBind();
    void navigateToChangePassword();


    void showOwnThingsTab();
    void showOwnReviewTab();

    void showThingsTab();
    void showArticleTab();

    void navigateToLoginPage();
    /**
     * The login-button call takes a login state flag rather than a visibility flag.
     */
    void showLoginBtn(boolean isLoggedIn);

    void navigateToFriendNews();

    void navigateToFans();

    void navigateToAttention();

}
