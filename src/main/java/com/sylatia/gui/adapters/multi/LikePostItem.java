/*
 * Renders a feed entry where a user liked a post, chosen for verb "like" with object type "post".
 * It shares the like-comment layout. convert draws the header and calls renderPostComment with no
 * click listener, so this row adds no navigation of its own.
 */
package com.sylatia.gui.adapters.multi;

import android.content.Context;
import android.text.TextUtils;

import com.sylatia.R;
import com.sylatia.gui.adapters.util.DynamicItemFooterRender;
import com.sylatia.gui.adapters.util.DynamicItemHeaderRender;
import com.sylatia.model.business.Dynamic;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 喜欢帖子.
 * -like-post
 */
public class LikePostItem implements ItemViewDelegate<Dynamic> {
    private Context context;

    public LikePostItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dynamic_like_comment;
    }

    @Override
    public boolean isForViewType(Dynamic item, int position) {
        String verb = item.getVerb();
        String objectType = item.getObject().getObjectType();
        // getObject() must be non-null; the target is never read.
        return TextUtils.equals("like", verb) && TextUtils.equals("post", objectType);


    }

    @Override
    public void convert(ViewHolder holder, Dynamic dynamic, int position) {
        DynamicItemHeaderRender.render(context, holder, dynamic);//渲染抬头.
        DynamicItemFooterRender.renderPostComment(context, holder, dynamic, null);
    }
}
