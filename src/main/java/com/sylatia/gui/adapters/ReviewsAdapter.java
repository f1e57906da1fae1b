/*
 * Binds each review to a row of layout_item_reviews through CommonAdapter's convert, which fills
 * in the avatar, rating, nickname, relative time, body, comment and like counts, image grid and,
 * optionally, the reviewed thing. Liking and unliking go through the OnReviewLike presenter. Its
 * callback updates both the Reviews object and the row's views, so a later rebind shows the same
 * state. The thing block is handled only when an OnReviewTing presenter was given to the
 * four-argument constructor. Row and avatar taps go to optional listeners installed by the
 * setters.
 */
package com.sylatia.gui.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.gui.listeners.OnReviewCancelLikeListener;
import com.sylatia.gui.listeners.OnReviewLikeListener;
import com.sylatia.gui.widget.RelaGridView;
import com.sylatia.model.business.ImageBean;
import com.sylatia.model.business.Reviews;
import com.sylatia.presenter.intf.OnReviewLike;
import com.sylatia.presenter.intf.OnReviewTing;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReviewsAdapter extends CommonAdapter<Reviews> {
  private Context context;
  private OnReviewLike likePresenter;
  /**
   * Stays null with the three-argument constructor, and then convert leaves the thing block's
   * visibility as the layout or an earlier bind left it.
   */
  private OnReviewTing thingPresenter;
  private OnReviewItemClickListener onReviewItemClickListener;
  private OnUserAvatarClickListener onUserAvatarClickListener;

  public ReviewsAdapter(Context context, List<Reviews> datas, OnReviewLike
      presenter) {
    super(context, R.layout.layout_item_reviews, datas);
    this.context = context;
    this.likePresenter = presenter;
  }

  public ReviewsAdapter(Context context, List<Reviews> datas, OnReviewLike
      presenter, OnReviewTing thingPresenter) {
    super(context, R.layout.layout_item_reviews, datas);
    this.context = context;
    this.likePresenter = presenter;
    this.thingPresenter = thingPresenter;
  }



  @Override protected void convert(ViewHolder holder, final Reviews reviews,
                                   final int position) {
    //头像
    final ImageView avatarImg = (ImageView) holder.getView(R.id.img_reviews_item_avatar);
    String avatarUrl=reviews.getUser().getAvatarUrl();
    Picasso.with(context).load(avatarUrl)
        .fit()
        .into(avatarImg);
    // The username is read from the bound review at tap time, and the tap is ignored until
    // setOnUserAvatarClickListener has been called.
    avatarImg.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String userName=reviews.getUser().getUsername();
        if(onUserAvatarClickListener!=null){
          onUserAvatarClickListener.onClick(userName);
        }
      }
    });



    //星级评分
    final RatingBar ratingBar = (RatingBar) holder.getView(R.id.ratingbar_reviews_item_score);
    ratingBar.setRating(reviews.getRatingValue());

    //用户名
    holder.setText(R.id.tv_reviews_item_name, reviews.getUser().getNickname());

    //时间
    holder.setText(R.id.tv_reviews_item_time, reviews.getCreatedAtDiffForHumans());

    //评论内容
    String reviewBody = reviews.getBody();
    // TextUtils.isEmpty treats null and "" alike and hides the view for both. The visible branch
    // must set visibility too, because a recycled row may have been hidden by an earlier empty
    // review.
    if (!TextUtils.isEmpty(reviewBody)) {
      holder.setVisible(R.id.tv_reviews_item_content, true);
      holder.setText(R.id.tv_reviews_item_content, reviewBody);
    } else {
      holder.setVisible(R.id.tv_reviews_item_content, false);
    }

    //评论数量
    holder.setText(R.id.tv_reviews_comment_num, String.valueOf(reviews.getCommentCount()));

    //点赞数量
    final TextView tvLikeNum = (TextView) holder.getView(R.id.tv_reviews_item_like_num);
    tvLikeNum.setText(String.valueOf(reviews.getLikeCount()));

    //点赞图标
    final ImageView likeImgButton = (ImageView) holder.getView(R.id.img_reviews_item_like);
    // The icon is set on every bind, because a recycled row still carries the drawable of the
    // review it showed before.
    if (reviews.isIsLiked()) {
      likeImgButton.setImageResource(R.drawable.thumbs_up_purple);
    } else {
      likeImgButton.setImageResource(R.drawable.thumb_up);
    }
    // isIsLiked is checked at tap time, not bind time, so once a callback has flipped it, the next
    // tap takes the other branch.
    likeImgButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // 当前未被喜欢，则喜欢
        if (!reviews.isIsLiked()) {
          // The count is taken from the model, not the TextView, and written back to both, so 4
          // likes become 5 in the review and on screen.
          likePresenter.clickOnReviewLike(reviews.getId(), new OnReviewLikeListener() {
            @Override
            public void like(boolean isLike) {
              reviews.setIsLiked(isLike);
              likeImgButton.setImageResource(R.drawable.thumbs_up_purple);
              int num = reviews.getLikeCount() + 1;
              reviews.setLikeCount(num);
              tvLikeNum.setText(String.valueOf(num));
            }
          });
        } else {
          // 当前喜欢，则取消喜欢
          likePresenter.clickOnReviewCancelLike(reviews.getId(), new OnReviewCancelLikeListener() {
            @Override
            public void cancelLike(boolean isLike) {
              reviews.setIsLiked(isLike);
              likeImgButton.setImageResource(R.drawable.thumb_up);
              // Clamped so that unliking at a count of 0 gives 0, not -1.
              int num = reviews.getLikeCount() - 1;
              if (num < 0) num = 0;
              reviews.setLikeCount(num);
              tvLikeNum.setText(String.valueOf(num));
            }
          });
        }
      }
    });

    //评论图片
    RelaGridView rgv = (RelaGridView) holder.getView(R.id.rgv_reviews_item_images);
    // Copying into a new list turns a null image list into an empty grid. The grid gets a fresh
    // adapter on every bind, so no images linger from a recycled row.
    List<ImageBean> list = new ArrayList();
    if (reviews.getImages() != null) {
      list.addAll(reviews.getImages());
    }

    rgv.setAdapter(new GridImageViewAdapter(context, list, this.likePresenter));

    //物品
    if (thingPresenter != null) {
      final Reviews.ThingBean thingBean = reviews.getThing();
      if (thingBean != null) {
        holder.setVisible(R.id.rl_item_reviews_thing, true);
        holder.setOnClickListener(R.id.rl_item_reviews_thing, new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            thingPresenter.clickThingItem(thingBean.getId());
          }
        });
        ImageView thingCover = (ImageView) holder.getView(R.id.img_reviews_item_thing_cover);
        TextView thingName = (TextView) holder.getView(R.id.tv_reviews_item_thing_name);
        TextView thingDesc = (TextView) holder.getView(R.id.tv_reviews_item_thing_desc);
        Picasso.with(context).load(reviews.getThing().getFeaturedImageUrl())
            .fit()
            .into(thingCover);
        thingName.setText(thingBean.getBrand().getName());
        thingDesc.setText(thingBean.getName());
      }else{
        holder.setVisible(R.id.rl_item_reviews_thing, false);
      }
    }

    // The position captured at bind time is what the item listener receives, and the tap does
    // nothing while no listener is set.
    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (onReviewItemClickListener != null) {
              onReviewItemClickListener.click(reviews, position);
            }
          }
        }

    );
  }

  public void setOnReviewItemClickListener(OnReviewItemClickListener listener) {
    this.onReviewItemClickListener = listener;
  }

  public interface OnReviewItemClickListener {
    void click(Reviews reviews, int position);
  }

  public void setOnUserAvatarClickListener(
      OnUserAvatarClickListener onUserAvatarClickListener) {
    this.onUserAvatarClickListener = onUserAvatarClickListener;
  }

  public interface OnUserAvatarClickListener{
     abstract void onClick(String userName);
  }


}
