/*
 * Blurred variant of MemoryFreeImageView. It requests half the view size, with a scale rate of
 * 0.5, and adds a centre crop plus BlurTransformation to the parent's bitmap and resource loads.
 * setImageUrl fetches an already blurred bitmap, stores it as the source, and then runs the
 * parent's unblurred makeImage to scale it. urlBitmapRef marks that fetched bitmap so
 * recycleBitmap leaves it to Glide, while bitmaps from setImageBitmap are still recycled.
 */
package com.tencent.common.ui.imageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.blur.BlurTransformation;

import java.lang.ref.WeakReference;

@Deprecated
public class RenderBlurImageView extends MemoryFreeImageView {

    /**
     * The reference setImageUrl puts in bitmapRef; its bitmap belongs to Glide's cache.
     */
    private WeakReference<Bitmap> urlBitmapRef = null;

    public RenderBlurImageView(Context context) {
        super(context);
        init();
    }

    public RenderBlurImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RenderBlurImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Runs after the parent constructor, so a 1000 x 500 view then asks for 500 x 250 instead
        // of 800 x 400.
        setScaleRate(0.5f);
    }

    /**
     * Follows the parent's makeImage, including its fallback to the resource id, but each load is
     * centre-cropped and blurred. Results go through setBitmapSafely, so a recycled bitmap is not
     * set.
     */
    @Override
    protected void makeImage() {
        if (!hasPendingImage) {
            return;
        }
        if (bitmapRef == null || bitmapRef.get() == null) {
            //尝试从resourceId加载
            if (resourceId > 0) {
                RequestOptions requestOption =  new RequestOptions();
                requestOption.override((int)(viewWidth*scaleRate), (int)(viewHeight*scaleRate));
                requestOption.centerCrop();
                // CenterCrop and the blur run in that order as a single transformation for this
                // request.
                requestOption.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new BlurTransformation(getContext(), 25, 3)));
                GlideUtil.with(getContext()).asBitmap()
                        .apply(requestOption)
                        .load(resourceId)
                        .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Log.i("UnLeakableImageView", "makeImage, targetImageSize->" + getBitmapSize(resource));
                        // setBitmapSafely goes to the ImageView setter, so this result does not
                        // become the stored source.
                        setBitmapSafely(resource);
                    }
                });
            }
            return;
        }
        //最后对原始bitmaop
        if (bitmapRef != null && bitmapRef.get() != null) {
            Log.i("UnLeakableImageView", "makeImage, srcImageSize->" + getBitmapSize(bitmapRef.get()));
        }
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.override((int) (viewWidth*scaleRate), (int)(viewHeight*scaleRate));
        options.centerCrop();
        options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new BlurTransformation(getContext(), 25, 3)));
        GlideUtil.with(getContext()).asBitmap()
                .apply(options)
                .load(bitmapRef.get())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Log.i("UnLeakableImageView", "makeImage, targetImageSize->" + getBitmapSize(resource));
                        setBitmapSafely(resource);
                    }
                });
    }

    /**
     * Glide's bitmap from setImageUrl is let go without being recycled, since Glide hands it out
     * again for the same address; any other bitmap is recycled as in the parent.
     */
    @Override
    protected void recycleBitmap() {
        // Dropping the reference first makes the parent see no bitmap, so it only clears
        // hasPendingImage.
        if (bitmapRef == urlBitmapRef) {
            bitmapRef = null;
        }
        super.recycleBitmap();
    }

    @Override
    public void setImageUrl(String imgUrl) {
        // An empty address returns at once and leaves the current image in place.
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        // No override is set, and SimpleTarget asks for the original size, so the image is blurred
        // at full size before makeImage scales it.
        BaseRequestOptions<RequestOptions> options = new RequestOptions();
        options.transform(new BlurTransformation(getContext(), 25, 3));
        GlideUtil.with(getContext())
                .asBitmap()
                .load(imgUrl)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (resource == null) {
                    return;
                }
                // Writing bitmapRef directly skips setImageBitmap, so resourceId is kept and the
                // previous bitmap is not recycled. urlBitmapRef marks this one as Glide's.
                bitmapRef = urlBitmapRef = new WeakReference<>(resource);
                // The parent's makeImage does nothing unless hasPendingImage is true.
                hasPendingImage = true;
                // Calls the parent's version, not the override, so the bitmap that is already
                // blurred is only scaled and centre-cropped, not blurred again.
                RenderBlurImageView.super.makeImage();
            }
        });
    }
}
