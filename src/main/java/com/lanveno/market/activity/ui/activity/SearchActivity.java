/*
 * Runs an app search screen with two panels: a tip panel with hot keywords from the presenter and
 * a stored history list, and a result list filled one page at a time. Submitting a query (editor
 * search action, search icon, hot-word tap or history tap) resets page to 1, stores the text in
 * key, shows a progress dialog and calls mPresenter.getResult. The presenter answers through
 * showResult and requestResultComplete. The shared fields page, isLoadMore, key and allDataCount
 * decide whether a response replaces or extends the list and when paging stops. EventBus
 * registration in initView is paired with unregistration in onDestroy, and matching events refresh
 * every result's download button.
 */
package com.lanveno.market.activity.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import com.lanveno.market.activity.bean.SearchResultBean;
import com.lanveno.market.activity.constract.SearchContract;
import com.lanveno.market.activity.presenter.SearchPresenter;
import com.lanveno.market.activity.ui.adapter.AppListAdapter;
import com.lanveno.market.activity.ui.adapter.SearchHotAdapter;
import com.lanveno.market.activity.utils.DownBtnUtil;
import com.lanveno.market.activity.utils.LogUtils;
import com.lanveno.market.activity.utils.SPUtil;
import com.lanveno.market.activity.utils.StatusBarCompat;
import com.lanveno.market.activity.utils.Util;
import com.lanveno.market.activity.utils.view.CustomDialog;
import com.lanveno.market.activity.utils.view.CustomLoadMoreView;
import com.lanveno.market.activity.utils.view.DownloadProgressButton;
import com.lanveno.market.activity.utils.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the view side of SearchContract, so the presenter reports hot words, result pages and
 * request completion back through showHot, showResult and requestResultComplete.
 */
public class SearchActivity extends BaseActivity<SearchContract.ISearchView, SearchPresenter> implements SearchContract.ISearchView {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.etSearch)
    EditText etSearch;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.rlSearch)
    RelativeLayout rlSearch;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.llHistory)
    LinearLayout llHistory;
    @BindView(R.id.tvClearHistory)
    TextView tvClearHistory;
    @BindView(R.id.rlHistory)
    RelativeLayout rlHistory;
    /**
     * One layout object, built once in initView, shared by every history TextView so each entry
     * gets the same right margin.
     */
    private LinearLayout.LayoutParams historyParams;
    /**
     * Shared by every history entry; the tapped TextView's own text becomes the query.
     */
    private View.OnClickListener historyClickListener;
    @BindView(R.id.tvNothing)
    TextView tvNothing;
    @BindView(R.id.rvSearchHot)
    RecyclerView rvSearchHot;
    @BindView(R.id.llTip)
    LinearLayout llTip;
    @BindView(R.id.rvSearchResult)
    RecyclerView rvSearchResult;
    @BindView(R.id.llSearchResult)
    LinearLayout llSearchResult;

    /**
     * One-based page number, sent to getResult as a string; new searches reset it to 1 and
     * loadMore increments it.
     */
    private int page = 1;
    /**
     * Read by showResult: true appends the page to the adapter, false replaces the adapter's data.
     */
    private boolean isLoadMore;
    /**
     * Total match count from the latest response; the load-more listener compares the adapter size
     * against it.
     */
    private int allDataCount;
    private AppListAdapter searchResultAdapter;
    private CustomDialog progressDialog;
    private List<String> searchHistory;
    /**
     * Request code checked in onActivityResult before retrying the install of instalFilePath.
     */
    private final int INSTAL_REQUESTCODE = 200;
    /**
     * Path of the last APK handed to installApk from a result button, kept so onActivityResult can
     * retry it.
     */
    private String instalFilePath = "";
    /**
     * Last submitted query, empty when none; the editor action and search icon ignore a submit
     * whose text equals it, so pressing search twice on "maps" sends one request.
     */
    private String key = "";

    @Override
    protected int setLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        // Must be registered before any download event arrives so Event can refresh the result
        // buttons.
        EventBus.getDefault().register(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        StatusBarCompat.changeToLightStatusBar(this);

        historyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        historyParams.rightMargin = (int) getResources().getDimension(R.dimen.sp_12);

        // Unlike the icon path, a history tap does not compare against key or clear the adapter
        // first; showResult still replaces the data because isLoadMore is false. setText runs
        // before saveHistory because saveHistory reads the edit box, not the tapped view.
        historyClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isLoadMore = false;
                page = 1;
                TextView textView = (TextView) view;
                key = textView.getText().toString();
                showProgress();
                mPresenter.getResult(textView.getText().toString(), page + "");
                Util.hideKeyboard(SearchActivity.this);
                llTip.setVisibility(View.GONE);
                llSearchResult.setVisibility(View.VISIBLE);
                ivClear.setVisibility(View.VISIBLE);
                rlSearch.setBackgroundResource(R.drawable.shape_corner4_f0f0f0);
                etSearch.setCursorVisible(false);
                etSearch.setText(textView.getText());
                etSearch.setSelection(textView.getText().length());
                saveHistory();
            }
        };

        etSearch.setCursorVisible(false);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                //点击搜索的时候隐藏软键盘
                if (actionId == EditorInfo.IME_ACTION_SEARCH &&
                        !TextUtils.isEmpty(etSearch.getText()) &&
                        !key.equals(etSearch.getText().toString())) {
                    isLoadMore = false;
                    page = 1;
                    // Called before key is updated; saveHistory reads the edit box itself, so the
                    // order with key does not change what is stored.
                    saveHistory();
                    key = etSearch.getText().toString();
                    // Empties the old results at once so they are not shown while the new first
                    // page loads.
                    searchResultAdapter.getData().clear();
                    searchResultAdapter.notifyDataSetChanged();

                    showProgress();
                    mPresenter.getResult(etSearch.getText().toString(), page + "");
                    llTip.setVisibility(View.GONE);
                    llSearchResult.setVisibility(View.VISIBLE);
                    rlSearch.setBackgroundResource(R.drawable.shape_corner4_f0f0f0);
                    etSearch.setCursorVisible(false);
                    Util.hideKeyboard(SearchActivity.this);
                }
                return true;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the text, by ivClear or by deleting, returns to the tip panel and
                // empties key, so the same query can be submitted again afterwards.
                if (TextUtils.isEmpty(charSequence)) {
                    isLoadMore = false;
                    page = 1;
                    key = "";
                    llTip.setVisibility(View.VISIBLE);
                    llSearchResult.setVisibility(View.GONE);
                    searchResultAdapter.getData().clear();
                    searchResultAdapter.notifyDataSetChanged();
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        rvSearchHot.setItemAnimator(null);
        rvSearchHot.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Hot words form a three-column grid with dp_24 spacing between cells.
        rvSearchHot.setLayoutManager(new GridLayoutManager(this, 3));
        rvSearchHot.addItemDecoration(new GridSpacingItemDecoration(3, (int) getResources().getDimension(R.dimen.dp_24), false));

        rvSearchResult.setItemAnimator(null);
        rvSearchResult.setLayoutManager(new LinearLayoutManager(this));
        // Starts with an empty list; rows are supplied later by showResult.
        searchResultAdapter = new AppListAdapter(R.layout.app_list_item, new ArrayList<NormAppInfoBean>(), this, "SearchActivity");
        searchResultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, int position) {
                // DownBtnUtil handles the row's button; when it reaches the install step, the
                // callback records the path so an install blocked by permission can be retried in
                // onActivityResult.
                DownBtnUtil.addBtnClick((NormAppInfoBean) adapter.getData().get(position), (DownloadProgressButton) view, position, "SearchActivity", new DownBtnUtil.OnInstallApk() {
                    @Override
                    public void onInstallApk(String filePath) {
                        instalFilePath = filePath;
                        Util.installApk(filePath);
                    }
                });

            }
        });
        searchResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NormAppInfoBean normAppInfoBean = (NormAppInfoBean) adapter.getData().get(position);
                Intent intent = new Intent(SearchActivity.this, AppDetailActivity.class);
                intent.putExtra("appId", normAppInfoBean.getApp_id());
                startActivity(intent);
            }
        });
        rvSearchResult.setAdapter(searchResultAdapter);
        searchResultAdapter.setLoadMoreView(new CustomLoadMoreView());
        searchResultAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // With allDataCount 25 and 20 rows loaded, loadMore asks for page 2; once rows
                // reach the count, the end state is set, passing true for 10 or fewer rows, which
                // this adapter library uses to hide the end footer.
                if (searchResultAdapter.getData().size() < allDataCount) {
                    loadMore();
                } else {
                    if (searchResultAdapter.getData().size() <= 10) {
                        searchResultAdapter.loadMoreEnd(true);
                    } else {
                        searchResultAdapter.loadMoreEnd();
                    }

                }
            }
        }, rvSearchResult);
        // Stops load-more from firing while the rows do not fill the screen.
        searchResultAdapter.disableLoadMoreIfNotFullPage();
    }

    @Override
    protected void initData() {
        // Hot words arrive asynchronously through showHot; history is read from local storage and
        // drawn at once.
        mPresenter.getHot();
        searchHistory = SPUtil.getSearchHistory(getApplicationContext());
        generateHistory(searchHistory);
    }

    /**
     * Rebuilds every history view from the list; an empty or null list hides rlHistory, but only
     * saveHistory makes it visible again.
     */
    private void generateHistory(List<String> history) {

        llHistory.removeAllViews();
        if (history != null && history.size() > 0) {
            for (int i = 0; i < history.size(); i++) {

                llHistory.addView(createHistoryView(history.get(i)));
            }
        } else {
            rlHistory.setVisibility(View.GONE);
        }

    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void showHot(List<String> data) {
        // A new adapter is built on each call. A hot-word tap runs the same search steps as a
        // history tap but does not add the word to history.
        SearchHotAdapter searchHotAdapter = new SearchHotAdapter(R.layout.search_hot_item, data);
        searchHotAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                isLoadMore = false;
                page = 1;
                key = (String) adapter.getData().get(position);
                showProgress();
                mPresenter.getResult((String) adapter.getData().get(position), page + "");
                Util.hideKeyboard(SearchActivity.this);
                llTip.setVisibility(View.GONE);
                llSearchResult.setVisibility(View.VISIBLE);
                ivClear.setVisibility(View.VISIBLE);
                rlSearch.setBackgroundResource(R.drawable.shape_corner4_f0f0f0);
                etSearch.setCursorVisible(false);
                etSearch.setText((String) adapter.getData().get(position));
                etSearch.setSelection(((String) adapter.getData().get(position)).length());
            }
        });
        rvSearchHot.setAdapter(searchHotAdapter);
    }

    /**
     * Ignores a null response; a response whose list is null still updates allDataCount.
     * checkAppInfo runs on each item before it reaches the adapter, so buttons show current
     * download state. The empty-result text changes only on first pages.
     */
    @Override
    public void showResult(SearchResultBean searchResultBean) {
        if (searchResultBean != null) {
            allDataCount = searchResultBean.getData().getCount();
            if (searchResultBean.getData().getList() != null) {
                List<NormAppInfoBean> normAppInfoBeans = searchResultBean.getData().getList();
                Util.reportAllData("4", "0", "0", normAppInfoBeans);
                for (int i = 0; i < normAppInfoBeans.size(); i++) {
                    DownBtnUtil.checkAppInfo(normAppInfoBeans.get(i));
                }
                if (isLoadMore) {
                    searchResultAdapter.addData(normAppInfoBeans);
                    searchResultAdapter.loadMoreComplete();
                } else {
                    if (normAppInfoBeans.isEmpty()) {
                        tvNothing.setVisibility(View.VISIBLE);
                    } else {
                        tvNothing.setVisibility(View.GONE);
                    }
                    searchResultAdapter.setNewData(normAppInfoBeans);
                }
            }
        }
    }

    /**
     * progressDialog holds only the latest dialog; loadMore shows none, so a page after the first
     * dismisses the earlier, already closed dialog.
     */
    @Override
    public void requestResultComplete() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Moves from page 1 to page 2 on the first call; showResult then appends because isLoadMore is
     * true.
     */
    public void loadMore() {
        isLoadMore = true;
        page++;
        // Uses key, the last submitted query, not the edit box text, which may have been edited
        // without being submitted.
        mPresenter.getResult(key, page + "");
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries the stored APK only when the result matches the request code and install
        // permission is now granted.
        if (resultCode == Activity.RESULT_OK && requestCode == INSTAL_REQUESTCODE) {
            if (Util.isHasInstallPermissionWithO(this)) {
                Util.installApk(instalFilePath);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in initView so the bus stops delivering events here.
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent event) {
        LogUtils.e("ssss", "Event: " + event.getMessage() + "source:" + event.getSource());
        if (event.getSource().equals("MyApplication") || event.getSource().equals("AppInstallReceiver") || event.getSource().equals("DownloadActivity")) {
            for (int i = 0; i < searchResultAdapter.getData().size(); i++) {
                DownBtnUtil.checkAppInfo(searchResultAdapter.getData().get(i));
            }
            searchResultAdapter.notifyDataSetChanged();
        }

    }

    @OnClick({R.id.ivBack, R.id.etSearch, R.id.ivClear, R.id.rlSearch, R.id.ivSearch, R.id.tvClearHistory})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                finish();
                break;
            // Tapping the field or its box switches to editing: green stroke, visible cursor and
            // keyboard.
            case R.id.etSearch:
            case R.id.rlSearch:
                rlSearch.setBackgroundResource(R.drawable.shape_corner4_stroke_00bc5e);
                etSearch.setCursorVisible(true);
                Util.showKeyboard(etSearch);
                break;
            case R.id.ivClear:
                // Emptying the text fires onTextChanged, which resets paging, key and the result
                // list.
                etSearch.setText("");
                rlSearch.setBackgroundResource(R.drawable.shape_corner4_stroke_00bc5e);
                etSearch.setCursorVisible(true);
                Util.showKeyboard(etSearch);
                tvNothing.setVisibility(View.GONE);
                break;
            case R.id.ivSearch:
                // Same guard and steps as the editor search action.
                if (!TextUtils.isEmpty(etSearch.getText()) && !key.equals(etSearch.getText().toString())) {
                    isLoadMore = false;
                    page = 1;
                    saveHistory();
                    key = etSearch.getText().toString();
                    searchResultAdapter.getData().clear();
                    searchResultAdapter.notifyDataSetChanged();

                    showProgress();
                    mPresenter.getResult(etSearch.getText().toString(), page + "");

                    llTip.setVisibility(View.GONE);
                    llSearchResult.setVisibility(View.VISIBLE);
                    rlSearch.setBackgroundResource(R.drawable.shape_corner4_f0f0f0);
                    etSearch.setCursorVisible(false);
                    Util.hideKeyboard(this);
                }
                break;
            case R.id.tvClearHistory:
                // Clears the views, the in-memory list and the stored history, which is saved as
                // null.
                llHistory.removeAllViews();
                rlHistory.setVisibility(View.GONE);
                searchHistory.clear();
                SPUtil.saveSearchHistory(SearchActivity.this, null);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps searchHistory and the children of llHistory in the same order, newest at index 0. With
     * history ["a","b"], searching "b" moves it to the front and rebuilds all views, giving
     * ["b","a"]; a new word is inserted at index 0 in both.
     */
    private void saveHistory() {
        String keyWord = etSearch.getText().toString();
        // keeps at most 20 entries, newest first
        if (searchHistory == null) {
            searchHistory = new ArrayList<>();
        } else if (searchHistory.size() >= 20) {
            searchHistory.remove(19);
            llHistory.removeViewAt(19);
        }
        if (searchHistory.contains(keyWord)) {
            searchHistory.remove(keyWord);
            searchHistory.add(0, keyWord);
            generateHistory(searchHistory);
        } else {
            searchHistory.add(0, keyWord);
            llHistory.addView(createHistoryView(keyWord), 0);
        }

        rlHistory.setVisibility(View.VISIBLE);

        SPUtil.saveSearchHistory(getApplicationContext(), searchHistory);
    }

    /**
     * Builds one single-line history entry that ends in an ellipsis when too long; the text size
     * is taken in pixels from the sp_12 dimension.
     */
    private View createHistoryView(String info) {

        TextView textView = new TextView(SearchActivity.this);

        textView.setLayoutParams(historyParams);

        textView.setText(info);
        textView.setTextColor(getResources().getColorStateList(R.color.text_info));
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_12));
        textView.setOnClickListener(historyClickListener);

        return textView;
    }

    /**
     * Creates a new dialog on every call and replaces the stored reference.
     */
    private void showProgress() {
        progressDialog = Util.getProgressDialog("搜索中...");
        progressDialog.show(getSupportFragmentManager());
    }
}
