/*
 * Shows one app's details in a drawer that slides up over a dimmed background. It binds an
 * AppEntity passed in the launching Intent, then refreshes it from the server on a background
 * Executable. onCreate wires header and comment/description controllers, the drawer, click and
 * fling handling, a login listener and an error receiver, then calls obtainAppInfo, which binds
 * the passed entity and starts requestAppInfo. Server error codes become ACTION_APP_INFO_ERROR
 * broadcasts that mOfflineReceiver turns into a toast and a close. Favorite toggles go through
 * reportFavorite, which updates the server and the local AppFavoriteDao and broadcasts
 * ACTION_COLLECT_FAVORITE.
 */
package com.lanveno.market.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.lanveno.market.R;
import com.lanveno.market.control.AppInfoCommentDescControl;
import com.lanveno.market.control.AppInfoHeaderContol;
import com.lanveno.market.control.ReportControl;
import com.lanveno.market.control.TipController;
import com.lanveno.market.dao.AppFavoriteDao;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.factory.AppFactory;
import com.lanveno.market.factory.CollectionFactory;
import com.lanveno.market.factory.LoginFactory;
import com.lanveno.market.interfaces.LoginListener;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.threads.Executable;
import com.lanveno.market.view.ExtendRelativeLayoutDrawer;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.ScreenUtil;
import com.melsarel.base.utils.component.ToastUtil;
import com.melsarel.base.utils.httputil.RetStatus;

import java.util.Map;

/**
 * Status and navigation bar colour helpers such as getStatusBarBackgrounColor and
 * setStatusBarBackground are not declared here, so they come from AbstractActivity.
 */
public class AppInfoActivity extends AbstractActivity {
    /**
     * Intent extra keys for start(); Extra_app_info carries the AppEntity as a Serializable, which
     * obtainAppInfo reads back with getSerializableExtra.
     */
    public final static String Extra_app_info               = "Extra_app_info";
    public final static String Extra_status_color           = "Extra_status_color";
    public final static String Extra_navigator_color        = "Extra_navigator_color";
    public final static String Extra_is_favorite            = "Extra_is_favorite";
    public final static String Extra_collect_favorite_app   = "Extra_collect_favorite_app_id";
    /**
     * Broadcast action used for server error results. ACTION_APP_OFFLINE_EXTRA and
     * ACTION_APP_ERROR_CODE below are extra keys for it (app id and error code), despite their
     * prefix.
     */
    public final static String ACTION_APP_INFO_ERROR        = "com.lanveno.market.action.APP_INFO_COLLECT_ERROR";
    public final static String ACTION_APP_OFFLINE_EXTRA     = "ACTION_APP_OFFLINE_EXTRA";
    public final static String ACTION_APP_ERROR_CODE        = "ACTION_APP_ERROR_CODE";
    /**
     * Sent after a favorite change succeeds, carrying the entity under Extra_collect_favorite_app
     * and the new state under Extra_is_favorite.
     */
    public final static String ACTION_COLLECT_FAVORITE      = "com.lanveno.market.action.APP_INFO_COLLECT_FAVORITE";

    /**
     * Extra key for the provider type; both start() and obtainAppInfo fall back to 1 when it is
     * absent.
     */
    public final static String PROVIDER_TYPE                = "provider_type";

    private AppInfoHeaderContol mHeaderControl;
    private AppEntity mAppInfo;
    private AppInfoCommentDescControl mCommentDescControl;
    /**
     * Set on the first finish() call, so later calls don't restart the exit animation.
     */
    private boolean mAlreadFinish;
    /**
     * A negative value means nobody is logged in: the favorite click checks for < 0, and onLogout
     * stores -1.
     */
    private int mUserId;
    private ExtendRelativeLayoutDrawer mDrawer;
    /**
     * Holds the app info request so onDestroy can cancel it.
     */
    private Executable<Object> mExecutable;
    private Executable<Map<String, Object>> mExecutableFavorite;
    private TipController mTipControl;
    /**
     * True while an app info request is in flight; requestAppInfo does nothing while it is set,
     * and postResult clears it.
     */
    private boolean mRunningRequest;
    private GestureDetector mGesture;
    /**
     * Blocks repeated favorite taps until the previous report's postResult has run.
     */
    private boolean mDoingFavorite;

    /**
     * Registered in onCreate and unregistered in both forceFinish and onDestroy; it reacts only to
     * errors for the app shown here.
     */
    private BroadcastReceiver mOfflineReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(ACTION_APP_INFO_ERROR.equals(intent.getAction())){
                int appId = intent.getIntExtra(ACTION_APP_OFFLINE_EXTRA, -1);

                // Broadcasts about another app, or without an app id (read as -1), are ignored.
                if(mAppInfo == null || mAppInfo.getAppId() != appId){
                    return;
                }

                // A broadcast without an error code reads 0 and matches neither branch, so the
                // page stays open; the ones sent from reportFavorite carry no code.
                int code = intent.getIntExtra(ACTION_APP_ERROR_CODE, 0);

                // Code 63 shows the app_off_line_tip toast and 62 shows app_no_exist_tip; both
                // then close through the animated finish().
                if(code == 63){

                    ToastUtil.ToastLengthShort(context, context.getString(R.string.app_off_line_tip));
                    AppInfoActivity.this.finish();

                }else if(code == 62){

                    ToastUtil.ToastLengthShort(context, context.getString(R.string.app_no_exist_tip));
                    AppInfoActivity.this.finish();

                }
            }
        }
    };

    /**
     * After login or logout it refreshes mUserId and rebinds the header, so the shown state
     * follows the current user.
     */
    private LoginListener mLoginListener = new LoginListener() {
        @Override
        public void onLoginComplete(boolean isSucess, int code,
                String message) {
            if(isSucess){
                // The new user id is read back from the shared preferences rather than from the
                // callback arguments.
                mUserId = MarketSharePrefs.getUserId(getApplicationContext());

                if(mHeaderControl != null && mAppInfo != null){
                    mHeaderControl.bindInfo(mAppInfo);
                }
            }
        }

        @Override
        public void onLogout(int oldUserId) {
            mUserId = -1;

            if(mHeaderControl != null && mAppInfo != null){
                mHeaderControl.bindInfo(mAppInfo);
            }
        }
    };

    /**
     * One listener serves the favorite, share, dimmed background and collapse tip views.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.bg_anim:
                finish();
                break;
            case R.id.app_favorite:
                // The network check runs before the login check, so an offline user gets the
                // network toast and is not sent to login.
                if(!NetWorkUtil.isNetworkAvailable(v.getContext())){
                    ToastUtil.ToastLengthLong(v.getContext(), v.getContext().getString(R.string.check_network));
                    return;
                }

                if(mUserId < 0){
                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                    intent.putExtra("type", "pct");
                    v.getContext().startActivity(intent);
                    return;
                }

                // Toggles the current state: a stored app is removed, any other app is added.
                // reportFavorite flips the entity's flag only after the server succeeds.
                reportFavorite(mAppInfo, mUserId, !mAppInfo.issStore());
                break;
            case R.id.app_share:
                // The share page gets the dark version of a matching translucent status bar
                // colour, otherwise transparent. Example: a status bar set to
                // app_recommend_status_bar_color_translu gives the share page
                // app_recommend_status_bar_color_dark.
                int statusBarBgColor = Color.TRANSPARENT;

                if(getStatusBarBackgrounColor() == getResources().getColor(R.color.app_recommend_status_bar_color_translu)){
                    statusBarBgColor = getResources().getColor(R.color.app_recommend_status_bar_color_dark);
                }else if(getStatusBarBackgrounColor() == getResources().getColor(R.color.app_ranking_status_bar_color_translu)){
                    statusBarBgColor = getResources().getColor(R.color.app_ranking_status_bar_color_dark);
                }else if(getStatusBarBackgrounColor() == getResources().getColor(R.color.app_ranking_status_bar_color_translu)){
                    statusBarBgColor = getResources().getColor(R.color.app_ranking_status_bar_color_dark);
                }

                ShareActivity.startAppShare(v.getContext(), mAppInfo, statusBarBgColor);
                break;
            case R.id.collapse_tip:
                // Only acts while the tip is fully opaque; a tip that is fading or faded out
                // ignores taps.
                if(v.getAlpha() == 1.0f){
                    mDrawer.offsetDrawerByPercent(100f);
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Colour 0 means "not set" in the overloads below, so this form leaves the bar colours to the
     * page's defaults and uses provider type 1.
     */
    public static void start(Context context, AppEntity appInfo){
        start(context, appInfo, 0, 0);
    }

    public static void start(Context context, AppEntity appInfo, int statusBarColor, int navigatorBarColor){
        start(context, appInfo, statusBarColor, navigatorBarColor, 1);
    }

    /**
     * A null appInfo starts nothing. Colours equal to 0 are left out of the Intent, so onCreate
     * applies only the ones that were given.
     */
    public static void start(Context context, AppEntity appInfo, int statusBarColor, int navigatorBarColor, int type){
        if(appInfo != null){
            Intent intent = new Intent(context, AppInfoActivity.class);
            intent.putExtra(Extra_app_info, appInfo);
            intent.putExtra(PROVIDER_TYPE, type);
            if(statusBarColor != 0){
                intent.putExtra(Extra_status_color, statusBarColor);
            }
            if(navigatorBarColor != 0){
                intent.putExtra(Extra_navigator_color, navigatorBarColor);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // ADJUST_RESIZE shrinks the window when the keyboard shows, and STATE_HIDDEN keeps the
        // keyboard closed on entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.app_info_layout);
        // The user id is read before obtainAppInfo, which uses it in fixFavoriteState.
        mUserId = MarketSharePrefs.getUserId(this);
        mHeaderControl = new AppInfoHeaderContol(this, (ViewGroup)findViewById(R.id.app_header));
        mCommentDescControl = new AppInfoCommentDescControl(this, (ViewGroup)findViewById(R.id.comment_desc_lay), (ViewGroup)findViewById(R.id.comment_input_lay));
        mDrawer = (ExtendRelativeLayoutDrawer)findViewById(R.id.app_info_drawer);
        // The header view is the drawer's draggable part, and auto snap is enabled.
        mDrawer.anchorParentBound(true);
        mDrawer.setDrawerViewId(R.id.app_header);
        mDrawer.enableAutoSnap(true);

        mHeaderControl.attachToDrawer(mDrawer);
        mHeaderControl.registerBroadcastReceiver(this);

        findViewById(R.id.app_favorite).setOnClickListener(mClickListener);
        findViewById(R.id.app_share).setOnClickListener(mClickListener);
        findViewById(R.id.bg_anim).setOnClickListener(mClickListener);

        findViewById(R.id.collapse_tip).setOnClickListener(mClickListener);

        // Sizing waits for the first layout pass. The listener removes itself on its first call,
        // using the method name that matches the API level, so it runs only once.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if(Build.VERSION.SDK_INT >= 16){
                    getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else{
                    getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // the transparent area above the drawer takes a configured share of the screen height
                int height = ScreenUtil.getScreenHeight(getApplicationContext());
                final View transArea = findViewById(R.id.trans_area);
                RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) transArea
                        .getLayoutParams();
                // Fallback divisor if the string resource is not a float. Example: a 1920 px
                // screen with divisor 4 gives a 480 px transparent area; "3" would give 640 px.
                float percent = 4f;
                String pstr = AppInfoActivity.this.getString(R.string.app_info_space_percent);
                try{
                    percent = Float.valueOf(pstr);
                }catch (NumberFormatException e) {
                }
                lp.height = (int) (height / percent);
                transArea.setLayoutParams(lp);
                // Entry animations start only after the area has been sized, so they play on the
                // final layout.
                AppInfoActivity.this.findViewById(R.id.bg_anim).startAnimation(
                        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in));
                AppInfoActivity.this.findViewById(R.id.app_info_drawer).startAnimation(
                        AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_fling_in));
                // A second one-shot listener waits until the new height has been laid out before
                // telling the drawer to recompute its size.
                transArea.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        if(Build.VERSION.SDK_INT >= 16){
                            transArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }else{
                            transArea.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }

                        mDrawer.onDrawerViewSizeChanged();
                    }
                });
            }
        });

        // dispatchTouchEvent feeds this detector. onDown returns true so the detector keeps
        // tracking the gesture and can report flings.
        mGesture = new GestureDetector(getApplicationContext(), new OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {

                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                    float distanceY) {

                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // Example: a drag of 20 px sideways and 150 px down with a positive velocityY
                // counts as a vertical downward fling.
                float xOffset = Math.abs(e2.getX() - e1.getX());
                float yOffset = Math.abs(e2.getY() - e1.getY());

                // a mainly vertical downward fling closes the page
                if(yOffset > xOffset && velocityY > 0){
                    // Closing also needs mDrawer.canScrollVertically(1) to return true.
                    if(mDrawer.canScrollVertically(1)){
                        finish();
                    }
                }

                // The return value is ignored, because dispatchTouchEvent does not use the
                // detector's result.
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {

                return true;
            }
        });


        mTipControl = new TipController(this);
        mTipControl.attachTo((ViewGroup) findViewById(R.id.root));

        // The bar colours are applied only when the extra exists and is non-zero, matching what
        // start() writes.
        if(getIntent().hasExtra(Extra_status_color)){
            int bg = getIntent().getIntExtra(Extra_status_color, 0);
            if(bg != 0){
                setStatusBarBackground(bg);
            }
        }

        if(getIntent().hasExtra(Extra_navigator_color)){
            int bg = getIntent().getIntExtra(Extra_navigator_color, 0);
            if(bg != 0){
                setNavigatorBackground(bg);
            }
        }

        // The listener and receiver are registered before the first request starts, so the error
        // broadcasts that request may send find the receiver in place.
        LoginFactory.addLoginListener(mLoginListener);
        IntentFilter filter = new IntentFilter(ACTION_APP_INFO_ERROR);
        registerReceiver(mOfflineReceiver, filter);

        obtainAppInfo(getIntent());

        // Setting a listener makes the view clickable, so taps on it are consumed here and do not
        // reach views beneath.
        findViewById(R.id.split).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The params array order is context, app, userId, dofavorite. onRun and postResult both read
     * it back by index, so the order must stay in step with this constructor call.
     */
    private void reportFavorite(final AppEntity app, final int userId, final boolean dofavorite){
        if(mDoingFavorite){
            return;
        }

        mDoingFavorite = true;

        mExecutableFavorite = new Executable<Map<String,Object>>
                (getApplicationContext(), app, userId, dofavorite) {

            @Override
            public void postResult(Map<String, Object> result) {
                Context context = (Context) getParams()[0];
                AppEntity app = (AppEntity) getParams()[1];
                int userId = (Integer) getParams()[2];
                boolean dofavorite = (Boolean) getParams()[3];
                String errorMsg = null;
                boolean isSucess = false;

                // The message starts as the generic failure text and is replaced only by a
                // non-empty "msg" from the server.
                if (dofavorite) {
                    errorMsg = context.getString(R.string.collection_fail);

                    if (result == null || result.size() <= 0) {
                        errorMsg = context.getString(R.string.collection_fail);

                    } else if (Integer.valueOf(0).equals(result.get("ret"))) {
                        isSucess = true;
                        findViewById(R.id.app_favorite).setSelected(app.issStore());
                        Intent filter = new Intent(ACTION_COLLECT_FAVORITE);
                        filter.putExtra(Extra_collect_favorite_app, mAppInfo);
                        filter.putExtra(Extra_is_favorite, true);
                        context.sendBroadcast(filter);
                    } else if(result.get("ret").equals(63)){
                        Intent intent = new Intent(ACTION_APP_INFO_ERROR);
                        intent.putExtra(ACTION_APP_OFFLINE_EXTRA, app.getAppId());
                        context.sendBroadcast(intent);
                    } else{
                        if(result.containsKey("msg")){
                            String str = (String) result.get("msg");

                            if(!TextUtils.isEmpty(str)){
                                errorMsg = str;
                            }
                        }
                    }
                } else {
                    errorMsg = context.getString(R.string.cancel_collection_fail);
                    if(result == null || result.size() <= 0){
                        errorMsg = context.getString(R.string.cancel_collection_fail);
                    }else if (Integer.valueOf(0).equals(result.get("ret"))) {
                        isSucess = true;
                        findViewById(R.id.app_favorite).setSelected(app.issStore());
                        Intent filter = new Intent(ACTION_COLLECT_FAVORITE);
                        filter.putExtra(Extra_collect_favorite_app, mAppInfo);
                        filter.putExtra(Extra_is_favorite, false);
                        context.sendBroadcast(filter);
                    } else if(result.get("ret").equals(63)){
                        Intent intent = new Intent(ACTION_APP_INFO_ERROR);
                        intent.putExtra(ACTION_APP_OFFLINE_EXTRA, app.getAppId());
                        context.sendBroadcast(intent);
                    } else{
                        if(result.containsKey("msg")){
                            String str = (String) result.get("msg");

                            if(!TextUtils.isEmpty(str)){
                                errorMsg = str;
                            }
                        }
                    }
                }

                // A toast appears only on failure; success is shown by the button state alone.
                if(!isSucess) {
                    ToastUtil.ToastLengthShort(context, errorMsg);
                }

                // Cleared last, so a new favorite tap is accepted only after this result has been
                // handled.
                mDoingFavorite = false;
            }

            @Override
            public Map<String, Object> onRun(Object... params) {
                AppEntity app = (AppEntity) params[1];
                Context context = (Context) params[0];
                Map<String, Object> result;
                int userId = (Integer) params[2];
                boolean dofavorite = (Boolean) params[3];

                // The local record is saved or deleted only after a successful server response.
                if(dofavorite){
                    // Adds the favorite with the flag 1. On success the entity's user and stored
                    // flag are updated in place, which changes mAppInfo when it is the same
                    // object, and the local row is saved.
                    result = new AppFactory(context)
                            .reportFavorite(userId, app.getAppId(), 1);

                    if(RetStatus.isAccessServiceSucess(result)){
                        AppFavoriteDao dao = new AppFavoriteDao(context);
                        app.setUserId(userId);
                        app.setIsStore(true);
                        dao.saveFavoriteApp(app, userId);
                    }
                }else{
                    // Removing uses a different factory. On success the entity is marked as not
                    // stored and its local row is deleted for this user.
                    result = new CollectionFactory().delCollection
                            (context, userId, app.getAppId());

                    if(RetStatus.isAccessServiceSucess(result)){
                        AppFavoriteDao dao = new AppFavoriteDao(context);
                        app.setUserId(userId);
                        app.setIsStore(false);
                        dao.delFavoriteApp(app.getAppId(), userId);
                    }
                }

                return result;
            }
        };

        mExecutableFavorite.start(null);
    }

    /**
     * Normal dispatch runs first and its result is returned unchanged. The detector then sees
     * every event, including those consumed by child views, so flings over scrolling content still
     * reach it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);

        mGesture.onTouchEvent(ev);

        return result;
    }

    /**
     * Only the first call animates: the drawer slides out while the background fades. When the
     * slide ends, both views are hidden and forceFinish closes the activity.
     */
    @Override
    public void finish() {
        if(!mAlreadFinish){
            mAlreadFinish = true;
            Animation aa = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_fling_out);
            aa.setAnimationListener(new AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    findViewById(R.id.bg_anim).setVisibility(View.GONE);
                    findViewById(R.id.app_info_drawer).setVisibility(View.GONE);
                    forceFinish();
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }

            });
            findViewById(R.id.bg_anim).startAnimation(
                    AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out));
            findViewById(R.id.app_info_drawer).startAnimation(aa);
        }
    }

    /**
     * Releases the header receiver, the login listener and the error receiver, then calls the real
     * finish. unregisterReceiver throws if the receiver is not registered, so that error is
     * swallowed.
     */
    private void forceFinish(){
        if (mHeaderControl != null) {
            mHeaderControl.unRegisterBroadcastReceiver(this);
        }
        LoginFactory.removeLoginListener(mLoginListener);
        try {
            unregisterReceiver(mOfflineReceiver);
        } catch (Exception e) {
        }
        super.finish();
        // use the theme's activity close exit animation
        TypedArray zTypedArray = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        // Looks up the theme's window animation style and uses its activityCloseExitAnimation as
        // the exit transition, falling back to fade_out; the entering activity gets no animation
        // (0).
        int zResourceId = zTypedArray.getResourceId(0, 0);
        zTypedArray.recycle();
        zTypedArray = getTheme().obtainStyledAttributes(zResourceId, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        int zAnim = zTypedArray.getResourceId(1, R.anim.fade_out);
        zTypedArray.recycle();
        overridePendingTransition(0, zAnim);
    }

    /**
     * Only calls super, so a new Intent delivered to a running instance does not rebind the page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Cancels both background tasks and destroys the comment controller before repeating the
     * releases; each unregister tolerates having already been done by forceFinish.
     */
    @Override
    protected void onDestroy() {

        if (mExecutable != null) {
            mExecutable.cancel();
        }

        if(mExecutableFavorite != null){
            mExecutableFavorite.cancel();
        }
        if(mCommentDescControl != null){
            mCommentDescControl.destroy();
        }
        LoginFactory.removeLoginListener(mLoginListener);
        // forceFinish may already have released these, so a second unregister is tolerated.
        try {
            unregisterReceiver(mOfflineReceiver);
        } catch (Exception e) {
        }
        if (mHeaderControl != null) {
            try {
                mHeaderControl.unRegisterBroadcastReceiver(this);
            } catch (Exception e) {
            }
        }
        super.onDestroy();
    }

    /**
     * With no network it shows a toast and calls forceFinish directly, skipping the exit
     * animation. onRun returns an AppEntity, the Integer 63 or 62, or null.
     */
    private void requestAppInfo(final int appId, final String pkgName, final int providerType) {
        if(!mRunningRequest){

            if(!NetWorkUtil.isNetworkAvailable(AppInfoActivity.this)){
                ToastUtil.ToastLengthShort(AppInfoActivity.this, AppInfoActivity.this.getString(R.string.check_network));
                forceFinish();
                return;
            }

            mRunningRequest = true;
            mExecutable = new Executable<Object>(getApplicationContext(), appId, pkgName, providerType) {

                @Override
                public void postResult(Object result) {
                    Context context = (Context) getParams()[0];
                    int appId = (Integer) getParams()[1];
                    mRunningRequest = false;

                    // A result of 63 is also not 62, so after this broadcast it continues into the
                    // else branch below, where only the comment load for mAppInfo applies.
                    if(result != null && result instanceof Integer && (int)result == 63){
                        Intent intent = new Intent(ACTION_APP_INFO_ERROR);
                        intent.putExtra(ACTION_APP_OFFLINE_EXTRA, appId);
                        intent.putExtra(ACTION_APP_ERROR_CODE, 63);
                        context.sendBroadcast(intent);
                    }

                    if(result != null && result instanceof Integer && (int)result == 62){
                        Intent intent = new Intent(ACTION_APP_INFO_ERROR);
                        intent.putExtra(ACTION_APP_OFFLINE_EXTRA, appId);
                        intent.putExtra(ACTION_APP_ERROR_CODE, 62);
                        context.sendBroadcast(intent);
                    }else{
                        if(result != null && result instanceof AppEntity){
                            AppEntity app = (AppEntity) result;
                            ReportControl.reportExposure(context,
                                    app.getPackageName(),
                                    4,
                                    app.toReporEntity());

                            // The server entity takes the requested id, the passed entity's soft
                            // type when the ids match, and the previous isupdate value instead of
                            // its own.
                            app.setAppId(appId);

                            if(mAppInfo != null && mAppInfo.getAppId() == app.getAppId()){
                                app.setSoftType(mAppInfo.getSoftType());
                            }

                            int isUpdate = mAppInfo.getIsupdate();
                            mAppInfo = app;
                            mAppInfo.setIsupdate(isUpdate);


                            // The favorite flag is checked against the local database before
                            // binding, so the header shows the stored state.
                            fixFavoriteState(mAppInfo, mUserId);
                            mHeaderControl.bindInfo(app);
                            mCommentDescControl.bindDesc(app);
                            mCommentDescControl.loadComment(0, app.getAppId());
                        }else if(mAppInfo != null){
                            mCommentDescControl.loadComment(0, mAppInfo.getAppId());
                        }
                    }
                }

                @Override
                public Object onRun(Object... params) {
                    Context context = (Context) params[0];
                    int appId = (int) params[1];
                    String pkgName = (String) params[2];
                    int providerType = (int) params[3];
                    // A logged-out user (-1) is sent to the server as 0.
                    int userId = Math.max(MarketSharePrefs.getUserId(context), 0);
                    Map<String, Object> result = new AppFactory(context)
                            .getAppInfo(appId, userId, pkgName, providerType);

                    // ret 0 with an "appInfo" entry returns that entity; 63 and 62 are returned as
                    // Integers; every other case returns null.
                    if (result != null && result.size() > 0) {
                        if (Integer.valueOf(0).equals(result.get("ret"))) {
                            if (result.containsKey("appInfo")) {
                                AppEntity appEntity = (AppEntity) result.get("appInfo");
                                return appEntity;
                            }
                        }else if(result.get("ret").equals(63)){
                            return 63;
                        }else if(result.get("ret").equals(62)){
                            return 62;
                        }
                    }

                    return null;
                }
            };

            mExecutable.start(null);
        }

    }

    /**
     * Runs only for a user id above 0. If a local row exists, the local favorite flag overrides
     * the entity. Otherwise an entity already marked as stored is saved locally.
     */
    private void fixFavoriteState(AppEntity appInfo, int userId){
        if(appInfo != null && userId > 0){
            AppFavoriteDao dao = new AppFavoriteDao(getApplicationContext());

            if(dao.isExist(appInfo, userId)){
                appInfo.setIsStore(dao.isFavorite(appInfo, userId));
            }else if(appInfo.issStore()){
                dao.saveFavoriteApp(appInfo, userId);
            }
        }
    }

    /**
     * The passed entity is bound right away so the page has content while the request runs. From
     * onCreate, mAppInfo is still null, so a request always starts there.
     */
    private void obtainAppInfo(Intent intent){
        if(intent.hasExtra(Extra_app_info)){
            AppEntity appInfo = (AppEntity) (getIntent()
                    .getSerializableExtra(Extra_app_info));
            int type = getIntent().getIntExtra(PROVIDER_TYPE, 1);

            if (appInfo != null) {

                if (mAppInfo == null || mAppInfo.getAppId() != appInfo.getAppId()) {
                    requestAppInfo(appInfo.getAppId(), appInfo.getPackageName(), type);
                }

                mAppInfo = appInfo;
                fixFavoriteState(mAppInfo, mUserId);

                mHeaderControl.bindInfo(mAppInfo);
                mCommentDescControl.bindDesc(appInfo);
            }
        }
    }

}
