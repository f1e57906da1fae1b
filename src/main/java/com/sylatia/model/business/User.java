/*
 * Gson-mapped user profile with counters, roles and two bound social accounts. Nickname, tagline,
 * city and birthday are the only text fields with setters, so only they can be changed after
 * parsing. A pair of methods converts the int gender to and from its display text through one
 * shared table, which keeps both directions consistent.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A user profile. Passed in Intents, so Serializable. gender: 0 unknown, 1 male, 2 female.
 */
public class User extends RequestBaseObject {
    @SerializedName("id")
    int id;
    @SerializedName("username")
    String userName;
    @SerializedName("nickname")
    String nickName;
    @SerializedName("avatar_url")
    String avatarUrl;
    @SerializedName("background_image_url")
    String backgroundImageUrl;
    @SerializedName("tagline")
    String tagLine;
    @SerializedName("city")
    String city;
    @SerializedName("birthday")
    String birthday;
    /**
     * Kept as the server's int; getConvertGender and setConvertGender are the only mapping between
     * it and text.
     */
    @SerializedName("gender")
    int gender;
    @SerializedName("phone")
    String phone;
    @SerializedName("follow_status")
    String followStatus;
    @SerializedName("follower_count")
    int followerCount;
    @SerializedName("following_count")
    int followingCount;
    @SerializedName("having_count")
    int havingCount;
    @SerializedName("like_article_count")
    int likeArticleCount;
    @SerializedName("like_thing_count")
    int likeThingCount;
    @SerializedName("review_count")
    int reviewCount;
    @SerializedName("unread_notification_count")
    int unreadNotificationCount;
    @SerializedName("roles")
    List<RolesBean> roles;
    /**
     * Weibo and WeChat share SocialAccount, which carries both a name and a nickname; an absent
     * account parses as null.
     */
    @SerializedName("weibo")
    SocialAccount weibo;
    @SerializedName("wechat")
    SocialAccount wechat;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    public String getTagLine() {
        return tagLine;
    }

    public void setTagLine(String tagLine) {
        this.tagLine = tagLine;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public String getPhone() {
        return phone;
    }

    public String getFollowStatus() {
        return followStatus;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getFollowingCount() {
        return followingCount;
    }

    public int getHavingCount() {
        return havingCount;
    }

    public int getLikeArticleCount() {
        return likeArticleCount;
    }

    public int getLikeThingCount() {
        return likeThingCount;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public int getUnreadNotificationCount() {
        return unreadNotificationCount;
    }

    public List<RolesBean> getRoles() {
        return roles;
    }

    public SocialAccount getWeibo() {
        return weibo;
    }

    public SocialAccount getWechat() {
        return wechat;
    }

    /**
     * Indexed by gender code. Slot 0 holds "", so an unknown gender shows as empty text and is
     * never matched when converting back.
     */
    private static final String[] GENDERS = {"", "男", "女"};

    /**
     * Gender as the profile screen shows it ("男"/"女"), or "" when unknown.
     */
    public String getConvertGender() {
        // The bounds check keeps the array index valid. Gender 2 gives GENDERS[2], while 0, any
        // negative value, or 3 and above all give "" without indexing.
        return gender > 0 && gender < GENDERS.length ? GENDERS[gender] : "";
    }

    public void setConvertGender(String convertGender) {
        // Reset first, so text that matches no entry (null, "" or anything else) leaves gender at
        // 0 rather than at its old value.
        gender = 0;
        // Starts at 1 because slot 0 marks unknown. For example, "女" matches at i = 2 and sets
        // gender to 2, which getConvertGender maps back to "女". The entries are distinct, so at
        // most one index matches.
        for (int i = 1; i < GENDERS.length; i++) {
            if (GENDERS[i].equals(convertGender)) {
                gender = i;
            }
        }
    }

    public static class RolesBean implements Serializable {
        @SerializedName("name")
        String name;

        public String getName() {
            return name;
        }
    }

    /**
     * A bound social account (Weibo shows name, WeChat nickname).
     */
    public static class SocialAccount implements Serializable {
        @SerializedName("name")
        String name;
        @SerializedName("nickname")
        String nickName;

        public String getName() {
            return name;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
