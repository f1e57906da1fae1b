/*
 * Feed row delegate for dynamics whose verb is "like" and whose object type is "thing". The
 * multi-type adapter picks it through isForViewType, inflates item_dynamic_like_thing and calls
 * convert. convert fills the header and then the thing's cover footer, and a tap on the footer
 * reports the liked thing's id.
 */
package com.sylatia.gui.adapters.multi;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sylatia.R;
import com.sylatia.gui.adapters.listener.OnClickThingListener;
import com.sylatia.gui.adapters.util.DynamicItemFooterRender;
import com.sylatia.gui.adapters.util.DynamicItemHeaderRender;
import com.sylatia.model.business.Dynamic;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Description : 用户喜欢了某个单品
 */
public class LikeThingItem implements ItemViewDelegate<Dynamic> {

    private Context context;
    /**
     * May stay null. It is read when the footer is tapped, not at bind time, so a listener set
     * after rows are bound still gets the taps.
     */
    private OnClickThingListener onClickThingListener;

    public void setOnClickThingListener(OnClickThingListener onClickThingListener) {
        this.onClickThingListener = onClickThingListener;
    }

    public LikeThingItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dynamic_like_thing;
    }

    @Override
    public boolean isForViewType(Dynamic item, int position) {
        // TextUtils.equals returns false for a null value compared with a literal, so a dynamic
        // with no verb or no object type never matches.
        return (TextUtils.equals("like", item.getVerb())
                && TextUtils.equals("thing", item.getObject().getObjectType()));
    }

    @Override
    public void convert(ViewHolder holder, final Dynamic dynamic, int position) {
        DynamicItemHeaderRender.render(context, holder, dynamic);
        DynamicItemFooterRender.renderLikeThing(context, holder, dynamic, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickThingListener != null) {
                    // The liked thing is the object itself, so its id comes from getObject().
                    onClickThingListener.onClick(dynamic.getObject().getId());
                }
            }
        });
    }

}
