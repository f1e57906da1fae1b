/*
 * Article page contract that also inherits EmbedCommentListView, so one implementer takes the
 * article's text, author, tags and related articles as well as the comment count, comment batches
 * and has-more flag. Its navigate methods cover login, sharing, web links, author pages and the
 * full comment list.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Article;
import com.sylatia.model.business.Comment;
import com.sylatia.model.business.User;

import java.util.List;

public interface ArticleDetailsView extends ViewModelBase, EmbedCommentListView {

    void navigateLoginPage();
    void setArticleText(String content);
    /**
     * isAuthor travels with the comment, so the action menu can differ for the comment's author
     * without another lookup.
     */
    void showCommentActions(Comment comment, boolean isAuthor);
    void navigateToCommentDetailPage(Comment comment);
    void navigateToShare(Article article);
    void navigateToWebView(String url);
    /**
     * These three navigations take no argument, so the target article or thing is not passed in
     * this call.
     */
    void navigateToArticle();
    void navigateToThing();
    void navigateToThingList();
    void showReplyPopup();
    /**
     * The author is named by a user name string, not by a User object.
     */
    void navigateToAuthorPage(String userName);
    /**
     * Liked flag, whether a user tap caused it, and count arrive together, so the like control is set in one call.
     */
    void setArticleLiked(boolean liked, boolean isClickBtn, int likeCount);
    void navigateToCommentListPage();
    void setPublishTime(String publishTime);
    void setTag(String tag);
    void setHeadPhoto(String url);
    void setAuthor(User author);
    void setTitle(String title);
    void setRelativeArticle(List<Article> relativeArticles);
    /**
     * Refresh and delete each act on a single Comment, so one comment can change without reloading
     * the list.
     */
    void refreshComment(Comment comment);
    void deleteComment(Comment comment);
    /**
     * Passing false hides the connect-to-thing button.
     */
    void setShowConnectToThingButton(boolean show);
}
