/*
 * Renders a feed entry where a user commented on a thing, chosen when verb and object type are
 * "comment" and the object's target is "thing". convert draws the header, comment body and thing
 * footer. The footer and the row lead to different places. The footer hands the thing's id to the
 * optional OnClickThingListener. A row click stores a CommentData in mode 0 for that thing on the
 * app-wide data and opens CommentListActivity, like CommentArticleItem does with mode 1.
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
import com.sylatia.gui.adapters.listener.OnClickThingListener;
import com.sylatia.gui.adapters.util.DynamicItemContentRender;
import com.sylatia.gui.adapters.util.DynamicItemFooterRender;
import com.sylatia.gui.adapters.util.DynamicItemHeaderRender;
import com.sylatia.model.business.Dynamic;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 评论内容.
 * -comment-thing
 */
public class CommentThingItem implements ItemViewDelegate<Dynamic> {
    /**
     * Its application context is cast to DataManager when the row is clicked.
     */
    private Context context;
    private OnClickThingListener onClickThingListener;//点击内容监听器.

    /**
     * Nothing happens on footer clicks until this is set; the field is read at click time.
     */
    public void setOnClickThingListener(OnClickThingListener onClickThingListener) {
        this.onClickThingListener = onClickThingListener;
    }

    public CommentThingItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dynamic_comment_thing;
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
        // Only the object's target type separates this from the article, review and post comment
        // delegates; getObject() and its target must be non-null for comment verbs.
        return TextUtils.equals("comment", item.getVerb())
                && TextUtils.equals("comment", item.getObject().getObjectType())
                && TextUtils.equals("thing", item.getObject().getTarget().getObjectType());
    }

    @Override
    public void convert(ViewHolder holder, final Dynamic dynamic, int position) {
        DynamicItemHeaderRender.render(context, holder, dynamic);//渲染抬头.
        DynamicItemContentRender.renderComment(context, holder, dynamic);//渲染内容.
        DynamicItemFooterRender.renderCommentThing(context, holder, dynamic, new View.OnClickListener() {//跳转到详情页面去.
            @Override
            public void onClick(View v) {
                int id = dynamic.getObject().getTarget().getId();
                if (onClickThingListener != null) {
                    onClickThingListener.onClick(id);
                }
            }
        });

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//跳到评论树, 模式0为内容.
                // Mode 0 pairs with the thing id as a string, e.g. 15 gives "15". It is stored
                // before the activity starts because the Intent carries no extras.
                CommentData mCommentData = new CommentData(dynamic.getObject().getTarget().getId() + "", 0);
                ((DataManager) (context.getApplicationContext())).getAppData().setCommentData(mCommentData);
                context.startActivity(new Intent(context, CommentListActivity.class));
            }
        });
    }
}
