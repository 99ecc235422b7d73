/*
 * Sends click, download, install and exposure reports to a server through ReportFactory, and
 * fetches the device's external IP. Each method hands AsyncTaskEmulate three callbacks: an empty
 * prepare step, a step that makes the ReportFactory request, and a handler that receives the
 * response map and writes a success or failure line to the sdcard log. The report methods also
 * share an "interface flag" kept in MarketSharePrefs. Click and download reports save the flag
 * they are given, and install reports read it back, so the order of calls decides which flag an
 * install report carries.
 */
package com.lanveno.market.control;

import android.content.Context;

import com.lanveno.market.activity.R;
import com.lanveno.market.entity.ReportEntity;
import com.lanveno.market.factory.ReportFactory;
import com.lanveno.market.util.MarketSharePrefs;
import com.melsarel.base.utils.FileUtil;
import com.melsarel.base.utils.httputil.RetStatus;
import com.melsarel.base.utils.thread.async.AsyncTaskEmulate;

import java.util.Map;

public class ReportControl {
    /**
     * Tag under which every result line of this class is written to the sdcard log.
     */
    private static String TAG = ReportControl.class.getSimpleName();

    /** 上报点击 */
    public static void reportClick(final Context context,
                                   final String pkgName,
                                   final int interfaceFlag,
                                   final int clickType,
                                   final ReportEntity entity) {
        // Every flag value except 4 is saved as the flag reportInstall reads later. A click with
        // flag 4 is still reported but leaves the stored flag as it was.
        if (interfaceFlag != 4) {
            MarketSharePrefs.setInterfaceFlag(context, interfaceFlag);
        }
        // A flag of 0 means no request is sent. The 0 is still saved just above, so a later
        // reportInstall also reads 0 and sends nothing. For example, reportClick(ctx, pkg, 0, t,
        // e) followed by reportInstall(ctx, pkg, e) produces no traffic at all.
        if (interfaceFlag != 0) {
            AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
                @Override
                public Void call() {
                    return null;
                }
            }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
                @Override
                public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
                    // A new ReportFactory is built for each report, and the map it returns is the
                    // value that handle() below receives.
                    Map<String, Object> addClicResp = new ReportFactory().reportClick(context,
                            pkgName, interfaceFlag, clickType, entity);
                    return addClicResp;
                }
            }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
                @Override
                public void handle(Map<String, Object> addClicResp) {
                    // On success the log text comes from a string resource. On failure the service
                    // code and message are read from the same map so the log line shows why the
                    // server refused.
                    if (RetStatus.isAccessServiceSucess(addClicResp)) {
                        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, context.getString(R.string.addclick_success), true);
                    } else {
                        int ret = RetStatus.getServiceCode(addClicResp);
                        String message = RetStatus.getServiceMessage(addClicResp);
                        String log = "上报点击失败 ret " + ret + " message " + message;
                        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, log, true);
                    }
                }
            }, null);
        }
    }

    /** 上报下载 */
    public static void reportDownload(final Context context,
                                      final String pkgName,
                                      final int interfaceFlag,
                                      final ReportEntity entity) {
        // Same storage rule as reportClick: every value except 4 is saved for reportInstall to
        // read later.
        if (interfaceFlag != 4) {
            MarketSharePrefs.setInterfaceFlag(context, interfaceFlag);
        }
        // A flag of 0 skips the download request, even though it has just been saved.
        if (interfaceFlag != 0) {
            AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
                @Override
                public Void call() {
                    return null;
                }
            }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
                @Override
                public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
                    Map<String, Object> addDownloadResp = new ReportFactory().reportDownload(
                            context, pkgName, interfaceFlag, entity);
                    return addDownloadResp;
                }
            }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
                @Override
                public void handle(Map<String, Object> addDownloadResp) {
                    if (RetStatus.isAccessServiceSucess(addDownloadResp)) {
                        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, context.getString(R.string.addownload_success), true);
                    } else {
                        int ret = RetStatus.getServiceCode(addDownloadResp);
                        String message = RetStatus.getServiceMessage(addDownloadResp);
                        String log = "上报下载失败 ret " + ret + " message " + message;
                        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, log, true);
                    }
                }
            }, null);
        }
    }

    /** 上报安装 */
    public static void reportInstall(final Context context,
                                     final String pkgName,
                                     final ReportEntity entity) {
        // The flag is not a parameter here. It is the last value other than 4 saved by reportClick
        // or reportDownload, and a stored 0 means no install report is sent.
        final int interfaceFlag = MarketSharePrefs.getInterfaceFlag(context);
        if (interfaceFlag != 0) {
            AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
                @Override
                public Void call() {
                    return null;
                }
            }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
                @Override
                public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
                    Map<String, Object> addInstallResp = new ReportFactory().reportInstall(
                            context, pkgName, interfaceFlag,
                            MarketSharePrefs.getInstallDetail(context), entity);
                    return addInstallResp;
                }
            }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
                @Override
                public void handle(Map<String, Object> addInstallResp) {
                    if (RetStatus.isAccessServiceSucess(addInstallResp)) {
                        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, context.getString(R.string.addinstall_success), true);
                    } else {
                        int ret = RetStatus.getServiceCode(addInstallResp);
                        String message = RetStatus.getServiceMessage(addInstallResp);
                        String log = "上报安装失败 ret " + ret + " message " + message;
                        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, log, true);
                    }
                }
            }, null);
        }
    }

    /** 上报曝光 */
    public static void reportExposure(final Context context,
                                      final String pkgName,
                                      final int interfaceFlag,
                                      final ReportEntity entity) {
        // Unlike click and download, exposure reports never write the stored flag. A 0 here only
        // skips this one report.
        if (interfaceFlag != 0) {
            AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
                @Override
                public Void call() {
                    return null;
                }
            }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
                @Override
                public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
                    Map<String, Object> addExposureResp = new ReportFactory().reportExposure(
                            context, pkgName, interfaceFlag, entity);
                    return addExposureResp;
                }
            }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
                @Override
                public void handle(Map<String, Object> addExposureResp) {
                    if (RetStatus.isAccessServiceSucess(addExposureResp)) {
                        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, context.getString(R.string.addexposure_success), true);
                    } else {
                        int ret = RetStatus.getServiceCode(addExposureResp);
                        String message = RetStatus.getServiceMessage(addExposureResp);
                        String log = "上报曝光失败 ret " + ret + " message " + message;
                        FileUtil.FileLogUtil.writeLogtoSdcard(TAG, log, true);
                    }
                }
            }, null);
        }
    }

    /** 获取外网IP */
    public static void getNetIp(final Context context) {
        // There is no flag check, so a request is started on every call.
        AsyncTaskEmulate.startAsyncTask(new AsyncTaskEmulate.PrepareCall<Void>() {
            @Override
            public Void call() {
                return null;
            }
        }, new AsyncTaskEmulate.BackgroundCall<Map<String, Object>>() {
            @Override
            public Map<String, Object> call(AsyncTaskEmulate.IProgressListener listener) {
                Map<String, Object> getNetIpResp = new ReportFactory().getNetIp(context);
                return getNetIpResp;
            }
        }, new AsyncTaskEmulate.PostCall<Map<String, Object>>() {
            @Override
            public void handle(Map<String, Object> getNetIpResp) {
                if (RetStatus.isAccessServiceSucess(getNetIpResp)) {
                    // Only the success path saves anything: the string form of the response's "ip"
                    // entry is written to preferences. A failure leaves the stored IP unchanged
                    // and only logs the code and message.
                    MarketSharePrefs.setExtranetNetIp(context, getNetIpResp.get("ip").toString());
                } else {
                    int ret = RetStatus.getServiceCode(getNetIpResp);
                    String message = RetStatus.getServiceMessage(getNetIpResp);
                    String log = "获取外网IP失败 ret " + ret + " message " + message;
                    FileUtil.FileLogUtil.writeLogtoSdcard(TAG, log, true);
                }
            }
        }, null);
    }
}
