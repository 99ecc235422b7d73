/*
 * Shows the app's download list, in reverse of the order MyApplication returns it, and lets the
 * user start, pause, resume, install, open or delete each entry. Row taps from DownloadAdapter go
 * to addOnClick. It branches on the entry's integer state and calls into MyApplication to start or
 * cancel the transfer. It then attaches an ObserverManager.DownloadObserver that rewrites that
 * row's button, progress bar and labels as state updates arrive. An EventBus subscription,
 * registered in setLayoutId and dropped in onDestroy, rebuilds the list when an "install" message
 * is posted. filePath keeps the last APK sent to the installer so onActivityResult can install it
 * after the unknown-sources permission is granted.
 */
package com.lanveno.market.activity.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseActivity;
import com.lanveno.market.activity.bean.DownloadBean;
import com.lanveno.market.activity.bean.MessageEvent;
import com.lanveno.market.activity.constract.MainContract;
import com.lanveno.market.activity.presenter.MainPresenter;
import com.lanveno.market.activity.ui.adapter.DownloadAdapter;
import com.lanveno.market.activity.utils.AppManager;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.StatusBarCompat;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.download.DownloadBase;
import com.lanveno.market.activity.utils.download.ObserverManager;
import com.lanveno.market.activity.utils.view.CustomDialog;
import com.lanveno.market.activity.utils.view.DownloadButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadActivity extends BaseActivity<MainContract.IMainView, MainPresenter> {
    @BindView(R.id.btn_back)
    ImageView btnBack;
    @BindView(R.id.btn_search)
    ImageView btnSearch;
    @BindView(R.id.rv_download)
    RecyclerView rvDownload;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.no_data)
    LinearLayout noData;
    private DownloadAdapter adapter;
    /**
     * Lets only one delete dialog be opened at a time. The delete listener clears it when it opens
     * a dialog, and both dialog buttons set it back to true.
     */
    boolean isDelete = true;
    /**
     * Request code given to the unknown-sources settings screen; onActivityResult only acts on
     * results carrying this code.
     */
    int REQUEST_CODE_APP_INSTALL = 200;
    int INSTALLCODE = 1000;
    /**
     * Working copy of MyApplication's download list in reversed order. It is rebuilt as a new
     * ArrayList each time, so reversing it never reorders the source list.
     */
    private List<DownloadBase> downloadList;
    /**
     * APK path last passed to Util.installApk in the state-5 branch; onActivityResult reads it to
     * retry the install.
     */
    private String filePath;
    private String app_apk_name;

    @Override
    protected void initView() {
        StatusBarCompat.setStatusBarColor(DownloadActivity.this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        // With the item animator removed, rows dropped by the delete dialog disappear without the
        // default removal animation.
        rvDownload.setItemAnimator(null);
        rvDownload.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // The adapter gets whatever downloadList holds at this moment; the real data is supplied
        // later through setNewData in initData.
        adapter = new DownloadAdapter(R.layout.download_item, downloadList, getApplicationContext());
        rvDownload.setAdapter(adapter);
        // The row's own views are passed along so addOnClick and the observers it registers can
        // update that row directly instead of going through the adapter.
        adapter.setOnClickListener(new DownloadAdapter.OnClickListener() {
            @Override
            public void onClick(DownloadBase bean, DownloadButton btn, int position, TextView tv_time_size, TextView tv_download_size, ProgressBar progressBar, TextView tv_type_install) {
                addOnClick(bean, btn, position, tv_time_size, tv_download_size, progressBar, tv_type_install);
            }
        });
        adapter.setDeleteOnClickListener(new DownloadAdapter.OnDeleteClickListener() {
            @Override
            public void onClick(DownloadButton button, DownloadBase item, int position, ProgressBar bar, TextView view, TextView view1) {
                if (isDelete) {
                    isDelete = false;
                    // The dialog is shown on the fragment manager of the activity AppManager
                    // reports as current, and isDelete stays false until one of its two buttons is
                    // pressed.
                    CustomDialog.newInstance(R.layout.dialog_test)
                            .setOutCancel(false)
                            .setDimAmout(0.5f)
                            .setConvertListener(new CustomDialog.ViewConvertListener() {
                                @Override
                                public void convertView(CustomDialog.DialogViewHolder holder, final CustomDialog dialog) {
                                    TextView content = holder.getView(R.id.tv_content);
                                    ((TextView) holder.getView(R.id.tv_title)).setText("删除应用");
                                    content.setText("删除应用【" + item.getInfo().getName() + "】 ？ ");
                                    holder.setOnClickListener(R.id.btn_cancel, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            isDelete = true;
                                        }
                                    });
                                    ((TextView) holder.getView(R.id.btn_set)).setText("确定");
                                    holder.setOnClickListener(R.id.btn_set, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dialog.dismiss();
                                            // The row is removed from the adapter first, then the
                                            // empty check swaps in the no-data view if that was
                                            // the last row. Only after that is MyApplication asked
                                            // to delete the entry's info.
                                            adapter.remove(position);
                                            if (adapter.getData().isEmpty()) {
                                                noData.setVisibility(View.VISIBLE);
                                                rvDownload.setVisibility(View.GONE);
                                            } else {
                                                noData.setVisibility(View.GONE);
                                                rvDownload.setVisibility(View.VISIBLE);
                                            }
                                            isDelete = true;
                                            MyApplication.getInstances().delete(item.getInfo(), true);
                                        }
                                    });
                                }
                            }).show(AppManager.getIns().currentActivity().getSupportFragmentManager());
                }

            }
        });
    }

    /**
     * Copies MyApplication's list, reverses it and shows either the list or the empty view. For
     * example, a source list [A, B, C] is displayed as C, B, A. This relies on adapter already
     * existing, so initView must have run before this method.
     */
    @Override
    protected void initData() {
        downloadList = new ArrayList<>();
        downloadList.addAll(MyApplication.getInstances().getDownloadList());
        Collections.reverse(downloadList);
        if (downloadList.isEmpty()) {
            noData.setVisibility(View.VISIBLE);
            rvDownload.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.GONE);
            rvDownload.setVisibility(View.VISIBLE);
        }
        adapter.setNewData(downloadList);
    }

    /**
     * Runs on the main thread because it changes views. Only the "install" message causes a
     * rebuild, which repeats initData's steps but swaps the data in with replaceData. getMessage()
     * must not return null, since equals is called on it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMessageEvent(MessageEvent event) {
        if (event.getMessage().equals("install")) {
            downloadList = new ArrayList<>();
            downloadList.addAll(MyApplication.getInstances().getDownloadList());
            Collections.reverse(downloadList);
            if (downloadList.isEmpty()) {
                noData.setVisibility(View.VISIBLE);
                rvDownload.setVisibility(View.GONE);
            } else {
                noData.setVisibility(View.GONE);
                rvDownload.setVisibility(View.VISIBLE);
            }
            adapter.replaceData(downloadList);
        }
    }

    @Override
    protected int setLayoutId() {
        // Registration happens here because setLayoutId runs during setup; onDestroy unregisters
        // it.
        EventBus.getDefault().register(this);
        return R.layout.activity_download;
    }

    @Override
    protected MainPresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Both header buttons are wired to this method by the binding class; back closes the screen.
     */
    @OnClick({R.id.btn_back, R.id.btn_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_search:
                //跳转到搜索界面
                startActivity(new Intent(DownloadActivity.this, SearchActivity.class));
                break;
        }
    }

    /**
     * Handles a tap on a row's action button by branching on the state stored in the row's info.
     * State 5 hands the APK to the installer and 1 opens the app. States 0, 4 and 6 start or
     * resume a transfer, while 2 and 3 cancel it and mark the row paused (4). Every other branch
     * registers a new observer. Its callback first copies the reported state into bean, then
     * updates views only while btn.getPosition() still equals the captured position, so views now
     * showing another entry are left alone.
     */
    private void addOnClick(final DownloadBase bean, final DownloadButton btn, final int position, final TextView tv_time_size, final TextView tv_download_size, final ProgressBar progressBar, final TextView tv_type_install) {
        // The returned base is what branches 0, 2 and 3 attach observers to, and what branch 5
        // reads the APK path from. Branches 4 and 6 use the base returned by startDownload
        // instead.
        DownloadBase base = MyApplication.getInstances().initObserver(bean);
        // Default row layout for every branch: progress bar and time/size text visible, install
        // label hidden. Branch 5 reverses this, and an early return in branch 4 or 6 leaves it as
        // set here.
        progressBar.setVisibility(View.VISIBLE);
        tv_type_install.setVisibility(View.GONE);
        tv_time_size.setVisibility(View.VISIBLE);
        switch (bean.getInfo().getState()) {
            case 5://安装
                progressBar.setVisibility(View.GONE);
                tv_type_install.setVisibility(View.VISIBLE);
                tv_time_size.setVisibility(View.GONE);
                // Path and name are joined with nothing between them, so getPath must end in a
                // separator. For example, path "/sdcard/dl/" and name "Foo" give
                // "/sdcard/dl/Foo.apk".
                filePath = base.getInfo().getPath() + base.getInfo().getName() + ".apk";
                app_apk_name = bean.getInfo().getApp_apk_name();
                Util.installApk(filePath);
                break;
            case 1://打开
                Util.startActivity(bean.getInfo().getApp_apk_name());
                break;
            case 0://未下载(下载)
                // This checks base's state, not bean's. If MyApplication's entry is already 3
                // (queued), the button shows queued and bean becomes 3. Otherwise the row is shown
                // as downloading (2) with a pause label before any callback arrives.
                if (base.getInfo().getState() == 3) {
                    btn.setState(0);
                    btn.setCurrentText("排队中");
                    bean.getInfo().setState(3);
                } else {
                    btn.setState(1);
                    btn.setCurrentText("暂停");
                    bean.getInfo().setState(2);
                }
                // On state 5 the observer switches the row to the install layout, fills the bar to
                // 100 and shows the time text Util.getDistanceTime builds from getTime. On state 2
                // it shows progress, the size string from the callback, and completed/total
                // lengths joined by "/". On state 4 it shows the continue label.
                base.getObserverManager().addDownloadObserver(new ObserverManager.DownloadObserver() {
                    @Override
                    public void update(DownloadBean downloadBean, String size) {
                        bean.getInfo().setState(downloadBean.getState());
                        if (btn.getPosition() == position) {
                            if (downloadBean.getState() == 5) {
                                btn.setState(0);
                                btn.setCurrentText("安裝");
                                progressBar.setVisibility(View.GONE);
                                tv_type_install.setVisibility(View.VISIBLE);
                                tv_time_size.setVisibility(View.GONE);
                                tv_download_size.setText(Util.getDistanceTime(bean.getInfo().getTime()));
                                progressBar.setProgress(100);
                            } else if (downloadBean.getState() == 2) {
                                btn.setState(1);
                                btn.setCurrentText("暂停");
                                progressBar.setProgress(downloadBean.getProgress());
                                tv_time_size.setText(size);
                                tv_download_size.setText(Util.getTimeSize(downloadBean.getCompletedLen()) + "/" + Util.getTimeSize(downloadBean.getContentLen()));
                            } else if (downloadBean.getState() == 4) {
                                btn.setState(1);
                                btn.setCurrentText("继续");
                            }
                        }
                    }
                });
                // This branch does not start the transfer itself. It posts a "download"
                // MessageEvent carrying the entry's app_apk_name, and an EventBus subscriber acts
                // on it.
                MessageEvent event = new MessageEvent("download", "DownloadActivity", bean.getInfo().getApp_apk_name());
                EventBus.getDefault().post(event);
                break;
            case 2://正在下载（暂停）
                // Cancels by app_apk_name and marks the row paused (4) at once, without waiting
                // for a callback. The observer added afterwards picks up any later state changes.
                MyApplication.getInstances().cancelDawnload(bean.getInfo().getApp_apk_name());
                bean.getInfo().setState(4);
                btn.setCurrentText("继续");
                tv_time_size.setText("已暂停");
                base.getObserverManager().addDownloadObserver(new ObserverManager.DownloadObserver() {
                    @Override
                    public void update(DownloadBean downloadBean, String size) {
                        bean.getInfo().setState(downloadBean.getState());
                        if (btn.getPosition() == position) {
                            if (downloadBean.getState() == 5) {
                                btn.setState(0);
                                btn.setCurrentText("安裝");
                                progressBar.setVisibility(View.GONE);
                                tv_type_install.setVisibility(View.VISIBLE);
                                tv_time_size.setVisibility(View.GONE);
                                tv_download_size.setText(Util.getDistanceTime(bean.getInfo().getTime()));
                                progressBar.setProgress(100);
                            } else if (downloadBean.getState() == 2) {
                                btn.setState(1);
                                btn.setCurrentText("暂停");
                                progressBar.setProgress(downloadBean.getProgress());
                                tv_time_size.setText(size);
                                tv_download_size.setText(Util.getTimeSize(downloadBean.getCompletedLen()) + "/" + Util.getTimeSize(downloadBean.getContentLen()));
                            } else if (downloadBean.getState() == 4) {
                                btn.setState(1);
                                btn.setCurrentText("继续");
                            }
                        }
                    }
                });
                break;
            case 4://暂停状态(继续)
                // Resumes by passing the entry's stored fields to startDownload, with 4 as the
                // second argument. If it returns null, the tap ends with the row's default layout.
                // Otherwise the returned state picks the label: 3 queued, 4 still paused, anything
                // else downloading. A non-zero saved progress is put back on the bar while queued.
                DownloadBase continueBase = MyApplication.getInstances().startDownload(bean.getInfo().getVersionName(), 4, bean.getInfo().getName(), bean.getInfo().getPath(), bean.getInfo().getIconUrl(), bean.getInfo().getApp_apk_name(), null);
                if (continueBase == null) return;
                if (continueBase.getInfo().getState() == 3) {
                    btn.setState(1);
                    btn.setCurrentText("排队中");
                    if (continueBase.getInfo().getProgress() != 0) {
                        progressBar.setProgress(continueBase.getInfo().getProgress());
                    }
                    bean.getInfo().setState(3);
                } else if (continueBase.getInfo().getState() == 4) {
                    btn.setState(1);
                    btn.setCurrentText("继续");
                    bean.getInfo().setState(4);
                } else {
                    btn.setState(1);
                    btn.setCurrentText("暂停");
                    bean.getInfo().setState(2);
                }
                continueBase.getObserverManager().addDownloadObserver(new ObserverManager.DownloadObserver() {
                    @Override
                    public void update(DownloadBean downloadBean, String size) {
                        bean.getInfo().setState(downloadBean.getState());
                        if (btn.getPosition() == position) {
                            if (downloadBean.getState() == 5) {
                                btn.setState(0);
                                btn.setCurrentText("安裝");
                                progressBar.setVisibility(View.GONE);
                                tv_type_install.setVisibility(View.VISIBLE);
                                tv_time_size.setVisibility(View.GONE);
                                tv_download_size.setText(Util.getDistanceTime(bean.getInfo().getTime()));
                                progressBar.setProgress(100);
                            } else if (downloadBean.getState() == 2) {
                                btn.setState(1);
                                btn.setCurrentText("暂停");
                                progressBar.setProgress(downloadBean.getProgress());
                                tv_time_size.setText(size);
                                tv_download_size.setText(Util.getTimeSize(downloadBean.getCompletedLen()) + "/" + Util.getTimeSize(downloadBean.getContentLen()));
                            } else if (downloadBean.getState() == 4) {
                                btn.setState(1);
                                btn.setCurrentText("继续");
                            }
                        }
                    }
                });
                break;
            case 6:
                // Works like the resume branch but passes 6 and sets button state 0 when queued.
                // Its observer only moves the progress bar on state 2 and leaves the size texts
                // unchanged.
                DownloadBase obServer1 = MyApplication.getInstances().startDownload(bean.getInfo().getVersionName(), 6, bean.getInfo().getName(), bean.getInfo().getPath(), bean.getInfo().getIconUrl(), bean.getInfo().getApp_apk_name(), null);
                if (obServer1 == null) return;
                if (obServer1.getInfo().getState() == 3) {
                    btn.setState(0);
                    btn.setCurrentText("排队中");
                    if (obServer1.getInfo().getProgress() != 0) {
                        progressBar.setProgress(obServer1.getInfo().getProgress());
                    }
                    bean.getInfo().setState(3);
                } else if (obServer1.getInfo().getState() == 4) {
                    btn.setState(1);
                    btn.setCurrentText("继续");
                    bean.getInfo().setState(4);
                } else {
                    btn.setState(1);
                    btn.setCurrentText("暂停");
                    bean.getInfo().setState(2);
                }
                obServer1.getObserverManager().addDownloadObserver(new ObserverManager.DownloadObserver() {
                    @Override
                    public void update(DownloadBean downloadBean, String size) {
                        bean.getInfo().setState(downloadBean.getState());
                        if (btn.getPosition() == position) {
                            if (downloadBean.getState() == 5) {
                                btn.setState(0);
                                btn.setCurrentText("安裝");
                                progressBar.setVisibility(View.GONE);
                                tv_type_install.setVisibility(View.VISIBLE);
                                tv_time_size.setVisibility(View.GONE);
                                tv_download_size.setText(Util.getDistanceTime(bean.getInfo().getTime()));
                                progressBar.setProgress(100);
                            } else if (downloadBean.getState() == 2) {
                                btn.setState(1);
                                btn.setCurrentText("暂停");
                                progressBar.setProgress(downloadBean.getProgress());
                            } else if (downloadBean.getState() == 4) {
                                btn.setState(1);
                                btn.setCurrentText("继续");
                            }
                        }
                    }
                });
                break;
            case 3://等待中(暂停)
                // Cancels a waiting entry the same way the downloading branch does, and also
                // resets the size text to "--/--".
                MyApplication.getInstances().cancelDawnload(bean.getInfo().getApp_apk_name());
                bean.getInfo().setState(4);
                btn.setCurrentText("继续");
                tv_time_size.setText("已暂停");
                tv_download_size.setText("--/--");
                base.getObserverManager().addDownloadObserver(new ObserverManager.DownloadObserver() {
                    @Override
                    public void update(DownloadBean downloadBean, String size) {
                        bean.getInfo().setState(downloadBean.getState());
                        if (btn.getPosition() == position) {
                            if (downloadBean.getState() == 5) {
                                btn.setState(0);
                                btn.setCurrentText("安裝");
                                progressBar.setVisibility(View.GONE);
                                tv_type_install.setVisibility(View.VISIBLE);
                                tv_time_size.setVisibility(View.GONE);
                                tv_download_size.setText(Util.getDistanceTime(bean.getInfo().getTime()));
                                progressBar.setProgress(100);
                            } else if (downloadBean.getState() == 2) {
                                btn.setState(1);
                                btn.setCurrentText("暂停");
                                progressBar.setProgress(downloadBean.getProgress());
                                tv_time_size.setText(size);
                                tv_download_size.setText(Util.getTimeSize(downloadBean.getCompletedLen()) + "/" + Util.getTimeSize(downloadBean.getContentLen()));
                            } else if (downloadBean.getState() == 4) {
                                btn.setState(1);
                                btn.setCurrentText("继续");
                            }
                        }
                    }
                });
                break;
        }

    }

    /**
     * True only when called on the thread that owns the main looper, i.e. the UI thread.
     */
    public boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * 8.0
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        // A null context is treated as having no install permission. Otherwise the answer comes
        // from PackageManager.canRequestPackageInstalls, an Android 8.0 API.
        if (context == null) {
            return false;
        }

        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * 8.O权限
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        // The context is cast to Activity so the result comes back to onActivityResult; a
        // non-Activity context would throw ClassCastException.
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
        // The install is retried only when the settings screen returns RESULT_OK for
        // REQUEST_CODE_APP_INSTALL and the permission check now passes. Any other result is
        // ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_APP_INSTALL) {
                if (isHasInstallPermissionWithO(DownloadActivity.this)) {
                    Util.install(filePath);
                }
            }
        }
    }
}
