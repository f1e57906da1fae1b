/*
 * Holds the state the screens share, in one AppData reached through DataManager. Most screens hand
 * data on in the same way: one screen calls a setter before it starts the next, and the next
 * screen reads the getter, so each holder keeps only the last value set. Article details are the
 * exception. setArticleDetailsData pushes onto a stack, getArticleDetailsData peeks at its top and
 * pollTopArticleDetailsData pops it, so every push needs a matching pop. isLoggedIn combines the
 * profile kept here with the token state inside the server adapter.
 */
package com.sylatia.data;

import com.sylatia.internet.ServerAdapter;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.Thing;
import com.sylatia.model.business.User;
import com.sylatia.model.meta.Credential;

import java.util.ArrayList;

/**
 * The app state, saved as JSON by SylaTiaApplication: the server adapter with its token, the
 * login credential, the current user, and the holders one screen fills before starting another.
 */
public class AppData {
    /**
     * Created with the object and never replaced, since there is no setter; every caller gets this
     * same adapter and the token state it holds.
     */
    private ServerAdapter serverAdapter = new ServerAdapter();
    /**
     * Starts as the password-grant credential with the client id and secret filled in;
     * setCredential can swap it for another grant.
     */
    private Credential credential = passwordCredential();
    /**
     * Null until a profile is set, which keeps isLoggedIn false even while the adapter holds a
     * token.
     */
    private User currentUser;

    // Article screens open one from another, so their data is a stack; the top is the newest.
    private ArrayList<ArticleDetailsData> articleDetailsDataStack = new ArrayList<ArticleDetailsData>();
    /**
     * Built eagerly and without a setter, unlike the holders below, so the loaded categories and
     * the child cache are shared by every category screen.
     */
    private CategoryData categoryData = new CategoryData();
    /**
     * These holders stay null until a screen sets them, so a screen that reads one before then
     * gets null.
     */
    private CategoryThingListData categoryThingListData;
    private CommentData commentData;
    private NotificationData notificationData;
    private RegisterPageData registerPageData;
    private RelatedThingData relatedThingData;
    private SearchData searchData;
    private ThingDetailData thingDetailData;
    private WikiData wikiData;
    private Article authorPageData;
    private Reviews reviews;
    /**
     * Zero until setReviewId is called.
     */
    private int reviewId;
    private Thing currentReviewThing;

    // The login credential carries the app's client id and secret, as every other grant does.
    private static Credential passwordCredential() {
        Credential credential = new Credential("password");
        credential.setClientId("YOUR_CLIENT_ID");
        credential.setClientSecret("YOUR_CLIENT_SECRET");
        return credential;
    }

    public ServerAdapter getServerAdapter() {
        return serverAdapter;
    }

    public Credential getCredential() {
        return credential;
    }

    public void setCredential(Credential credential) {
        this.credential = credential;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * A user is logged in when the profile is known and a user token (even an expired one, which
     * is then refreshed) is held.
     */
    public boolean isLoggedIn() {
        // Both halves are needed: a token without a profile and a profile without a token both
        // count as logged out.
        return currentUser != null && serverAdapter.isLoggedIn();
    }

    public ArticleDetailsData getArticleDetailsData() {
        // Peeks without removing and returns null on an empty stack; after pushing A then B this
        // returns B until pollTopArticleDetailsData removes it, and then A.
        int size = articleDetailsDataStack.size();
        return size == 0 ? null : articleDetailsDataStack.get(size - 1);
    }

    public void setArticleDetailsData(ArticleDetailsData articleDetailsData) {
        // Pushes rather than replaces, so opening an article from inside another keeps the outer
        // one underneath.
        articleDetailsDataStack.add(articleDetailsData);
    }

    public void pollTopArticleDetailsData() {
        int size = articleDetailsDataStack.size();
        // Popping an empty stack does nothing rather than throwing.
        if (size > 0) {
            articleDetailsDataStack.remove(size - 1);
        }
    }

    public void resetArticleData() {
        // Drops every level at once, unlike pollTopArticleDetailsData, which removes only the top.
        articleDetailsDataStack.clear();
    }

    public CategoryData getCategoryData() {
        return categoryData;
    }

    public CategoryThingListData getCategoryThingListData() {
        return categoryThingListData;
    }

    public void setCategoryThingListData(CategoryThingListData categoryThingListData) {
        this.categoryThingListData = categoryThingListData;
    }

    public CommentData getCommentData() {
        return commentData;
    }

    public void setCommentData(CommentData commentData) {
        this.commentData = commentData;
    }

    public void setNotificationData(NotificationData notificationData) {
        this.notificationData = notificationData;
    }

    public RegisterPageData getRegisterPageData() {
        return registerPageData;
    }

    public void setRegisterPageData(RegisterPageData registerPageData) {
        this.registerPageData = registerPageData;
    }

    public RelatedThingData getRelatedThingData() {
        return relatedThingData;
    }

    public void setRelatedThingData(RelatedThingData relatedThingData) {
        this.relatedThingData = relatedThingData;
    }

    public SearchData getSearchData() {
        return searchData;
    }

    public void setSearchData(SearchData searchData) {
        this.searchData = searchData;
    }

    public ThingDetailData getThingDetailData() {
        return thingDetailData;
    }

    public void setThingDetailData(ThingDetailData thingDetailData) {
        this.thingDetailData = thingDetailData;
    }

    public WikiData getWikiData() {
        return wikiData;
    }

    public void setWikiData(WikiData wikiData) {
        this.wikiData = wikiData;
    }

    /**
     * The article whose author page is shown.
     */
    public Article getAuthorPageData() {
        return authorPageData;
    }

    public void setAuthorPageData(Article authorPageData) {
        this.authorPageData = authorPageData;
    }

    public Reviews getReviews() {
        return reviews;
    }

    public void setReviews(Reviews reviews) {
        this.reviews = reviews;
    }

    public int getReviewId() {
        return reviewId;
    }

    public void setReviewId(int reviewId) {
        this.reviewId = reviewId;
    }

    public Thing getCurrentReviewThing() {
        return currentReviewThing;
    }

    public void setCurrentReviewThing(Thing currentReviewThing) {
        this.currentReviewThing = currentReviewThing;
    }
}
