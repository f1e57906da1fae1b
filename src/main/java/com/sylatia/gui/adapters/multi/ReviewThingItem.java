/*
 * Feed row delegate for reviews of a thing: verb "review", object type "review" and target type
 * "thing". convert renders the header, then the review text, rating and images, and then a cover
 * footer for the reviewed thing. Two optional listeners split the taps. The footer reports the
 * thing's id, taken from the target. The rest of the row reports the review's id, taken from the
 * object.
 */
package com.sylatia.gui.adapters.multi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sylatia.R;
import com.sylatia.gui.adapters.listener.OnClickReviewListener;
import com.sylatia.gui.adapters.listener.OnClickThingListener;
import com.sylatia.gui.adapters.util.DynamicItemContentRender;
import com.sylatia.gui.adapters.util.DynamicItemFooterRender;
import com.sylatia.gui.adapters.util.DynamicItemHeaderRender;
import com.sylatia.model.business.Dynamic;
import com.sylatia.presenter.intf.OnReviewImage;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Description : 用户点评了某个单品
 */
public class ReviewThingItem implements ItemViewDelegate<Dynamic> {

    private Context context;
    private OnReviewImage presenter;
    private OnClickThingListener onClickThingListener;
    /**
     * Both listeners may be null. Each one is checked only when a tap happens, so the setters can
     * be called before or after rows are bound.
     */
    private OnClickReviewListener onClickReviewListener;

    public void setOnClickThingListener(OnClickThingListener onClickThingListener) {
        this.onClickThingListener = onClickThingListener;
    }


    public void setOnClickReviewListener(OnClickReviewListener onClickReviewListener) {
        this.onClickReviewListener = onClickReviewListener;
    }

    public ReviewThingItem(Context context, OnReviewImage presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dynamic_review_thing;
    }

    @Override
    public boolean isForViewType(Dynamic item, int position) {
        // All three type checks must hold. A null type never equals the literal, so a dynamic with
        // a missing target type is rejected.
        return (TextUtils.equals("review", item.getVerb())
                && TextUtils.equals("review", item.getObject().getObjectType())
                && TextUtils.equals("thing", item.getTarget().getObjectType()));
    }

    @Override
    public void convert(ViewHolder holder, final Dynamic dynamic, int position) {
        DynamicItemHeaderRender.render(context, holder, dynamic);
        DynamicItemContentRender.renderReview(context, holder, dynamic, presenter);
        DynamicItemFooterRender.renderReviewThing(context, holder, dynamic, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickThingListener != null) {
                    // The thing is the target here, so its id comes from getTarget() and not from
                    // getObject().
                    onClickThingListener.onClick(dynamic.getTarget().getId());
                }
            }
        });

        // This listener is set on every bind so that a recycled row reports the review it shows
        // now. Taps inside the footer go to the footer's own listener instead.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickReviewListener != null) {
                    onClickReviewListener.onClick(dynamic.getObject().getId());
                }
            }
        });
    }
}
