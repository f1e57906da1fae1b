/*
 * Extends CategoryBase with a nested list of child categories of the same type, which forms a
 * tree, plus a pair of icon images.
 */
package com.sylatia.model.business;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A category with its icons and child categories.
 */
public class Category extends CategoryBase {
    /**
     * Null when the JSON has no children key, so code walking the tree has to check before
     * iterating.
     */
    @SerializedName("children")
    List<Category> children;
    @SerializedName("icons")
    Icons icons;

    public List<Category> getChildren() {
        return children;
    }

    public Icons getIcons() {
        return icons;
    }

    /**
     * Two image entries, active and inactive, each an ImageBean.Info that holds only an image URL.
     */
    public static class Icons implements Serializable {
        @SerializedName("active_info")
        ImageBean.Info activeInfo;
        @SerializedName("inactive_info")
        ImageBean.Info inactiveInfo;

        public ImageBean.Info getActiveInfo() {
            return activeInfo;
        }

        public ImageBean.Info getInactiveInfo() {
            return inactiveInfo;
        }
    }
}
