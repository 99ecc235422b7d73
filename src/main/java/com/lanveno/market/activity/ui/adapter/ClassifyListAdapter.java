/*
 * Binds one app per row of a BaseQuickAdapter list: its name, short description, rounded icon and
 * download button. The button is registered as a child-click view, so taps reach the adapter's
 * item-child-click listener instead of being handled here. Before DownBtnUtil.initDownButton sets
 * it up, the button is stamped with the row's adapter position.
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
import com.lanveno.market.activity.utils.view.DownloadProgressButton;

import java.util.List;

public class ClassifyListAdapter extends BaseQuickAdapter<NormAppInfoBean, BaseViewHolder> {

    Context context;
    boolean isVertical;

    public ClassifyListAdapter(int layoutResId, @Nullable List<NormAppInfoBean> data, Context context, boolean isVertical) {
        super(layoutResId, data);
        this.context = context;
        this.isVertical = isVertical;
    }

    @Override
    protected void convert(final BaseViewHolder helper, NormAppInfoBean item) {
        // The entry is checked before any of its fields are bound.
        DownBtnUtil.checkAppInfo(item);
        helper.setText(R.id.tvName, item.getApp_name())
                .setText(R.id.tvInfo, item.getShort_desc())
                .addOnClickListener(R.id.btnDown);
        ImageLoaderUtil.loadCorners(context, (ImageView) helper.getView(R.id.ivIcon), item.getApp_icon_url(), R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, (int) context.getResources().getDimension(R.dimen.dp_10));
        DownloadProgressButton btnDown = (DownloadProgressButton) helper.getView(R.id.btnDown);
        // The position is read from the holder at bind time and passed to both setPosition and
        // initDownButton, so the button and the helper agree on which row it belongs to.
        btnDown.setPosition(helper.getAdapterPosition());
        DownBtnUtil.initDownButton(item, btnDown, helper.getAdapterPosition(), "ClassifyFragment");
    }
}
