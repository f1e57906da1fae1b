/*
 * Plain holder for an int type code and nullable target and unread values, with public int
 * constants for type codes.
 */
package com.sylatia.model.meta;

public class JPushMessageExtra {
    public static final int NOTIFICATION_TYPE = 2;
    public static final int COLLECTION_TYPE = 2;
    public static final int ARTICLE_TYPE = 1;
    public static final int RANKING_TYPE = 4;


    int type;
    /**
     * target and unread are boxed, so they can stay null when unset, while type starts at 0.
     */
    Integer target;
    Integer unread;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Integer getTarget() {
        return target;
    }

    public void setTarget(Integer target) {
        this.target = target;
    }

    public Integer getUnread() {
        return unread;
    }

    public void setUnread(Integer unread) {
        this.unread = unread;
    }
}
