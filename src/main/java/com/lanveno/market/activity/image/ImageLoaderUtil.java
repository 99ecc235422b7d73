package com.lanveno.market.activity.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanveno.market.activity.R;

/**
 * 图片加载库 async_image.Utility class for Glide.
 *
 */
public class ImageLoaderUtil {


    /**
     * 加载复杂布局图片.
     *
     * @param context
     * @param target
     * @param url     The url
     */
    public static void load(Context context, ImageView target, String url) {
        load(context, target, url, 0, 0);
    }


    /**
     * 加载复杂布局图片.
     *
     * @param context
     * @param target
     * @param url     The url
     * @param loading The loading
     * @param Error   The error
     */
    public static void load(Context context, ImageView target, String url, int loading, int Error) {
        // A value of 0 means no drawable was given, so the shared default colour is used for both
        // the placeholder and the error image.
        if (loading == 0) loading = R.color.default_image;
        if (Error == 0) Error = R.color.default_image;
        RequestOptions options = new RequestOptions().placeholder(loading).error(Error);
        // With a null context nothing is requested, and the target keeps whatever it showed
        // before.
        if (context != null) {
            try {

                Glide.with(context).load(url).apply(options).into(target);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * load bitamp by Glide.
     *
     * @param context     The context
     * @param url     The url
     * @param loading The loading
     * @param Error   The error
     */
    public static void loadByResouce(Context context, String url, int loading, int Error, SimpleTarget<Bitmap> target) {
        if (loading == 0) loading = R.color.default_image;
        if (Error == 0) Error = R.color.default_image;
        RequestOptions options = new RequestOptions().placeholder(loading).error(Error);
        if (context != null) {
            try {
                // The bitmap is delivered to the given SimpleTarget instead of a view, so the
                // caller decides where it goes.
                Glide.with(context).asBitmap().load(url).apply(options).into(target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 加载圆角处理图片.
     *
     * @param context     The context
     * @param imageView   The image view
     * @param url         The url
     * @param loading     The loading
     * @param Error       The error
     * @param cornersSize The corners size
     */
    public static void loadCorners(Context context, ImageView imageView, String url, int loading, int Error, int cornersSize) {
        if (loading == 0) loading = R.color.default_image;
        if (Error == 0) Error = R.color.default_image;
        // transform is applied after dontTransform, so the rounded-corner transformation is the
        // one left in effect. Swapping the order would drop it.
        RequestOptions options = new RequestOptions().placeholder(loading).dontAnimate().dontTransform().error(Error)
                .transform(new CornersTranform(cornersSize));
        if (context != null) {
            try {
                // Rounding uses the decoded bitmap's pixels, so cornersSize is not scaled to the
                // view size.
                Glide.with(context).load(url).apply(options).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 设置圆角.
     *
     * @param context     The context
     * @param imageView   The image view
     * @param url         The url
     * @param cornersSize The corners size
     */
    public static void loadCorners(Context context, ImageView imageView, String url, int cornersSize) {
        // Passing 0 for loading and error selects the default colour for both.
        loadCorners(context, imageView, url, 0, 0, cornersSize);
    }


    /**
     * 只有顶部角度的圆角.
     *
     * @param context     The context
     * @param imageView   The image view
     * @param url         The url
     * @param loading     The loading
     * @param Error       The error
     * @param cornersSize The corners size
     */
    public static void loadTopCorners(Context context, ImageView imageView, String url, int loading, int Error, int cornersSize) {
        // The transformation is built before the context null check, so it is created even when no
        // load follows.
        AssignCornersTranform cornersTranform = new AssignCornersTranform(context, cornersSize);
        cornersTranform.setExceptCorner(false, false, true, true);
        if (loading == 0) loading = R.color.default_image;
        if (Error == 0) Error= R.color.default_image;
        RequestOptions options = new RequestOptions().placeholder(loading).dontAnimate().dontTransform().error(Error)
                .transform(cornersTranform);
        if (context != null) {

            try {
                // asBitmap is used here because the rounding is a bitmap transformation.
                Glide.with(context).asBitmap().load(url).apply(options).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * This variant loads a local resource id instead of a URL, with the same defaults and rounded
     * corners.
     */
    public static void loadCorners(Context context, ImageView target, int res, int loading, int Error, int cornersSize) {
        if (loading == 0) loading = R.color.default_image;
        if (Error == 0) Error = R.color.default_image;
        RequestOptions options = new RequestOptions().placeholder(loading).error(Error).dontAnimate().
                dontTransform().transform(new CornersTranform(cornersSize));
        if (context != null) {

            try {
                Glide.with(context).load(res).apply(options).into(target);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 加载圆形图片.
     *
     * @param context   The context
     * @param imageView The image view
     * @param url       The url
     * @param loading   The loading
     * @param Error     The error
     */
    public static void loadCircle(Context context, ImageView imageView, String url, int loading, int Error) {
        if (loading == 0) loading = R.color.default_image;
        if (Error == 0) Error = R.color.default_image;
        RequestOptions options = new RequestOptions().dontAnimate().placeholder(loading).error(Error).dontAnimate().dontTransform()
                .transform(new CircleTransform());
        if (context != null) {

            try {
                Glide.with(context).load(url).apply(options).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * This variant loads a resource id with the same circle crop and default images.
     */
    public static void loadCircle(Context context, ImageView imageView, int res, int loading, int Error) {
        if (loading == 0) loading = R.color.default_image;
        if (Error == 0) Error = R.color.default_image;
        RequestOptions options = new RequestOptions().dontAnimate().placeholder(loading).error(Error).
                dontAnimate().dontTransform().transform(new CircleTransform());
        if (context != null) {
            try {
                Glide.with(context).load(res).apply(options).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * This variant passes an in-memory Bitmap through Glide so it gets the same circle crop and
     * placeholders.
     */
    public static void loadCircle(Context context, ImageView imageView, Bitmap res, int loading, int Error) {
        if (loading == 0) loading = R.color.default_image;
        if (Error == 0) Error = R.color.default_image;
        RequestOptions options = new RequestOptions().dontAnimate().placeholder(loading).error(Error).
                dontAnimate().dontTransform().transform(new CircleTransform());
        if (context != null) {
            try {
                Glide.with(context).load(res).apply(options).into(imageView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
