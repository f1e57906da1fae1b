/*
 * Screen for writing or editing a review: a star rating with a matching prompt, a body capped at
 * 500 characters, up to four attached images, and, for items that are not new, a checkbox for
 * whether the user owns the item. Intent extras choose the mode and seed the ownership flags. The
 * commit button in the title bar becomes clickable once the rating reaches one star. On commit the
 * view hands the name, ranking id, rating, text and image paths to the presenter. The navigate
 * callbacks then broadcast a change or open a result screen, and close this one. Two path lists,
 * aligned by index, back both the image grid and a full-screen pager overlay.
 */
package com.sylatia.gui.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.gui.adapters.ImageOnlyShowPagerAdapter;
import com.sylatia.gui.listeners.SimpleTextWatcher;
import com.sylatia.model.business.ImageBean;
import com.sylatia.model.business.Reviews;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.WriteReviewsPresenter;
import com.sylatia.presenter.impl.WriteReviewsPresenterImpl;
import com.sylatia.presenter.inpl.OnClickImageImpl;
import com.sylatia.presenter.intf.OnClickImage;
import com.sylatia.util.L;
import com.sylatia.viewModels.WriteReviewsView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class WriteReviewsActivity extends ActivityBase implements WriteReviewsView, View.OnClickListener {

    /**
     * Intent extra keys read in initTopThingName; RANKING_ID defaults to -1 and NEW_THING to false
     * when absent.
     */
    public static final String RANKING_ID = "rankingId";
    public static final String NEW_THING = "newThing";

    public static final String REVIEWED_STATUS = "reviewed_status";
    public static final String HAD_STATUS = "had_status";

    /**
     * Prompt strings indexed by the whole-star rating from 0 to 5, as truncated in the rating
     * listener; index 0 is the prompt for no stars.
     */
    private int[] textRes = {
            R.string.text_rating_0_prompt,
            R.string.text_rating_1_prompt,
            R.string.text_rating_2_prompt,
            R.string.text_rating_3_prompt,
            R.string.text_rating_4_prompt,
            R.string.text_rating_5_prompt
    };

    private LinearLayout llEditThingName;
    private EditText editThingName;

    private RatingBar ratingBar;
    private TextView ratingText;

    private EditText editContent;
    private CheckBox checkBoxHad;
    private TextView tvTextCount;

    private static final int ALLOW_INPUT_COUNT = 500;
    /**
     * Body length as last seen by the text watcher, shown in the counter.
     */
    private int endPos;

    private GridView rgvImgs;

    private TextView titleRight;

    private WriteReviewsPresenter presenter;
    private RelativeLayout overlayRLayout;
    private ViewPager overlayViewPager;
    private ImageOnlyShowPagerAdapter viewPagerAdapter;
    private TextView overlayTextNum;
    private ImageView overlayOffBtn;
    private OnClickImage clickImagePresenter;

    private BaseAdapter imgsAdapter;

    private boolean isHad=true;     //是否拥有本产品
    private boolean isReviewed=false;       //是否已点评过该产品

    private final static int REQUEST_CODE_IMAGE_PICK = 1;

    /**
     * Thumbnail or local paths shown in the grid and sent on commit. imgBigPaths holds the
     * large-image path at the same index, so every add and remove changes both lists at one
     * position.
     */
    private List<String> imgPaths = new ArrayList<>();
    private List<String> imgBigPaths = new ArrayList<>();
    private int rankingId;

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_write_reviews;
    }

    @Override
    public void initializeView(Bundle savedInstance) {


        // Read before initTopThingName, which uses both flags to set the checkbox.
        isHad=getIntent().getBooleanExtra(HAD_STATUS,true);     //默认拥有
        isReviewed =getIntent().getBooleanExtra(REVIEWED_STATUS,false);       //默认未点评

        initTitleRightText();

        initTopThingName();
        initRating();
        initInput();
        initDashLine();
        initImgsView();

        initOverlay();

        // The presenter is built only after every view field is assigned, so a callback such as
        // initEditViews, which touches ratingBar and editContent, finds them set whenever it runs.
        resumePresenter();

        clickImagePresenter = new OnClickImageImpl(this, (DataManager) getApplicationContext());
    }


    // 以下为基本的view和data初始化代码
    private void initTitleRightText() {
        titleRight = (TextView) findViewById(R.id.textView_title_right);
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(R.string.commit);
    }


    private void initTopThingName() {

        boolean show = getIntent().getBooleanExtra(NEW_THING, false);
        rankingId = getIntent().getIntExtra(RANKING_ID, -1);

        llEditThingName = (LinearLayout) findViewById(R.id.ll_thing_name);
        editThingName = (EditText) findViewById(R.id.edit_thing_name);

        checkBoxHad= (CheckBox) findViewById(R.id.cb_write_review_checked);
        if (isReviewed){        //已点评，则根据是否拥有设置CheckBox初始值
            checkBoxHad.setChecked(isHad);
        }else {         //未点评默认“我拥有”
            checkBoxHad.setChecked(true);
        }
        // A new item shows the name field and hides the ownership checkbox; onClick sends
        // ownership only while the checkbox is visible, so a new item never sends it.
        if (show) {
            llEditThingName.setVisibility(View.VISIBLE);
            checkBoxHad.setVisibility(View.GONE);
        } else {
            llEditThingName.setVisibility(View.GONE);
            checkBoxHad.setVisibility(View.VISIBLE);
        }
    }


    private void initRating() {
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        ratingText = (TextView) findViewById(R.id.tv_rating_text);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Drops any fractional part of the rating. The whole number indexes textRes and
                // decides whether commit is enabled. RatingBar also calls this listener for
                // programmatic setRating, so initEditViews enables commit as well.
                int r = (int) rating;
                setRatingText(r);
                setTitleRightText(r);
            }
        });
    }

    /**
     * Commit is clickable only for a rating of one star or more; at zero the click listener is
     * removed as well as the view disabled.
     */
    private void setTitleRightText(int r) {
        if (r > 0) {
            titleRight.setOnClickListener(this);
            titleRight.setEnabled(true);
        } else {
            titleRight.setOnClickListener(null);
            titleRight.setEnabled(false);
        }
    }

    private void initInput() {
        editContent = (EditText) findViewById(R.id.edit_write_review_content);
        editContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Example: pasting up to 520 characters deletes positions 500 to 520, leaving 500.
                // That delete re-enters this watcher, which stores the new length before the outer
                // call writes the counter, so it reads 500/500.
                endPos = s.length();
                if (endPos > WriteReviewsActivity.ALLOW_INPUT_COUNT) {
                    s.delete(ALLOW_INPUT_COUNT, endPos);
                }
                tvTextCount.setText(endPos + "/" + WriteReviewsActivity.ALLOW_INPUT_COUNT);
            }
        });
        // Looked up after the watcher is attached; the watcher runs only on later edits, by which
        // time this field is set.
        tvTextCount = (TextView) findViewById(R.id.tv_write_review_text_count);
        tvTextCount.setText("0/" + WriteReviewsActivity.ALLOW_INPUT_COUNT);
    }

    private void initDashLine() {
        // Draws this divider on a software layer, since dash path effects can render as a solid
        // line under hardware acceleration.
        findViewById(R.id.temp_line).setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private void setRatingText(int r) {
        ratingText.setText(textRes[r]);
        // Places the prompt under the chosen star. One and two stars align to the start with
        // growing start padding. Three is centred. Four and five align to the end with shrinking
        // end padding. Zero changes only the text and keeps the last alignment.
        switch (r) {
            case 1:
                ratingText.setGravity(Gravity.START);
                ratingText.setPadding(dp(7), 0, 0, 0);
                break;
            case 2:
                ratingText.setGravity(Gravity.START);
                ratingText.setPadding(dp(47), 0, 0, 0);
                break;
            case 3:
                ratingText.setGravity(Gravity.CENTER);
                ratingText.setPadding(dp(7), 0, dp(7), 0);
                break;
            case 4:
                ratingText.setGravity(Gravity.END);
                ratingText.setPadding(0, 0, dp(47), 0);
                break;
            case 5:
                ratingText.setGravity(Gravity.END);
                ratingText.setPadding(0, 0, dp(7), 0);
                break;
        }

    }

    /**
     * Converts dp to pixels through dp2px; the cast to int drops any fraction.
     */
    private int dp(int dp) {
        return (int) dp2px(dp);
    }

    private void initImgsView() {
        rgvImgs = (GridView) findViewById(R.id.rgv_write_reviews_add_imgs);
        // The adapter is kept in a field so onActivityResult can refresh the grid after a pick.
        rgvImgs.setAdapter(imgsAdapter = new ImgsAdapter());
    }

    private void initOverlay() {
        overlayRLayout = (RelativeLayout) findViewById(R.id.rl_overlay);
        overlayViewPager = (ViewPager) findViewById(R.id.viewpager_review_image);
        overlayTextNum = (TextView) findViewById(R.id.tv_overlay_num);
        overlayOffBtn = (ImageView) findViewById(R.id.img_overlay_off_btn);
        overlayViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is 1-based over the large-image list: page 0 of three shows 1/3.
                overlayTextNum.setText(position + 1 + "/" + imgBigPaths.size());
            }
        });

        overlayOffBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goneOverlay();
            }
        });
    }

    private void goneOverlay() {
        // Drops the adapter reference; showBigImage builds a fresh one from the current
        // imgBigPaths each time it opens.
        viewPagerAdapter = null;
        overlayRLayout.setVisibility(View.GONE);
    }

    @Override
    public void showBigImage(int position) {
        overlayRLayout.setVisibility(View.VISIBLE);
        // Set here as well as in onPageSelected, because selecting page 0 on a fresh adapter does
        // not count as a page change.
        overlayTextNum.setText(position + 1 + "/" + imgBigPaths.size());
        viewPagerAdapter= new ImageOnlyShowPagerAdapter(getApplicationContext(), imgBigPaths);
        overlayViewPager.setAdapter(viewPagerAdapter);
        overlayViewPager.setCurrentItem(position);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the image overlay and leaves the screen only when the overlay is
        // hidden.
        if (overlayRLayout.getVisibility() == View.VISIBLE) {
            goneOverlay();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        // Creates the presenter only once; later calls keep the existing instance.
        if (presenter == null) {
            presenter = new WriteReviewsPresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    // 以上为基本的view和data初始化代码完毕


    // 以下为数据编辑代码
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_title_right:
                // Stays null only when the field or its text is null; a hidden name field still
                // yields its text, usually empty.
                String name = null;
                if (editThingName != null && editThingName.getText() != null) {
                    name = editThingName.getText().toString();
                }
                // The rating is truncated to whole stars, and imgPaths carries thumbnails or local
                // paths, not the large-image paths.
                presenter.commitThingReview(name, rankingId, (int) ratingBar.getRating(), editContent.getText().toString(), imgPaths);
                // Ownership is sent only when the checkbox is shown and differs from the
                // HAD_STATUS extra. For example, with HAD_STATUS true, unchecking sends false,
                // while leaving it checked sends nothing.
                if (checkBoxHad.getVisibility()==View.VISIBLE&&(checkBoxHad.isChecked()!=isHad)){
                   presenter.setThingHaveStatus(checkBoxHad.isChecked());
                }
                break;
            default:
                break;
        }
    }
// 以上为面板数据编辑代码

    // Activity回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CODE_IMAGE_PICK:
                // A cancelled pick is ignored silently; any other non-OK code, or OK without data,
                // shows an error dialog.
                if ((resultCode == RESULT_OK) && (data != null)) {
                    String url = data.getStringExtra("image_path");

                    L.d("path=" + url);
                    // The same picked path feeds both lists, so the grid and the overlay stay
                    // aligned by index.
                    imgPaths.add(url);
                    imgBigPaths.add(url);
                    imgsAdapter.notifyDataSetChanged();
                } else if (resultCode != RESULT_CANCELED) {
                    showAlertMessage(getString(R.string.error_title), getString(R.string.crop__pick_error));
                }
                break;
        }
    }

    @Override
    public void navigateCreateReviewResult(Reviews review) {
        L.e("Commit review is success. reviewID=" + review.getId());
        // Create and update tell other screens by local broadcast and then close; a new-item
        // result instead opens ReviewResultActivity.
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("action_create_new_review"));
        finishThisView();
    }

    @Override
    public void navigateNewReviewResult(Reviews review) {
        L.e("Commit review is update. reviewID=" + review.getId());
        startActivity(new Intent(this, ReviewResultActivity.class));
        finishThisView();
    }

    @Override
    public void navigateUpdateReviewResult(Reviews review) {
        L.e("Commit review is update. reviewID=" + review.getId());
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("action_update_review"));
        finishThisView();
    }

    @Override
    public void initEditViews(Reviews review) {
        ratingBar.setRating(review.getRatingValue());
        setRatingText(review.getRatingValue());
        editContent.setText(review.getBody());

        List<ImageBean> imgs = review.getImages();
        // Each image adds its thumbnail URL to the grid list and its large URL to the overlay list
        // at the same index.
        for(ImageBean bean : imgs){
            String path = bean.getThumbnail().getImageUrl();
            imgPaths.add(path);
            imgBigPaths.add(bean.getLarge().getImageUrl());
        }
    }

    // 无处理
    @Override
    public void navigateHadStatus(boolean isHad) {

    }
    // BaseAdapter集合
    private class ImgsAdapter extends BaseAdapter {
        /**
         * Cap on attached images; while below it, the grid adds one extra cell for the add button.
         */
        private static final int MAX_IMGS = 4;

        @Override
        public int getCount() {
            int size = imgPaths.size();
            // Example: zero images give one cell, two give three, and four give five, where the
            // last cell is left blank. Above four, the count stays at four.
            return size <= MAX_IMGS ? (size + 1) : MAX_IMGS;
        }

        @Override
        public String getItem(int position) {
            return imgPaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                // Recycled cells are rebound in full: visibility, scale type, image and listeners
                // are set again on every call.
                convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_write_review_imgs_item, null);
            }
            ImageView deleteBtn = (ImageView) convertView.findViewById(R.id.imgbtn_delete);
            ImageView img = (ImageView) convertView.findViewById(R.id.imgbtn_img);
            // Reset because an earlier bind as the blank fifth cell may have hidden it.
            img.setVisibility(View.VISIBLE);

            // The last cell is the add slot; once four images are held it is hidden, so no more
            // can be picked.
            if (position == getCount() - 1) {
                deleteBtn.setVisibility(View.GONE);
                if (getCount() == (MAX_IMGS + 1)) {
                    img.setVisibility(View.GONE);
                } else {
                    img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    img.setImageResource(R.drawable.img_add_btn);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(WriteReviewsActivity.this, ImagePickActivity.class);
                            WriteReviewsActivity.this.startActivityForResult(intent, REQUEST_CODE_IMAGE_PICK);
                        }
                    });
                }

            } else {
                deleteBtn.setVisibility(View.VISIBLE);
                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the same index from both lists and from the presenter, then
                        // rebinds, so the later cells get listeners with their shifted positions.
                        imgPaths.remove(position);
                        imgBigPaths.remove(position);
                        presenter.removeImgId(position);
                        notifyDataSetChanged();
                    }
                });
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = getItem(position);
                // Paths starting with http are remote and are loaded by Picasso, resized to 80dp
                // square and centre-cropped. Any other path is decoded as a local file at full
                // size.
                if (path.startsWith("http")) {
                    Picasso.with(getApplicationContext()).load(path).resize(dp(80), dp(80)).centerCrop().into(img);
                } else {
                    img.setImageBitmap(BitmapFactory.decodeFile(path));
                }
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position indexes both lists, so the same value locates the large
                        // image in imgBigPaths.
                        clickImagePresenter.onClickImage(position);
                    }
                });

            }
            return convertView;
        }
    }
}
