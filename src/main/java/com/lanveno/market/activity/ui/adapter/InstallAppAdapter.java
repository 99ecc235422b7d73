/*
 * Binds AppBean rows for installed apps, and separately lets a caller paint a
 * DownloadProgressButton from a NormAppInfoBean state code. convert shows icon, name and version,
 * keeps the DownloadButton on the open label, launches the app by package name on tap, and hands
 * that name with the activity to Util.uninstallApk from the delete button. initView fetches the
 * package's DownloadBase from MyApplication and paints the button for the current state. For the
 * downloading, paused and queued states it also subscribes to that DownloadBase's ObserverManager,
 * so later download events repaint the button and write the new state back into the bean.
 */
package com.lanveno.market.activity.ui.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.bean.AppBean;
import com.lanveno.market.activity.bean.DownloadBean;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.download.DownloadBase;
import com.lanveno.market.activity.utils.download.ObserverManager;
import com.lanveno.market.activity.utils.view.DownloadButton;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;

import java.util.List;

/**
 *已安装的应用
 */
public class InstallAppAdapter extends BaseQuickAdapter<AppBean, BaseViewHolder> {
    /**
     * Held as an Activity, not a plain Context, because the delete handler passes it to
     * Util.uninstallApk.
     */
    Activity context;

    public InstallAppAdapter(int layoutResId, @Nullable List<AppBean> data,Activity mContext) {
        super(layoutResId, data);
       context=mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AppBean item) {
        ImageView imageIcon=helper.getView(R.id.img_icon);
        TextView tvName=helper.getView(R.id.tv_name);
        TextView tvTimeSize=helper.getView(R.id.tv_time_size);
        TextView btnDelete=helper.getView(R.id.btn_delete);
        DownloadButton btnProgress=helper.getView(R.id.btn_progress);

        imageIcon.setImageDrawable(item.getDrawable());
        tvName.setText(item.getAppName());
        tvTimeSize.setText("版本v"+item.getVersionName());
        // Every installed row gets the same fixed look: state 1, a zero bar and the "打开" (open)
        // label, the same values initView uses for state 1.
        btnProgress.setState(1);
        btnProgress.setProgress(0);
        btnProgress.setCurrentText("打开");
        // Listeners are set anew on each bind, which replaces the ones left from the row this
        // recycled view showed before.
        btnProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startActivity(item.getApp_apk_name());
            }
        });
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's data list is not touched here, so the row stays until that list is
                // changed and the adapter refreshed.
                Util.uninstallApk(item.getApp_apk_name(),context);

            }
        });

    }

    /**
     * Only one callback is held; a later call replaces the earlier one.
     */
    public void setOnClickListener(OnClickListener onClickListener){
            this.onClickListener=onClickListener;
    }
    OnClickListener onClickListener;
    /**
     * Same callback shape as in RankingAdapter and UpdateAdapter: the pressed button, its bean and
     * the row position.
     */
    public interface OnClickListener{
           void onClick(DownloadProgressButton progressButton, NormAppInfoBean appInfoBean, int pos);
    }


    /**
     * The observers registered here repaint only while progress.getPosition() equals position, so
     * the button must already carry that position when this is called, or no update will ever
     * show.
     */
    public void initView(final NormAppInfoBean item, final DownloadProgressButton progress, final int position){
        // Looked up once, before the switch, by package name; every branch that reads stored
        // progress or subscribes uses this instance.
        DownloadBase downloadBase= MyApplication.getInstances().initObserver(item.getApp_apk_name());
        // Each state code maps to a label: 0 "下载" (download), 1 "打开" (open), 2 "暂停" (pause), 3
        // "排队中" (queued), 4 "继续" (continue), 5 "安装" (install) and 6 "更新" (update). Any other code
        // falls to default and leaves the button as it was.
        switch (item.getState()){
            case 0:
                //初始化
                progress.setState(1);
                progress.setProgress(0);
                progress.setCurrentText("下载");
                break;
            case 1:
                progress.setState(1);
                progress.setProgress(0);
                progress.setCurrentText("打开");
                break;
            // While downloading, the bar starts from the progress stored in the DownloadBase info,
            // so a stored 40 resumes the bar at 40 instead of 0.
            case 2:
                //下载中
                progress.setState(1);
                progress.setProgress(downloadBase.getInfo().getProgress());
                progress.setCurrentText("暂停");
                if(downloadBase.getInfo().getProgress()!=0){
                    //恢复下载
                    progress.setProgress(downloadBase.getInfo().getProgress());
                }
                //开启观察者模式，监听下载和安装的状态
                downloadBase.getObserverManager().addInstallApp(new ObserverManager.InstallAppObserver() {
                    @Override
                    public void update(DownloadBean downloadBean, String appUrl) {
                        // The button may since have been rebound to another row; the event is
                        // dropped unless the button still carries this row's position. Events
                        // whose state is not 5, 2 or 4 are also ignored.
                        if(progress.getPosition()==position){
                            // On state 5 the button moves to state 0 with a full bar of 100 and
                            // the install label. The bean is set to 5, so a later initView call
                            // for it takes case 5.
                            if(downloadBean.getState()== 5){
                                progress.setState(0);
                                progress.setCurrentText("安裝");
                                item.setState(5);
                                progress.setProgress(100);
                            }else if(downloadBean.getState()== 2){
                                //暂停
                                progress.setState(1);
                                progress.setCurrentText("暂停");
                                progress.setProgress(downloadBean.getProgress());
                                item.setState(2);
                            }else if(downloadBean.getState()== 4){
                                //继续
                                progress.setState(1);
                                progress.setCurrentText("继续");
                                progress.setProgress(downloadBean.getProgress());
                                item.setState(4);
                            }}

                    }
                });

                break;
            // The paused branch registers the same observer as the downloading one, so a pause,
            // continue or finish event still repaints the row.
            case 4:
                //暂停
                progress.setState(1);
                progress.setProgress(MyApplication.getInstances().initObserver(item.getApp_name()).getInfo().getProgress());
                progress.setCurrentText("继续");
                if(downloadBase.getInfo().getProgress()!=0){
                    //恢复下载
                    progress.setProgress(downloadBase.getInfo().getProgress());
                }
                //开启观察者模式，监听下载和安装的状态
                downloadBase.getObserverManager().addInstallApp(new ObserverManager.InstallAppObserver() {
                    @Override
                    public void update(DownloadBean downloadBean, String appUrl) {
                        if(progress.getPosition()==position){
                            if(downloadBean.getState()== 5){
                                progress.setState(0);
                                progress.setCurrentText("安裝");
                                item.setState(5);
                                progress.setProgress(100);
                            }else if(downloadBean.getState()== 2){
                                //暂停
                                progress.setState(1);
                                progress.setCurrentText("暂停");
                                progress.setProgress(downloadBean.getProgress());
                                item.setState(2);
                            }else if(downloadBean.getState()== 4){
                                //继续
                                progress.setState(1);
                                progress.setCurrentText("继续");
                                progress.setProgress(downloadBean.getProgress());
                                item.setState(4);
                            }}
                    }
                });

                break;
            // Queued rows start with an empty bar but still subscribe, so the first pause,
            // continue or finish event replaces the queued label.
            case 3:
                progress.setState(1);
                progress.setProgress(0);
                progress.setCurrentText("排队中");
                downloadBase.getObserverManager().addInstallApp(new ObserverManager.InstallAppObserver() {
                    @Override
                    public void update(DownloadBean downloadBean, String appUrl) {
                        if(progress.getPosition()==position){
                            if(downloadBean.getState()== 5){
                                progress.setState(0);
                                progress.setCurrentText("安裝");
                                item.setState(5);
                                progress.setProgress(100);
                            }else if(downloadBean.getState()== 2){
                                //暂停
                                progress.setState(1);
                                progress.setCurrentText("暂停");
                                progress.setProgress(downloadBean.getProgress());
                                item.setState(2);
                            }else if(downloadBean.getState()== 4){
                                //继续
                                progress.setState(1);
                                progress.setCurrentText("继续");
                                progress.setProgress(downloadBean.getProgress());
                                item.setState(4);
                            }}

                    }
                });
                break;
            // States 5 and 6 only relabel the button and do not subscribe; case 6 also keeps
            // whatever progress the button already showed.
            case 5:
                //安装
                progress.setState(1);
                progress.setProgress(0);
                progress.setCurrentText("安装");
                break;
            case 6:
                //更新
                progress.setState(1);
                progress.setCurrentText("更新");
                break;
            default:
                break;
        }
    }
}
