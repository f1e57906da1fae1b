/*
 * Feed row delegate for posts created inside a topic: verb "create_post", object type "post" and
 * target type "topic". convert renders three parts in order: the header from the actor, the body
 * text and image grid from the post object, and the cover footer from the topic target. The
 * presenter is only handed on to the image grid.
 */
package com.sylatia.gui.adapters.multi;

import android.content.Context;
import android.text.TextUtils;

import com.sylatia.R;
import com.sylatia.gui.adapters.util.DynamicItemContentRender;
import com.sylatia.gui.adapters.util.DynamicItemFooterRender;
import com.sylatia.gui.adapters.util.DynamicItemHeaderRender;
import com.sylatia.model.business.Dynamic;
import com.sylatia.presenter.DynamicPresenter;
import com.sylatia.presenter.intf.OnReviewImage;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Description : 用户在某个专题下面发了一个讨论
 */
public class PostTopicItem implements ItemViewDelegate<Dynamic> {


    private Context context;
    /**
     * Stored as the OnReviewImage interface even though the constructor takes a DynamicPresenter,
     * because only that interface is passed to renderPost.
     */
    private OnReviewImage presenter;

    public PostTopicItem(Context context, DynamicPresenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dynamic_post_topic;
    }

    @Override
    public boolean isForViewType(Dynamic item, int position) {
        String verb = item.getVerb();
        String objType = item.getObject().getObjectType();
        if (TextUtils.equals("create_post", verb) && TextUtils.equals("post", objType)) {
            // The target is read only after the verb and object type match, so other dynamics are
            // never asked for a target here.
            String type = item.getTarget().getObjectType();
            if (TextUtils.equals("topic", type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void convert(ViewHolder holder, final Dynamic dynamic, int position) {
        DynamicItemHeaderRender.render(context, holder, dynamic);
        DynamicItemContentRender.renderPost(context, holder, dynamic, presenter);
        // The listener is null because renderPostTopic installs its own footer listener.
        DynamicItemFooterRender.renderPostTopic(context, holder, dynamic, null);
    }
}
