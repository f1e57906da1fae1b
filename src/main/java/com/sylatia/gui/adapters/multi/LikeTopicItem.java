/*
 * Feed row delegate for dynamics whose verb is "like" and whose object type is "topic". It shows a
 * header and then the article-style cover footer in the article layout.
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
 * Description : 用户喜欢了某个专题
 */
public class LikeTopicItem implements ItemViewDelegate<Dynamic> {
    private Context context;

    public LikeTopicItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dynamic_like_article;
    }

    @Override
    public boolean isForViewType(Dynamic item, int position) {
        return (TextUtils.equals("like", item.getVerb())
                && TextUtils.equals("topic", item.getObject().getObjectType()));
    }

    @Override
    public void convert(ViewHolder holder, final Dynamic dynamic, int position) {
        DynamicItemHeaderRender.render(context, holder, dynamic);
        // Passing null works because renderLikeTopic supplies its own toast listener for the
        // footer.
        DynamicItemFooterRender.renderLikeTopic(context, holder, dynamic, null);
    }
}
