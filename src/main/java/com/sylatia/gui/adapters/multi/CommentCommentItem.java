/*
 * Renders a feed entry where a user replied to a comment, chosen for any Dynamic whose verb is
 * "reply" and whose object type is "comment", whatever the target's type. convert fills the header
 * and comment body through the shared renderers and builds the reply footer. The footer click and
 * the whole-row click do the same thing. Each maps the target's object type to a CommentData mode
 * with CommentData.getModeWithType. When a mode exists, it stores the target id and mode in the
 * app-wide data and opens CommentListActivity. No listener is involved, so navigation is handled
 * here rather than by the hosting screen.
 */
package com.sylatia.gui.adapters.multi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sylatia.R;
import com.sylatia.data.CommentData;
import com.sylatia.data.DataManager;
import com.sylatia.gui.activity.CommentListActivity;
import com.sylatia.gui.adapters.util.DynamicItemContentRender;
import com.sylatia.gui.adapters.util.DynamicItemFooterRender;
import com.sylatia.gui.adapters.util.DynamicItemHeaderRender;
import com.sylatia.model.business.Dynamic;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 回复评论.
 * -reply-comment
 */
public class CommentCommentItem implements ItemViewDelegate<Dynamic> {
    /**
     * Its application context is cast to DataManager on click, so it must be the app's
     * DataManager.
     */
    private Context context;

    public CommentCommentItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dynamic_comment_comment;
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
        // Unlike the comment delegates, the target is not inspected here, so this matches replies
        // whatever they point at; getObject() must not be null.
        return TextUtils.equals("reply", item.getVerb())
                && TextUtils.equals("comment", item.getObject().getObjectType());
    }

    @Override
    public void convert(ViewHolder holder, final Dynamic dynamic, int position) {
        DynamicItemHeaderRender.render(context, holder, dynamic);//渲染抬头.
        DynamicItemContentRender.renderComment(context, holder, dynamic);//渲染内容.
        DynamicItemFooterRender.renderReplyComment(context, holder, dynamic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//如果存在，点击跳转至树.
                String objectType = dynamic.getObject().getTarget().getObjectType();
                // The mode is looked up at click time from the target's type; -1 means the type
                // has no comment list, and the click is ignored.
                int mode = CommentData.getModeWithType(objectType);
                if (mode != -1) {
                    // The target id is turned into a string, e.g. 7 gives "7", and paired with the
                    // mode before being put on the shared app data.
                    CommentData mCommentData = new CommentData(dynamic.getObject().getTarget().getId() + "", mode);
                    ((DataManager) (context.getApplicationContext())).getAppData().setCommentData(mCommentData);
                    context.startActivity(new Intent(context, CommentListActivity.class));
                }
            }
        });

        // Same steps as the footer handler above, so a change to one usually belongs in both.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {//如果存在，点击跳转至树.
            @Override
            public void onClick(View v) {
                String objectType = dynamic.getObject().getTarget().getObjectType();
                int mode = CommentData.getModeWithType(objectType);
                if (mode != -1) {
                    CommentData mCommentData = new CommentData(dynamic.getObject().getTarget().getId() + "", mode);
                    ((DataManager) (context.getApplicationContext())).getAppData().setCommentData(mCommentData);
                    context.startActivity(new Intent(context, CommentListActivity.class));
                }
            }
        });
    }
}
