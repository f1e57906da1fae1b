/*
 * Fetches, posts and acts on comments for articles, things, reviews and other comments, returning
 * each reply decoded into a ResponseObject wrapper. Every public method builds a relative path,
 * and for posts a body. It then either calls one of three private helpers or repeats the same
 * send-and-parse steps inline. The send goes through getServer(), and the reply text is parsed
 * with a TypeToken so the generic wrapper type survives erasure. Paged variants append "?page=N"
 * to the path their unpaged twin uses.
 */
package com.sylatia.internet;

import com.sylatia.internet.InternetUtil.InternetResponse;
import com.sylatia.model.business.Comment;
import com.sylatia.model.business.CommentActionResponse;
import com.sylatia.model.business.CommentArray;
import com.sylatia.model.business.CommentReply;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class CommentOperator extends ServerObjectOperatorBase {
    public CommentOperator(ServerAdapter server) {
        super(server);
    }

    /**
     * Shared GET for the list endpoints: sends the url through the server and decodes the reply
     * text as a ResponseObject holding a CommentArray. The anonymous TypeToken subclass carries
     * the full generic type to the parser, which a class literal could not.
     */
    private ResponseObject<CommentArray> getCommentArray(String url) throws RequestFailException {
        L.d("Comment url", url);
        InternetResponse ret = getServer().getObject(url);
        return GsonUtil.<ResponseObject<CommentArray>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<CommentArray>>(){}.getType()
        );
    }

    /**
     * Serializes the CommentReply to JSON with the same parser factory and posts it as the body;
     * the reply is decoded as a single Comment.
     */
    private ResponseObject<Comment> postComment(String url, CommentReply comment)
            throws RequestFailException {
        InternetResponse ret = getServer().postObject(url, GsonUtil.getGsonObject().toJson(comment));
        return GsonUtil.<ResponseObject<Comment>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<Comment>>(){}.getType()
        );
    }

    public ResponseObject<CommentArray> getArticleCommentArray(String articleId)
            throws RequestFailException {
        return getCommentArray("/articles/" + articleId + "/comments");
    }

    /**
     * The page is appended as a raw query string, so articleId "42" with page 3 gives
     * "/articles/42/comments?page=3". Ids are concatenated as given.
     */
    public ResponseObject<CommentArray> getArticleCommentArray(String articleId, int page)
            throws RequestFailException {
        return getCommentArray("/articles/" + articleId + "/comments" + "?page=" + page);
    }

    /**
     * Same as the plain list but under the "/hot" sub-path, e.g. "/articles/42/comments/hot".
     */
    public ResponseObject<CommentArray> getArticleHotCommentArray(String articleId)
            throws RequestFailException {
        return getCommentArray("/articles/" + articleId + "/comments/hot");
    }

    public ResponseObject<CommentArray> getArticleHotCommentArray(String articleId, int page)
            throws RequestFailException {
        return getCommentArray("/articles/" + articleId + "/comments/hot" + "?page=" + page);
    }

    public ResponseObject<CommentArray> getThingsCommentArray(String thingId)
            throws RequestFailException {
        return getCommentArray("/things/" + thingId + "/comments");
    }

    public ResponseObject<CommentArray> getThingsCommentArray(String thingId, int page)
            throws RequestFailException {
        return getCommentArray("/things/" + thingId + "/comments" + "?page=" + page);
    }


    /**
     * Replies are listed under the parent comment's id rather than an article or thing.
     */
    public ResponseObject<CommentArray> getReplyCommentArray(String commentId)
            throws RequestFailException {
        return getCommentArray("/comments/" + commentId + "/replies");
    }


    public ResponseObject<CommentArray> getReplyCommentArray(String commentId, int pageId)
            throws RequestFailException {
        return getCommentArray("/comments/" + commentId + "/replies" + "?page=" + pageId);
    }

    public ResponseObject<Comment> postArticleComment(
            String articleId,
            CommentReply comment
    ) throws RequestFailException {
        return postComment("/articles/" + articleId + "/comments", comment);
    }

    public ResponseObject<Comment> postCommentReply(
            String commentId,
            CommentReply comment
    ) throws RequestFailException {
        return postComment("/comments/" + commentId + "/replies", comment);
    }

    public ResponseObject<Comment> postThingComment(
            String thingId,
            CommentReply comment
    ) throws RequestFailException {
        return postComment("/things/" + thingId + "/comments", comment);
    }

    /**
     * Unlike the other posts, this sends form fields rather than JSON to the generic "/comments"
     * endpoint, naming the target by type and id. For reviewID 15 and reply "ok" the form carries
     * target_type=review, target_id=15 and body=ok.
     */
    public ResponseObject<Comment> postReviewComment(
            int reviewID, String reply
    ) throws RequestFailException {
        HashMap<String, String> keyValue = new HashMap<String, String>();
        keyValue.put("target_type", "review");
        keyValue.put("target_id", String.valueOf(reviewID));
        keyValue.put("body", reply);
        InternetResponse ret = getServer().postObjectWithFormData("/comments", keyValue);
        return GsonUtil.<ResponseObject<Comment>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<Comment>>(){}.getType()
        );
    }


    /**
     * Only a paged form exists here; thingId "9" and page 1 give "/things/9/comments/hot?page=1".
     */
    public ResponseObject<CommentArray> getThingHotCommentArray(String thingId, int page)
            throws RequestFailException {
        return getCommentArray("/things/" + thingId + "/comments/hot?page=" + page);
    }

    /**
     * Vote changes go out as PUT with an empty body, with the action named by the last path
     * segment. The reply is decoded as a CommentActionResponse.
     */
    private ResponseObject<CommentActionResponse> putAction(String url) throws RequestFailException {
        InternetResponse ret = getServer().putObject(url, "");
        return GsonUtil.<ResponseObject<CommentActionResponse>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<CommentActionResponse>>() {}.getType()
        );
    }

    public ResponseObject<CommentActionResponse> upVoteComment(String commentId)
            throws RequestFailException {
        return putAction("/comments/" + commentId + "/actions/upvote");
    }

    public ResponseObject<CommentActionResponse> cancelUpVoteComment(String commentId)
            throws RequestFailException {
        return putAction("/comments/" + commentId + "/actions/cancel-upvote");
    }

    /**
     * Reporting uses POST with an empty body rather than the PUT helper, so it builds and decodes
     * the request inline.
     */
    public ResponseObject<CommentActionResponse> reportComment(String commentId)
            throws RequestFailException {
        String url = "/comments/" + commentId + "/actions/report";
        InternetResponse ret = getServer().postObject(url, "");
        return GsonUtil.<ResponseObject<CommentActionResponse>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<CommentActionResponse>>() {}.getType()
        );
    }

    public ResponseObject<CommentActionResponse> deleteComment(String commentId)
            throws RequestFailException {
        String url = "/comments/" + commentId;
        InternetResponse ret = getServer().deleteObject(url);
        return GsonUtil.<ResponseObject<CommentActionResponse>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<CommentActionResponse>>() {}.getType()
        );
    }


    /**
     * Same "/comments/{id}" path as deleteComment, but fetched with GET and decoded as a single
     * Comment.
     */
    public ResponseObject<Comment> getComment(String commentId)
            throws RequestFailException {
        String url = "/comments/" + commentId;
        InternetResponse ret = getServer().getObject(url);
        return GsonUtil.<ResponseObject<Comment>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<Comment>>() {}.getType()
        );
    }
    public ResponseObject<CommentArray> getGeneralComment(String targetType, String targetId, int page)
            throws RequestFailException {
        // Names the target through query parameters instead of a nested path; targetType
        // "article", targetId "7" and page 2 give
        // "/comments?target_type=article&target_id=7&page=2".
        String url = "/comments" + "?target_type=" + targetType + "&target_id=" + targetId + "&page=" + page;
        InternetResponse ret = getServer().getObject(url);
        return GsonUtil.<ResponseObject<CommentArray>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<CommentArray>>() {}.getType()
        );
    }
    public ResponseObject<CommentArray> getGeneralHotComment(String targetType, String targetId, int page)
            throws RequestFailException {
        // Differs from getGeneralComment only in the "/hot" path and a fixed per_page=4 after the
        // page parameter.
        String url = "/comments/hot" + "?target_type=" + targetType + "&target_id=" + targetId + "&page=" + page + "&per_page=4";
        InternetResponse ret = getServer().getObject(url);
        return GsonUtil.<ResponseObject<CommentArray>>getGsonObject().fromJson(
                ret.getResponseString(), new TypeToken<ResponseObject<CommentArray>>() {}.getType()
        );
    }
}
