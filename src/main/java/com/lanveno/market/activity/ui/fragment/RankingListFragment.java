/*
 * Shows one ranking list in pages. On the first page, the top three apps go into a hand-built
 * header with their own download buttons, and the rest go into a RecyclerView adapter. initData
 * and initDate reload page one, and initUpdate asks for the next page. The presenter answers
 * through showRanking, which may send a one-time exposure report and then hands the data to
 * initRankingBean to fill the views. Install state comes from matching each app's package name
 * against the installed non-system packages. isFirst, isPageShow and getUserVisibleHint together
 * decide when the report is sent; the static filePath keeps the last APK path for installs.
 */
package com.lanveno.market.activity.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseFragment;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.bean.RankingBean;
import com.lanveno.market.activity.constract.RankingContract;
import com.lanveno.market.activity.image.ImageLoaderUtil;
import com.lanveno.market.activity.presenter.RankingPresenter;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.ui.adapter.RankingAdapter;
import com.lanveno.market.activity.utils.DownBtnUtil;
import com.lanveno.market.activity.utils.MyApplication;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.view.CustomLoadMoreView;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;
import com.lanveno.market.activity.utils.view.VpSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 排行榜
 */

public class RankingListFragment extends BaseFragment<RankingContract.IRankingView, RankingPresenter> implements RankingContract.IRankingView {

    Unbinder unbinder;
    @BindView(R.id.rv_ranking)
    RecyclerView rvRanking;
    @BindView(R.id.swRefresh)
    VpSwipeRefreshLayout swRefresh;
    /**
     * Read from the "type" argument; sent as a request parameter and appended to the tag
     * "RankingListFragment" that is given to the adapter and to DownBtnUtil.
     */
    public int type = 0;
    private RankingAdapter adapter;
    private RankingBean rankingBean;
    /**
     * Set back to true each time a request starts and cleared once Util.reportAllData has run, so
     * each load is reported at most once.
     */
    private boolean isFirst = true;
    private boolean isPageShow;
    /**
     * True for next-page requests, which makes initRankingBean append rows instead of rebuilding
     * the header and replacing the list.
     */
    private boolean isUpdate;
    /**
     * The three header entries taken from page one; they are reassigned by updateRankingBean, and
     * the header click listeners read them at click time.
     */
    private NormAppInfoBean firsts, seconds, thirdlys;
    private DownloadProgressButton first, second, thirdly;
    private TextView tvFirst, tvSecond, tvThirdly;
    private ImageView imgFirst, imgSecond, imgThirdly;
    /**
     * One-based page number; initUpdate increments it before requesting, and the reload methods
     * reset it to 1.
     */
    int page = 1;
    /**
     * Server total, which includes the three header apps; it is always compared with adapter size
     * + 3.
     */
    private int allDataCount;
    /**
     * The three header entries, stored so the exposure report can put them back next to the list
     * rows.
     */
    private List<NormAppInfoBean> lists;
    List<NormAppInfoBean> data;
    /**
     * Static, so it is shared by every instance of this fragment; it holds the path from the most
     * recent install callback, which onActivityResult uses again.
     */
    private static String filePath;//记录apk路径安装apk
    private String app_apk_name;
    /**
     * Request code for the unknown-sources settings screen; onActivityResult checks for it.
     */
    int REQUEST_CODE_APP_INSTALL = 200;
    int INSTALLCODE = 1000;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_list_ranking;
    }

    @Override
    protected void initView() {
        // Needs an arguments bundle; without one getArguments() returns null and this line throws.
        type = getArguments().getInt("type");
        // With no item animator, item updates such as download-state changes redraw with no change
        // animation.
        rvRanking.setItemAnimator(null);
        rvRanking.setLayoutManager(new LinearLayoutManager(getContext()));

        // The header is inflated by hand with no parent, and its views are looked up here because
        // ButterKnife binds only the list and the refresh layout.
        RelativeLayout layoutHeader = (RelativeLayout) LayoutInflater.from(
                getActivity()).inflate(R.layout.ranking_header, null);
        first = (DownloadProgressButton) layoutHeader.findViewById(R.id.first_progress);
        tvFirst = (TextView) layoutHeader.findViewById(R.id.tv_first);
        imgFirst = (ImageView) layoutHeader.findViewById(R.id.img_first);
        second = (DownloadProgressButton) layoutHeader.findViewById(R.id.second_progress);
        tvSecond = (TextView) layoutHeader.findViewById(R.id.tv_second);
        imgSecond = (ImageView) layoutHeader.findViewById(R.id.img_second);
        thirdly = (DownloadProgressButton) layoutHeader.findViewById(R.id.thirdly_progress);
        tvThirdly = (TextView) layoutHeader.findViewById(R.id.tv_thirdly);
        imgThirdly = (ImageView) layoutHeader.findViewById(R.id.img_thirdly);

        // The tag combines the class name and type, so the adapter and the header buttons share
        // one identifier per ranking type.
        adapter = new RankingAdapter(R.layout.ranking_item, data,getContext(),"RankingListFragment"+type);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // The header sits outside adapter data, so getData() holds only the rows from rank four
        // onward.
        adapter.addHeaderView(layoutHeader);
        rvRanking.setAdapter(adapter);

        setOnClickListener();

        // Opens the detail screen for the tapped row; position indexes adapter data, not counting
        // the header.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NormAppInfoBean bean = (NormAppInfoBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                intent.putExtra("appId", bean.getApp_id());
                startActivity(intent);
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Adds 3 for the header apps. Example: allDataCount 50 with 40 rows gives 43 < 50,
                // so the next page is fetched; with 47 rows, 50 is not below 50, so loading ends.
                if (adapter.getData().size() + 3 < allDataCount){
                    initUpdate();
                }else {
                    // Lists of 0 to 10 rows end with loadMoreEnd(true), and longer lists use the
                    // no-argument form, so short lists get the other end-of-list footer; for
                    // example 8 rows take the true branch.
                    switch (adapter.getData().size()){
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                        case 8:
                        case 9:
                        case 10:
                            adapter.loadMoreEnd(true);
                            break;
                        default:
                            adapter.loadMoreEnd();
                            break;
                    }
                }
            }
        }, rvRanking);

        adapter.setOnImagerClickListener(new RankingAdapter.OnImagerClickListener() {
            @Override
            public void onClick(ImageView img,NormAppInfoBean bean,int position) {
            }
        });

        // Pull-to-refresh starts off; the scroll listener below turns it on.
        swRefresh.setEnabled(false);
        swRefresh.setProgressViewEndTarget(true, (int) getResources().getDimension(R.dimen.dp_80));
        swRefresh.setColorSchemeResources(R.color.tab_text_green, R.color.tab_text_green, R.color.tab_text_green, R.color.tab_text_green);
        // A pull reloads from page one through initData; showRanking stops the spinner.
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        rvRanking.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on each scroll-state change and allows the pull only while the list reports
                // a vertical scroll offset of 0.
                swRefresh.setEnabled(rvRanking.getScrollY() == 0);
            }
        });
    }

    /**
     * Called by the host to say whether the page is showing. It reports once only when the
     * fragment is user-visible, a response is stored, and this load is not yet reported.
     */
    public void setPageShow(boolean pageShow) {
        isPageShow = pageShow;
        if (getUserVisibleHint()){
            if (rankingBean != null && isFirst && isPageShow) {
                List<NormAppInfoBean> datas = new ArrayList<>();
                // lists is null until page one has filled the header, so only the stored page rows
                // are reported then.
                if (lists != null) datas.addAll(lists);
                datas.addAll(rankingBean.getData().getList());
                Util.reportAllData("4", "0", "0", datas);
                isFirst = false;
            }
        }
    }

    /**
     * All four download paths go through DownBtnUtil.addBtnClick with this list's tag. Header
     * buttons pass position 0 and rows pass their adapter position. Each install callback saves
     * the path in the static filePath before installing, so onActivityResult can install it again.
     */
    public void setOnClickListener() {
        first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // firsts, seconds and thirdlys are read when clicked, so these buttons act on the
                // current header apps.
                DownBtnUtil.addBtnClick(firsts, first, 0,"RankingListFragment"+type,new DownBtnUtil.OnInstallApk() {
                    @Override
                    public void onInstallApk(String s) {
                        filePath = s;
                        Util.installApk(filePath);
                    }
                });
            }
        });

        second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownBtnUtil.addBtnClick(seconds, second,0,"RankingListFragment"+type,new DownBtnUtil.OnInstallApk() {
                    @Override
                    public void onInstallApk(String s) {
                        filePath = s;
                        Util.installApk(filePath);
                    }
                });
            }
        });

        thirdly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownBtnUtil.addBtnClick(thirdlys, thirdly,0,"RankingListFragment"+type,new DownBtnUtil.OnInstallApk() {
                    @Override
                    public void onInstallApk(String s) {
                        filePath = s;
                        Util.installApk(filePath);
                    }
                });
            }
        });

        // Row buttons come from the adapter together with their bean and position.
        adapter.setOnClickListener(new RankingAdapter.OnClickListener() {
            @Override
            public void onClick(DownloadProgressButton btn, NormAppInfoBean item,int position) {
                DownBtnUtil.addBtnClick(item,btn,position, "RankingListFragment"+type,new DownBtnUtil.OnInstallApk() {
                    @Override
                    public void onInstallApk(String s) {
                        filePath = s;
                        Util.installApk(filePath);
                    }
                });
            }
        });

    }

    /**
     * Fetches the next page: page goes up first (1 becomes 2), and isUpdate = true makes the
     * response append to the adapter.
     */
    public void initUpdate() {
        isFirst = true;
        isUpdate = true;
        page = page+1;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("page", String.valueOf(page));
        mPresenter.requestRanking(map, type);
    }

    /**
     * 从第一页重新加载
     */
    @Override
    protected void initData() {
        isFirst = true;
        isUpdate = false;
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("page", String.valueOf(page));
        mPresenter.requestRanking(map, type);
    }

    /**
     * 从第一页重新加载
     */
    public void initDate() {
        isFirst = true;
        isUpdate = false;
        page = 1;
        HashMap<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("page", String.valueOf(page));
        mPresenter.requestRanking(map, type);
    }

    @Override
    protected RankingPresenter createPresenter() {
        return new RankingPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after the base class has inflated the layout, so rvRanking and swRefresh exist
        // before initView-style setup uses them.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields once the base class has torn down the view.
        unbinder.unbind();
    }

    @Override
    public void showRanking(RankingBean bean) {
        // Stored so later visibility changes can still report this response.
        rankingBean = bean;
        if (getUserVisibleHint()) {
            if (isFirst && isPageShow){
                // On page one the list still holds the top three here, because initRankingBean
                // removes them only afterwards.
                Util.reportAllData("4", "0", "0", bean.getData().getList());
                isFirst = false;
            }
        }
        initRankingBean(bean);
        // Stops the spinner started by pull-to-refresh.
        swRefresh.setRefreshing(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        /**
         * isVisibleToUser这个boolean值表示:该Fragment的UI 用户是否可见
         */
        if (isVisibleToUser ) {
            // Same one-time report as setPageShow, but set off when the fragment becomes visible.
            if (rankingBean != null && isFirst && isPageShow){
                List<NormAppInfoBean> datas = new ArrayList<>();
                if (lists != null) datas.addAll(lists);
                // By now page one's list no longer holds the header apps, because initRankingBean
                // removed them from this same object; adding lists first puts them back in front.
                datas.addAll(rankingBean.getData().getList());
                Util.reportAllData("4", "0", "0", datas);
                isFirst = false;
            }
        }
    }

    /**
     * Applies a response to the views. It needs page one to hold at least three entries: with
     * fewer, get(1) or get(2) throws IndexOutOfBoundsException. An empty list leaves the adapter
     * unchanged but still runs the end-of-data check.
     */
    private void initRankingBean(RankingBean rankingBean) {
        if (rankingBean != null) {
            // getAppList changes the bean in place and returns it, so bean and rankingBean are the
            // same object.
            RankingBean bean = getAppList(rankingBean);
            allDataCount = rankingBean.getData().getCount();
            for (NormAppInfoBean item : bean.getData().getList()){
                // States 1 and 6 are kept. Any other state is replaced by what
                // MyApplication.upItem returns for the package name.
                if (item.getState() != 1 && item.getState() != 6){
                    item.setState(MyApplication.getInstances().upItem(item.getApp_apk_name()));
                }
            }
            if (!bean.getData().getList().isEmpty()) {
                if (isUpdate){
                    // Next pages are appended as they are; only page one gives up apps to the
                    // header.
                    adapter.addData(bean.getData().getList());
                }else{
                    lists = new ArrayList<>();
                    firsts = bean.getData().getList().get(0);
                    seconds = bean.getData().getList().get(1);
                    thirdlys = bean.getData().getList().get(2);
                    lists.add(firsts);
                    lists.add(seconds);
                    lists.add(thirdlys);
                    // Removing index 0 three times drops the original first three. For example,
                    // [A,B,C,D,E] becomes [D,E], and adapter data then starts at rank four.
                    bean.getData().getList().remove(0);
                    bean.getData().getList().remove(0);
                    bean.getData().getList().remove(0);
                    adapter.setNewData(bean.getData().getList());
                    // Rounded-corner icon loads, radius 10, using the same drawable as placeholder
                    // and error image.
                    ImageLoaderUtil.loadCorners(getContext(), imgFirst, firsts.getApp_icon_url(), R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, 10);
                    ImageLoaderUtil.loadCorners(getContext(), imgSecond, seconds.getApp_icon_url(), R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, 10);
                    ImageLoaderUtil.loadCorners(getContext(), imgThirdly, thirdlys.getApp_icon_url(), R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, 10);
                    tvFirst.setText(firsts.getApp_name());
                    tvSecond.setText(seconds.getApp_name());
                    tvThirdly.setText(thirdlys.getApp_name());
                    DownBtnUtil.initDownButton(firsts, first, 0, "RankingListFragment"+type);
                    DownBtnUtil.initDownButton(seconds, second, 0, "RankingListFragment"+type);
                    DownBtnUtil.initDownButton(thirdlys, thirdly, 0, "RankingListFragment"+type);

                    // Each listener reads its field when clicked, so after updateRankingBean
                    // reassigns the header apps, it opens the current app.
                    imgFirst.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                            intent.putExtra("appId", firsts.getApp_id());
                            startActivity(intent);
                        }
                    });
                    imgSecond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                            intent.putExtra("appId", seconds.getApp_id());
                            startActivity(intent);
                        }
                    });
                    imgThirdly.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                            intent.putExtra("appId", thirdlys.getApp_id());
                            startActivity(intent);
                        }
                    });
                }
            }
            // End check, again offset by 3 for the header. Example: count 23 with 20 rows means
            // everything is loaded; otherwise loadMoreComplete lets the next scroll request
            // another page.
            if (adapter.getData().size() + 3 == rankingBean.getData().getCount()){
                adapter.loadMoreEnd();
                adapter.loadMoreEnd(true);//false是默认显示的，true显示无更多数据
            }else {
                adapter.loadMoreComplete();
            }
        }else {
            // A null response stops load-more entirely.
            adapter.loadMoreEnd();
            adapter.loadMoreEnd(true);
        }
    }

    /**
     * Recomputes install and download state for the rows and header already shown, with no network
     * request. Call it only after page one has loaded; before that the header fields are null and
     * getAppList throws on them.
     */
    public void updateRankingBean() {

        // Works on the adapter's own data list and changes its items in place.
        List<NormAppInfoBean> adapters = getAppList(adapter.getData());

        List<NormAppInfoBean> list = new ArrayList<>();
        list.add(firsts);
        list.add(seconds);
        list.add(thirdlys);
        // headers is the same list object as list, so the loop below and the later reassignments
        // use the same three beans.
        List<NormAppInfoBean> headers = getAppList(list);

        for (NormAppInfoBean item : adapters){
            // Same rule as in initRankingBean: states 1 and 6 are kept, and others come from
            // upItem.
            if (item.getState() != 1 && item.getState() != 6){
                item.setState(MyApplication.getInstances().upItem(item.getApp_apk_name()));
            }
        }
        for (NormAppInfoBean item : list){
            if (item.getState() != 1 && item.getState() != 6){
                item.setState(MyApplication.getInstances().upItem(item.getApp_apk_name()));
            }
        }
        firsts = headers.get(0);
        seconds = headers.get(1);
        thirdlys = headers.get(2);

        // The header views are refreshed only when the adapter has rows, even though the header
        // beans were already updated above.
        if (!adapters.isEmpty()) {
            adapter.replaceData(adapters);
            ImageLoaderUtil.loadCorners(getContext(), imgFirst, firsts.getApp_icon_url(), R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, 10);
            ImageLoaderUtil.loadCorners(getContext(), imgSecond, seconds.getApp_icon_url(), R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, 10);
            ImageLoaderUtil.loadCorners(getContext(), imgThirdly, thirdlys.getApp_icon_url(), R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, 10);
            tvFirst.setText(firsts.getApp_name());
            tvSecond.setText(seconds.getApp_name());
            tvThirdly.setText(thirdlys.getApp_name());
            DownBtnUtil.initDownButton(firsts, first, 0,"RankingListFragment"+type);
            DownBtnUtil.initDownButton(seconds, second, 0, "RankingListFragment"+type);
            DownBtnUtil.initDownButton(thirdlys, thirdly, 0, "RankingListFragment"+type);
        }
    }

    /**
     * Sets state 1 on each entry whose package name matches an installed non-system package. It
     * never clears a state, changes the response in place, and needs every getApp_apk_name() to be
     * non-null.
     */
    public RankingBean getAppList(RankingBean data) {
        PackageManager pm = getActivity().getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<NormAppInfoBean> list = data.getData().getList();
        for (NormAppInfoBean info : list) {
            for (PackageInfo packageInfo : packageInfos) {
                // The FLAG_SYSTEM test skips system apps, so a bundled package with the same name
                // does not count as installed.
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    if (info.getApp_apk_name().equals(packageInfo.packageName)) {
                        info.setState(1);
                    }
                }
            }
        }
        return data;
    }

    /**
     * Handles only entries whose mode is "1". Each one is first reset to 0, then set to 1 if a
     * non-system package with that name is installed; other modes keep their state. getMode() must
     * be non-null.
     */
    public List<NormAppInfoBean> getAppList(List<NormAppInfoBean> data) {
        PackageManager pm = getActivity().getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        List<NormAppInfoBean> list = data;
        for (NormAppInfoBean bean : list) {
            if (bean.getMode().equals("1")){
                bean.setState(0);
                for (PackageInfo packageInfo : packageInfos) {
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        if (bean.getApp_apk_name().equals(packageInfo.packageName)) {
                            bean.setState(1);
                        }
                    }
                }
            }
        }
        return data;
    }

    /**
     * Returns false for a null context; canRequestPackageInstalls needs API 26, which the
     * annotation enforces.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private boolean isHasInstallPermissionWithO(Context context) {
        if (context == null) {
            return false;
        }
        return context.getPackageManager().canRequestPackageInstalls();
    }

    /**
     * Opens the system screen for allowing installs from this app; the context must be an
     * Activity, or the cast throws ClassCastException.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        ((Activity) context).startActivityForResult(intent,REQUEST_CODE_APP_INSTALL);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK. The install runs only when permission is now granted, and it
        // uses the static filePath, the last path saved by any instance.
        if(resultCode==-1 && requestCode == REQUEST_CODE_APP_INSTALL) {
            if (isHasInstallPermissionWithO(getActivity())) {
                Util.install(filePath);
            }
        }
    }
}
