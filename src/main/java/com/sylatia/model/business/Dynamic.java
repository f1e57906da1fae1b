/*
 * Holds one activity entry made of a verb, text, an actor and an object that may carry its own
 * target. The nested ActorBean, BrandBean and TargetBean are shared with Notification and Reviews.
 * TargetBean is generic: which of its members are filled depends on object_type. ActorBean.toUser
 * turns an actor into a User for code that expects one.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An activity of a user: actor did verb on object (a review, comment, post ...), which may
 * itself point at a target (the thing reviewed, the article commented ...).
 */
public class Dynamic extends RequestBaseObject {
    /**
     * A free string from the server; this class defines no set of allowed verbs.
     */
    @SerializedName("verb")
    String verb;
    @SerializedName("title")
    String title;
    @SerializedName("content")
    String content;
    @SerializedName("created_at_diff_for_humans")
    String createdAtDiffForHumans;
    @SerializedName("actor")
    ActorBean actor;
    /**
     * Both object and target use TargetBean, and either is null when its key is missing from the
     * JSON.
     */
    @SerializedName("object")
    TargetBean object;
    @SerializedName("target")
    TargetBean target;

    public String getVerb() {
        return verb;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAtDiffForHumans() {
        return createdAtDiffForHumans;
    }

    public ActorBean getActor() {
        return actor;
    }

    public TargetBean getObject() {
        return object;
    }

    public TargetBean getTarget() {
        return target;
    }

    /**
     * A user as shown in activities and notifications.
     */
    public static class ActorBean implements Serializable {
        @SerializedName("id")
        int id;
        @SerializedName("username")
        String username;
        @SerializedName("display_name")
        String displayName;
        @SerializedName("object_type")
        String objectType;
        /**
         * A single Image, which toUser reads only for its URL.
         */
        @SerializedName("image")
        Image image;

        public String getUsername() {
            return username;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getObjectType() {
            return objectType;
        }

        public Image getImage() {
            return image;
        }

        /**
         * Copies only id, username, display name and avatar URL into a new User and leaves every
         * other User field at its default. For example, an actor with id 7, username "ann" and a
         * null image gives a User with id 7, userName "ann" and a null avatarUrl.
         */
        public User toUser() {
            User user = new User();
            // Writes User's fields directly, which works because User is in the same package.
            user.id = id;
            user.userName = username;
            user.nickName = displayName;
            // Guards a missing image, so an actor without one yields a null avatar instead of
            // throwing.
            user.avatarUrl = image == null ? null : image.getUrl();
            return user;
        }
    }

    /**
     * Brand of a thing; also used by Thing and Reviews.ThingBean.
     */
    public static class BrandBean implements Serializable {
        @SerializedName("name")
        String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Any object an activity or notification is about; object_type tells which kind
     * ("article", "thing", "review", "comment", ...) and which members are set.
     */
    public static class TargetBean implements Serializable {
        /**
         * The id means something only together with objectType, because ids of different kinds can
         * share a value.
         */
        @SerializedName("id")
        int id;
        @SerializedName("object_type")
        String objectType;
        @SerializedName("title")
        String title;
        @SerializedName("name")
        String name;
        @SerializedName("content")
        String content;
        @SerializedName("created_at")
        String createdAt;
        /**
         * Meaningful only for objects that carry a rating; it is 0 for every other kind and when
         * the key is missing.
         */
        @SerializedName("rating_value")
        int ratingValue;
        @SerializedName("image")
        Image image;
        /**
         * A list of multi-size ImageBean entries, set apart from the single Image above, so a
         * target may fill one, both or neither.
         */
        @SerializedName("images")
        List<ImageBean> images;
        @SerializedName("brand")
        BrandBean brand;
        @SerializedName("author")
        ActorBean author;
        /**
         * Makes TargetBean recursive: a target can point at another target to any depth the JSON
         * gives. Code following the chain must stop at null.
         */
        @SerializedName("target")
        TargetBean target;

        public int getId() {
            return id;
        }

        public String getObjectType() {
            return objectType;
        }

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public int getRatingValue() {
            return ratingValue;
        }

        public Image getImage() {
            return image;
        }

        public List<ImageBean> getImages() {
            return images;
        }

        public BrandBean getBrand() {
            return brand;
        }

        public ActorBean getAuthor() {
            return author;
        }

        public TargetBean getTarget() {
            return target;
        }
    }
}
