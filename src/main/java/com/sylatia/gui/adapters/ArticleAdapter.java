/*
 * Binds each Article to a row of the list_item_article_list_author layout: title, like count, hit
 * count, a heart drawable chosen by the liked flag, and the featured image loaded by Picasso. A
 * tap on the whole row hands the bound Article to the listener given to setArticleItemListener.
 */
package com.sylatia.gui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sylatia.R;
import com.sylatia.model.business.Article;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ArticleAdapter extends CommonAdapter<Article> {

    private Context context;
    /**
     * Receives the Article of a tapped row; it is read only inside the row's click handler, so it
     * has to be set before rows are tapped.
     */
    private ArticleItemListener articleItemListener;

    public interface ArticleItemListener{
        public void clickItem(Article article);
    }

    public void setArticleItemListener(ArticleItemListener articleItemListener) {
        this.articleItemListener = articleItemListener;
    }

    public ArticleAdapter(Context context, List<Article> datas) {
        super(context, R.layout.list_item_article_list_author,datas);

        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, final Article article, final int position) {
        ImageView articleHeadImage = holder.getView(R.id.imageView_article_top_image);
        ImageView likeView = holder.getView(R.id.imageView_article_like);
        holder.setText(R.id.textView_article_main_title, article.getTitle());
        // Appending an empty string turns the number into text, e.g. 12 becomes "12", so the
        // String overload of setText is used.
        holder.setText(R.id.textView_article_num_liked, article.getLikeCount() + "");
        holder.setText(R.id.textView_num_reviews, article.getHitCount() + "");
        if (article.isLiked()) {
            likeView.setImageResource(R.drawable.home_card_img_heart_hl);
        } else {
            likeView.setImageResource(R.drawable.home_card_img_heart_nor);
        }

        Picasso.with(context)
                .load(article.getFeaturedImageUrl())
                .fit()
                .placeholder(R.drawable.loading_placeholder)
                .into(articleHeadImage);

        // The click listener is replaced on every bind, so a recycled row reports the article it
        // currently shows.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                articleItemListener.clickItem(article);
            }
        });
    }

}
