// Stand-in for the Crashlytics Answers SDK: a share event.
package com.crashlytics.android.answers;

public class ShareEvent {

    private String method;
    private String contentType;
    private String contentId;
    private String contentName;

    public ShareEvent putMethod(String method) {
        this.method = method;
        return this;
    }

    public ShareEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public ShareEvent putContentId(String contentId) {
        this.contentId = contentId;
        return this;
    }

    public ShareEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    @Override
    public String toString() {
        return "Share " + method + " " + contentType + " " + contentId + " " + contentName;
    }
}
