// Stand-in for the Weibo SDK 3.x (component.view.AttentionComponentView): written from the app's calls.
package com.sina.weibo.sdk.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * The Weibo follow button. Following needs a Weibo sign-in that isn't reachable, so a click
 * ends in the listener's onWeiboException.
 */
public class AttentionComponentView extends FrameLayout {

    private RequestParam mParam;

    public AttentionComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAttentionParam(RequestParam param) {
        mParam = param;
    }

    /**
     * Runs the follow action itself and doesn't call this view's click listener.
     */
    @Override
    public boolean callOnClick() {
        if (mParam != null && mParam.mListener != null) {
            mParam.mListener.onWeiboException(new WeiboException("Weibo sign-in not available"));
        }
        return true;
    }

    public static class RequestParam {

        private WeiboAuthListener mListener;

        public static RequestParam createRequestParam(String appKey, String attentionUid, String attentionScreenName,
                                                      WeiboAuthListener listener) {
            RequestParam param = new RequestParam();
            param.mListener = listener;
            return param;
        }
    }
}
