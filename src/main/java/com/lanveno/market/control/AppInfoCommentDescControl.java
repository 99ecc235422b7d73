/*
 * Runs the two-page description and comment pager on an app detail screen, together with the
 * comment input bar below it. The pager adapter is given this control as its InstantiateListener,
 * so it builds the description page (text rows plus a horizontal preview strip) and the comment
 * page (a ListView with a load-more footer) once each and reuses them. Comments are fetched in
 * pages of PAGE_SIZE on background Executables; postResult appends or replaces list data, records
 * the page and decides whether the footer shows. Submitting checks input, login and network, posts
 * the comment and reloads page 0 on success. The loading and adding flags allow one request of
 * each kind at a time, and destroy cancels both.
 */
package com.lanveno.market.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanveno.market.activity.ImagePreviewActivity;
import com.lanveno.market.activity.LoginActivity;
import com.lanveno.market.activity.R;
import com.lanveno.market.adapter.AppInfoCommentAdapter;
import com.lanveno.market.adapter.AppInfoCommentDescAdapter;
import com.lanveno.market.adapter.AppInfoPreviewAdapter;
import com.lanveno.market.adapter.BaseRecyclerViewAdapter;
import com.lanveno.market.components.FitWidthHorizontalLinearLayoutManager;
import com.lanveno.market.entity.AppCommentEntity;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.factory.AppFactory;
import com.lanveno.market.util.DialogFactory;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.threads.Executable;
import com.lanveno.market.view.PagerSlidingTabStrip;
import com.melsarel.base.utils.DateTimeUtil;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.component.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用信息界面的评论和描述控制类
 */
public class AppInfoCommentDescControl extends AbstractControl implements AppInfoCommentDescAdapter.InstantiateListener, View.OnClickListener, AbsListView.OnScrollListener, ViewPager.OnPageChangeListener {
    /**
     * Sent as the page size with every comment request and used as the item count of the generated
     * test list.
     */
    private static final int PAGE_SIZE = 10; //每页个数

    private AppInfoCommentDescAdapter mAdapter; //viewPager适配器
    private ViewGroup mCommentDescLay, mCommentInputLay;

    /**
     * Description page, inflated on the first instantiateItem(0) call; until then bindDesc only
     * stores the entity.
     */
    private View mDescLay;
    /**
     * Created together with mDescLay, so bindDesc can use it whenever mDescLay is non-null.
     */
    private AppInfoPreviewAdapter mPreviewAdapter;
    private AppInfoCommentAdapter mCommentAdapter;
    /**
     * mLoadMoreLay is the list footer, with two states (load_more_lay and refresh_lay) switched by
     * showLoadMoreTip.
     */
    private View mCommentLay, mLoadMoreLay; //评论界面
    private EditText mCommentInput;
    /**
     * Set only by bindDesc with a non-null entity; its app id is used for submits, reloads and
     * load-more requests.
     */
    private AppEntity mAppInfo;

    private Executable<List<AppCommentEntity>> mExecutableLoadComment;
    /**
     * Total comment count from the server, written inside onRun and read by checkLoadTip; while it
     * stays 0 the footer is never kept.
     */
    private int mTotalNum = 0;

    private boolean mCommentLoading; //标识评论是否正在加载
    /**
     * Zero-based index of the last page that returned data; load-more builds the next request from
     * it.
     */
    private int mCommentPage; //评论页码

    private Executable<Map<String, Object>> mExecutableAddComment;
    private boolean mCommentAdding; //标识评论是否正在添加

    /**
     * lay must contain info_view_pager and info_tab_strip, and commentInputLay must contain submit
     * and comment_input, because initView looks them up at once.
     */
    public AppInfoCommentDescControl(Context context, ViewGroup lay, ViewGroup commentInputLay) {
        super(context);
        mCommentDescLay = lay;
        mCommentInputLay = commentInputLay;
        initView();
    }

    private void initView() {
        //描述和评论的viewPager
        ViewPager viewPager = (ViewPager) mCommentDescLay.findViewById(R.id.info_view_pager);
        // The adapter gets this control as its listener, so page creation, count and titles come
        // from instantiateItem, getCount and getPageTitle below.
        mAdapter = new AppInfoCommentDescAdapter(this);
        viewPager.setAdapter(mAdapter);

        //tab
        PagerSlidingTabStrip psts = (PagerSlidingTabStrip) mCommentDescLay.findViewById(R.id.info_tab_strip);
        psts.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.font_normal));
        psts.setTextColorList(getContext().getResources().getColorStateList(R.color.app_info_tab_text_color_selector));
        psts.setViewPager(viewPager);
        // Page changes reach onPageSelected, which slides the input bar in or out.
        psts.setOnPageChangeListener(this);

        //评论adapter
        mCommentAdapter = new AppInfoCommentAdapter(this);

        //输入框
        mCommentInputLay.findViewById(R.id.submit).setOnClickListener(this);
        // The submit button's selected state follows the input's focus, as set by the listener
        // below.
        mCommentInput = (EditText) mCommentInputLay.findViewById(R.id.comment_input);
        mCommentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (v.getId() == R.id.comment_input) {
                    AppInfoCommentDescControl.this.mCommentInputLay.findViewById(R.id.submit).setSelected(hasFocus);
                }
            }
        });

        // Only warns: the toast appears on every edit that leaves 100 or more characters, and
        // nothing is truncated here.
        mCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() >= 100) { //限制最大输入个数
                    ToastUtil.ToastLengthShort(getContext(), getContext().getString(R.string.input_limit_100));
                }
            }
        });
    }

    /**
     * 绑定描述
     */
    public void bindDesc(AppEntity appInfo) {
        // A null entity is ignored and the previous mAppInfo stays.
        if (appInfo != null) {
            mAppInfo = appInfo;
            // If the description page is not built yet, the views are filled later, when
            // instantiateItem(0) calls bindDesc(mAppInfo).
            if (mDescLay != null) {
                mPreviewAdapter.setData(appInfo.getPreviews());
                TextView textView = (TextView) mDescLay.findViewById(R.id.app_desc);
                textView.setText(appInfo.getDesc());

                // The upgrade section is hidden when the text is null or empty; a null value would
                // be set as the string "null", but it is hidden in that case.
                mDescLay.findViewById(R.id.upgrade_desc_lay).setVisibility(TextUtils.isEmpty(appInfo.getUpgradeDesc()) ? View.GONE : View.VISIBLE);
                textView = (TextView) mDescLay.findViewById(R.id.app_upgrade_desc);
                textView.setText(appInfo.getUpgradeDesc() + "");

                // The detail block is hidden only when update time, version and author are all
                // empty; each row below is also hidden on its own when its value is empty.
                int gone = TextUtils.isEmpty(appInfo.getUpdateTime()) && TextUtils.isEmpty(appInfo.getVersion()) && TextUtils.isEmpty(appInfo.getAuthor()) ? View.GONE : View.VISIBLE;
                mDescLay.findViewById(R.id.app_detail_info).setVisibility(gone);

                textView = (TextView) mDescLay.findViewById(R.id.app_update_time);
                textView.setText(getContext().getString(R.string.app_update_time, appInfo.getUpdateTime()));
                textView.setVisibility(TextUtils.isEmpty(appInfo.getUpdateTime()) ? View.GONE : View.VISIBLE);
                textView = (TextView) mDescLay.findViewById(R.id.app_latest_version);
                textView.setText(getContext().getString(R.string.app_latest_version, appInfo.getVersion()));
                textView.setVisibility(TextUtils.isEmpty(appInfo.getVersion()) ? View.GONE : View.VISIBLE);
                textView = (TextView) mDescLay.findViewById(R.id.app_author);
                textView.setText("" + getContext().getString(R.string.app_author, appInfo.getAuthor()));
                textView.setVisibility(TextUtils.isEmpty(appInfo.getAuthor()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * 加载评论
     */
    public void loadComment(int page, int appId) {
        // A call made while a load is running is dropped, not queued.
        if (!mCommentLoading) {
            mCommentLoading = true;
            // Params are stored in the order application context, page, appId; onRun and getParams
            // read them back by these indices.
            mExecutableLoadComment = new Executable<List<AppCommentEntity>>(getContext().getApplicationContext(), page, appId) {
                @Override
                public void postResult(List<AppCommentEntity> data) {
                    if (data != null) {
                        // The page is read from the stored params, so postResult always matches
                        // the request that produced it.
                        int page = (int) getParams()[1];
                        mCommentPage = page;
                        // Page 0 replaces the list and later pages append. For example, after page
                        // 1 returns 10 items, a list of 10 grows to 20.
                        if (page > 0) {
                            mCommentAdapter.addData(data);
                        } else {
                            mCommentAdapter.setData(data);
                        }
                    }

                    // Runs even when data is null, so a failed request still restores the footer
                    // and clears the flag; mCommentPage keeps its old value in that case.
                    checkLoadTip((ListView) mCommentLay.findViewById(R.id.list_view));
                    showLoadMoreTip(false);
                    mCommentLoading = false;
                }

                @Override
                public List<AppCommentEntity> onRun(Object... params) {
                    Context context = (Context) params[0];
                    int page = (int) params[1];
                    int appId = (int) params[2];

                    List<AppCommentEntity> list = null;
                    // Requests PAGE_SIZE items for the given zero-based page of this app.
                    Map<String, Object> map = new AppFactory(context).getAppComment(appId, PAGE_SIZE, page);
                    if (map != null && map.size() > 0) {
                        // Only a "ret" of 0 is accepted; any other value, or none, yields a null
                        // list.
                        if (Integer.valueOf(0).equals(map.get("ret"))) {
                            if (map.containsKey("total")) {
                                // Any successful response with a total updates mTotalNum, even one
                                // without a list.
                                mTotalNum = (int) map.get("total");
                            }
                            if (map.containsKey("list")) {
                                list = (List<AppCommentEntity>) map.get("list");
                            }
                        }
                    }
                    return list;
                }
            };
            // Work runs in onRun and the result is delivered to postResult; the flag stays set
            // until postResult runs.
            mExecutableLoadComment.start(null);
        }
    }

    @Override
    public void destroy() {
        // Both running requests are cancelled; the flags are not reset here.
        if (mExecutableLoadComment != null) {
            mExecutableLoadComment.cancel();
        }
        if (mExecutableAddComment != null) {
            mExecutableAddComment.cancel();
        }
    }

    /**
     * 添加评论
     */
    public void addComment(String comment, int appId, int userId) {
        // While a submit is in progress, further submits are ignored.
        if(!mCommentAdding) {
            // When offline, only a toast is shown and no flag is set, so the user can retry.
            if (!NetWorkUtil.isNetworkAvailable(getContext().getApplicationContext())) { //手动添加网络判断
                ToastUtil.ToastLengthShort(getContext(), getContext().getString(R.string.check_network));
            } else {
                mCommentAdding = true;
                // Params are stored in the order context, comment text, appId, userId, matching
                // the indices read in onRun.
                mExecutableAddComment = new Executable<Map<String, Object>>(getContext().getApplicationContext(), comment, appId, userId) {
                    @Override
                    public void postResult(Map<String, Object> map) {
                        Context context = (Context) getParams()[0];
                        boolean success = false;
                        String errorStr = context.getString(R.string.add_comment_fail);
                        if (map != null) {
                            // A missing ret, or one that is not an int (the cast failure is
                            // swallowed), leaves -1 and falls to the generic branch.
                            int resultCode = -1;

                            if (map.containsKey("ret")) {
                                try {
                                    resultCode = (int) map.get("ret");
                                } catch (Exception e) {
                                }
                            }

                            // On success the input is cleared and the keyboard hidden, then page 0
                            // is reloaded to replace the list; that reload is dropped if a comment
                            // load is already running.
                            if (resultCode == 0) {
                                success = true;
                                ToastUtil.ToastLengthShort(context, context.getString(R.string.add_comment_success));
                                mCommentInput.getText().clear();
                                InputMethodManager imm = (InputMethodManager) AppInfoCommentDescControl.this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(mCommentInput.getWindowToken(), 0);
                                loadComment(0, mAppInfo.getAppId()); //重新加载评论
                            } else if(resultCode == 61) { //评论不符合规范
                                errorStr = context.getString(R.string.add_comment_fail_minganci);
                            } else {
                                // Any other code shows the server's msg when it is a non-empty
                                // string, otherwise the generic failure text.
                                String msg = "";
                                if (map.containsKey("msg")) {
                                    try {
                                        msg = (String) map.get("msg");
                                    } catch (Exception e) {
                                    }
                                }

                                if (!TextUtils.isEmpty(msg)) {
                                    errorStr = msg;
                                }
                            }
                        }

                        // Exactly one toast is shown per failed result: the success case toasts
                        // above, every other path toasts here.
                        if(!success) {
                            ToastUtil.ToastLengthShort(context, errorStr);
                        }
                        // Cleared on every path, so a failed or rejected submit can be retried.
                        mCommentAdding = false;
                    }

                    @Override
                    public Map<String, Object> onRun(Object... params) {
                        Context context = (Context) params[0];
                        String comment = (String) params[1];
                        int appId = (int) params[2];
                        int userId = (int) params[3];
                        // A non-positive app or user id skips the request; the null result then
                        // leads to the generic failure toast.
                        return appId > 0 && userId > 0 ? new AppFactory(context).addComment(userId, appId, comment) : null;
                    }
                };
                mExecutableAddComment.start(null);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // The text is trimmed, so input of only whitespace counts as empty.
                String comment = mCommentInput.getEditableText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtil.ToastLengthShort(getContext(), getContext().getString(R.string.empty_comment_tip));
                } else { //提交
                    // A stored user id of 0 or less is treated as not logged in, and the dialog
                    // offers to open LoginActivity.
                    int userId = MarketSharePrefs.getUserId(getContext());
                    if(userId <= 0) { //未登录引导登录
                        DialogFactory.showLoginTipBeforeComment(v.getContext(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), LoginActivity.class);
                                intent.putExtra("type", "pct");
                                getContext().startActivity(intent);
                            }
                        });
                    } else {
                        addComment(comment, mAppInfo.getAppId(), userId);
                    }
                }
                break;
            case R.id.click_load_more: //点击加载更多
                // The spinner state is shown before the request, and postResult switches it back.
                showLoadMoreTip(true);
                if (mAppInfo != null) {
                    // The next page is mCommentPage + 1 when the list has items, otherwise
                    // mCommentPage is retried. For example, after page 0 gave 10 items this
                    // requests page 1; an empty list after a failed first load requests page 0
                    // again.
                    loadComment(mCommentPage + (mCommentAdapter.getCount() <= 0 ? 0 : 1), mAppInfo.getAppId());
                }
                break;
        }
    }

    /**
     * true shows the spinner row, false shows the clickable load-more row.
     */
    private void showLoadMoreTip(boolean loading) {
        if (loading) {
            mLoadMoreLay.findViewById(R.id.load_more_lay).setVisibility(View.GONE);
            mLoadMoreLay.findViewById(R.id.refresh_lay).setVisibility(View.VISIBLE);
        } else {
            mLoadMoreLay.findViewById(R.id.load_more_lay).setVisibility(View.VISIBLE);
            mLoadMoreLay.findViewById(R.id.refresh_lay).setVisibility(View.GONE);
        }
    }

    /**
     * Builds PAGE_SIZE local entries, each labelled with the page number and the current time.
     */
    private List<AppCommentEntity> getTestComments(int page) {
        List<AppCommentEntity> result = new ArrayList<>();
        for (int i = 0; i < PAGE_SIZE; i++) {
            AppCommentEntity comment = new AppCommentEntity();
            comment.setUserName("userName " + i);
            comment.setComment("page " + page + " comments");
            comment.setCommentTime(DateTimeUtil.getNowTime("yyyy-MM-dd HH:mm:ss"));

            result.add(comment);
        }
        return result;
    }

    /**
     * Shows the footer only when the list overflows the screen and fewer items are loaded than
     * mTotalNum. For example, 20 of 25 loaded and overflowing adds it, and 25 of 25 removes it.
     */
    private void checkLoadTip(ListView listView) {
        if (listView != null) {
            boolean fullScreen = false;
            int lastPosition = listView.getLastVisiblePosition();
            // The child index of the last visible row is its position minus the first visible
            // position, with that first position reduced by the header count.
            int firstPosition = listView.getFirstVisiblePosition() - listView.getHeaderViewsCount();
            View lastView = listView.getChildAt(lastPosition - firstPosition);
            // With lastPosition 0 or no child at that index, fullScreen stays false and the footer
            // is removed.
            if (lastPosition > 0 && lastView != null) {
                // The list counts as full when the last visible view's bottom is past the computed
                // limit, or when rows after the last visible one are not on screen.
                fullScreen = ((lastView.getBottom() > listView.getHeight() - listView.getBottom()) || (lastPosition < mCommentAdapter.getCount() - 1));
            }

            // Removed first so the footer is never added twice; the footer count check below
            // guards the same thing.
            listView.removeFooterView(mLoadMoreLay);
            if (fullScreen && mCommentAdapter.getCount() < mTotalNum) {
                if (listView.getFooterViewsCount() <= 0) {
                    listView.addFooterView(mLoadMoreLay);
                }
            } else {
                listView.removeFooterView(mLoadMoreLay);
            }
        }
    }

    /**
     * Position 0 is the description page and any other position is the comment page; each view is
     * inflated once, cached and added to the container on every call.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View result;
        if (position == 0) {
            if (mDescLay == null) {
                mDescLay = LayoutInflater.from(getContext()).inflate(R.layout.app_info_desc_lay, container, false);
                RecyclerView rv = (RecyclerView) mDescLay.findViewById(R.id.recycler_view);
                mPreviewAdapter = new AppInfoPreviewAdapter();
                mPreviewAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder viewHolder, View view) {
                        // The tapped position indexes the current mAppInfo preview list, which is
                        // passed whole to the preview screen.
                        List<String> previews = mAppInfo.getPreviews();
                        if (previews != null) {
                            ImagePreviewActivity.openPreview(view.getContext(), previews.toArray(new String[0]), viewHolder.getAdapterPosition());
                        }
                    }
                });
                rv.setAdapter(mPreviewAdapter);
                RecyclerView.LayoutManager lm = new FitWidthHorizontalLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false, 3);
                rv.setLayoutManager(lm);
                // Every preview item gets the same left and right padding, read from resources on
                // each call.
                rv.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.app_info_preview_item_decor);
                        outRect.left = padding;
                        outRect.right = padding;
                    }
                });
            }

            // Fills the views with an entity stored before this page existed.
            bindDesc(mAppInfo);
            result = mDescLay;
        } else {
            if (mCommentLay == null) {
                mCommentLay = LayoutInflater.from(getContext()).inflate(R.layout.app_info_comment_lay, container, false);
                ListView listView = (ListView) mCommentLay.findViewById(R.id.list_view);

                // Inflated against the list but not attached, so it gets list layout params before
                // being added as a footer.
                mLoadMoreLay = LayoutInflater.from(getContext()).inflate(R.layout.load_more_or_fresh, listView, false);
                mLoadMoreLay.findViewById(R.id.click_load_more).setOnClickListener(this);
                mLoadMoreLay.setBackgroundResource(R.color.color_f5f5f5);
                ((TextView) mLoadMoreLay.findViewById(R.id.refresh_txt)).setText(getContext().getString(R.string.loading));
                // The spinner animation starts once, here, and runs whenever refresh_lay is
                // visible.
                mLoadMoreLay.findViewById(R.id.loading_tip).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_rotate));
                showLoadMoreTip(false);

                // The footer is added before setAdapter, because some platform versions refuse
                // footers added after the adapter is set.
                listView.addFooterView(mLoadMoreLay);

                listView.setAdapter(mCommentAdapter);
                // Scroll callbacks reach onScrollStateChanged, which rechecks the footer.
                listView.setOnScrollListener(this);
            }
            result = mCommentLay;
        }
        container.addView(result);
        return result;
    }

    @Override
    public int getCount() {
        // The pager always has exactly two pages, description and comment.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? getContext().getString(R.string.description) : getContext().getString(R.string.comment);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The footer is rechecked only when scrolling settles, not on every scroll frame.
        if (scrollState == SCROLL_STATE_IDLE) {
            ListView listView = (ListView) view;
            checkLoadTip(listView);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Leaving for the description page hides the keyboard and slides the input bar out; the
        // views are hidden only in onAnimationEnd so the bar stays visible while it moves.
        if(position == 0) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mCommentInput.getWindowToken(),0);

            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_fling_out);
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //隐藏动画结束后再隐藏
                    mCommentInputLay.findViewById(R.id.comment_input).setVisibility(View.GONE);
                    mCommentInputLay.findViewById(R.id.submit).setVisibility(View.GONE);
                    mCommentInputLay.setVisibility(View.GONE);
                }
            });
            // These fill settings keep the bar at its final animated position until the views are
            // hidden.
            anim.setFillEnabled(true); //开启填充
            anim.setFillAfter(true); //动画执行完毕后停留在动画结束状态
            anim.setFillBefore(true); //动画执行前就预设好要执行的状态
            mCommentInputLay.startAnimation(anim);
        } else {
            // Coming back to the comment page, the views are made visible before the slide-in
            // animation starts, so it can draw.
            mCommentInputLay.findViewById(R.id.comment_input).setVisibility(View.VISIBLE);
            mCommentInputLay.findViewById(R.id.submit).setVisibility(View.VISIBLE);
            mCommentInputLay.setVisibility(View.VISIBLE);
            mCommentInputLay.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.bottom_fling_in));
        }
    }
}
