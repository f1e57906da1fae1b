/*
 * Renders a feed entry where a user commented on a post: it matches "comment" verbs on "comment"
 * objects whose target is "post", reusing the comment-comment layout. convert draws the header,
 * comment body and post footer. It passes no click listener, so this row adds no navigation of its
 * own.
 */
package com.sylatia.gui.adapters.multi;

import android.content.Context;
import android.text.TextUtils;

import com.sylatia.R;
import com.sylatia.gui.adapters.util.DynamicItemContentRender;
import com.sylatia.gui.adapters.util.DynamicItemFooterRender;
import com.sylatia.gui.adapters.util.DynamicItemHeaderRender;
import com.sylatia.model.business.Dynamic;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 评论帖子.
 * -comment-post
 */
public class CommentPostItem implements ItemViewDelegate<Dynamic> {
    private Context context;

    public CommentPostItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dynamic_comment_comment;
    }

    @Override
    public boolean isForViewType(Dynamic item, int position) {
        String verb = item.getVerb();
        String objectType = item.getObject().getObjectType();
        if (TextUtils.equals("comment", verb) && TextUtils.equals("comment", objectType)) {
            // The target here comes from the Dynamic itself, not from its object as in the sibling
            // comment delegates; it must be non-null once the first two checks pass.
            String targetType = item.getTarget().getObjectType();
            if (TextUtils.equals("post", targetType)) {
                return true;
            }
        }
        return false;


    }

    @Override
    public void convert(ViewHolder holder, Dynamic dynamic, int position) {
        DynamicItemHeaderRender.render(context, holder, dynamic);//渲染抬头.
        DynamicItemContentRender.renderComment(context, holder, dynamic);//渲染内容.
        // A null listener is passed, so this delegate wires no footer click itself.
        DynamicItemFooterRender.renderCommentPost(context, holder, dynamic, null);
    }
}
