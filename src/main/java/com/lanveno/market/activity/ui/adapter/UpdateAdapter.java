/*
 * Binds NormAppInfoBean rows for apps with updates: icon, name, version and new-feature text, plus
 * a collapsible feature panel and a DownloadProgressButton. Each bind first refreshes the bean's
 * state from MyApplication.updateApp using the package name. It then lets
 * DownBtnUtil.initDownButton paint the button for that state. Taps on the button are forwarded to
 * the host's OnClickListener.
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
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.image.ImageLoaderUtil;
import com.lanveno.market.activity.utils.DownBtnUtil;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;

import java.util.List;

/**
 * 更新应用adapter
 */
public class UpdateAdapter extends BaseQuickAdapter<NormAppInfoBean, BaseViewHolder> {
    Context context;
    String type;
    public UpdateAdapter(int layoutResId, @Nullable List<NormAppInfoBean> data,Context mContext,String type) {
        super(layoutResId, data);
        context=mContext;
        this.type=type;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NormAppInfoBean item) {
        // Runs first so the bean already holds the fresh state when initDownButton receives it
        // below.
        item.setState(MyApplication.getInstances().updateApp(item.getApp_apk_name()));
        ImageView imgIcon=helper.getView(R.id.img_icon);
        TextView btnUp=helper.getView(R.id.btn_up);
        final TextView btn_an=helper.getView(R.id.btn_an);
        TextView tvName=helper.getView(R.id.tv_name);
        TextView tvContent=helper.getView(R.id.tv_content);
        TextView tvContents=helper.getView(R.id.tv_contents);
        final LinearLayout ll_content=helper.getView(R.id.ll_content);
        final DownloadProgressButton animDownloadProgressButton=helper.getView(R.id.first_progress);
        ImageLoaderUtil.loadCorners(context,imgIcon,item.getApp_icon_url(),R.drawable.shape_corner4_glide_default_20dp,R.drawable.shape_corner4_glide_default_20dp,20);
        tvName.setText(item.getApp_name());
        tvContents.setText(item.getNew_feature());
        tvContent.setText("版本v"+item.getVer_name());

        // Stamped before initDownButton so the button carries this row's position for position
        // checks such as the ones in InstallAppAdapter's observers.
        animDownloadProgressButton.setPosition(helper.getAdapterPosition());
        //初始化更新按钮
        DownBtnUtil.initDownButton(item,animDownloadProgressButton,helper.getAdapterPosition(),type);
        // Every bind resets the row to collapsed, since a recycled view may still show the panel
        // opened for another app. The open or closed state is not stored in the bean, so scrolling
        // a row away and back collapses it.
        ll_content.setVisibility(View.GONE);
        btn_an.setVisibility(View.VISIBLE);
        // btn_an opens the panel and hides itself; btnUp inside the panel reverses this.
        btn_an.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_an.setVisibility(View.GONE);
                ll_content.setVisibility(View.VISIBLE);

            }
        });
        btnUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_content.setVisibility(View.GONE);
                btn_an.setVisibility(View.VISIBLE);

            }
        });
        animDownloadProgressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListener must have been called before any tap; the position passed on
                // is read at tap time.
                if (animDownloadProgressButton != null)
                onClickListener.onClick(animDownloadProgressButton,item,helper.getAdapterPosition());
            }
        });


    }

    public void setOnClickListener(OnClickListener onClickListener){
            this.onClickListener=onClickListener;
    }
    OnClickListener onClickListener;
    public interface OnClickListener{
        void onClick(DownloadProgressButton progressButton, NormAppInfoBean appInfoBean, int pos);
    }
}
