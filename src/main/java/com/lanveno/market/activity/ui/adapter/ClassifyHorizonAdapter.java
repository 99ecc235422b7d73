/*
 * Pages a horizontal pager in which each page shows one or two apps from a list of lists. Each app
 * slot shows a name, a short description, a rounded icon and a download button. instantiateItem
 * inflates a fresh page for a position and fills slot one from the first entry. It fills slot two
 * from the second entry when the inner list has exactly two entries, and hides slot two otherwise.
 * Tapping a row opens AppDetailActivity with the app id. Tapping a button goes through
 * DownBtnUtil.addBtnClick, and its install requests are forwarded to the listener given to
 * setOnInstallApk, which stays null until set.
 */
package com.lanveno.market.activity.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveno.market.activity.R;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.image.ImageLoaderUtil;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.utils.DownBtnUtil;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;

import java.util.List;

public class ClassifyHorizonAdapter extends PagerAdapter {

    Context context;
    /**
     * Each inner list is one page. instantiateItem always reads index 0, so every inner list must
     * hold at least one entry, and it reads index 1 only when the size is exactly 2.
     */
    List<List<NormAppInfoBean>> lists;

    public ClassifyHorizonAdapter(Context context, List<List<NormAppInfoBean>> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // Counts pages, not apps. For example, five apps grouped as two, two and one give three
        // pages.
        return lists.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // A page is keyed by its own root view, because instantiateItem returns the same view it
        // adds to the container.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Each page gets a newly inflated layout with no reuse, so hiding slot two on one page
        // never needs undoing on another. The layout is inflated without a parent and attached to
        // the container only at the end.
        View contentView = View.inflate(context, R.layout.classify_horizon_item2, null);
        RelativeLayout rlItem1 = (RelativeLayout) contentView.findViewById(R.id.rlItem1);
        ImageView ivIcon1 = (ImageView) contentView.findViewById(R.id.ivIcon1);
        TextView tvName1 = (TextView) contentView.findViewById(R.id.tvName1);
        TextView tvInfo1 = (TextView) contentView.findViewById(R.id.tvInfo1);
        DownloadProgressButton btnDown1 = (DownloadProgressButton) contentView.findViewById(R.id.btnDown1);

        RelativeLayout rlItem2 = (RelativeLayout) contentView.findViewById(R.id.rlItem2);
        ImageView ivIcon2 = (ImageView) contentView.findViewById(R.id.ivIcon2);
        TextView tvName2 = (TextView) contentView.findViewById(R.id.tvName2);
        TextView tvInfo2 = (TextView) contentView.findViewById(R.id.tvInfo2);
        DownloadProgressButton btnDown2 = (DownloadProgressButton) contentView.findViewById(R.id.btnDown2);

        List<NormAppInfoBean> list = lists.get(position);
        // Only a size of exactly two fills both slots. Any other size, including three or more,
        // binds just the first entry and hides slot two.
        if (list.size() == 2) {
            NormAppInfoBean item1 = list.get(0);
            DownBtnUtil.checkAppInfo(item1);
            tvName1.setText(item1.getApp_name());
            tvInfo1.setText(item1.getShort_desc());
            ImageLoaderUtil.loadCorners(context, ivIcon1, item1.getApp_icon_url(), R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, (int) context.getResources().getDimension(R.dimen.dp_10));
            // Both buttons on a page get the page position, not their slot index, and
            // initDownButton receives the same value.
            btnDown1.setPosition(position);
            DownBtnUtil.initDownButton(item1, btnDown1, position, "ClassifyFragment");

            final NormAppInfoBean item2 = list.get(1);
            DownBtnUtil.checkAppInfo(item2);
            tvName2.setText(item2.getApp_name());
            tvInfo2.setText(item2.getShort_desc());
            ImageLoaderUtil.loadCorners(context, ivIcon2, item2.getApp_icon_url(), R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, (int) context.getResources().getDimension(R.dimen.dp_10));
            btnDown2.setPosition(position);
            DownBtnUtil.initDownButton(item2, btnDown2, position, "ClassifyFragment");
        } else {
            NormAppInfoBean item1 = list.get(0);
            DownBtnUtil.checkAppInfo(item1);
            tvName1.setText(item1.getApp_name());
            tvInfo1.setText(item1.getShort_desc());
            ImageLoaderUtil.loadCorners(context, ivIcon1, item1.getApp_icon_url(), R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, (int) context.getResources().getDimension(R.dimen.dp_10));
            btnDown1.setPosition(position);
            DownBtnUtil.initDownButton(item1, btnDown1, position, "ClassifyFragment");
            // A view set to GONE takes no touches, so the rlItem2 and btnDown2 listeners below are
            // unreachable on single-entry pages, and their get(1) calls never run there.
            rlItem2.setVisibility(View.GONE);
        }

        // The listeners look up lists.get(position) again when tapped instead of reusing the items
        // bound above, so they act on whatever the outer list holds at the moment of the tap.
        rlItem1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<NormAppInfoBean> list = lists.get(position);
                NormAppInfoBean item = list.get(0);
                Intent intent = new Intent(context, AppDetailActivity.class);
                intent.putExtra("appId", item.getApp_id());
                context.startActivity(intent);
            }
        });

        // Index 1 is valid only when this slot is visible, that is, when the inner list had two
        // entries at binding time.
        rlItem2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<NormAppInfoBean> list = lists.get(position);
                NormAppInfoBean item = list.get(1);
                Intent intent = new Intent(context, AppDetailActivity.class);
                intent.putExtra("appId", item.getApp_id());
                context.startActivity(intent);
            }
        });

        btnDown1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is handed to DownBtnUtil with the same position and tag string used for
                // binding. The install callback checks the adapter's listener only when it fires,
                // so a listener set after the page was built still receives it.
                DownBtnUtil.addBtnClick(lists.get(position).get(0), ((DownloadProgressButton) v), position, "ClassifyFragment", new DownBtnUtil.OnInstallApk() {
                    @Override
                    public void onInstallApk(String downLoadUrl) {
                        if (onInstallApk != null) {
                            onInstallApk.onInstallApk(downLoadUrl);
                        }
                    }
                });
            }
        });

        btnDown2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownBtnUtil.addBtnClick(lists.get(position).get(1), ((DownloadProgressButton) v), position, "ClassifyFragment", new DownBtnUtil.OnInstallApk() {
                    @Override
                    public void onInstallApk(String downLoadUrl) {
                        if (onInstallApk != null) {
                            onInstallApk.onInstallApk(downLoadUrl);
                        }
                    }
                });
            }
        });

        // The page must be added to the container before it is returned. destroyItem later removes
        // this same view.
        container.addView(contentView);


        return contentView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page view, which is discarded because instantiateItem always inflates a new
        // one.
        container.removeView((View) object);
    }

    /**
     * Optional receiver for install requests raised by either button on any page. It is null until
     * setOnInstallApk is called, and requests are dropped while it is null.
     */
    private OnClassifyHorizonInstallApk onInstallApk;

    public void setOnInstallApk(OnClassifyHorizonInstallApk onInstallApk) {
        this.onInstallApk = onInstallApk;
    }

    /**
     * Receives the download URL that DownBtnUtil passes back after a button tap.
     */
    public interface OnClassifyHorizonInstallApk {
        void onInstallApk(String downLoadUrl);
    }
}
