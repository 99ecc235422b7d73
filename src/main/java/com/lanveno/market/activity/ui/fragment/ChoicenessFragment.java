/*
 * Builds the featured home tab of an app market: a banner carousel, a bottom ad image, a
 * single-app card, a featured subject card, three multi-app subject cards, a fourth app card and a
 * row of up to four daily recommendations. Data arrives in one of two ways. initData either parses
 * JSON that a background service cached in shared preferences, or, when that service reported
 * failure, asks the presenter for ADs, daily picks and multi-subjects, which return through
 * showAD, showDayRecom and showMulSubject. Each download button is set up through DownBtnUtil and
 * passes a finished APK path to Util.installApk. The path is also kept in instalFilePath so
 * onActivityResult can retry the install. refreshData redraws the last received recommendation and
 * multi-subject beans.
 */
package com.lanveno.market.activity.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseFragment;
import com.lanveno.market.activity.bean.ChoicenessADBean;
import com.lanveno.market.activity.bean.ChoicenessMulSubBean;
import com.lanveno.market.activity.bean.ChoicenessRecomBean;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.constract.ChoicenessContract;
import com.lanveno.market.activity.image.ImageLoaderUtil;
import com.lanveno.market.activity.presenter.ChoicenessPresenter;
import com.lanveno.market.activity.ui.activity.AppDetailActivity;
import com.lanveno.market.activity.ui.activity.MainActivity;
import com.lanveno.market.activity.ui.activity.RecommendedActivity;
import com.lanveno.market.activity.ui.activity.SubjectActivity;
import com.lanveno.market.activity.ui.activity.WebActivity;
import com.lanveno.market.activity.utils.DownBtnUtil;
import com.lanveno.market.activity.utils.RequestService;
import com.lanveno.market.activity.utils.SPUtil;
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
 * Acts as the view side of the choiceness contract. createPresenter supplies the presenter used as
 * mPresenter, and setLayoutId names the layout these bound fields come from.
 */
public class ChoicenessFragment extends BaseFragment<ChoicenessContract.IChoicenessView, ChoicenessPresenter> implements ChoicenessContract.IChoicenessView {
    /**
     * Request code matched in onActivityResult to retry installing instalFilePath once install
     * permission is available.
     */
    private final int INSTAL_REQUESTCODE = 200;
    /**
     * ButterKnife fills these fields from the inflated layout, so they are usable only after the
     * view has been bound.
     */
    @BindView(R.id.svScroll)
    ScrollView svScroll;

    /**
     * Its enabled state is switched by the scroll listener in initView, so pull-to-refresh can
     * start only when the page is scrolled to the top.
     */
    @BindView(R.id.swRefresh)
    VpSwipeRefreshLayout swRefresh;

    /**
     * Filled by showBanner, and hidden when there is no banner data or its count is zero.
     */
    @BindView(R.id.banner)
    Banner banner;

    /**
     * Loading overlay shown by initData. It is hidden by requestComplete or when cached service
     * data is shown.
     */
    @BindView(R.id.llProgress)
    LinearLayout llProgress;

    /**
     * Single-app card, filled by showSingleSub from the sigle part of the daily-recommendation
     * bean.
     */
    @BindView(R.id.rlSingle)
    RelativeLayout rlSingle;
    @BindView(R.id.ivSingleIcon)
    ImageView ivSingleIcon;
    @BindView(R.id.tvSingleName)
    TextView tvSingleName;
    @BindView(R.id.tvSingleCount)
    TextView tvSingleCount;
    @BindView(R.id.tvSingleInfo)
    TextView tvSingleInfo;
    @BindView(R.id.tvSingleDown)
    DownloadProgressButton tvSingleDown;
    @BindView(R.id.ivSingleBack)
    ImageView ivSingleBack;

    /**
     * Featured subject card, filled by showChoiceness. It is hidden when the elaborate bean is
     * null or its sub id is zero.
     */
    @BindView(R.id.rlSubject)
    RelativeLayout rlSubject;
    @BindView(R.id.ivSubBack)
    ImageView ivSubBack;
    @BindView(R.id.tvSubTitle)
    TextView tvSubTitle;
    @BindView(R.id.subDownBTN)
    DownloadProgressButton subDownBTN;
    @BindView(R.id.ivSubIcon)
    ImageView ivSubIcon;
    @BindView(R.id.tvSubName)
    TextView tvSubName;
    @BindView(R.id.tvSubInfo)
    TextView tvSubInfo;

    /**
     * First of three multi-app subject cards. These cards show entries 0, 1 and 2 of the many_sub
     * list in showMulSubject.
     */
    @BindView(R.id.clMulSub1)
    ConstraintLayout clMulSub1;
    @BindView(R.id.ivMulSubBack1)
    ImageView ivMulSubBack1;
    @BindView(R.id.tvMulSubTitle1)
    TextView tvMulSubTitle1;
    @BindView(R.id.ivMulSubIcon1a)
    ImageView ivMulSubIcon1a;
    @BindView(R.id.ivMulSubIcon1b)
    ImageView ivMulSubIcon1b;
    @BindView(R.id.ivMulSubIcon1c)
    ImageView ivMulSubIcon1c;

    @BindView(R.id.clMulSub2)
    ConstraintLayout clMulSub2;
    @BindView(R.id.ivMulSubBack2)
    ImageView ivMulSubBack2;
    @BindView(R.id.tvMulSubTitle2)
    TextView tvMulSubTitle2;
    @BindView(R.id.ivMulSubIcon2a)
    ImageView ivMulSubIcon2a;
    @BindView(R.id.ivMulSubIcon2b)
    ImageView ivMulSubIcon2b;
    @BindView(R.id.ivMulSubIcon2c)
    ImageView ivMulSubIcon2c;

    @BindView(R.id.clMulSub3)
    ConstraintLayout clMulSub3;
    @BindView(R.id.ivMulSubBack3)
    ImageView ivMulSubBack3;
    @BindView(R.id.tvMulSubTitle3)
    TextView tvMulSubTitle3;
    @BindView(R.id.ivMulSubIcon3a)
    ImageView ivMulSubIcon3a;
    @BindView(R.id.ivMulSubIcon3b)
    ImageView ivMulSubIcon3b;
    @BindView(R.id.ivMulSubIcon3c)
    ImageView ivMulSubIcon3c;

    /**
     * Fourth card shows one app taken from the single part of the multi-subject bean, through
     * showSubjectFour.
     */
    @BindView(R.id.clMulSub4)
    ConstraintLayout clMulSub4;
    @BindView(R.id.ivMulSubIcon4)
    ImageView ivMulSubIcon4;
    @BindView(R.id.tvMulSubName4)
    TextView tvMulSubName4;
    @BindView(R.id.tvMulSubInfo4)
    TextView tvMulSubInfo4;
    @BindView(R.id.tvMulSubDown4)
    DownloadProgressButton tvMulSubDown4;

    /**
     * Daily recommendation row. showDayRecom hides it, together with its title, when the many part
     * is missing or its count is zero.
     */
    @BindView(R.id.llRecomend)
    LinearLayout llRecomend;
    /**
     * Bottom ad container, made visible only when the bottom ad data has an image URL.
     */
    @BindView(R.id.rlAD)
    RelativeLayout rlAD;
    @BindView(R.id.ivAD)
    ImageView ivAD;

    /**
     * Four recommendation slots. Their index matches the imageViews, textViews and downViews lists
     * built in initView.
     */
    @BindView(R.id.tvDayRecomend)
    TextView tvDayRecomend;
    @BindView(R.id.ivRecom1)
    ImageView ivRecom1;
    @BindView(R.id.ivRecom2)
    ImageView ivRecom2;
    @BindView(R.id.ivRecom3)
    ImageView ivRecom3;
    @BindView(R.id.ivRecom4)
    ImageView ivRecom4;

    @BindView(R.id.tvRecom1)
    TextView tvRecom1;
    @BindView(R.id.tvRecom2)
    TextView tvRecom2;
    @BindView(R.id.tvRecom3)
    TextView tvRecom3;
    @BindView(R.id.tvRecom4)
    TextView tvRecom4;
    @BindView(R.id.recomDown1)
    DownloadProgressButton recomDown1;
    @BindView(R.id.recomDown2)
    DownloadProgressButton recomDown2;
    @BindView(R.id.recomDown3)
    DownloadProgressButton recomDown3;
    @BindView(R.id.recomDown4)
    DownloadProgressButton recomDown4;

    /**
     * APK path from the latest install callback of any card, kept so onActivityResult can call
     * installApk again.
     */
    private String instalFilePath;
    /**
     * Last non-null multi-subject bean, replayed by refreshData.
     */
    private ChoicenessMulSubBean choicenessMulSubBean;
    /**
     * Set by refreshData so the replayed recommendation pass skips Util.reportAllData. It is
     * cleared at the end of that pass on the UI thread.
     */
    private boolean isRefresh = false;
    /**
     * The three slot lists are parallel: index i in each refers to the same recommendation slot.
     */
    private List<ImageView> imageViews;
    private List<TextView> textViews;
    /**
     * Last AD bean passed to showAD.
     */
    private ChoicenessADBean mChoicenessADBean;
    private List<DownloadProgressButton> downViews;

    /**
     * Wires pull-to-refresh and scroll gating, then builds the slot lists. It must run before a
     * showDayRecom UI pass, because that pass reads the lists by index.
     */
    @Override
    protected void initView() {
        //设置刷新进度条的距离
        swRefresh.setProgressViewEndTarget(true, (int) getResources().getDimension(R.dimen.dp_80));
        // The same color is passed four times, so the refresh spinner stays a single green.
        swRefresh.setColorSchemeResources(R.color.tab_text_green, R.color.tab_text_green, R.color.tab_text_green, R.color.tab_text_green);
        swRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull fires all four presenter requests. requestComplete then stops the
                // spinner.
                mPresenter.refreshRequest();
                mPresenter.requestADData();
                mPresenter.requestDayRecom();
                mPresenter.requestMulSubject();
            }
        });

        //布局滚动监听，滚动scrollview的时候所有上下左右拉动都禁用
        svScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Fires on every scroll change in the view tree. Enabling refresh only at scrollY 0 means
        // a downward swipe in mid-page scrolls the content instead of starting a refresh.
        svScroll.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (svScroll.getScrollY() == 0) {
                    swRefresh.setEnabled(true);
                } else {
                    swRefresh.setEnabled(false);
                }
            }
        });

        // The ivRecom, tvRecom and recomDown views are added in the same 1 to 4 order, because
        // showDayRecom uses one index i for all three lists.
        imageViews = new ArrayList<>();
        imageViews.add(ivRecom1);
        imageViews.add(ivRecom2);
        imageViews.add(ivRecom3);
        imageViews.add(ivRecom4);

        textViews = new ArrayList<>();
        textViews.add(tvRecom1);
        textViews.add(tvRecom2);
        textViews.add(tvRecom3);
        textViews.add(tvRecom4);

        downViews=new ArrayList<>();
        downViews.add(recomDown1);
        downViews.add(recomDown2);
        downViews.add(recomDown3);
        downViews.add(recomDown4);
    }
    /**
     * Once cached service data has been shown, later showServiceData(true) calls return early.
     * Nothing in this class sets the flag back to false.
     */
    private boolean isShowedServiceData = false;
    /**
     * The flag defaults to true when the key is missing, so the cached path is tried first. If any
     * cached string is empty, showServiceData neither shows nor requests anything and the overlay
     * stays visible.
     */
    @Override
    protected void initData() {
        //先显示加载框
        showProgress();
        //然后判断获取数据的服务是否成功
        boolean isSuccess = SPUtil.getBoolean(getContext(),"isServiceRequestSuccess",true);
        showServiceData(isSuccess);

    }

    /**
     * 试着显示数据
     */
    public void showServiceData(boolean isSuccess){
        // The true branch draws from three cached JSON strings. The false branch falls back to
        // presenter requests.
        if (isSuccess){
            //如果服务执行成功，那么尝试读取数据
            String adJson = SPUtil.getString(getContext(),"Service_ChoicenessADData");
            String recomJson = SPUtil.getString(getContext(),"Service_DayRecomData");
            String mulSubJson = SPUtil.getString(getContext(),"Service_MulSubject");
            //如果数据没有取完整，就什么都不做
            if (TextUtils.isEmpty(adJson)||TextUtils.isEmpty(recomJson)||TextUtils.isEmpty(mulSubJson)){
                // All three strings must be present. Returning here leaves isShowedServiceData
                // false, so a later call can still show complete data.
                return;

            }
            //防止重复展示
            if (isShowedServiceData){
                return;
            }
            // Set before parsing, so a second call returns at the guard above even if this one is
            // still drawing.
            isShowedServiceData = true;
                // Gson throws on malformed JSON, so an invalid cached string aborts the method
                // here, after the flag is already set.
                ChoicenessADBean adBean = new Gson().fromJson(adJson,ChoicenessADBean.class);
                ChoicenessRecomBean recomBean = new Gson().fromJson(recomJson,ChoicenessRecomBean.class);
                ChoicenessMulSubBean mulSubBean = new Gson().fromJson(mulSubJson,ChoicenessMulSubBean.class);
                // Hidden directly because this path draws without going through the presenter.
                llProgress.setVisibility(View.GONE);
                showAD(adBean);
                showDayRecom(recomBean);
                showMulSubject(mulSubBean);

                //储存数据
                SPUtil.putString(Util.getContext(), "requestADData",adJson);
                SPUtil.putString(Util.getContext(), "requestDayRecom",recomJson);
                SPUtil.putString(Util.getContext(), "requestMulSubject",mulSubJson);
                //最后把服务停了
                if (Util.isServiceRunning("com.lanveno.market.activity.utils.RequestService")){
                    // The running check matches the service by its class-name string, so renaming
                    // RequestService also requires changing this string.
                    getActivity().stopService(new Intent(getActivity(),RequestService.class));
                }

        } else {
            // Fallback path. It issues the three data requests but not refreshRequest, unlike
            // pull-to-refresh and initDate.
            mPresenter.requestADData();
            mPresenter.requestDayRecom();
            mPresenter.requestMulSubject();
            //停掉服务
            if (Util.isServiceRunning("com.lanveno.market.activity.utils.RequestService")){
                // The service is stopped whether or not the presenter requests succeed.
                getActivity().stopService(new Intent(getActivity(),RequestService.class));
            }
        }
    }

    /**
     * Public entry that fires the same four requests as pull-to-refresh, without showing the
     * overlay or the spinner.
     */
    public void initDate(){
        mPresenter.refreshRequest();
                mPresenter.requestADData();
                mPresenter.requestDayRecom();
                mPresenter.requestMulSubject();
    }

    private void showProgress() {
        llProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected ChoicenessPresenter createPresenter() {
        return new ChoicenessPresenter();
    }


    /**
     * Stores the bean and passes its keyword to the host. The host must be MainActivity or the
     * cast throws ClassCastException, and getData must not return null.
     */
    @Override
    public void showAD(ChoicenessADBean choicenessADBean) {
        mChoicenessADBean=choicenessADBean;
        ((MainActivity) getActivity()).setSearchHot(choicenessADBean.getData().getKeyword());
        showBanner(choicenessADBean.getData().getBanner());
        // The ad shows whenever the URL is non-null; an empty URL string still makes the container
        // visible.
        if (choicenessADBean.getData().getBottom_ad_data() != null
                && choicenessADBean.getData().getBottom_ad_data().getImgurl_text() != null) {
            rlAD.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadCorners(getContext(), ivAD, choicenessADBean.getData().getBottom_ad_data().getImgurl_text(), R.drawable.shape_corner4_glide_default, R.drawable.shape_corner4_glide_default, (int) getResources().getDimension(R.dimen.dp_4));
            // Type 1 opens the app detail screen with app_id. Type 2 opens the web screen only
            // when aim_url is non-empty. Any other type does nothing.
            ivAD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (choicenessADBean.getData().getBottom_ad_data().getType() == 1) {
                        Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                        intent.putExtra("appId", choicenessADBean.getData().getBottom_ad_data().getApp_id());
                        startActivity(intent);
                    } else if (choicenessADBean.getData().getBottom_ad_data().getType() == 2) {
                        if (!TextUtils.isEmpty(choicenessADBean.getData().getBottom_ad_data().getAim_url())){
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("url", choicenessADBean.getData().getBottom_ad_data().getAim_url());
                            startActivity(intent);
                        }
                    }
                }
            });

        } else {
            rlAD.setVisibility(View.GONE);

        }
    }

    /**
     * Last bean passed to showDayRecom, including null, replayed by refreshData.
     */
    private ChoicenessRecomBean mChoicenessRecomBean;

    @Override
    public void showDayRecom(final ChoicenessRecomBean mChoicenessRecomBean) {
        // Stored before the null check, so a null bean also clears what refreshData would replay.
        this.mChoicenessRecomBean = mChoicenessRecomBean;
        if (mChoicenessRecomBean != null) {
            // Only the recommendation row is hidden here. The single-app card below is still drawn
            // from the same bean.
            if (mChoicenessRecomBean.getData().getMany()==null||mChoicenessRecomBean.getData().getMany().getCount()==0) {
                tvDayRecomend.setVisibility(View.GONE);
                llRecomend.setVisibility(View.GONE);
            }else {
                 tvDayRecomend.setText(this.mChoicenessRecomBean.getData().getMany().getRec_info().getTitle());
            // The list is split into apps not installed and apps installed. The not-installed list
            // starts as a full copy, and installed apps are moved out of it.
            final List<NormAppInfoBean> list = mChoicenessRecomBean.getData().getMany().getList();
            final List<NormAppInfoBean> listNoExist=new ArrayList<>();
            final List<NormAppInfoBean> listExist=new ArrayList<>();
            if (list != null&&list.size()>0) {
                listNoExist.addAll(list);
                // DownBtnUtil.checkAppExist runs on a worker thread, and only the drawing is
                // posted back to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (NormAppInfoBean bean:list){
                            if (DownBtnUtil.checkAppExist(bean)){
                                listNoExist.remove(bean);
                                listExist.add(bean);
                            }
                        }
                        // Example: with 6 apps of which 3 are installed, listNoExist has 3
                        // entries, which is below 4. The 3 installed apps are appended, so slots
                        // show the 3 uninstalled apps plus the first installed one. With 1
                        // installed app, 5 remain, nothing is appended, and the slots show the
                        // first 4.
                        if (listNoExist.size()<4){//未安装的应用不足四个时，用已安装的补足
                            listNoExist.addAll(listExist);
                        }
                        // The screen may have been left while the check ran.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Rechecked on the UI thread because the fragment can detach
                                // between posting and running. Once detached, getResources would
                                // throw.
                                if (!isAdded()) {
                                    return;
                                }
                                for (int i = 0; i < listNoExist.size(); i++) {
                                    // At most four slots are filled. Slots beyond the list size
                                    // are not touched.
                                    if (i>=4){
                                        break;
                                    }
                                    final  NormAppInfoBean   bean=listNoExist.get(i);
                                    // A final copy of i, captured by the click listener below.
                                    final int finalI = i;
                                    // checkAppInfo runs before initDownButton, the same order
                                    // every card in this class uses.
                                    DownBtnUtil.checkAppInfo(bean);
                                    ImageLoaderUtil.loadCorners(getContext(), imageViews.get(i), bean.getApp_icon_url(), R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, (int) getResources().getDimension(R.dimen.dp_10));
                                    // The app name is cut to 4 by Util.limitTextLength.
                                    textViews.get(i).setText(Util.limitTextLength(bean.getApp_name(), 4));
                                    DownBtnUtil.initDownButton(bean, downViews.get(i), 0, "ChoicenessFragment");
                                    downViews.get(i).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // The click goes through DownBtnUtil.addBtnClick. Its
                                            // install callback records the path before installing.
                                            DownBtnUtil.addBtnClick(bean, downViews.get(finalI), 0, "ChoicenessFragment", new DownBtnUtil.OnInstallApk() {
                                                @Override
                                                public void onInstallApk(String filePath) {
                                                    instalFilePath = filePath;
                                                    Util.installApk(filePath);
                                                }
                                            });
                                        }
                                    });
                                    imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                                            intent.putExtra("appId", bean.getApp_id());
                                            startActivity(intent);
                                        }
                                    });
                                }
                                // Reporting happens only on normal loads, not on refreshData
                                // replays. It covers the first min(4, size) entries, which are the
                                // ones drawn.
                                if (!isRefresh) {
                                    Util.reportAllData("4", "0", "0", listNoExist.subList(0, Math.min(4, listNoExist.size())));
                                }
                                // When the list is null or empty no worker runs, so a true
                                // isRefresh carries over to the next showDayRecom call.
                                isRefresh = false;
                            }
                        });
                    }
                }).start();

            }
        }
            // Drawn for every non-null bean, whether or not the many part exists.
            showSingleSub(mChoicenessRecomBean.getData().getSigle());
        }
    }

    /**
     * 刷新一下已安装的程序
     */
    public void refreshData(){
        // Set before the replay. Both replays rerun the installed checks and download-button
        // setup, so the buttons reflect the current install state.
        isRefresh = true;
        if (mChoicenessRecomBean!=null) {
            showDayRecom(mChoicenessRecomBean);

        }
        if (choicenessMulSubBean!=null){
            showMulSubject(choicenessMulSubBean);
        }
    }

    @Override
    public void showMulSubject(final ChoicenessMulSubBean choicenessMulSubBean) {
        // A null bean returns early and keeps the previously stored one.
        if (choicenessMulSubBean==null){
            return;
        }
        this.choicenessMulSubBean=choicenessMulSubBean;
        // The many_sub list must hold at least three entries. Entries whose type is not 1 need
        // three icon URLs, or get throws IndexOutOfBoundsException.
        showChoiceness(choicenessMulSubBean.getData().getElaborate());
        showSubjectFour(choicenessMulSubBean.getData().getSingle());
        final List<ChoicenessMulSubBean.DataBean.ManySubBean.ListBean> list = choicenessMulSubBean.getData().getMany_sub().getList();
        // Type 1 hides the three small icons. Any other type loads icons 0 to 2 into them.
        if (list.get(0).getType() == 1) {
            ivMulSubIcon1a.setVisibility(View.GONE);
            ivMulSubIcon1b.setVisibility(View.GONE);
            ivMulSubIcon1c.setVisibility(View.GONE);
        } else {
            ImageLoaderUtil.loadCorners(getContext(), ivMulSubIcon1a, list.get(0).getApp_icon().get(0), R.drawable.shape_corner4_glide_default_5dp, R.drawable.shape_corner4_glide_default_5dp, (int) getResources().getDimension(R.dimen.dp_5));
            ImageLoaderUtil.loadCorners(getContext(), ivMulSubIcon1b, list.get(0).getApp_icon().get(1), R.drawable.shape_corner4_glide_default_5dp, R.drawable.shape_corner4_glide_default_5dp, (int) getResources().getDimension(R.dimen.dp_5));
            ImageLoaderUtil.loadCorners(getContext(), ivMulSubIcon1c, list.get(0).getApp_icon().get(2), R.drawable.shape_corner4_glide_default_5dp, R.drawable.shape_corner4_glide_default_5dp, (int) getResources().getDimension(R.dimen.dp_5));
        }
        // The background image has only its top corners rounded, unlike the icons.
        ImageLoaderUtil.loadTopCorners(getContext(), ivMulSubBack1, list.get(0).getIcon_url(), R.drawable.shape_corner2_glide_default, R.drawable.shape_corner2_glide_default, (int) getResources().getDimension(R.dimen.dp_4));
        tvMulSubTitle1.setText(Util.limitTextLength(list.get(0).getTitle(), 8));
        // The click opens RecommendedActivity with the entry's sub_id under the key sub_id.
        clMulSub1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), RecommendedActivity.class);
                intent.putExtra("sub_id", list.get(0).getSub_id());
                startActivity(intent);
            }
        });

        // Same steps as the first card, applied to entry 1.
        if (list.get(1).getType() == 1) {
            ivMulSubIcon2a.setVisibility(View.GONE);
            ivMulSubIcon2b.setVisibility(View.GONE);
            ivMulSubIcon2c.setVisibility(View.GONE);
        } else {
            ImageLoaderUtil.loadCorners(getContext(), ivMulSubIcon2a, list.get(1).getApp_icon().get(0), R.drawable.shape_corner4_glide_default_5dp, R.drawable.shape_corner4_glide_default_5dp, (int) getResources().getDimension(R.dimen.dp_5));
            ImageLoaderUtil.loadCorners(getContext(), ivMulSubIcon2b, list.get(1).getApp_icon().get(1), R.drawable.shape_corner4_glide_default_5dp, R.drawable.shape_corner4_glide_default_5dp, (int) getResources().getDimension(R.dimen.dp_5));
            ImageLoaderUtil.loadCorners(getContext(), ivMulSubIcon2c, list.get(1).getApp_icon().get(2), R.drawable.shape_corner4_glide_default_5dp, R.drawable.shape_corner4_glide_default_5dp, (int) getResources().getDimension(R.dimen.dp_5));

        }
        ImageLoaderUtil.loadTopCorners(getContext(), ivMulSubBack2, list.get(1).getIcon_url(), R.drawable.shape_corner2_glide_default, R.drawable.shape_corner2_glide_default, (int) getResources().getDimension(R.dimen.dp_4));
        tvMulSubTitle2.setText(Util.limitTextLength(list.get(1).getTitle(), 8));
        clMulSub2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), RecommendedActivity.class);
                intent.putExtra("sub_id", list.get(1).getSub_id());
                startActivity(intent);
            }
        });
        // Same steps again for entry 2.
        if (list.get(2).getType() == 1) {
            ivMulSubIcon3a.setVisibility(View.GONE);
            ivMulSubIcon3b.setVisibility(View.GONE);
            ivMulSubIcon3c.setVisibility(View.GONE);

        } else {
            ImageLoaderUtil.loadCorners(getContext(), ivMulSubIcon3a, list.get(2).getApp_icon().get(0), R.drawable.shape_corner4_glide_default_5dp, R.drawable.shape_corner4_glide_default_5dp, (int) getResources().getDimension(R.dimen.dp_5));
            ImageLoaderUtil.loadCorners(getContext(), ivMulSubIcon3b, list.get(2).getApp_icon().get(1), R.drawable.shape_corner4_glide_default_5dp, R.drawable.shape_corner4_glide_default_5dp, (int) getResources().getDimension(R.dimen.dp_5));
            ImageLoaderUtil.loadCorners(getContext(), ivMulSubIcon3c, list.get(2).getApp_icon().get(2), R.drawable.shape_corner4_glide_default_5dp, R.drawable.shape_corner4_glide_default_5dp, (int) getResources().getDimension(R.dimen.dp_5));

        }
        ImageLoaderUtil.loadTopCorners(getContext(), ivMulSubBack3, list.get(2).getIcon_url(), R.drawable.shape_corner2_glide_default, R.drawable.shape_corner2_glide_default, (int) getResources().getDimension(R.dimen.dp_4));
        tvMulSubTitle3.setText(Util.limitTextLength(list.get(2).getTitle(), 8));
        clMulSub3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), RecommendedActivity.class);
                intent.putExtra("sub_id", list.get(2).getSub_id());
                startActivity(intent);
            }
        });


    }

    /**
     * The card is hidden when the bean is null, has no app or its app has no id.
     */
    private void showSingleSub(final ChoicenessRecomBean.DataBean.SigleBean sigleBean) {
        if (sigleBean == null || sigleBean.getApp_info() == null || sigleBean.getApp_info().getApp_id() == null) {
            rlSingle.setVisibility(View.GONE);
        } else {
            final NormAppInfoBean appInfo = sigleBean.getApp_info();
            if (appInfo != null) {
                DownBtnUtil.checkAppInfo(appInfo);
                // Float.parseFloat throws on a null or non-numeric down_count. Util.getUnitOfNum
                // then formats the parsed number.
                tvSingleCount.setText(Util.getUnitOfNum(Float.parseFloat(appInfo.getDown_count())));
                ImageLoaderUtil.loadCorners(getContext(), ivSingleIcon, appInfo.getApp_icon_url(), R.drawable.shape_corner4_glide_default_5dp, R.drawable.shape_corner4_glide_default_5dp, (int) getResources().getDimension(R.dimen.dp_5));
                DownBtnUtil.initDownButton(appInfo, tvSingleDown, 0, "ChoicenessFragment");
                tvSingleDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DownBtnUtil.addBtnClick(appInfo, tvSingleDown, 0, "ChoicenessFragment", new DownBtnUtil.OnInstallApk() {
                            @Override
                            public void onInstallApk(String filePath) {
                                instalFilePath = filePath;
                                Util.installApk(filePath);
                            }
                        });
                    }
                });
                rlSingle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                        intent.putExtra("appId", appInfo.getApp_id());
                        startActivity(intent);

                    }
                });
                // Passes this app to Util.reportData with the same three codes used by every card
                // in this class.
                Util.reportData("4", "0", "0", appInfo);

            }
            // The title is cut to 8 and the description to 18 by Util.limitTextLength.
            tvSingleName.setText(Util.limitTextLength(sigleBean.getTitle(), 8));
            tvSingleInfo.setText(Util.limitTextLength(sigleBean.getDesc(), 18));
            ImageLoaderUtil.loadCorners(getContext(), ivSingleBack, sigleBean.getImg(), R.drawable.shape_corner4_glide_default, R.drawable.shape_corner4_glide_default, (int) getResources().getDimension(R.dimen.dp_4));
        }
    }

    /**
     * A null bean or null app info leaves the card untouched rather than hidden. Otherwise it
     * shows the app name cut to 4 and the title cut to 28.
     */
    private void showSubjectFour(final ChoicenessMulSubBean.DataBean.SingleBean sigleBean) {
        if (sigleBean != null) {
            NormAppInfoBean appInfo = sigleBean.getApp_info();
            if (appInfo != null) {
                // A final alias so the click listeners can capture the app info.
                final NormAppInfoBean finalAppInfo = appInfo;
                DownBtnUtil.checkAppInfo(appInfo);
                tvMulSubName4.setText(Util.limitTextLength(appInfo.getApp_name(), 4));
                tvMulSubInfo4.setText(Util.limitTextLength(sigleBean.getTitle(), 28));
                ImageLoaderUtil.loadCorners(getContext(), ivMulSubIcon4, appInfo.getApp_icon_url(), R.drawable.shape_corner4_glide_default_5dp, R.drawable.shape_corner4_glide_default_5dp, (int) getResources().getDimension(R.dimen.dp_5));
                DownBtnUtil.initDownButton(appInfo, tvMulSubDown4, 0, "ChoicenessFragment");
                tvMulSubDown4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DownBtnUtil.addBtnClick(finalAppInfo, tvMulSubDown4, 0, "ChoicenessFragment", new DownBtnUtil.OnInstallApk() {
                            @Override
                            public void onInstallApk(String filePath) {
                                instalFilePath = filePath;
                                Util.installApk(filePath);
                            }
                        });
                    }
                });
                clMulSub4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                        intent.putExtra("appId", finalAppInfo.getApp_id());
                        startActivity(intent);

                    }
                });
                Util.reportData("4", "0", "0", appInfo);
            }
        }
    }

    /**
     * The card is drawn only for a non-null bean with a non-zero sub id. A null app info still
     * sets the title, background and card click, but leaves the app row unset.
     */
    private void showChoiceness(final ChoicenessMulSubBean.DataBean.ElaborateBean elaborateBean) {
        if (elaborateBean != null && elaborateBean.getSub_id() != 0) {
            final NormAppInfoBean appInfo = elaborateBean.getApp_info();
            if (appInfo != null) {
                DownBtnUtil.checkAppInfo(appInfo);
                ImageLoaderUtil.loadCorners(getContext(), ivSubIcon, appInfo.getApp_icon_url(), R.drawable.shape_corner4_glide_default_5dp, R.drawable.shape_corner4_glide_default_5dp, (int) getResources().getDimension(R.dimen.dp_5));
                tvSubName.setText(Util.limitTextLength(appInfo.getApp_name(), 10));
                tvSubInfo.setText(Util.limitTextLength(appInfo.getShort_desc(), 15));
                DownBtnUtil.initDownButton(appInfo, subDownBTN, 0, "ChoicenessFragment");
                subDownBTN.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DownBtnUtil.addBtnClick(appInfo, subDownBTN, 0, "ChoicenessFragment", new DownBtnUtil.OnInstallApk() {
                            @Override
                            public void onInstallApk(String filePath) {
                                instalFilePath = filePath;
                                Util.installApk(filePath);
                            }
                        });
                    }
                });
              Util.reportData("4", "0", "0", appInfo);

            }
            // Opens SubjectActivity with the key subId. RecommendedActivity uses the key sub_id
            // instead.
            rlSubject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), SubjectActivity.class);
                    intent.putExtra("subId", elaborateBean.getSub_id());
                    startActivity(intent);

                }
            });
            tvSubTitle.setText(elaborateBean.getTitle());
            ImageLoaderUtil.loadCorners(getContext(), ivSubBack, elaborateBean.getImgurl_text(), R.drawable.shape_corner4_glide_default, R.drawable.shape_corner4_glide_default, (int) getResources().getDimension(R.dimen.dp_4));
        } else {
            rlSubject.setVisibility(View.GONE);
        }

    }

    /**
     * Hidden for a null bean or a count of zero. count and the list size are separate values; the
     * offscreen limit uses the list size so every page stays created.
     */
    private void showBanner(final ChoicenessADBean.DataBean.BannerBean bannerBean) {
        if (bannerBean == null || bannerBean.getCount() == 0) {
            banner.setVisibility(View.GONE);
        } else {
            banner.setOffscreenPageLimit(bannerBean.getList().size())
                    .setPages(bannerBean.getList(), new HolderCreator<BannerViewHolder>() {
                        @Override
                        public BannerViewHolder createViewHolder() {
                            return new ChoicenessHolder();
                        }
                    }).setBannerStyle(0).setBannerAnimation(Transformer.Scale)
                    .setOnBannerClickListener(new OnBannerClickListener() {
                        @Override
                        public void onBannerClick(int position) {
                            // Uses the same type 1 and type 2 routing as the bottom ad, applied to
                            // the clicked page.
                            if (bannerBean.getList().get(position).getType() == 1) {
                                Intent intent = new Intent(getActivity(), AppDetailActivity.class);
                                intent.putExtra("appId", bannerBean.getList().get(position).getApp_id());
                                startActivity(intent);
                            } else if (bannerBean.getList().get(position).getType() == 2) {
                                if (!TextUtils.isEmpty(bannerBean.getList().get(position).getAim_url())) {
                                    Intent intent = new Intent(getActivity(), WebActivity.class);
                                    intent.putExtra("url", bannerBean.getList().get(position).getAim_url());
                                    startActivity(intent);
                                }
                            }
                        }
                    }).start();
            // Only type 1 entries are reported, using their app info.
            for (int i = 0; i < bannerBean.getList().size(); i++) {
                if (bannerBean.getList().get(i).getType() == 1) {
                    Util.reportData("4", "0", "0", bannerBean.getList().get(i).getApp_info());
                }
            }

        }

    }

    /**
     * Ends both loading indicators, the first-load overlay and the pull-to-refresh spinner.
     */
    @Override
    public void requestComplete() {
        llProgress.setVisibility(View.GONE);
        swRefresh.setRefreshing(false);
    }

    /**
     * Holds one page's image view. createView sets ivBanner before onBind loads that page's
     * rounded image into it.
     */
    public static class ChoicenessHolder implements BannerViewHolder<ChoicenessADBean.DataBean.BannerBean.ListBean> {
        ImageView ivBanner;

        @Override
        public View createView(Context context) {
            // The item layout is inflated without a parent; the banner attaches the returned view
            // itself.
            View view = LayoutInflater.from(context).inflate(R.layout.choiceness_banner_item, null);
            ivBanner = (ImageView) view.findViewById(R.id.ivBanner);
            return view;
        }

        @Override
        public void onBind(Context context, int position, ChoicenessADBean.DataBean.BannerBean.ListBean data) {
            ImageLoaderUtil.loadCorners(context, ivBanner, data.getImgurl_text(), R.drawable.shape_corner4_glide_default, R.drawable.shape_corner4_glide_default, (int) context.getResources().getDimension(R.dimen.dp_4));
        }
    }

    /**
     * Limited to Android O and above because of the Util.isHasInstallPermissionWithO check below.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The retry runs only for RESULT_OK with request code 200 when install permission is now
        // granted. It reuses the last stored APK path.
        if (resultCode == Activity.RESULT_OK) {
            if ( requestCode == INSTAL_REQUESTCODE) {
                if (Util.isHasInstallPermissionWithO(getActivity())) {
                    Util.installApk(instalFilePath);
                }
            }
        }

    }

    /**
     * Layout holding every view bound above.
     */
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_choiceness;
    }
}
