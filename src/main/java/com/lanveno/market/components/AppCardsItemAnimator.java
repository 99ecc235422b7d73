/*
 * Replaces DefaultItemAnimator's removal with a diagonal move by the card's full width and height,
 * combined with a shrink and a fade. Afterwards it restores the view so the holder can be reused.
 * The other animations stay DefaultItemAnimator's, and the four finish hooks pass each holder on
 * to the listener when one is set. New settings apply from the next removal.
 */
package com.lanveno.market.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lanveno.market.interfaces.IItemAnimatorListener;

/**
 * Item animator of the card stack: a removed card shrinks and flies out through a corner of the
 * list; every finished animation is reported to the listener.
 */
public class AppCardsItemAnimator extends DefaultItemAnimator {

    public enum RemoveAnimType {
        BottomRightCornerOut, LeftTopCornerOut
    }

    private IItemAnimatorListener mListener;
    private RemoveAnimType mRemoveAnimType = RemoveAnimType.LeftTopCornerOut;
    private int mShrunkWidth;
    private int mShrunkHeight;

    public void setAnimListener(IItemAnimatorListener listener) {
        mListener = listener;
    }

    /**
     * How much narrower and lower a card gets while it flies out, in pixels.
     */
    public void setItemShrunkSize(int width, int height) {
        mShrunkWidth = width;
        mShrunkHeight = height;
    }

    public void switchRemoveAnimType(RemoveAnimType type) {
        mRemoveAnimType = type;
    }

    @Override
    public boolean animateRemove(final RecyclerView.ViewHolder holder) {
        final View view = holder.itemView;
        // BottomRightCornerOut moves by plus width and plus height; the default LeftTopCornerOut
        // moves by the negatives.
        int sign = mRemoveAnimType == RemoveAnimType.BottomRightCornerOut ? 1 : -1;
        // This scale leaves the card mShrunkWidth pixels narrower: a width of 400 and a shrink of
        // 100 give 0.75. A view that is not yet measured keeps scale 1, which avoids dividing by
        // zero.
        float scaleX = view.getWidth() > 0 ? (float) (view.getWidth() - mShrunkWidth) / view.getWidth() : 1f;
        float scaleY = view.getHeight() > 0 ? (float) (view.getHeight() - mShrunkHeight) / view.getHeight() : 1f;
        // Start is dispatched before the animation and finish after it, so RecyclerView can track
        // the running removal.
        dispatchRemoveStarting(holder);
        view.animate().translationX(sign * view.getWidth()).translationY(sign * view.getHeight())
                .scaleX(scaleX).scaleY(scaleY).alpha(0f).setDuration(getRemoveDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clears the listener so a later animation on this view does not rerun
                        // this cleanup. It then resets every animated property, because the view
                        // is reused for other items.
                        view.animate().setListener(null);
                        view.setTranslationX(0f);
                        view.setTranslationY(0f);
                        view.setScaleX(1f);
                        view.setScaleY(1f);
                        view.setAlpha(1f);
                        dispatchRemoveFinished(holder);
                    }
                }).start();
        // Returns false because the animation has already started here, so nothing is left for
        // runPendingAnimations.
        return false;
    }

    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        if (mListener != null) {
            mListener.onAddFinished(item);
        }
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        if (mListener != null) {
            mListener.onRemoveFinished(item);
        }
    }

    @Override
    public void onMoveFinished(RecyclerView.ViewHolder item) {
        if (mListener != null) {
            mListener.onMoveFinished(item);
        }
    }

    /**
     * oldItem is dropped, so the listener cannot tell the old holder of a change from the new one.
     */
    @Override
    public void onChangeFinished(RecyclerView.ViewHolder item, boolean oldItem) {
        if (mListener != null) {
            mListener.onChangeFinished(item);
        }
    }
}
