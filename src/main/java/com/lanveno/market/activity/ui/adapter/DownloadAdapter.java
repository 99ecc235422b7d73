/*
 * Binds each row of a download task list: icon, name, progress bar, speed and size texts, and a
 * DownloadButton whose label follows the task's state code. convert resets the texts, stamps the
 * button with the row position and calls initView. initView lays the row out per state and, for
 * codes 2, 3 and 4, adds an observer to the task returned by MyApplication.initObserver so the row
 * keeps updating as reports arrive. Observers act only while the button still carries the position
 * it was bound with. Taps on the button and the delete view are passed, with the row's views, to
 * listeners set from outside.
 */
package com.lanveno.market.activity.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.bean.DownloadBean;
import com.lanveno.market.activity.image.ImageLoaderUtil;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.download.DownloadBase;
import com.lanveno.market.activity.utils.download.ObserverManager;
import com.lanveno.market.activity.utils.view.DownloadButton;

import java.math.BigDecimal;
import java.util.List;

public class DownloadAdapter extends BaseQuickAdapter<DownloadBase, BaseViewHolder> {

    Context context;

    public DownloadAdapter(int layoutResId, @Nullable List<DownloadBase> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }


    @Override
    protected void convert(final BaseViewHolder helper, final DownloadBase item) {
        final TextView tv_time_size = helper.getView(R.id.tv_time_size);
        TextView btn_delete = helper.getView(R.id.btn_delete);
        TextView tv_name = helper.getView(R.id.tv_name);
        final TextView tv_type_install = helper.getView(R.id.tv_type_install);
        final TextView tv_download_size = helper.getView(R.id.tv_download_size);
        ImageView img_icon = helper.getView(R.id.img_icon);
        final ProgressBar download_pb = helper.getView(R.id.download_pb);
        final DownloadButton progress = helper.getView(R.id.btn_progress);

        // Unlike the app list adapters, the corner radius here is the literal 20, not a value read
        // from a dimension resource.
        ImageLoaderUtil.loadCorners(context,
                img_icon,
                item.getInfo().getIconUrl(),
                R.drawable.shape_corner4_glide_default_20dp,
                R.drawable.shape_corner4_glide_default_20dp,
                20);
        tv_name.setText(item.getInfo().getName());
        // Placeholders that initView overwrites only in some states. For example, code 4 replaces
        // both texts, while codes 0, 1 and 6 leave them as set here.
        tv_time_size.setText("0KB/S");
        tv_download_size.setText("0M/0M");

        // Must come before initView. The observers registered there compare button.getPosition()
        // with this same value to decide whether an update still belongs to this row.
        progress.setPosition(helper.getAdapterPosition());
        initView(item, progress, helper.getAdapterPosition(), tv_time_size, tv_download_size, download_pb, tv_type_install);

        progress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    // The listener gets the adapter position at click time, which can differ from
                    // the one captured when the row was bound.
                    onClickListener.onClick(item, progress, helper.getAdapterPosition(), tv_time_size, tv_download_size, download_pb, tv_type_install);
                }
            }
        });
        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDeleteClickListener != null) {
                    onDeleteClickListener.onClick(progress, item, helper.getAdapterPosition(), download_pb, tv_time_size, tv_download_size);
                }
            }
        });
    }


    /**
     * Both listeners are optional, and taps are dropped while they are null.
     */
    OnClickListener onClickListener;
    OnDeleteClickListener onDeleteClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setDeleteOnClickListener(OnDeleteClickListener onClickListener) {
        this.onDeleteClickListener = onClickListener;
    }

    /**
     * The receiver gets the task and every view of the row, so it can redraw the row directly, for
     * example by calling initView again.
     */
    public interface OnClickListener {
        public void onClick(final DownloadBase beans, final DownloadButton btn, final int position, final TextView tv_time_size, final TextView tv_download_size, final ProgressBar download_pb, final TextView tv_type_install);
    }

    public interface OnDeleteClickListener {
        public void onClick(final DownloadButton btn, final DownloadBase beans, final int position, final ProgressBar download_pb, final TextView tv_time_size, final TextView tv_download_size);
    }


    /**
     * Every bind first shows the progress bar at zero, hides the install label and shows the speed
     * text. The switch on the task's state code then adjusts the row from that baseline.
     */
    public void initView(final DownloadBase beans, final DownloadButton button, final int position, final TextView tv_time_size, final TextView tv_download_size, final ProgressBar download_pb, final TextView tv_type_install) {
        download_pb.setVisibility(View.VISIBLE);
        download_pb.setProgress(0);
        tv_type_install.setVisibility(View.GONE);
        tv_time_size.setVisibility(View.VISIBLE);
        // Every case sets button state 1, including case 5. Only the observer callbacks, when a
        // report arrives with state 5, set button state 0.
        switch (beans.getInfo().getState()) {
            case 0:
                button.setState(1);
                button.setProgress(0);
                button.setCurrentText("下载");
                break;
            case 1:
                button.setState(1);
                button.setProgress(0);
                button.setCurrentText("打开");
                break;
            case 2:
                // The progress bar and observer use the DownloadBase returned by initObserver, not
                // beans itself. State changes are still written back into beans.
                final DownloadBase downloadBase1 = MyApplication.getInstances().initObserver(beans);
                button.setState(1);
                download_pb.setProgress(downloadBase1.getInfo().getProgress());
                button.setProgress(0);
                button.setCurrentText("暂停");
                if (downloadBase1.getInfo().getProgress() != 0)
                    download_pb.setProgress(downloadBase1.getInfo().getProgress());

                // A new observer is added to this task every time the row is bound while the code
                // is 2.
                downloadBase1.getObserverManager().addDownloadObserver(new ObserverManager.DownloadObserver() {
                    @Override
                    public void update(DownloadBean bean, String str) {
                        // The button may since have been bound to another row. If it was bound at
                        // position 3 and later rebound to 7, updates from the task for row 3 see 7
                        // != 3 and change nothing.
                        if (button.getPosition() == position) {
                            // A report with state 5 switches the row to the install layout.
                            // Writing 5 into beans makes a later rebind take case 5.
                            if (bean.getState() == 5) {
                                button.setState(0);
                                button.setCurrentText("安裝");
                                beans.getInfo().setState(5);
                                download_pb.setVisibility(View.GONE);
                                tv_type_install.setVisibility(View.VISIBLE);
                                tv_time_size.setVisibility(View.GONE);
                                tv_download_size.setText(Util.getDistanceTime(beans.getInfo().getTime()));
                            } else {
                                // In this observer, reports other than completion branch on the
                                // state stored in beans, not the state in the report. The row
                                // shows the speed string while beans holds 2 and 已暂停 while it
                                // holds 4, and any other stored value leaves the row as it is.
                                if (beans.getInfo().getState() == 2) {
                                    download_pb.setVisibility(View.VISIBLE);
                                    tv_type_install.setVisibility(View.GONE);
                                    tv_time_size.setVisibility(View.VISIBLE);
                                    button.setState(1);
                                    button.setCurrentText("暂停");
                                    download_pb.setProgress(bean.getProgress());
                                    beans.getInfo().setState(2);
                                    tv_time_size.setText(str);
                                    // For example, 5,242,880 completed bytes of 10,485,760 display
                                    // as "5.0M/10.0M" through getTimeSize.
                                    tv_download_size.setText(getTimeSize(bean.getCompletedLen()) + "/" + getTimeSize(bean.getContentLen()));
                                } else if (beans.getInfo().getState() == 4) {
                                    download_pb.setVisibility(View.VISIBLE);
                                    tv_type_install.setVisibility(View.GONE);
                                    tv_time_size.setVisibility(View.VISIBLE);
                                    button.setState(1);
                                    button.setCurrentText("继续");
                                    download_pb.setProgress(bean.getProgress());
                                    beans.getInfo().setState(4);
                                    tv_time_size.setText("已暂停");
                                    tv_download_size.setText(getTimeSize(bean.getCompletedLen()) + "/" + getTimeSize(bean.getContentLen()));
                                }
                            }
                        }
                    }
                });
                break;
            case 4:
                // Progress and sizes are read from separate initObserver calls, while the observer
                // is attached to the DownloadBase from the first call.
                DownloadBase downloadBase = MyApplication.getInstances().initObserver(beans);
                button.setState(1);
                download_pb.setProgress(MyApplication.getInstances().initObserver(beans).getInfo().getProgress());
                button.setCurrentText("继续");
                tv_time_size.setText("已暂停");
                tv_download_size.setText(getTimeSize(MyApplication.getInstances().initObserver(beans).getInfo().getCompletedLen()) + "/" + getTimeSize(MyApplication.getInstances().initObserver(beans).getInfo().getContentLen()));
                if (downloadBase.getInfo().getProgress() != 0)
                    download_pb.setProgress(downloadBase.getInfo().getProgress());
                // Same body as the code-2 observer, including branching on the state stored in
                // beans.
                downloadBase.getObserverManager().addDownloadObserver(new ObserverManager.DownloadObserver() {
                    @Override
                    public void update(DownloadBean bean, String str) {
                        if (button.getPosition() == position) {
                            if (bean.getState() == 5) {
                                button.setState(0);
                                button.setCurrentText("安裝");
                                beans.getInfo().setState(5);
                                download_pb.setVisibility(View.GONE);
                                tv_type_install.setVisibility(View.VISIBLE);
                                tv_time_size.setVisibility(View.GONE);
                                tv_download_size.setText(Util.getDistanceTime(beans.getInfo().getTime()));
                            } else {
                                if (beans.getInfo().getState() == 2) {
                                    download_pb.setVisibility(View.VISIBLE);
                                    tv_type_install.setVisibility(View.GONE);
                                    tv_time_size.setVisibility(View.VISIBLE);
                                    button.setState(1);
                                    button.setCurrentText("暂停");
                                    download_pb.setProgress(bean.getProgress());
                                    beans.getInfo().setState(2);
                                    tv_time_size.setText(str);
                                    tv_download_size.setText(getTimeSize(bean.getCompletedLen()) + "/" + getTimeSize(bean.getContentLen()));
                                } else if (beans.getInfo().getState() == 4) {
                                    download_pb.setVisibility(View.VISIBLE);
                                    tv_type_install.setVisibility(View.GONE);
                                    tv_time_size.setVisibility(View.VISIBLE);
                                    button.setState(1);
                                    button.setCurrentText("继续");
                                    download_pb.setProgress(bean.getProgress());
                                    beans.getInfo().setState(4);
                                    tv_time_size.setText("已暂停");
                                    tv_download_size.setText(getTimeSize(bean.getCompletedLen()) + "/" + getTimeSize(bean.getContentLen()));
                                }
                            }
                        }
                    }
                });
                break;
            // Unlike the observers for codes 2 and 4, this one branches on the state in the
            // incoming report. A report of 2 or 4 moves the row to the 暂停 or 继续 layout and copies
            // that state into beans.
            case 3:
                final DownloadBase downloadBase3 = MyApplication.getInstances().initObserver(beans);
                button.setState(1);
                button.setProgress(0);
                button.setCurrentText("排队中");
                downloadBase3.getObserverManager().addDownloadObserver(new ObserverManager.DownloadObserver() {
                    @Override
                    public void update(DownloadBean bean, String str) {
                        if (button.getPosition() == position) {
                            if (bean.getState() == 5) {
                                button.setState(0);
                                button.setCurrentText("安裝");
                                beans.getInfo().setState(5);
                                download_pb.setVisibility(View.GONE);
                                tv_type_install.setVisibility(View.VISIBLE);
                                tv_time_size.setVisibility(View.GONE);
                                tv_download_size.setText(Util.getDistanceTime(beans.getInfo().getTime()));
                            } else {
                                if (bean.getState() == 2) {
                                    download_pb.setVisibility(View.VISIBLE);
                                    tv_type_install.setVisibility(View.GONE);
                                    tv_time_size.setVisibility(View.VISIBLE);
                                    button.setState(1);
                                    button.setCurrentText("暂停");
                                    download_pb.setProgress(bean.getProgress());
                                    beans.getInfo().setState(2);
                                    tv_time_size.setText(str);
                                    tv_download_size.setText(getTimeSize(bean.getCompletedLen()) + "/" + getTimeSize(bean.getContentLen()));
                                } else if (bean.getState() == 4) {
                                    download_pb.setVisibility(View.VISIBLE);
                                    tv_type_install.setVisibility(View.GONE);
                                    tv_time_size.setVisibility(View.VISIBLE);
                                    button.setState(1);
                                    button.setCurrentText("继续");
                                    download_pb.setProgress(bean.getProgress());
                                    beans.getInfo().setState(4);
                                    tv_time_size.setText("已暂停");
                                    tv_download_size.setText(getTimeSize(bean.getCompletedLen()) + "/" + getTimeSize(bean.getContentLen()));
                                }
                            }
                        }
                    }
                });
                break;

            // A fixed install layout with no observer. The size text shows Util.getDistanceTime of
            // the stored time instead of byte counts.
            case 5:
                button.setState(1);
                button.setProgress(0);
                button.setCurrentText("安装");
                download_pb.setVisibility(View.GONE);
                tv_type_install.setVisibility(View.VISIBLE);
                tv_time_size.setVisibility(View.GONE);
                tv_download_size.setText(Util.getDistanceTime(beans.getInfo().getTime()));
                break;
            // Only the label changes. The progress bar, speed and size texts keep the baseline
            // values and the placeholders from convert.
            case 6:
                button.setState(1);
                button.setCurrentText("更新");
                break;
            // An unknown code keeps the baseline layout, and the button keeps whatever label it
            // had, which on a reused row is the previous row's text.
            default:
                break;
        }
    }

    /**
     * Converts bytes to kilobytes and truncates them, then switches to megabytes rounded half-up
     * to two decimals once the truncated kilobytes reach 1000. For example, 512,000 bytes gives
     * "500KB", 1,536,000 bytes gives 1500 KB, then 1.46484375, then "1.46M", and anything under
     * 1024 bytes gives "0KB".
     */
    public String getTimeSize(long mSize) {
        float m = (float) mSize / 1024;
        int km = (int) m;
        // The threshold is 1000 KB, not 1024 KB, so 1,024,000 bytes (1000 KB) shows as 0.9765625
        // rounded to "0.98M".
        if (km >= 1000) {
            m = (float) m / 1024;
            BigDecimal bg = new BigDecimal(m);
            // The float is printed through its own toString, so trailing zeros drop: 2.50 becomes
            // "2.5M".
            m = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
            return m + "M";
        } else {
            return km + "KB";
        }
    }
}
