/*
 * Static helpers that report screen views and user actions to Crashlytics Answers, holding no
 * state of their own. Each public method fixes an event name and hands its arguments to a private
 * builder that attaches them as the custom attributes TargetId, TargetName and Source. Share and
 * search use Answers' own event types instead. TargetType text ends in a hyphen and is used to
 * build target ids such as Review-42.
 */
package com.sylatia.tools;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.SearchEvent;
import com.crashlytics.android.answers.ShareEvent;

public class FabricEvent {

    /**
     * Overloads differ only in how many of TargetId, TargetName and Source they attach; every one
     * logs through the shared Answers instance.
     */
    private static void logCustomView(String eventName) {
        CustomEvent customEvent = new CustomEvent(eventName);
        Answers.getInstance().logCustom(customEvent);
    }


    /**
     * Only TargetName is attached; the channel view is its one caller.
     */
    private static void logCustomView(String eventName, String targetName) {
        CustomEvent customEvent = new CustomEvent(eventName)
                .putCustomAttribute("TargetName", targetName);
        Answers.getInstance().logCustom(customEvent);
    }

    private static void logCustomView(String eventName, String targetId, String targetName) {
        CustomEvent customEvent = new CustomEvent(eventName)
                .putCustomAttribute("TargetId", targetId)
                .putCustomAttribute("TargetName", targetName);
        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Attaches all three attributes; every view that takes a source goes through here.
     */
    private static void logCustomView(String eventName, String targetId, String targetName, String source) {
        CustomEvent customEvent = new CustomEvent(eventName)
                .putCustomAttribute("TargetId", targetId)
                .putCustomAttribute("TargetName", targetName)
                .putCustomAttribute("Source", source);
        Answers.getInstance().logCustom(customEvent);
    }

    /**
     * Channel views record a name but no id or source.
     */
    public static void logChannelView(String targetName){
        logCustomView("ChannelView", targetName);
    }

    public static void logArticleView(String targetId, String targetName, String source){
        logCustomView("ArticleView", targetId, targetName, source);
    }

    public static void logCollectionView(String targetId, String targetName,String source) {
        logCustomView("CollectionView", targetId, targetName, source);
    }

    public static void logTagView(String targetId, String targetName, String source) {
        logCustomView("TagView", targetId, targetName, source);
    }

    /**
     * Views logged by name alone carry no target attributes.
     */
    public static void logAllRankingsView() {
        logCustomView("AllRankingsView");
    }

    public static void logRankingView(String targetId, String targetName, String source) {
        logCustomView("RankingView", targetId, targetName, source);
    }

    public static void logThingView(String targetId, String targetName, String source) {
        logCustomView("ThingView", targetId, targetName, source);
    }

    /**
     * Description and buy-link views carry an id and name but no source.
     */
    public static void logThingDescriptionView(String targetId, String targetName) {
        logCustomView("ThingDescriptionView", targetId, targetName);
    }

    public static void logThingBuylinksView(String targetId, String targetName) {
        logCustomView("ThingBuylinksView", targetId, targetName);
    }

    public static void logThingReviewsView(String targetId, String targetName, String source) {
        logCustomView("ThingReviewsView", targetId, targetName, source);
    }

    public static void logPersonalHomepageView(String targetId, String targetName, String source) {
        logCustomView("PersonalHomepageView", targetId, targetName, source);
    }

    /**
     * Follower, following and activity views log no user id or name, so their events cannot be
     * told apart by user.
     */
    public static void logUserFollowersView() {
        logCustomView("UserFollowersView");
    }

    public static void logUserFollowingsView() {
        logCustomView("UserFollowingsView");
    }

    public static void logUserActivitiesView() {
        logCustomView("UserActivitiesView");
    }

    public static void logMyFollowersView() {
        logCustomView("MyFollowersView");
    }

    public static void logMyFollowingsView() {
        logCustomView("MyFollowingsView");
    }

    public static void logMyTimelineView() {
        logCustomView("MyTimelineView");
    }

    public static void logExploreView() {
        logCustomView("ExploreView");
    }

    public static void logSearchIndexView() {
        logCustomView("SearchIndexView");
    }

    public static void logAllCategoriesView() {
        logCustomView("AllCategoriesView");
    }

    public static void logHotTagsView() {
        logCustomView("HotTagsView");
    }

    public static void logAllTagsView() {
        logCustomView("AllTagsView");
    }

    public static void logPersonalCenterUnloginView() {
        logCustomView("PersonalCenterUnloginView");
    }

    public static void logPersonalCenterView() {
        logCustomView("PersonalCenterView");
    }

    public static void logMyLikedArticlesView() {
        logCustomView("MyLikedArticlesView");
    }

    public static void logMyLikedThingsView() {
        logCustomView("MyLikedThingsView");
    }

    public static void logMyHadThingsView() {
        logCustomView("MyHadThingsView");
    }

    public static void logMyReviewsView() {
        logCustomView("MyReviewsView");
    }

    public static void logMyProfileView() {
        logCustomView("MyProfileView");
    }

    public static void logNotificationsView() {
        logCustomView("NotificationsView");
    }

    /**
     * Uses the share event's own fields for method, content type, id and name in place of custom
     * attributes.
     */
    public static void logShareAction(String method, String contentType, String contentId, String contentName) {
        ShareEvent shareEvent = new ShareEvent()
                .putMethod(method)
                .putContentType(contentType)
                .putContentId(contentId)
                .putContentName(contentName);
        Answers.getInstance().logShare(shareEvent);
    }

    /**
     * Only the query text is recorded.
     */
    public static void logSearchAction(String query) {
        SearchEvent searchEvent = new SearchEvent()
                .putQuery(query);
        Answers.getInstance().logSearch(searchEvent);
    }

    /**
     * Builds the same attributes as the matching logCustomView overload; action and view events
     * differ only by event name.
     */
    private static void logCustomAction(String eventName, String targetId, String targetName) {
        CustomEvent customEvent = new CustomEvent(eventName)
                .putCustomAttribute("TargetId", targetId)
                .putCustomAttribute("TargetName", targetName);
        Answers.getInstance().logCustom(customEvent);
    }

    private static void logCustomAction(String eventName, String targetId, String targetName, String source) {
        CustomEvent customEvent = new CustomEvent(eventName)
                .putCustomAttribute("TargetId", targetId)
                .putCustomAttribute("TargetName", targetName)
                .putCustomAttribute("Source", source);
        Answers.getInstance().logCustom(customEvent);
    }

    private static void logCustomAction(String eventName) {
        CustomEvent customEvent = new CustomEvent(eventName);
        Answers.getInstance().logCustom(customEvent);
    }

    public static void logUpvoteAction(String targetId, String targetName) {
        logCustomAction("Upvote", targetId, targetName);
    }

    public static void logCancelUpvoteAction(String targetId, String targetName) {
        logCustomAction("CancelUpvote", targetId, targetName);
    }

    public static void logHaveAction(String targetId, String targetName) {
        logCustomAction("Have", targetId, targetName);
    }

    public static void logCancelHaveAction(String targetId, String targetName) {
        logCustomAction("CancelHave", targetId, targetName);
    }

    /**
     * Recorded under the name ClickReviewButton, the one action that also carries a source.
     */
    public static void logReviewAction(String targetId, String targetName,String source) {
        logCustomAction("ClickReviewButton", targetId, targetName,source);
    }

    public static void logDailyTipAction() {
        logCustomAction("ClickDailyTip");
    }

    /**
     * Follow and unfollow carry no target, so the followed user is not recorded.
     */
    public static void logFollowAction() {
        logCustomAction("Follow");
    }

    public static void logUnfollowAction() {
        logCustomAction("Unfollow");
    }


    /**
     * Kinds of target whose text prefixes target ids.
     */
    public enum TargetType {
        DailyTip,
        Article,
        Thing,
        Ranking,
        Review,
        Tag,
        Channel,
        Collection;

        /**
         * Appends a hyphen to the constant name, so Review gives Review- and HandleReviewItem adds
         * the id to get Review-42; name() and valueOf still use the bare name.
         */
        @Override
        public String toString() {
            return super.toString() + "-";
        }
    }

    /**
     * toString is not overridden, so each value yields its bare constant name.
     */
    public enum Source{
        Push,
        DeepLinking,
        Slide,
        Channel,
        Notifications,

        ArticleDetail,
        ArticleBody,
        ArticleRelatedArticles,

        ThingDetail,
        ThingBody,
        ThingRelatedArticles,

        AuthorArticles,
        CollectionArticles,

        SearchResult,

        TagDetail,
        TagRelatedArticles,
        TagRelatedTags,

        AllTags,
        HotTags,
        PromotedTags,

        AllCategories,
        PromotedCategories,


        MyLikedArticles,
        MyLikedThings,
        MyHadThings,

        ArticleRelatedThings,

        AllRankings,
        PromotedRankings,
        RankingDetail
    }

    /**
     * toString is not overridden here either, so each value's text is its constant name.
     */
    public enum ShareMethod{
        WechatSession,
        WechatTimeline,
        SinaWeibo,
        Copy,
        Browser
    }
}
