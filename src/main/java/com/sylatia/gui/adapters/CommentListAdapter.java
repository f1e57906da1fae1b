/*
 * Binds each Comment to a list_item_comment row through the CommonAdapter base, which calls
 * convert for each row it binds. convert fills in the author's name and avatar, the relative time,
 * the upvote count and liked state, and the body. Replies get a grey label in front of the body
 * naming the user replied to. Taps on the row, the avatar, the like button and the reply area go
 * to four optional listeners registered through setters. Each click checks its listener only when
 * it happens, so a listener set after binding still works, and a missing listener makes the tap do
 * nothing.
 */
package com.sylatia.gui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.model.business.Comment;
import com.sylatia.model.business.User;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class CommentListAdapter extends CommonAdapter<Comment> {

    private OnItemClick clickItemListener;
    private OnZanListener onZanListener;

    private Context context;

    private ReplyListener replyListener;

    private OnCommentAvatarClickListener onCommentAvatarClickListener;



    /**
     * The datas list is handed to the base adapter as the backing list.
     */
    public CommentListAdapter(Context context, List<Comment> datas) {
        super(context, R.layout.list_item_comment, datas);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder viewHolder, Comment comment, int position) {
        TextView name = viewHolder.getView(R.id.textView_author_name);
        TextView timeTag = viewHolder.getView(R.id.textView_comment_time_tag);
        TextView thumbCount = viewHolder.getView(R.id.textView_comment_like_count);
        TextView content = viewHolder.getView(R.id.textView_comments);
        CircleImageView authorAvatar = viewHolder.getView(R.id.imageView_author_avatar);
        ImageView likeButton = viewHolder.getView(R.id.imageView_comment_like);
        LinearLayout linearReply = viewHolder.getView(R.id.linear_reply);

        // The reply area is optional in the layout; rows without it simply get no reply handler.
        if (linearReply != null) {
            linearReply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (replyListener != null){
                        replyListener.onReply(comment);
                    }
                }
            });

        }

        if (comment.getUser() != null) {
            // A null or empty nickname falls back to the anonymous string.
            if (comment.getUser().getNickName() != null && comment.getUser().getNickName().length() > 0) {
                name.setText(comment.getUser().getNickName());
            } else {
                name.setText(R.string.anonymous);
            }
            Picasso
                    .with(context)
                    .load(comment.getUser().getAvatarUrl())
                    .resize(100, 100)
                    .centerCrop()
                    .into(authorAvatar);

            authorAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCommentAvatarClickListener != null) {
                        // The listener receives the user name, not the nickname.
                        onCommentAvatarClickListener.onClick(comment.getUser().getUserName());
                    }
                }
            });

        } else {
            name.setText(R.string.anonymous);
            // Any pending load into this recycled view is cancelled before the view is cleared, so
            // a late avatar from an earlier comment cannot land on an anonymous row.
            Picasso.with(context).cancelRequest(authorAvatar);
            authorAvatar.setImageDrawable(null);
            authorAvatar.setOnClickListener(null);
        }

        timeTag.setText(comment.getCreatedAtDiffForHumans());
        thumbCount.setText("" + comment.getUpvoteCount());
        // A negative count such as -1 hides the number; INVISIBLE keeps its space, so the row
        // layout does not shift.
        if (comment.getUpvoteCount() < 0) {
            thumbCount.setVisibility(View.INVISIBLE);
        } else {
            thumbCount.setVisibility(View.VISIBLE);
        }

        // The purple thumb marks a comment the current user has already upvoted.
        if (comment.isUpVoted()) {
            likeButton.setImageResource(R.drawable.thumbs_up_purple);
        } else {
            likeButton.setImageResource(R.drawable.thumb_up);
        }

        // The click passes only the comment; changing its count or icon is left to the listener.
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onZanListener != null) {
                    onZanListener.onZan(comment);
                }
            }
        });




        // Prefix replies with a grey "回复 <nickname> ：" label
        User replyToUser = comment.getReplyToUser();
        if (replyToUser!=null){
            String str;
            // TextUtils.isEmpty covers both a null and an empty nickname.
            if (TextUtils.isEmpty(replyToUser.getNickName())){
                str = context.getString(R.string.anonymous) + " ：";
            } else {
                str = replyToUser.getNickName() + " ：";
            }
            str = "回复 " + str;

            ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#999999"));
            SpannableString spannableString = new SpannableString(str);
            // The span runs from 0 to the label's length, so only the prefix is colored; the body
            // is appended after it.
            spannableString.setSpan(redSpan,0,str.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            content.setText(spannableString);
            content.append(comment.getBody());
        } else {
            content.setText(comment.getBody());
        }


        // The position captured here is the one at bind time.
        viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickItemListener != null){
                    clickItemListener.onClick(v, comment, position);
                }
            }
        });
    }


    public void setReplyListener(ReplyListener replyListener) {
        this.replyListener = replyListener;
    }

    public void setClickItemListener(OnItemClick clickItemListener) {
        this.clickItemListener = clickItemListener;
    }

    public void setOnZanListener(OnZanListener onZanListener) {
        this.onZanListener = onZanListener;
    }

    public void setOnCommentAvatarClickListener(OnCommentAvatarClickListener onCommentAvatarClickListener) {
        this.onCommentAvatarClickListener = onCommentAvatarClickListener;
    }

    /**
     * Row-tap callback that receives the tapped view, its comment and its bound position.
     */
    public interface OnItemClick {
        void onClick(View view, Comment comment, int position);
    }

    public interface OnZanListener {
        void onZan(Comment comment);
    }

    public interface OnCommentAvatarClickListener {
        void onClick(String userName);
    }

    public interface ReplyListener{
        void onReply(Comment comment);
    }
}
