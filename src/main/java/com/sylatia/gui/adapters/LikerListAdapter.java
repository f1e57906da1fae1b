/*
 * Binds users to rows in a RecyclerView list, showing nickname, tag line and avatar. Tapping the
 * avatar reports that user's user name through an optional callback. The callback is read at tap
 * time, so it may be set after the adapter is built.
 */
package com.sylatia.gui.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.sylatia.R;
import com.sylatia.model.business.User;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class LikerListAdapter extends CommonAdapter<User> {
    private Context context;
    private OnAvatarClickListener onAvatarClickListener;

    public interface OnAvatarClickListener {
        /**
         * Receives the user name of the tapped avatar, not the whole user.
         */
        void onClick(String userName);
    }

    public LikerListAdapter(Context context, List datas) {
        super(context, R.layout.layout_item_liker_list, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder holder, final User user, int position) {
        holder.setText(R.id.tv_user_name, user.getNickName());
        holder.setText(R.id.tv_user_desc, user.getTagLine());
        ImageView imgView = holder.getView(R.id.img_user_header);
        Picasso.with(context).
                load(user.getAvatarUrl()).
                fit().
                placeholder(R.drawable.avatar_placeholder).
                into(imgView);
        // Only the avatar image is clickable; the rest of the row sets no click handler here.
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAvatarClickListener != null) {
                    onAvatarClickListener.onClick(user.getUserName());
                }
            }
        });
    }

    public void setOnAvatarClickListener(OnAvatarClickListener onAvatarClickListener) {
        this.onAvatarClickListener = onAvatarClickListener;
    }
}
