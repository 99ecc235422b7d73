/*
 * Shows a bottom sheet for sharing an app entry that arrives in the launch intent. startAppShare
 * puts the AppEntity and a status bar colour into the intent, and onCreate reads them back.
 * onCreate then sizes a transparent area from the list's layout, plays the enter animations, fills
 * the list with SMS and Sina entries, and appends system share targets later. Item clicks go to an
 * SMS composer, a Umeng share (with Sina OAuth first when needed), or an ACTION_SEND to a chosen
 * component. The overridden finish plays the exit animations once, then closes through
 * forceFinish.
 */
package com.lanveno.market.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lanveno.market.R;
import com.lanveno.market.adapter.AppShareAdapter;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.entity.Models;
import com.lanveno.market.entity.ShareEntity;
import com.lanveno.market.entity.SharePlatformEntity;
import com.lanveno.market.factory.AppFactory;
import com.lanveno.market.umeng.UmengUtil;
import com.lanveno.market.util.CustomDialog;
import com.lanveno.market.util.DialogFactory;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.threads.Executable;
import com.lanveno.market.view.ExtendRelativeLayoutDrawer;
import com.melsarel.base.utils.component.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class ShareActivity extends AbstractActivity {
    private AppShareAdapter mAdapter;
    /**
     * Position of the last clicked item. mOAuthListener.onComplete reads it to find which entry to
     * share once authorisation ends, because that callback only receives the SHARE_MEDIA.
     */
    private int indexOfPlatform;

    public static final String Extra_app_info = "Extra_app_info";

    private AppEntity mAppInfo;
    private CustomDialog loadingDialog;
    /**
     * Does nothing when app is null. onCreate still checks the extra, which it reads back with
     * getSerializableExtra.
     */
    public static void startAppShare(Context context, AppEntity app, int statusColor) {
        if (app != null) {
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra(Extra_app_info, app);
            intent.putExtra("statusColor", statusColor);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        // Falls back to colour 0 when the caller did not supply statusColor.
        setStatusBarBackground(getIntent().getIntExtra("statusColor", 0));
        mAppInfo = (AppEntity) getIntent().getSerializableExtra(Extra_app_info);
        // Tapping the dimmed background goes through the overridden finish, so the exit animation
        // plays.
        findViewById(R.id.bg_anim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Without an entity the sheet closes at once with no animation, and initPlatform is
        // skipped because it dereferences mAppInfo.
        if (mAppInfo == null) {
            forceFinish();
        } else {
            ((ExtendRelativeLayoutDrawer)findViewById(R.id.app_info_drawer)).setDrawerViewId(R.id.trans_area);
            // This listener fires on every global layout until the list has a child to measure.
            // Only then does it unregister itself, size the transparent area and start the enter
            // animations.
            getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ListView view = (ListView)findViewById(R.id.share_platform);
                    ExtendRelativeLayoutDrawer drawer = (ExtendRelativeLayoutDrawer)findViewById(R.id.app_info_drawer);
                    // lastView is null while the list has no laid-out rows, so the listener stays
                    // registered and tries again on the next layout pass.
                    View lastView = view.getChildAt(view.getChildCount() - 1);
                    // removeOnGlobalLayoutListener only exists from API 16, and older versions use
                    // the deprecated name; the NewApi suppression on the class covers this branch.
                    if (lastView != null) {
                        // remove listener
                        if(Build.VERSION.SDK_INT >= 16){
                            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }else{
                            getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        // Free space below the last row becomes the height of trans_area. Example:
                        // drawer height 1200, list top 300 and last row bottom 600 give 1200 - 900
                        // = 300 px.
                        int offsetTop = drawer.getHeight() - (lastView.getBottom() + view.getTop());
                        final View transArea = findViewById(R.id.trans_area);
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)transArea.getLayoutParams();
                        lp.height = offsetTop;
                        transArea.setLayoutParams(lp);
                        // The animations start only after the height is set, so the drawer slides
                        // in at its final layout.
                        findViewById(R.id.bg_anim).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                        drawer.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_fling_in));
                        transArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                View view = findViewById(R.id.trans_area);
                                // remove listener
                                if(Build.VERSION.SDK_INT >= 16){
                                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }else{
                                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                }
                                ExtendRelativeLayoutDrawer drawer = (ExtendRelativeLayoutDrawer)findViewById(R.id.app_info_drawer);
                                drawer.onDrawerViewSizeChanged();
                            }
                        });
                    }
                }
            });
            // Fills the adapter right away. That produces the rows the layout listener above waits
            // for.
            initPlatform();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Umeng needs these results forwarded to finish the OAuth and share flows started from
        // this activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens the SMS composer with the body filled in and no recipient. finish then starts the exit
     * animation while the composer opens.
     */
    private void sendSMS(ShareEntity shareEntity) {
        Uri smsToUri = Uri.parse("sms:");
        Intent mIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        String smsBody = shareEntity.getContent();
        mIntent.putExtra("sms_body", smsBody);
        startActivity(mIntent);
        finish();
    }

    private void initPlatform() {
        ListView lv = (ListView) findViewById(R.id.share_platform);
        mAdapter = new AppShareAdapter();
        lv.setAdapter(mAdapter);


        // Both arrays are indexed by the loop counter: 0 is SMS, 1 is Sina Weibo, 2 is WeChat.
        String platformName[] = {getString(R.string.platform_sms),getString(R.string.platform_sina_weibo),getString(R.string.platform_weixin)};
        int[] platformIcon = {R.drawable.share_platform_sms, R.drawable.share_platform_sina_weibo, R.drawable.share_platform_weixin};

        List<SharePlatformEntity> platforms = new ArrayList<SharePlatformEntity>();
        UMShareAPI umapi =  UMShareAPI.get(this);
        // The counter takes the values 0 and 1. When Models.isEBEN() is true, the SMS entry is
        // skipped and the list starts with Sina.
        for (int i = 0; i < 2; i++) {
            if (i == 0 && Models.isEBEN()) {
                continue;
            }
            SharePlatformEntity platform = new SharePlatformEntity();
            platform.setPlatformIconRes(platformIcon[i]);
            platform.setPlatformName(platformName[i]);

            ShareEntity se = new ShareEntity();
            se.setUrl(mAppInfo.getDownloadPath());
            se.setTitle(getString(R.string.share_title));
            // default_share_content is formatted with the app name, and each branch below appends
            // a link.
            se.setContent(getString(R.string.default_share_content,mAppInfo.getAppName()));
            UMImage image = new UMImage(this, mAppInfo.getIconUrl());
            se.setWebSiteIcon(image);
            if(i == 0){
                se.setPlatform(SHARE_MEDIA.SMS);
                se.setContent(se.getContent() + " " + mAppInfo.getDownloadPath());
            } else if(i == 1){
                se.setPlatform(SHARE_MEDIA.SINA);
                // The Sina entry drops the icon image and keeps the download path inside its text.
                se.setWebSiteIcon(null);
                se.setContent(se.getContent() + " " + mAppInfo.getDownloadPath());
            }else if(i == 2){
                se.setPlatform(SHARE_MEDIA.WEIXIN);
                se.setContent(se.getContent() + " " + getString(R.string.share_download_address,se.getUrl()));
                se.setUrl("");
                if(!umapi.isInstall(this, SHARE_MEDIA.WEIXIN)){
                    continue;
                }
            }
            platform.setShareEntity(se);

            platforms.add(platform);
        }
        mAdapter.setData(platforms);

        lv.setOnItemClickListener(mItemClick);

        // System targets are added to the adapter after these entries, so they appear below them.
        loadSystemSharePlatform();
    }

    private AdapterView.OnItemClickListener mItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {
            SharePlatformEntity platform = (SharePlatformEntity) mAdapter.getItem(index);
            ShareEntity shareEntity = platform.getShareEntity();
            indexOfPlatform = index;
            // Positions 0 to 2 share through the entry's SHARE_MEDIA. Later positions come from
            // the system list and are launched by package and component.
            if(index >= 0 && index <= 2){
                SHARE_MEDIA media = platform.getShareEntity().getPlatform();
                // The waiting dialog shown here is dismissed in onStop once the SMS composer
                // covers this activity.
                if(index == 0 && !Models.isEBEN()){
                    loadingDialog = DialogFactory.showWaitingDialog(ShareActivity.this,getString(R.string.sharing));

                    sendSMS(shareEntity);
                }else{
                    // For an unauthorised Sina entry, OAuth starts and the click ends here.
                    // mOAuthListener.onComplete resumes the share using indexOfPlatform.
                    if(checkNeedOAuth(media)){
                        UMShareAPI.get(ShareActivity.this).doOauthVerify(ShareActivity.this, media, mOAuthListener);
                        return;
                    }

                    shareEntity.share(ShareActivity.this,mShareListener);
                }
            }else{
                String packageName = platform.getPackageName();
                String componentName = platform.getComponentName();
                // The explicit component skips the system chooser. EXTRA_TEXT carries only the
                // download URL, and the title is the component name set in
                // loadSystemSharePlatform.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setComponent(new ComponentName(packageName, componentName));
                intent.setType("text/plain");
                if(!TextUtils.isEmpty(shareEntity.getTitle())){
                    intent.putExtra(Intent.EXTRA_SUBJECT, shareEntity.getTitle());
                    intent.putExtra(Intent.EXTRA_TITLE, shareEntity.getTitle());
                }
                intent.putExtra(Intent.EXTRA_TEXT, shareEntity.getUrl());

                startActivity(intent);
                finish();
            }
        }
    };
    private UMShareListener mShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // update share count
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs on a separate thread and reports only for a stored user id above 0.
                    // finish is posted to the UI thread on its own, so the sheet can close before
                    // the report returns.
                    int userId = MarketSharePrefs.getUserId(ShareActivity.this.getApplicationContext());
                    if (userId > 0) {
                        new AppFactory(ShareActivity.this).reportShare(mAppInfo.getAppId(), userId);
                    }
                }
            }).start();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    finish();
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // After an error the sheet stays open, so the user can pick another target.
            ToastUtil.ToastLengthShort(ShareActivity.this,getString(R.string.share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            // Callbacks may arrive off the UI thread, so finish is posted through runOnUiThread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    finish();
                }
            });

        }
    };
     UMAuthListener mOAuthListener = new UMAuthListener() {
        // Auth errors and cancellations do nothing, so the sheet stays open after a failed or
        // abandoned login.
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            //授权产生错误的回调
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            //授权完成的回调
            SharePlatformEntity platformEntity = (SharePlatformEntity) mAdapter.getItem(indexOfPlatform);
            // The entry is looked up by the position the click handler saved, then shared with the
            // same listener as a direct share.
            ShareEntity shareEntity = platformEntity.getShareEntity();
            shareEntity.share(ShareActivity.this,mShareListener);
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            //授权取消的回调
        }
    };

    /**
     * onRun builds the list of system share targets, and postResult appends it to the adapter
     * unless it is null. SMS and Weibo packages are left out because they already have their own
     * entries.
     */
    private void loadSystemSharePlatform() {
        new Executable<List<SharePlatformEntity>>() {
            @Override
            public void postResult(List<SharePlatformEntity> data) {
                if (data != null) {
                    mAdapter.addData(data);
                }
            }

            @Override
            public List<SharePlatformEntity> onRun(Object... params) {
                List<SharePlatformEntity> systems = UmengUtil.getSystemShareAppList(ShareActivity.this.getApplicationContext());
                List<SharePlatformEntity> result = null;
                if(systems != null){
                    result = new ArrayList<SharePlatformEntity>();

                    for (int i = 0; i < systems.size(); i++) {
                        SharePlatformEntity platform = systems.get(i);
                        if ("com.android.mms".equals(platform.getPackageName())
                                || "com.sina.weibo".equals(platform.getPackageName())) {
                            continue;
                        }

                        ShareEntity se = new ShareEntity();
                        // The component name becomes the title that the click handler puts into
                        // EXTRA_SUBJECT and EXTRA_TITLE.
                        se.setTitle(platform.getComponentName());
                        se.setUrl(mAppInfo.getDownloadPath());
                        platform.setShareEntity(se);

                        // The ACTION_SEND path in the click handler reads only the title and URL,
                        // not this content.
                        se.setContent(ShareActivity.this.getString(R.string.default_share_content));
                        result.add(platform);
                    }
                }
                return result;
            }
        }.start(null);
    }

    @Override
    public void finish() {
        // The flag makes repeated calls (a background tap during the animation, or share
        // callbacks) start the exit animation only once. The real finish happens in
        // onAnimationEnd.
        if (!mAlreadFinish) {
            mAlreadFinish = true;
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_fling_out);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hiding both views stops them from showing at their resting position between
                    // the animation's end and the actual close.
                    findViewById(R.id.bg_anim).setVisibility(View.GONE);
                    findViewById(R.id.app_info_drawer).setVisibility(View.GONE);
                    forceFinish();
                }
            });
            findViewById(R.id.bg_anim).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
            findViewById(R.id.app_info_drawer).startAnimation(animation);
        }
    }

    /**
     * Returns true only for Sina when Umeng reports no authorisation yet. Every other platform
     * shares directly.
     */
    private boolean checkNeedOAuth(SHARE_MEDIA platform){
        UMShareAPI mShareAPI = UMShareAPI.get(this);

        if(SHARE_MEDIA.SINA == platform && ! mShareAPI.isAuthorize(this,platform)){
            return true;
        }
        return false;
    }
    

    private boolean mAlreadFinish;
    private void forceFinish() {
        // Calls the superclass finish, which closes at once without the overridden exit animation.
        super.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // loadingDialog is only created on the SMS path, so it is null unless that path ran.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
    }
}
