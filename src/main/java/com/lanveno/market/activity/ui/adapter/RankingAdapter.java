/*
 * Binds ranked NormAppInfoBean rows: icon, rank number, name and short description, plus a
 * DownloadProgressButton whose look DownBtnUtil.initDownButton sets using the adapter's type
 * string. Rows with mode "2" also show an ad image, which opens an app detail page or a web page
 * depending on the ad type. Taps on the download button are not handled here. They go to the
 * OnClickListener the host set, along with the button, the bean and the position.
 */
package com.lanveno.market.activity.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.image.ImageLoaderUtil;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.ui.activity.WebActivity;
import com.lanveno.market.activity.utils.DownBtnUtil;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;

import java.util.List;

/**
 * 排名
 */
public class RankingAdapter extends BaseQuickAdapter<NormAppInfoBean, BaseViewHolder> {
    Context context;
    /**
     * Passed unchanged to DownBtnUtil.initDownButton for every row.
     */
    String type;

    public RankingAdapter(int layoutResId, @Nullable List<NormAppInfoBean> data, Context mContext, String type) {
        super(layoutResId, data);
        context = mContext;
        this.type = type;
    }

    int mode = 0;

    @Override
    protected void convert(final BaseViewHolder helper, final NormAppInfoBean item) {
        ImageView adImage = helper.getView(R.id.image);//广告图
        RelativeLayout rlImage = helper.getView(R.id.rlImage);
        // The same mode test is repeated further down to load and wire the ad image. Both tests
        // must agree, since the ad image sits inside rlImage.
        if (item.getMode().equals("2")) {
            helper.getView(R.id.divide_line).setVisibility(View.GONE);
            rlImage.setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.divide_line).setVisibility(View.VISIBLE);
            rlImage.setVisibility(View.GONE);
        }
        TextView tvRanking = helper.getView(R.id.tv_ranking);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvContent = helper.getView(R.id.tv_content);
        ImageView imgIcon = helper.getView(R.id.img_icon);
        final DownloadProgressButton animDownloadProgressButton = helper.getView(R.id.first_progress);
        // The last argument is the dp_10 dimension converted to pixels, and both drawable
        // arguments are the same shape.
        ImageLoaderUtil.loadCorners(context, imgIcon, item.getApp_icon_url(), R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, (int) context.getResources().getDimension(R.dimen.dp_10));
        // Rank text is the adapter position plus 3, so the first row of this list shows 3 and the
        // tenth shows 12.
        tvRanking.setText(String.valueOf(helper.getAdapterPosition() + 3));
        tvName.setText(item.getApp_name());
        // Both the bean and the button are stamped with the current position before initDownButton
        // runs, so the button can later be checked against the row it was bound for.
        item.setPosition(helper.getAdapterPosition());
        animDownloadProgressButton.setPosition(helper.getAdapterPosition());
        tvContent.setText(item.getShort_desc());
        DownBtnUtil.initDownButton(item, animDownloadProgressButton, helper.getAdapterPosition(), type);
        animDownloadProgressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnClickListener must have been called before any tap. The position is read at
                // tap time, so it reflects moves made since binding.
                if (animDownloadProgressButton != null)
                onClickListener.onClick(animDownloadProgressButton, item, helper.getAdapterPosition());
            }
        });
        if (item.getMode().equals("2")) {
            ImageLoaderUtil.loadCorners(context, adImage, item.getAd_info().getImgurl_text(), R.drawable.shape_corner4_glide_default, R.drawable.shape_corner4_glide_default,
                    (int) context.getResources().getDimension(R.dimen.dp_4));
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ad type "1" opens AppDetailActivity with the ad's app id under "appId". Type
                    // "2" opens WebActivity with "url", but only when the aim URL is non-empty.
                    // Any other type does nothing.
                    if (item.getAd_info().getType().equals("1")) {
                        //应用
                        Intent intent = new Intent(context, AppDetailActivity.class);
                        intent.putExtra("appId", item.getAd_info().getApp_id());
                        context.startActivity(intent);
                    } else if (item.getAd_info().getType().equals("2")) {
                        //链接
                        if (!TextUtils.isEmpty(item.getAd_info().getAim_url())) {
                            Intent intent = new Intent(context, WebActivity.class);
                            intent.putExtra("url", item.getAd_info().getAim_url());
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Only one listener is held; a later call replaces it.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(DownloadProgressButton progressButton, NormAppInfoBean appInfoBean, int pos);
    }

    OnClickListener onClickListener;

    public void setOnImagerClickListener(OnImagerClickListener onImagerClickListener) {
        this.onImagerClickListener = onImagerClickListener;
    }

    OnImagerClickListener onImagerClickListener;

    public interface OnImagerClickListener {
        void onClick(ImageView adImage, NormAppInfoBean appInfoBean, int pos);
    }
}
