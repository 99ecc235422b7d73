/*
 * Lets one child, picked by id, slide vertically as a drawer under the finger, and moves with it
 * the siblings that are positioned against it. Measuring reads each child's computed bounds from
 * RelativeLayout.LayoutParams through reflection and grows the layout so the drawer can travel its
 * full height. Layout records the drawer rect and the related views. dispatchTouchEvent turns
 * vertical drags into mOffsetY and turns releases into an OverScroller fling or snap, and
 * checkOverBound clamps the result into mBoundYMinMax. dispatchDraw applies the offset as
 * translationY, and setting mOffsetY to null makes the next measure recompute the bounds.
 */
package com.lanveno.market.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lanveno.market.activity.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;

public class RelativeLayoutDrawer extends RelativeLayout {
    private static final String Tag = RelativeLayoutDrawer.class.getSimpleName();

    /**
     * Drags only start in STATE_UNLOCK. STATE_LOCK_GONE makes checkOverBound pin the offset to the
     * lower bound. STATE_LOCK_VISIBLE pins it to the upper bound while it is at or above the lower
     * one.
     */
    private static final int STATE_UNLOCK = 0;
    private static final int STATE_LOCK_VISIBLE = STATE_UNLOCK + 1;
    private static final int STATE_LOCK_GONE = STATE_LOCK_VISIBLE + 1;

    private static final int DEFAULT_DURATION = 300;
    private OverScroller mScroller;
    /**
     * Per-gesture decision. null means not decided yet, true means this gesture drags the drawer,
     * and false means drags are off for this gesture.
     */
    private Boolean mScrollOneTouch;
    private boolean mSwitchedOff;
    /**
     * Current drawer top in layout coordinates. null means the bounds must be recomputed on the
     * next measure.
     */
    private Integer mOffsetY;
    /**
     * Allowed range of mOffsetY as {min, max}, filled by checkDrawer.
     */
    private int[] mBoundYMinMax = new int[]{0, 0};
    private int mBoundYOffset = 0;
    private boolean mAnchorParentBound;
    private boolean mAutoSnap;

    private float mTouchSlot;
    private float mMinVelocity, mMaxVelocity;

    private int mDrawerId;
    private int mInitOffsetY;
    private int mStartOffsetY;
    private RelativeLayout.LayoutParams mDrawerLP;
    private View mDrawerView;
    private HashMap<View, Rect> mRelatedViews;
    private Rect mTmpRect = new Rect();
    /**
     * Result of the last clamp: 0 inside the range, 1 pinned at max, -1 pinned at min.
     * onInterceptTouchEvent only steals events when it is 0.
     */
    private int mOverBound = 1;
    private int mActivedPointId;
    private float mDownX, mDownY;
    private Rect mDrawRect = new Rect();
    private View mTouchTarget;
    private boolean mTargeTouch;
    /**
     * 0 when the drawer is anchored to the parent bound, otherwise the drawer's initial top.
     */
    private int mBoundY;
    private int mLockState;
    private VelocityTracker mTracker;



    /**
     * Caches the platform touch slop and the fling velocity limits, all scaled to this display,
     * for the touch logic.
     */
    public RelativeLayoutDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);

        mRelatedViews = new HashMap<View, Rect>();

        int touchSlop, minimumVelocity, maximumVelocity;
        ViewConfiguration vc;
        vc = ViewConfiguration.get(context);
        minimumVelocity = vc.getScaledMinimumFlingVelocity();
        maximumVelocity = vc.getScaledMaximumFlingVelocity();
        touchSlop = vc.getScaledTouchSlop();

        mTouchSlot = touchSlop;
        mMinVelocity = minimumVelocity;
        mMaxVelocity = maximumVelocity;

        mScroller = new OverScroller(context);
    }

    /**
     * Clears the cached view and offset so the next measure looks the view up again and recomputes
     * the bounds. A layout pass is only requested when the id actually changes.
     */
    public void setDrawerViewId(int value) {
        mDrawerView = null;
        mOffsetY = null;
        int oid = mDrawerId;
        mDrawerId = value;

        if (oid != mDrawerId) requestLayout();
    }

    /**
     * Posting defers the reset until after the current pass, so the recomputation sees the
     * drawer's new height.
     */
    public void onDrawerViewSizeChanged() {
        post(new Runnable() {
            @Override
            public void run() {
                mOffsetY = null;
                requestLayout();
            }
        });
    }

    public void enableAutoSnap(boolean value) {
        mAutoSnap = value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once an offset exists, the layout is remeasured at its previous size, so moving the
        // drawer never changes this layout's size.
        if (mOffsetY != null) {
            int ws, hs;
            ws = MeasureSpec.makeMeasureSpec(getMeasuredWidth(),
                    MeasureSpec.EXACTLY);
            hs = MeasureSpec.makeMeasureSpec(getMeasuredHeight(),
                    MeasureSpec.EXACTLY);
            super.onMeasure(ws, hs);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            checkDrawer();

            if (mDrawerView != null) {
                View tv = null;
                int bm = 0;

                int r, b, cc;
                cc = getChildCount();
                RelativeLayout.LayoutParams tc;
                View child;
                // Finds the child whose computed bottom is largest; that child is stretched below.
                for (int i = 0; i < cc; i++) {
                    child = getChildAt(i);
                    tc = (RelativeLayout.LayoutParams) child.getLayoutParams();
                    getLayoutParamsRect(tc, mTmpRect);
                    b = mTmpRect.bottom;
                    if (b > bm) {
                        bm = b;
                        tv = child;
                    }
                }

                if (tv != null) {
                    // extend the bottom-most child so the drawer can slide out completely
                    int dh, nh, ws, hs;
                    // Distance the drawer needs to slide out. For example, with top 100, height 60
                    // and bound offset 0, dh is 160, so a measured height of 800 becomes 960.
                    dh = mDrawerView.getTop() + mDrawerView.getHeight()
                            - mBoundYOffset;
                    nh = getMeasuredHeight() + dh;

                    tc = (RelativeLayout.LayoutParams) tv.getLayoutParams();
                    getLayoutParamsRect(tc, mTmpRect);
                    // The new bottom is written back into the layout params so RelativeLayout
                    // places the child with the extended bounds.
                    mTmpRect.bottom += dh;

                    setLayoutParamsRect(tc, mTmpRect.left, mTmpRect.top,
                            mTmpRect.right, mTmpRect.bottom);

                    tv.setLayoutParams(tc);

                    r = mTmpRect.right - mTmpRect.left;
                    b = mTmpRect.bottom - mTmpRect.top;

                    ws = MeasureSpec.makeMeasureSpec(r, MeasureSpec.AT_MOST);
                    hs = MeasureSpec.makeMeasureSpec(b, MeasureSpec.AT_MOST);
                    measureChild(tv, ws, hs);

                    setMeasuredDimension(getMeasuredWidth(), nh);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // After the normal layout, rebuilds the set of views that move with the drawer, along with
        // their bounds.
        super.onLayout(changed, l, t, r, b);

        if (mDrawerId <= 0) return;

        mRelatedViews.clear();

        int cc = getChildCount();
        RelativeLayout.LayoutParams tc;
        View tv;
        for (int i = 0; i < cc; i++) {
            tv = getChildAt(i);
            tc = (RelativeLayout.LayoutParams) tv.getLayoutParams();
            if (tv == mDrawerView) {
                // Saved so dispatchDraw can leave alone related views whose top lies below the
                // drawer's bottom.
                getLayoutParamsRect(tc, mDrawRect);
            } else {
                int[] rules = tc.getRules();
                if (!loopRelated(rules)) continue;
                Rect rect = new Rect();
                getLayoutParamsRect(tc, rect);
                mRelatedViews.put(tv, rect);
            }
        }

    }

    public void switchOn(boolean value) {
        // Switching on only takes effect when a drawer id is set. false blocks every gesture,
        // while null lets each new gesture decide; the ACTION_UP reset restores the same value.
        value = value && mDrawerId > 0;
        mSwitchedOff = !value;
        mScrollOneTouch = value ? null : false;
    }

    public void anchorParentBound(boolean value) {
        mAnchorParentBound = value;
    }

    public void setBoundYOffset(int value) {
        mBoundYOffset = value;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Children keep the events unless a drawer drag is underway or a fling is running, and
        // only while the offset is strictly inside its range.
        return ((mScrollOneTouch != null && mScrollOneTouch) || !mScroller.isFinished())
                && mOverBound == 0;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Every event is tracked and then still passed to super, so children see the whole gesture
        // as well.
        if (mTracker == null) mTracker = VelocityTracker.obtain();

        mTracker.addMovement(ev);


        // Measured from the down point. On ACTION_DOWN these values refer to the previous gesture,
        // but that branch does not use them.
        float deltaY = ev.getY() - mDownY;
        float deltaX = ev.getX() - mDownX;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running fling so the finger takes over from the current offset.
                mScroller.forceFinished(true);
                mDownX = ev.getX();
                mDownY = ev.getY();

                // Drags set an absolute offset: the offset at the down event plus the finger's
                // travel.
                if (mOffsetY != null) mStartOffsetY = mOffsetY;

                mActivedPointId = ev.getPointerId(0);

                mTouchTarget = getTouchTarget(this, ev);

                break;
            case MotionEvent.ACTION_MOVE:
                if (deltaY != 0) {

                    // With the drawer pinned at its lower bound, a touched inner view that can
                    // still scroll in the direction of deltaY keeps the rest of the gesture, and
                    // the drawer no longer moves.
                    if (mTouchTarget != null
                            && mOverBound < 0
                            && mTouchTarget.canScrollVertically((int) Math
                            .signum(deltaY))) {

                        mTargeTouch = true;
                        break;
                    }

                    if (!mTargeTouch) {
                        // Decided once per gesture, after the slop is passed. The drawer takes the
                        // gesture only when vertical travel exceeds horizontal travel and a drawer
                        // id is set.
                        if (mScrollOneTouch == null && mLockState == STATE_UNLOCK
                                && Math.abs(deltaY) > mTouchSlot)
                            mScrollOneTouch = Math.abs(deltaY) > Math.abs(deltaX) && mDrawerId > 0;

                        if (mScrollOneTouch != null && mScrollOneTouch
                                && Math.abs(deltaY) > mTouchSlot) offsetDrawer(deltaY);
                    }

                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrollOneTouch != null && mScrollOneTouch && !mTargeTouch) {
                    //fling begin
                    mTracker.computeCurrentVelocity(1000, mMaxVelocity);
                    float y;
                    y = mTracker.getYVelocity(mActivedPointId);

                    if (Math.abs(y) > mMinVelocity && !mAutoSnap) {
                        // No fling starts when the drawer already sits at the bound it is being
                        // thrown toward: moving down at max or moving up at min.
                        boolean r = (mOffsetY == mBoundYMinMax[1] && y > 0)
                                || (mOffsetY == mBoundYMinMax[0] && y < 0);
                        if (!r) {
                            // The fling is bounded by the offset range; computeScroll then
                            // advances it frame by frame.
                            mScroller.fling(0, mOffsetY, 0, (int) y, 0, 0,
                                    mBoundYMinMax[0], mBoundYMinMax[1]);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                postInvalidateOnAnimation();
                            } else {
                                postInvalidate();
                            }
                        }
                    } else {
                        //check can snap to middle
                        if (mAutoSnap && deltaY != 0 && mOffsetY != mBoundYMinMax[0] && mOffsetY != mBoundYMinMax[1]) {
                            int to = 0;

                            // For example, bounds -60 and 100 give a middle of 20.
                            int middle = (mBoundYMinMax[1] + mBoundYMinMax[0]) / 2;

                            // A fast release goes to the bound in the velocity's direction. A slow
                            // release goes to the nearer half: at offset 30 with middle 20, both
                            // deltaY branches pick max, so to is 100 - 30 = 70.
                            if (Math.abs(y) > mMinVelocity) {
                                if (y > 0) {
                                    to = mBoundYMinMax[1] - mOffsetY;
                                } else {
                                    to = mBoundYMinMax[0] - mOffsetY;
                                }
                            } else {
                                if (deltaY >= 0) {
                                    if (mOffsetY >= middle) {
                                        to = mBoundYMinMax[1] - mOffsetY;
                                    } else {
                                        to = mBoundYMinMax[0] - mOffsetY;
                                    }
                                } else if (deltaY < 0) {
                                    if (mOffsetY < middle) {
                                        to = mBoundYMinMax[0] - mOffsetY;
                                    } else {
                                        to = mBoundYMinMax[1] - mOffsetY;
                                    }
                                }
                            }

                            // A unit of 1 gives pixels per millisecond, so to divided by the speed
                            // is a time in milliseconds. Otherwise the duration is 300 ms.
                            mTracker.computeCurrentVelocity(1, mMaxVelocity);
                            y = mTracker.getYVelocity(mActivedPointId);

                            int duration = DEFAULT_DURATION;
                            if (Math.abs(y) > mMinVelocity)
                                duration = (int) (to / Math.abs(y));

                            mScroller.startScroll(0, mOffsetY, 0, to, duration);

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                postInvalidateOnAnimation();
                            } else {
                                postInvalidate();
                            }
                        }

                    }
                }

                // Resets the per-gesture state. The next gesture decides afresh unless the drawer
                // is switched off.
                mTracker.clear();
                mTouchTarget = null;
                mScrollOneTouch = mSwitchedOff ? false : null;
                mTargeTouch = false;
                break;

        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hit-tests children from last to first using screen coordinates, descending into groups that
     * contain the point. A hit AdapterView or ScrollView ends the search, and a group with no hit
     * child is itself kept as the target.
     */
    private View getTouchTarget(ViewGroup group, MotionEvent ev) {
        int l, t, r, b;
        int[] locate = new int[2];
        int cc = group.getChildCount();
        View view;

        View touchTarget = null;
        for (int i = cc - 1; i >= 0; i--) {
            view = group.getChildAt(i);

            // Screen positions are compared with the raw event coordinates, so nesting needs no
            // offset arithmetic.
            view.getLocationOnScreen(locate);

            l = locate[0];
            t = locate[1];
            r = l + view.getWidth();
            b = t + view.getHeight();

            mTmpRect.set(l, t, r, b);

            if (mTmpRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                touchTarget = view;
                if (view instanceof AdapterView
                        || view instanceof ScrollView) {
                    break;
                }

                if (view instanceof ViewGroup) {
                    view = getTouchTarget((ViewGroup) view, ev);
                    if (view != null) {
                        touchTarget = view;
                        break;
                    }
                }

            }
        }
        return touchTarget;
    }

    @Override
    public void computeScroll() {
        // Copies the scroller position into the offset, clamps it, and keeps requesting frames
        // until the scroller reports it is done. dispatchDraw applies each value.
        if (mScroller.computeScrollOffset()) {
            mOffsetY = mScroller.getCurrY();
            checkOverBound();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                postInvalidate();
            }
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        boolean intercept = false;

        if (mScroller != null) {
            if (direction > 0) {
                // Scrolling in the positive direction is reported only when no gesture decision is
                // pending, the offset sits at max and no fling is running. The negative branch
                // mirrors this at min, and direction 0 falls back to super.
                intercept = mScrollOneTouch != null
                        || mOffsetY != mBoundYMinMax[1]
                        || !mScroller.isFinished();
                return !intercept;
            } else if (direction < 0) {
                intercept = mScrollOneTouch != null
                        || mOffsetY != mBoundYMinMax[0]
                        || !mScroller.isFinished();
                return !intercept;
            }
        }

        intercept = super.canScrollVertically(direction);
        return intercept;
    }

    // a view is related when it is positioned against the drawer, directly or through other views
    private boolean loopRelated(int[] rules) {
        boolean result = false;

        if (rules[ABOVE] != mDrawerId
                && rules[BELOW] != mDrawerId
                && rules[ALIGN_BOTTOM] != mDrawerId
                && rules[ALIGN_TOP] != mDrawerId) {
            View view;
            RelativeLayout.LayoutParams tp;

            view = findViewById(rules[ABOVE]);
            if (view != null) {
                tp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                result = result || loopRelated(tp.getRules());
            }

            view = findViewById(rules[BELOW]);
            if (view != null) {
                tp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                result = result || loopRelated(tp.getRules());
            }

            view = findViewById(rules[ALIGN_BOTTOM]);
            if (view != null) {
                tp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                result = result || loopRelated(tp.getRules());
            }

            view = findViewById(rules[ALIGN_TOP]);
            if (view != null) {
                tp = (RelativeLayout.LayoutParams) view.getLayoutParams();
                result = result || loopRelated(tp.getRules());
            }
        } else {
            result = true;
        }

        return result;
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    public void removeView(View view) {
        super.removeView(view);
        // Keeps the related map in step with the children so removed views are no longer
        // translated.
        mRelatedViews.remove(view);
    }

    @Override
    public void removeViewAt(int index) {
        // The child is looked up before removal, because the index no longer refers to it
        // afterwards.
        mRelatedViews.remove(getChildAt(index));
        super.removeViewAt(index);
    }

    @Override
    public void removeAllViews() {
        // Clearing the map here keeps it from translating views that are no longer children.
        super.removeAllViews();
        mRelatedViews.clear();
    }

    // ---------------------------------------------------------------------------------------------

    public static void getLayoutParamsRect(
            RelativeLayout.LayoutParams childParams,
            Rect outRect) {

        // Read the hidden layout bounds fields mLeft, mTop, mRight and mBottom
        int bottom;
        // If any field lookup or read throws, outRect keeps its earlier contents and a message is
        // printed.
        int left;
        int right;
        int top;
        try {
            Field tf;

            tf = RelativeLayout.LayoutParams.class.getDeclaredField("mLeft");
            tf.setAccessible(true);
            left = tf.getInt(childParams);

            tf = RelativeLayout.LayoutParams.class.getDeclaredField("mTop");
            tf.setAccessible(true);
            top = tf.getInt(childParams);

            tf = RelativeLayout.LayoutParams.class.getDeclaredField("mRight");
            tf.setAccessible(true);
            right = tf.getInt(childParams);

            tf = RelativeLayout.LayoutParams.class.getDeclaredField("mBottom");
            tf.setAccessible(true);
            bottom = tf.getInt(childParams);
            outRect.set(left, top, right, bottom);
        } catch (NoSuchFieldException e) {
            System.out.append("RelativeLayoutDrawerOptimize:" + e.toString());
        } catch (IllegalAccessException e) {
            System.out.append("RelativeLayoutDrawerOptimize:" + e.toString());
        }
    }

    public static boolean setLayoutParamsRect(
            RelativeLayout.LayoutParams childParams,
            int left, int top, int right,
            int bottom) {

        // Write the hidden layout bounds fields mLeft, mTop, mRight and mBottom
        Field tf;
        // Returns true only when all four fields are written. It returns false when any lookup or
        // write throws.
        boolean result = false;

        try {

            tf = RelativeLayout.LayoutParams.class.getDeclaredField("mLeft");
            tf.setAccessible(true);
            tf.setInt(childParams, left);

            tf = RelativeLayout.LayoutParams.class.getDeclaredField("mTop");
            tf.setAccessible(true);
            tf.setInt(childParams, top);

            tf = RelativeLayout.LayoutParams.class.getDeclaredField("mRight");
            tf.setAccessible(true);
            tf.setInt(childParams, right);

            tf = RelativeLayout.LayoutParams.class.getDeclaredField("mBottom");
            tf.setAccessible(true);
            tf.setInt(childParams, bottom);

            result = true;

        } catch (NoSuchFieldException e) {
            System.out.append("RelativeLayoutDrawerOptimize:" + e.toString());
        } catch (IllegalAccessException e) {
            System.out.append("RelativeLayoutDrawerOptimize:" + e.toString());
        } catch (IllegalArgumentException e) {
            System.out.append("RelativeLayoutDrawerOptimize:" + e.toString());
        }

        return result;
    }

    // ---------------------------------------------------------------------------------------------
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (mDrawerView != null && mOffsetY != null) {
            Rect rect;

            // Translation relative to the drawer's laid-out top. For example, an initial top of
            // 100 and an offset of 40 shift the drawer and its related views by -60.
            int offsetY = mOffsetY - mInitOffsetY;
            Iterator<View> iterator = mRelatedViews.keySet().iterator();
            View view;

            mDrawerView.setTranslationY(offsetY);

            while (iterator.hasNext()) {
                view = iterator.next();

                // Hidden views and views whose saved top is below the drawer's bottom keep their
                // translation untouched.
                if (view.getVisibility() == View.GONE) continue;

                rect = mRelatedViews.get(view);
                if (rect.top > mDrawRect.bottom) continue;

                view.setTranslationY(offsetY);
            }
        }

        super.dispatchDraw(canvas);
    }

    private void checkDrawer() {
        // Resolves the drawer view lazily from the id, then reads its computed top as the resting
        // position.
        if (mDrawerView == null && mDrawerId > 0)
            mDrawerView = findViewById(mDrawerId);

        if (mDrawerView != null) {
            mDrawerLP = (RelativeLayout.LayoutParams) mDrawerView
                    .getLayoutParams();
            getLayoutParamsRect(mDrawerLP, mTmpRect);

            mInitOffsetY = mTmpRect.top;

            if (mAnchorParentBound)
                mBoundY = 0;
            else
                mBoundY = mInitOffsetY;

            if (mOffsetY == null) {
                // Bounds are only set once the layout has a size. Until then mOffsetY stays null,
                // and the next measure repeats this step.
                if (getWidth() > 0 && getHeight() > 0) {
                    mOffsetY = mInitOffsetY;
                    mStartOffsetY = mInitOffsetY;
                    // For example, a bound of 0, a bound offset of 0 and a drawer height of 60
                    // give a min of -60; max is always the initial top.
                    mBoundYMinMax[0] = mBoundY + mBoundYOffset
                            - Math.max(0, mDrawerView.getHeight());
                    mBoundYMinMax[1] = mInitOffsetY;
                }
            }
        }
    }

    private void checkOverBound() {
        mOverBound = 0;
        // For example, with bounds -60 to 100 and the state unlocked, 120 becomes 100 with
        // mOverBound 1, -80 becomes -60 with mOverBound -1, and 30 is kept with mOverBound 0.
        if (mLockState != STATE_LOCK_GONE && mOffsetY >= mBoundYMinMax[0]) {
            if (mLockState == STATE_LOCK_VISIBLE || mOffsetY > mBoundYMinMax[1]) {
                mOffsetY = mBoundYMinMax[1];
                mOverBound = 1;
            }
        } else {
            mOffsetY = mBoundYMinMax[0];
            mOverBound = -1;
        }
        onCheckOverBound(mOffsetY, mBoundYMinMax[0], mBoundYMinMax[1]);

    }

    /**
     * Hook for subclasses. It is called after every clamp with the clamped offset and both bounds.
     */
    protected void onCheckOverBound(int offsetY, int minOffsetY, int maxOffsetY) {

    }

    /**
     * Places the drawer at the offset captured at the last touch down plus delta, then clamps and
     * redraws. It does nothing while the drawer view is unresolved.
     */
    private void offsetDrawer(float delta) {
        if (mDrawerView != null) {
            mOffsetY = (mStartOffsetY + (int) delta);
            checkOverBound();
            invalidate();
        }
    }

    /**
     * The move is a fraction of the drawer height, measured from the same start offset as drags.
     * For example, 0.5 with a height of 60 moves 30 pixels.
     */
    public void offsetDrawerByPercent(float percent) {
        int delta = (int) (mDrawerView.getHeight() * percent);
        offsetDrawer(delta);
    }

    public void lock(Boolean gone) {
        // A null argument locks the drawer visible without moving it. true slides it up by its
        // height, or by the toolbar height when its height is 0, and false slides it down. The
        // clamp then pins it to the matching bound.
        mLockState = gone != null && gone ? STATE_LOCK_GONE : STATE_LOCK_VISIBLE;
        if (gone != null && mDrawerView != null) {
            int dh, diff;
            if (gone) {
                dh = mDrawerView.getHeight();
                diff = dh > 0 ? dh : getResources().getDimensionPixelSize(
                        R.dimen.tool_bar_height);
                diff = -diff;
            } else {
                diff = mDrawerView.getHeight();
            }

            offsetDrawer(diff);
        }
    }

    public void unlock(Boolean gone) {
        // Unlocks dragging, then optionally slides the drawer up (true) or down (false) by its
        // height, clamped under the unlocked rules.
        mLockState = STATE_UNLOCK;
        if (gone != null && mDrawerView != null) {
            int diff;
            if (gone) {
                diff = -mDrawerView.getHeight();
            } else {
                diff = mDrawerView.getHeight();
            }

            offsetDrawer(diff);
        }
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {

    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int offsetY, int minOffsetY, int maxOffsetY);
    }
}
