/*
 * Fallback row for feed entries: it claims any Dynamic for which DynamicAdapter.getType returns 0
 * for its verb and object type. It renders only the shared header in the common layout, with no
 * body, footer or click handling.
 */
package com.sylatia.gui.adapters.multi;

import android.content.Context;

import com.sylatia.R;
import com.sylatia.gui.adapters.DynamicAdapter;
import com.sylatia.gui.adapters.util.DynamicItemHeaderRender;
import com.sylatia.model.business.Dynamic;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * common.
 */
public class CommonItem implements ItemViewDelegate<Dynamic> {
    private Context context;

    public CommonItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dynamic_common;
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
        // The type choice is made by DynamicAdapter.getType, which also receives the whole item;
        // getObject() must not be null here.
        return DynamicAdapter.getType(verb, objectType, item) == 0;
    }

    @Override
    public void convert(ViewHolder holder, Dynamic dynamic, int position) {
        DynamicItemHeaderRender.render(context, holder, dynamic);//渲染抬头.
    }
}
