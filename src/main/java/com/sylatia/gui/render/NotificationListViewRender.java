/*
 * Binds a Notification to a list row with the actor avatar, a time tag, content and title,
 * coloured by read state. Rows are reused when convertView carries the time-tag holder tag, and
 * otherwise the notification layout is inflated and its children are cached as tags. Unread
 * notifications show a status marker, and read ones hide it. The instance form passes its stored
 * context.
 */
package com.sylatia.gui.render;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.model.business.Notification;
import com.sylatia.util.DataFormatUtil;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

public class NotificationListViewRender implements ViewRender {

	Context context;

	public NotificationListViewRender(Context context) {
		this.context = context;
	}

	public static View getView(final Context context, final Notification ntf,
			View view, ViewGroup parent) {
		// A null notification yields a bare View without tags, which is therefore not reused by
		// the check below.
		if (ntf == null) {
			view = new View(context);
			return view;
		}
		LayoutInflater li = LayoutInflater.from(context);
		View convertView = view;

		TextView title;
		TextView timeTag;
		TextView content;
		CircleImageView actorImage;
		View view_notification_status;

		// Reuse depends only on the time-tag tag being present.
		if (convertView != null
				&& convertView.getTag(R.id.textView_time_tag) != null) {
			// Get the already inflated holder view
			title = (TextView) convertView.getTag(R.id.textView_title);
			timeTag = (TextView) convertView.getTag(R.id.textView_time_tag);
			content = (TextView) convertView.getTag(R.id.textView_content);
			actorImage = (CircleImageView) convertView
					.getTag(R.id.circularImageView_notification_icon);

			// The status marker is looked up by id even on reuse, although it is also stored as a
			// tag.
			view_notification_status = convertView
					.findViewById(R.id.view_notification_list_notification_status);
		} else {
			// Create a new holder view
			convertView = li
					.inflate(R.layout.list_item_notification_list, null);

			title = (TextView) convertView.findViewById(R.id.textView_title);
			timeTag = (TextView) convertView.findViewById(R.id.textView_time_tag);
			content = (TextView) convertView.findViewById(R.id.textView_content);
			actorImage = (CircleImageView) convertView
					.findViewById(R.id.circularImageView_notification_icon);

			view_notification_status = convertView
					.findViewById(R.id.view_notification_list_notification_status);

			convertView.setTag(R.id.textView_title, title);
			convertView.setTag(R.id.textView_time_tag, timeTag);
			convertView.setTag(R.id.textView_content, content);
			convertView.setTag(R.id.circularImageView_notification_icon,
					actorImage);
			convertView.setTag(R.id.view_notification_list_notification_status,
					view_notification_status);
		}

		if (ntf.getActor() != null) {
			// Any exception while resolving the actor image URL or starting the load is printed.
			// The avatar is then cleared.
			try {
				// A null image or URL in this chain throws NullPointerException, which the catch
				// below handles.
				Picasso.with(context).load(ntf.getActor().getImage().getUrl()).resize(100, 100).centerCrop()
						.into(actorImage);
			} catch (Exception e) {
				e.printStackTrace();
				Picasso.with(context).cancelRequest(actorImage);
				actorImage.setImageDrawable(null);
			}
		}

		timeTag.setText(DataFormatUtil.getTimeTag("MM/dd", ntf.getCreatedAt()));
		content.setText(ntf.getContent());
		title.setText(ntf.getTitle());
		// Both branches set every colour and the marker visibility, so a recycled row never keeps
		// the previous notification's read state.
		if (ntf.isRead()) {
			title.setTextColor(context.getResources().getColor(
					R.color.textNotificationRead));
			content.setTextColor(context.getResources().getColor(
					R.color.textNotificationRead));
			view_notification_status.setVisibility(View.GONE);
		} else {
			title.setTextColor(context.getResources().getColor(
					R.color.textNotificationUnReadTitle));
			content.setTextColor(context.getResources().getColor(
					R.color.textNotificationUnReadContent));
			view_notification_status.setVisibility(View.VISIBLE);
		}
		view = convertView;
		return view;
	}

	@Override
	public View getView(Object Object, View convertView, ViewGroup parent) {
		return getView(context, (Notification) Object, convertView, parent);
	}

	@Override
	public View getNewView() {
		return null;
	}

}
