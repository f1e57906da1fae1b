package com.sylatia.gui.adapters;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylatia.R;
import com.sylatia.gui.listeners.OnLoadMoreListener;
import com.sylatia.gui.widget.RotateTextView;
import com.sylatia.model.business.Article;
import com.sylatia.util.SPUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Endless article list. A null entry in articleList stands for the progress row shown while the
 * next page loads. Rows published within the last three days carry a corner mark until opened.
 */
public class ArticleRecyclerViewAdapter extends RecyclerBaseAdapter
        implements View.OnClickListener{
    /**
     * Computed in int before widening. 259,200,000 ms fits, but a span of more than 24 days would
     * exceed Integer.MAX_VALUE.
     */
    private static final long THREE_DAYS_TIME = 3*24*60*60*1000;
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private Context context;
    private List<Article> articleList;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    public ArticleRecyclerViewAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        articleList = new ArrayList<>();
        // Load-more only works with a LinearLayoutManager; with any other manager no scroll
        // listener is added.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                            // Fires when the last visible row is within visibleThreshold of the
                            // end. For example, 20 items with row 15 last visible gives 20 <= 20.
                            if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                // Near the end of the list: show a progress item and request more
                                if (onLoadMoreListener != null) {
                                    // The null entry is rendered as the progress row by
                                    // getItemViewType.
                                    articleList.add(null);
                                    notifyItemInserted(articleList.size() - 1);
                                    onLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so nothing triggers
                                // again until setLoaded() is called.
                                loading = true;
                            }
                        }
                    });
        }
    }

    public void setArticles(List<Article> articleList) {
        this.articleList = articleList;
        notifyDataSetChanged();
    }

    public List<Article> getArticles() {
        return articleList == null ? new ArrayList<Article>() : articleList;
    }

    /**
     * Expects the trailing null placeholder added by the scroll listener to still be last; it is
     * dropped before the new page is appended.
     */
    public void addArticles(List<Article> articles) {
        if (articleList == null)
            articleList = new ArrayList<>();
        articleList.remove(articleList.size() - 1);
        // After the removal, size() equals the index the placeholder held.
        notifyItemRemoved(articleList.size());
        for (Article article:articles) {
            articleList.add(article);
            notifyItemInserted(articleList.size());
        }
        // Re-arms the scroll trigger for the next page.
        setLoaded();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.main_list_item_new_1, parent, false);
            viewHolder = new TabViewHolder(view);
        } else
        {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progressbar_item, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TabViewHolder) {
            TabViewHolder viewHolder = (TabViewHolder) holder;
            Article article = articleList.get(position);
            Glide.with(context)
                    .load(article.getFeaturedImageUrl())
                    .centerCrop()
                    .placeholder(R.drawable.loading_placeholder)
                    .error(R.drawable.loading_placeholder)
                    .into(viewHolder.articleHeadImage);
            viewHolder.mainTitle.setText(article.getTitle() + "");
            viewHolder.subTitle.setText(article.getExcerpt() + "");
            viewHolder.numLikes.setText(article.getLikeCount() + "");
            viewHolder.numReviews.setText(article.getHitCount() + "");
            viewHolder.likeView.setImageResource(article.isLiked() ?
                    R.drawable.home_card_img_heart_hl : R.drawable.home_card_img_heart_nor);
            // The position tag is read back in onClick to look up the article.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(this);

            /**
             * 获取发布时间，提取简单的"月-日"，显示到旋转textView
             * 获取发布时间到当前的毫秒数，判断N时间内的Article是否出现角标
             * 通过SP读取布尔值，判断该Article是否已读（true or false）
             */
            String ss = article.getPublishedAt().toString().substring(4, 11);
            // Characters 4 to 10 of Date.toString() are the month abbreviation, the day and a
            // space ("MMM dd ").
            viewHolder.rotateTextView.setText(ss);
            long pubTime = article.getPublishedAt().getTime();
            long curTime = Calendar.getInstance().getTimeInMillis();
            // Negative if the publish time lies in the future, which still counts as inside the
            // window.
            long difTime = curTime - pubTime;

            String id = String.valueOf(article.getId());

            SPUtils sp = SPUtils.getInstance(context);
            // The "article_read_status" store holds one boolean per article id. An entry exists
            // only for articles bound while still inside the three-day window.
            boolean contain = sp.containKey("article_read_status", id);

            if (difTime < THREE_DAYS_TIME) {
                if (contain) {
                    boolean isRead = sp.getBoolean(
                            "article_read_status", id, false);
                    if (!isRead) {
                        viewHolder.imgCornerMark.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.imgCornerMark.setVisibility(View.GONE);
                    }
                } else {
                    // The first bind of a recent article records it as unread.
                    sp.putBoolean("article_read_status", id, false);
                    viewHolder.imgCornerMark.setVisibility(View.VISIBLE);
                }
            } else {
                if (contain) {
                    // Entries for articles past the window are removed so the store does not
                    // accumulate them.
                    sp.remove("article_read_status", id);
                }
                viewHolder.imgCornerMark.setVisibility(View.GONE);
            }

            if (article.getCategories() == null || article.getCategories().isEmpty()) {
                viewHolder.tagView.setVisibility(View.GONE);
            } else {
                viewHolder.tagView.setText(article.getCategories().get(0).getName());
                viewHolder.tagView.setVisibility(View.VISIBLE);
            }

        } else {

            ProgressViewHolder progressViewHolder = (ProgressViewHolder) holder;
            progressViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null entries are the load-more placeholder.
        return articleList.get(position) == null ? VIEW_PROG : VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        return articleList.size();
    }
    public void setLoaded() {
        loading = false;
    }

    public static class TabViewHolder extends RecyclerView.ViewHolder {
        ImageView articleHeadImage;
        TextView mainTitle;
        TextView subTitle;
        TextView numLikes;
        TextView numReviews;
        ImageView likeView;
        TextView tagView;
        RotateTextView rotateTextView;
        ImageView imgCornerMark;

        public TabViewHolder(View itemView) {
            super(itemView);
            articleHeadImage = (ImageView)itemView.findViewById(R.id.imageView_front_top_image);
            mainTitle = (TextView)itemView.findViewById(R.id.textView_front_main_title);
            subTitle = (TextView)itemView.findViewById(R.id.textView_front_subtitle);
            numLikes = (TextView)itemView.findViewById(R.id.textView_front_num_liked);
            numReviews = (TextView)itemView.findViewById(R.id.textView_num_reviews);
            likeView = (ImageView)itemView.findViewById(R.id.imageView_front_like);
            tagView = (TextView)itemView.findViewById(R.id.rela_special_tag);
            rotateTextView = (RotateTextView)itemView.findViewById(R.id.rotate_textView_date);
            imgCornerMark = (ImageView)itemView.findViewById(R.id.img_mark_corner);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public Article getItem(int position) {
        return articleList == null ? null : articleList.get(position);
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();

        Article article = getItem(position);
        String id = String.valueOf(article.getId());
        SPUtils sp = SPUtils.getInstance(context);
        // Only articles that already have an entry (recent ones) are marked read; older articles
        // have none and are left untouched.
        boolean contain = sp.containKey("article_read_status", id);
        if (contain) {
            sp.putBoolean("article_read_status", id, true);
            // A full refresh makes the corner mark disappear from the clicked row.
            notifyDataSetChanged();
        }
        if (onItemClickListener != null)
            onItemClickListener.onItemClick(v, position);
    }
}
