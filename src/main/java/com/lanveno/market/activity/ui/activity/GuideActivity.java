/*
 * Shows a recommended-apps screen: the presenter fetches a recommendation, and up to 9 apps are
 * shown in a 3-column grid, all pre-checked. Tapping a tile toggles its check. The running count
 * and total size of checked apps feed the download button label. Pressing download starts a
 * download for every checked app that is not already installed, then closes the screen. The count,
 * size and list fields are shared between the item-click handler, showRecommend, refreshBtn and
 * onViewClicked.
 */
package com.lanveno.market.activity.ui.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseActivity;
import com.lanveno.market.activity.bean.GuideBean;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.constract.GuideContract;
import com.lanveno.market.activity.presenter.GuidePresenter;
import com.lanveno.market.activity.ui.adapter.GuideAdapter;
import com.lanveno.market.activity.utils.DownBtnUtil;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.StatusBarCompat;
import com.lanveno.market.activity.utils.ToastUtil;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @des 引导页
 */
public class GuideActivity extends BaseActivity<GuideContract.IGuideView, GuidePresenter> implements GuideContract.IGuideView {

    @BindView(R.id.tvSkip)
    TextView tvSkip;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.rvApp)
    RecyclerView rvApp;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.btnDown)
    TextView btnDown;
    @BindView(R.id.statusBar)
    View statusBar;
    private GuideAdapter guideAdapter;
    /**
     * Holds the full server list; the adapter shows only its first entries, and the download loop
     * walks this whole list.
     */
    private List<NormAppInfoBean> list;
    private List<NormAppInfoBean> installList;
    /**
     * Number of checked apps; changed by showRecommend and by each tile toggle, and read only by
     * refreshBtn.
     */
    private int count;
    /**
     * Sum of checked apps' sizes as parsed from getApp_size, shown with two decimals in the button
     * label.
     */
    private float size;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initView() {
        // Sets the "isFirstOpenApp" flag to false as soon as the screen is built, before any data
        // loads.
        SPUtil.putBoolean(this, "isFirstOpenApp", false);
        StatusBarCompat.translucentStatusBar(this);
        // The status bar is made translucent, so this spacer is sized to its height to keep
        // content below it; the cast requires the spacer's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBar.getLayoutParams();
        params.height = Util.getStatusBarHeight();
        statusBar.setLayoutParams(params);
        // Starts disabled so a download cannot be pressed before any app is checked.
        btnDown.setEnabled(false);
        btnDown.setText("下载（0个，共0MB）");
        // With no item animator, notifyItemChanged on a toggle redraws the tile without a change
        // animation.
        rvApp.setItemAnimator(null);
        rvApp.setLayoutManager(new GridLayoutManager(this, 3));
        rvApp.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvApp.addItemDecoration(new GridSpacingItemDecoration(3, (int) getResources().getDimension(R.dimen.dp_16), false));
        guideAdapter = new GuideAdapter(R.layout.guide_app_item, new ArrayList<>(), this);
        guideAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Float.parseFloat throws if app_size is not a number, so every size must be
                // numeric text.
                NormAppInfoBean obj = (NormAppInfoBean) adapter.getData().get(position);
                obj.setGuideCheck(!obj.isGuideCheck());
                guideAdapter.notifyItemChanged(position);
                if (obj.isGuideCheck()) {
                    // Example: checking apps of 12.5 and 3.0 gives count 2 and size 15.5;
                    // unchecking the 3.0 one gives count 1 and size 12.5.
                    count = count + 1;
                    size += Float.parseFloat(obj.getApp_size());
                } else {
                    count = count - 1;
                    size -= Float.parseFloat(obj.getApp_size());
                }
                refreshBtn();
            }
        });
        rvApp.setAdapter(guideAdapter);
    }

    @Override
    protected GuidePresenter createPresenter() {
        return new GuidePresenter();
    }

    @Override
    protected void initData() {
        mPresenter.getRecommend();
    }

    @Override
    public void showRecommend(GuideBean guideBean) {
        if (null == guideBean) {
            return;
        }
        list = guideBean.getData().getList();
        if (null != list && list.size() > 0) {
            // at most 9 apps are shown
            int showCount = Math.min(9, list.size());
            for (int i = 0; i < showCount; i++) {
                list.get(i).setGuideCheck(true);
                if (list.get(i).isGuideCheck()) {
                    // Adds onto the current count and size rather than resetting them.
                    count = count + 1;
                    size += Float.parseFloat(list.get(i).getApp_size());
                }
            }
            // subList is a view over list, so toggling a tile changes the same objects the
            // download loop later reads.
            guideAdapter.setNewData(list.subList(0, showCount));


            // Reports the items now shown through Util.reportAllData with fixed arguments "4",
            // "0", "0".
            Util.reportAllData("4", "0", "0", guideAdapter.getData());

            // Label now shows the pre-checked total, e.g. 9 apps of 2.0 MB each give "9个" and
            // "18.00MB".
            refreshBtn();
        }
        // Title and description are replaced only when non-empty, so the layout text stays
        // otherwise.
        if (!TextUtils.isEmpty(guideBean.getData().getRec_info().getTitle()))
            tvTitle.setText(guideBean.getData().getRec_info().getTitle());
        if (!TextUtils.isEmpty(guideBean.getData().getRec_info().getDesc()))
            tvDesc.setText(guideBean.getData().getRec_info().getDesc());
    }

    /**
     * Rebuilds the button from count and size; zero disables it and shows the fixed zero label.
     */
    private void refreshBtn() {
        if (count == 0) {
            btnDown.setEnabled(false);
            btnDown.setText("下载（0个，共0MB）");
        } else {
            btnDown.setEnabled(true);
            // String.format without a locale uses the device default, so the decimal separator
            // follows it.
            btnDown.setText("下载（" + count + "个，共" + String.format("%.2f", size) + "MB）");
        }
    }

    private List<NormAppInfoBean> filterData(List<NormAppInfoBean> data) {
        List<NormAppInfoBean> list = new ArrayList<>();
        for (NormAppInfoBean obj : data) {
            if (!DownBtnUtil.checkAppExist(obj)) {
                obj.setGuideCheck(true);
                list.add(obj);
            }
        }
        if (list.size() >= 9) {
            return list.subList(0, 9);
        } else {
            return list;
        }
    }

    @OnClick({R.id.tvSkip, R.id.btnDown})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSkip:
                finish();
                break;
            case R.id.btnDown:

                //判断是否是流量状态
                if (MyApplication.getInstances().showNoWiFi()) {
                    return;
                }
                // list is non-null here because the button is enabled only after count rises above
                // zero, which needs loaded items.
                for (NormAppInfoBean obj : list) {
                    // Already-installed apps are skipped even when checked.
                    if (obj.isGuideCheck() && !DownBtnUtil.checkAppExist(obj)) {
                        // A null result stops the loop at once, without the toast or finish;
                        // downloads started earlier in the loop are left in place.
                        if (MyApplication.getInstances().
                                startDownload(obj.getVer_name(), 0, obj.getApp_name(), obj.getApp_path(), obj.getApp_icon_url(), obj.getApp_apk_name(), obj.getYyb_report()) == null)
                            return;
                    }
                }
                ToastUtil.show("已为您添加到下载管理");
                finish();
                break;
        }
    }
}
