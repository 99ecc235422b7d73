// Stand-in for the Weibo SDK 3.x (component.view.AttentionComponentView): written from the app's calls.
package com.sina.weibo.sdk.component.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * The Weibo follow button, held as this component's first child. Following needs a Weibo
 * sign-in that isn't reachable, so a tap on the button ends in the listener's onWeiboException.
 */
public class AttentionComponentView extends FrameLayout {

    private RequestParam mParam;

    public AttentionComponentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View button = new View(context);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mParam != null && mParam.mListener != null) {
                    mParam.mListener.onWeiboException(new WeiboException("Weibo sign-in not available"));
                }
            }
        });
        addView(button);
    }

    public void setAttentionParam(RequestParam param) {
        mParam = param;
    }

    public static class RequestParam {

        private WeiboAuthListener mListener;

        public static RequestParam createRequestParam(String appKey, String attentionUid, String attentionScreenName,
                                                      WeiboAuthListener listener) {
            // The key, uid and name are ignored here; the SDK sends them with the follow request.
            RequestParam param = new RequestParam();
            param.mListener = listener;
            return param;
        }
    }
}
