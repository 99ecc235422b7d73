/*
 * Binds UpdateAppBean rows for recently updated apps: an icon loaded from a URL, the name, and how
 * long ago the update happened via Util.getDistanceTime. Every row hides the expandable content
 * area and its expand button. Each row's DownloadProgressButton stays on the open label and
 * launches the app by package name when tapped.
 */
package com.lanveno.market.activity.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.bean.UpdateAppBean;
import com.lanveno.market.activity.image.ImageLoaderUtil;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;

import java.util.List;

/**
 * 最近更新时间更新
 */
public class TimeUpdateAdapter extends BaseQuickAdapter<UpdateAppBean, BaseViewHolder> {
    Context context;
    public TimeUpdateAdapter(int layoutResId, @Nullable List<UpdateAppBean> data,Context mContext) {
        super(layoutResId, data);
        context=mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, final UpdateAppBean item) {
        ImageView imgIcon=helper.getView(R.id.img_icon);
        TextView btnAn=helper.getView(R.id.btn_an);
        TextView tvName=helper.getView(R.id.tv_name);
        TextView tvContent=helper.getView(R.id.tv_content);
        LinearLayout llContent=helper.getView(R.id.ll_content);
        DownloadProgressButton progressButton=helper.getView(R.id.first_progress);

        llContent.setVisibility(View.GONE);
        // INVISIBLE keeps the space btn_an takes in the layout, while GONE on ll_content removes
        // the content block entirely.
        btnAn.setVisibility(View.INVISIBLE);
        // Corner size is passed as a raw 20 rather than a dimension resource, and both drawable
        // arguments are the launcher background.
        ImageLoaderUtil.loadCorners(context,imgIcon,item.getIconUrl(),
                R.drawable.ic_launcher_background,R.drawable.ic_launcher_background,20);
        tvName.setText(item.getAppName());
        //更新的时间几天前
        tvContent.setText(Util.getDistanceTime(item.getTime()));
        progressButton.setPosition(helper.getAdapterPosition());
        // Same fixed open look as InstallAppAdapter: state 1, an empty bar and the "打开" label.
        progressButton.setState(1);
        progressButton.setProgress(0);
        progressButton.setCurrentText("打开");
        progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Util.startActivity(item.getApp_apk_name());

            }
        });


    }

    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener=onClickListener;
    }
    OnClickListener onClickListener;
    public interface OnClickListener{
        void onClick(DownloadProgressButton button, UpdateAppBean item, int pos);
    }
}
