/*
 * Shows a paged list of apps similar to the one whose appId and categoryId arrive in the launching
 * intent. The list is fetched through SimilarAppPresenter and delivered back to showSimilarApp.
 * initData asks for page 1, and that result replaces the adapter list; each load-more request
 * bumps page and sets isUpdate, so later results are appended instead. Row taps open
 * AppDetailActivity, while taps on a row's download button go to DownBtnUtil, which may hand back
 * an APK path to install. While the activity lives it is registered on EventBus and rechecks every
 * row's download state when certain sources post a MessageEvent.
 */
package com.lanveno.market.activity.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseActivity;
import com.lanveno.market.activity.bean.MessageEvent;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.bean.SimilarAppBean;
import com.lanveno.market.activity.constract.SimilarAppContract;
import com.lanveno.market.activity.presenter.SimilarAppPresenter;
import com.lanveno.market.activity.ui.adapter.AppListAdapter;
import com.lanveno.market.activity.utils.DownBtnUtil;
import com.lanveno.market.activity.utils.LogUtils;
import com.lanveno.market.activity.utils.StatusBarCompat;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.view.CustomLoadMoreView;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SimilarAppActivity extends BaseActivity<SimilarAppContract.ISimilarAppView, SimilarAppPresenter> implements SimilarAppContract.ISimilarAppView {

    /**
     * Both start empty, but initView replaces them with the intent extras, which initData and
     * initUpdate then pass unchanged to every page request.
     */
    String appId = "", categoryId = "";
    /**
     * Page number of the most recent request; it starts at 1 for initData, and initUpdate
     * increments it before each further request.
     */
    int page = 1;
    /**
     * Total item count from the latest response; the load-more listener compares the adapter size
     * with it to decide whether another page exists.
     */
    private int allDataCount;
    /**
     * Set by the first load-more and never cleared, after which showSimilarApp appends pages
     * instead of replacing the list.
     */
    private boolean isUpdate;
    private AppListAdapter adapter;
    private SimilarAppBean similarAppBean;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rvSimilars)
    RecyclerView rvSimilars;

    @Override
    protected void initView() {
        // Registered here and unregistered in onDestroy, so Event only receives messages between
        // those two calls.
        EventBus.getDefault().register(this);
        StatusBarCompat.setStatusBarColor(SimilarAppActivity.this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);

        appId = getIntent().getStringExtra("appId");
        categoryId = getIntent().getStringExtra("categoryId");
        // With no item animator, the full-list notifyDataSetChanged in Event redraws rows without
        // change animations.
        rvSimilars.setItemAnimator(null);
        rvSimilars.setLayoutManager(new LinearLayoutManager(SimilarAppActivity.this));
        adapter = new AppListAdapter(R.layout.app_list_item, new ArrayList<NormAppInfoBean>(), this, "SimilarAppActivity");

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked child is cast to DownloadProgressButton, so every child view the
                // adapter reports clicks for must be that type. When DownBtnUtil asks for an
                // install, the path is kept in instalFilePath so onActivityResult can retry the
                // same file.
                DownBtnUtil.addBtnClick((NormAppInfoBean) adapter.getData().get(position), (DownloadProgressButton) view, position,
                        "SimilarAppActivity", new DownBtnUtil.OnInstallApk() {
                            @Override
                            public void onInstallApk(String filePath) {
                                instalFilePath = filePath;
                                Util.installApk(filePath);
                            }
                        });
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NormAppInfoBean bean = (NormAppInfoBean) adapter.getData().get(position);
                Intent intent = new Intent(SimilarAppActivity.this, AppDetailActivity.class);
                intent.putExtra("appId", bean.getApp_id());
                startActivity(intent);
            }
        });

        rvSimilars.setAdapter(adapter);
        adapter.setLoadMoreView(new  CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with allDataCount 25 and 20 rows shown, the next page is requested;
                // with 8 of 8 shown, the size is at most 10, so loadMoreEnd(true) hides the
                // footer; with 25 of 25 shown, plain loadMoreEnd() ends loading without hiding it.
                if (adapter.getData().size() < allDataCount) {
                    initUpdate();
                } else if (adapter.getData().size() <= 10) {
                    adapter.loadMoreEnd(true);
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, rvSimilars);

        adapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    protected void initData() {
        // Fetches the first page; the result replaces the adapter list because isUpdate is still
        // false.
        mPresenter.requestSimilarAppList(appId, categoryId, "" + page);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_similar_app;
    }

    @Override
    protected SimilarAppPresenter createPresenter() {
        return new SimilarAppPresenter();
    }

    @Override
    public void showSimilarApp(SimilarAppBean similarAppBean) {
        // A null response changes nothing; a response whose list is null still updates
        // allDataCount but leaves the rows as they were.
        if (similarAppBean != null) {
            this.similarAppBean = similarAppBean;
            allDataCount = similarAppBean.getData().getCount();
            if (similarAppBean.getData().getList() != null) {
                List<NormAppInfoBean> api_app_infos = similarAppBean.getData().getList();
                Util.reportAllData("4", "0", "0", api_app_infos);
                for (int i = 0; i < api_app_infos.size(); i++) {
                    // Each bean's download and install state is checked before it reaches the
                    // adapter, so new rows show the right button state.
                    DownBtnUtil.checkAppInfo(api_app_infos.get(i));
                }
                if (isUpdate) {
                    adapter.addData(api_app_infos);
                    // loadMoreComplete releases the loading footer so the adapter can ask for the
                    // next page when the list is scrolled to its end again.
                    adapter.loadMoreComplete();
                } else {
                    adapter.setNewData(api_app_infos);
                }
            }
        }
    }

    /**
     * 加载更多
     */
    public void initUpdate() {
        // Reached only when fewer rows are shown than allDataCount; page is incremented before the
        // request, so the first call after page 1 asks for page 2.
        isUpdate = true;
        page++;
        mPresenter.requestSimilarAppList(appId, categoryId, "" + page);
    }


    @OnClick(R.id.ivBack)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.ivBack) {
            finish();
        }
    }

    private final int INSTAL_REQUESTCODE = 200;
    private String instalFilePath = "";

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries the install of the last stored path only for an OK result on request code 200,
        // and only if the install permission check passes.
        if (resultCode == RESULT_OK && requestCode == INSTAL_REQUESTCODE) {
            if (Util.isHasInstallPermissionWithO(SimilarAppActivity.this)) {
                Util.installApk(instalFilePath);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        LogUtils.e("ssss", "Event: " + event.getMessage() + "source:" + event.getSource());
        // Only these three sources trigger a refresh; all rows are rechecked and redrawn because
        // the code does not look at which app the message concerns.
        if (event.getSource().equals("MyApplication") || event.getSource().equals("AppInstallReceiver")
                || event.getSource().equals("DownloadActivity")) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                DownBtnUtil.checkAppInfo((NormAppInfoBean) adapter.getData().get(i));
            }
            adapter.notifyDataSetChanged();
        }
    }
}
