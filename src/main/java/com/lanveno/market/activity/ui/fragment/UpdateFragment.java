/*
 * Shows two lists: updates the server offers for installed apps, and apps recently updated through
 * the market. initData and initDate send the installed-app list as JSON under package_name_info to
 * UpdatePresenter, and its answer arrives in showUpdate, which fills the update list. Both also
 * rebuild the recent list at once from MyApplication's record, keeping only apps still installed
 * at the recorded version and sorting them with UpdateComparator. isInitDAta, set by whichever of
 * the two ran last, decides whether showUpdate starts updating everything when the
 * wifi_download_state preference is on. Row buttons go through DownBtnUtil, and the update-all
 * button goes through MyApplication.updateAppAll.
 */
package com.lanveno.market.activity.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseFragment;
import com.lanveno.market.activity.bean.AppBean;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.bean.UpdateAppBean;
import com.lanveno.market.activity.bean.UpdateBean;
import com.lanveno.market.activity.bean.UpdateComparator;
import com.lanveno.market.activity.constract.UpdateContract;
import com.lanveno.market.activity.presenter.UpdatePresenter;
import com.lanveno.market.activity.ui.activity.MainActivity;
import com.lanveno.market.activity.ui.adapter.TimeUpdateAdapter;
import com.lanveno.market.activity.ui.adapter.UpdateAdapter;
import com.lanveno.market.activity.utils.DownBtnUtil;
import com.lanveno.market.activity.utils.LogUtils;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Describe:	更新
 */
public class UpdateFragment extends BaseFragment<UpdateContract.IUpdateView, UpdatePresenter> implements UpdateContract.IUpdateView {

    @BindView(R.id.btn_update)
    TextView btnUpdate;
    @BindView(R.id.rv_update)
    RecyclerView rvUpdate;
    @BindView(R.id.rv_time_update)
    RecyclerView rvTimeUpdate;
    @BindView(R.id.ll_showupdate)
    LinearLayout LLshowUpdate;
    @BindView(R.id.no_time_update)
    TextView noTimeUpdate;
    UpdateAdapter upAdapter;
    TimeUpdateAdapter timeUpAdapter;
    private List<UpdateAppBean> timeUpList = new ArrayList<>();
    private UpdateBean updateBean;
    Unbinder unbinder;
    private boolean isFirst = true;
    /**
     * Backing list given to upAdapter at construction; showUpdate later replaces the adapter data
     * with the server's list.
     */
    List<NormAppInfoBean> data = new ArrayList<>();
    /**
     * File path of the most recent install started from a row button, reused by onActivityResult.
     */
    private String filePath;
    private String app_apk_name;
    /**
     * Read in showUpdate when a response arrives, so it reflects whichever of initData or initDate
     * ran last, not necessarily the call that sent that request.
     */
    boolean isInitDAta = true;

    @Override
    protected void initView() {
        rvUpdate.setItemAnimator(null);
        rvUpdate.setLayoutManager(new LinearLayoutManager(getContext()));

        rvTimeUpdate.setItemAnimator(null);
        rvTimeUpdate.setLayoutManager(new LinearLayoutManager(getContext()));

        rvUpdate.setNestedScrollingEnabled(false);
        rvTimeUpdate.setNestedScrollingEnabled(false);


        upAdapter = new UpdateAdapter(R.layout.update_item, data, getContext(), "UpdateFragment");
        timeUpAdapter = new TimeUpdateAdapter(R.layout.update_item, timeUpList, getContext());
        rvUpdate.setAdapter(upAdapter);
        rvTimeUpdate.setAdapter(timeUpAdapter);
        upAdapter.setOnClickListener(new UpdateAdapter.OnClickListener() {
            @Override
            public void onClick(DownloadProgressButton dpb, NormAppInfoBean appinfo, int position) {

                DownBtnUtil.addBtnClick(appinfo, dpb, position, "UpdateFragment",new DownBtnUtil.OnInstallApk() {
                    @Override
                    public void onInstallApk(String filePath) {
                        UpdateFragment.this.filePath = filePath;
                        Util.installApk(UpdateFragment.this.filePath);
                    }
                });

            }
        });

        //设置OverScrollMode为OVER_SCROLL_NEVER
        rvUpdate.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        rvTimeUpdate.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }

    @Override
    protected void initData() {
        isInitDAta = true;

        List<AppBean> adList = Util.getPhoneAppLiat();
        // With no installed apps to send, no request is made and showUpdate is not called, so the
        // update list keeps its previous rows.
        if (!adList.isEmpty()) {
            String adJson = Util.jsontoString(adList);
            LogUtils.e("package_name_info", "initData: " + adJson);
            HashMap<String, String> map = new HashMap<>();
            map.put("package_name_info", adJson);
            mPresenter.requestUpdate(map);
        }

        // The recent list is rebuilt from MyApplication on every call, independent of the network
        // request above.
        timeUpList = getAppList(MyApplication.getInstances().getUpdateAppList());
        comparator(timeUpList);
        if (!timeUpList.isEmpty()) {
            timeUpAdapter.setNewData(timeUpList);
            rvTimeUpdate.setVisibility(View.VISIBLE);
            noTimeUpdate.setVisibility(View.GONE);
        } else {
            //没有最近更新的应用
            timeUpAdapter.setNewData(new ArrayList<>());
            rvTimeUpdate.setVisibility(View.GONE);
            noTimeUpdate.setVisibility(View.VISIBLE);
        }
    }

    public void initDate() {
        // Same as initData, except that it does not log and it clears isInitDAta, so a response
        // read after it never triggers automatic update-all.
        isInitDAta = false;
        List<AppBean> adList = Util.getPhoneAppLiat();
        if (!adList.isEmpty()) {
            String adJson = Util.jsontoString(adList);
            HashMap<String, String> map = new HashMap<>();
            map.put("package_name_info", adJson);
            mPresenter.requestUpdate(map);
        }
        timeUpList = getAppList(MyApplication.getInstances().getUpdateAppList());
        comparator(timeUpList);
        if (!timeUpList.isEmpty()) {
            timeUpAdapter.setNewData(timeUpList);
            rvTimeUpdate.setVisibility(View.VISIBLE);
            noTimeUpdate.setVisibility(View.GONE);
        } else {
            //没有最近更新的应用
            timeUpAdapter.setNewData(new ArrayList<>());
            rvTimeUpdate.setVisibility(View.GONE);
            noTimeUpdate.setVisibility(View.VISIBLE);
        }
    }

    public void refreshData() {
        upAdapter.notifyDataSetChanged();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_updaye;
    }

    @Override
    protected UpdatePresenter createPresenter() {
        return new UpdatePresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Starts updates for every listed row through MyApplication, then redraws so each row's button
     * reflects the new state.
     */
    @OnClick(R.id.btn_update)
    public void onViewClicked() {
        MyApplication.getInstances().updateAppAll(upAdapter.getData());
        upAdapter.notifyDataSetChanged();
    }

    /**
     * Same work as the button handler, callable from outside the fragment.
     */
    public void updateAllApp() {
        MyApplication.getInstances().updateAppAll(upAdapter.getData());
        upAdapter.notifyDataSetChanged();
    }


    public void stopAllApp() {
        MyApplication.getInstances().stopUpdateAppAll(upAdapter.getData());
    }

    int REQUEST_CODE_APP_INSTALL = 200;
    int INSTALLCODE = 1000;

    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }

        return context.getPackageManager().canRequestPackageInstalls();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE_APP_INSTALL);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. The install is retried with the file path stored by the last
        // row-button callback, and only if the permission is now granted.
        if (resultCode == -1 && requestCode == REQUEST_CODE_APP_INSTALL) {
            if (isHasInstallPermissionWithO(getActivity())) {
                Util.install(filePath);
            }
        }
    }

    //显示更新列表
    @Override
    public void showUpdate(UpdateBean updateBean) {
        LogUtils.e("ssss", "showUpdate: "+updateBean);
        this.updateBean = updateBean;
        // With no data, the update section is hidden but the adapter keeps its rows; with data but
        // no update_data, the section is hidden and the list is emptied.
        if (updateBean.getData() != null) {
            if (updateBean.getData().getUpdate_data() != null) {
                // The host activity must be a MainActivity, since it is cast in order to show the
                // navigation bar.
                upAdapter.setNewData(updateBean.getData().getUpdate_data());
                ((MainActivity) getActivity()).showNavigationBar();
                LLshowUpdate.setVisibility(View.VISIBLE);
                // Automatic update-all runs only when isInitDAta is true and the
                // wifi_download_state preference is set; the preference defaults to off.
                if (isInitDAta && SPUtil.getBoolean(getContext(), "wifi_download_state", false)) {
                    MyApplication.getInstances().updateAppAll(upAdapter.getData());
                }
                upAdapter.notifyDataSetChanged();
            } else {
                LLshowUpdate.setVisibility(View.GONE);
                upAdapter.setNewData(new ArrayList<>());
            }
        } else {
            LLshowUpdate.setVisibility(View.GONE);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (updateBean != null) {
                // Reports the update list only the first time the page becomes visible after data
                // arrives.
                if (updateBean.getData() != null && updateBean.getData().getUpdate_data() != null && isFirst) {
                    // showUpdate never reports, and nothing sets isFirst back to true, so this is
                    // at most one report per fragment instance.
                    Util.reportAllData("4", "0", "0", updateBean.getData().getUpdate_data());
                    isFirst = false;
                }
            }
        }
    }


    /**
     * Sorts the list in place; the order comes from UpdateComparator.
     */
    public void comparator(List<UpdateAppBean> carInfos) {
        Collections.sort(carInfos, new UpdateComparator());
    }

    /**
     * Returns a new list holding each recorded app whose apk name and versionName both match a
     * non-system installed package. For example, a record for version 1.2 is dropped once the
     * installed app is at 1.3, and a record for a removed app is dropped too. Installed package
     * names are unique, so a record matches at most one package.
     */
    public List<UpdateAppBean> getAppList(List<UpdateAppBean> sdList) {
        List<UpdateAppBean> list = new ArrayList<>();
        //保留已安装且版本一致的应用
        List<PackageInfo> packages = getActivity().getPackageManager().getInstalledPackages(0);
        for (UpdateAppBean sdAppInfoBean : sdList) {
            for (PackageInfo packageInfo : packages) {
                //非系统应用
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    if (sdAppInfoBean.getApp_apk_name().equals(packageInfo.packageName) && sdAppInfoBean.getVersionName().equals(packageInfo.versionName)) {
                        list.add(sdAppInfoBean);
                    }
                }
            }
        }
        return list;
    }
}
