/*
 * Shows a list of Following entries, each with nickname, tagline, avatar and a follow button
 * styled by its follow status. The constructor reads the signed-in user's name from the
 * application's DataManager once, and convert hides the follow button on the row whose username
 * matches it. Row taps and follow-button taps go to two separate optional listeners, each given
 * the tapped view, the Following and its bound position; with no listener set, a tap does nothing.
 */
package com.sylatia.gui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.model.business.Following;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AttentionListAdapter extends CommonAdapter<Following> {

    private Context context;
    private OnItemAttentionListener onItemAttentionListener;
    private OnItemListener onItemListener;
    /**
     * Username of the current user captured at construction; a later change of user is not picked
     * up by this adapter.
     */
    private String curUserName;

    public interface OnItemListener{
        void onItemClick(View view, Following following, int position);
    }

    public interface OnItemAttentionListener{
        void onItemClick(View view, Following following, int position);
    }

    public AttentionListAdapter(Context context, List<Following> datas) {
        super(context, R.layout.item_attention_list,datas);

        this.context = context;
        // The application context must be a DataManager, or this cast throws.
        curUserName = ((DataManager) context.getApplicationContext()).
                getAppData().getCurrentUser().getUserName();
    }


    @Override
    protected void convert(final ViewHolder holder, final Following following, final int position) {
        holder.setText(R.id.tv_user_name, following.getNickname());
        holder.setText(R.id.tv_user_desc, following.getTagline());

        ImageView imgView = holder.getView(R.id.img_user_header);

        Picasso.with(context)
                .load(following.getAvatarUrl())
                .fit()
                .placeholder(R.drawable.avatar_placeholder)
                .into(imgView);

        // TextUtils.equals treats two nulls as equal, so a row with no username is also hidden
        // when the current user name is null.
        if (TextUtils.equals(following.getUsername(), curUserName)) {
            holder.setVisible(R.id.llayout_attention_bg, false);
        } else {
            // Visibility is set in both branches because rows are recycled: a row hidden for the
            // current user may be reused for someone else and must show the button again.
            holder.setVisible(R.id.llayout_attention_bg, true);
            String status = following.getFollowStatus();
            setAttentionBtn(holder, status);
            View btnView = holder.getView(R.id.llayout_attention_bg);

            btnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemAttentionListener != null) {
                        onItemAttentionListener.onItemClick(v, following, position);
                    }
                }
            });
        }

        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    onItemListener.onItemClick(v, following, position);
                }
            }
        });
    }

    /**
     * FOLLOWING and MUTUAL get a gray background with their own icon, label and text colour; any
     * other status, null included, gets the purple add style. The status string is compared with
     * each constant's toString(), e.g. a value equal to Following.Status.MUTUAL.toString() takes
     * the second branch.
     */
    private void setAttentionBtn(ViewHolder holder, String status) {
        if (TextUtils.equals(status, Following.Status.FOLLOWING.toString())) {
            holder.setBackgroundRes(R.id.llayout_attention_bg, R.drawable.gray_rect_cr4_bg);
            holder.setImageResource(R.id.img_attention_icon, R.drawable.attention_yet_icon);
            holder.setText(R.id.text_attention_status, getString(R.string.text_attention_yet));
            holder.setTextColorRes(R.id.text_attention_status, R.color.theme_color_text_desc_gray);
        } else if (TextUtils.equals(status, Following.Status.MUTUAL.toString())) {
            holder.setBackgroundRes(R.id.llayout_attention_bg, R.drawable.gray_rect_cr4_bg);
            holder.setImageResource(R.id.img_attention_icon, R.drawable.attention_each_icon);
            holder.setText(R.id.text_attention_status, getString(R.string.text_attention_each));
            holder.setTextColorRes(R.id.text_attention_status, R.color.theme_color_text_dan_purple);
        } else {
            holder.setBackgroundRes(R.id.llayout_attention_bg, R.drawable.purple_rect_cr4_bg);
            holder.setImageResource(R.id.img_attention_icon, R.drawable.attention_add_icon);
            holder.setText(R.id.text_attention_status, getString(R.string.text_attention_other));
            holder.setTextColorRes(R.id.text_attention_status, R.color.theme_color_text_purple);
        }
    }

    /**
     * Resolves a string resource through the context passed to the constructor.
     */
    private String getString(int res) {
        return context.getResources().getString(res);
    }

    public void setOnItemAttentionListener(OnItemAttentionListener listener) {
        this.onItemAttentionListener = listener;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }
}
