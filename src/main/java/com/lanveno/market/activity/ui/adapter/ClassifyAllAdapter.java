/*
 * Lists app categories. Each row holds a title, a 'more' link and a nested RecyclerView of that
 * category's apps. Rows alternate by position: even rows, counted after headers, show a vertical
 * list, and odd rows show a two-row horizontal grid, each backed by a new ClassifyListAdapter.
 * Tapping an app opens AppDetailActivity with its id. Tapping its download button goes through
 * DownBtnUtil, whose install callback is passed on to the listener set with setOnInstallApk.
 */
package com.lanveno.market.activity.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.bean.ClassifyListBean;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.utils.DownBtnUtil;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;

import java.util.List;

public class ClassifyAllAdapter extends BaseQuickAdapter<ClassifyListBean.DataBean.ListBeanX, BaseViewHolder> {

    Context context;
    /**
     * Holds only the adapter made for the most recently bound row, because each convert replaces
     * it.
     */
    ClassifyListAdapter listAdapter;
    /**
     * May be null, in which case install requests from the nested lists are dropped.
     */
    OnInstallApk onInstallApk;

    public ClassifyAllAdapter(int layoutResId, @Nullable List<ClassifyListBean.DataBean.ListBeanX> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyListBean.DataBean.ListBeanX item) {
        helper.setText(R.id.tvCateName, item.getName())
                .addOnClickListener(R.id.tvCateMore);
        RecyclerView rvCate = helper.getView(R.id.rvCate);
        // The nested list sits inside the outer one, so its animations, overscroll effect and
        // nested scrolling are turned off and the outer list handles the scrolling.
        rvCate.setItemAnimator(null);
        rvCate.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvCate.setNestedScrollingEnabled(false);
        // Subtracting the header count makes the first category index 0, so it is always vertical;
        // with one header, layout position 1 maps to 0 (vertical) and position 2 maps to 1 (grid).
        if ((helper.getLayoutPosition() - getHeaderLayoutCount()) % 2 == 0) {
            LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
            layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
            rvCate.setLayoutManager(layoutManager1);
            listAdapter = new ClassifyListAdapter(R.layout.classify_vertical_item, item.getList(), context, true);
            rvCate.setAdapter(listAdapter);
        } else {
            // Two spans with horizontal orientation give two rows that scroll sideways.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvCate.setLayoutManager(layoutManager);
            listAdapter = new ClassifyListAdapter(R.layout.classify_horizon_item, item.getList(), context, false);
            rvCate.setAdapter(listAdapter);
        }
        // The listeners go on the new nested adapter, so positions they receive index that row's
        // app list.
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The app is read from the nested adapter passed in, not from this adapter's
                // category list.
                NormAppInfoBean bean = (NormAppInfoBean) adapter.getData().get(position);
                Intent detail = new Intent(context, AppDetailActivity.class);
                detail.putExtra("appId", bean.getApp_id());
                context.startActivity(detail);

            }
        });
        listAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked child is cast to DownloadProgressButton, so the nested rows may
                // register only such views as child clicks; "ClassifyFragment" is the source tag
                // given to DownBtnUtil.
                DownBtnUtil.addBtnClick((NormAppInfoBean) adapter.getData().get(position), (DownloadProgressButton) view, position, "ClassifyFragment", new DownBtnUtil.OnInstallApk() {
                    @Override
                    public void onInstallApk(String apkUrl) {
                        // Null check because setOnInstallApk may never have been called.
                        if (onInstallApk != null) {
                            onInstallApk.onInstallApk(apkUrl);
                        }
                    }
                });
            }
        });
    }

    public void setOnInstallApk(OnInstallApk onInstallApk) {
        this.onInstallApk = onInstallApk;
    }

    public interface OnInstallApk {
        void onInstallApk(String apkUrl);
    }

}
