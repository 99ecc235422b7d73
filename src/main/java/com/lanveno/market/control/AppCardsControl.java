/*
 * Runs a swipeable stack of recommended-app cards in a RecyclerView. It loads the list in the
 * background, falling back to a disk cache, and feeds it to the adapter. When the user flings the
 * top card, the card is removed and reported as collected or dismissed. attachTo wires the view,
 * adapter, animator and gestures and must run before loads or flings can reach a view;
 * onDestoryView drops the view references and destroy unregisters the network listener. mRemoves,
 * mHasLoad and mLoading are shared by the load and report paths, and every change to the top card
 * re-applies its blurred background to mBlueBg.
 */
package com.lanveno.market.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.lanveno.market.activity.AbstractActivity;
import com.lanveno.market.activity.AppInfoActivity;
import com.lanveno.market.activity.R;
import com.lanveno.market.adapter.AppCardsAdapter;
import com.lanveno.market.adapter.BaseRecyclerViewAdapter;
import com.lanveno.market.cache.ObjectCache;
import com.lanveno.market.components.AppCardsHolder;
import com.lanveno.market.components.AppCardsItemAnimator;
import com.lanveno.market.components.AppCardsLayoutManager;
import com.lanveno.market.dao.AppFavoriteDao;
import com.lanveno.market.entity.AppEntity;
import com.lanveno.market.factory.AppFactory;
import com.lanveno.market.factory.CollectionFactory;
import com.lanveno.market.interfaces.IItemAnimatorListener;
import com.lanveno.market.receiver.NetworkStateReciver;
import com.lanveno.market.util.MarketSharePrefs;
import com.lanveno.market.util.threads.Executable;
import com.melsarel.base.utils.NetWorkUtil;
import com.melsarel.base.utils.component.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Acts as its own gesture listener, where only onFling consumes events, and as its own
 * item-animator listener, where only onRemoveFinished reacts.
 */
public class AppCardsControl extends AbstractControl 
                             implements IItemAnimatorListener, GestureDetector.OnGestureListener{
    
    private static final String Tag = AppCardsControl.class.getSimpleName();

    /**
     * Key under which ObjectCache keeps the card list. It is written after a non-empty server load
     * and after each report that ends with a null result, and read by LoadDataFromCache.
     */
    private static final String cacheFileName = "AppCards";
    
    /**
     * Once a non-empty server result arrives this becomes true, and loadDataFromServer returns
     * early from then on. onDestoryView does not reset it.
     */
    private boolean mHasLoad;
    /**
     * True while a server request is in flight. It is cleared at the end of postResult and in
     * onDestoryView.
     */
    private boolean mLoading;
    
    private RecyclerView mRecyclerView;
    private AppCardsAdapter mAdapter;
    private AppCardsItemAnimator mItemAnimator;
    private ImageView mBlueBg;
    private TipController mTipController;
    private Executable<List<AppEntity>> mExecutable;
    /**
     * Cards removed locally, either without a report or after a report that gave a null result.
     * They are filtered out of any later server list so they do not come back. The shown code only
     * ever adds to this list.
     */
    private List<AppEntity> mRemoves = new ArrayList<AppEntity>();
    private GestureDetector mGesture;
    /**
     * Time of the last attempt to remove the final card. A tip toast shows only if more than 500
     * ms have passed since that attempt, and every attempt restamps it. For example, flings at 0,
     * 300 and 700 ms give at most one toast, because each gap is under 500 ms.
     */
    private long mToastTime = System.currentTimeMillis();
    
    private BaseRecyclerViewAdapter.OnItemClickListener mItemClickListener = new BaseRecyclerViewAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(RecyclerView.ViewHolder holder, View view) {
            // Reports the click, then opens the detail screen. When hosted by an AbstractActivity,
            // it also passes the status-bar and navigator colours so the detail screen matches.
            AppEntity app = mAdapter.getItemData(holder.getAdapterPosition());
            
            ReportControl.reportClick(getContext(), app.getPackageName(), 2, 
                    2, app.toReporEntity());
            
            if(getContext() instanceof AbstractActivity){
                AbstractActivity activity = (AbstractActivity) getContext();

                AppInfoActivity.start(activity, app, 
                        activity.getResources().getColor(R.color.app_recommend_status_bar_color_translu), 
                        activity.getNavigatorBackgrounColor());
            } else {
                AppInfoActivity.start(getContext(), app);
            }
        }
    };

    private NetworkStateReciver.NetworkStateChangedListener mNetworkListener = new NetworkStateReciver.NetworkStateChangedListener() {
        
        @Override
        public void onNetworkStateChanged(boolean isConnected) {
            // Reloads only when connectivity returns and a view is attached. loadDataFromServer
            // still ignores the call if data has already loaded.
            if(isConnected && mRecyclerView != null){
                loadDataFromServer();
            }
        }
    }; 
    
    private Runnable mSetBlueBackgroundR = new Runnable() {

        @Override
        public void run() {
            setBlueBackground();
        }
    };
    
    public AppCardsControl(Context context, AppCardsAdapter adapter) {
        super(context);
        
        // Registered here and removed only in destroy, so destroy must be called to unregister
        // this listener.
        NetworkStateReciver.addChangedCallback(mNetworkListener);
        
        mAdapter = adapter;
    }

    public void attachTo(RecyclerView recyclerView, ImageView blueBg, TipController tip){
        // The detector is built with the application context.
        mGesture = new GestureDetector(getContext().getApplicationContext(), this);
        
        mRecyclerView = recyclerView;
        mBlueBg = blueBg;
        mTipController = tip;
        mAdapter.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                // Zero offsets for every item leave card placement and overlap entirely to
                // AppCardsLayoutManager.
                outRect.set(0, 0, 0, 0);
            }
        });
        
        AppCardsLayoutManager llm = new AppCardsLayoutManager(getContext());
        llm.setShrunkSize(getContext().getResources().getDimensionPixelSize(R.dimen.size_12dp));
        
        mRecyclerView.setLayoutManager(llm);
        mItemAnimator  = new AppCardsItemAnimator();
        mItemAnimator.setAnimListener(this);
        // The animator gets twice the layout manager's shrink value on both axes.
        mItemAnimator.setItemShrunkSize(llm.getShrunk() * 2, llm.getShrunk() * 2);
        
        mRecyclerView.setItemAnimator(mItemAnimator);
        // Removal runs at 300 ms, twice as long as the 150 ms move of the remaining cards.
        mRecyclerView.getItemAnimator().setRemoveDuration(300);
        mRecyclerView.getItemAnimator().setMoveDuration(150);
        
        // Waits for the first pre-draw that has children, applies the background once, then
        // removes itself. Returning true lets every frame draw, including the ones before that.
        mRecyclerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                if(mRecyclerView != null && mRecyclerView.getChildCount() > 0){
                    setBlueBackground();
                    mRecyclerView.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });
        
        mRecyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }
            
            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
            
            // Intercepts only when the detector reports the event as handled. Of the callbacks
            // here, only onFling returns true, so taps fall through to the item click listener.
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                return mGesture.onTouchEvent(e);
            }
        });
    }
    
    /**
     * Clears the view references so that posted runnables and late async results see null and skip
     * their view work.
     */
    public void onDestoryView(){
        mRecyclerView = null;
        mBlueBg = null;
        mTipController = null;
        mItemAnimator = null;
        mLoading = false;
        
        if(mExecutable != null){
            mExecutable.cancel();
        }
    }
    
    @Override
    public void destroy() {
        super.destroy();
        if(mAdapter != null){
            mAdapter.destory();
        }
        NetworkStateReciver.removeChangedCallback(mNetworkListener);
    }
    
    private boolean checkLogin(int userId){
        return true;
    }

    public void setContentExtraPadding(int left, int top, int right, int bottom){
        if(mRecyclerView != null){
            ((AppCardsLayoutManager)mRecyclerView.getLayoutManager()).setExtraContentPadding(left, top, right, bottom);
            mRecyclerView.requestLayout();
        }
    }
    
    /**
     * Works in a fixed order. With no network it shows the network tip, but only when no cards are
     * shown. Next it returns if data is already loaded or loading. Then it shows the loading tip
     * when the stack is empty and starts the background request.
     */
    public void loadDataFromServer(){
        if(!NetWorkUtil.isNetworkAvailable(getContext())){
            if(mAdapter.getItemCount() <= 0 && mTipController != null){
                mTipController.showNetworkTip();
            }
            return;
        }
        
        if(mHasLoad || mLoading){
            return;
        }
        
        if(mExecutable != null){
            mExecutable.cancel();
        }
        
        mLoading = true;
        
        if(mAdapter.getItemCount() <= 0 && mTipController != null){
            mTipController.showLoadingTip();
        }
        
        new Executable<List<AppEntity>>(getContext().getApplicationContext()) {
            
            @SuppressWarnings("unchecked")
            @Override
            public List<AppEntity> onRun(Object... params) {
                List<AppEntity> result = null;
                
                // The Executable is started with no explicit params, so params[0] is read here as
                // the application Context.
                Context context = (Context) params[0];
                
                int userId = MarketSharePrefs.getUserId(context);
                // A negative stored user id is sent as 0.
                userId = Math.max(0, userId);
                
                Map<String, Object> map = new AppFactory(context).getRecommendAppList(userId);
                // Accepts the list only when "ret" equals Integer 0. A missing "ret" or any other
                // code such as 5 leaves result null. The equals call on a constant also avoids a
                // null dereference when "ret" is absent.
                if(map != null && map.size() > 0 && Integer.valueOf(0).equals(map.get("ret"))) {
                    result = (List<AppEntity>) map.get("list");
                }
                
                return result;
            }
            
            @Override
            public void postResult(List<AppEntity> data) {
                Context context = (Context) getParams()[0];
                
                if(data != null && data.size() > 0){
                    // The list is cached before mRemoves is applied. removeAll then drops matches
                    // using AppEntity.equals.
                    ObjectCache.addListCache(context, cacheFileName, data);

                    data.removeAll(mRemoves);
                    mHasLoad = true;
                    mAdapter.setData(data);
                    
                    // The filtered list can be empty, so the exposure for the top card is guarded.
                    if(data.size() > 0){
                        AppEntity entity = data.get(0);
                        ReportControl.reportExposure(getContext(), entity.getPackageName(), 2, entity.toReporEntity());
                    }
                }
                
                // Tips are always dismissed. The retry tip appears only if the adapter is still
                // empty, so a failed request while cached cards are shown leaves no tip.
                if(mTipController != null){
                    mTipController.dismissAllTip();
                    
                    if(mAdapter.getItemCount() <= 0){
                        mTipController.showLoadDataFailTip(new View.OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                loadDataFromServer();
                            }
                        });
                    }
                }
                
                // The 500 ms delay gives the adapter time to bind the new first card before its
                // background is taken.
                if(mRecyclerView != null){
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setBlueBackground();
                        }
                    }, 500);
                }
                
                // Cleared whether or not the load succeeded, so retries and network callbacks can
                // load again. Only a non-empty result sets mHasLoad.
                mLoading = false;
            }
        }.start(null);
    }
    
    /**
     * With report true (a user fling), this checks login and network and sends the choice to the
     * server. With report false (mirroring a change made elsewhere), it only removes the card and
     * records it in mRemoves.
     */
    public void collectFavorite(boolean favorite, int position, boolean report, boolean showTip){ 
        int userId = MarketSharePrefs.getUserId(getContext());
        
        if(report && !checkLogin(userId)){
            return;
        }
        
        if(report && !NetWorkUtil.isNetworkAvailable(getContext())){
            ToastUtil.ToastLengthLong(getContext(), getContext().getString(R.string.check_network));
            return;
        }
        
        // The removal animation direction is set before the item is removed so it matches the
        // collect or discard choice.
        if (mItemAnimator != null) {
            if(favorite){
                mItemAnimator.switchRemoveAnimType(AppCardsItemAnimator.RemoveAnimType.BottomRightCornerOut);
                
                if(report && showTip && mTipController != null){
                    mTipController.showCollectFavoriteTip(300);
                }
            } else {
                mItemAnimator.switchRemoveAnimType(AppCardsItemAnimator.RemoveAnimType.LeftTopCornerOut);
            }
        }
        
        // The last card is never removed: with one or zero cards it stays, and a report is sent
        // with failRollback false because there is nothing to restore.
        if(mAdapter.getItemCount() <= 1){
            if(showTip && System.currentTimeMillis() - mToastTime > 500){
                ToastUtil.ToastLengthShort(getContext(), getContext().getString(R.string.recommend_empty_tip));
            }
            
            mToastTime = System.currentTimeMillis();
            
            AppEntity app = mAdapter.getItemData(position);
            if(app != null && report){
                List<AppEntity> items = new ArrayList<AppEntity>();
                items.add(app);
                reportFavorite(items, userId, favorite, false);
            }
        } else {
            // Removes one card at position. When reported, a server failure re-adds it through
            // reportFavorite. When unreported, it is remembered in mRemoves.
            List<AppEntity> items = mAdapter.removeRangeItem(position, 1);
            if(items != null && items.size() > 0){
                if(report){
                    reportFavorite(items, userId, favorite, true);
                } else {
                    mRemoves.addAll(items);
                }
            }
        }
        
        // Reports exposure of the card now on top. When the last card was kept, this reports the
        // same card again.
        if(mAdapter.getDatas().size() > 0){
            AppEntity entity = mAdapter.getDatas().get(0);
            ReportControl.reportExposure(getContext(), entity.getPackageName(), 2, entity.toReporEntity());
        }
    }
    
    /**
     * Syncs a favorite change made on another screen by finding the card by app id and removing it
     * silently. A negative or out-of-range index is ignored.
     */
    public void collectFavorite(AppEntity app, boolean isFavorite){
        if(app == null){
            return;
        }
        
        int index = mAdapter.findPositionByAppId(app.getAppId());
        
        if(index >= 0 && index < mAdapter.getItemCount()){
            collectFavorite(isFavorite, index, false, false);
        }
    }
    
    @SuppressWarnings("rawtypes")
    private void reportFavorite(List<AppEntity> collectList, int userId, boolean favorite, boolean failRollback){
        // onRun and postResult read these arguments by index: context, list, userId, favorite,
        // failRollback. Changing the order breaks their casts.
        new Executable<Object>(getContext().getApplicationContext(), collectList, userId, favorite, failRollback) {

            @SuppressWarnings("unchecked")
            @Override
            public Object onRun(Object... params) {
                List<AppEntity> list = (List<AppEntity>) params[1];
                // Only the first item is reported, and every caller here passes a one-item list.
                AppEntity app = list.get(0);
                
                Context context = (Context) params[0];
                int userId = (int) params[2];
                boolean favorite = (boolean) params[3];
                boolean failRollback = (boolean) params[4];
                
                Map<String, Object> map = new AppFactory(context).reportFavorite(userId, app.getAppId(), favorite ? 1 : 0);
                if(map != null && map.size() > 0){
                    // A non-empty map without a "ret" entry counts as a failure, here and in
                    // loadDataFromServer.
                    if(Integer.valueOf(0).equals(map.get("ret"))){
                        // On success, mirrors the change in the local favorites store, including
                        // the upgrade flag and user id. An unfavorite also deletes the server
                        // collection when userId is above 0, ignoring any exception it throws.
                        AppFavoriteDao dao = new AppFavoriteDao(context);
                        boolean updatable = new LocalAppsUpgradeControl().isUpdatable(context, app.getPackageName());
                        if(updatable){
                            app.setIsupdate(1);
                        }
                        app.setUserId(userId);
                        app.setIsStore(favorite);
                        
                        if(favorite){
                            dao.saveFavoriteApp(app, userId);
                        } else {
                            dao.delFavoriteApp(app, userId);
                            if(userId > 0){
                                try {
                                    new CollectionFactory().delCollection(context, userId, app.getAppId());
                                } catch (Exception e) {
                                }
                            }
                        }
                        return null;
                    }
                    
                    // Code 63 is returned as an Integer instead of the list, so that case never
                    // restores the removed card.
                    if(map.get("ret").equals(63)){
                        return 63;
                    }
                }
                
                // on failure hand the removed items back so they can be restored
                return failRollback ? list : null;
            }
            
            @SuppressWarnings("unchecked")
            @Override
            public void postResult(Object data) {
                Context context = (Context) getParams()[0];
                List<AppEntity> removes = (List<AppEntity>) getParams()[1];
                
                // ret 63: the app can no longer be collected, notify listeners
                if(data != null && data instanceof Integer && ((Integer)data).intValue() == 63){
                    Intent intent = new Intent("com.lanveno.market.action.APP_INFO_COLLECT_ERROR");
                    
                    if(removes != null && removes.size() > 0){
                        intent.putExtra("ACTION_APP_OFFLINE_EXTRA", removes.get(0).getAppId());
                    }
                    
                    context.sendBroadcast(intent);
                } else if (data != null){
                    List<AppEntity> appList = (List<AppEntity>)data;
                    mAdapter.addItemRang(appList);
                } else {
                    // Caching what is left keeps collected or dismissed cards out of a later
                    // LoadDataFromCache.
                    List<AppEntity> retainList = mAdapter.getDatas();
                    if(retainList != null){
                        ObjectCache.addListCache(context, cacheFileName, retainList);
                    }
                    
                    mRemoves.addAll(removes);
                }
            }
        }.start(null);
    }
    
    @SuppressWarnings("unchecked")
    public void LoadDataFromCache(){
        List<AppEntity> caches = (List<AppEntity>) ObjectCache.getCache(getContext(), cacheFileName);
        if(caches != null && caches.size() > 0){
            mAdapter.setData(caches);
        }
    }
    
    private List<AppEntity> testData(){
        List<AppEntity> result = new ArrayList<AppEntity>();
        
        Random random = new Random();
        
        for(int i = 0; i <50; i++){
            AppEntity item = new AppEntity();
            item.setAppName("AppName" + i);
            item.setDesc("阿斯顿发非法凤飞飞违法而纷纷 " +
                    "阿尔法微风瓦全方位  也无法为发违法未发违法而发二位安慰法违法而发而发而发" +
                    "阿尔法而发而非分隔缝我去而各位给亲爱而分为非也无法为发违法未发违法而发二位安慰法违法而发而发而发" +
                    "阿尔法而发而非分隔缝我去而各位给亲爱而分为非也无法为发违法未发违法而发二位安慰法违法而发而发而发" +
                    "阿尔法而发而非分隔缝我去而各位给亲爱而分为非end");
            item.setDownloadHit(random.nextInt(1000000));
            item.setSize( 68+ "M");
            result.add(item);
        }
        
        return result;
    }
    
    /**
     * Only the holder at adapter position 0 is used, and only if it is bound and is an
     * AppCardsHolder. Otherwise nothing changes.
     */
    private void setBlueBackground(){
        if(mRecyclerView != null){
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(0);
            if(holder != null && holder instanceof AppCardsHolder){
                ((AppCardsHolder)holder).setGaussBackground(mBlueBg);
            }
        }
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        if(mRecyclerView != null){
            mRecyclerView.removeCallbacks(mSetBlueBackgroundR);
            mRecyclerView.postDelayed(mSetBlueBackgroundR, 300);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    // fling down collects the top card, fling up discards it
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        collectFavorite(velocityY > 0, 0, true, true);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        
    }

    @Override
    public void onChangeFinished(RecyclerView.ViewHolder item) {
        
    }

    @Override
    public void onMoveFinished(RecyclerView.ViewHolder item) {
        
    }
}
