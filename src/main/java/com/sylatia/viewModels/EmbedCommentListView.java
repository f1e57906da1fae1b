/*
 * Comment block contract, outside ViewModelBase, taking a comment count, batches and a has-more
 * flag.
 */
package com.sylatia.viewModels;

import com.sylatia.model.business.Comment;

import java.util.List;

public interface EmbedCommentListView {
    void setNumberComments(int count);

    void clearAllComments();

    void addComments(List<Comment> comments);

    void setHasMoreComments(boolean hasMoreComments);
}
