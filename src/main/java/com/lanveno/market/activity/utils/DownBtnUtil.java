/*
 * Keeps a list item's DownloadProgressButton in step with the state code of its NormAppInfoBean
 * and acts on taps. The codes used here are 0 not installed, 1 installed, 2 downloading, 3 queued,
 * 4 paused, 5 downloaded but not installed, and 6 update available. initDownButton draws the
 * button for the current state and, for live downloads, registers an observer on the MyApplication
 * download entry. addBtnClick moves the item to its next state and goes through chkAppState, which
 * asks the server before a download starts. Each observer touches the button only while the
 * button's position still matches the one it was bound for.
 */
package com.lanveno.market.activity.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.lanveno.market.activity.bean.DownloadBean;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.http.ClientApi;
import com.lanveno.market.activity.http.DefaultObserver;
import com.lanveno.market.activity.utils.download.DownloadBase;
import com.lanveno.market.activity.utils.download.ObserverManager;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownBtnUtil {
    /**
     * Marks appInfo as installed (state 1) when a non-system package with its apk name exists, and
     * ignores system packages. Each non-matching non-system package writes 0, so the state ends as
     * 0 when none match and stays untouched if no non-system package is installed. For example,
     * the list [system app, other user app, target] writes 0, then 1, and returns.
     */
    public static void checkAppInfo(NormAppInfoBean appInfo) {
        //当前已经安装的应用
        List<PackageInfo> apps = Util.getContext().getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : apps){
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                //系统应用
            } else{
                //非系统应用
                if (packageInfo.packageName.equals(appInfo.getApp_apk_name())){
                    appInfo.setState(1);
                    // Returning here keeps later packages from overwriting the 1 with a 0.
                    return;
                }else{
                    appInfo.setState(0);
                }
            }
        }
    }

    /**
     * Runs the same scan as checkAppInfo without changing the bean. It returns true only for a
     * non-system package whose name equals the apk name, so a system copy of the app gives false.
     */
    public static boolean checkAppExist(NormAppInfoBean appInfo) {
        //当前已经安装的应用
        List<PackageInfo> apps = Util.getContext().getPackageManager().getInstalledPackages(0);
        for (PackageInfo packageInfo : apps){
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                //系统应用
            } else{
                //非系统应用
                if (packageInfo.packageName.equals(appInfo.getApp_apk_name())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets the button text and progress for the bean's state. For states 2, 3 and 4 it also adds a
     * DataObserver under key to the download entry, so that later progress and completion redraw
     * the button. position is the list slot this button is bound to at call time, and observer
     * updates are dropped once the button reports another position.
     */
    public static void initDownButton(NormAppInfoBean bean, DownloadProgressButton viewById, final int position,String key) {
        // States 1 and 6 come from the caller and are kept. Any other state is replaced by
        // MyApplication.upItem's value for the package before the switch reads it.
        if(bean.getState() != 1 && bean.getState() != 6) {
            bean.setState(MyApplication.getInstances().upItem(bean.getApp_apk_name()));
        }
        final DownloadProgressButton button = viewById;
        // This can be null for packages with no download entry. Only cases 2, 3 and 4 dereference
        // it, so those states require an entry to exist.
        DownloadBase downloadBase = MyApplication.getInstances().initObserver(bean.getApp_apk_name());
        switch (bean.getState()) {
            case 0:      //正常
                button.setState(1);
                button.setProgress(0);
                button.setCurrentText("下载");
                break;
            case 6:          //更新
                button.setState(1);
                button.setProgress(0);
                button.setCurrentText("更新");
                break;
            case 2:        //下载中
                button.setState(1);
                button.setProgress(downloadBase.getInfo().getProgress());
                button.setCurrentText("暂停");
                if (downloadBase.getInfo().getProgress() != 0) {
                    button.setProgress(downloadBase.getInfo().getProgress());
                }
                // Maps download updates onto the button: 5 shows the install label with full
                // progress, 2 shows the pause label and 4 the continue label, each with the
                // reported progress. Each of these is also copied into bean so the next redraw or
                // tap sees it, and any other state leaves the button as it is.
                downloadBase.getObserverManager().addDataObserver(key,new ObserverManager.DataObserver() {
                    @Override
                    public void update(DownloadBean downloadBean, String packageName) {
                        // The button may have been reused for another list position since binding,
                        // and this check keeps this item's download from drawing on it.
                        if(button.getPosition() == position) {
                            if (downloadBean.getState() == 5) {
                                button.setState(0);
                                button.setProgress(100);
                                button.setCurrentText("安裝");
                                bean.setState(5);
                                button.setProgress(100);
                            } else if (downloadBean.getState() == 2) {
                                button.setState(1);
                                button.setCurrentText("暂停");
                                button.setProgress(downloadBean.getProgress());
                                bean.setState(2);
                            } else if (downloadBean.getState() == 4) {
                                button.setState(1);
                                button.setCurrentText("继续");
                                button.setProgress(downloadBean.getProgress());
                                bean.setState(4);
                            }
                        }
                    }
                });
                break;
            case 3:      //排队中
                button.setState(1);
                button.setProgress(0);
                button.setCurrentText("排队中");
                // The observer is registered while the item is queued, so the button switches to
                // showing progress as soon as the download reports state 2.
                downloadBase.getObserverManager().addDataObserver(key,new ObserverManager.DataObserver() {
                    @Override
                    public void update(DownloadBean downloadBean, String packageName) {
                        if(button.getPosition() == position) {

                            if (downloadBean.getState() == 5) {
                                button.setState(0);
                                button.setCurrentText("安裝");
                                bean.setState(5);
                                button.setProgress(100);
                            } else if (downloadBean.getState() == 2) {
                                button.setState(1);
                                button.setCurrentText("暂停");
                                button.setProgress(downloadBean.getProgress());
                                bean.setState(2);
                            } else if (downloadBean.getState() == 4) {
                                button.setState(1);
                                button.setCurrentText("继续");
                                button.setProgress(downloadBean.getProgress());
                                bean.setState(4);
                            }
                        }
                    }
                });
                break;
            case 4:       //暂停
                button.setState(1);
                button.setProgress(MyApplication.getInstances().initObserver(bean.getApp_apk_name()).getInfo().getProgress());
                button.setCurrentText("继续");
                if (downloadBase.getInfo().getProgress() != 0) {
                    button.setProgress(downloadBase.getInfo().getProgress());
                }
                downloadBase.getObserverManager().addDataObserver(key,new ObserverManager.DataObserver() {
                    @Override
                    public void update(DownloadBean downloadBean, String packageName) {
                        if(button.getPosition() == position) {
                            if (downloadBean.getState() == 5) {
                                button.setState(0);
                                button.setCurrentText("安裝");
                                bean.setState(5);
                                button.setProgress(100);
                            } else if (downloadBean.getState() == 2) {
                                button.setState(1);
                                button.setCurrentText("暂停");
                                button.setProgress(downloadBean.getProgress());
                                bean.setState(2);
                            } else if (downloadBean.getState() == 4) {
                                button.setState(1);
                                button.setCurrentText("继续");
                                button.setProgress(downloadBean.getProgress());
                                bean.setState(4);
                            }
                        }
                    }
                });
                break;
            // Progress is reset and then set to 100, so a finished download always shows a full
            // bar.
            case 5:     //下载好未安装
                button.setState(1);
                button.setProgress(0);
                button.setCurrentText("安装");
                button.setProgress(100);
                break;
            case 1:       //已安装
                button.setState(1);
                button.setProgress(0);
                button.setCurrentText("打开");
                break;
        }
    }
    /**
     * Handles a tap according to the bean's current state. States 0, 4 and 6 go to chkAppState to
     * start, resume or update after the server check; states 2 and 3 pause; state 5 hands the apk
     * path to onInstallApk; and state 1 launches the installed app.
     */
    public static void addBtnClick(final NormAppInfoBean bean, final DownloadProgressButton viewById, final int position,String key,final OnInstallApk onInstallApk) {
        final DownloadProgressButton button = viewById;
        DownloadBase downloadBase;
        switch (bean.getState()) {
            case 0:      //正常
                chkAppState(bean,button,position,key,onInstallApk,bean.getApp_id());
                break;
            case 2:        //下载中
                downloadBase = MyApplication.getInstances().initObserver(bean.getApp_apk_name());
                // Pausing sets bean state 4 and the continue label right away instead of waiting
                // for the download to report it. The observer then tracks any later state.
                MyApplication.getInstances().cancelDawnload(bean.getApp_apk_name());
                bean.setState(4);
                button.setCurrentText("继续");
                downloadBase.getObserverManager().addDataObserver(key,new ObserverManager.DataObserver() {
                    @Override
                    public void update(DownloadBean downloadBean, String packageName) {
                        if(button.getPosition() == position) {
                            if (downloadBean.getState() == 5) {
                                button.setState(0);
                                button.setCurrentText("安裝");
                                bean.setState(5);
                                button.setProgress(100);
                            } else if (downloadBean.getState() == 2) {
                                button.setState(1);
                                button.setCurrentText("暂停");
                                button.setProgress(downloadBean.getProgress());
                                bean.setState(2);
                            } else if (downloadBean.getState() == 4) {
                                button.setState(1);
                                button.setCurrentText("继续");
                                button.setProgress(downloadBean.getProgress());
                                bean.setState(4);
                            }
                        }
                    }
                });
                break;
            case 3:      //排队中
                downloadBase = MyApplication.getInstances().initObserver(bean.getApp_apk_name());
                // A queued download is stopped the same way as a running one and ends paused with
                // state 4.
                MyApplication.getInstances().cancelDawnload(bean.getApp_apk_name());
                bean.setState(4);
                button.setCurrentText("继续");
                downloadBase.getObserverManager().addDataObserver(key,new ObserverManager.DataObserver() {
                    @Override
                    public void update(DownloadBean downloadBean, String packageName) {
                        if(button.getPosition() == position) {
                            if (downloadBean.getState() == 5) {
                                button.setState(0);
                                button.setCurrentText("安裝");
                                bean.setState(5);
                                button.setProgress(100);
                            } else if (downloadBean.getState() == 2) {
                                button.setState(1);
                                button.setCurrentText("暂停");
                                button.setProgress(downloadBean.getProgress());
                                bean.setState(2);
                            } else if (downloadBean.getState() == 4) {
                                button.setState(1);
                                button.setCurrentText("继续");
                                button.setProgress(downloadBean.getProgress());
                                bean.setState(4);
                            }
                        }
                    }
                });
                break;
            case 4:       //暂停
                chkAppState(bean,button,position,key,onInstallApk,bean.getApp_id());
                break;
            case 5:     //下载好未安装
                // Gets the DownloadBase for the package from startDownload with state 5, then
                // builds the apk path from its info.
                downloadBase = MyApplication.getInstances().startDownload(bean.getVer_name(), bean.getState(), bean.getApp_name(),
                        bean.getApp_path(), bean.getApp_icon_url(), bean.getApp_apk_name(),bean.getYyb_report());
                // The path is the directory plus the name plus ".apk". For example, path
                // "/sdcard/dl/" and name "Foo" give "/sdcard/dl/Foo.apk", so the stored path must
                // end with a separator.
                String path = downloadBase.getInfo().getPath() + downloadBase.getInfo().getName() + ".apk";
                // With a null callback, a tap does nothing in this state.
                if(onInstallApk != null) {
                    onInstallApk.onInstallApk(path);
                }
                break;
            case 6:          //更新
                chkAppState(bean,button,position,key,onInstallApk,bean.getApp_id());
                break;
            case 1:       //已安装
                // Opens the installed app by its package name.
                Util.startActivity(bean.getApp_apk_name());
                break;
        }
    }

    /**
     * Asks the server whether the app may be downloaded, sending bean's app_id. Only on a url_code
     * of "0" does it start or resume the download and bind the button to it; any other code shows
     * the response's msg as a toast. The button and bean change only inside the response callback,
     * so a tap has no visible effect until the server answers.
     */
    public static void chkAppState(final NormAppInfoBean bean, final DownloadProgressButton btn, final int position, final String key, final OnInstallApk onInstallApk, String appId) {

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("app_id", bean.getApp_id());
        ClientApi.getIns().chkAppState(hashMap, new DefaultObserver() {
            @Override
            public void onSuccess(String responseBody) {
                LogUtils.e("白名单"+responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    // getString throws JSONException when url_code or msg is missing. The
                    // exception is caught below, which leaves the button and bean unchanged.
                    if(jsonObject.getString("url_code").equals("0")) {
                        DownloadBase downloadBase = MyApplication.getInstances().startDownload(bean.getVer_name(), bean.getState(), bean.getApp_name(),
                                bean.getApp_path(), bean.getApp_icon_url(), bean.getApp_apk_name(), bean.getYyb_report());
                        // A null entry ends the handler without touching the button or bean.
                        if (downloadBase == null) {
                            return;
                        }
                        // The entry's state decides the first label: 3 means queued, 4 means
                        // paused, and anything else is treated as downloading and stored as 2.
                        if (downloadBase.getInfo().getState() == 3) {
                            btn.setState(1);
                            btn.setCurrentText("排队中");
                            // A zero progress is not written, so the button keeps whatever
                            // progress it already shows.
                            if (downloadBase.getInfo().getProgress() != 0) {
                                btn.setProgress(downloadBase.getInfo().getProgress());
                            }
                            bean.setState(3);
                        } else if(downloadBase.getInfo().getState() == 4) {
                            btn.setState(1);
                            btn.setCurrentText("继续");
                            if (downloadBase.getInfo().getProgress() != 0) {
                                btn.setProgress(downloadBase.getInfo().getProgress());
                            }
                            bean.setState(4);
                        } else{
                            btn.setState(1);
                            btn.setCurrentText("暂停");
                            bean.setState(2);
                        }

                        // Uses the same state mapping as the observers in initDownButton,
                        // registered under key and guarded by position.
                        downloadBase.getObserverManager().addDataObserver(key, new ObserverManager.DataObserver() {
                            @Override
                            public void update(DownloadBean downloadBean, String packageName) {
                                if (btn.getPosition() == position) {
                                    if (downloadBean.getState() == 5) {
                                        btn.setState(0);
                                        btn.setCurrentText("安裝");
                                        bean.setState(5);
                                        btn.setProgress(100);
                                    } else if (downloadBean.getState() == 2) {
                                        btn.setState(1);
                                        btn.setCurrentText("暂停");
                                        btn.setProgress(downloadBean.getProgress());
                                        bean.setState(2);
                                    } else if (downloadBean.getState() == 4) {
                                        btn.setState(1);
                                        btn.setCurrentText("继续");
                                        btn.setProgress(downloadBean.getProgress());
                                        bean.setState(4);
                                    }
                                }
                            }
                        });
                    }else{
                        ToastUtil.show(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Receives the full apk file path from addBtnClick when an item that is downloaded but not
     * installed is tapped.
     */
    public interface OnInstallApk{
        void onInstallApk(String s);
    }
}
