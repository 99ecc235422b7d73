/*
 * Shows one subject's featured app: its screenshots, icon, size and download count, tags, two
 * foldable texts, and up to four similar apps with their own download buttons. initView wires the
 * views and reads subId from the launching intent. initData asks the presenter for the subject
 * detail, and showSubjectDetail then requests similar apps using that detail's app id and
 * category; the answer arrives in showSubSimilarApp. Both results are kept in fields so that
 * EventBus messages from three named sources can redraw both sections with reporting turned off
 * through isNeedReport. Tapping a thumbnail opens a full-screen ViewPager overlay (rlImg), which
 * closes on an image tap or on back.
 */
package com.lanveno.market.activity.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.base.BaseActivity;
import com.lanveno.market.activity.bean.MessageEvent;
import com.lanveno.market.activity.bean.NormAppInfoBean;
import com.lanveno.market.activity.bean.SimilarAppBean;
import com.lanveno.market.activity.bean.SingleSubDetailBean;
import com.lanveno.market.activity.constract.SubjectContract;
import com.lanveno.market.activity.image.ImageLoaderUtil;
import com.lanveno.market.activity.presenter.SubjectPresenter;
import com.lanveno.market.activity.ui.adapter.AppDetailImgAdapter;
import com.lanveno.market.activity.ui.adapter.DetailImgPagerAdapter;
import com.lanveno.market.activity.utils.DownBtnUtil;
import com.lanveno.market.activity.utils.LogUtils;
import com.lanveno.market.activity.utils.StatusBarCompat;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;
import com.lanveno.market.activity.utils.view.FlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubjectActivity extends BaseActivity<SubjectContract.ISubjectView, SubjectPresenter> implements SubjectContract.ISubjectView {
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.rvImg)
    RecyclerView rvImg;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.tvDetail)
    TextView tvDetail;
    @BindView(R.id.ivIcon)
    ImageView ivIcon;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvArg)
    TextView tvArg;
    @BindView(R.id.tvComment)
    TextView tvComment;
    @BindView(R.id.btnDown)
    DownloadProgressButton btnDown;
    @BindView(R.id.flLabel)
    FlowLayout flLabel;
    @BindView(R.id.tvDescribe)
    TextView tvDescribe;
    @BindView(R.id.tvCommentOpen)
    TextView tvCommentOpen;
    @BindView(R.id.tvDescribeOpen)
    TextView tvDescribeOpen;
    @BindView(R.id.tvSimilarAll)
    TextView tvSimilarAll;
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
    @BindView(R.id.llSimilar)
    LinearLayout llSimilar;
    @BindView(R.id.tvIndicator)
    TextView tvIndicator;
    @BindView(R.id.ivTitleBg)
    ImageView ivTitleBg;
    @BindView(R.id.vpImg)
    ViewPager vpImg;
    @BindView(R.id.rlImg)
    RelativeLayout rlImg;

    /**
     * Horizontal thumbnail list adapter; it starts empty and is refilled with the app's image URLs
     * on every showSubjectDetail call.
     */
    private AppDetailImgAdapter appDetailImgAdapter;
    /**
     * Built anew on every showSubjectDetail call from the same image list as the thumbnails, so a
     * thumbnail position maps to the same pager page.
     */
    private DetailImgPagerAdapter imgPagerAdapter;
    /**
     * Taken from the "subId" intent extra, 0 when the extra is absent, and sent to the presenter
     * as a string.
     */
    int subId;
    private SingleSubDetailBean singleSubDetailBean;
    private SimilarAppBean similarAppBean;
    /**
     * APK path from the most recent install callback, kept so onActivityResult can retry the
     * install once permission is granted.
     */
    private String instalFilePath;
    /**
     * Compared in onActivityResult; only a result with this code and RESULT_OK leads to a retried
     * install.
     */
    private final int INSTAL_REQUESTCODE = 200;
    /**
     * True on each initData so a fresh load reports once; Event sets it false so redraws caused by
     * events report nothing more.
     */
    private boolean isNeedReport = true;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_subject;
    }

    @Override
    protected void initView() {
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        StatusBarCompat.translucentStatusBar(this, true);
        RelativeLayout.LayoutParams backparams = (RelativeLayout.LayoutParams) ivBack.getLayoutParams();
        // Pushes the back button below the translucent status bar: status bar height plus the 10dp
        // dimension, truncated to int pixels.
        backparams.topMargin = (int) (Util.getStatusBarHeight() + getResources().getDimension(R.dimen.dp_10));
        ivBack.setLayoutParams(backparams);
        subId = getIntent().getIntExtra("subId", 0);

        tvDetail.setSelected(true);
        // Removes item animations so thumbnails swapped by setNewData on a redraw do not animate.
        rvImg.setItemAnimator(null);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvImg.setLayoutManager(manager);
        appDetailImgAdapter = new AppDetailImgAdapter(R.layout.appdetail_img_item, new ArrayList<String>(), this);
        appDetailImgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the overlay on the same index as the tapped thumbnail, relying on the
                // pager adapter using the same image list.
                vpImg.setCurrentItem(position, false);
                rlImg.setVisibility(View.VISIBLE);
            }
        });
        rvImg.setAdapter(appDetailImgAdapter);
        vpImg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Indicator is 1-based: page index 0 of 5 images shows "1/5".
                tvIndicator.setText(i + 1 + "/" + imgPagerAdapter.getCount());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {
        // Restores reporting for this load even if an earlier event had turned it off.
        isNeedReport = true;
        // Integer id becomes its decimal string, e.g. 12 becomes "12".
        mPresenter.requestSubjectDetail(subId + "");

    }

    @Override
    protected SubjectPresenter createPresenter() {
        return new SubjectPresenter();
    }

    @Override
    public void requestComplete() {

    }

    @Override
    public void showSubjectDetail(final SingleSubDetailBean singleSubDetailBean) {
        // A null result leaves whatever the screen already shows.
        if (singleSubDetailBean != null) {
            this.singleSubDetailBean = singleSubDetailBean;
            final SingleSubDetailBean.DataBean data = singleSubDetailBean.getData();
            // Two report calls are made with the app info, only when this is not an event-driven
            // redraw.
            if (isNeedReport) {
                Util.reportData("1", "2", "200", data.getApp_info());
                Util.reportData("4", "2", "0", data.getApp_info());
            }
            // Chained here because the similar-app request needs the app id and category that only
            // arrive with this detail.
            mPresenter.requestSubSimilarApp(data.getApp_info().getApp_id(), data.getApp_info().getCategory_id());
            DownBtnUtil.checkAppInfo(data.getApp_info());
            DownBtnUtil.initDownButton(data.getApp_info(), btnDown, 0, "SubjectActivity");
            // For state 0 the button text set by initDownButton is replaced with a download label
            // that includes the size text.
            if (data.getApp_info().getState() == 0) {
                btnDown.setCurrentText("下载（" + data.getApp_info().getApp_size_text() + ")");
            }

            appDetailImgAdapter.setNewData(data.getApp_info().getApp_img());
            ImageLoaderUtil.load(this, ivTitleBg, data.getImgurl_text());
            ImageLoaderUtil.loadCorners(this, ivIcon, data.getApp_info().getApp_icon_url(), R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, (int) getResources().getDimension(R.dimen.dp_10));
            tvName.setText(data.getApp_info().getApp_name());
            // Size text, three spaces, then the formatted download count; the count string is
            // parsed as a float, so a non-numeric value throws NumberFormatException.
            tvArg.setText(data.getApp_info().getApp_size_text() + "   " + Util.getUnitOfNum(Float.valueOf(Float.parseFloat(data.getApp_info().getDown_count()))));
            // An empty tag list hides the layout; otherwise old labels are removed first so a
            // redraw does not duplicate tags.
            if (data.getApp_info().getTag_name_list().isEmpty()) {
                flLabel.setVisibility(View.GONE);
            } else {
                flLabel.removeAllViews();
                for (String tag : data.getApp_info().getTag_name_list()) {
                    flLabel.addView(createLabelView(tag));
                }
            }


            tvComment.setText(data.getDesc());
            tvDescribe.setText(data.getApp_info().getDescription());

            tvInfo.setText(getString(R.string.version) + data.getApp_info().getVer_name() + "   " + getString(R.string.update_time) + data.getApp_info().getLast_time());
            imgPagerAdapter = new DetailImgPagerAdapter(data.getApp_info().getApp_img(), this, new DetailImgPagerAdapter.OnImgClick() {
                @Override
                public void onImgClick() {
                    rlImg.setVisibility(View.GONE);
                }
            });
            // Runs after both texts are set, truncating the comment at 80 characters and the
            // description at 95.
            initTextFold(tvComment, tvCommentOpen, 80);
            initTextFold(tvDescribe, tvDescribeOpen, 95);
            // setAdapter would move the pager back to the first page, so the current page is saved
            // and restored; an event-driven redraw keeps the overlay on the same image.
            int currentImg = vpImg.getCurrentItem();
            vpImg.setAdapter(imgPagerAdapter);
            vpImg.setCurrentItem(currentImg, false);
            // Set directly because restoring the page without a change may not fire
            // onPageSelected.
            tvIndicator.setText(vpImg.getCurrentItem() + 1 + "/" + imgPagerAdapter.getCount());

        }
    }

    @Override
    public void showSubSimilarApp(SimilarAppBean similarAppBean) {
        if (similarAppBean != null) {
            // Kept so Event can redraw this section without a new request.
            this.similarAppBean = similarAppBean;
            List<NormAppInfoBean> list = similarAppBean.getData().getList();
            // An empty or null list leaves the four slots unchanged.
            if (list != null && list.size() > 0) {
                // Three parallel lists of the four fixed slots, indexed by the same i as the app
                // list.
                List<ImageView> imageViews = new ArrayList<>();
                imageViews.add(ivRecom1);
                imageViews.add(ivRecom2);
                imageViews.add(ivRecom3);
                imageViews.add(ivRecom4);
                List<TextView> texts = new ArrayList<>();
                texts.add(tvRecom1);
                texts.add(tvRecom2);
                texts.add(tvRecom3);
                texts.add(tvRecom4);
                final List<DownloadProgressButton> downViews = new ArrayList<>();
                downViews.add(recomDown1);
                downViews.add(recomDown2);
                downViews.add(recomDown3);
                downViews.add(recomDown4);
                if (isNeedReport)
                    Util.reportAllData("4", "0", "0", list.subList(0, Math.min(list.size(), 4)));
                // Fills min(size, 4) slots: with 6 apps only the first 4 show, with 2 apps slots
                // three and four are untouched.
                for (int i = 0; i < list.size() && i < 4; i++) {
                    final NormAppInfoBean finalNormAppInfoBean = list.get(i);
                    DownBtnUtil.checkAppInfo(finalNormAppInfoBean);
                    ImageLoaderUtil.loadCorners(this, imageViews.get(i), finalNormAppInfoBean.getApp_icon_url(), R.drawable.shape_corner4_glide_default_10dp, R.drawable.shape_corner4_glide_default_10dp, (int) getResources().getDimension(R.dimen.dp_10));
                    texts.get(i).setText(Util.limitTextLength(finalNormAppInfoBean.getApp_name(), 4));
                    DownBtnUtil.initDownButton(finalNormAppInfoBean, downViews.get(i), 0, "SubjectActivity");
                    // Effectively final copy of i so the click listener can pick its own button.
                    final int finalI = i;
                    downViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DownBtnUtil.addBtnClick(finalNormAppInfoBean, downViews.get(finalI), 0, "SubjectActivity", new DownBtnUtil.OnInstallApk() {
                                @Override
                                public void onInstallApk(String filepath) {
                                    // Path stored before installing so a permission round trip in
                                    // onActivityResult can use it again.
                                    instalFilePath = filepath;
                                    Util.installApk(filepath);
                                }
                            });
                        }
                    });
                    imageViews.get(i).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Icon tap opens the detail screen for that similar app by its id.
                            Intent intent = new Intent(SubjectActivity.this, AppDetailActivity.class);
                            intent.putExtra("appId", finalNormAppInfoBean.getApp_id());
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }


    @OnClick({R.id.ivBack, R.id.tvSimilarAll, R.id.btnDown, R.id.tvCommentOpen, R.id.tvDescribeOpen})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.tvSimilarAll:
                // Ignored until the subject detail has loaded, since the id and category come from
                // it.
                if (singleSubDetailBean != null) {
                    Intent intent = new Intent(this, SimilarAppActivity.class);
                    intent.putExtra("appId", singleSubDetailBean.getData().getApp_info().getApp_id());
                    intent.putExtra("categoryId", singleSubDetailBean.getData().getApp_info().getCategory_id());
                    startActivity(intent);
                }
                break;
            case R.id.btnDown:
                // The main button click is ignored until the detail has loaded; the install
                // callback stores the path like the similar-app buttons do.
                if (singleSubDetailBean != null)
                    DownBtnUtil.addBtnClick(singleSubDetailBean.getData().getApp_info(), btnDown, 0, "SubjectActivity", new DownBtnUtil.OnInstallApk() {
                        @Override
                        public void onInstallApk(String filepath) {
                            instalFilePath = filepath;
                            Util.installApk(filepath);
                        }
                    });
                break;
            case R.id.tvCommentOpen:
                // Full text is read from the cached bean because the TextView may hold only the
                // truncated version.
                setTextFold(tvComment, tvCommentOpen, singleSubDetailBean.getData().getDesc(), 80);
                break;
            case R.id.tvDescribeOpen:
                setTextFold(tvDescribe, tvDescribeOpen, singleSubDetailBean.getData().getApp_info().getDescription(), 95);
                break;
        }
    }

    private View createLabelView(String text) {
        // Each tag becomes a pill: wrap-content width, 28dp height, 16dp horizontal padding,
        // centred text with its size in pixels from the sp_13 dimension.
        int padding = (int) getResources().getDimension(R.dimen.dp_16);
        TextView labelView = new TextView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) getResources().getDimension(R.dimen.dp_28));
        labelView.setLayoutParams(params);
        labelView.setText(text);
        labelView.setBackgroundResource(R.drawable.shape_allcorner_efefef);
        labelView.setGravity(Gravity.CENTER);
        labelView.setPadding(padding, 0, padding, 0);
        labelView.setTextColor(getResources().getColorStateList(R.color.text_normal));
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_13));
        return labelView;
    }

    private void setTextFold(TextView textView, TextView fold, String detail, int cutIndex) {

        // The toggle's own label holds the state: while it reads the unfold string, the full text
        // is shown and the label switches; otherwise the current text is cut again.
        if (fold.getText().equals(getString(R.string.unfold))) {
            fold.setText(R.string.text_fold);
            textView.setText(detail);
        } else {
            fold.setText(R.string.unfold);
            StringBuilder stringBuilder = new StringBuilder(textView.getText());
            // Keeps the first cutIndex characters and appends "...": a 200-character text with
            // cutIndex 80 becomes 83 characters.
            stringBuilder.replace(cutIndex, textView.length(), "...");
            textView.setText(stringBuilder.toString());
        }
    }

    private void initTextFold(TextView textView, TextView fold, int cutIndex) {

        // Only text longer than cutIndex is folded: 120 characters with 95 becomes 95 plus "...",
        // while exactly 95 hides the toggle.
        if (textView.getText().length() > cutIndex) {
            StringBuilder stringBuilder = new StringBuilder(textView.getText());
            stringBuilder.replace(cutIndex, textView.length(), "...");
            textView.setText(stringBuilder.toString());
            fold.setText(R.string.unfold);
            fold.setVisibility(View.VISIBLE);
        } else {
            fold.setVisibility(View.GONE);
        }
    }

    private void initTextFold2(final TextView textView, final TextView fold) {
        // Posted so it runs after layout, when getLayout returns the laid-out text.
        textView.post(new Runnable() {
            @Override
            public void run() {
                TextView text = textView;
                // Reads how many characters were ellipsized on the last line; any positive count
                // shows the toggle.
                int ellipsisCount = text.getLayout().getEllipsisCount((text.getLineCount() - 1));
                LogUtils.d("hhhhh", ellipsisCount + "//" + text.getLineCount());
                if (ellipsisCount > 0) {
                    fold.setText(R.string.unfold);
                    fold.setVisibility(View.VISIBLE);
                } else {
                    fold.setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * Retries the install only for this request code with RESULT_OK, and only if install
     * permission is now present.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == INSTAL_REQUESTCODE) {
            if (Util.isHasInstallPermissionWithO(this)) {
                Util.installApk(instalFilePath);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes the image overlay and only leaves the screen when the overlay is
        // hidden.
        if (rlImg.getVisibility() == View.VISIBLE) {
            rlImg.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so redrawing views here is allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        LogUtils.e("ssss", "Event: " + event.getMessage() + "source:" + event.getSource());
        // Only these three source strings cause a redraw; any other source is logged and ignored.
        if (event.getSource().equals("MyApplication") || event.getSource().equals("AppInstallReceiver") || event.getSource().equals("DownloadActivity")) {
            // Stays false until initData runs again, so both redraws below skip reporting.
            isNeedReport = false;
            if (singleSubDetailBean != null) {
                showSubjectDetail(singleSubDetailBean);
            }
            if (similarAppBean != null) {
                showSubSimilarApp(similarAppBean);
            }

        }
    }
}
