/*
 * Collects the body sent with a feedback request. It has setters only and no getters, so it is
 * written, not read, and Gson turns it into JSON.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

/**
 * Feedback sent to the server (POST /feedbacks).
 */
public class Feedback {
    @SerializedName("body")
    String body;
    @SerializedName("contact")
    String contact;
    /**
     * type and platform are plain ints whose allowed values are not defined here. If no setter is
     * called, both are sent as 0.
     */
    @SerializedName("type")
    int type;
    @SerializedName("platform")
    int platform;
    @SerializedName("version")
    String version;
    @SerializedName("extra")
    Extra extra;

    public void setBody(String body) {
        this.body = body;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Sets platform despite the capital F in the method name.
     */
    public void setPlatForm(int platform) {
        this.platform = platform;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    /**
     * Nested object sent as "extra" that holds only a device string, which is given at
     * construction and has no setter.
     */
    public static class Extra {
        @SerializedName("device")
        String device;

        public Extra(String device) {
            this.device = device;
        }
    }
}
