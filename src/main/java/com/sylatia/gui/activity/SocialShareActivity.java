/*
 * Shows a share panel over a blurred snapshot of the calling screen and turns each button tap into
 * a WeChat, Moments, Weibo, browser or clipboard share. Callers build the launch Intent with
 * getIntent, which blurs the caller's window into PNG bytes and stores the share type and the
 * shared object as JSON. initializeView decodes that background, reads the type and JSON, and
 * attaches one listener to all five buttons. On a tap the listener parses the JSON into the model
 * for the type and picks the title, text, link and image. Article, collection, thing and review
 * shares go through dispatchShare, which logs a share event before starting the target, while app
 * shares read a Configuration's app-share section directly without logging.
 */
package com.sylatia.gui.activity;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sylatia.R;
import com.sylatia.model.business.Article;
import com.sylatia.model.business.Collection;
import com.sylatia.model.business.Configuration;
import com.sylatia.model.business.Reviews;
import com.sylatia.model.business.Thing;
import com.sylatia.presenter.PresenterBase;
import com.sylatia.tools.BlurBuilder;
import com.sylatia.tools.FabricEvent;
import com.sylatia.tools.UMShare;
import com.sylatia.util.GsonUtil;
import com.sylatia.util.L;
import com.sylatia.util.TShow;

import java.io.ByteArrayOutputStream;

/**分享活动
        */

public class SocialShareActivity extends ActivityBase {

    /**
     * Set on every tap before the share starts, then handed to SinaShareActivity as its last
     * argument; being static, it is one value for all instances.
     */
    public static String shareTypeStr;

    /**
     * One of the SHARE_* codes read from the launch Intent; 0 means the extra was absent.
     */
    private int shareType;
    /**
     * The shared object as JSON; it is parsed again on every tap rather than kept as an object.
     */
    private String shareJsonString;
    /**
     * Suffix string resource loaded in initializeView and appended directly after the link in
     * Weibo text.
     */
    private String weiboEndText;

    private View weboButton,wechatButton,momentButton,browserOpenButton,copyLinkButton;

    /**
     * Branches first on the share type and then on the tapped view id, so the same five buttons
     * build different content per type.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (shareType){
                case SHARE_APP:
                    shareTypeStr = "app";
                    // For app shares each target has its own title, text, link and image; browser
                    // and copy reuse the WeChat session link.
                    Configuration configuration = GsonUtil.getGsonObject().fromJson(shareJsonString,Configuration.class);
                    switch (v.getId()){
                        case R.id.button_share_moment:
                            // Moments gets two spaces as its content instead of a text from the
                            // configuration.
                            shareMoment(configuration.getAppShare().getWechatTimeline().getTitle(),
                                    "  ",
                                    configuration.getAppShare().getWechatTimeline().getLink(),
                                    configuration.getAppShare().getWechatTimeline().getImageUrl());
                            break;
                        case R.id.button_share_wechat:
                            shareWechat(configuration.getAppShare().getWechatSession().getTitle(),
                                    configuration.getAppShare().getWechatSession().getText(),
                                    configuration.getAppShare().getWechatSession().getLink(),
                                    configuration.getAppShare().getWechatSession().getImageUrl());
                            break;
                        case R.id.button_share_webo:
                            startActivity(SinaShareActivity.getIntent(SocialShareActivity.this,
                                    configuration.getAppShare().getWeibo().getImageUrl(),
                                    configuration.getAppShare().getWeibo().getText(),
                                    shareTypeStr));
                            break;
                        case R.id.button_share_browser:
                            openWithBrowser(configuration.getAppShare().getWechatSession().getLink());
                            break;
                        case R.id.button_share_link:
                            copyText(configuration.getAppShare().getWechatSession().getLink());
                            break;
                    }
                    break;
                case SHARE_WIKI:

                    break;
                case SHARE_ARTICLE:
                    shareTypeStr = "article";
                    Article article = GsonUtil.getGsonObject().fromJson(shareJsonString,Article.class);
                    // Articles use their title both as the logged event title and as the share
                    // title, with the excerpt as content.
                    dispatchShare(v.getId(),
                            FabricEvent.TargetType.Article.name(),
                            article.getTitle(),
                            String.valueOf(article.getId()),
                            article.getTitle(),
                            article.getExcerpt(),
                            article.getArticleLink().getShare(),
                            article.getFeaturedImageUrl());

                    break;
                case SHARE_COLLECTION:
                    shareTypeStr = "collection";
                    Collection collection = GsonUtil.getGsonObject().fromJson(shareJsonString,Collection.class);
                    dispatchShare(v.getId(),
                            FabricEvent.TargetType.Collection.name(),
                            collection.getTitle(),
                            String.valueOf(collection.getId()),

                            collection.getTitle(),
                            collection.getSubtitle(),
                            collection.getLinks().getShare(),
                            collection.getFeaturedImageUrl());
                    break;
                case SHARE_THING:
                    shareTypeStr = "thing";
                    Thing thing = GsonUtil.getGsonObject().fromJson(shareJsonString,Thing.class);
                    String content = thing.getExcerpt();
                    // A null or empty excerpt is replaced by a fixed address text so the share
                    // always carries some content.
                    if (TextUtils.isEmpty(content)) content = "www.shopping-list.example";
                    // Things log their short name as the event title but share under their full
                    // name.
                    dispatchShare(v.getId(),
                            FabricEvent.TargetType.Thing.name(),
                            thing.getName(),
                            String.valueOf(thing.getId()),
                            thing.getFullName(),
                            content,
                            thing.getLinks().getShare(),
                            thing.getFeaturedImageUrl());

                    break;
                case SHARE_REVIEW:
                    shareTypeStr = "review";
                    Reviews review = GsonUtil.getGsonObject().fromJson(shareJsonString,Reviews.class);

                    // Reviews log an empty event title, share a fixed promotional title and line
                    // of text, and take the image from the reviewed thing.
                    dispatchShare(v.getId(),
                            FabricEvent.TargetType.Review.name(),
                            "",
                            String.valueOf(review.getId()),
                            "这个点评超级赞，不妨你也来看看！",
                            "客观了解，理性购买，少不了商品点评。",
                            review.getLinks().getShare(),
                            review.getThing().getFeaturedImageUrl());
                    break;
            }
        }
    };

    /**
     * Logs the share through FabricEvent with the target's method name, content type, id and event
     * title, then starts the share; ids other than the five buttons do neither.
     */
    private void dispatchShare(int viewId,String eventType,String eventTitle,String eventId,
                               String shareTitle,String shareContent,String shareLink,String shareImage){
        switch (viewId){
            case R.id.button_share_moment:
                FabricEvent.logShareAction(FabricEvent.ShareMethod.WechatTimeline.name(),
                        eventType,eventId,eventTitle);
                shareMoment(shareTitle, shareContent, shareLink, shareImage);
                break;
            case R.id.button_share_wechat:
                FabricEvent.logShareAction(FabricEvent.ShareMethod.WechatSession.name(),
                        eventType,eventId,eventTitle);
                shareWechat(shareTitle,shareContent,shareLink,shareImage);
                break;
            case R.id.button_share_webo:
                FabricEvent.logShareAction(FabricEvent.ShareMethod.SinaWeibo.name(),
                        eventType,eventId,eventTitle);
                // Weibo text is the title (or a fixed review phrase), a space, the link and the
                // suffix, e.g. title "Foo" and link "L" give "Foo L" followed by the suffix.
                startActivity(SinaShareActivity.getIntent(SocialShareActivity.this,
                        shareImage,
                        ((shareType == SHARE_REVIEW)?"这个点评超级赞，不妨你也来看看！点击查看点评详情：":shareTitle)+" "+shareLink+weiboEndText,
                        shareTypeStr));
                break;
            case R.id.button_share_browser:
                FabricEvent.logShareAction(FabricEvent.ShareMethod.Browser.name(),
                        eventType,eventId,eventTitle);
                openWithBrowser(shareLink);
                break;
            case R.id.button_share_link:
                FabricEvent.logShareAction(FabricEvent.ShareMethod.Copy.name(),
                        eventType,eventId,eventTitle);
                copyText(shareLink);
                break;

        }
    }

    /**
     * Hands the link to whichever app handles an ACTION_VIEW of that URI.
     */
    private void openWithBrowser(String shareLink) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(shareLink));
        startActivity(intent);
    }

    /**
     * Uses the text-only setText of android.content.ClipboardManager, then shows a short toast
     * confirming the copy.
     */
    private void copyText(CharSequence text){
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(text);
        TShow.shortTime(getApplicationContext(), "复制成功");
    }

    /**
     * Extra keys written by getIntent and read back in initializeView.
     */
    public static final String TAG_SHARE_TYPE = "tag_share_type";
    public static final String TAG_SHARE_OBJ = "tag_share_object";
    public static final String TAG_BITMAP_BACKGROUND = "tab_background";

    /**
     * Share type codes stored under TAG_SHARE_TYPE; 0 is left unused so a missing extra can be
     * told apart.
     */
    public static final int SHARE_APP = 1;
    public static final int SHARE_ARTICLE = 2;
    public static final int SHARE_THING = 3;
    public static final int SHARE_WIKI = 4;
    public static final int SHARE_COLLECTION = 5;
    public static final int SHARE_REVIEW = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the fade applies to this screen's opening transition.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_social_share;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        View background = findViewById(R.id.linearLayout_share);
        // The background is only replaced when the caller supplied snapshot bytes; the same byte
        // array is read twice, once for data and once for its length.
        if (getIntent().hasExtra(TAG_BITMAP_BACKGROUND)){
            Bitmap b = BitmapFactory.decodeByteArray(getIntent().getByteArrayExtra(TAG_BITMAP_BACKGROUND),
                    0, getIntent().getByteArrayExtra(TAG_BITMAP_BACKGROUND).length);
            // setBackground exists from API 16; older devices need setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= 16)
                background.setBackground(new BitmapDrawable(getResources(),b));
            else
                background.setBackgroundDrawable(new BitmapDrawable(getResources(),b));
        }

        // Tapping the area around the buttons closes the panel.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        weiboEndText = getString(R.string.text_share_weibo_suffix);
        // A missing type (0) or missing JSON calls finish.
        shareType = getIntent().getIntExtra(TAG_SHARE_TYPE,0);
        if (shareType == 0) finish();
        shareJsonString = getIntent().getStringExtra(TAG_SHARE_OBJ);
        if (shareJsonString == null) finish();
        weboButton = findViewById(R.id.button_share_webo);
        wechatButton = findViewById(R.id.button_share_wechat);
        momentButton = findViewById(R.id.button_share_moment);
        browserOpenButton = findViewById(R.id.button_share_browser);
        copyLinkButton = findViewById(R.id.button_share_link);

        L.d("Share",shareType + " " + shareJsonString);

        weboButton.setOnClickListener(onClickListener);
        wechatButton.setOnClickListener(onClickListener);
        momentButton.setOnClickListener(onClickListener);
        browserOpenButton.setOnClickListener(onClickListener);
        copyLinkButton.setOnClickListener(onClickListener);
    }


    /**
     * Must be called while the caller's window is laid out, since it captures and blurs the root
     * view; PNG is lossless, so the quality value 50 has no effect on the bytes.
     */
    public static Intent getIntent(Activity activity,final int shareType,Object shareObj){
        Intent intent = new Intent(activity,SocialShareActivity.class);
        View content = activity.getWindow().getDecorView().getRootView();
        Bitmap image = BlurBuilder.blur(content);
        ByteArrayOutputStream bs = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.PNG, 50, bs);
        intent.putExtra(TAG_BITMAP_BACKGROUND,bs.toByteArray());

        intent.putExtra(TAG_SHARE_TYPE, shareType);
        // Serialized with the same Gson instance the listener uses to parse it, so the model
        // classes must round-trip through Gson.
        intent.putExtra(TAG_SHARE_OBJ, GsonUtil.getGsonObject().toJson(shareObj));
        return intent;
    }

    /**
     * No presenter backs this screen, so there is nothing to resume.
     */
    @Override
    protected PresenterBase getPresenter() {
        return null;
    }

    @Override
    protected void resumePresenter() {

    }

    /**
     * Thin wrapper passing this activity to UMShare's WeChat session share.
     */
    private void shareWechat(String title,String content,String targetURL,String imageUrl){
        UMShare.shareWechat(SocialShareActivity.this,title,content,targetURL,imageUrl);
    }

    /**
     * Thin wrapper passing this activity to UMShare's Moments share.
     */
    private void shareMoment(String title,String content,String targetURL,String imageUrl){
        UMShare.shareMoments(SocialShareActivity.this,title,content,targetURL,imageUrl);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The fade is set after super.finish so it applies to the closing transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
