/*
 * Relative endpoint paths that the operator classes hand to the server adapter, either as they are
 * or with ids, slugs and query strings appended. None of them carries a host, so the adapter's
 * getObject and postObject receive only the part after it.
 */
package com.sylatia.internet;

public class ServerConstants {
    public static final String FRONT_URL = "/front";
    public static final String CATEGORIES_URL = "/categories";
    /**
     * ThingOperator appends /{id}, /{id}/articles or /{id}/buylinks to this path, so thingId 42
     * yields /things/42/buylinks.
     */
    public static final String THINGS_URL = "/things";
    public static final String VERSION_URL = "/android/versions/latest";
    public static final String DAILY_TIPS_URL = "/daily-tips/today";
    public static final String REGISTER_URL = "/auth/register";
    public static final String RESET_PASSWORD = "/auth/reset";
    public static final String USER_URL = "/users";
    public static final String CONFIG_URL = "/config";
    public static final String OWN_REVIEW_URL = "/users/reviews";
    public static final String IMAGE_URL = "/images";
    public static final String REPORTS_URL = "/reports";
    public static final String SLIDES_URL = "/slides2";
    public static final String SEARCH_URL = "/search";
    public static final String DIRECTORY_URL = "/directory";
    public static final String BATCHING_URL = "/batching";
    public static final String CHANNEL_URL = "/channels";
    public static final String ADVERTISEMENT_URL = "/ads/delivery/zones";
    public static final String NOTIFICATION_URL = "/notifications";
    public static final String BIND_SOCIAL_ACCOUNT_URL = "/auth/complete";
    public static final String COMMENT_URL = "/comments";
    public static final String ARTICLE_URL = "/articles";
    public static final String AUTHOR_URL = "/authors";
    public static final String COLLECTION_URL = "/collections";
    public static final String TAGS_URL = "/tags";
    public static final String FEEDBACK_URL = "/feedbacks";
    public static final String REVIEW_URL = "/reviews";
    public static final String RANKINGS_URL = "/rankings";
    public static final String ACCESS_TOKEN_URL = "/oauth2/access-token";
    /**
     * TargetableOperator extends the singular /review and /thing paths with /{id}/actions/..., so
     * id 7 gives /thing/7/actions/have. ThingOperator builds its like actions on the plural
     * /things instead.
     */
    public static final String TARGETABLE_REVIEW_URL = "/review";
    public static final String TARGETABLE_THING_URL = "/thing";
    public static final String SMS_CAPTCHA_URL = "/sms-captcha";
    public static final String SMS_CAPTCHA_URL_VERIFY = "/sms-captcha/verify";
}
