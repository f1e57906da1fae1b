/*
 * Renders a feed entry where a user has a thing, chosen for verb "have" with object type "thing".
 * convert draws the header and reuses the like-thing layout and footer renderer. A footer click
 * reports the thing's own id to the optional OnClickThingListener. Unlike the comment delegates,
 * the id comes from the object itself rather than its target.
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
 * 拥有内容.
 * -have-thing
 */
public class HadThingItem implements ItemViewDelegate<Dynamic> {
    /**
     * Null until setOnClickThingListener is called; the footer click then does nothing.
     */
    private OnClickThingListener onClickThingListener;//点击内容监听器.

    public void setOnClickThingListener(OnClickThingListener onClickThingListener) {

        this.onClickThingListener = onClickThingListener;
    }

    private Context context;

    public HadThingItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dynamic_like_thing;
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
        // Matches on the object's own type, so no target is needed; getObject() must be non-null.
        return TextUtils.equals("have", item.getVerb())
                && TextUtils.equals("thing", item.getObject().getObjectType());
    }

    @Override
    public void convert(ViewHolder holder, final Dynamic dynamic, int position) {
        DynamicItemHeaderRender.render(context, holder, dynamic);//渲染抬头.
        DynamicItemFooterRender.renderLikeThing(context, holder, dynamic, new View.OnClickListener() {//点击跳转到内容页面.
            @Override
            public void onClick(View v) {
                if (onClickThingListener != null) {
                    // Reads the listener field at click time, so setting it after binding still
                    // takes effect.
                    onClickThingListener.onClick(dynamic.getObject().getId());
                }
            }
        });
    }
}
