/*
 * Chooses which action button to show for an app in the update list from its DownloadDao row for
 * the given user. The row's status and whether the downloaded file still exists on disk select one
 * of the buttons indexed in actionBtns. A running download is resumed through its live task, and
 * the progress monitor is started or stopped to match the chosen state.
 */
package com.lanveno.market.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lanveno.market.downmanager.DownloadDao;
import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadTask;
import com.lanveno.market.downmanager.DownloadTaskManager;
import com.lanveno.market.entity.AppEntity;

import java.io.File;
import java.util.Set;

public class UpdateFragmentActionBtnControl extends ActionBtnControl {

    public UpdateFragmentActionBtnControl(Context context, View btnLay) {
        super(context, btnLay);
    }

    public UpdateFragmentActionBtnControl(Context context, View btnLay, Set<String> installedPackages) {
        super(context, btnLay, installedPackages);
    }

    /** 绑定操作按钮 */
    @Override
    protected void bindBtn(AppEntity app, int userId) {
        DownloadDao dd = new DownloadDao(getContext());
        // Adding "" turns a null download path into the text "null", so the lookup always gets a
        // non-null key.
        DownloadEntity de = dd.getDownloadEntityByUrl(userId, app.getDownloadPath() + "");
        // Status 2 is tested before the error-message branch. A status-2 row that also has an
        // error message therefore still lands here.
        if (de != null && de.getStatus() == 2) {
            de.getPackageName();
            String filePath = de.getSaveDirPath() + File.separatorChar + de.getSaveFileName();
            File file = new File(filePath);
            // A status-2 row whose file has since been deleted falls back to button 0, the same
            // button shown when there is no row at all.
            if (file.exists()) {
                hideAllBtn();
                mBtnLay.findViewById(actionBtns[1]).setVisibility(View.VISIBLE);
            } else {
                hideAllBtn();
                mBtnLay.findViewById(actionBtns[0]).setVisibility(View.VISIBLE);
            }
        } else if (de != null && (de.getStatus() == 1 || de.getStatus() == 12)) {
            // The live task is looked up by mApp's path. When none exists, for example after the
            // process restarts with a status-1 row, the row alone decides and button 5 is shown.
            DownloadTask downloadTask = DownloadTaskManager.getInstance(getContext()).getDownloadTask(mApp.getDownloadPath());
            if (downloadTask != null) {
                startDownload(downloadTask);
            } else {
                hideAllBtn();
                mBtnLay.findViewById(actionBtns[5]).setVisibility(View.VISIBLE);
            }
        } else if (de != null && (!TextUtils.isEmpty(de.getErrorMessage())
                                || de.getStatus() == 11
                                || de.getStatus() == 3
                                || de.getStatus() == 4
                                || de.getStatus() == 5
                                || de.getStatus() == 6
                                || de.getStatus() == 7
                                || de.getStatus() == 8
                                || de.getStatus() == 9
                                || de.getStatus() == 10
                                || de.getStatus() == 0)) {
            hideAllBtn();
            mBtnLay.findViewById(actionBtns[5]).setVisibility(View.VISIBLE);
            if (mProgressControl != null) {
                mProgressControl.startMonitor(mApp, userId);
            }
        } else {
            // Reached for a missing row or any status not listed above, such as 13. It shows
            // button 0 and stops progress monitoring for mApp.
            hideAllBtn();
            mBtnLay.findViewById(actionBtns[0]).setVisibility(View.VISIBLE);
            if (mProgressControl != null) {
                mProgressControl.stopMonitor(mApp);
            }
        }
    }

}
