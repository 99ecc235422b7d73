/*
 * Shows the category page: a banner of promoted apps and a list of category groups in the list
 * header and rows, plus four fixed category shortcuts. initView wires the swipe refresh, the list
 * adapter and the banner header. initData, initDate and a swipe start the presenter requests,
 * whose results arrive in showClassifyList and showClassifyAD. The last non-null beans are cached
 * so refreshData can redraw without a request, and so Util.reportData/reportAllData run once per
 * initData or initDate: in requestComplete if visible, otherwise in setUserVisibleHint. Install
 * callbacks store the APK path in instalFilePath so onActivityResult can retry the install.
 */
package com.lanveno.market.activity.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseFragment;
import com.lanveno.market.activity.bean.ClassifyADBean;
import com.lanveno.market.activity.bean.ClassifyListBean;
import com.lanveno.market.activity.constract.ClassifyContract;
import com.lanveno.market.activity.image.ImageLoaderUtil;
import com.lanveno.market.activity.presenter.ClassifyPresenter;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.ui.activity.ClassifyActivity;
import com.lanveno.market.activity.ui.adapter.ClassifyAllAdapter;
import com.lanveno.market.activity.utils.DownBtnUtil;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;
import com.lanveno.market.activity.utils.view.VpSwipeRefreshLayout;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;
import com.ms.banner.holder.HolderCreator;
import com.ms.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own IClassifyView, so the ClassifyPresenter from createPresenter calls back into the
 * show and requestComplete methods below.
 */
public class ClassifyFragment extends BaseFragment<ClassifyContract.IClassifyView, ClassifyPresenter> implements ClassifyContract.IClassifyView {

    @BindView(R.id.ivCateA)
    ImageView ivCateA;
    @BindView(R.id.tvCateA)
    TextView tvCateA;
    @BindView(R.id.llCateA)
    LinearLayout llCateA;
    @BindView(R.id.ivCateB)
    ImageView ivCateB;
    @BindView(R.id.tvCateB)
    TextView tvCateB;
    @BindView(R.id.llCateB)
    LinearLayout llCateB;
    @BindView(R.id.ivCateC)
    ImageView ivCateC;
    @BindView(R.id.tvCateC)
    TextView tvCateC;
    @BindView(R.id.llCateC)
    LinearLayout llCateC;
    @BindView(R.id.ivCateD)
    ImageView ivCateD;
    @BindView(R.id.tvCateD)
    TextView tvCateD;
    @BindView(R.id.llCateD)
    LinearLayout llCateD;
    @BindView(R.id.rvAllList)
    RecyclerView rvAllList;
    @BindView(R.id.swRefresh)
    VpSwipeRefreshLayout swRefresh;
    /**
     * Not bound by annotation: it lives in the list header inflated in initView, so it stays null
     * until initView has run.
     */
    Banner banner;
    Unbinder unbinder;

    private ClassifyAllAdapter allAdapter;
    /**
     * onActivityResult acts only on results carrying this code.
     */
    private final int INSTAL_REQUESTCODE = 200;
    /**
     * Path from the most recent install callback, list or banner; empty until one fires.
     */
    private String instalFilePath = "";
    /**
     * True while the current data has not been reported yet; initData and initDate set it, and the
     * first report pass clears it.
     */
    private boolean isFirst = true;
    /**
     * Last non-null result of each request, reused by refreshData and by the report loops.
     */
    ClassifyADBean classifyADBean;
    ClassifyListBean classifyListBean;

    @Override
    protected void initView() {
        // The dp_80 dimension is converted to pixels and truncated to int; true makes the spinner
        // scale in while it travels there.
        swRefresh.setProgressViewEndTarget(true, (int) getResources().getDimension(R.dimen.dp_80));//设置刷新出现的位置
        // The same color in all four slots keeps the spinner one color through its whole cycle.
        swRefresh.setColorSchemeResources(R.color.tab_text_green, R.color.tab_text_green, R.color.tab_text_green, R.color.tab_text_green);
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshRequest runs before both fetches; isFirst is not reset here, so a swipe
                // does not re-send reports.
                mPresenter.refreshRequest();
                mPresenter.getClassifyList();
                mPresenter.getClassifyAD();
            }
        });
        // No item animator, so setNewData swaps rows without change animations.
        rvAllList.setItemAnimator(null);
        rvAllList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvAllList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts empty; rows arrive only through setNewData in showCateList.
        allAdapter = new ClassifyAllAdapter(R.layout.classify_all_item, new ArrayList<>(), getContext());
        allAdapter.setOnInstallApk(new ClassifyAllAdapter.OnInstallApk() {
            @Override
            public void onInstallApk(String filePath) {
                // Saved before installing so onActivityResult can retry with the same file.
                instalFilePath = filePath;
                Util.installApk(filePath);
            }
        });
        allAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tvCateMore:
                        ClassifyListBean.DataBean.ListBeanX listBeanX = (ClassifyListBean.DataBean.ListBeanX) adapter.getData().get(position);
                        Intent intent = new Intent(getActivity(), ClassifyActivity.class);
                        // The category id goes out as a String under "type", the same form
                        // showCate uses.
                        intent.putExtra("type", String.valueOf(listBeanX.getCate_id()));
                        startActivity(intent);
                        break;
                }
            }
        });


        LinearLayout headerView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_classify_head, null);
        // The banner must be found in the header view, since that view is added to the adapter and
        // not to the fragment layout.
        banner=headerView.findViewById(R.id.banner);
        // Added before setAdapter; the header stays above the data rows while setNewData replaces
        // them.
        allAdapter.addHeaderView(headerView);

        rvAllList.setAdapter(allAdapter);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries only on RESULT_OK with INSTAL_REQUESTCODE, and only if Util reports the install
        // permission as granted; the method is marked for API 26 and up.
        if (resultCode == Activity.RESULT_OK && requestCode == INSTAL_REQUESTCODE) {
            if (Util.isHasInstallPermissionWithO(getActivity())) {
                Util.installApk(instalFilePath);
            }
        }
    }

    @Override
    protected void initData() {
        // First load: unlike initDate it skips refreshRequest, but it still resets isFirst so the
        // new data is reported.
        isFirst = true;
        mPresenter.getClassifyList();
        mPresenter.getClassifyAD();
    }

    /**
     * Public reload: like a swipe, but it also resets isFirst so the fresh data is reported again.
     */
    public void initDate(){
        isFirst = true;
        mPresenter.refreshRequest();
        mPresenter.getClassifyList();
        mPresenter.getClassifyAD();
    }

    /**
     * Redraws from the cached beans without a request; each part is skipped if that request has
     * not returned yet.
     */
    public void refreshData() {
        if (classifyListBean != null)
            showClassifyList(classifyListBean);
        if (classifyADBean != null) {
            showClassifyAD(classifyADBean);
        }
    }

    @Override
    protected ClassifyPresenter createPresenter() {
        return new ClassifyPresenter();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    public void showClassifyAD(ClassifyADBean classifyADBean) {
        // A null result is ignored and the previous banner stays.
        if (classifyADBean != null) {
            this.classifyADBean = classifyADBean;
            // The offscreen limit equals the page count, so every page stays created; with 5 ads
            // the limit is 5. Style 0 and the Scale transformer are then set before start.
            banner.setOffscreenPageLimit(classifyADBean.getData().getList().size()).setPages(classifyADBean.getData().getList()
                    , new HolderCreator<BannerViewHolder>() {
                        @Override
                        public BannerViewHolder createViewHolder() {
                            return new ClassifyHolder();
                        }
                    }).setBannerStyle(0).setBannerAnimation(Transformer.Scale).setOnBannerClickListener(new OnBannerClickListener() {
                @Override
                public void onBannerClick(int position) {
                    Intent intent = new Intent(getActivity(),AppDetailActivity.class);
                    // Uses the bean passed to this call to find the app id for the clicked
                    // position.
                    intent.putExtra("appId", classifyADBean.getData().getList().get(position).getApp_id());
                    startActivity(intent);
                }
            }).start();

        }

    }

    /**
     * One holder per banner page: createView inflates the page and keeps its views, and onBind
     * fills them for one ad.
     */
    public class ClassifyHolder implements BannerViewHolder<ClassifyADBean.DataBean.ListBean> {
        ImageView ivBanner;
        ImageView ivIcon;
        TextView tvName;
        TextView tvInfo;
        DownloadProgressButton btnDown;

        @Override
        public View createView(Context context) {
            View root = LayoutInflater.from(context).inflate(R.layout.classify_banner_item, null);
            ivBanner = root.findViewById(R.id.ivBanner);
            ivIcon = root.findViewById(R.id.ivIcon);
            tvName = root.findViewById(R.id.tvName);
            tvInfo = root.findViewById(R.id.tvInfo);
            btnDown = root.findViewById(R.id.btnDown);
            return root;
        }

        @Override
        public void onBind(Context context, int position, ClassifyADBean.DataBean.ListBean data) {
            DownBtnUtil.checkAppInfo(data.getApp_info());
            // Both images use the dp_4 radius truncated to int pixels, with the same drawable as
            // placeholder and error image.
            ImageLoaderUtil.loadCorners(context, ivBanner, data.getImgurl_text()
                    , R.drawable.shape_corner4_glide_default, R.drawable.shape_corner4_glide_default, (int) context.getResources().getDimension(R.dimen.dp_4));
            ImageLoaderUtil.loadCorners(context, ivIcon, data.getApp_info().getApp_icon_url()
                    , R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, (int) context.getResources().getDimension(R.dimen.dp_4));
            tvName.setText(data.getTitle());
            tvInfo.setText(data.getDesc());
            // The position goes both onto the button and into DownBtnUtil with the tag
            // "ClassifyFragment".
            btnDown.setPosition(position);
            DownBtnUtil.initDownButton(data.getApp_info(), btnDown, position, "ClassifyFragment");
            btnDown.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DownBtnUtil.addBtnClick(data.getApp_info(), btnDown, position, "ClassifyFragment", new DownBtnUtil.OnInstallApk() {
                        @Override
                        public void onInstallApk(String filePath) {
                            // Same handling as the list adapter callback, so either source can
                            // feed onActivityResult.
                            instalFilePath = filePath;
                            Util.installApk(filePath);
                        }
                    });
                }
            });
        }
    }

    @Override
    public void showClassifyList(ClassifyListBean classifyListBean) {
        // A null result is ignored; otherwise the category shortcuts are filled before the list
        // rows.
        if (classifyListBean != null) {
            this.classifyListBean = classifyListBean;
            showCate(classifyListBean.getData().getCate_id_list());
            showCateList(classifyListBean.getData().getList());
        }
    }

    private void showCateList(List<ClassifyListBean.DataBean.ListBeanX> list) {
        if (list != null) {
            // setNewData replaces every row; a null list leaves the old rows.
            allAdapter.setNewData(list);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (classifyADBean != null && classifyListBean !=null && isFirst) {
                for (ClassifyADBean.DataBean.ListBean listBean : classifyADBean.getData().getList()) {
                    Util.reportData("4", "0", "0", listBean.getApp_info());
                }
                //列表上报
                for (ClassifyListBean.DataBean.ListBeanX listBeanX : classifyListBean.getData().getList()) {
                    Util.reportAllData("4", "0", "0", listBeanX.getList());
                }
                isFirst = false;
            }
        }
    }

    /**
     * Pairs entry i of the list with slot i of the four fixed views A to D: entry 0 fills A and
     * entry 2 fills C. A slot past the list size keeps its earlier text, image and listener.
     */
    private void showCate(List<ClassifyListBean.DataBean.CateIdListBean> cate_id_list) {
        if (cate_id_list != null) {
            List<ImageView> ivList = new ArrayList<>();
            ivList.add(ivCateA);
            ivList.add(ivCateB);
            ivList.add(ivCateC);
            ivList.add(ivCateD);
            List<TextView> tvList = new ArrayList<>();
            tvList.add(tvCateA);
            tvList.add(tvCateB);
            tvList.add(tvCateC);
            tvList.add(tvCateD);
            List<LinearLayout> llList = new ArrayList<>();
            llList.add(llCateA);
            llList.add(llCateB);
            llList.add(llCateC);
            llList.add(llCateD);

            for (int i = 0; i < cate_id_list.size(); i++) {
                tvList.get(i).setText(cate_id_list.get(i).getCate_name());
                ImageLoaderUtil.load(getContext(), ivList.get(i), cate_id_list.get(i).getIcon_url());
                // A final copy of i for the click listener to capture.
                final int finalI = i;
                llList.get(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ClassifyActivity.class);
                        // Reads the list passed to this call, so each slot opens the category it
                        // showed when bound.
                        intent.putExtra("type", String.valueOf(cate_id_list.get(finalI).getCate_id()));
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Runs when the requests finish. Unlike setUserVisibleHint, it reports whichever bean exists,
     * since either may still be null, and then clears isFirst.
     */
    @Override
    public void requestComplete() {
        if (getUserVisibleHint()) {
            if (isFirst) {
                if (classifyADBean != null)
                    for (ClassifyADBean.DataBean.ListBean listBean : classifyADBean.getData().getList()) {
                        Util.reportData("4", "0", "0", listBean.getApp_info());
                    }
                if (classifyListBean != null) {
                    //列表上报(集合)
                    for (ClassifyListBean.DataBean.ListBeanX listBeanX : classifyListBean.getData().getList()) {
                        Util.reportAllData("4", "0", "0", listBeanX.getList());
                    }
                }
                isFirst = false;
            }
        }
        // Stops the spinner whether or not the fragment is visible or reporting ran.
        swRefresh.setRefreshing(false);
    }
}
