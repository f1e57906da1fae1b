/*
 * Lets the user edit a text and preview an image, then post both to the SINA share media through
 * the Umeng social service. getIntent packs the text and image URL, and initializeView loads them
 * into the screen. The menu's ok item calls share, which either posts directly or first runs OAuth
 * and posts once authorization completes. onActivityResult hands SSO results back to the handler
 * that share installed. The activity finishes after a post result, an authorization error or a
 * cancel.
 */
package com.sylatia.gui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.Toast;

import com.sylatia.R;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.util.UMUtil;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.utils.OauthHelper;

public class SinaShareActivity extends ActivityBase {

    /**
     * Extra keys that initializeView reads back.
     */
    public static final String TAB_CONTENT = "share_content";
    public static final String TAB_IMAGE_URL = "image_url";

    /**
     * Static, so it is shared by every instance and is not carried in the intent; each getIntent
     * call overwrites it.
     */
    private static String mShareTypeStr;

    UMSocialService sinaService;

    AutoCompleteTextView editText;
    ImageView imageView;

    String shareContent;
    String shareImageUrl;

    public static Intent getIntent(Activity activity, String imageUrl, String content, String shareTypeStr) {
        Intent intent = new Intent(activity, SinaShareActivity.class);
        intent.putExtra(TAB_CONTENT, content);
        intent.putExtra(TAB_IMAGE_URL, imageUrl);
        mShareTypeStr = shareTypeStr;
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_sina_share;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        imageView = (ImageView) findViewById(R.id.imageView);
        editText = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);

        shareImageUrl = getIntent().getStringExtra(TAB_IMAGE_URL);
        shareContent = getIntent().getStringExtra(TAB_CONTENT);

        // Picasso loads the image asynchronously, scaled to 300 by 300 pixels and center-cropped
        // to fill that box.
        Picasso.with(this)
                .load(shareImageUrl)
                .resize(300, 300)
                .centerCrop()
                .into(imageView);

        // Prefills the editable text; share later reads whatever the user leaves here.
        editText.setText(shareContent);

    }

    @Override
    protected PresenterBase getPresenter() {
        return null;
    }

    @Override
    protected void resumePresenter() {

    }

    private void share() {
        // sinaService is assigned here, so it stays null until the first share; onActivityResult
        // checks for that.
        sinaService = UMUtil.getUMShareService(this);

        // 设置新浪SSO handler
        sinaService.getConfig().setSsoHandler(new SinaSsoHandler());
        // Content is taken from the edit field at share time, not from shareContent.
        sinaService.setShareContent(editText.getText().toString());
        sinaService.setShareMedia(new UMImage(this, shareImageUrl));

        // One listener serves both the direct path and the path after authorization.
        final SocializeListeners.SnsPostListener snsPostListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
                Toast.makeText(SinaShareActivity.this, "分享开始", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
                // A code of 200 counts as success and any other code shows failure; the activity
                // finishes in both cases.
                if (eCode == 200) {
                    Toast.makeText(SinaShareActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SinaShareActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        };

        // Without stored authorization, the OAuth step runs first and the post is made only from
        // its onComplete.
        if (OauthHelper.isAuthenticated(this, SHARE_MEDIA.SINA)) {
            sinaService.directShare(this, SHARE_MEDIA.SINA, snsPostListener);
        } else {
            sinaService.doOauthVerify(this, SHARE_MEDIA.SINA, new SocializeListeners.UMAuthListener() {
                @Override
                public void onStart(SHARE_MEDIA share_media) {
                    Toast.makeText(SinaShareActivity.this, "授权开始", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(SocializeException e, SHARE_MEDIA share_media) {
                    Toast.makeText(SinaShareActivity.this, "授权错误", Toast.LENGTH_SHORT).show();
                    finish();
                }

                @Override
                public void onComplete(Bundle value, SHARE_MEDIA platform) {
                    Toast.makeText(SinaShareActivity.this, "授权完成", Toast.LENGTH_SHORT).show();

                    sinaService.directShare(SinaShareActivity.this, SHARE_MEDIA.SINA, snsPostListener);
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {
                    Toast.makeText(SinaShareActivity.this, "授权取消", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });

        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_sina, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {

            // Only the ok item is handled; other items return false and fall through to default
            // handling.
            case R.id.ok:
                share();
                break;
            default:
                handled = false;
        }
        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (sinaService != null) {
            // Looks up the SSO handler registered for this request code and passes the result to
            // it, which completes the OAuth flow started in share.
            UMSsoHandler ssoHandler = sinaService.getConfig().getSsoHandler(requestCode);
            if (ssoHandler != null) {
                ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            }
        }
    }
}
