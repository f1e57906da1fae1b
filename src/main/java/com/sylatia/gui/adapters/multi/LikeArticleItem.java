/*
 * Renders a feed entry where a user liked an article, chosen for verb "like" with object type
 * "article". convert draws the header and the like-article footer. Clicking the footer passes the
 * liked article's id, taken from the object itself, to the optional OnClickArticleListener. The
 * row as a whole gets no click handler here.
 */
package com.sylatia.gui.adapters.multi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sylatia.R;
import com.sylatia.gui.adapters.listener.OnClickArticleListener;
import com.sylatia.gui.adapters.util.DynamicItemFooterRender;
import com.sylatia.gui.adapters.util.DynamicItemHeaderRender;
import com.sylatia.model.business.Dynamic;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 喜欢文章.
 * -like-article
 */
public class LikeArticleItem implements ItemViewDelegate<Dynamic> {
    private Context context;
    private OnClickArticleListener onClickArticleListener;//点击文章监听器.

    public LikeArticleItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dynamic_like_article;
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
        // Only the object's type is checked, so getObject() must be non-null but no target is
        // required.
        return TextUtils.equals("like", item.getVerb())
                && TextUtils.equals("article", item.getObject().getObjectType());
    }

    @Override
    public void convert(ViewHolder holder, final Dynamic dynamic, int position) {
        DynamicItemHeaderRender.render(context, holder, dynamic);//渲染抬头.
        DynamicItemFooterRender.renderLikeArticle(context, holder, dynamic, new View.OnClickListener() {//点击文章.
            @Override
            public void onClick(View v) {
                // Object id, not target id: here the object is the article itself.
                int id = dynamic.getObject().getId();
                if (onClickArticleListener != null) {
                    onClickArticleListener.onClick(id);
                }
            }
        });
    }

    /**
     * Read when the footer is clicked, so it can be set at any time; null means clicks are
     * ignored.
     */
    public void setOnClickArticleListener(OnClickArticleListener onClickArticleListener) {
        this.onClickArticleListener = onClickArticleListener;
    }
}
