/*
 * Shows the user page: the app version, the login state with nickname, ID and avatar, and a menu
 * of entries that open other screens. Login state and profile values are read through SPUtil under
 * "isLogin", "Nick_name", "User_id" and "Head_pic". initData and initLogin apply the same display
 * logic; initLogin is public so callers can redraw after the login state changes. Clicks reach
 * onViewClicked through @OnClick, and the account and feedback entries send a logged-out user to
 * LoginActivity instead.
 */
package com.lanveno.market.activity.ui.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseFragment;
import com.lanveno.market.activity.image.ImageLoaderUtil;
import com.lanveno.market.activity.presenter.RankingPresenter;
import com.lanveno.market.activity.ui.activity.AboutActivity;
import com.lanveno.market.activity.ui.activity.AccuntManagementActivity;
import com.lanveno.market.activity.ui.activity.DownloadSetActivity;
import com.lanveno.market.activity.ui.activity.FeedbackActivity;
import com.lanveno.market.activity.ui.activity.InstallAppActivity;
import com.lanveno.market.activity.ui.activity.LoginActivity;
import com.lanveno.market.activity.ui.activity.MainActivity;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.Util;

/**
 * Extends the raw BaseFragment with no presenter; createPresenter returns null.
 */
public class MyFragment extends BaseFragment {
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.btn_about)
    LinearLayout btnAbout;
    @BindView(R.id.btn_detection)
    LinearLayout btnDetection;
    @BindView(R.id.btn_download_set)
    LinearLayout btnDownloadSet;
    @BindView(R.id.btn_feedback)
    LinearLayout btnFeedback;
    @BindView(R.id.btn_installed_app)
    LinearLayout btnInstalledApp;
    @BindView(R.id.user_icon)
    ImageView userIcon;
    @BindView(R.id.btn_login)
    TextView btnLogin;
    @BindView(R.id.tv_id)
    TextView tvId;
    Unbinder unbinder;
    @BindView(R.id.ll_accunt)
    LinearLayout llAccunt;

    @Override
    protected void initView() {
        // Prefixes the version name with the Chinese label for the current version, so "1.2" shows
        // as "当前版本v1.2".
        tvVersion.setText("当前版本v" + Util.getLocalVersionName());

        SPUtil.getString(getContext(), "Nick_name", "");
        SPUtil.getString(getContext(), "Head_pic", "");
        SPUtil.getString(getContext(), "User_name", "");
        SPUtil.getString(getContext(), "User_id", "");


    }

    @Override
    protected void initData() {
        // Logged in: the nickname, or a fixed fallback name when it is empty; ID and avatar are
        // set only when their values are non-empty, so they otherwise keep what they showed
        // before. Logged out: a login/register prompt, a fixed ID text and the default circle
        // avatar.
        if (SPUtil.getBoolean(getContext(), "isLogin", false)) {
            if (!TextUtils.isEmpty(SPUtil.getString(getContext(), "Nick_name", "")))
                btnLogin.setText(SPUtil.getString(getContext(), "Nick_name", ""));
            else
                btnLogin.setText("格雷宝宝");
            if (!TextUtils.isEmpty(SPUtil.getString(getContext(), "User_id", "")))
                tvId.setText("ID:" + SPUtil.getString(getContext(), "User_id", ""));
            if (!TextUtils.isEmpty(SPUtil.getString(getContext(), "Head_pic", "")))
                ImageLoaderUtil.loadCircle(getContext(), userIcon, SPUtil.getString(getContext(), "Head_pic", ""), R.drawable.pic_logout_dis, R.drawable.pic_logout_dis);
        } else {
            btnLogin.setText("登录/注册");
            tvId.setText("ID:123456789");
            ImageLoaderUtil.loadCircle(getContext(), userIcon, R.drawable.pic_logout_dis, 0, 0);
        }
    }

    /**
     * Same logic as initData, but public so it can be called again once login state changes.
     */
    public void initLogin() {
        if (SPUtil.getBoolean(getContext(), "isLogin", false)) {
            if (!TextUtils.isEmpty(SPUtil.getString(getContext(), "Nick_name", ""))) {
                btnLogin.setText(SPUtil.getString(getContext(), "Nick_name", ""));
            } else {
                btnLogin.setText("格雷宝宝");
            }
            if (!TextUtils.isEmpty(SPUtil.getString(getContext(), "User_id", "")))
                tvId.setText("ID:" + SPUtil.getString(getContext(), "User_id", ""));
            if (!TextUtils.isEmpty(SPUtil.getString(getContext(), "Head_pic", "")))
                ImageLoaderUtil.loadCircle(getContext(), userIcon, SPUtil.getString(getContext(), "Head_pic", ""), R.drawable.pic_logout_dis, R.drawable.pic_logout_dis);
        } else {
            btnLogin.setText("登录/注册");
            tvId.setText("ID:123456789");
            ImageLoaderUtil.loadCircle(getContext(), userIcon, R.drawable.pic_logout_dis, 0, 0);
        }
    }

    /**
     * One handler for all six menu entries, chosen by view id.
     */
    @OnClick({R.id.ll_accunt, R.id.btn_detection, R.id.btn_download_set,R.id.btn_feedback, R.id.btn_installed_app, R.id.btn_about})
    public void onViewClicked(View view) {
        // The detection entry casts the host activity to MainActivity and calls
        // showDetection(true), so this fragment must be hosted by MainActivity.
        switch (view.getId()) {
//            登录信息
            case R.id.ll_accunt:
                // Logged-in users go to account management; everyone else goes to login.
                if (SPUtil.getBoolean(getContext(), "isLogin", false)) {
                    startActivity(new Intent(getActivity(), AccuntManagementActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
//            手机检测
            case R.id.btn_detection:
                ((MainActivity) getActivity()).showDetection(true);
                break;
//            下载设置
            case R.id.btn_download_set:
                startActivity(new Intent(getActivity(), DownloadSetActivity.class));
                break;
//            意见反馈
            case R.id.btn_feedback:
                // Feedback requires login; a logged-out user is sent to LoginActivity instead.
                if (SPUtil.getBoolean(getContext(), "isLogin", false)) {
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }

                break;
//            已安装的应用
            case R.id.btn_installed_app:
                startActivity(new Intent(getActivity(), InstallAppActivity.class));
                break;
//            关于我们
            case R.id.btn_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }
    }

    @Override
    protected RankingPresenter createPresenter() {
        // No presenter: this page reads SPUtil directly and makes no requests.
        return null;
    }

    @Override
    protected int setLayoutId() {
        // The layout the @BindView and @OnClick ids above must exist in.
        return R.layout.fragment_my;
    }

}
