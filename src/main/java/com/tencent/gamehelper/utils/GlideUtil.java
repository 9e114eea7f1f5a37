/*
 * Picks a Glide RequestManager tied to the lifecycle of a view, fragment or context, and falls
 * back to one tied to the application context when the owning activity is missing, destroyed or
 * finishing. The blur and preload helpers obtain their manager through these same with overloads,
 * so each of their loads passes the same dead-activity check. Each blur load decodes the source as
 * a bitmap, applies a BlurTransformation built from the caller's radius and down-sample values,
 * and puts the result into the ImageView. preloadPic fetches a URL in the background at low
 * priority and caches only the source data on disk.
 */
package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.blur.BlurTransformation;
import com.tencent.gamehelper.base.foundationutil.DirManager;

public class GlideUtil {

    /**
     * Only one wrapper layer is removed. A ContextThemeWrapper around an Activity resolves to that
     * Activity, but two nested wrappers fall through to Glide.with(view). Glide rejects loads for
     * a destroyed activity, so a destroyed or finishing one gets the application-context manager
     * instead.
     */
    public static RequestManager with(View view) {
        Context context = view.getContext();
        if (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if(context instanceof Activity) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return Glide.with(ContextHolder.getApplicationContext());
            }
        }
        return Glide.with(view);
    }

    /**
     * A null fragment, one with no activity (detached), or one whose activity is destroyed or
     * finishing all get the application-context manager. Only a live fragment gets a manager that
     * follows its own lifecycle.
     */
    public static RequestManager with(Fragment fragment) {
        if (fragment == null) {
            return Glide.with(ContextHolder.getApplicationContext());
        }
        if(fragment.getActivity() == null || fragment.getActivity().isDestroyed() || fragment.getActivity().isFinishing()) {
            return Glide.with(ContextHolder.getApplicationContext());
        }
        return Glide.with(fragment);
    }

    /**
     * Same checks as the framework Fragment overload, applied to an androidx Fragment.
     */
    public static RequestManager with(androidx.fragment.app.Fragment fragment) {
        if (fragment == null) {
            return Glide.with(ContextHolder.getApplicationContext());
        }
        if(fragment.getActivity() == null || fragment.getActivity().isDestroyed() || fragment.getActivity().isFinishing()) {
            return Glide.with(ContextHolder.getApplicationContext());
        }
        return Glide.with(fragment);
    }

    /**
     * A null context maps to the application context. Otherwise the same one-layer unwrapping and
     * dead-activity check as with(View) apply.
     */
    public static RequestManager with(Context context) {
        if (context == null) {
            return Glide.with(ContextHolder.getApplicationContext());
        }
        if (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if(context instanceof Activity) {
            if (((Activity) context).isDestroyed() || ((Activity) context).isFinishing()) {
                return Glide.with(ContextHolder.getApplicationContext());
            }
        }
        return Glide.with(context);
    }

    /**
     * Returns a new, empty options object each call, so callers can change it without affecting
     * any other request.
     */
    public static RequestOptions getDefaultRequestOptions() {
        return new RequestOptions();
    }

    /**
     * 模糊图片
     *
     * @param url        原图url
     * @param imageView  模糊图片设置显示的ImageView
     * @param blurRadius 模糊度
     */
    public static void setBlurImage(String url, ImageView imageView, int blurRadius, int downSample) {

        // With no target view there is nothing to load into, so the call returns silently without
        // starting a request.
        if (imageView == null) return;

        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        // blurRadius and downSample go unchanged to BlurTransformation, which gets the view's
        // context.
        options.transform(new BlurTransformation(imageView.getContext(), blurRadius, downSample));
        // asBitmap makes Glide decode a single still bitmap, so an animated source shows as one
        // frame.
        with(imageView.getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * 模糊图片
     *
     * @param imageResId 原图资源Id
     * @param imageView  模糊图片设置显示的ImageView
     * @param blurRadius 模糊度
     */
    public static void setBlurImage(int imageResId, ImageView imageView, int blurRadius, int downSample) {

        if (imageView == null) return;

        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.transform(new BlurTransformation(imageView.getContext(), blurRadius, downSample));
        with(imageView.getContext())
                .asBitmap()
                .load(imageResId)
                .apply(options)
                .into(imageView);
    }

    /**
     * 模糊图片
     *
     * @param bitmap     原图
     * @param imageView  模糊图片设置显示的ImageView
     * @param blurRadius 模糊度
     */
    public static void setBlurImage(Bitmap bitmap, ImageView imageView, int blurRadius, int downSample) {

        if (imageView == null) return;

        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.transform(new BlurTransformation(imageView.getContext(), blurRadius, downSample));
        with(imageView.getContext())
                .asBitmap()
                .load(bitmap)
                .apply(options)
                .into(imageView);
    }

    /**
     * Only returns the path from DirManager; nothing here creates the directory.
     */
    public static String getDiskCacheDir() {
        return DirManager.imageCacheDirectory();
    }

    public static void preloadPic(String url) {
        // A null or empty URL starts no request.
        if (TextUtils.isEmpty(url)) return;
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        // LOW priority lets on-screen loads go first. DATA keeps only the original fetched bytes
        // on disk, so a later load with any size or transform can decode from that cache.
        options.priority(Priority.LOW)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        // The manager is always the application one, so the preload is not tied to any screen;
        // preload() fetches without a target view.
        with(ContextHolder.getApplicationContext()).load(url).apply(options).preload();
    }
}
