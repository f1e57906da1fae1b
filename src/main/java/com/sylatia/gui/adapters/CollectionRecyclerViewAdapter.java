/*
 * Backs a RecyclerView list of Collection rows with infinite scrolling. A scroll listener watches
 * how close the last visible row is to the end of the list. Once it is within the threshold, the
 * listener appends a null entry, which renders as a spinner row, and asks the OnLoadMoreListener
 * for more. The next page arrives through addCollections, which drops that null entry, inserts the
 * new rows and clears the loading flag through setLoaded; setCollections replaces the whole list
 * instead. The loading flag is the shared state that keeps a single load request in flight, and
 * row clicks are forwarded with the position stored in each row's tag.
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
import com.sylatia.model.business.Collection;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CollectionRecyclerViewAdapter extends RecyclerBaseAdapter
        implements View.OnClickListener {
    protected Handler handler;
    private Context context;

    private List<Collection> collectionList;

    /**
     * View-type codes returned by getItemViewType: a null list entry maps to VIEW_PROG and any
     * other entry maps to VIEW_ITEM.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    /**
     * Number of rows from the end of the list at which the next load is triggered.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is triggered until setLoaded runs; while it is true, the scroll
     * listener triggers nothing.
     */
    private boolean loading;
    private OnLoadMoreListener onLoadMoreListener;

    public CollectionRecyclerViewAdapter(Context context, RecyclerView recyclerView) {
        this.context = context;
        collectionList = new ArrayList<Collection>();
        handler = new Handler();
        // Paging works only with a LinearLayoutManager or a subclass such as GridLayoutManager;
        // with any other layout manager no scroll listener is added and onLoadMore is never called
        // from here.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items and the last visible position at 15, the test 20 <=
                    // 15 + 5 holds, so a load starts; with the last visible position at 14 it does
                    // not.
                    if (!loading
                            && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        // End has been reached: append a progress placeholder and request more
                        if (onLoadMoreListener != null) {
                            collectionList.add(null);
                            // After the add, size() - 1 is the placeholder's index.
                            notifyItemInserted(collectionList.size() - 1);
                            onLoadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is registered, so the check stays
                        // silent until setLoaded is called.
                        loading = true;
                    }
                }
            });
        }

    }

    /**
     * Replaces the list reference itself, so the caller's list is used from now on, then redraws
     * everything and clears the loading flag; any placeholder disappears along with the old list.
     */
    public void setCollections(List<Collection> collectionList) {
        this.collectionList = collectionList;
        notifyDataSetChanged();
        setLoaded();
    }

    /**
     * Never returns null; when the list is null it falls back to a fresh empty list, which is not
     * stored.
     */
    public List<Collection> getCollections() {
        return collectionList == null ? new ArrayList<Collection>() : collectionList;
    }

    /**
     * Meant to be called after onLoadMore delivers a page. The placeholder is removed before the
     * new rows are inserted, so the reported positions match the list.
     */
    public void addCollections(List<Collection> collections) {
        if (collectionList == null) {
            collectionList = new ArrayList<Collection>();
        }
        // Drop the trailing progress placeholder
        if (!collectionList.isEmpty() && collectionList.get(collectionList.size() - 1) == null) {
            collectionList.remove(collectionList.size() - 1);
            // After the removal, size() equals the placeholder's old index. For example, 21
            // entries with the null at index 20 leave a size of 20, so index 20 is reported as
            // removed.
            notifyItemRemoved(collectionList.size());
        }
        for (Collection collection : collections) {
            collectionList.add(collection);
            // Each row is announced separately at its new last index.
            notifyItemInserted(collectionList.size() - 1);
        }
        setLoaded();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.main_list_item, parent, false);
            vh = new TabViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.progressbar_item, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(
            RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TabViewHolder) {

            final TabViewHolder viewHolder = (TabViewHolder) holder;
            // position is the adapter position; the tag set below carries it to onClick.
            final Collection collection = collectionList.get(position);

            Glide
                    .with(context)
                    .load(collection.getFeaturedImageUrl())
                    .centerCrop()
                    .placeholder(R.drawable.loading_placeholder)
                    .error(R.drawable.loading_placeholder)
                    .into(viewHolder.collectionHeadImage);
            viewHolder.mainTitle.setText("" + collection.getTitle());
            viewHolder.subTitle.setText("" + collection.getSubtitle());

            viewHolder.specialTag.setVisibility(View.VISIBLE);
            // Read back as an Integer in onClick; it holds the position at the time the row was
            // bound.
            viewHolder.itemView.setTag(position);
            viewHolder.itemView.setOnClickListener(this);

            viewHolder.linearBottomCount.setVisibility(View.GONE);

            // The published-at text must match this pattern; Locale.US keeps parsing independent
            // of the device locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date date;
            try {
                date = sdf.parse(collection.getPublistedAt());
                // Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy", so characters 4 to 10
                // are the month abbreviation, a space, the two-digit day and a trailing space.
                String ss = date.toString().substring(4, 11);
                viewHolder.rotateTextView.setText(ss);
                viewHolder.rotateTextView.setVisibility(View.VISIBLE);
            } catch (ParseException ex) {
                ex.printStackTrace();
                viewHolder.rotateTextView.setVisibility(View.GONE);
            }
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Relies on the tag set in onBindViewHolder; onItemClickListener is not declared here and
        // comes from RecyclerBaseAdapter.
        onItemClickListener.onItemClick(v, (Integer) v.getTag());
    }

    @Override
    public int getItemViewType(int position) {
        return collectionList.get(position) == null ? VIEW_PROG : VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        return collectionList.size();
    }

    /**
     * Must run after every load finishes, as addCollections and setCollections do; otherwise the
     * scroll listener never triggers again.
     */
    public void setLoaded() {
        loading = false;
    }

    public void setHasMoreCollections(boolean hasMoreCollections) {

        if (!hasMoreCollections && collectionList.size() > 1) {
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Returns null for a placeholder position as well.
     */
    @Override
    public Collection getItem(int position) {
        return collectionList == null ? null : collectionList.get(position);
    }

    /**
     * Holds the views of one collection row, looked up once per inflated row.
     */
    public static class TabViewHolder extends RecyclerView.ViewHolder {
        ImageView collectionHeadImage;
        TextView mainTitle, subTitle;
        View specialTag;
        LinearLayout linearBottomCount;
        RotateTextView rotateTextView;

        public TabViewHolder(View itemView) {
            super(itemView);
            collectionHeadImage = (ImageView) itemView.findViewById(R.id.imageView_front_top_image);
            mainTitle = (TextView) itemView.findViewById(R.id.textView_front_main_title);
            subTitle = (TextView) itemView.findViewById(R.id.textView_front_subtitle);
            specialTag = itemView.findViewById(R.id.rela_special_tag);
            linearBottomCount = (LinearLayout) itemView.findViewById(R.id.linear_bottom_count);
            rotateTextView = (RotateTextView) itemView.findViewById(R.id.rotate_textView_date);
        }
    }

    /**
     * Holds the spinner shown for a null placeholder entry.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar1);
        }
    }
}
