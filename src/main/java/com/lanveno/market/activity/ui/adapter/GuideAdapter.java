/*
 * Binds one app per cell with its name and rounded icon, and selects the check view from the
 * entry's guide-check flag. The mark is read from the bean on every bind. Changing it therefore
 * means updating the flag and then refreshing the adapter.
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

import java.util.List;

public class GuideAdapter extends BaseQuickAdapter<NormAppInfoBean, BaseViewHolder> {

    Context context;

    public GuideAdapter(int layoutResId, @Nullable List<NormAppInfoBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, NormAppInfoBean item) {
        helper.setText(R.id.tvName, item.getApp_name());
        ImageLoaderUtil.loadCorners(context, (ImageView) helper.getView(R.id.ivIcon), item.getApp_icon_url(), R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, (int) context.getResources().getDimension(R.dimen.dp_10));
        // The selected state is restored from the bean on each bind, so a reused cell never keeps
        // a mark that belonged to another app.
        helper.getView(R.id.tvCheck).setSelected(item.isGuideCheck());
    }
}
