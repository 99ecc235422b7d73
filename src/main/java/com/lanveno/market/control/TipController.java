/*
 * Manages five overlay views for the network-failure, loading, data-failure, empty and flash
 * states; the constructor inflates them, and attachTo adds them to a container. The show methods
 * for network, loading, empty and data-fail states first hide every tip, so at most one of them is
 * visible at a time. The flash tip is shown on its own by showCollectFavoriteTip, animates in and
 * then hides itself after a delay. The network tip's setup button leads to system settings through
 * onClick. Each load method can also swap in a fresh view while keeping the old parent and
 * visibility, though from the constructor each tip starts detached and GONE.
 */
package com.lanveno.market.control;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.util.ClientCheckHelper;
import com.lanveno.market.view.GifView;

/**
 * <p>Title: Market</p>
 * <p>Description: 封装App内部提示逻辑的类, 包括网络连接失败, 加载数据失败, 数据为空或者加载中等情况</p>
 *
 */
public class TipController extends AbstractControl implements OnClickListener {

    /**
     * Shown when there is no connection; its setup button is wired to this controller's onClick.
     */
    private View mNetworkTip;

    private View mLoadingTip;

    private View mDataFailTip;

    /**
     * Container for the collect_favorite image; dismissAllTip hides it, but showing it hides
     * nothing else.
     */
    private View mFlashTip;

    private View mEmptyTip;

    public TipController(Context context) {
        super(context);

        loadNetworkFailTip(context);
        loadLoadingTip(context);
        loadDataErrorTip(context);
        loadFlashTip(context);
        loadEmptyTip(context);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.setup:
                // When this check passes the general settings screen opens; otherwise the Wi-Fi
                // settings screen does.
                if (ClientCheckHelper.isLSSWClientNLogin(getContext())) {
                    Intent intent = new Intent( android.provider.Settings.ACTION_SETTINGS );
                    getContext().startActivity(intent);
                } else {
                    Intent intent;
                    // Above API 10 the Wi-Fi settings action is used; on API 10 and below the
                    // settings app's WifiSettings component is named explicitly instead.
                    if (Build.VERSION.SDK_INT > 10) {
                        intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
                    } else {
                        intent = new Intent();

                        ComponentName component = new ComponentName( "com.android.settings", "com.android.settings.WifiSettings" );
                        intent.setComponent( component );
                        intent.setAction( "android.intent.action.VIEW" );
                    }

                    getContext().startActivity( intent );
                }
                break;
        }
    }

    /**
     * Views are added in this order, so later ones draw above earlier ones and the empty tip is
     * topmost; each view can have only one parent, so a second call throws IllegalStateException
     * from addView.
     */
    public void attachTo(ViewGroup parent) {
        parent.addView(mNetworkTip);
        parent.addView(mLoadingTip);
        parent.addView(mDataFailTip);
        parent.addView(mFlashTip);
        parent.addView(mEmptyTip);
    }

    public void showNetworkTip() {
        // Hides every tip, the flash tip included, before showing this one.
        dismissAllTip();
        mNetworkTip.setVisibility(View.VISIBLE);
    }

    public void dismissNetworkTip() {
        mNetworkTip.setVisibility(View.GONE);
    }

    public void showLoadingTip() {
        dismissAllTip();
        mLoadingTip.setVisibility(View.VISIBLE);
    }

    public void dismissLoadingTip() {
        mLoadingTip.setVisibility(View.GONE);
    }

    /**
     * The flash tip has no dismiss method of its own, so it is hidden inline here.
     */
    public void dismissAllTip() {
        dismissNetworkTip();
        dismissLoadingTip();
        dismissLoadDataFailTip();
        mFlashTip.setVisibility(View.GONE);

        dismissEmptyTip();
    }

    /**
     * The text is replaced on every call; the view is looked up inside mEmptyTip, not in the
     * container.
     */
    public void showEmptyTip(String content) {
        dismissAllTip();

        TextView contentView = (TextView) mEmptyTip.findViewById(R.id.empty_txt);
        contentView.setText(content);

        mEmptyTip.setVisibility(View.VISIBLE);
    }

    public void dismissEmptyTip() {
        mEmptyTip.setVisibility(View.GONE);
    }

    /**
     * Sequence: fade_in on the image; when it ends, wait delay milliseconds, then fade_out, then
     * hide the image and the container. For example, delay 1500 keeps the image fully shown for
     * 1.5 s after the fade-in ends.
     */
    public void showCollectFavoriteTip(final long delay) {
        mFlashTip.setVisibility(View.VISIBLE);

        // Raises the flash tip above its sibling tips in the shared parent.
        mFlashTip.bringToFront();

        // 此处注意, 这里不是调用ViewGroup的findViewById方法, 而是调用在mFlashTip的findViewById方法
        final ImageView image = (ImageView) mFlashTip.findViewById(R.id.collect_favorite);
        image.setImageResource(R.drawable.collect_favorite_tip);

        Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        shakeAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mFlashTip.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        final View image = mFlashTip.findViewById(R.id.collect_favorite);

                        Animation shakeAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                        shakeAnimation.setAnimationListener(new AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Both the image and its container are hidden, so the next call
                                // must make each visible again, as this method does.
                                mFlashTip.findViewById(R.id.collect_favorite).setVisibility(View.GONE);
                                mFlashTip.setVisibility(View.GONE);
                            }
                        });
                        image.startAnimation(shakeAnimation);
                    }
                }, delay);
            }
        });
        image.startAnimation(shakeAnimation);
        // Needed because a previous run left the image GONE at the end of its fade-out.
        image.setVisibility(View.VISIBLE);
    }

    /**
     * The retry listener is replaced on every call, so a retry goes to the most recent caller.
     */
    public void showLoadDataFailTip(OnClickListener client) {
        dismissAllTip();

        mDataFailTip.setVisibility(View.VISIBLE);

        View retryButton = mDataFailTip.findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(client);
    }

    public void dismissLoadDataFailTip() {
        mDataFailTip.setVisibility(View.GONE);
    }

    /**
     * Any existing view is detached and its visibility remembered; the new view is then added to
     * the end of the same parent with that visibility. From the constructor the field is null, so
     * the view stays detached and GONE.
     */
    private void loadNetworkFailTip(Context context) {
        ViewGroup parent = null;
        int visibility = View.GONE;
        if (mNetworkTip != null) {
            parent = (ViewGroup) mNetworkTip.getParent();
            if (parent != null) {
                parent.removeView(mNetworkTip);
            }
            visibility = mNetworkTip.getVisibility();
        }
        // Inflating with a null root drops the layout's own root layout params, so addView later
        // applies the parent's default params.
        mNetworkTip = LayoutInflater.from(context).inflate(R.layout.network_fail_tip, null);
        // An empty click listener makes the tip consume taps so they do not reach views beneath
        // it.
        mNetworkTip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        if (parent != null) {
            parent.addView(mNetworkTip);
        }
        mNetworkTip.setVisibility(visibility);

        mNetworkTip.findViewById(R.id.setup).setOnClickListener(this);
    }

    private void loadLoadingTip(Context context) {
        ViewGroup parent = null;
        int visibility = View.GONE;
        if (mLoadingTip != null) {
            parent = (ViewGroup) mLoadingTip.getParent();
            if (parent != null) {
                parent.removeView(mLoadingTip);
            }
            visibility = mLoadingTip.getVisibility();
        }
        mLoadingTip = LayoutInflater.from(getContext()).inflate(R.layout.data_loading_tip, null);
        mLoadingTip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        GifView view = (GifView) mLoadingTip.findViewById(R.id.gif);
        // The loading animation comes from the gif resource played by the GifView.
        view.setMovieResource(R.drawable.gif1);

        if (parent != null) {
            parent.addView(mLoadingTip);
        }
        mLoadingTip.setVisibility(visibility);
    }


    private void loadEmptyTip(Context context) {
        ViewGroup parent = null;
        int visibility = View.GONE;
        if (mEmptyTip != null) {
            parent = (ViewGroup) mEmptyTip.getParent();
            if (parent != null) {
                parent.removeView(mEmptyTip);
            }
            visibility = mEmptyTip.getVisibility();
        }
        mEmptyTip = LayoutInflater.from(getContext()).inflate(R.layout.data_empty_tip, null);
        mEmptyTip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        if (parent != null) {
            parent.addView(mEmptyTip);
        }
        mEmptyTip.setVisibility(visibility);
    }
    /**
     * Unlike the other loaders, this one neither keeps the old visibility nor re-adds the view to
     * its parent, so a fresh flash tip is always GONE and detached.
     */
    private void loadFlashTip(Context context) {
        if (mFlashTip != null) {
            ViewGroup parent = (ViewGroup) mFlashTip.getParent();
            if (parent != null) {
                parent.removeView(mFlashTip);
            }
        }
        mFlashTip = LayoutInflater.from(getContext()).inflate(R.layout.flash_tip, null);
        mFlashTip.setVisibility(View.GONE);
    }

    /**
     * Same detach, re-inflate and restore pattern as loadNetworkFailTip; the retry listener is
     * attached only later, by showLoadDataFailTip.
     */
    private void loadDataErrorTip(Context context) {
        ViewGroup parent = null;
        int visibility = View.GONE;
        if (mDataFailTip != null) {
            parent = (ViewGroup) mDataFailTip.getParent();
            if (parent != null) {
                parent.removeView(mDataFailTip);
            }
            visibility = mDataFailTip.getVisibility();
        }
        mDataFailTip = LayoutInflater.from(getContext()).inflate(R.layout.data_fail_tip, null);
        mDataFailTip.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        if (parent != null) {
            parent.addView(mDataFailTip);
        }
        mDataFailTip.setVisibility(visibility);
    }
}
