/*
 * Renders a feed entry where a user liked a comment, chosen for verb "like" with object type
 * "comment". convert draws the header and the like-comment footer. A footer click works out which
 * comment list to open from the liked comment's target: article gives mode 1, thing 0 and comment
 * 2, and any other type leaves the click without effect. The mode and target id go into a
 * CommentData on the app-wide data, then CommentListActivity opens.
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
import com.sylatia.gui.adapters.util.DynamicItemFooterRender;
import com.sylatia.gui.adapters.util.DynamicItemHeaderRender;
import com.sylatia.model.business.Dynamic;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 喜欢评论.
 * -like-comment
 */
public class LikeCommentItem implements ItemViewDelegate<Dynamic> {
    /**
     * Its application context must be a DataManager for the footer click to work.
     */
    private Context context;

    public LikeCommentItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dynamic_like_comment;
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
        String verb = item.getVerb();
        String objectType = item.getObject().getObjectType();
        return TextUtils.equals("like", verb) && TextUtils.equals("comment", objectType);


    }

    @Override
    public void convert(ViewHolder holder, final Dynamic dynamic, int position) {
        DynamicItemHeaderRender.render(context, holder, dynamic);//渲染抬头.
        DynamicItemFooterRender.renderLikeComment(context, holder, dynamic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String objectType = dynamic.getObject().getTarget().getObjectType();
                // The mode is chosen inline here instead of through CommentData.getModeWithType;
                // e.g. a liked comment whose target is a thing yields mode 0.
                int mode;
                if (TextUtils.equals("article", objectType)) {
                    mode = 1;
                } else
                if (TextUtils.equals("thing", objectType)) {
                    mode = 0;
                } else
                if (TextUtils.equals("comment", objectType)) {
                    mode = 2;
                } else {//出现其他情况.
                    // Returns before touching the shared data, so an unknown target type neither
                    // replaces the stored CommentData nor opens the list.
                    return;
                }
                CommentData mCommentData = new CommentData(dynamic.getObject().getTarget().getId() + "", mode);
                ((DataManager) (context.getApplicationContext())).getAppData().setCommentData(mCommentData);
                // Started only after the CommentData is set, since the Intent itself carries
                // nothing.
                context.startActivity(new Intent(context, CommentListActivity.class));


            }
        });
    }
}
