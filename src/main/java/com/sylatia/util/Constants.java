/*
 * Holds shared string constants: Chinese user-facing notification and error texts, a push tag, and
 * two regular expressions that match links to things and articles.
 */
package com.sylatia.util;

public class Constants{
    // Notification Messages
    public static final String NOTIFICATION_REPORTED_COMMENT = "已举报！";

    // Error Messages
    public static final String ERROR_PASSWORD_NOT_MATCH = "两次输入的密码不一致";
    public static final String ERROR_EMPTY_REPLY = "回复不能为空。";
    public static final String OPERATING_IN_PROGRESS = "正在操作中，请稍后！";
    public static final String ERROR_TITLE = "";
    public static final String ERROR_UNKNOWN = "发生未知错误！";
    public static final String SMS_VERIFICATION_SENT = "验证码已发送！";
    public static final String MESSAGE_SENT = "发送成功";

    public static final String JPUSH_DEBUG_TAG = "development";
    /**
     * Capture group 4 holds the numeric id; http or https, the hosts beta, api, www or m, and an
     * optional /mobile prefix all match, and anything after the id lands in group 5.
     */
    public static final String THING_LINK_PATTERN = "^http(s)?://(beta|api|www|m)\\.shoplist.example(/mobile)?/things/(\\d+)(/.*)?$";
    /**
     * Same shape as the thing pattern, with group 4 holding the article id.
     */
    public static final String ARTICLE_LINK_PATTERN = "^http(s)?://(beta|api|www|m)\\.shoplist.example(/mobile)?/articles/(\\d+)(/.*)?$";
}
