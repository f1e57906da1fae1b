/*
 * Shows search history strings newest first, one TextView row each. setHistoryData replaces the
 * list, turning null into an empty list, and addHistory inserts at index 0. The adapter itself is
 * the click listener of every row: binding tags each row with its position, and onClick reads that
 * tag back and forwards it to the OnItemClickListener.
 */
package com.sylatia.gui.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.listeners.OnItemClickListener;

import java.util.ArrayList;

/**
 * For SearchView history view
 */
public class SearchHistoryAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private OnItemClickListener mOnItemClickListener;
    private ArrayList<String> mHistoryList = new ArrayList<>();

    /**
     * Keeps the caller's list object itself, so later changes the caller makes to it are seen on
     * the next refresh.
     */
    public void setHistoryData(ArrayList<String> historyList) {
        mHistoryList = historyList;
        if (mHistoryList == null) {
            mHistoryList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }

    /**
     * Inserted at index 0 so the newest entry shows on top, and nothing removes an earlier equal
     * entry, so repeats appear twice.
     */
    public void addHistory(String item) {
        mHistoryList.add(0, item);
        notifyDataSetChanged();
    }

    public void clearHistory() {
        if (mHistoryList != null) {
            mHistoryList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_history_item, parent, false);
        return new HistoryViewHolder(view);
    }

    /**
     * The row's tag holds the position at bind time, which onClick casts back to Integer to report
     * which entry was tapped.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HistoryViewHolder) holder).mTextViewItem.setText(mHistoryList.get(position));
        ((HistoryViewHolder) holder).itemView.setTag(position);
        ((HistoryViewHolder) holder).itemView.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return mHistoryList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Delegates to ArrayList.get, so a position outside 0..getItemCount()-1 throws.
     */
    public String getItem(int position) {
        return mHistoryList != null ? mHistoryList.get(position) : "";
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    private static class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView mTextViewItem;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            mTextViewItem = (TextView) itemView.findViewById(R.id.textView_search_history_item);
        }
    }

}
