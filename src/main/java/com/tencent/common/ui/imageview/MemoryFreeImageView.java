/*
 * Image view that keeps only a weak reference to the bitmap it was given, or the resource id. Once
 * layout gives it a size, it has Glide load a centre-cropped copy scaled to scaleRate of that
 * size. setImageBitmap and setImageResource record the source and set hasPendingImage. If the view
 * has no size yet, they request a layout and onLayout then calls makeImage. A bitmap passed in
 * belongs to the view, which recycles it when another source is set or the view is detached. The
 * scaled copy is set through the parent's setter so the stored source stays.
 */
package com.tencent.common.ui.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.utils.GlideUtil;

import java.lang.ref.WeakReference;

//load a big ratio image, never worry anout oom crash
@Deprecated
public class MemoryFreeImageView extends AppCompatImageView {

    /**
     * Attribute list used to read android:src; index 0 of the styled result is that attribute.
     */
    int[] attrs = new int[] {
            android.R.attr.src
    };

    /**
     * Fraction of the view size requested from Glide; for a 1000 x 500 view, 0.8 asks for 800 x
     * 400.
     */
    protected float scaleRate = 0.8f;
    protected int viewWidth = 0;
    protected int viewHeight = 0;
    protected WeakReference<Bitmap> bitmapRef = null;
    protected int resourceId = 0;
    /**
     * Set while a source waits for makeImage. recycleBitmap clears it, and makeImage returns at
     * once while it is false.
     */
    protected boolean hasPendingImage = false;

    private Uri imageUri;

    public MemoryFreeImageView(Context context) {
        super(context);
        init();
    }

    public MemoryFreeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        //Read the resource id from the attr src
        TypedArray a = context.obtainStyledAttributes(attrs,this.attrs);
        resourceId = a.getResourceId(0,0);
        a.recycle();
        init();
    }

    public MemoryFreeImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //Read the resource id from the attr src
        TypedArray a = context.obtainStyledAttributes(attrs, this.attrs);
        resourceId = a.getResourceId(0,0);
        a.recycle();
        init();
    }

    private void init() {
        setScaleType(ScaleType.CENTER_CROP);
        if (resourceId > 0) {
            //recycle old
            recycleBitmap();
            //force decode bitmap
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getContext().getResources(), resourceId, options);
            hasPendingImage = true;
        }
    }

    /**
     * Skips null or recycled bitmaps, since drawing a recycled bitmap throws.
     */
    protected void setBitmapSafely(final Bitmap curBmp) {
        if (curBmp == null || curBmp.isRecycled()) {
            return;
        }
        super.setImageBitmap(curBmp);
    }


    /**
     * Byte size used for logging. A 100 x 100 ARGB_8888 bitmap has 400 row bytes, so the oldest
     * branch gives 40000. From API 19 the allocation size is used, which can exceed the content
     * size.
     */
    protected int getBitmapSize(final Bitmap targetBmp) {
        if (targetBmp == null) {
            return 0;
        }
        int sdkVer = Build.VERSION.SDK_INT;
        if ( sdkVer >= 19) {
            return targetBmp.getAllocationByteCount();
        } else if (sdkVer >= 12) {
            return targetBmp.getByteCount();
        } else {
            return targetBmp.getRowBytes() * targetBmp.getHeight();
        }
    }

    /**
     * Clears the pending flag and recycles the referenced bitmap if it is still alive. Callers
     * must not use a bitmap after handing it to this view.
     */
    protected void recycleBitmap() {
        hasPendingImage = false;
        if (bitmapRef != null) {
            Bitmap srcBmp = bitmapRef.get();
            if (srcBmp != null && !srcBmp.isRecycled()) {
                srcBmp.recycle();
            }
            bitmapRef.clear();
            bitmapRef = null;
        }
    }

    /**
     * Needs viewWidth and viewHeight from onLayout. Once the weak reference is empty, the resource
     * id is tried instead. setImageBitmap sets that id to 0, so a collected bitmap leaves nothing
     * to load. hasPendingImage stays set, so each later layout pass loads again at the current
     * size.
     */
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
                GlideUtil.with(getContext()).asBitmap()
                        .apply(requestOption)
                        .load(resourceId)
                        .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        Log.i("UnLeakableImageView", "makeImage, targetImageSize->" + getBitmapSize(resource));
                        // Calls the parent's setter so the override does not treat the scaled copy
                        // as a new source and recycle the original.
                        MemoryFreeImageView.super.setImageBitmap(resource);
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
        GlideUtil.with(getContext()).asBitmap()
                .apply(options)
                .load(bitmapRef.get())
                .into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                Log.i("UnLeakableImageView", "makeImage, targetImageSize->" + getBitmapSize(resource));
                MemoryFreeImageView.super.setImageBitmap(resource);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        //Do not forget to release the drawable if you overrode onDetachedFromWindow
        recycleBitmap();
        // Recycling also clears hasPendingImage, so a view that is attached again does not reload
        // until a source is set again.
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Updated on every layout pass, so makeImage always asks for the current size.
        viewWidth = right -left;
        viewHeight = bottom - top;
        //执行到这里，开始加载图片
        Log.i("UnLeakableImageView", "onlayout enter makeImage");
        makeImage();
    }

    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (bitmap.isRecycled()) {
            return;
        }
        //new bitmap cache
        if (bitmapRef == null || bitmapRef.get() != bitmap) {
            // Passing the bitmap already held keeps it, while any other earlier bitmap is
            // recycled.
            recycleBitmap();
        }
        // Zeroing the resource id makes this bitmap the only source from now on.
        this.resourceId = 0;
        this.bitmapRef = new WeakReference<>(bitmap);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeigh = bitmap.getHeight();
        hasPendingImage = true;
        // Without a size the load waits: requestLayout leads to onLayout, which calls makeImage.
        if (viewHeight == 0 || viewWidth == 0) {
            //perform the onlayout to getviewsize
            requestLayout();
        } else {
            //直接加载
            Log.i("UnLeakableImageView", "setImageBitmap enter makeImage");
            makeImage();
        }
    }

    //load a drawable from local resource
    @Override
    public void setImageResource(int resId) {
        //recycle the old ref
        recycleBitmap();
        //read from resource
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getContext().getResources(), resId, options);
        // recycleBitmap above has already dropped any bitmap, so makeImage falls back to this id.
        resourceId = resId;
        hasPendingImage = true;
        if (viewHeight == 0 || viewWidth == 0) {
            //perform the onlayout
            requestLayout();
        } else {
            Log.i("UnLeakableImageView", "imageResource enter makeImage");
            makeImage();
        }
    }

    @Override
    public final void setImageURI(@Nullable Uri uri) {
        imageUri = uri;
    }

    public void setImageUrl(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
    }

    public void setScaleRate(float scaleRate) {
        this.scaleRate = scaleRate;
    }
}
