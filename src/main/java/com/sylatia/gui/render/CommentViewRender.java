/*
 * Binds a Comment to a list row and shows the author name (falling back to "anonymous"), avatar,
 * relative time, upvote count and icon, and the body. A reply to a user gets a grey "回复 name ："
 * prefix in front of the body. Rows are reused when convertView already carries the holder tags,
 * and otherwise the given layout is inflated and its children are cached as tags keyed by their
 * own ids. An optional click listener goes on the reply area, and the instance form passes its
 * stored context and layout with no listener.
 */
package com.sylatia.gui.render;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.model.business.Comment;
import com.sylatia.model.business.User;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentViewRender implements ViewRender {
	Context context;
	int layoutRestId;

	public CommentViewRender(Context context, int layoutResId) {
		this.context = context;
		layoutRestId = layoutResId;
	}

	public static View getView(final Context context, final Comment comment,
			View convertView, ViewGroup parent, View.OnClickListener listener) {
		// Uses list_item_comment as the default layout.
		return getView(context, comment, convertView, parent,
				R.layout.list_item_comment, listener);
	}

	public static View getView(final Context context, final Comment comment,
			View convertView, ViewGroup parent, int layoutResId,
			View.OnClickListener listener) {
		// Returns a blank view with no holder tags. A convertView without these tags is not
		// reused; a new one is built below.
		if (comment == null) {
			convertView = new View(context);
			return convertView;
		}
		LayoutInflater li = LayoutInflater.from(context);
		View view = convertView;

		TextView authorName;
		TextView timeTag;
		TextView likeCount;
		TextView content;
		CircleImageView authorAvatar;
		ImageView like;
		LinearLayout reply;

		// Only the author-name tag is checked, so any view carrying it is taken as a row of this
		// kind and the other tags are read without checks.
		if (view != null && view.getTag(R.id.textView_author_name) != null) {
			// Get the already inflated holder view
			authorName = (TextView) view.getTag(R.id.textView_author_name);
			timeTag = (TextView) view.getTag(R.id.textView_comment_time_tag);
			likeCount = (TextView) view.getTag(R.id.textView_comment_like_count);
			content = (TextView) view.getTag(R.id.textView_comments);
			authorAvatar = (CircleImageView) view.getTag(R.id.imageView_author_avatar);
			like = (ImageView) view.getTag(R.id.imageView_comment_like);
			reply = (LinearLayout) view.getTag(R.id.linear_reply);
		} else {
			// Create a new holder view
			view = li.inflate(layoutResId, null);

			authorName = (TextView) view.findViewById(R.id.textView_author_name);
			timeTag = (TextView) view.findViewById(R.id.textView_comment_time_tag);
			likeCount = (TextView) view.findViewById(R.id.textView_comment_like_count);
			content = (TextView) view.findViewById(R.id.textView_comments);
			authorAvatar = (CircleImageView) view.findViewById(R.id.imageView_author_avatar);
			like = (ImageView) view.findViewById(R.id.imageView_comment_like);
			reply = (LinearLayout) view.findViewById(R.id.linear_reply);

			view.setTag(R.id.textView_author_name, authorName);
			view.setTag(R.id.textView_comment_time_tag, timeTag);
			view.setTag(R.id.textView_comment_like_count, likeCount);
			view.setTag(R.id.textView_comments, content);
			view.setTag(R.id.imageView_author_avatar, authorAvatar);
			view.setTag(R.id.imageView_comment_like, like);
			view.setTag(R.id.linear_reply, reply);
		}

		// With a null listener nothing is assigned, so a reused row keeps whatever listener an
		// earlier call set on its reply area.
		if (reply != null && listener != null) {
			reply.setOnClickListener(listener);
		}

		if (comment.getUser() != null) {
			// A null or empty nickname falls back to the anonymous string resource.
			if (comment.getUser().getNickName() != null
					&& comment.getUser().getNickName().length() > 0) {
				authorName.setText(comment.getUser().getNickName());
			} else {
				authorName.setText(R.string.anonymous);
			}

			// The avatar is loaded as a 100 by 100 pixel center crop.
			Picasso.with(context).load(comment.getUser().getAvatarUrl())
					.resize(100, 100).centerCrop()
					.into(authorAvatar);
		} else {
			// Cancelling first stops a pending load for an earlier comment from landing in this
			// recycled avatar after it has been cleared.
			authorName.setText(R.string.anonymous);
			Picasso.with(context).cancelRequest(authorAvatar);
			authorAvatar.setImageDrawable(null);
		}

		timeTag.setText(comment.getCreatedAtDiffForHumans());

		// Concatenating with "" makes text, because setText(int) would read the count as a
		// resource id.
		likeCount.setText(comment.getUpvoteCount() + "");

		// A negative count hides the label but keeps its space. Zero and above are shown.
		if (comment.getUpvoteCount() < 0) {
			likeCount.setVisibility(View.INVISIBLE);
		} else {
			likeCount.setVisibility(View.VISIBLE);
		}

		if (comment.isUpVoted()) {
			like.setImageResource(R.drawable.thumbs_up_purple);
		} else
			like.setImageResource(R.drawable.thumb_up);

		User replyUser = comment.getReplyToUser();
		if (replyUser != null) {

			String replyTo = "";
			if (TextUtils.isEmpty(replyUser.getNickName())) {
				replyTo = context.getString(R.string.anonymous) + " ：";
			} else {
				// For example, a nickname "Ann" produces "Ann ：", and the next line turns it into
				// "回复 Ann ："; a missing nickname uses the anonymous string instead.
				replyTo = replyUser.getNickName() + " ：";
			}
			replyTo = "回复 " + replyTo;
			// 创建一个 SpannableString对象
			ForegroundColorSpan redSpan = new ForegroundColorSpan(
					Color.parseColor("#999999"));
			SpannableString sb = new SpannableString(replyTo);
			// 回复前缀显示为灰色
			sb.setSpan(redSpan, 0, replyTo.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			// The span covers 0 to the prefix length with an exclusive end, so text appended after
			// it does not take the grey color.
			content.setText(sb);
			content.append(comment.getBody());
		} else {
			content.setText(comment.getBody());
		}

		return view;
	}

	@Override
	public View getView(Object Object, View convertView, ViewGroup parent) {
		// This path never attaches a reply listener.
		return getView(context, (Comment) Object, convertView, parent,
				layoutRestId, null);
	}

	@Override
	public View getNewView() {
		return null;
	}

}
