/*
 * Full-screen viewer for a single daily-tip image given by URL, with buttons to share to WeChat
 * chat or Moments, download the image, and close. intent() starts the screen only for a non-empty
 * URL. initializeView reads the URL, binds all four buttons to onClick and shows the image with
 * Picasso. Sharing fetches the bitmap on a worker thread and posts it to the handler, which calls
 * UMShare on the main thread; download hands the image to an ImageDownloadTarget. Entry and exit
 * use paired slide animations set in onCreate and finish.
 */
package com.sylatia.gui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sylatia.R;
import com.sylatia.data.DataManager;
import com.sylatia.presenter.DailyTipsPresenter;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.presenter.impl.DailyTipsPresenterImpl;
import com.sylatia.tools.ImageDownloadTarget;
import com.sylatia.tools.UMShare;
import com.sylatia.util.TShow;
import com.sylatia.viewModels.DailyTipsView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;

public class DailyTipsShareActivity extends ActivityBase implements DailyTipsView, View.OnClickListener {
    /**
     * Message codes for the handler; share() passes one as Message.what.
     */
    private static final int WECHAT = 1;
    private static final int MOMENTS = 2;

    private ImageView imgDailyTips;
    private ImageView offBtn;
    private ImageView wechatShareBtn;
    private ImageView momentsShareBtn;
    private ImageView downloadBtn;
    private String imgUrl = null;

    private DailyTipsPresenter presenter;

    private Target target;

    private static final String KEY_URL = "img_url";

    /**
     * Created with the activity on the main thread, so handleMessage runs there and UMShare is
     * called from the UI thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WECHAT:
                    UMShare.shareWechat(DailyTipsShareActivity.this, (Bitmap) msg.obj);
                    break;

                case MOMENTS:
                    UMShare.shareMoments(DailyTipsShareActivity.this, (Bitmap) msg.obj);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * A null or empty URL does nothing, so the screen is never opened without an image.
     */
    public static void intent(Activity activity, String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        Intent intent = new Intent(activity, DailyTipsShareActivity.class);
        intent.putExtra(KEY_URL, imgUrl);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets a full-screen window with a transparent background and a slide-in entry animation.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        overridePendingTransition(R.anim.login_slide_in, R.anim.hold);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // This must follow super.finish() so the slide-out replaces the default exit animation.
        overridePendingTransition(R.anim.hold, R.anim.login_slide_out);
    }


    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_daily_tips_share;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        imgUrl = getIntent().getStringExtra(KEY_URL);
        imgDailyTips = (ImageView) findViewById(R.id.img_daily_tips);
        offBtn = (ImageView) findViewById(R.id.img_btn_off);
        wechatShareBtn = (ImageView) findViewById(R.id.img_btn_wechat);
        momentsShareBtn = (ImageView) findViewById(R.id.img_btn_moments);
        downloadBtn = (ImageView) findViewById(R.id.img_btn_download);

        offBtn.setOnClickListener(this);
        wechatShareBtn.setOnClickListener(this);
        momentsShareBtn.setOnClickListener(this);
        downloadBtn.setOnClickListener(this);

        // Kept in a field because Picasso holds Target objects only weakly; a local target could
        // be collected before the download finishes.
        target = new ImageDownloadTarget(this);
        showTips(imgUrl);
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        if (presenter == null) {
            presenter = new DailyTipsPresenterImpl(this, (DataManager) getApplicationContext());
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.img_btn_wechat:
                shareWechat();
                break;

            case R.id.img_btn_moments:
                shareMoments();
                break;

            case R.id.img_btn_download:
                // Download does nothing when no URL is set.
                if (!TextUtils.isEmpty(imgUrl)) {
                    TShow.shortTime(getApplicationContext(), "开始下载...");
                    Picasso.with(getApplicationContext())
                            .load(imgUrl)
                            .into(target);
                }
                break;

            case R.id.img_btn_off:
                finish();
                break;
            default:
                break;
        }
    }

    private void shareWechat() {
        share(WECHAT);
    }

    private void shareMoments() {
        share(MOMENTS);
    }

    // Loads the bitmap off the main thread, then shares it through the handler.
    private void share(final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // get() blocks while it fetches and decodes the image, which is why it runs on
                    // this thread rather than the UI thread.
                    Bitmap b = Picasso.with(getApplicationContext())
                            .load(imgUrl)
                            .get();

                    // If the bitmap is null or an IOException is thrown, no message is sent and
                    // nothing is shared.
                    if (b != null)
                        Message.obtain(handler, what, b).sendToTarget();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    private void showTips(String imgUrl) {
        this.imgUrl = imgUrl;
        Picasso.with(getApplicationContext())
                .load(imgUrl)
                .fit()
                .into(imgDailyTips);
    }
}
