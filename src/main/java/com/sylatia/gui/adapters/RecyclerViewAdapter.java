/*
 * Abstract adapter for the home feed list. Adapter position 0 is a header, and later positions map
 * to the list of fronts at position minus one. A null entry in the list stands for a loading
 * spinner row. A scroll listener detects when the list nears its end: it appends the spinner,
 * calls the load-more listener and sets a loading latch. addFronts then removes the spinner,
 * appends the new fronts and clears the latch. A front's read status is kept in SPUtils under
 * "article_read_status", keyed by target id. Binding records recent fronts and drops old ones, and
 * clicks mark recorded fronts as read. Subclasses supply the header's click behavior.
 */
package com.sylatia.gui.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylatia.R;
import com.sylatia.gui.listeners.OnLoadMoreListener;
import com.sylatia.gui.widget.RotateTextView;
import com.sylatia.model.business.Front;
import com.sylatia.util.SPUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public abstract class RecyclerViewAdapter extends RecyclerBaseAdapter implements View.OnClickListener {
    // データ
    private List<Front> frontList;
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder. Each code
     * must stay distinct.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;
    private final int VIEW_HEAD = 2;

    // context
    private Context context;

    // Loading Variables
    private int visibleThreshold = 5;
    /**
     * Written by the scroll listener on each scroll event, and used only for the load-more check.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Latch that stops repeated load-more calls. It is cleared only by setLoaded.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;
    private SimpleDateFormat simpleDateFormat; // 1970-01-12 00:00:00

    /**
     * Three days in milliseconds: 1000 * 60 * 60 * 24 * 3 = 259,200,000.
     */
    private static final long THREE_DAYS_TIME = 1000L * 60 * 60 * 24 * 3;

    protected Handler handler;

    public RecyclerViewAdapter(Context context, RecyclerView recyclerView) {
        super();
        this.context = context;
        frontList = new ArrayList<>();
        // The Handler binds to the looper of the thread that builds the adapter, normally the main
        // thread. It is left for subclasses to use.
        handler = new Handler();

        // Load-more detection is set up only for a LinearLayoutManager; with any other layout
        // manager it never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager
                            .findLastVisibleItemPosition();
                    // With 21 items and the last visible position at 16, 21 <= 16 + 5, so loading
                    // starts five rows before the end.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached
                        if (onLoadMoreListener != null) {
                            // progress_bar_product_item is in last
                            frontList.add(null);
                            // Because the header holds position 0, the new last list entry sits at
                            // adapter position frontList.size().
                            notifyItemInserted(frontList.size());
                            onLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so the check stays off until
                        // setLoaded is called.
                        loading = true;
                    }
                }
            });
        }

        // init
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }

    public void setFronts(List<Front> fronts) {
        this.frontList = fronts;
        notifyDataSetChanged();
        // A new list drops any spinner row, so load-more may fire again.
        setLoaded();
    }

    public List<Front> getFronts() {
        // A null list gives a new empty list, which is not stored in the adapter.
        return this.frontList == null ? new ArrayList<Front>() : frontList;
    }

    public void addFronts(List<Front> fronts) {
        if (this.frontList == null) {
            this.frontList = new ArrayList<>();
        }
// progress_bar_product_item must be showed in as last  Item
        frontList.remove(frontList.size() - 1);
        // After the removal, the spinner's old list index equals the new size, and the header
        // offset adds one, which gives this adapter position.
        notifyItemRemoved(frontList.size() + 1);

        for (Front f : fronts) {
            this.frontList.add(f);
            // Each front is announced at its own adapter position: list index plus one for the
            // header.
            notifyItemInserted(frontList.size());
        }
        setLoaded();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {// awal load dan load selanjutnya
        RecyclerView.ViewHolder vh = null;
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_list_item_new_1, parent, false);
            vh = new TabViewHolder(view);
        } else if (viewType == VIEW_PROG) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            vh = new ProgressViewHolder(view);
        } else if (viewType == VIEW_HEAD) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_head_enter_rankings, parent, false);
            vh = new HeadViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof TabViewHolder) {

            TabViewHolder viewHolder = (TabViewHolder) holder;
            // Subtracting one skips the header row.
            final Front front = frontList.get(position - 1);

            Glide.with(context).load(front.getFeaturedImageUrl())
                    .centerCrop()
                    .placeholder(R.drawable.loading_placeholder)
                    .error(R.drawable.loading_placeholder)
                    .into(viewHolder.frontHeadImage);
            viewHolder.mainTitle.setText("" + front.getTitle());
            viewHolder.subTitle.setText("" + front.getSubTitle());
            viewHolder.numLikes.setText("" + front.getLikeCount());
            viewHolder.numReviews.setText("" + front.getHitCount());
            viewHolder.likeView.setImageResource(front.isLiked() ? R.drawable.home_card_img_heart_hl
                    : R.drawable.home_card_img_heart_nor);
            Date date = null;
            try {
                date = simpleDateFormat.parse(front.getPublishedAt());
                // Date.toString starts with the weekday and month, so characters 4 to 11 hold the
                // month and day, such as "Jan 12 ".
                String ss = date.toString().substring(4, 11);
                viewHolder.rotateTextView.setText(ss);
                viewHolder.rotateTextView.setVisibility(View.VISIBLE);
            } catch (ParseException ex) {
                ex.printStackTrace();
                viewHolder.rotateTextView.setVisibility(View.GONE);
            }
            // 如果文章是专题
            if (front.getTargetType() == 4) {
                // Topic fronts get a fixed tag, hidden counts and no corner mark. Their read
                // records are not touched.
                viewHolder.specialTag.setText("专题");
                // The bottom counts are hidden on this branch and shown again on the other,
                // because holders are recycled.
                viewHolder.specialTag.setVisibility(View.VISIBLE);
                viewHolder.imgCornerMark.setVisibility(View.GONE);

                viewHolder.linearBottomCount.setVisibility(View.GONE);

            } else {
                // 如果文章不是专题，并且category不为null
                if (front.getCategories() != null && !front.getCategories().isEmpty()) {
                    // 显示tag
                    viewHolder.specialTag.setText(front.getCategories().get(0).getName());
                    viewHolder.specialTag.setVisibility(View.VISIBLE);
                } else {
                    // 否则，隐藏
                    viewHolder.specialTag.setVisibility(View.GONE);
                }

                viewHolder.linearBottomCount.setVisibility(View.VISIBLE);

                // an unparsable publish date counts as old
                long pubTime = date == null ? 0L : date.getTime();
                long curTime = Calendar.getInstance().getTimeInMillis();
                long difTime = curTime - pubTime;
                String id = String.valueOf(front.getTargetId());
                SPUtils sp = SPUtils.getInstance(context);
                boolean contain = sp.containKey("article_read_status", id);
                // Only fronts published less than three days ago can show the unread corner mark.
                if (difTime < THREE_DAYS_TIME) {

                    if (contain) { // 已经记录过
                        boolean isRead = sp.getBoolean("article_read_status", id, false);
                        if (!isRead) { //未读
                            viewHolder.imgCornerMark.setVisibility(View.VISIBLE);
                        } else { //已读
                            viewHolder.imgCornerMark.setVisibility(View.GONE);
                        }
                    } else {
                        // The first time a recent front is bound, it is stored as unread, and the
                        // mark is shown.
                        sp.putBoolean("article_read_status", id, false);
                        viewHolder.imgCornerMark.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (contain) {
                        // Once a front is three days old or more, its record is deleted, so a
                        // later click no longer marks it read.
                        sp.remove("article_read_status", id);
                    }
                    viewHolder.imgCornerMark.setVisibility(View.GONE);
                }
            }

            // Stores the list index, not the adapter position. onClick passes the tag straight to
            // getItem.
            viewHolder.itemView.setTag(position - 1);
            holder.itemView.setOnClickListener(this);
        } else if (holder instanceof ProgressViewHolder) {

            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);

        } else if (holder instanceof HeadViewHolder) {
            HeadViewHolder headViewHolder = (HeadViewHolder) holder;
            // The header's listeners are set again on every bind, so a recycled header never keeps
            // an old action.
            headViewHolder.imgAllTopicEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAllTopicEnter();
                }
            });
            // Passes the ranking entry view to the subclass for it to set up.
            onCall(headViewHolder.llRankingEnter);

        }

    }

    @Override
    public void onClick(View v) {
        // The tag is the list index that onBindViewHolder stored.
        int position = (int) v.getTag();
        Front front = getItem(position);
        //1、 标记该条目为已读
        String id = String.valueOf(front.getTargetId());
        SPUtils sp = SPUtils.getInstance(context);
        boolean contain = sp.containKey("article_read_status", id);
        // Only fronts that binding already recorded are marked read. Old or topic fronts leave no
        // record, and a full refresh redraws the mark.
        if (contain) {
            sp.putBoolean("article_read_status", id, true);
            notifyDataSetChanged();
        }
        onItemClickListener.onItemClick(v, position);
    }

    @Override
    public int getItemViewType(int position) {// return 2 for the head, 1 if view item, 0 if progress_bar_product_item
        // The header always takes position 0; any other position is a spinner if its list entry is
        // null.
        if (position == 0) {
            return VIEW_HEAD;
        } else if (frontList.get(position - 1) == null) {
            return VIEW_PROG;
        } else {
            return VIEW_ITEM;
        }
    }

    public abstract void onClickAllTopicEnter();

    public abstract void onCall(LinearLayout llRankingEnter);

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still shows the header.
        return frontList.size() + 1;
    }

    public void setLoaded() {
        loading = false;
    }

    public void setOnLoadMoreListener(
            OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override
    public Front getItem(int position) {
        // Receives a list index, which is already offset past the header.
        return frontList == null ? null : frontList.get(position);
    }

    // view holder
    public static class TabViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views looked up once per holder, so binding does not repeat findViewById.
         */
        ImageView frontHeadImage, likeView;
        TextView mainTitle, subTitle, numLikes, numReviews;
        TextView specialTag;
        LinearLayout linearBottomCount;
        RotateTextView rotateTextView;
        private ImageView imgCornerMark;

        public TabViewHolder(View itemView) {
            super(itemView);

            frontHeadImage = (ImageView) itemView.findViewById(R.id.imageView_front_top_image);
            mainTitle = (TextView) itemView.findViewById(R.id.textView_front_main_title);
            subTitle = (TextView) itemView.findViewById(R.id.textView_front_subtitle);
            numLikes = (TextView) itemView.findViewById(R.id.textView_front_num_liked);
            numReviews = (TextView) itemView.findViewById(R.id.textView_num_reviews);
            likeView = (ImageView) itemView.findViewById(R.id.imageView_front_like);

            specialTag = (TextView) itemView.findViewById(R.id.rela_special_tag);
            linearBottomCount = (LinearLayout) itemView.findViewById(R.id.linear_bottom_count);
            rotateTextView = (RotateTextView) itemView.findViewById(R.id.rotate_textView_date);
            imgCornerMark = (ImageView) itemView.findViewById(R.id.img_mark_corner);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llRankingEnter;
        public ImageView imgAllTopicEnter;

        public HeadViewHolder(View v) {
            super(v);
            llRankingEnter = (LinearLayout) v.findViewById(R.id.ll_item_ranking_enter);
            imgAllTopicEnter = (ImageView) v.findViewById(R.id.img_ranking_all_topic_enter);
        }
    }


}
