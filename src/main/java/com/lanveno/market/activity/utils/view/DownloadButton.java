package com.lanveno.market.activity.utils.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Download button of the download manager and installed-apps lists; same look and API as
 * DownloadProgressButton.
 */
public class DownloadButton extends DownloadProgressButton {

    /**
     * Adds nothing of its own. Every constructor goes straight to DownloadProgressButton, so its
     * state, progress and drawing behave identically.
     */
    public DownloadButton(Context context) {
        super(context);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
