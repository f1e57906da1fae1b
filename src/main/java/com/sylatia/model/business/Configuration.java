/*
 * Gson model for app-wide configuration delivered by the server: a list of authUrls, download,
 * store-review, launch, logo, agreement and ranking image URLs, a latest version string, and
 * per-channel share content. AppShare groups one ShareObj per share target, and each ShareObj
 * holds the link, text, image URL and title for that target. Values are set only by Gson or the
 * setters; nothing here validates them or supplies defaults, so any missing key leaves its field
 * null.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Configuration extends RequestBaseObject {

    /**
     * getAuthUrls returns this list itself rather than a copy, so changes a caller makes are seen
     * by every later reader of this object.
     */
    @SerializedName("authUrls")
    List<String> authUrls;
    @SerializedName("appDownloadUrl")
    String appDownloadUrl;
    @SerializedName("appStoreCommentUrl")
    String appStoreCommentUrl;
    @SerializedName("appShare")
    AppShare appShare;

    /**
     * Private unlike the other fields; Gson still fills it through reflection under the
     * rankingFeaturedImageUrl key.
     */
    @SerializedName("rankingFeaturedImageUrl")
    private String rankingFeaturedImageUrl;

    public String getRankingFeaturedImageUrl() {
        return rankingFeaturedImageUrl;
    }

    public void setRankingFeaturedImageUrl(String rankingFeaturedImageUrl) {
        this.rankingFeaturedImageUrl = rankingFeaturedImageUrl;
    }

    public AppShare getAppShare() {
        return appShare;
    }

    public void setAppShare(AppShare appShare) {
        this.appShare = appShare;
    }

    public String getAppStoreCommentUrl() {
        return appStoreCommentUrl;
    }

    public void setAppStoreCommentUrl(String appStoreCommentUrl) {
        this.appStoreCommentUrl = appStoreCommentUrl;
    }

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public List<String> getAuthUrls() {
        return authUrls;
    }

    public void setAuthUrls(List<String> authUrls) {
        this.authUrls = authUrls;
    }

    @SerializedName("launchImageUrl")
    String launchImageUrl;

    public String getLaunchImageUrl() {
        return launchImageUrl;
    }

    public void setLaunchImageUrl(String launchImageUrl) {
        this.launchImageUrl = launchImageUrl;
    }

    @SerializedName("logoImageUrl")
    String logoImageUrl;

    public String getLogoImageUrl() {
        return logoImageUrl;
    }

    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    @SerializedName("appAgreementUrl")
    String appAgreementUrl;

    public String getAppAgreementUrl() {
        return appAgreementUrl;
    }

    public void setAppAgreementUrl(String appAgreementUrl) {
        this.appAgreementUrl = appAgreementUrl;
    }

    /**
     * The blank line below does not detach the annotation; it still binds latestVersion to its
     * JSON key. The version is kept as a plain string with no parsing or comparison here.
     */
    @SerializedName("latestVersion")

    String latestVersion;

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    /**
     * One share payload per channel, keyed wechatTimeline, wechatSession and weibo; a channel
     * absent from the JSON leaves its getter returning null.
     */
    public class AppShare {

        @SerializedName("wechatTimeline")
        ShareObj wechatTimeline;

        public ShareObj getWechatTimeline() {
            return wechatTimeline;
        }

        public void setWechatTimeline(ShareObj wechatTimeline) {
            this.wechatTimeline = wechatTimeline;
        }

        @SerializedName("wechatSession")
        ShareObj wechatSession;

        public ShareObj getWechatSession() {
            return wechatSession;
        }

        public void setWechatSession(ShareObj wechatSession) {
            this.wechatSession = wechatSession;
        }

        @SerializedName("weibo")
        ShareObj weibo;

        public ShareObj getWeibo() {
            return weibo;
        }

        public void setWeibo(ShareObj weibo) {
            this.weibo = weibo;
        }
    }

    /**
     * Content for one share target: link, text, image URL and title, each read from the key of the
     * same name.
     */
    public class ShareObj {
        @SerializedName("link")
        String link;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        @SerializedName("text")
        String text;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        @SerializedName("imageUrl")
        String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @SerializedName("title")
        String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


}
