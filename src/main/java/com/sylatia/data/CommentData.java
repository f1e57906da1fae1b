package com.sylatia.data;

import com.sylatia.model.business.Comment;

/**
 * The object whose comments the comment list shows: its id and a mode naming its type
 * (0 thing, 1 article, 2 comment replies, 3 review, 4 post, 5 topic). For replies the comment
 * itself is kept too.
 */
public class CommentData {
    private static final String[] TYPES = {"thing", "article", "comment", "review", "post", "topic"};

    private String id;
    private int mode;
    private Comment comment;

    public CommentData(String id, int mode) {
        this.id = id;
        this.mode = mode;
    }

    /**
     * The mode of an object type such as "article"; -1 for a type without a comment list.
     */
    public static int getModeWithType(String type) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                return i;
            }
        }
        return -1;
    }

    public String getId() {
        return id;
    }

    public int getMode() {
        return mode;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }
}
