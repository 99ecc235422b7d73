/*
 * Binds download records to list rows that show the title, file type, size progress, icon and an
 * action button. The button's label comes from three checks: whether a live DownloadTask exists
 * for the record's URL, whether the record has status 2, and whether its package is in the
 * installed set. A button click pauses a live task, launches or installs the app, or starts a
 * download, then sends a broadcast so other screens refresh. The receiver registered here
 * refreshes this list when such a broadcast carries a flag other than its own. Callers supply the
 * installed set through setInstalledApp and pair register with unregister.
 */
package com.lanveno.market.adapter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanveno.market.activity.DownloadingFragment;
import com.lanveno.market.activity.R;
import com.lanveno.market.control.AppDownloadControl;
import com.lanveno.market.control.BoxInteractControl;
import com.lanveno.market.control.DownloadControl;
import com.lanveno.market.downmanager.DownloadEntity;
import com.lanveno.market.downmanager.DownloadTask;
import com.lanveno.market.downmanager.DownloadTaskManager;
import com.lanveno.market.downmanager.DownloadTaskUtil;
import com.lanveno.market.entity.ScaleEntity;
import com.lanveno.market.interfaces.IImageLoader;
import com.lanveno.market.interfaces.ScrollingStateObserver;
import com.lanveno.market.util.DownloadUtil;
import com.lanveno.market.util.InstallationHelper;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.MyPackageManagerUtils;
import com.melsarel.base.utils.Log;
import com.melsarel.base.utils.StringUtil;
import com.melsarel.base.utils.component.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DownloadingAdapter extends DownloadManagerAdapter {

    protected static final String TAG = "DownloadingAdapter";
    /**
     * Package names of installed apps, stored by reference; while it is null, no status 2 row can
     * show Open.
     */
    protected Set<String> mInstallPackages;
    /**
     * Built once in the constructor and passed to every icon request, so all rows load icons with
     * the same settings.
     */
    private ScaleEntity scale;
    private IImageLoader mImageLoader;

    public ButtonChangedBroadCastReceiver receiver;
    private boolean isRegister;
    private DownloadingFragment fragment;
    /**
     * Reused for every delete click: it is cleared and refilled with exactly one entity before
     * being handed to a dialog.
     */
    private List<DownloadEntity> deleteTaskList = new ArrayList<DownloadEntity>();
    /**
     * Queried on each bind to decide between a placeholder icon and a real image load.
     */
    private ScrollingStateObserver scrollingObserver;


    public DownloadingAdapter(Context ctx, List<DownloadEntity> list, DownloadingFragment fragment,
                              IImageLoader loader, ScrollingStateObserver observer) {
        super(ctx, list);
        this.fragment = fragment;
        this.mImageLoader = loader;
        this.scrollingObserver = observer;
        scale = new ScaleEntity(true, 96, 96, 200);
    }

    /**
     * Only the reference is kept, so later changes to the set show up on the next getView.
     */
    public void setInstalledApp(Set<String> list) {
        mInstallPackages = list;
    }

    /**
     * Reuses the holder kept in a recycled row's tag, then rebinds every view, because a recycled
     * row still shows the previous record's values.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHold hold = null;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = inflater.inflate(R.layout.download_manager_item, parent, false);

            hold.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            hold.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            hold.progressBar = (ProgressBar) convertView.findViewById(R.id.progressbar);
            hold.tvVelocity = (TextView) convertView.findViewById(R.id.tv_velocity);
            hold.button = (TextView) convertView.findViewById(R.id.button);
            hold.download_speed = (TextView) convertView.findViewById(R.id.down_speed);
            hold.tv_fileType = (TextView) convertView.findViewById(R.id.tv_type);
            hold.delete_item = (ImageView) convertView.findViewById(R.id.delete_item);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        DownloadEntity download = (DownloadEntity) this.getItem(position);
        // A non-null task means this URL is downloading now; that alone selects the Pause state
        // further down.
        DownloadTask downloadTask = DownloadTaskManager.getInstance(mContext).getDownloadTask(download.getUrl());

        hold.progressBar.setProgress(download.getPercentage());
        hold.tvTitle.setText(download.getDisplayName());
        if (!TextUtils.isEmpty(download.getFileType())) {
            hold.tv_fileType.setText(download.getFileType());
        } else {
            hold.tv_fileType.setText(parent.getContext().getString(R.string.app_type));
        }
        /**
         * 获取文件大小
         */
        String fileLength = getFileLength(download);
        // The size text reads "downloaded/total": for example, a web length of 2,000,000 bytes at
        // 45 percent gives 900,000 bytes formatted, followed by the total.
        if (fileLength != null) {
            try {
                // Multiplying before dividing by 100 keeps precision; dividing first would
                // truncate small lengths to zero.
                String downloaded = Formatter.formatFileSize(mContext, download.getWebFileLength() * download.getPercentage() / 100);
                hold.tvVelocity.setText(downloaded + "/" + fileLength);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            hold.tvVelocity.setText(R.string.str_unknown_size);
        }
        ProgressBar progressBar = hold.progressBar;
        TextView tvVelocity = hold.tvVelocity;
        TextView download_speed = hold.download_speed;
        ImageView appIcon = hold.ivIcon;
        // The URL tags mark which record these views belong to now, since recycled views move
        // between records.
        progressBar.setTag(download.getUrl());
        tvVelocity.setTag(download.getUrl());
        download_speed.setTag(download.getUrl());

        // While the list scrolls, only the default icon is set; the real icon loads when a row is
        // bound while idle.
        if (scrollingObserver.isScrolling()) {
            appIcon.setImageResource(R.drawable.default_app_icon);
        } else {
            mImageLoader.loadImage(appIcon, download.getIcourl(),
                    R.drawable.default_app_icon, String.valueOf(download.getSoftId()), true, scale);
        }
        /** 正在下载的任务添加进度监听器，未拿到下载文件总大小时再设置准备监听器**/

        if (downloadTask != null) {
            // Each bind of a downloading row attaches a progress listener that updates this row's
            // bar, size text and speed text.
            downloadTask
                    .addDownloadTaskProgressUpdateListener(DownloadTaskUtil.getDownloadFileProgressUpdateListener(mContext, download,
                            progressBar, tvVelocity, download_speed, fileLength));
            // When no size is known yet, a prepare listener is added as well, so the size text can
            // be filled in once the download learns the total.
            if (fileLength == null) {
                downloadTask.addDownloadTaskPrepareListener(DownloadTaskUtil.getDownloadFilePrepareListener(mContext, download,
                        tvVelocity));
            }

            hold.button.setText(R.string.str_pause);
            hold.button.setTextColor(mContext.getResources().getColor(R.color.color_pause));
            hold.button.setBackgroundResource(R.drawable.btn_halfcircle_gray);
        } else {
            // Status 2 rows without a live task show the full size on both sides and either Open
            // or Install.
            if (download.getStatus() == 2) {
                if (fileLength != null) {
                    hold.tvVelocity.setText(fileLength + "/" + fileLength);
                }
                /**已安装过此app,显示打开按钮**/
                if (mInstallPackages != null && mInstallPackages.contains(download.getPackageName())) {
                    hold.button.setText(R.string.str_open);
                    hold.button.setBackgroundResource(R.drawable.btn_halfcircle_blue);
                    hold.button.setTextColor(mContext.getResources().getColor(R.color.color_goon));
                    hold.download_speed.setText("");
                } else {
                    hold.button.setText(R.string.str_install);
                    hold.button.setBackgroundResource(R.drawable.btn_halfcircle_orange);
                    hold.button.setTextColor(mContext.getResources().getColor(R.color.color_install));
                    hold.download_speed.setText("");
                }

            } else {
                // Records without an error message show Continue with a stopped note; those with
                // one show Retry and the message.
                if (TextUtils.isEmpty(download.getErrorMessage())) {
                    hold.button.setText(R.string.str_goon);
                    hold.button.setTextColor(mContext.getResources().getColor(R.color.color_goon));
                    hold.button.setBackgroundResource(R.drawable.btn_halfcircle_blue);
                    hold.download_speed.setText(R.string.has_stop);
                } else {
                    hold.button.setText(R.string.str_retry);
                    hold.button.setTextColor(mContext.getResources().getColor(R.color.color_goon));
                    hold.button.setBackgroundResource(R.drawable.btn_halfcircle_blue);
                    hold.download_speed.setText(download.getErrorMessage());
                    // The message is cleared after being shown, so the next bind of this record
                    // falls back to the Continue state.
                    download.setErrorMessage("");
                }
            }
        }

        // Padding is reapplied after the background change, because setting a background resource
        // replaces the view's padding with the drawable's.
        int paddingtopbottom = parent.getContext().getResources().getDimensionPixelSize(R.dimen.action_btn_padding_top_bottom);
        int paddingleftright = parent.getContext().getResources().getDimensionPixelSize(R.dimen.action_btn_padding_left_right);
        hold.button.setPadding(paddingleftright, paddingtopbottom, paddingleftright, paddingtopbottom);
        // New listeners are created on every bind so they capture this row's current record and
        // views, not those of a recycled row.
        hold.button.setOnClickListener(new buttonClick(download, progressBar, tvVelocity, download_speed, fileLength));
        hold.delete_item.setOnClickListener(new deleitemClick(download));
        return convertView;
    }


    public static class ViewHold {
        public CheckBox checkBox;
        public TextView tvTitle;
        public ImageView ivIcon;
        public ProgressBar progressBar;
        public TextView tvVelocity;
        public TextView button;
        public TextView download_speed;
        public TextView tv_fileType;
        public ImageView delete_item;
    }

    /**
     * Holds one record and its row views; onClick picks an action by checking, in order, the live
     * task lookup, the button's displayed text and the record status.
     */
    class buttonClick implements View.OnClickListener {

        private DownloadEntity currentEntity;
        private ProgressBar progressBar;
        private TextView tvVelocity;
        private TextView download_speed;
        private String fileLength;
        private TextView button;


        public buttonClick() {
        }

        public buttonClick(DownloadEntity currentEntity, ProgressBar progressBar, TextView tvVelocity, TextView download_speed, String fileLength) {
            this.currentEntity = currentEntity;
            this.progressBar = progressBar;
            this.tvVelocity = tvVelocity;
            this.download_speed = download_speed;
            this.fileLength = fileLength;

        }

        @Override
        public synchronized void onClick(View v) {
            // The clicked view is kept in the field so the branches below restyle the same button.
            button = (TextView) v;
            int paddingtopbottom = button.getContext().getResources().getDimensionPixelSize(R.dimen.action_btn_padding_top_bottom);
            int paddingleftright = button.getContext().getResources().getDimensionPixelSize(R.dimen.action_btn_padding_left_right);
            DownloadTask task = DownloadTaskManager.getInstance(mContext).getDownloadTask(currentEntity.getUrl());
            if (task == null) {

                Context context = v.getContext();
                /**已安装过此app,打开应用**/
                if (context.getString(R.string.str_open).equals(button.getText())) {
                    {
                        String packageName = currentEntity.getPackageName();
                        // The app is launched only when audit returns true and the package is not
                        // reported as forbidden; otherwise a toast is shown or nothing happens.
                        if (BoxInteractControl.audit(mContext, packageName)) {
                            if (MyPackageManagerUtils.isForbidenApp(v.getContext(), currentEntity.getPackageName())) {
                                ToastUtil.ToastLengthShort(v.getContext(), v.getContext().getString(R.string.app_forbiden));
                            } else {
                                try {
                                    // Any exception from building the launch intent or starting it
                                    // is printed and swallowed.
                                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(currentEntity.getPackageName());
                                    context.startActivity(intent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else if (currentEntity.getStatus() == 2) {//下载完成判断
                    String filePath = currentEntity.getSaveDirPath() + File.separator + currentEntity.getSaveFileName();
                    currentEntity.getPackageName();
                    if (!StringUtil.isEmpty(filePath)) {
                        //安装app
                        MarketSharePrefs.addMarketFlag(mContext, filePath);
                        int installRtn = InstallationHelper.intallApk(mContext, filePath);
                        // On a return value of 13, the user sees the invalid-file toast, the task
                        // and file are deleted, and the download starts again from scratch.
                        if (installRtn == 13) {
                            ToastUtil.ToastLengthShort(v.getContext(), v.getContext().getString(R.string.str_download_file_invalid));
                            DownloadTaskManager.getInstance(mContext)
                                    .deleteDownloadFileTask(mContext, currentEntity, true, MarketSharePrefs.getUserId(mContext));
                            AppDownloadControl.downloadStart(mContext, currentEntity, MarketSharePrefs.getUserId(mContext.getApplicationContext()));
                        }

                    } else {
                        ToastUtil.ToastLengthShort(mContext, mContext.getString(R.string.no_file));
                    }
                } else {
                    Log.e(TAG, "开始任务");
                    // The button switches to Pause before the download starts, so the row responds
                    // at once to the click.
                    button.setText(R.string.str_pause);
                    button.setBackgroundResource(R.drawable.btn_halfcircle_gray);
                    button.setTextColor(mContext.getResources().getColor(R.color.color_pause));
                    button.setPadding(paddingleftright, paddingtopbottom, paddingleftright, paddingtopbottom);
                    download_speed.setText("");
                    AppDownloadControl.downloadStart(mContext, currentEntity, MarketSharePrefs.getUserId(mContext.getApplicationContext()));
                    // The task is looked up again after downloadStart; the progress listener is
                    // attached only if the task already exists by then.
                    task = DownloadTaskManager.getInstance(context).getDownloadTask(currentEntity.getUrl());
                    if (task != null) {
                        task.addDownloadTaskProgressUpdateListener(DownloadUtil.getSimpleProgressListener(currentEntity, progressBar, mContext,
                                DownloadUtil.getPendingItent(mContext), tvVelocity, download_speed, fileLength));
                    }

                    sendBroadcastForButtonChanged();
                }
            } else {
                // A live task means this click pauses it: the row shows Continue and stopped, the
                // download stops and its notification is cleared by soft id.
                Log.e(TAG, "暂停任务");
                button.setText(R.string.str_goon);
                button.setBackgroundResource(R.drawable.btn_halfcircle_blue);
                button.setTextColor(mContext.getResources().getColor(R.color.color_goon));
                button.setPadding(paddingleftright, paddingtopbottom, paddingleftright, paddingtopbottom);
                download_speed.setText(R.string.has_stop);

                // The entity is taken from the task itself, so the stop call uses the task's own
                // URL.
                DownloadEntity entity = task.getDownloadEntity();
                DownloadTaskManager.getInstance(mContext).stopDownload(entity.getUrl(),
                        MarketSharePrefs.getUserId(mContext.getApplicationContext()));
                DownloadUtil.stopTaskNotify(mContext, entity.getSoftId());
                sendBroadcastForButtonChanged();
            }
        }
    }

    /**
     * The extra flag 1001 is added only when this adapter has a receiver; a receiver whose flag
     * equals 1001 ignores these broadcasts.
     */
    private void sendBroadcastForButtonChanged() {
        Intent intent = new Intent();
        intent.setAction("com.appwoo.txtw_lib.ACTION_DOWNLOAD_START");
        // The data URI uses the package scheme, which the filter in
        // registerButtonChangedBroadCastReceive requires for a match.
        intent.setData(Uri.parse("package://com.xiaode.xiaode"));
        if (receiver != null) {
            intent.putExtra("BROADCAST_ACTION_FROM_FLAG", 1001);
        }
        mContext.sendBroadcast(intent);
    }

    /**
     * Sends one record to a delete confirmation dialog on the owning fragment.
     */
    class deleitemClick implements View.OnClickListener {

        private DownloadEntity deleEntity;

        public deleitemClick() {
        }

        public deleitemClick(DownloadEntity deleEntity) {
            this.deleEntity = deleEntity;
        }

        @Override
        public synchronized void onClick(View v) {
            deleteTaskList.clear();
            deleteTaskList.add(deleEntity);
            // Status 2 records get the finished-download dialog; all others get the
            // unfinished-download dialog.
            if (deleEntity.getStatus() == 2) {
                new DownloadControl().showDeleteConfirmDialog(fragment, deleteTaskList);
            } else {
                new DownloadControl().showUnfinishDeleteConfirmDialog(fragment, deleteTaskList);
            }
        }
    }

    /**
     * 获取文件大小
     * 优先从文件的webFileSize 取得
     * 如果取不到，再从显示给用户看的文件大小字段取得
     * 有一个数据即可
     * 如果都取不到则返回null
     */
    private String getFileLength(DownloadEntity downloadEntity) {
        String fileLength;
        if (downloadEntity.getWebFileLength() == 0) {
            if (!StringUtil.isEmpty(downloadEntity.getDisplaySize())) {
                fileLength = downloadEntity.getDisplaySize();
            } else {
                fileLength = null;
            }
        } else {
            // A non-zero web length is always formatted here, so the display size is used only
            // when the web length is 0.
            fileLength = Formatter.formatFileSize(mContext, downloadEntity.getWebFileLength());
        }
        return fileLength;
    }

    /**
     * 注册广播，其他界面改变下载状态时刷新列表
     */
    public void registerButtonChangedBroadCastReceive() {
        // Any failure while registering is printed and leaves isRegister unset.
        try {
            receiver = new ButtonChangedBroadCastReceiver();
            // The receiver takes its flag from getFlag, which decides which broadcasts it will
            // ignore.
            receiver.flag = getFlag();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.appwoo.txtw_lib.ACTION_DOWNLOAD_START");
            // Without this scheme, the filter would not match the broadcast, because that intent
            // carries a data URI.
            intentFilter.addDataScheme("package");
            mContext.registerReceiver(receiver, intentFilter);

            isRegister = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the list whenever the broadcast's flag differs from its own.
     */
    public class ButtonChangedBroadCastReceiver extends BroadcastReceiver {
        public int flag;

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra reads as -1, so it refreshes the list unless flag is
            // -1.
            int broadcastFlag = intent.getIntExtra("BROADCAST_ACTION_FROM_FLAG", -1);
            if (flag != broadcastFlag) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Exceptions are swallowed, for example when the receiver was never registered.
     */
    public void unregisterBroadCastReceiver() {
        if (receiver != null) {
            try {
                mContext.unregisterReceiver(receiver);
            } catch (Exception e) {

            }
        }
    }
}
