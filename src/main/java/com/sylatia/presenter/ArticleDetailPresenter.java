package com.sylatia.presenter;

import com.sylatia.model.business.Comment;

/**
 * The view forwards each user action here. Comment actions take the Comment object, while thing
 * and article links take numeric ids. setReplyType holds state that applies to the next reply, so
 * it must be called before replyToObject.
 */
public interface ArticleDetailPresenter extends PresenterBase {
    /*
     * View and change article UI
     */
    void refreshPage();

    /*
     * Click on the like button
     */
    void clickOnLike();

    /*
     * Click on a comment
     */
    void clickOnComment(Comment comment);

    /*
     * Set the next comment/reply type.
     */
    void setReplyType(int replyType);

    /*
     * Reply to an article
     */
    void replyToObject(String comment);

    /*
     * Load more comment objects
     */
    void loadMoreComments();

    /*
     * Reply to a comment
     */
    void replyToComment(Comment comment, String content);

    /*
     * Click on the share button.
     */
    void clickOnShareButton();

    /*
     * Show article author detail.
     */
    void clickOnAuthor();

    /*
     * Show reference of the article
     */
    void clickOnWebLink(String url);

    /*
     * Click on the thing displayed under the article
     */
    void clickOnThingLink(int id);

    /*
     * Click on the thing button
     */
    void clickOnThingButton();

    /*
     * Click on the comment button
     */
    void clickOnCommentButton();

    /*
     * Click on the more comments button
     */
    void clickOnMoreCommentButton();

    /*
     * Open a related article
     */
    void clickOnArticleLink(int articleId);


    /*
     * vote for an comment
     */
    void voteComment(Comment comment);

    /*
     * report against comment
     */
    void reportComment(Comment comment);

    /*
     * delete a comment
     */
    void deleteComment(Comment comment);

}
