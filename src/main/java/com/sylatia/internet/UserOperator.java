/*
 * Client-side wrapper for the /users endpoints: each method builds a request path, hands it to the
 * ServerAdapter held by ServerObjectOperatorBase, and turns the response body into a
 * ResponseObject around the matching model type with the shared Gson from GsonUtil. Reads go
 * through getObject, updates and follow actions through putObject, avatar and background uploads
 * through postImage, and unbinding through deleteObject. The class keeps no state of its own
 * beyond the adapter passed to the constructor, so methods can be called in any order. Paths
 * without a user name segment act on the signed-in account, while the userName methods address
 * another user.
 */
package com.sylatia.internet;

import android.net.Uri;

import com.sylatia.model.business.ArticleArray;
import com.sylatia.model.business.DynamicArray;
import com.sylatia.model.business.FollowStatus;
import com.sylatia.model.business.FollowerArray;
import com.sylatia.model.business.FollowingArray;
import com.sylatia.model.business.Password;
import com.sylatia.model.business.PasswordChangeResponse;
import com.sylatia.model.business.ReviewsArray;
import com.sylatia.model.business.SocialBindObject;
import com.sylatia.model.business.ThingArray;
import com.sylatia.model.business.User;
import com.sylatia.model.meta.ResponseObject;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Each operation is one request and one parse; a RequestFailException from the adapter propagates
 * straight out of the method without being caught here.
 */
public class UserOperator extends ServerObjectOperatorBase {
    public UserOperator(ServerAdapter server) {
        super(server);
    }

    /*
        Get under logined user profile
     */
    public ResponseObject<User> getProfile() throws RequestFailException {
        // The query string is concatenated by hand onto the path, so any extra parameter must be
        // joined with '&', not a second '?'.
        InternetUtil.InternetResponse response = super.getServer().getObject("/users/profile" + "?include=roles");
        // The anonymous TypeToken subclass keeps the full generic type ResponseObject<User> at
        // runtime; a plain ResponseObject.class would lose the User argument to erasure and Gson
        // would not build User objects for the payload.
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<User>>() {
                }.getType());
    }

    /*
        Get other user profile
     */
    public ResponseObject<User> getUserProfile(String userName) throws RequestFailException {
        // userName is inserted unencoded as a path segment, so it must already be valid in a URL
        // path; for the name amy the path is /users/amy/profile?include=roles.
        InternetUtil.InternetResponse response = super.getServer().getObject("/users/" + userName
                + "/profile" + "?include=roles");
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<User>>() {
                }.getType());
    }

    /**
     * Unpaged variant: no page parameter is sent, so the server picks the page. It is the only
     * method in this class that logs the raw response body before parsing.
     */
    public ResponseObject<ArticleArray> getLikedArticles() throws RequestFailException {
        InternetUtil.InternetResponse response = super.getServer().getObject("/users/liked-articles");
        L.d("UserArticleGsonString:", response.getResponseString());
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<ArticleArray>>() {
                }.getType());
    }

    /**
     * Same request shape as getLikedArticles() but for the liked-things path, parsed as
     * ThingArray.
     */
    public ResponseObject<ThingArray> getLikedThings()
                                                       throws RequestFailException {
        InternetUtil.InternetResponse response = super.getServer().getObject("/users/liked-things");
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<ThingArray>>() {
                }.getType());
    }

    /**
     * Unpaged list from the had-things path, parsed into ThingArray.
     */
    public ResponseObject<ThingArray> getHadThings() throws RequestFailException {
        InternetUtil.InternetResponse response = super.getServer().getObject("/users/had-things");
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<ThingArray>>() {
                }.getType());
    }

    /**
     * Paged overload: the int is appended in decimal with no range check, so page 2 gives
     * /users/liked-articles?page=2 and a zero or negative page is sent as is.
     */
    public ResponseObject<ArticleArray> getLikedArticles(int page) throws RequestFailException {
        InternetUtil.InternetResponse response = super.getServer().getObject("/users/liked-articles"
                + "?page=" + page);
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<ArticleArray>>() {
                }.getType());
    }

    public ResponseObject<ThingArray> getLikedThings(int page)
                                                              throws RequestFailException {
        InternetUtil.InternetResponse response = super.getServer().getObject("/users/liked-things" +
                "?page=" + page);
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<ThingArray>>() {
                }.getType());
    }

    public ResponseObject<ThingArray> getHadThings(int page) throws RequestFailException {
        InternetUtil.InternetResponse response = super.getServer().getObject("/users/had-things" +
                "?page=" + page);
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<ThingArray>>() {
                }.getType());
    }

    /**
     * Other-user form of the liked-articles list; for userName amy and page 1 the path is
     * /users/amy/liked-articles?page=1, with the same unencoded-name rule as getUserProfile.
     */
    public ResponseObject<ArticleArray> getUserLikedArticles(String userName, int page)
                                                                                        throws
                                                                                        RequestFailException {
        InternetUtil.InternetResponse response = super.getServer().getObject("/users/" + userName
                + "/liked-articles" + "?page=" + page);
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<ArticleArray>>() {
                }.getType());
    }

    /**
     * Liked things of another user, built on the same path pattern as getUserLikedArticles and
     * parsed as ThingArray.
     */
    public ResponseObject<ThingArray> getUserLikedThings(String userName, int page)
                                                                                    throws
                                                                                    RequestFailException {
        InternetUtil.InternetResponse response = super.getServer().getObject("/users/" + userName
                + "/liked-things" + "?page=" + page);
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<ThingArray>>() {
                }.getType());
    }

    public ResponseObject<ThingArray> getUserHadThings(String userName, int page)
                                                                                  throws
                                                                                  RequestFailException {
        InternetUtil.InternetResponse response = super.getServer().getObject("/users/" + userName
                + "/had-things" + "?page=" + page);
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<ThingArray>>() {
                }.getType());
    }

    /**
     * The whole User is serialized to a JSON string and sent as the PUT body, so what reaches the
     * server depends on which fields are set on the object and on how the shared Gson is
     * configured; the response is parsed back as a User.
     */
    public ResponseObject<User> updateUserProfile(User user) throws RequestFailException {
        InternetUtil.InternetResponse internetResponse = super.getServer()
                                                 .putObject("/users/profile",
                                                         GsonUtil.getGsonObject().toJson(user));
        return GsonUtil.getGsonObject().fromJson(
                internetResponse.getResponseString(), new TypeToken<ResponseObject<User>>() {
                }.getType());
    }

    /**
     * Unlike the other updates, this sends a key-value map through the map overload of putObject
     * rather than a JSON string; the second argument travels under the key sms_captcha, not as a
     * password.
     */
    public ResponseObject<User> updateUserPhone(String phone, String validatePassword)
                                                                                      throws
                                                                                      RequestFailException {
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("sms_captcha", validatePassword);
        InternetUtil.InternetResponse internetResponse = super.getServer()
                                                 .putObject("/users/phone", params);
        return GsonUtil.getGsonObject().fromJson(
                internetResponse.getResponseString(), new TypeToken<ResponseObject<User>>() {
                }.getType());
    }

    /**
     * The Password object is sent as JSON and the reply is parsed as PasswordChangeResponse rather
     * than User, so callers read the result from that type.
     */
    public ResponseObject<PasswordChangeResponse> changePassWord(Password password)
                                                                                   throws
                                                                                   RequestFailException {
        InternetUtil.InternetResponse internetResponse = super.getServer()
                                                 .putObject("/users/password",
                                                         GsonUtil.getGsonObject().toJson(password));
        return GsonUtil.getGsonObject().fromJson(
                internetResponse.getResponseString(),
                new TypeToken<ResponseObject<PasswordChangeResponse>>() {
                }.getType());
    }

    /**
     * imagePath is passed unchanged to postImage; the reply is parsed as a User, the same type the
     * profile calls return.
     */
    public ResponseObject<User> uploadAvatar(String imagePath) throws RequestFailException {
        InternetUtil.InternetResponse internetResponse = super.getServer()
                                                 .postImage("/users/avatar", imagePath);
        return GsonUtil.getGsonObject().fromJson(
                internetResponse.getResponseString(), new TypeToken<ResponseObject<User>>() {
                }.getType());
    }

    /**
     * Same flow as uploadAvatar; only the target path differs.
     */
    public ResponseObject<User> uploadBackGround(String imagePath) throws RequestFailException {
        InternetUtil.InternetResponse internetResponse = super.getServer()
                                                 .postImage("/users/background",
                                                         imagePath);
        return GsonUtil.getGsonObject().fromJson(
                internetResponse.getResponseString(), new TypeToken<ResponseObject<User>>() {
                }.getType());
    }

    /**
     * platform becomes the last path segment unencoded, giving /users/social/ plus the value; the
     * binding data goes as the JSON body of the PUT.
     */
    public ResponseObject<User> bindSocialAccount(String platform, SocialBindObject bindObject)
                                                                                               throws
                                                                                               RequestFailException {
        InternetUtil.InternetResponse internetResponse = super.getServer()
                                                 .putObject(
                                                         "/users/social/" + platform,
                                                         GsonUtil.getGsonObject()
                                                                 .toJson(bindObject));
        return GsonUtil.getGsonObject().fromJson(
                internetResponse.getResponseString(), new TypeToken<ResponseObject<User>>() {
                }.getType());
    }

    /**
     * Uses deleteObject on the same path that bindSocialAccount writes to, so the platform value
     * must match the one used for binding; only the path is sent.
     */
    public ResponseObject<User> unBindSocialAccount(String platform) throws RequestFailException {
        InternetUtil.InternetResponse internetResponse = super.getServer()
                                                 .deleteObject("/users/social/" + platform);
        return GsonUtil.getGsonObject().fromJson(
                internetResponse.getResponseString(), new TypeToken<ResponseObject<User>>() {
                }.getType());
    }

    /**
     * Followings of another user, page by page; the result is a FollowingArray, while the
     * followers calls use FollowerArray.
     */
    public ResponseObject<FollowingArray> getUserFollowings(String userName, int page)
                                                                                      throws
                                                                                      RequestFailException {
        InternetUtil.InternetResponse response = super.getServer()
                                         .getObject("/users/" + userName + "/followings" +
                                                 "?page=" + page);
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<FollowingArray>>() {
                }.getType());
    }

    /**
     * Followers of another user, with the same paging and name rules, parsed as FollowerArray.
     */
    public ResponseObject<FollowerArray> getUserFollowers(String userName, int page)
                                                                                    throws
                                                                                    RequestFailException {
        InternetUtil.InternetResponse response = super.getServer()
                                         .getObject("/users/" + userName + "/followers" + "?page=" +
                                                 page);
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<FollowerArray>>() {
                }.getType());
    }

    /**
     * The signed-in account's own followings: same paging as getUserFollowings but with no user
     * name segment.
     */
    public ResponseObject<FollowingArray> getMyFollowings(int page) throws RequestFailException {
        InternetUtil.InternetResponse response = super.getServer()
                                         .getObject("/users/followings" + "?page=" +
                                                 page);
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<FollowingArray>>() {
                }.getType());
    }

    public ResponseObject<FollowerArray> getMyFollowers(int page) throws RequestFailException {
        InternetUtil.InternetResponse response = super.getServer()
                                         .getObject("/users/followers" + "?page=" + page);
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<FollowerArray>>() {
                }.getType());
    }


    /**
     * The action is carried entirely by the path; an empty string is sent as the PUT body, and the
     * reply is a FollowStatus.
     */
    public ResponseObject<FollowStatus> follow(String userName) throws RequestFailException {
        InternetUtil.InternetResponse response = super.getServer()
                                         .putObject("/users/" + userName + "/actions/follow", "");
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<FollowStatus>>() {
                }.getType());
    }

    /**
     * Mirror of follow, differing only in the unfollow path segment.
     */
    public ResponseObject<FollowStatus> unFollow(String userName) throws RequestFailException {
        InternetUtil.InternetResponse response = super.getServer()
                                         .putObject("/users/" + userName + "/actions/unfollow", "");
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<FollowStatus>>() {
                }.getType());
    }

    /**
     * Only the page varies; the other filters are fixed in the string. For amy and page 3 the path
     * is /users/amy/reviews?target_type=thing&has_body=1&page=3&per=10&include=thing.
     */
    public ResponseObject<ReviewsArray> getUserReviews(String userName, int page) throws
                                                                                  RequestFailException {
        InternetUtil.InternetResponse response = getServer().getObject(
                "/users/" + userName + "/reviews" + "?target_type=thing&has_body=1&page=" + page
                        + "&per=10" + "&include=thing");
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<ReviewsArray>>() {
                }.getType());
    }

    /**
     * Builds the query with Uri.Builder instead of concatenation; appendQueryParameter encodes the
     * value, but userName is still part of the parsed path string. For amy and page 1, toString()
     * yields /users/amy/articles?page=1.
     */
    public ResponseObject<ArticleArray> getUserArticles(String userName, int page) throws RequestFailException {
        Uri aUrl = Uri.parse("/users/" + userName + "/articles");
        Uri.Builder builder = aUrl.buildUpon();
        builder.appendQueryParameter("page", "" + page);
        aUrl = builder.build();
        InternetUtil.InternetResponse response = getServer().getObject(aUrl.toString());
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<ArticleArray>>() {
                }.getType());
    }

    /**
     * Same Uri.Builder pattern as getUserArticles, for the user's activities path, parsed into
     * DynamicArray.
     */
    public ResponseObject<DynamicArray> getUserDynamic(String userName, int page) throws RequestFailException {
        Uri aUrl = Uri.parse("/users/" + userName + "/activities");
        Uri.Builder builder = aUrl.buildUpon();
        builder.appendQueryParameter("page", "" + page);
        aUrl = builder.build();
        InternetUtil.InternetResponse response = getServer().getObject(aUrl.toString());
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<DynamicArray>>() {
                }.getType());
    }
    /**
     * Activity feed with no user name in the path; page is appended through Uri.Builder, so page 2
     * gives /users/activities/friends?page=2.
     */
    public ResponseObject<DynamicArray> getDynamic(int page) throws RequestFailException {
        Uri aUrl = Uri.parse("/users/activities/friends");
        Uri.Builder builder = aUrl.buildUpon();
        builder.appendQueryParameter("page", "" + page);
        aUrl = builder.build();
        InternetUtil.InternetResponse response = getServer().getObject(aUrl.toString());
        return GsonUtil.getGsonObject().fromJson(
                response.getResponseString(), new TypeToken<ResponseObject<DynamicArray>>() {
                }.getType());
    }
}
