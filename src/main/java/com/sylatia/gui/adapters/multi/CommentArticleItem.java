/*
 * Renders a feed entry where a user commented on an article, as one of the per-type delegates of a
 * multi-type RecyclerView adapter over Dynamic items. isForViewType picks entries whose verb and
 * object type are both "comment" and whose object's target is an "article". convert then fills the
 * header, comment body and article footer through the shared render helpers. A footer click hands
 * the target article id to the optional OnClickArticleListener. A click on the whole row stores a
 * CommentData for that article in the app-wide data and opens CommentListActivity.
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
import com.sylatia.gui.adapters.listener.OnClickArticleListener;
import com.sylatia.gui.adapters.util.DynamicItemContentRender;
import com.sylatia.gui.adapters.util.DynamicItemFooterRender;
import com.sylatia.gui.adapters.util.DynamicItemHeaderRender;
import com.sylatia.model.business.Dynamic;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 评论文章.
 * -comment-article
 */
public class CommentArticleItem implements ItemViewDelegate<Dynamic> {
    /**
     * Used both for rendering and to start activities; its application context must be a
     * DataManager, or the row click throws ClassCastException.
     */
    private Context context;
    /**
     * Null until the setter is called; until then footer clicks do nothing.
     */
    private OnClickArticleListener onClickArticleListener;//点击文章监听

    public CommentArticleItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_dynamic_comment_article;
    }

    @Override
    public boolean isForViewType(Dynamic item, int position) {
        // && short-circuits, so getObject() and its target are read only for comment verbs, and
        // for those they must be non-null; TextUtils.equals treats a null verb or type as a
        // mismatch rather than throwing.
        return TextUtils.equals("comment", item.getVerb())
                && TextUtils.equals("comment", item.getObject().getObjectType())
                && TextUtils.equals("article", item.getObject().getTarget().getObjectType());
    }

    @Override
    public void convert(ViewHolder holder, final Dynamic dynamic, int position) {
        DynamicItemHeaderRender.render(context, holder, dynamic);//渲染抬头.
        DynamicItemContentRender.renderComment(context, holder, dynamic);//渲染内容.
        // The footer listener reads the article id from the object's target at click time, so
        // rebinding this holder to another Dynamic replaces it with one for the new entry.
        DynamicItemFooterRender.renderCommentArticle(context, holder, dynamic, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = dynamic.getObject().getTarget().getId();
                if (onClickArticleListener != null) {
                    onClickArticleListener.onClick(id);
                }
            }
        });

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到评论列表, 模式1为文章.
                CommentData mCommentData = new CommentData(dynamic.getObject().getTarget().getId() + "", 1);
                ((DataManager) (context.getApplicationContext())).getAppData().setCommentData(mCommentData);
                // No extras go on the Intent: the CommentData set on the shared app data just
                // above is the only thing carrying the article id, so it must be set before this
                // start.
                context.startActivity(new Intent(context, CommentListActivity.class));
            }
        });
    }

    /**
     * Can be set after binding, since the click callbacks read the field when clicked rather than
     * capturing it.
     */
    public void setOnClickArticleListener(OnClickArticleListener onClickArticleListener) {
        this.onClickArticleListener = onClickArticleListener;
    }
}
