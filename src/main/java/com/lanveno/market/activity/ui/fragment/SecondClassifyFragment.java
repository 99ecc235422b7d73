/*
 * Shows one category's app list in a paged RecyclerView, fetched through SecondClassifyPresenter
 * with the cate_id from the fragment arguments. initData requests page 1, and the load-more
 * listener calls initUpdate for each later page. The presenter answers through showSecondClassify
 * or requestFail. showSecondClassify marks installed apps via getAppList and then replaces or
 * appends rows depending on isUpdate, while requestFail rolls the page back. initView must run
 * before any response arrives, because both callbacks use the adapter and the arguments bundle it
 * sets up. Row buttons go to DownBtnUtil, row taps open AppDetailActivity, and the list shown
 * while visible is reported through Util.reportAllData.
 */
package com.lanveno.market.activity.ui.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseFragment;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.bean.SecondClassifyBean;
import com.lanveno.market.activity.constract.SecondClassifyContract;
import com.lanveno.market.activity.presenter.SecondClassifyPresenter;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.ui.adapter.AppListAdapter;
import com.lanveno.market.activity.utils.DownBtnUtil;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.view.CustomLoadMoreView;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SecondClassifyFragment extends BaseFragment<SecondClassifyContract.ISecondClassifyView, SecondClassifyPresenter> implements SecondClassifyContract.ISecondClassifyView {


    @BindView(R.id.rv_ranking)
    RecyclerView rvRanking;
    @BindView(R.id.llProgress)
    LinearLayout llProgress;
    private Bundle bundle;
    AppListAdapter adapter;

    /**
     * Page number last requested: initData resets it to 1, initUpdate increments it before
     * sending, and requestFail decrements it so a failed page is requested again.
     */
    int page = 1;

    /**
     * Total item count reported by the server; the load-more listener compares the adapter size
     * against it to decide whether another page exists.
     */
    private int allDataCount;
    /**
     * True while a load-more page is pending, so the response is appended and a failure is
     * reported to the adapter; false for the first page, whose response replaces the list and
     * hides the progress view.
     */
    private boolean isUpdate;
    private String instalFilePath = "";
    private final int INSTAL_REQUESTCODE = 200;
    private int instalBtnPosition;
    /**
     * Lets a loaded list be reported once: it goes false after a report, and initUpdate sets it
     * true again so each later page can be reported too.
     */
    private boolean isFirst = true;
    private SecondClassifyBean secondClassifyBean;

    @Override
    public void showSecondClassify(SecondClassifyBean secondClassifyBean) {
        this.secondClassifyBean = secondClassifyBean;
        // This covers a response that arrives while the page is already visible;
        // setUserVisibleHint covers data that arrived before the page became visible.
        if (getUserVisibleHint()) {
            if (isFirst) {
                Util.reportAllData("4", "0", "0", secondClassifyBean.getData().getList());
                isFirst = false;
            }
        }

        if (secondClassifyBean != null) {
            allDataCount = secondClassifyBean.getData().getCount();
            if (secondClassifyBean.getData().getList() != null) {
                List<NormAppInfoBean> appList = getAppList(secondClassifyBean.getData().getList());
                if (isUpdate) {
                    adapter.addData(appList);
                    adapter.loadMoreComplete();
                } else {
                    adapter.setNewData(appList);
                    llProgress.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.classify_list_ranking;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (secondClassifyBean != null) {
                if (isFirst) {
                    Util.reportAllData("4", "0", "0", secondClassifyBean.getData().getList());
                    isFirst = false;
                }
            }
        }
    }

    @Override
    public void requestFail() {
        llProgress.setVisibility(View.GONE);
        if (isUpdate) {
            // Undoes the increment made by initUpdate, so a failed request for page 3 leaves page
            // at 2 and the next load-more asks for page 3 again.
            page--;
            adapter.loadMoreFail();
        }
    }

    /**
     * Re-marks the installed state on the rows already in the adapter and hands them back, so the
     * list redraws with the current install status.
     */
    public void initDatas() {
        List<NormAppInfoBean> data = adapter.getData();
        List<NormAppInfoBean> appList = getAppList(data);
        adapter.setNewData(appList);
    }

    /**
     * Marks each bean in place and returns the same list. A bean gets state 1 when a non-system
     * installed package has the same apk name, and otherwise 0 once any non-system package has
     * been checked. System packages are skipped, so a bean that matches only a system app gets 0,
     * and with no non-system packages the state is left unchanged.
     */
    public List<NormAppInfoBean> getAppList(List<NormAppInfoBean> sdList) {
        //根据包名标记应用是否已安装
        List<PackageInfo> packages = getActivity().getPackageManager().getInstalledPackages(0);
        for (NormAppInfoBean sdAppInfoBean : sdList) {
            for (PackageInfo packageInfo : packages) {
                //非系统应用
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    if (sdAppInfoBean.getApp_apk_name().equals(packageInfo.packageName)) {
                        sdAppInfoBean.setState(1);
                        break;
                    }
                    sdAppInfoBean.setState(0);
                }
            }
        }
        return sdList;
    }

    @Override
    protected void initView() {
        bundle = getArguments();

        rvRanking.setItemAnimator(null);
        rvRanking.setLayoutManager(new LinearLayoutManager(getContext()));
        // The same tag string, built from cate_id, is passed both to the adapter and to
        // DownBtnUtil.addBtnClick.
        adapter = new AppListAdapter(R.layout.app_list_item, new ArrayList<>(), getContext(), "SecondClassifyFragment" + bundle.getString("cate_id"));
        adapter.setLoadMoreView(new CustomLoadMoreView());
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                NormAppInfoBean appInfoBean = (NormAppInfoBean) adapter.getData().get(position);
                DownBtnUtil.addBtnClick(appInfoBean, (DownloadProgressButton) view, position, "SecondClassifyFragment" + bundle.getString("cate_id"),new DownBtnUtil.OnInstallApk() {
                    @Override
                    public void onInstallApk(String filePath) {
                        // Remembers the file so onActivityResult can retry installApk after the
                        // user returns from the install-permission screen.
                        instalBtnPosition = position;
                        instalFilePath = filePath;
                        Util.installApk(filePath);
                    }
                } );
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //获取Model
                NormAppInfoBean appInfoBean = (NormAppInfoBean) adapter.getData().get(position);
                //带着应用ID进入应用详情
                Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                intent.putExtra("appId", appInfoBean.getApp_id());
                startActivity(intent);
            }
        });
        rvRanking.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: with allDataCount 25 and 20 rows loaded, the next page is requested;
                // with all 25 loaded, loading ends with the footer kept; with 8 total rows, the
                // footer is hidden as well.
                if (adapter.getData().size() < allDataCount) {
                    //不是最后一页
                    initUpdate();
                } else {
                    if (adapter.getData().size() <= 10) {
                        //最后一页，不满一页，隐藏loadmoreview
                        adapter.loadMoreEnd(true);
                    } else {
                        //最后一页，满一页，不隐藏了
                        adapter.loadMoreEnd();
                    }
                }
            }
        }, rvRanking);

        adapter.disableLoadMoreIfNotFullPage();

    }

    public void initUpdate() {
        // isUpdate makes the response append instead of replace, and isFirst is re-armed so the
        // new page can be reported.
        isUpdate = true;
        isFirst = true;
        page++;
        HashMap<String, String> map = new HashMap<>();
        map.put("cate_id", bundle.getString("cate_id"));
        map.put("page", String.valueOf(page));
        mPresenter.requestSecondClassify(map, bundle.getString("cate_id"));
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. Only that result, with request code 200, retries the install
        // of the last file stored by the button callback, and only once the install-unknown-apps
        // permission is granted.
        if (resultCode == -1 && requestCode == INSTAL_REQUESTCODE) {
            if (Util.isHasInstallPermissionWithO(getContext())) {
                Util.installApk(instalFilePath);
            }
        }

    }


    @Override
    protected void initData() {
        llProgress.setVisibility(View.VISIBLE);
        // Resets the paging state so the response replaces the list; the progress view stays
        // visible until showSecondClassify or requestFail hides it.
        isUpdate = false;
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("cate_id", bundle.getString("cate_id"));
        map.put("page", String.valueOf(page));
        mPresenter.requestSecondClassify(map, bundle.getString("cate_id"));
    }


    @Override
    protected SecondClassifyPresenter createPresenter() {
        return new SecondClassifyPresenter();
    }


}
