/*
 * Fills one row per NormAppInfoBean with its name, short description, size and formatted download
 * count, and loads its icon. It then sets up the row's download button through DownBtnUtil. The
 * button is registered as a child click, so the hosting screen handles taps through the adapter's
 * item-child listener. The type string is handed to DownBtnUtil with each row.
 */
package com.lanveno.market.activity.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.image.ImageLoaderUtil;
import com.lanveno.market.activity.utils.DownBtnUtil;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;

import java.util.List;

public class AppListAdapter extends BaseQuickAdapter<NormAppInfoBean, BaseViewHolder> {

    Context context;
    String type;

    public AppListAdapter(int layoutResId, @Nullable List<NormAppInfoBean> data, Context context, String type) {
        super(layoutResId, data);
        this.context = context;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, NormAppInfoBean item) {
        // The size text and the download count are joined by three spaces in a single TextView.
        helper.setText(R.id.tvName, item.getApp_name())
                .setText(R.id.tvInfo, item.getShort_desc())
                .setText(R.id.tvArg, item.getApp_size_text() + "   " + Util.getUnitOfNum(Float.parseFloat(item.getDown_count()) ))
                .addOnClickListener(R.id.btnDown);
        ImageView ivIcon = helper.getView(R.id.ivIcon);
        ImageLoaderUtil.load(context, ivIcon, item.getApp_icon_url());

        DownloadProgressButton tvDown = helper.getView(R.id.btnDown);
        // The row position goes both to the button and to DownBtnUtil, which sets the button's
        // state for this app.
        tvDown.setPosition(helper.getAdapterPosition());
        DownBtnUtil.initDownButton(item, tvDown, helper.getAdapterPosition(), type);
    }
}
