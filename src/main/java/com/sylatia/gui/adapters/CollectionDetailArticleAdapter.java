/*
 * Feeds a RecyclerView whose first row is a header for a Collection and whose other rows are its
 * articles, so adapter position p shows article p - 1. setCollection and setArticles each replace
 * their data and refresh the whole list. Article images load through Picasso with a tag for each
 * target view, the header image through Glide. Article row taps reach this adapter's onClick,
 * which reads the position stored as the row's tag and passes it on to onItemClickListener from
 * RecyclerBaseAdapter.
 */
package com.sylatia.gui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylatia.R;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.Collection;
import com.joooonho.SelectableRoundedImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CollectionDetailArticleAdapter extends RecyclerBaseAdapter
        implements View.OnClickListener{
    /**
     * View types returned by getItemViewType: 0 for an article row, 1 for the header.
     */
    public static final int VIEW_ITEM = 0;
    public static final int VIEW_TITLE = 1;
    private Context context;
    private Collection collection;
    private List<Article> articleList;
    /**
     * Prefix of the Picasso request tag; the image view's hashCode is appended so each target view
     * gets its own tag.
     */
    private static final String PICASSO_TAG = "picasso_tag";

    public CollectionDetailArticleAdapter(Context context) {
        this.context = context;
        articleList = new ArrayList<>();
    }

    public void setCollection(Collection collection) {
        this.collection = collection;
        notifyDataSetChanged();
    }

    public void setArticles(List<Article> articleList) {
        this.articleList = articleList;
        notifyDataSetChanged();
    }

    public List<Article> getArticles() {
        // Returns a fresh empty list when articleList is null so callers can iterate without a
        // check; adding to that list does not change what the adapter shows.
        return articleList == null ? new ArrayList<Article>() : articleList;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; with 3 articles, positions 1 to 3 are article rows.
        return position == 0 ? VIEW_TITLE : VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than VIEW_ITEM inflates the header layout.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_collection_detail_article, parent, false);
            viewHolder = new ArticleViewHolder(view);
        } else
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.subview_collection_detail_header, parent, false);
            viewHolder = new TitleViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder viewHolder = (ArticleViewHolder) holder;
            // Shift by one for the header: position 1 reads article 0.
            Article article = articleList.get(position - 1);
            Picasso.with(context)
                    .load(article.getFeaturedImageUrl())
                    .tag(PICASSO_TAG + viewHolder.articleHeadImage.hashCode())
                    .placeholder(R.drawable.loading_placeholder)
                    .error(R.drawable.loading_placeholder)
                    .into(viewHolder.articleHeadImage);
            // Appending "" turns a null title into the text "null" instead of passing null to
            // setText.
            viewHolder.mainTitle.setText(article.getTitle() + "");
            viewHolder.numLikes.setText(article.getLikeCount() + "");
            viewHolder.numReviews.setText(article.getHitCount() + "");
            viewHolder.likeView.setImageResource(
                    article.isLiked() ?
                            R.drawable.home_card_img_heart_hl : R.drawable.home_card_img_heart_nor);
            // The adapter position is stored on the row so onClick can recover it; e.g. the second
            // article row carries 2. Only article rows get this listener, so header taps are not
            // reported.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(this);
        } else {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // With no collection set, the header keeps whatever it showed before.
            if (collection == null) {
                return;
            }
            Glide.with(context)
                    .load(collection.getFeaturedImageUrl())
                    .centerCrop()
                    .placeholder(R.drawable.loading_placeholder)
                    .error(R.drawable.loading_placeholder)
                    .into(titleViewHolder.collectionHeadImage);
            // A null or empty title or subtitle is shown as an empty string.
            titleViewHolder.mainTitle
                    .setText(TextUtils.isEmpty(collection.getTitle()) ? "" : collection.getTitle());
            titleViewHolder.subTitle
                    .setText(TextUtils.isEmpty(collection.getSubtitle()) ? "" : collection.getSubtitle());
        }
    }

    @Override
    public int getItemCount() {
        // The header row is always counted; it stays unfilled until setCollection supplies a
        // collection.
        return articleList.size() + 1;
    }

    @Override
    public Article getItem(int position) {
        // Position 0 or a null list yields null; otherwise the same one-row shift as
        // onBindViewHolder applies.
        return position == 0 || articleList == null ? null : articleList.get(position - 1);
    }

    @Override
    public void onClick(View v) {
        // The tag holds the adapter position, header included, so the listener receives 1 for the
        // first article.
        onItemClickListener.onItemClick(v, (Integer) v.getTag());
    }

    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        SelectableRoundedImageView articleHeadImage;
        TextView mainTitle;
        TextView numLikes;
        TextView numReviews;
        ImageView likeView;

        public ArticleViewHolder(View itemView) {
            super(itemView);
            articleHeadImage = (SelectableRoundedImageView)itemView.findViewById(R.id.imageView_collection_detail_article_icon);
            mainTitle = (TextView)itemView.findViewById(R.id.textView_collection_detail_article_title);
            numLikes = (TextView)itemView.findViewById(R.id.textView_article_num_liked);
            numReviews = (TextView)itemView.findViewById(R.id.textView_num_reviews);
            likeView = (ImageView)itemView.findViewById(R.id.imageView_article_like);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        ImageView collectionHeadImage;
        TextView mainTitle;
        TextView subTitle;

        public TitleViewHolder(View itemView) {
            super(itemView);
            collectionHeadImage = (ImageView)itemView.findViewById(R.id.imageView_collection_detail_top_image);
            mainTitle = (TextView)itemView.findViewById(R.id.textView_collection_detail_title);
            subTitle = (TextView)itemView.findViewById(R.id.textView_collection_detail_subtitle);
        }
    }
}
