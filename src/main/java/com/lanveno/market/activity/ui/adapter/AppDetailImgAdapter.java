/*
 * Shows string items as images in a RecyclerView and sizes each cell from the loaded bitmap's
 * aspect ratio. Each bind tags the ImageView with its item and starts an asynchronous load. When
 * the bitmap arrives, the tag is compared with the item so that a recycled view never shows an
 * image meant for another row. The short side is fixed at the dp_140 dimension, the long side is
 * scaled to match, and only the last item gets a right margin.
 */
package com.lanveno.market.activity.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanveno.market.activity.R;
import com.lanveno.market.activity.image.ImageLoaderUtil;

import java.util.List;

public class AppDetailImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    Context context;

    public AppDetailImgAdapter(int layoutResId, @Nullable List<String> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.ivImg);
        // The tag records which item this view shows now, since the holder may be rebound before
        // the load finishes.
        imageView.setTag(R.id.ivImg, item);
        ImageLoaderUtil.loadByResouce(context, item, 0, 0, new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // This is a reference comparison, so it passes only for the same String object
                // tagged in convert; a later rebind with another item makes this stale callback
                // return.
                if (imageView.getTag(R.id.ivImg) != item) {
                    return;
                }

                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) imageView.getLayoutParams();
                //横图
                if (resource.getWidth() > resource.getHeight()) {
                    // For a landscape image the height is fixed and width = height / (h/w); a
                    // 1600x900 bitmap with dp_140 at 140 px gives wh 0.5625 and a width of 248.
                    float wh = (float) resource.getHeight() / (float) resource.getWidth();
                    lp.height = (int) context.getResources().getDimension(R.dimen.dp_140);
                    lp.width = (int) (lp.height / wh);
                } else {
                    // For a portrait or square image the width is fixed and height = width /
                    // (w/h); a 900x1600 bitmap gives a height of 248 at a 140 px width, and a
                    // square one gives 140.
                    float wh = (float) resource.getWidth() / (float) resource.getHeight();
                    lp.width = (int) context.getResources().getDimension(R.dimen.dp_140);
                    lp.height = (int) (lp.width / wh);
                }
                // Adapter positions start at zero, so position + 1 equal to the data size marks
                // the last image, the only one given end spacing; the others reset to 0 because
                // cells are reused.
                if(helper.getAdapterPosition()+1==getData().size()) {
                    lp.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_16);
                }else{
                    lp.rightMargin = 0;
                }
                imageView.setLayoutParams(lp);
                imageView.setImageBitmap(resource);

            }
        });
    }

}
