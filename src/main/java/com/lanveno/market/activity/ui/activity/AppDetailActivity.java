/*
 * Shows one app's detail page. The app id comes from the launching intent's "appId" extra, and the
 * presenter answers through showAppDetail, which fills the header, screenshots, description and
 * tags and then asks for similar apps by id and category. showSimilarApp fills up to four
 * recommendation slots. Download buttons are set up and clicked through DownBtnUtil, whose install
 * callback keeps the APK path so onActivityResult can retry it. EventBus messages from three
 * sources clear isNeedReport and render both stored beans again, so the reporting calls are
 * skipped on those renders.
 */
package com.lanveno.market.activity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseActivity;
import com.lanveno.market.activity.bean.AppDetailBean;
import com.lanveno.market.activity.bean.MessageEvent;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.bean.SimilarAppBean;
import com.lanveno.market.activity.constract.AppDetailContract;
import com.lanveno.market.activity.image.ImageLoaderUtil;
import com.lanveno.market.activity.presenter.AppDetailPresenter;
import com.lanveno.market.activity.ui.adapter.AppDetailImgAdapter;
import com.lanveno.market.activity.ui.adapter.DetailImgPagerAdapter;
import com.lanveno.market.activity.utils.DownBtnUtil;
import com.lanveno.market.activity.utils.LogUtils;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.StatusBarCompat;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;
import com.lanveno.market.activity.utils.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves both as the BaseActivity host that creates AppDetailPresenter and as the IAppDetailView
 * the presenter calls back into.
 */
public class AppDetailActivity extends BaseActivity<AppDetailContract.IAppDetailView,AppDetailPresenter> implements AppDetailContract.IAppDetailView{
    @BindView(R.id.vpImg)
    ViewPager vpImg;
    @BindView(R.id.tvIndicator)
    TextView tvIndicator;
    @BindView(R.id.rlImg)
    RelativeLayout rlImg;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.ivDown)
    ImageView ivDown;
    @BindView(R.id.rlTitleBar)
    RelativeLayout rlTitleBar;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.tvRecomend)
    TextView tvRecomend;
    @BindView(R.id.indicator)
    View indicator;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvArg)
    TextView tvArg;
    @BindView(R.id.rvImg)
    RecyclerView rvImg;
    @BindView(R.id.tvDes)
    TextView tvDes;
    @BindView(R.id.tvUpdate)
    TextView tvUpdate;
    @BindView(R.id.flLabel)
    FlowLayout flLabel;
    @BindView(R.id.tvVersion)
    TextView tvVersion;
    @BindView(R.id.tvUpdateTime)
    TextView tvUpdateTime;
    @BindView(R.id.tvAuthor)
    TextView tvAuthor;
    @BindView(R.id.llDes)
    LinearLayout llDes;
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
    @BindView(R.id.tvSimilarAll)
    TextView tvSimilarAll;
    @BindView(R.id.btnDown)
    DownloadProgressButton btnDown;
    @BindView(R.id.llSimilar)
    LinearLayout llSimilar;
    @BindView(R.id.bottomDivider)
    View bottomDivider;
    @BindView(R.id.noData)
    LinearLayout noData;
    @BindView(R.id.tvUpdateTitle)
    TextView tvUpdateTitle;




    /**
     * Pixel gap added to the detail tab's width to get twostart, the distance the tab indicator
     * slides.
     */
    int dis;
    /**
     * Request code that onActivityResult must match before it retries installing the stored APK.
     */
    private final int INSTAL_REQUESTCODE=200;
    /**
     * twostart stays 0 until the runnable posted in initIndicator runs after layout, so an early
     * tab click animates over no distance.
     */
    int twostart,lineWidth,textMar;
    /**
     * Replaced in initView by the intent extra, which getStringExtra returns as null when the
     * extra is absent.
     */
    String appId="";
    private DetailImgPagerAdapter imgPagerAdapter;
    private AppDetailImgAdapter appDetailImgAdapter;
    /**
     * Set by each install callback, both the main button's and the recommendation buttons', and
     * read again by onActivityResult.
     */
    private String instalFilePath;
    /**
     * Both beans are null until their first callback and are kept so Event can render them again
     * and click handlers can read the loaded app.
     */
    private AppDetailBean appDetailBean;
    private SimilarAppBean similarAppBean;

    /**
     * Set to true by initData and to false by Event, so only renders that follow a fresh request
     * send report data.
     */
    private boolean isNeedReport=true;


    @Override
    protected int setLayoutId() {
        return R.layout.activity_appdetail;
    }
     /**
      * EventBus registration here is undone in onDestroy; any path that skips this method must not
      * reach the unregister.
      */
     @Override
    protected void initView() {
        //注册Event事件
        EventBus.getDefault().register(this);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);
        appId=getIntent().getStringExtra("appId");
        initIndicator();
        // With no item animator, no item animations run when setNewData swaps the screenshots on
        // each render.
        rvImg.setItemAnimator(null);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvImg.setLayoutManager(layoutManager);
        appDetailImgAdapter=new AppDetailImgAdapter(R.layout.appdetail_img_item,new ArrayList<>(),this);
        // The strip and the pager both use the same app_img list, so a strip position opens the
        // same screenshot in the full-screen overlay without a smooth scroll.
        appDetailImgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        vpImg.setCurrentItem(position,false);
                        rlImg.setVisibility(View.VISIBLE);
            }
        });
        rvImg.setAdapter(appDetailImgAdapter);
        vpImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                     // imgPagerAdapter is assigned in showAppDetail just before it becomes the
                     // pager's adapter, so it exists once a page can be selected.
                     tvIndicator.setText((position+1)+"/"+ imgPagerAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        // Reset here so the first render after a new request reports data even if an Event cleared
        // the flag earlier.
        isNeedReport=true;
        mPresenter.requestAppDetail(appId);
    }

    @Override
    protected AppDetailPresenter createPresenter() {
        return new AppDetailPresenter();
    }

    @Override
    public void requestComplete() {

    }

    @Override
    public void showAppDetail(AppDetailBean mBean) {
        // A null bean or a null app id swaps the content, divider and button for the no-data view
        // and leaves the stored bean unchanged.
        if(mBean==null||mBean.getData().getApp_id()==null){
           scrollView.setVisibility(View.GONE);
           bottomDivider.setVisibility(View.GONE);
           btnDown.setVisibility(View.GONE);
           noData.setVisibility(View.VISIBLE);
             return;
        }
        this.appDetailBean=mBean;
        final NormAppInfoBean detailBean=mBean.getData();
        if(isNeedReport) {
            Util.reportData("1", "2", "200", detailBean);
            Util.reportData("4", "2", "0", detailBean);
        }
        // Each render requests similar apps again, including renders triggered by Event.
        mPresenter.requestSimilarApp(detailBean.getApp_id(),detailBean.getCategory_id());
        // checkAppInfo runs before initDownButton so the button is set up from the checked info;
        // state 0 then replaces its text with a download label followed by the size, such as the
        // size text in parentheses.
        DownBtnUtil.checkAppInfo(detailBean);
         //初始化下载按钮状态
        DownBtnUtil.initDownButton(detailBean,btnDown,0,"AppDetailActivity"+detailBean.getApp_apk_name());
        if (detailBean.getState()==0) {
            //没下载，就加载下载按钮
            btnDown.setCurrentText("下载（" + detailBean.getApp_size_text() + ")");
        }
        appDetailImgAdapter.setNewData(detailBean.getApp_img());
        ImageLoaderUtil.loadCorners(this, ivIcon, detailBean.getApp_icon_url(), R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, (int)getResources().getDimension(R.dimen.dp_10));
        tvName.setText(detailBean.getApp_name());
        // down_count must be a numeric string, because Float.parseFloat throws on anything else.
        tvArg.setText(detailBean.getApp_size_text() + "   " + Util.getUnitOfNum(Float.parseFloat(detailBean.getDown_count())));
        tvDes.setText(detailBean.getDescription());
        tvUpdate.setText(detailBean.getNew_feature());
        // addForeColorSpan appends to the label, so each render starts again from the label alone.
        tvVersion.setText(R.string.version);
        tvUpdateTime.setText(R.string.update_time);
        tvAuthor.setText(R.string.author);
        addForeColorSpan(tvVersion,detailBean.getVer_name());
        addForeColorSpan(tvUpdateTime,detailBean.getLast_time());
        addForeColorSpan(tvAuthor,detailBean.getAuthor_name());
        // An empty tag list only hides the layout; old tags are removed first, because an Event
        // renders again.
        if(detailBean.getTag_name_list().isEmpty()){
            flLabel.setVisibility(View.GONE);
        }else {
            flLabel.removeAllViews();
            for (String str:detailBean.getTag_name_list()){
                flLabel.addView(createLabelView(str));
            }
        }
          // A new pager adapter is built on every render; tapping an image in it closes the
          // overlay.
          imgPagerAdapter=new DetailImgPagerAdapter(detailBean.getApp_img(), this, new DetailImgPagerAdapter.OnImgClick() {
            @Override
            public void onImgClick() {
                      rlImg.setVisibility(View.GONE);
            }
        });
        // setAdapter restarts the pager, so the current page is saved and restored; a user on
        // screenshot index 2 stays there when a download event renders the page again.
        int currentImg = vpImg.getCurrentItem();
        vpImg.setAdapter(imgPagerAdapter);
        vpImg.setCurrentItem(currentImg, false);
        // onPageSelected adds one to the zero-based position, so page 0 of 5 reads "1/5".
        tvIndicator.setText(vpImg.getCurrentItem() + 1 + "/" + imgPagerAdapter.getCount());

    }

    @Override
    public void showSimilarApp(SimilarAppBean similarBean) {
        // A null bean or an empty list returns early and leaves the slots as they were; a non-null
        // bean is stored even when its list is empty.
        if(similarBean==null) return;
       this.similarAppBean=similarBean;
        final List<NormAppInfoBean> data = similarBean.getData().getList();
        if (data == null||data.size()<=0) return;
        // Slot index i in these three lists names the icon, name and button of the i-th
        // recommendation.
        final List<ImageView> listImg = new ArrayList<>();
        listImg.add(ivRecom1);
        listImg.add(ivRecom2);
        listImg.add(ivRecom3);
        listImg.add(ivRecom4);
        final List<TextView> listName = new ArrayList<>();
        listName.add(tvRecom1);
        listName.add(tvRecom2);
        listName.add(tvRecom3);
        listName.add(tvRecom4);
        final List<DownloadProgressButton> listDown = new ArrayList<>();
        listDown.add(recomDown1);
        listDown.add(recomDown2);
        listDown.add(recomDown3);
        listDown.add(recomDown4);
        if(isNeedReport)
        Util.reportAllData("4","0","0",data.subList(0,Math.min(4,data.size())));
        // At most four items are shown; with fewer, the remaining slots are not touched here.
        for (int i = 0; i < data.size(); i++) {
            if(i>=4) break;
             final NormAppInfoBean forFinalData = data.get(i);
             DownBtnUtil.checkAppInfo(forFinalData);
            ImageLoaderUtil.loadCorners(this, listImg.get(i), forFinalData.getApp_icon_url(), R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, (int)getResources().getDimension(R.dimen.dp_10));
            listName.get(i).setText(Util.limitTextLength(forFinalData.getApp_name(), 4));
             //初始化下载按钮状态
            DownBtnUtil.initDownButton(forFinalData,listDown.get(i),0,"AppDetailActivity"+forFinalData.getApp_apk_name());
            // The loop variable changes on each pass, so a final copy is captured for the click
            // listener.
            final int finalI = i;
            listDown.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback stores the path before installing so onActivityResult can retry
                    // the same file.
                    DownBtnUtil.addBtnClick(forFinalData,listDown.get(finalI),0,"AppDetailActivity"+forFinalData.getApp_apk_name(), new DownBtnUtil.OnInstallApk() {
                        @Override
                        public void onInstallApk(String filePath) {
                            instalFilePath=filePath;
                            Util.installApk(filePath);
                        }
                    });
                }
            });
            listImg.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens another instance of this activity for the tapped app on top of the
                    // current one.
                    Intent intent=new Intent(AppDetailActivity.this,AppDetailActivity.class);
                    intent.putExtra("appId", forFinalData.getApp_id());
                    startActivity(intent);
                }
            });
        }
    }

    //使用butterKnife给控件设置点击事件
    @OnClick({2131296445, 2131296475, 2131296452, 2131296722, 2131296561, 2131296562, 2131296563, 2131296564, 2131296318})
    public void onViewClicked(View view) {
        // Each case matches one of the ids bound by the OnClick annotation above.
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivDown:
                startActivity(new Intent(this,DownloadActivity.class));
                break;
            case R.id.ivSearch:
                startActivity(new Intent(this,SearchActivity.class));
                break;
            case R.id.tvSimilarAll:
                // Ignored until a detail has loaded, because the similar-app page needs its id and
                // category.
                if(appDetailBean!=null) {
                    Intent intent = new Intent(this, SimilarAppActivity.class);
                    intent.putExtra("appId", appDetailBean.getData().getApp_id());
                    intent.putExtra("categoryId", appDetailBean.getData().getCategory_id());
                    startActivity(intent);
                }
                break;
            case R.id.btnDown:
                if(appDetailBean!=null) {
                    // For states 0 and 5 the two preference flags are written before addBtnClick
                    // runs, so whatever reads them sees the new values first.
                    if(appDetailBean.getData().getState()==0||appDetailBean.getData().getState()==5) {
                          SPUtil.putBoolean(getApplicationContext(),"isDetail",true);
                          SPUtil.putBoolean(getApplicationContext(),appDetailBean.getData().getApp_apk_name(),false);
                    }
                    DownBtnUtil.addBtnClick(appDetailBean.getData(),btnDown,0,"AppDetailActivity"+appDetailBean.getData().getApp_apk_name(), new DownBtnUtil.OnInstallApk() {
                        @Override
                        public void onInstallApk(String filePath) {
                            instalFilePath=filePath;
                            Util.installApk(filePath);
                        }
                    });
                }
                break;

        }
    }


    /**
     * Draws the tab indicator under the selected tab; the detail tab starts selected.
     */
    private void initIndicator() {
        tvDetail.setSelected(true);
        lineWidth=(int)getResources().getDimension(R.dimen.dp_36);
        dis=(int)getResources().getDimension(R.dimen.dp_40);
        textMar=(int) getResources().getDimension(R.dimen.dp_30);
        // tvDetail has no width before layout, so the margin and slide distance are computed in a
        // posted runnable.
        tvDetail.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) indicator.getLayoutParams();
                // Centres the line under the detail tab, which starts at textMar; with textMar 30,
                // lineWidth 36 and width 56, (36-56)/2 is -10, so the margin is 30+10+0.5, cast to
                // 40.
                layoutParams.leftMargin =(int)(textMar-(lineWidth-tvDetail.getWidth())/2+0.5);
                // Slide distance to the second tab: a width of 56 plus a gap of 40 gives 96
                // pixels.
                twostart=tvDetail.getWidth()+dis;
                indicator.setLayoutParams(layoutParams);
            }
        });
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard stops a click on the selected tab from replaying the slide.
                if(!tvDetail.isSelected()){
                    tvDetail.setSelected(true);
                    tvRecomend.setSelected(false);
                    // A TranslateAnimation does not move the view's layout, so fillAfter keeps the
                    // line at its end offset; sliding from twostart to 0 brings it back under this
                    // tab.
                    TranslateAnimation translateAnimation=new TranslateAnimation(twostart,0,0,0);
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setDuration(200);
                    indicator.startAnimation(translateAnimation);
                    llDes.setVisibility(View.VISIBLE);
                }
            }
        });
        tvRecomend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!tvRecomend.isSelected()){
                    tvDetail.setSelected(false);
                    tvRecomend.setSelected(true);
                    TranslateAnimation translateAnimation=new TranslateAnimation(0,twostart,0,0);
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setDuration(200);
                    indicator.startAnimation(translateAnimation);
                    // The recommend tab only hides the description block; the similar-app section
                    // is not toggled here.
                    llDes.setVisibility(View.GONE);
                }
            }
        });
    }

     @RequiresApi(api = Build.VERSION_CODES.O)
     @Override
     public void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
         // Installation is retried only for request code 200 with RESULT_OK and only when Util
         // reports the install permission, using the last stored path.
         if (resultCode== Activity.RESULT_OK&&requestCode==INSTAL_REQUESTCODE) {
             if(Util.isHasInstallPermissionWithO(this)){
                 Util.installApk(instalFilePath);
             }
         }

     }
     @Override
     public void onBackPressed() {
         // Back first closes the screenshot overlay, then, while the first-open flag is unset or
         // true, opens GuideActivity instead of leaving.
         if (rlImg.getVisibility()==View.VISIBLE) {
             rlImg.setVisibility(View.GONE);
         }else {
             if(SPUtil.getBoolean(this,"isFirstOpenApp",true)){
                 startActivity(new Intent(this,GuideActivity.class));
             }else {
                 super.onBackPressed();
             }
         }
     }

     @Override
    protected void onDestroy() {
        super.onDestroy();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one tag chip that is dp_28 high with dp_16 of horizontal padding.
     */
    private View createLabelView(String label){
        int padding=(int)getResources().getDimension(R.dimen.dp_16);
         TextView view=new TextView(this);
         LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,(int)getResources().getDimension(R.dimen.dp_28));
        view.setLayoutParams(lp);
         view.setText(label);

        view.setBackgroundResource(R.drawable.shape_allcorner_efefef);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding,0,padding,0);
        view.setTextColor(getResources().getColorStateList(R.color.text_normal));
        // getDimension already returns pixels, so the size is set in pixel units to avoid scaling
        // it a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.sp_13));
       return view;
    }

    /**
     * Appends the value in the info colour after the label already in the TextView; text must be
     * non-null for the SpannableString.
     */
    private void addForeColorSpan(TextView textView, String text) {
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_info)),
                0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
    }

    /**
     * Delivered on the main thread, so the handler may update views directly; messages from other
     * sources are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        LogUtils.e("ssss","Event: "+event.getMessage()+"source:"+event.getSource());
           //下载/安装状态变化时刷新界面，不再重复上报
        if (event.getSource().equals("MyApplication")||event.getSource().equals("AppInstallReceiver")||
                event.getSource().equals("DownloadActivity")){
            // Cleared before rendering so neither show method reports again for a download or
            // install state change.
            isNeedReport=false;
            if(appDetailBean!=null) showAppDetail(appDetailBean);
            if(similarAppBean!=null) showSimilarApp(similarAppBean);
        }
    }


}
