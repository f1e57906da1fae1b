/*
 * Renders a feed entry where a user liked a review, chosen for verb "like" with object type
 * "review". convert draws the header and the like-review footer. A footer click passes the
 * review's own id, taken from the object rather than a target, to the optional
 * OnClickReviewListener. CommentReviewItem reports a review id through the same listener type, so
 * one handler can serve both rows.
 */
package com.sylatia.gui.adapters.multi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sylatia.R;
import com.sylatia.gui.adapters.listener.OnClickReviewListener;
import com.sylatia.gui.adapters.util.DynamicItemFooterRender;
import com.sylatia.gui.adapters.util.DynamicItemHeaderRender;
import com.sylatia.model.business.Dynamic;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 喜欢点评.
 * -like-review
 */
public class LikeReviewItem implements ItemViewDelegate<Dynamic> {
    private Context context;
    /**
     * Null until the setter is called, in which case footer clicks are ignored.
     */
    private OnClickReviewListener onClickReviewListener;//点击监听.

    public LikeReviewItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dynamic_like_review;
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
        return TextUtils.equals("like", item.getVerb())
                && TextUtils.equals("review", item.getObject().getObjectType());
    }

    @Override
    public void convert(ViewHolder holder, final Dynamic dynamic, int position) {
        DynamicItemHeaderRender.render(context, holder, dynamic);//渲染抬头.
        DynamicItemFooterRender.renderLikeReview(context, holder, dynamic, new View.OnClickListener() {//点击当前的item.
            @Override
            public void onClick(View v) {
                if (onClickReviewListener != null) {
                    // The listener is read at click time and receives the object's id, e.g. a
                    // liked review with id 9 gives onClick(9).
                    onClickReviewListener.onClick(dynamic.getObject().getId());
                }
            }
        });
    }

    /**
     * May be set before or after binding, as the click handler looks it up when fired.
     */
    public void setOnClickReviewListener(OnClickReviewListener onClickReviewListener) {
        this.onClickReviewListener = onClickReviewListener;
    }
}
