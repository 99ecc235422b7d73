/*
 * A DialogFragment that inflates the layout id passed to newInstance and hands it, wrapped in a
 * DialogViewHolder, to the ViewConvertListener, so the caller fills in texts and click handlers.
 * Settings are chained before show, which adds the fragment under a timestamp tag. onStart applies
 * the cancel flag, dim amount, centering and wrap-content size each time the dialog starts. The
 * layout id survives re-creation through the arguments and the dim and cancel flags through the
 * saved state, but the listener is kept only in a field.
 */
package com.lanveno.market.activity.utils.view;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lanveno.market.activity.R;

import java.io.Serializable;

/**
 * Dialog built from a layout; the caller fills the views in ViewConvertListener.convertView.
 */
public class CustomDialog extends DialogFragment {

    /**
     * Keys into the arguments bundle and the saved-state bundle.
     */
    private static final String LAYOUT_ID = "layout_id";
    private static final String DIM_AMOUNT = "dim_amount";
    private static final String OUT_CANCEL = "out_cancel";

    @LayoutRes
    private int layoutId;
    /**
     * Defaults: the background is dimmed by half and the dialog is cancelable.
     */
    private float dimAmount = 0.5f;
    private boolean outCancel = true;
    private ViewConvertListener convertListener;

    public static CustomDialog newInstance(@LayoutRes int layoutId) {
        CustomDialog dialog = new CustomDialog();
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        dialog.setArguments(bundle);
        return dialog;
    }

    public CustomDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public CustomDialog setDimAmout(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public CustomDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }

    public CustomDialog show(FragmentManager manager) {
        FragmentTransaction ft = manager.beginTransaction();
        // The tag is the current time in milliseconds, and commitAllowingStateLoss does not throw
        // when called after the activity has saved its state.
        ft.add(this, String.valueOf(System.currentTimeMillis()));
        ft.commitAllowingStateLoss();
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the no-title style and the CustomDialog theme apply before the dialog
        // is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
        // Needs the arguments set by newInstance; a CustomDialog built with the plain constructor
        // has none.
        layoutId = getArguments().getInt(LAYOUT_ID);
        if (savedInstanceState != null) {
            dimAmount = savedInstanceState.getFloat(DIM_AMOUNT);
            outCancel = savedInstanceState.getBoolean(OUT_CANCEL);
            // The listener is not kept across a re-creation, so the restored dialog is closed.
            if (convertListener == null) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against the container without attaching, because the dialog adds the view
        // itself.
        View view = inflater.inflate(layoutId, container, false);
        // Without a listener, the layout is shown as inflated.
        if (convertListener != null) {
            convertListener.convertView(new DialogViewHolder(view), this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so setOutCancel also controls back and outside-touch cancelling
        // after a restart.
        setCancelable(outCancel);
        // getDialog can be null when the fragment is not shown as a dialog; the window settings
        // are then skipped.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = dimAmount;
            params.gravity = Gravity.CENTER;
            params.width = WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat(DIM_AMOUNT, dimAmount);
        outState.putBoolean(OUT_CANCEL, outCancel);
    }

    /**
     * Extends Serializable, but this class keeps the listener only in a field and never saves it.
     */
    public interface ViewConvertListener extends Serializable {
        void convertView(DialogViewHolder holder, CustomDialog dialog);
    }

    /**
     * Finds and caches the views of the dialog's layout.
     */
    public static class DialogViewHolder {
        /**
         * Views cached by id; an id that is not found is stored as null and searched again on the
         * next call.
         */
        private SparseArray<View> views = new SparseArray<>();
        private View convertView;

        public DialogViewHolder(View convertView) {
            this.convertView = convertView;
        }

        /**
         * The cast is unchecked, so asking for the wrong type fails where the result is used, not
         * here.
         */
        @SuppressWarnings("unchecked")
        public <T extends View> T getView(int id) {
            View view = views.get(id);
            if (view == null) {
                view = convertView.findViewById(id);
                views.put(id, view);
            }
            return (T) view;
        }

        public void setText(int id, CharSequence text) {
            // The id must belong to a TextView or a subclass of it.
            TextView textView = getView(id);
            textView.setText(text);
        }

        public void setOnClickListener(int id, View.OnClickListener listener) {
            getView(id).setOnClickListener(listener);
        }
    }
}
