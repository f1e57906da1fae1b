package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A notification; binding_object is what it is about (e.g. the new comment), target the
 * object that one points at (e.g. the comment replied to). Passed in Intents, so Serializable.
 */
public class Notification extends RequestBaseObject {
    @SerializedName("hash")
    String hash;
    @SerializedName("title")
    String title;
    @SerializedName("content")
    String content;
    @SerializedName("verb")
    String verb;
    @SerializedName("is_read")
    boolean isRead;
    @SerializedName("created_at")
    Date createdAt;
    @SerializedName("actor")
    Dynamic.ActorBean actor;
    @SerializedName("binding_object")
    Dynamic.TargetBean bindingObject;
    @SerializedName("target")
    Dynamic.TargetBean target;

    public String getHash() {
        return hash;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getVerb() {
        return verb;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Dynamic.ActorBean getActor() {
        return actor;
    }

    public Dynamic.TargetBean getBindingObject() {
        return bindingObject;
    }

    public Dynamic.TargetBean getTarget() {
        return target;
    }
}
