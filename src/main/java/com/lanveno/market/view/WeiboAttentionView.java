package com.lanveno.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.lanveno.market.activity.R;
import com.sina.weibo.sdk.component.view.AttentionComponentView;

public class WeiboAttentionView extends AttentionComponentView {
    public WeiboAttentionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The children created by the parent component get a transparent background, so only the
        // inflated layout's look shows.
        if (getChildCount() > 0) {
            View view;
            int cc = getChildCount();
            for (int i = 0; i < cc; i++) {
                view = getChildAt(i);
                view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            }
        }
        // The view returned is this component, because the layout is inflated into it. A tap
        // anywhere on it is routed to the click handling of the parent component's first child.
        final int parentChildCount = getChildCount();
        View view = LayoutInflater.from(context).inflate(R.layout.weibo_attention_view, this);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentChildCount > 0) {
                    WeiboAttentionView.this.getChildAt(0).performClick();
                }
            }
        });

        if (isInEditMode()) {
        }
    }
}
