/*
 * Shows the apps of one subject, fetched one page at a time through the presenter. initView
 * registers for EventBus and builds the list with its click and load-more listeners, and initData
 * sends the request for page 1. showRecommended, the view callback, sets the title and the total
 * count, refreshes each app's download state, and then replaces the list (page 1) or appends to
 * it. The load-more listener compares the rows held with that total to decide whether to raise
 * page and request again. Download and install events from EventBus re-check every row, and
 * onDestroy unregisters the activity.
 */
package com.lanveno.market.activity.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseActivity;
import com.lanveno.market.activity.bean.MessageEvent;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.bean.RecommendedBean;
import com.lanveno.market.activity.constract.RecommendedContract;
import com.lanveno.market.activity.presenter.RecommendedPresenter;
import com.lanveno.market.activity.ui.adapter.AppListAdapter;
import com.lanveno.market.activity.utils.DownBtnUtil;
import com.lanveno.market.activity.utils.StatusBarCompat;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.view.CustomLoadMoreView;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The apps of one subject (the int "sub_id" extra), paged like SimilarAppActivity.
 */
public class RecommendedActivity extends BaseActivity<RecommendedContract.IRecommendedView, RecommendedPresenter> implements RecommendedContract.IRecommendedView {
    /**
     * Subject id from the "sub_id" extra; it is 0 when the extra is missing and is sent as is.
     */
    private int subId;
    /**
     * 1-based number of the page last requested; showRecommended reads it to choose between
     * replacing and appending.
     */
    private int page = 1;
    /**
     * Total number of apps for the subject, taken from the latest reply; it is 0 until the first
     * reply arrives.
     */
    private int allDataCount;
    private AppListAdapter adapter;
    private TextView tvTitle;
    private RecyclerView rvRecommended;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_recommended;
    }

    @Override
    protected void initView() {
        // Registered before any rows exist, so Event can refresh download states while the screen
        // is alive; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        subId = getIntent().getIntExtra("sub_id", 0);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        rvRecommended = (RecyclerView) findViewById(R.id.rvRecommended);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // With no item animator, the whole-list refreshes in Event redraw rows in place without
        // change animations.
        rvRecommended.setItemAnimator(null);
        rvRecommended.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AppListAdapter(R.layout.app_list_item, new ArrayList<NormAppInfoBean>(), this, "RecommendedActivity");
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked child is cast to DownloadProgressButton, so only the download button
                // may be registered as a clickable child. DownBtnUtil receives the row's app, its
                // position, this screen's tag and a callback that installs the file at the path it
                // is given.
                DownBtnUtil.addBtnClick((NormAppInfoBean) adapter.getData().get(position), (DownloadProgressButton) view, position,
                        "RecommendedActivity", new DownBtnUtil.OnInstallApk() {
                            @Override
                            public void onInstallApk(String filePath) {
                                Util.installApk(filePath);
                            }
                        });
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(RecommendedActivity.this, AppDetailActivity.class);
                // The detail screen receives the row's app id under the "appId" extra.
                intent.putExtra("appId", ((NormAppInfoBean) adapter.getData().get(position)).getApp_id());
                startActivity(intent);
            }
        });
        rvRecommended.setAdapter(adapter);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with 20 rows held and a count of 45, page goes from 1 to 2 and another
                // request is sent; with 45 of 45, the footer switches to its end state instead.
                if (adapter.getData().size() < allDataCount) {
                    page++;
                    request();
                } else {
                    adapter.loadMoreEnd();
                }
            }
        }, rvRecommended);
        // Keeps load-more from firing when the first page does not fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    protected void initData() {
        request();
    }

    /**
     * Sends subId and page as strings, so page must already hold the wanted value before this is
     * called.
     */
    private void request() {
        HashMap<String, String> map = new HashMap<>();
        map.put("sub_id", String.valueOf(subId));
        map.put("page", String.valueOf(page));
        mPresenter.requestRecommended(map);
    }

    @Override
    protected RecommendedPresenter createPresenter() {
        return new RecommendedPresenter();
    }

    @Override
    public void showRecommended(RecommendedBean recommendedBean) {
        // A reply with no body or no data block changes nothing on screen.
        if (recommendedBean == null || recommendedBean.getData() == null) {
            return;
        }
        tvTitle.setText(recommendedBean.getData().getTitle());
        // The total is refreshed on every page, so the load-more check uses the latest count.
        allDataCount = recommendedBean.getData().getCount();
        List<NormAppInfoBean> list = recommendedBean.getData().getList();
        if (list != null) {
            // The received rows are reported through Util before they are shown.
            Util.reportAllData("4", "0", "0", list);
            for (NormAppInfoBean bean : list) {
                // Each app's download state is set before its row is bound.
                DownBtnUtil.checkAppInfo(bean);
            }
            // Page 1 replaces the adapter data; later pages are appended and end the footer's
            // loading state.
            if (page > 1) {
                adapter.addData(list);
                adapter.loadMoreComplete();
            } else {
                adapter.setNewData(list);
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
        // Only events from these three sources trigger a refresh; events from any other source are
        // ignored.
        if (event.getSource().equals("MyApplication") || event.getSource().equals("AppInstallReceiver")
                || event.getSource().equals("DownloadActivity")) {
            // Every row held is re-checked and the whole list is redrawn, because any of them may
            // have changed.
            for (int i = 0; i < adapter.getData().size(); i++) {
                DownBtnUtil.checkAppInfo((NormAppInfoBean) adapter.getData().get(i));
            }
            adapter.notifyDataSetChanged();
        }
    }
}
