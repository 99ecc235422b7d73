package com.lanveno.market.util;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

/**
 * Dialog whose window is as wide as the screen (FULL) or as its content (WRAP_CONTENT).
 */
public class CustomDialog extends Dialog {

    public enum WidthType {
        FULL, WRAP_CONTENT
    }

    private WidthType mWidthType;

    public CustomDialog(Context context, int themeResId, WidthType widthType) {
        super(context, themeResId);
        mWidthType = widthType;
    }

    @Override
    public void show() {
        super.show();
        // Applied on each show, after super.show(). The height always wraps the content.
        getWindow().setLayout(mWidthType == WidthType.FULL ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
