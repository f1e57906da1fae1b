/*
 * Holds the access token together with its computed expiry time, makes the HTTP calls of every
 * operator, and creates those operators. The public get, post, put and delete helpers all go
 * through operateObject. operateObject prefixes the configured server URL, attaches the current
 * access token when one is set, calls InternetUtil.performCall and turns any status above 300 into
 * RequestFailException. setCurrentToken installs a token and also sets the expiry time that
 * isTokenValid and isTokenExpired check. Each operator getter builds a fresh operator around this
 * adapter, so all operators see the same token.
 */
package com.sylatia.internet;

import com.sylatia.model.meta.Token;
import com.sylatia.util.AppConfiguration;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.joda.time.DateTime;
import org.joda.time.DurationFieldType;

public class ServerAdapter {

    /**
     * This holds the token from the last setCurrentToken call; null means no token is held.
     */
    Token currentToken;
    /**
     * setCurrentToken stores the moment the token expires here, not the moment it was set, and
     * clears it to null when the token is cleared.
     */
    Date currentTokenTime;

    public boolean isLoggedIn() {

        // Logged in means a token with a non-empty access token and a non-null expiry time. Expiry
        // itself is not checked here, so an expired token still counts as logged in.
        if (currentToken != null) {
            if (currentToken.getAccessToken() != null && currentToken.getAccessToken().length() != 0) {
                if (currentTokenTime != null) {
                    return true;
                }
            }
        }
        return false;
    }

    public Date getCurrentTokenTime() {
        return currentTokenTime;
    }

    public boolean isTokenValid() {
        boolean result = false;
        if (currentToken != null) {
            L.d("CurrentToken", "Expires: " + GsonUtil.getGsonObject().toJson(currentTokenTime) + " Now: " + GsonUtil.getGsonObject().toJson(new Date()) + " Is expired: " + isTokenExpired());
            // A null expiry time makes isTokenExpired return false, so a non-null token with no
            // time counts as valid.
            if (!isTokenExpired()) {
                result = true;
            }
        }
        return result;
    }

    public boolean isTokenExpired() {
        if (currentTokenTime == null) {
            return false;
        }
        // The token is expired only once the stored time is strictly before now; at the same
        // millisecond it still counts as unexpired.
        return currentTokenTime.before(new Date());
    }

    public void setCurrentTokenTime(Date currentTokenTime) {
        this.currentTokenTime = currentTokenTime;
    }

    public void setCurrentToken(Token currentToken) {
        if (currentToken == null) {
            // Clearing the token also clears its expiry time, which turns isLoggedIn false.
            currentTokenTime = null;
            this.currentToken = currentToken;
        } else {
            // The expiry is now + expiresIn - 10 seconds, so the token counts as expired 10 s
            // early. For example, expiresIn 3600 expires 3590 s after this call. An expiresIn of
            // 10 or less puts the expiry at or before now, so the token is expired at once.
            currentTokenTime = new Date();
            DateTime dt = new DateTime(currentTokenTime);
            L.d("Expires in", "" + currentToken.getExpiresIn());
            currentTokenTime = dt.withFieldAdded(DurationFieldType.seconds(), currentToken.getExpiresIn() - 10).toDate();
            this.currentToken = currentToken;
        }
    }

    public Token getCurrentToken() {
        return currentToken;
    }

    public InternetUtil.InternetResponse postImage(String domain, String filePath) {
        ArrayList<InternetUtil.FileNameType> fileList = new ArrayList<>();
        fileList.add(new InternetUtil.FileNameType("file", filePath, InternetUtil.getFileMimeType(filePath)));
        // Uploads one file under the form field "file", with its MIME type taken from the path.
        // Unlike the helpers below, this neither checks the status nor throws, so callers must
        // read the response code themselves.
        InternetUtil.InternetResponse res = InternetUtil.postMultipart(AppConfiguration.SERVER_URL + domain, currentToken == null ? null : currentToken.getAccessToken(), "file", fileList);
        return res;
    }

    //========================================= Internet Operations ================================================

    /**
     * Send object to server
     *
     * @param domain         domain to post
     * @param jsonDataString json
     * @param method         HTTP method
     * @return returned data from server
     * @throws RequestFailException
     */
    private InternetUtil.InternetResponse operateObject(String domain, String jsonDataString, String method) throws RequestFailException {
        // The two-argument form targets the configured server. The four-argument form also lets
        // getObjectByFullUrl pass an empty server together with a full URL.
        return operateObject(AppConfiguration.SERVER_URL, domain, jsonDataString, method);
    }

    private InternetUtil.InternetResponse operateObject(String server, String domain, String jsonDataString, String method) throws RequestFailException {
        // The token is attached whenever one is set, even if it has already expired; nothing here
        // refreshes it.
        InternetUtil.InternetResponse res = InternetUtil.performCall(server + domain, jsonDataString, currentToken == null ? null : currentToken.getAccessToken(), method);
        // Statuses up to and including 300 are returned as success. Anything above, such as 401 or
        // 500, is logged and thrown with the response attached.
        if (res.getResponseCode() > 300) {
            L.d("response", res.getResponseString());
            throw new RequestFailException(res);
        } else {
            return res;
        }
    }

    private InternetUtil.InternetResponse operateObject(String domain, HashMap<String, String> hashMapParams, String method) throws RequestFailException {
        return operateObject(AppConfiguration.SERVER_URL, domain, hashMapParams, method);
    }

    private InternetUtil.InternetResponse operateObject(String server, String domain, HashMap<String, String> hashMapParams, String method) throws RequestFailException {
        // This is the same flow as the JSON form, except the map goes to performCall; the
        // form-data POST and the map PUT use it.
        InternetUtil.InternetResponse res = InternetUtil.performCall(server + domain, hashMapParams, currentToken == null ? null : currentToken.getAccessToken(), method);
        if (res.getResponseCode() > 300) {
            L.d("response", res.getResponseString());
            throw new RequestFailException(res);
        } else {
            return res;
        }
    }

    public InternetUtil.InternetResponse postObject(String domain, String jsonDataString) throws RequestFailException {
        return operateObject(domain, jsonDataString, "POST");
    }

    public InternetUtil.InternetResponse postObjectWithFormData(String domain, HashMap<String, String> hashMapParams) throws RequestFailException {
        return operateObject(domain, hashMapParams, "POST");
    }

    public InternetUtil.InternetResponse putObject(String domain, String jsonDataString) throws RequestFailException {
        return operateObject(domain, jsonDataString, "PUT");
    }

    public InternetUtil.InternetResponse putObject(String domain, HashMap<String, String> hashMapParams) throws RequestFailException {
        return operateObject(domain, hashMapParams, "PUT");
    }

    public InternetUtil.InternetResponse getObject(String domain) throws RequestFailException {
        // GET and DELETE pass an empty string as the body.
        return operateObject(domain, "", "GET");
    }

    /**
     * The current access token is attached only when the URL points under the configured server.
     */
    public InternetUtil.InternetResponse getObjectByFullUrl(String domainWithHost) throws RequestFailException {
        //Get resource from other host by its full url
        String serverPrefix = AppConfiguration.SERVER_URL.endsWith("/") ? AppConfiguration.SERVER_URL : AppConfiguration.SERVER_URL + "/";
        // The slash is appended before the prefix test so that a URL whose host merely begins with
        // the same text as the server URL does not match and receive the token.
        if (domainWithHost != null && domainWithHost.startsWith(serverPrefix)) {
            // An empty server string makes operateObject use domainWithHost as the whole URL, with
            // the token attached.
            return operateObject("", domainWithHost, "", "GET");
        }
        // Other hosts get a null token but the same rule of failing above 300.
        InternetUtil.InternetResponse res = InternetUtil.performCall(domainWithHost, "", null, "GET");
        if (res.getResponseCode() > 300) {
            L.d("response", res.getResponseString());
            throw new RequestFailException(res);
        } else {
            return res;
        }
    }

    public InternetUtil.InternetResponse deleteObject(String domain) throws RequestFailException {
        return operateObject(domain, "", "DELETE");
    }

    //========================================= Operators ================================================

    public AuthOperator getAuthOperator() {
        // Nothing is cached here: every getter call builds a new operator, and all of them use
        // this adapter and its current token.
        return new AuthOperator(this);
    }

    public ArticleOperator getArticleOperator() {
        return new ArticleOperator(this);
    }

    public FrontOperator getFrontOperator() {
        return new FrontOperator(this);
    }

    public CollectionOperator getCollectionOperator() {
        return new CollectionOperator(this);
    }

    public BatchingOperator getIndexOperator() {
        return new BatchingOperator(this);
    }

    public AdsOperator getAdsOperator() {
        return new AdsOperator(this);
    }

    public CategoryOperator getCategoryOperator() {
        return new CategoryOperator(this);
    }

    public CommentOperator getCommentOperator() {
        return new CommentOperator(this);
    }

    public NotificationOperator getNotificationOperator() {
        return new NotificationOperator(this);
    }

    public ThingOperator getThingOperator() {
        return new ThingOperator(this);
    }

    public SearchOperator getSearchOperator() {
        return new SearchOperator(this);
    }

    public ConfigurationOperator getConfigurationOperator() {
        return new ConfigurationOperator(this);
    }

    public SMSCaptchaOperator getSmsCaptchaOperator() {
        return new SMSCaptchaOperator(this);
    }

    public SlideOperator getSlideOperator() {
        return new SlideOperator(this);
    }

    public UserOperator getUserOperator() {
        return new UserOperator(this);
    }

    /**
     * 图片上传接口的代理类
     *
     * @return
     */
    public ImageUploadOperator getImageUploadOperator() {
        return new ImageUploadOperator(this);
    }

    /**
     * 加载超链接代理类
     */
    public URLRequestOperator getURLRequestOperator() {
        return new URLRequestOperator(this);
    }

    /**
     * 标签代理,获取标签，获取标签对应的文章
     *
     * @return
     */
    public TagOperator getTagOperator() {
        return new TagOperator(this);
    }

    /**
     * 其他有关收藏，点赞相关的代理类
     *
     * @return
     */
    public TargetableOperator getTargetableOperator() {
        return new TargetableOperator(this);
    }

    /**
     * 点评相关
     */
    public ReviewOperator getReviewOperator() {
        return new ReviewOperator(this);
    }

    /**
     * 举报文章和点评
     */
    public ReportsOperator getReportsOperator() {
        return new ReportsOperator(this);
    }

    public RankingOperator getRankingsOperator() {
        return new RankingOperator(this);
    }

    /**
     * 获取更新操作
     */
    public ApkInfoOperator getApkInfoOperator() {
        return new ApkInfoOperator(this);
    }

    public DailyTipsOperator getDailyTipsOperator() {
        return new DailyTipsOperator(this);
    }

}
