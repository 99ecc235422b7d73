/*
 * Lists app categories with two row layouts, chosen by each category's index in the data list.
 * Even indexes get a vertical nested RecyclerView, and odd ones get a ViewPager whose pages each
 * hold up to two apps. A MultiTypeDelegate maps each item to VERTICAL or HORIZONTAL and to its
 * layout, and convert builds the matching nested adapter for that view type. App taps in the
 * vertical list open AppDetailActivity. Install requests from either nested adapter are passed on
 * to the listener given to setOnInstallApk.
 */
package com.lanveno.market.activity.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.bean.ClassifyListBean;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.utils.DownBtnUtil;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;

import java.util.ArrayList;
import java.util.List;

public class ClassifyAllMultiAdapter extends BaseQuickAdapter<ClassifyListBean.DataBean.ListBeanX, BaseViewHolder> {

    /**
     * View-type codes returned by the delegate; each one is registered with its own layout in the
     * constructor.
     */
    public final static int VERTICAL = 1;
    public final static int HORIZONTAL = 2;

    Context context;
    ClassifyListAdapter listAdapter;
    /**
     * The same list handed to the base adapter.
     */
    List<ClassifyListBean.DataBean.ListBeanX> data;
    OnInstallApk onInstallApk;

    public ClassifyAllMultiAdapter(@Nullable List<ClassifyListBean.DataBean.ListBeanX> data, Context context) {
        super(data);
        this.context = context;
        this.data = data;
        // The delegate reads the constructor's data parameter. indexOf returns the first equal
        // element, so equal categories take the type of the first one. An item not in the list
        // gives -1, and -1 % 2 is -1, so that item gets HORIZONTAL.
        setMultiTypeDelegate(new MultiTypeDelegate<ClassifyListBean.DataBean.ListBeanX>() {
            @Override
            protected int getItemType(ClassifyListBean.DataBean.ListBeanX entity) {
                //根据你的实体类来判断布局类型
                if (data.indexOf(entity) % 2 == 0) {
                    return VERTICAL;
                }
                return HORIZONTAL;
            }
        });
        //绑定 layout 类型
        getMultiTypeDelegate()
                .registerItemType(VERTICAL, R.layout.classify_all_item)
                .registerItemType(HORIZONTAL, R.layout.classify_all_item_horizon);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyListBean.DataBean.ListBeanX item) {
        // Branches on the type the delegate gave this row, which matches the layout registered for
        // that type.
        switch (helper.getItemViewType()) {
            case VERTICAL:
                helper.setText(R.id.tvCateName, item.getName())
                        .addOnClickListener(R.id.tvCateMore);
                RecyclerView rvCate = helper.getView(R.id.rvCate);
                rvCate.setItemAnimator(null);
                rvCate.setOverScrollMode(View.OVER_SCROLL_NEVER);
                rvCate.setNestedScrollingEnabled(false);
                LinearLayoutManager layoutManager1 = new LinearLayoutManager(context);
                layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                rvCate.setLayoutManager(layoutManager1);
                // A new nested adapter is made on each bind, and the field keeps only the last
                // one.
                listAdapter = new ClassifyListAdapter(R.layout.classify_vertical_item, item.getList(), context, true);
                rvCate.setAdapter(listAdapter);
                listAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        NormAppInfoBean bean = (NormAppInfoBean) adapter.getData().get(position);
                        Intent detail = new Intent(context, AppDetailActivity.class);
                        detail.putExtra("appId", bean.getApp_id());
                        context.startActivity(detail);

                    }
                });
                listAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        DownBtnUtil.addBtnClick((NormAppInfoBean) adapter.getData().get(position), (DownloadProgressButton) view, position, "ClassifyFragment", new DownBtnUtil.OnInstallApk() {
                            @Override
                            public void onInstallApk(String apkUrl) {
                                if (onInstallApk != null) {
                                    onInstallApk.onInstallApk(apkUrl);
                                }
                            }
                        });
                    }
                });
                break;
            case HORIZONTAL:
                helper.setText(R.id.tvCateName, item.getName())
                        .addOnClickListener(R.id.tvCateMore);
                // Splits the apps into pager pages of two. A new page starts at each even index, a
                // full pair is added at once, and a lone last app becomes a page by itself. For
                // example, 5 apps give pages [0,1], [2,3] and [4], and an empty list gives no
                // pages.
                List<List<NormAppInfoBean>> list = new ArrayList<>();
                List<NormAppInfoBean> appList = new ArrayList<>();
                for (int i = 0; i < item.getList().size(); i++) {
                    if (i % 2 == 0) {
                        appList = new ArrayList<>();
                    }
                    appList.add(item.getList().get(i));
                    if (appList.size() == 2) {
                        list.add(appList);
                    } else {
                        if (i == item.getList().size() - 1) {
                            list.add(appList);
                        }
                    }

                }

                ViewPager viewPager = helper.getView(R.id.vpCate);
                // Keeps up to four pages on each side of the current one alive, so nearby pages
                // are not rebuilt while swiping.
                viewPager.setOffscreenPageLimit(4);
                ClassifyHorizonAdapter classifyHorizonAdapter = new ClassifyHorizonAdapter(context, list);
                // ClassifyHorizonAdapter has its own callback type, so it is bridged to this
                // adapter's install listener, which may be null.
                classifyHorizonAdapter.setOnInstallApk(new ClassifyHorizonAdapter.OnClassifyHorizonInstallApk() {
                    @Override
                    public void onInstallApk(String apkUrl) {
                        if (onInstallApk != null) {
                            onInstallApk.onInstallApk(apkUrl);
                        }
                    }
                });
                viewPager.setAdapter(classifyHorizonAdapter);
                break;
        }

    }

    /**
     * Shared by both row types; set it before rows are bound, since each bind captures the field
     * only when a click happens.
     */
    public void setOnInstallApk(OnInstallApk onInstallApk) {
        this.onInstallApk = onInstallApk;
    }

    public interface OnInstallApk {
        void onInstallApk(String apkUrl);
    }
}
