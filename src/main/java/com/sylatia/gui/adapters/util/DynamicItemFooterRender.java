/*
 * Static helpers fill the lower block of a feed row from a Dynamic. Each helper chooses the record
 * to show: the object, the target, or the object's own target. There are two footer shapes. One is
 * an author card (avatar, name, optional rating, time and text). The other is a cover card (image,
 * title and optional description). Every method ends by putting a click listener on the
 * item_dynamic_footer container. Some methods wrap a sibling and swap in a listener that only
 * shows a toast. The item delegates call one of these after the header and any body have been
 * rendered.
 */
package com.sylatia.gui.adapters.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.activity.PersonalHomepageActivity;
import com.sylatia.model.business.Dynamic;
import com.sylatia.util.TShow;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * Description : 用于渲染底部内容
 */
public class DynamicItemFooterRender {

    /**
     * Renders the liked review: author avatar, name, rating, time and content.
     */
    public static void renderLikeReview(final Context context, ViewHolder holder, final Dynamic dynamic, View.OnClickListener listener) {
        ImageView footerAvatar = holder.getView(R.id.item_dynamic_footer_header_img);
        TextView footerName = holder.getView(R.id.item_dynamic_footer_name);
        RatingBar footerRating = holder.getView(R.id.item_dynamic_footer_rating);
        TextView footerTime = holder.getView(R.id.item_dynamic_footer_time);
        TextView footerContent = holder.getView(R.id.item_dynamic_footer_content);
        // Picasso loads the review author's avatar URL. fit() scales the image to the ImageView's
        // measured size, and the avatar placeholder shows until loading ends.
        Picasso.with(context).load(dynamic.getObject().getAuthor().getImage().getUrl()).fit().placeholder(R.drawable.avatar_placeholder).into(footerAvatar);
        // A new listener is installed on every bind and captures this dynamic, so a recycled row
        // opens the homepage of the author it shows now.
        footerAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(PersonalHomepageActivity.getIntent(context, dynamic.getObject().getAuthor().getUsername()));
            }
        });
        footerName.setText(dynamic.getObject().getAuthor().getDisplayName());
        footerRating.setRating(dynamic.getObject().getRatingValue());
        footerTime.setText(dynamic.getObject().getCreatedAt());
        footerContent.setText(dynamic.getObject().getContent());
        // The footer container gets the caller's listener last, after all its fields are filled.
        holder.setOnClickListener(R.id.item_dynamic_footer, listener);
    }

    /**
     * Renders the replied-to target: author avatar, name, time and content.
     */
    public static void renderReplyComment(final Context context, ViewHolder holder, final Dynamic dynamic, View.OnClickListener listener) {
        ImageView footerAvatar = holder.getView(R.id.item_dynamic_footer_header_img);
        TextView footerName = holder.getView(R.id.item_dynamic_footer_name);
        TextView footerTime = holder.getView(R.id.item_dynamic_footer_time);
        TextView footerContent = holder.getView(R.id.item_dynamic_footer_content);
        // Every field in this card comes from getTarget(), while renderLikeReview and
        // renderLikeComment read getObject().
        Picasso.with(context).load(dynamic.getTarget().getAuthor().getImage().getUrl()).fit().placeholder(R.drawable.avatar_placeholder).into(footerAvatar);
        footerAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(PersonalHomepageActivity.getIntent(context, dynamic.getTarget().getAuthor().getUsername()));
            }
        });
        footerName.setText(dynamic.getTarget().getAuthor().getDisplayName());
        footerTime.setText(dynamic.getTarget().getCreatedAt());
        footerContent.setText(dynamic.getTarget().getContent());
        // This is the step that renderCommentPost relies on to attach its toast to the footer.
        holder.setOnClickListener(R.id.item_dynamic_footer, listener);
    }

    /**
     * Same footer as renderReplyComment; footer and item clicks only show an "unsupported" toast.
     */
    public static void renderCommentPost(final Context context, ViewHolder holder, Dynamic dynamic, View.OnClickListener listener) {
        // The footer's toast is attached through renderReplyComment's final step.
        renderReplyComment(context, holder, dynamic, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TShow.singleShortToast(context, "暂不支持此类型，敬请期待");
            }
        });
        // This is set after the footer, so taps anywhere else on the row give the same toast while
        // footer taps stay with the footer listener.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TShow.singleShortToast(context, "暂不支持此类型，敬请期待");
            }
        });
    }


    /**
     * Renders the liked comment: author avatar, name, time and content.
     */
    public static void renderLikeComment(Context context, ViewHolder holder, final Dynamic dynamic, View.OnClickListener listener) {
        ImageView footerAvatar = holder.getView(R.id.item_dynamic_footer_header_img);
        TextView footerName = holder.getView(R.id.item_dynamic_footer_name);
        TextView footerTime = holder.getView(R.id.item_dynamic_footer_time);
        TextView footerContent = holder.getView(R.id.item_dynamic_footer_content);
        // The card holds the same fields as renderReplyComment without a rating, but they are read
        // from getObject() instead of getTarget().
        Picasso.with(context).load(dynamic.getObject().getAuthor().getImage().getUrl()).fit().placeholder(R.drawable.avatar_placeholder).into(footerAvatar);
        footerAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(PersonalHomepageActivity.getIntent(context, dynamic.getObject().getAuthor().getUsername()));
            }
        });
        footerName.setText(dynamic.getObject().getAuthor().getDisplayName());
        footerTime.setText(dynamic.getObject().getCreatedAt());
        footerContent.setText(dynamic.getObject().getContent());
        holder.setOnClickListener(R.id.item_dynamic_footer, listener);
    }

    /**
     * Same footer as renderLikeComment; a footer click only shows an "unsupported" toast.
     */
    public static void renderPostComment(final Context context, ViewHolder holder, Dynamic dynamic, View.OnClickListener listener) {
        // The toast replaces the footer click. Unlike renderCommentPost, no listener is put on the
        // whole item view here.
        renderLikeComment(context, holder, dynamic, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TShow.singleShortToast(context, "暂不支持此类型，敬请期待");
            }
        });
    }


    /**
     * Cover card for a liked thing, with everything read from getObject(): the thing's image as
     * cover, its brand name as title and its own name as description. LikeThingItem's listener
     * passes on the object's id.
     */
    public static void renderLikeThing(final Context context, ViewHolder holder, Dynamic dynamic, View.OnClickListener listener) {
        ImageView footerCover = holder.getView(R.id.item_dynamic_footer_cover);
        TextView footerTitle = holder.getView(R.id.item_dynamic_footer_title);
        TextView footerDesc = holder.getView(R.id.item_dynamic_footer_desc);

        // Cover cards use loading_placeholder, while author cards use avatar_placeholder.
        Picasso.with(context).load(dynamic.getObject().getImage().getUrl()).fit().placeholder(R.drawable.loading_placeholder).into(footerCover);
        // The brand is dereferenced directly, so a liked thing must carry a brand for this row to
        // bind.
        Dynamic.BrandBean brand = dynamic.getObject().getBrand();
        footerTitle.setText(brand.getName());
        footerDesc.setText(dynamic.getObject().getName());
        holder.setOnClickListener(R.id.item_dynamic_footer, listener);
    }

    /**
     * Renders the commented thing from the target: cover, brand name and thing name.
     */
    public static void renderCommentThing(Context context, ViewHolder holder, Dynamic dynamic, View.OnClickListener listener) {
        ImageView footerCover = holder.getView(R.id.item_dynamic_footer_cover);
        TextView footerTitle = holder.getView(R.id.item_dynamic_footer_title);
        TextView footerDesc = holder.getView(R.id.item_dynamic_footer_desc);
        // Same fields as renderLikeThing, but read from getTarget() instead of getObject().
        Dynamic.TargetBean target = dynamic.getTarget();
        Picasso.with(context).load(target.getImage().getUrl()).fit().placeholder(R.drawable.loading_placeholder).into(footerCover);
        footerTitle.setText(target.getBrand().getName());

        footerDesc.setText(target.getName());
        holder.setOnClickListener(R.id.item_dynamic_footer, listener);
    }


    /**
     * Renders the reviewed thing from the target: cover, brand name and thing name.
     */
    public static void renderReviewThing(Context context, ViewHolder holder, Dynamic dynamic, View.OnClickListener listener) {
        ImageView footerCover = holder.getView(R.id.item_dynamic_footer_cover);
        TextView footerTitle = holder.getView(R.id.item_dynamic_footer_title);
        TextView footerDesc = holder.getView(R.id.item_dynamic_footer_desc);
        // ReviewThingItem only routes dynamics whose object is a review and whose target is a
        // thing. That is why the thing's cover, brand and name come from getTarget().
        Dynamic.TargetBean target = dynamic.getTarget();
        Picasso.with(context).load(target.getImage().getUrl()).fit().placeholder(R.drawable.loading_placeholder).into(footerCover);
        footerTitle.setText(target.getBrand().getName());

        footerDesc.setText(target.getName());
        // ReviewThingItem's listener here reports the target's id, which matches the thing shown.
        holder.setOnClickListener(R.id.item_dynamic_footer, listener);
    }

    /**
     * renderLikeArticle
     * Like { ARTICLE }
     */
    public static void renderLikeArticle(Context context, ViewHolder holder, final Dynamic dynamic, View.OnClickListener listener) {
        ImageView footerCover = holder.getView(R.id.item_dynamic_footer_cover);
        TextView footerTitle = holder.getView(R.id.item_dynamic_footer_title);
        // Cover and title come from getObject(). No description view is filled, so the layout only
        // needs the cover and title ids. LikeTopicItem reaches this through renderLikeTopic, so a
        // liked topic shows its image and title in the same card.
        Picasso.with(context).load(dynamic.getObject().getImage().getUrl()).fit().placeholder(R.drawable.loading_placeholder).into(footerCover);
        footerTitle.setText(dynamic.getObject().getTitle());
        holder.setOnClickListener(R.id.item_dynamic_footer, listener);
    }

    /**
     * Same footer as renderLikeArticle; a footer click only shows an "unsupported" toast.
     */
    public static void renderLikeTopic(final Context context, ViewHolder holder, final Dynamic dynamic, View.OnClickListener listener) {
        // The caller's listener is replaced by the toast, which is why LikeTopicItem can pass
        // null.
        renderLikeArticle(context, holder, dynamic, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TShow.singleShortToast(context, "暂不支持此类型，敬请期待");
            }
        });
    }


    /**
     * renderCommentArticle
     * Comment{ARTICLE}
     */
    public static void renderCommentArticle(Context context, ViewHolder holder, final Dynamic dynamic, View.OnClickListener listener) {
        ImageView footerCover = holder.getView(R.id.item_dynamic_footer_cover);
        TextView footerTitle = holder.getView(R.id.item_dynamic_footer_title);
        // The commented article is the object's own target, one level deeper than in
        // renderLikeArticle, so the cover and title come from getObject().getTarget().
        Picasso.with(context).load(dynamic.getObject().getTarget().getImage().getUrl()).fit().placeholder(R.drawable.loading_placeholder).into(footerCover);
        footerTitle.setText(dynamic.getObject().getTarget().getTitle());
        holder.setOnClickListener(R.id.item_dynamic_footer, listener);
    }

    /**
     * renderCommentReview
     * Comment{REVIEW}
     */
    public static void renderCommentReview(final Context context, ViewHolder holder, final Dynamic dynamic, View.OnClickListener listener) {
        ImageView footerAvatar = holder.getView(R.id.item_dynamic_footer_header_img);
        TextView footerName = holder.getView(R.id.item_dynamic_footer_name);
        RatingBar footerRating = holder.getView(R.id.item_dynamic_footer_rating);
        TextView footerTime = holder.getView(R.id.item_dynamic_footer_time);
        TextView footerContent = holder.getView(R.id.item_dynamic_footer_content);
        // Author card for the commented review, two levels deep at getObject().getTarget(). The
        // avatar, name, rating, time and text all belong to that review, not to the comment.
        Picasso.with(context).load(dynamic.getObject().getTarget().getAuthor().getImage().getUrl()).fit().placeholder(R.drawable.avatar_placeholder).into(footerAvatar);
        footerAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap opens the homepage of the review's author, not of the actor shown in the
                // header.
                context.startActivity(PersonalHomepageActivity.getIntent(context, dynamic.getObject().getTarget().getAuthor().getUsername()));
            }
        });
        footerName.setText(dynamic.getObject().getTarget().getAuthor().getDisplayName());
        footerRating.setRating(dynamic.getObject().getTarget().getRatingValue());
        footerTime.setText(dynamic.getObject().getTarget().getCreatedAt());
        footerContent.setText(dynamic.getObject().getTarget().getContent());
        holder.setOnClickListener(R.id.item_dynamic_footer, listener);
    }


    /**
     * renderPostTopic
     * 用户在某个专题下面发了一个讨论
     */
    public static void renderPostTopic(final Context context, ViewHolder holder, Dynamic dynamic, View.OnClickListener listener) {
        ImageView footerCover = holder.getView(R.id.item_dynamic_footer_cover);
        TextView footerTitle = holder.getView(R.id.item_dynamic_footer_title);

        // The cover and title come from the topic held in getTarget(). PostTopicItem only routes
        // create_post dynamics whose target type is topic.
        Picasso.with(context).load(dynamic.getTarget().getImage().getUrl()).fit().placeholder(R.drawable.loading_placeholder).into(footerCover);
        footerTitle.setText(dynamic.getTarget().getTitle());
        // The footer click is the toast built here. PostTopicItem passes null as the listener
        // argument.
        holder.setOnClickListener(R.id.item_dynamic_footer, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TShow.singleShortToast(context, "暂不支持此类型，敬请期待");
            }
        });
    }


}
