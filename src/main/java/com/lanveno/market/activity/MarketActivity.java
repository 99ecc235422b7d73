/*
 * Hosts the market's main screen: a toolbar with search and user menu items, and a ViewPager of
 * three fragments. The tab strip takes each fragment's colour when that fragment becomes visible.
 * The user menu shows a badge with the number of downloads in progress, kept current by a login
 * listener and a download-change broadcast that both compare against the stored user id. onCreate
 * registers receivers and listeners that onDestroy releases. finish is overridden so that leaving
 * takes two calls within 1.5 seconds.
 */
package com.lanveno.market.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lanveno.market.adapter.FragmentViewPagerAdapter;
import com.lanveno.market.adapter.MainViewPagerAdapter;
import com.lanveno.market.components.MenuUserActionProvider;
import com.lanveno.market.control.BoxInteractControl;
import com.lanveno.market.control.LoginControl;
import com.lanveno.market.control.StatusAndToolbarControl;
import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadFileUtil;
import com.lanveno.market.downmanager.DownloadTaskManager;
import com.lanveno.market.factory.LoginFactory;
import com.lanveno.market.interfaces.LoginListener;
import com.lanveno.market.receiver.AccountAsynReceiver;
import com.lanveno.market.receiver.NetworkStateReciver;
import com.lanveno.market.util.CustomMachineUtil;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.VersionUpgradeQuick;
import com.lanveno.market.view.PagerSlidingTabStrip;
import com.melsarel.base.utils.component.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用市场主界面, 其它页面在主界面之上打开
 *
 */
public class MarketActivity extends AbstractActivity {

    private static final String TAG = MarketActivity.class.getSimpleName();
    /**
     * Request code passed to DownloadFileUtil.requestDownloadPermission when the screen is
     * created.
     */
    public static final int REQUEST_DOWNLOAD_PERMISSION = 1;

    private PagerSlidingTabStrip mPsts;
    private MenuUserActionProvider mUserMenuProvider;
    private AccountAsynReceiver mAsynAccountReceiver;//用户登录
    private NetworkStateReciver mNetworkStateReciver;//网络变化广播

    /**
     * Added to LoginFactory in onCreate and removed in onDestroy.
     */
    private LoginListener mLoginListener = new LoginListener() {
        @Override
        public void onLoginComplete(boolean success, int errorCode, String errorMsg) {
            if (success) {
                // After a successful login the badge shows how many downloads are in progress for
                // the stored user; a null list leaves the badge unchanged.
                List<DownloadEntity> downloadList = DownloadTaskManager.getInstance(MarketActivity.this.getApplicationContext()).getDownloadingTaskList(MarketActivity.this.getApplicationContext(), MarketSharePrefs.getUserId(MarketActivity.this.getApplicationContext()));
                if (downloadList != null) {
                    mUserMenuProvider.showNotifyTip(downloadList.size());
                }
            }
        }

        @Override
        public void onLogout(int oldUserId) {
            // After logout, updateNotifyTip shows 0 unless a positive user id is still stored.
            updateNotifyTip();
        }
    };

    private Toolbar.OnMenuItemClickListener mMenuClick = new Toolbar.OnMenuItemClickListener() {

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Returns true only for the search and user items it opens, so other ids fall back to
            // default menu handling.
            boolean ret = true;
            switch (item.getItemId()) {
                case R.id.menu_search:
                    Intent intent = new Intent(MarketActivity.this, com.lanveno.market.activity.ui.activity.SearchActivity.class);
                    startActivity(intent);
                    break;

                case R.id.menu_user:
                    intent = new Intent(MarketActivity.this, PersonalCenterActivity.class);
                    startActivity(intent);
                    break;

                default:
                    ret = false;
                    break;
            }
            return ret;
        }
    };

    private BroadcastReceiver mDownloadTaskReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast carries a user id and a count. The badge updates only when the user id
            // is positive and equals the stored one, so a missing user_id (read as -1) or another
            // user's event is ignored.
            if ("com.appwoo.txtw_lib.ACTION_DOWNLOAD_CHANGE".equals(intent.getAction())) {
                int userId = intent.getIntExtra("user_id", -1);
                if (userId > 0 && userId == MarketSharePrefs.getUserId(getApplicationContext())) {
                    int downloadNum = intent.getIntExtra("downloading_num", 0);
                    mUserMenuProvider.showNotifyTip(downloadNum);
                }
            }
        }
    };

    private AbstractFragment.IFragment mFragmentListener = new AbstractFragment.IFragment() {
        @SuppressLint("NewApi")
        @Override
        public void onVisibleHint(AbstractFragment fragment, boolean isVisibleToUser) {
            if (isVisibleToUser) {
                // Indexes 0, 1 and 2 match the recommend, ranking and classification fragments,
                // the same order as the pager pages.
                int[] color = new int[]{R.color.app_recommend_tool_bar_color, R.color.app_ranking_tool_bar_color, R.color.app_classification_tool_bar_color};
                if (fragment instanceof AppRecommendFragment) {
                    // setBackground exists from API 16; older releases use setBackgroundDrawable,
                    // which is why this method carries SuppressLint.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mPsts.setBackground(new ColorDrawable(getResources().getColor(color[0])));
                    } else {
                        mPsts.setBackgroundDrawable(new ColorDrawable(getResources().getColor(color[0])));
                    }
                } else if (fragment instanceof AppRankingFragment) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mPsts.setBackground(new ColorDrawable(getResources().getColor(color[1])));
                    } else {
                        mPsts.setBackgroundDrawable(new ColorDrawable(getResources().getColor(color[1])));
                    }
                } else if (fragment instanceof AppClassificationFragment) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mPsts.setBackground(new ColorDrawable(getResources().getColor(color[2])));
                    } else {
                        mPsts.setBackgroundDrawable(new ColorDrawable(getResources().getColor(color[2])));
                    }
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        initView();

        //注册广播监听下载任务
        IntentFilter intentFilter = new IntentFilter("com.appwoo.txtw_lib.ACTION_DOWNLOAD_CHANGE");
        // Unregistered at the start of onDestroy.
        registerReceiver(mDownloadTaskReceiver, intentFilter);;

        LoginFactory.addLoginListener(mLoginListener);

        // 异步获取用户信息
        mAsynAccountReceiver = new AccountAsynReceiver();
        IntentFilter filter = new IntentFilter("com.appwoo.txtw.action.USER_INFO_RESPONSE");
        // Receives the user info response requested by queryLsswAccount below, so it is registered
        // before the query is sent.
        registerReceiver(mAsynAccountReceiver, filter);

        //异步查询账号信息
        if (AccountAsynReceiver.hasLsswClient(this)) {
            AccountAsynReceiver.queryLsswAccount(this);
        }

        // Registered only when CustomMachineUtil.isXiaoXian2() returns true; onDestroy checks the
        // same condition, plus a null field, before unregistering.
        if (CustomMachineUtil.isXiaoXian2()) {
            mNetworkStateReciver = new NetworkStateReciver();
            IntentFilter intentF = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(mNetworkStateReciver, intentF);
        }

        //账号合法性校验
        LoginControl.checkAccountValid(this, getString(R.string.account_forbiden));

        //请求下载权限
        DownloadFileUtil.requestDownloadPermission(this, REQUEST_DOWNLOAD_PERMISSION);

        //与盒子交互
        BoxInteractControl.startBind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mDownloadTaskReceiver);
        LoginFactory.removeLoginListener(mLoginListener);

        // Any exception from these unregistrations or the unbind is swallowed so super.onDestroy
        // still runs. A failure skips the remaining steps in the block.
        try {
            unregisterReceiver(mAsynAccountReceiver);
            if (CustomMachineUtil.isXiaoXian2()) {
                if (mNetworkStateReciver != null) {
                    unregisterReceiver(mNetworkStateReciver);
                }
            }

            //解除与盒子的绑定
            BoxInteractControl.unBind(this);

        } catch (Exception e) {

        }

        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // Restores the title saved in onSaveInstanceState; without a saved value, the app name is
        // used.
        toolbar.setTitle(savedInstanceState.getString("title", getString(R.string.app_name)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        // Concatenating with "" stores the toolbar's CharSequence title as a String.
        outState.putString("title", "" + toolbar.getTitle());
    }

    private void initView() {
        //初始化Toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        StatusAndToolbarControl toolbarControl = new StatusAndToolbarControl(this, toolbar);

        //设置右侧菜单项
        MenuItem mi = toolbarControl.setToolMenu(R.menu.menu).findItem(R.id.menu_user);
        mUserMenuProvider = (MenuUserActionProvider) MenuItemCompat.getActionProvider(mi);
        mUserMenuProvider.setMenuIcon(R.drawable.account_icon);
        mUserMenuProvider.setMenuClickListener(mMenuClick, mi);

        //设置Toolbar菜单项的点击事件监听
        toolbarControl.setOnMenuItemClickListener(mMenuClick);
        updateNotifyTip();

        ViewPager viewPager = (ViewPager) findViewById(R.id.main_view_pager);
        // A limit of 2 keeps all three pages alive, so switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(2);

        //加载fragment
        List<Fragment> fragments = new ArrayList<>();
        // After recreation the fragment manager may already hold the fragments under these tags,
        // and reusing them avoids duplicates. The tags must match those returned by getTag below.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("AppRecommendFragment");
        if (fragment == null) {
            fragment = new AppRecommendFragment();//应用推荐
        }
        fragments.add(fragment);
        fragment = getSupportFragmentManager().findFragmentByTag("AppRankingFragment");
        if (fragment == null) {
            fragment = new AppRankingFragment();//应用排行
        }
        fragments.add(fragment);
        fragment = getSupportFragmentManager().findFragmentByTag("AppClassificationFragment");
        if (fragment == null) {
            fragment = new AppClassificationFragment();//应用分类
        }
        fragments.add(fragment);

        //为各个Fragment设置监听
        for (Fragment fgt : fragments) {
            ((AbstractFragment) fgt).setListener(mFragmentListener);
            ((AbstractFragment) fgt).setToolbarControl(toolbarControl);
        }
        MainViewPagerAdapter adapter = new MainViewPagerAdapter(getSupportFragmentManager(), fragments);
        // Positions 0 to 2 map to the same tags looked up above; any other position gets null.
        adapter.setListener(new FragmentViewPagerAdapter.FragmentViewPagerListener() {
            @Override
            public String getTag(int position) {
                String fragmentTag = null;
                switch (position) {
                    case 0:
                        fragmentTag = "AppRecommendFragment";
                        break;
                    case 1:
                        fragmentTag = "AppRankingFragment";
                        break;
                    case 2:
                        fragmentTag = "AppClassificationFragment";
                        break;
                }
                return fragmentTag;
            }
        });
        viewPager.setAdapter(adapter);
        mPsts = (PagerSlidingTabStrip) findViewById(R.id.main_tab_strip);
        mPsts.setViewPager(viewPager);

        //检测版本更新
        VersionUpgradeQuick.versionUpgradeInPush(this);

        // Opens on the recommend page.
        viewPager.setCurrentItem(0);
    }

    private void updateNotifyTip() {
        // Only a positive stored user id has downloads to count; otherwise the badge is cleared to
        // 0.
        if (MarketSharePrefs.getUserId(getApplicationContext()) > 0) {
            List<DownloadEntity> downloadList = DownloadTaskManager.getInstance(getApplicationContext()).getDownloadingTaskList(this, MarketSharePrefs.getUserId(getApplicationContext()));
            if (downloadList != null) {
                mUserMenuProvider.showNotifyTip(downloadList.size());
            }
        } else {
            mUserMenuProvider.showNotifyTip(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    //使用者重复按下返回键时,仅限制在默认的时间间隔内
    private static final long DEFAULT_EXIT_INTERVAL = 1500L;
    /**
     * Time of the last call to finish that did not close the screen; null until the first call.
     */
    private Long mFirstExitTime;

    @Override
    public void finish() {

        long currExitTime = System.currentTimeMillis();
        // Finishes only when a previous call came less than 1500 ms earlier. Example: calls at
        // 1000 and 2200 ms finish (1200 < 1500). Calls at 1000 and 2600 ms restart the window at
        // 2600 and show the toast again.
        if (mFirstExitTime != null && (currExitTime - mFirstExitTime) < DEFAULT_EXIT_INTERVAL) {
            super.finish();
        } else {
            mFirstExitTime = currExitTime;
            ToastUtil.ToastLengthShort(this, getString(R.string.double_click_exit));
        }
    }

}
