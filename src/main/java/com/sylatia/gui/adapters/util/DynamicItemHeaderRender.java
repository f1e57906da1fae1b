/*
 * Fills the top strip of each feed row from the Dynamic's actor: avatar, an author flag, display
 * name, a verb line and a relative time. Each item delegate calls render first in convert, so each
 * of their layouts must contain all five header view ids.
 */
package com.sylatia.gui.adapters.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.activity.PersonalHomepageActivity;
import com.sylatia.model.business.Dynamic;
import com.sylatia.util.StringUtils;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Description : 用于渲染顶部内容
 */
public class DynamicItemHeaderRender {

    public static void render(final Context context, ViewHolder holder, final Dynamic dynamic) {
        ImageView headerAvatar = holder.getView(R.id.item_dynamic_header_avatar);
        TextView headerAuthorFlag = holder.getView(R.id.item_dynamic_header_author_flag);
        TextView headerName = holder.getView(R.id.item_dynamic_header_name);
        TextView headerAction = holder.getView(R.id.item_dynamic_header_verb);
        TextView headerTime = holder.getView(R.id.item_dynamic_header_time);
        Dynamic.ActorBean actorBean = dynamic.getActor();
        Picasso.with(context).load(actorBean.getImage().getUrl()).fit().placeholder(R.drawable.avatar_placeholder).into(headerAvatar);
        headerAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener captures this bind's actor, so a recycled row opens the profile of
                // the actor it shows now.
                context.startActivity(PersonalHomepageActivity.getIntent(context, actorBean.getUsername()));
            }
        });
        // Both branches set visibility because rows are recycled. Without the GONE branch, a row
        // reused from an author's dynamic would keep showing the flag.
        if (TextUtils.equals("author", actorBean.getObjectType())) {
            headerAuthorFlag.setVisibility(View.VISIBLE);
        } else {
            headerAuthorFlag.setVisibility(View.GONE);
        }

        headerName.setText(actorBean.getDisplayName());
        // The verb line is StringUtils.subString applied to the actor's display name and the
        // dynamic's title.
        headerAction.setText(StringUtils.subString(actorBean.getDisplayName(), dynamic.getTitle()));
        // The time shown is the dynamic's relative creation time, not a formatted timestamp.
        headerTime.setText(dynamic.getCreatedAtDiffForHumans());
    }
}
