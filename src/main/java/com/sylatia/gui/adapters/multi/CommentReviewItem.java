/*
 * Renders a feed entry where a user commented on a review, chosen when the verb and object type
 * are both "comment" and the object's target is a "review". convert draws the header, comment body
 * and review footer via the shared renderers. Both the footer and the whole row report the target
 * review's id to an optional OnClickReviewListener, so what happens next is up to whoever
 * registers it. Without a listener, clicks do nothing.
 */
package com.sylatia.gui.adapters.multi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sylatia.R;
import com.sylatia.gui.adapters.listener.OnClickReviewListener;
import com.sylatia.gui.adapters.util.DynamicItemContentRender;
import com.sylatia.gui.adapters.util.DynamicItemFooterRender;
import com.sylatia.gui.adapters.util.DynamicItemHeaderRender;
import com.sylatia.model.business.Dynamic;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 评论点评.
 * -comment-review
 */
public class CommentReviewItem implements ItemViewDelegate<Dynamic> {
    /**
     * Passed to the render helpers; this delegate starts no activities itself.
     */
    private Context context;
    private OnClickReviewListener onClickReviewListener;//点击监听.

    public CommentReviewItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dynamic_comment_review;
    }

    /**
     * 判断是否是该类型.
     *
     * @param item     item.
     * @param position 位置.
     * @return true为此类型.
     */
    @Override
    public boolean isForViewType(Dynamic item, int position) {
        // && short-circuits, so getObject() and its target are dereferenced only for comment
        // verbs, and for those they must be non-null; null strings just fail the match.
        return TextUtils.equals("comment", item.getVerb())
                && TextUtils.equals("comment", item.getObject().getObjectType())
                && TextUtils.equals("review", item.getObject().getTarget().getObjectType());
    }

    @Override
    public void convert(ViewHolder holder, final Dynamic dynamic, int position) {
        DynamicItemHeaderRender.render(context, holder, dynamic);//渲染抬头.
        DynamicItemContentRender.renderComment(context, holder, dynamic);//渲染内容.
        DynamicItemFooterRender.renderCommentReview(context, holder, dynamic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickReviewListener != null) {
                    // The id passed is the review's, taken from the object's target, not the
                    // comment's own id.
                    onClickReviewListener.onClick(dynamic.getObject().getTarget().getId());
                }
            }
        });

        // The row click sends the same review id as the footer, so both lead to the same handler
        // call.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickReviewListener != null) {
                    onClickReviewListener.onClick(dynamic.getObject().getTarget().getId());
                }
            }
        });
    }

    /**
     * Read at click time, so it may be set before or after the list is bound.
     */
    public void setOnClickReviewListener(OnClickReviewListener onClickReviewListener) {
        this.onClickReviewListener = onClickReviewListener;
    }
}
