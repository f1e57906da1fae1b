/*
 * Binds things to two-column grid cards with brand, name, price, like count and heart, a square
 * cover and a recommendation badge. The constructor works out the cover side once from the window
 * width, so every card's image has the same height. ThingRVSpaceItemDecoration adds the matching
 * gaps in the RecyclerView, skipping header rows, and card taps go to the ThingItemListener.
 */
package com.sylatia.gui.adapters;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylatia.R;
import com.sylatia.gui.activity.ActivityBase;
import com.sylatia.model.business.Thing;
import com.squareup.picasso.Picasso;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ThingAdapter extends CommonAdapter<Thing> {
  private static final int GAP_HORIZONTAL_DISTANCE = 10;//HorizontalSpace between items,dp
  private static final int COLUMNS_NUM = 2;
  private ThingItemListener thingItemListener;
  private int thingsCoverImgWidth;
  public void setThingItemListener(ThingItemListener thingItemListener){
    this.thingItemListener=thingItemListener;
  }
  public ThingAdapter(ActivityBase context, List<Thing> datas) {
    super(context, R.layout.layout_item_tag_details_things, datas);
    int windowWidth=context.getWindowWidth();
    // Three gaps per row, one left, one middle, one right. For example, a 1080px window where 10dp
    // is 30px gives (1080 - 90) / 2 = 495px per cover.
    thingsCoverImgWidth=(int) ((windowWidth - context.dp2px(GAP_HORIZONTAL_DISTANCE)*(COLUMNS_NUM+1))/COLUMNS_NUM);
  }

  @Override protected void convert(ViewHolder holder, final Thing thing,
                                   int position) {
    holder.setText(R.id.tv_item_tag_details_things_title, thing.getBrand().getName());
    holder.setText(R.id.tv_item_tag_details_things_content, thing.getName());
    holder.setText(R.id.tv_item_tag_details_things_price,
        thing.getPrice());

    holder.setText(R.id.tv_item_tag_details_things_like_count,
        String.valueOf(thing.getLikeCount()));

    ImageView imageLike=(ImageView)holder.getView(R.id.img_item_tag_details_things_like);
    if (thing.isLiked()){
      imageLike.setImageResource(R.drawable.home_card_img_heart_hl);
    }else{
      imageLike.setImageResource(R.drawable.home_card_img_heart_nor);
    }

    ImageView imgCover = (ImageView) holder.getView(R.id.img_item_tag_details_things_cover);
    // 设置图片的高度相等
    ViewGroup.LayoutParams lp = imgCover.getLayoutParams();
    // Setting the height to the column width makes every cover square, whatever the image's own
    // aspect ratio.
    lp.height=thingsCoverImgWidth;
    imgCover.setLayoutParams(lp);
    String imgUrl=thing.getFeaturedImageUrl();
    if(TextUtils.isEmpty(imgUrl)==false){
      Picasso.with(mContext.getApplicationContext())
          .load(imgUrl)
          .placeholder(R.drawable.loading_placeholder)
          .error(R.drawable.item_cover_no_pic)
          .into(imgCover);
    }else{
      // Cancelling stops a load still pending from the row's earlier binding from landing after
      // the image is cleared.
      Picasso.with(mContext.getApplicationContext()).cancelRequest(imgCover);
      imgCover.setImageDrawable(null);
    }

    final int status=thing.getRecommendStatus();
    ImageView choice=(ImageView)holder.getView(R.id.img_choice_item_thing);
    // Status 0 hides the badge, 1 and -1 show one of two drawables, and any other value leaves the
    // badge as the previous bind set it.
    if(status==0){
      choice.setVisibility(View.GONE);
    }else if(status==1){
      choice.setVisibility(View.VISIBLE);
      choice.setImageResource(R.drawable.thing_editor_choice);
    }else if (status==-1){
      choice.setVisibility(View.VISIBLE);
      choice.setImageResource(R.drawable.thing_un_choice);
    }
    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        thingItemListener.clickItem(thing);
      }
    });

  }

  public interface ThingItemListener {
    void clickItem(Thing thing);
  }

  public static class ThingRVSpaceItemDecoration extends RecyclerView.ItemDecoration {
    private ActivityBase context;
    private int headerNum;//Adapter HeaderItems Num

    public ThingRVSpaceItemDecoration(ActivityBase context, int headerNum) {
      this.context = context;
      this.headerNum = headerNum;
    }

    @Override public void getItemOffsets(Rect outRect, View view,
                                         RecyclerView parent, RecyclerView.State state) {
      // Header positions get no offsets, and all gaps use the same dp value vertically and
      // horizontally.
      int position = parent.getChildLayoutPosition(view);
      if (position >= headerNum) {
        final int gapVertical = (int) context.dp2px(GAP_HORIZONTAL_DISTANCE);
        final int gapHorizontal= (int) context.dp2px(GAP_HORIZONTAL_DISTANCE);
        outRect.top = gapVertical;
        outRect.right =gapHorizontal;
        // Grid items start right after the headers, so the first column holds positions with the
        // same parity as headerNum. With one header, positions 1, 3 and 5 also get a left gap,
        // giving the three gaps per row that the cover width assumes.
        int columnPosition=headerNum%COLUMNS_NUM;
        if(position%COLUMNS_NUM==columnPosition){
          outRect.left=gapHorizontal;
        }
      }
    }

    public int getHeaderNum() {
      return headerNum;
    }

    public void setHeaderNum(int headerNum) {
      this.headerNum = headerNum;
    }
  }
}
