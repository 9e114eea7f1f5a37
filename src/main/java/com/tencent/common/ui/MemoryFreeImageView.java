/*
 * An ImageView that holds its image as a bitmap resized to the view rather than the full source.
 * Each setter (resource, bitmap, BitmapDrawable, URL) records the source size and sets sizeReady.
 * Once the view size is known, either at once or in onLayout, computeTargetSize picks a size that
 * covers the view scaled by scaleRate. makeImage then builds the scaled, or scaled and cropped,
 * bitmap and recycles the source, and showScaledBitmap shows it. Bitmaps are held through
 * WeakReferences and recycled by releaseBitmaps before a new image and on detach.
 */
package com.tencent.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.utils.GlideUtil;

import java.lang.ref.WeakReference;

public class MemoryFreeImageView extends AppCompatImageView {

    /**
     * Applied after the cover size is chosen. With 0.8 the bitmap is 80% of that size in each
     * direction, and CENTER_CROP scales it back up on screen.
     */
    private float scaleRate = 0.8f;

    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * get() can return null, so every reader checks it.
     */
    protected WeakReference<Bitmap> scaledBitmap = null;
    protected WeakReference<Bitmap> sourceBitmap = null;

    private int srcWidth = 0;
    private int srcHeight = 0;

    private int targetWidth = 0;
    private int targetHeight = 0;
    private int resId = 0;

    private boolean sizeReady = false;

    private boolean targetSizeComputed = false;

    private boolean needAlpha = false;

    /**
     * Recycles the input bitmap. The crop keeps a view-sized window centered in the scaled image.
     * E.g. targetHeight 120, viewHeight 100: rows 10..109 are kept, so the height is 100.
     */
    private void scaleAndCrop(Bitmap bitmap) {
        // Only the two one-side-overflow cases do anything. Both scale, recycle the input, crop
        // the middle and store the result in scaledBitmap.
        WeakReference<Bitmap> target = null;
        if (bitmap == null || bitmap.isRecycled()){
            return;
        }
        if (targetHeight > viewHeight && targetWidth == viewWidth) {
            //垂直剪切
            Bitmap temp = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            bitmap.recycle();
            Bitmap temp1 = Bitmap.createBitmap(temp, 0, (targetHeight - viewHeight) / 2, targetWidth, viewHeight);
            temp.recycle();
            target = new WeakReference<Bitmap>(temp1);
            scaledBitmap = target;
        } else if (targetWidth > viewWidth && targetHeight == viewHeight) {
            //水平剪切
            Bitmap temp = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
            bitmap.recycle();
            // This mirrors the vertical case. For example, targetWidth 130 and viewWidth 100 keep
            // columns 15..114.
            Bitmap temp1 = Bitmap.createBitmap(temp, (targetWidth - viewWidth) / 2, 0, viewWidth, targetHeight);
            temp.recycle();
            target = new WeakReference<Bitmap>(temp1);
            scaledBitmap = target;
        }
    }

    private int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return 0;
        }
        // The size is only used in log lines; allocation size can exceed the pixel byte count.
        if (Build.VERSION.SDK_INT >= 19) return bitmap.getAllocationByteCount();
        if (Build.VERSION.SDK_INT >= 12) return bitmap.getByteCount();
        return bitmap.getRowBytes() * bitmap.getHeight();       // earlier version
    }

    /**
     * Index 0 in getResourceId refers to android.R.attr.src in this array, so the src resource is
     * measured by init and decoded at the scaled size by makeImage.
     */
    int[] styleAttrs = new int[]{ android.R.attr.src };

    public MemoryFreeImageView(Context context) {
        super(context);
        init();
    }

    public MemoryFreeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs);
        resId = a.getResourceId(0, 0);
        a.recycle();
        init();
    }

    public MemoryFreeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs);
        resId = a.getResourceId(0, 0);
        a.recycle();
        init();
    }

    /**
     * Runs once per image and view size. targetSizeComputed is reset when bitmaps are released
     * or the layout changes.
     */
    private void computeTargetSize() {
        // No source size is known yet, and returning also keeps ratio from dividing by zero.
        if (srcHeight == 0) {
            return;
        }

        // The flag is set before the scaleRate multiply below, so later calls cannot shrink the
        // size a second time.
        if (targetSizeComputed) {
            return;
        }

        float ratio = srcWidth * 1.0f / srcHeight;

        if (viewHeight == 0) {
            // With no height yet, one is derived from the width and the aspect ratio. For example,
            // width 300 and a 600 × 400 source give 200.
            viewHeight = (int)(viewWidth * 1.0f / ratio);
        }

        if (srcWidth > viewWidth && srcHeight < viewHeight) {
            //保持高度，高度不够的情况
            targetHeight = viewHeight;
            // The +1 rounds up so the scaled side does not fall a pixel short of the view.
            targetWidth = (int)(targetHeight * ratio) + 1;
        } else {
            if (srcWidth < viewWidth && srcHeight > viewHeight) {
                //保持宽度，宽度不够的情况
                targetWidth = viewWidth;
                targetHeight = (int)(targetWidth / ratio + 1.0f);
            } else if ( ((srcWidth < viewWidth) && (srcHeight < viewHeight))
                    || ((srcWidth > viewWidth) && (srcHeight > viewHeight))
                    ) {
                //都不够或都超出
                float w_scaled = srcWidth * 1.0f / viewWidth;
                // The side with the smaller ratio to the view is fitted exactly, and the other
                // overflows. For example, a 200 × 400 source in a 100 × 100 view gives 2 < 4, so
                // the target is 100 × 201.
                float h_scaled = srcHeight * 1.0f / viewHeight;
                if (w_scaled < h_scaled) {
                    //目标宽度正好写满
                    // 保持宽度
                    targetWidth = viewWidth;
                    targetHeight = (int)(targetWidth / ratio + 1.0f);
                } else {
                    //目标高度正好写满
                    // 保持高度
                    targetHeight = viewHeight;
                    targetWidth = (int)(targetHeight * ratio) + 1;
                }
            } else {
                // Any case where a source side equals the view side lands here. The target then
                // takes the view size whatever the aspect ratio is.
                targetHeight = viewHeight;
                targetWidth = viewWidth;
            }
        }
        targetSizeComputed = true;

        // Continuing the example, 100 × 201 becomes 80 × 160, so makeImage takes its plain scaling
        // path. With scaleRate 1 it would crop to 100 × 100.
        targetHeight = (int)(targetHeight * scaleRate);
        targetWidth = (int)(targetWidth * scaleRate);
    }

    private void makeImage() {
        if (!sizeReady) {
            return;
        }
        WeakReference<Bitmap> target = null;
        // A caller-supplied bitmap takes priority; resId is used only when no such bitmap remains.
        if (sourceBitmap != null && sourceBitmap.get() != null) {
            //图片已生成
            if (targetHeight == viewHeight && targetWidth == viewWidth) {
                //图片大小与view大小完全一样
                //不需要重新生成图片
                target = new WeakReference<Bitmap>(sourceBitmap.get());
                // The source bitmap is shown as is, and releaseBitmaps recycles it later.
                scaledBitmap = target;
                sourceBitmap.clear();
                sourceBitmap = null;
            } else {
                Bitmap from = sourceBitmap.get();
                Bitmap temp = null;
                // These conditions match the two cases scaleAndCrop handles exactly.
                if ((targetHeight == viewHeight && targetWidth > viewWidth)
                        || (targetWidth == viewWidth && targetHeight > viewHeight)) {
                    //图片在某个方向上是足够的
                    scaleAndCrop(from);
                } else {
                    // Filtering is used only when the target is wider than the view.
                    temp = Bitmap.createScaledBitmap(from, targetWidth, targetHeight, targetWidth > viewWidth ? true : false);
                    from.recycle();
                    sourceBitmap.clear();
                    sourceBitmap = null;
                    target = new WeakReference<Bitmap>(temp);
                    scaledBitmap = target;
                }
            }
        } else if (resId > 0) {
            //图片需要生成
            Bitmap temp = null;
            // RGB_565 takes 2 bytes per pixel against 4 for ARGB_8888, so needAlpha doubles the
            // decoded size.
            Bitmap.Config config = needAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPreferredConfig = config;
            if (sourceBitmap != null && sourceBitmap.get() != null) {
                Log.i("UnLeakableImageView", "makeImage, srcImageSize->" + getBitmapSize(sourceBitmap.get()));
            }
            if (targetWidth == viewWidth && targetHeight == viewHeight) {
                //图片大小与view大小完全一样
                //不需要重新生成图片
                temp = BitmapFactory.decodeResource(this.getContext().getResources(), resId, opts); //多生成了一次图片
                target = new WeakReference<Bitmap>(temp);
                scaledBitmap = target;
            } else {
                // The full resource is decoded and then scaled. This branch runs on every
                // makeImage call while no source bitmap is held, which includes each layout pass.
                Bitmap b = BitmapFactory.decodeResource(this.getContext().getResources(), resId, opts); //多生成了一次图片
                Log.i("UnLeakableImageView", "makeImage, srcImageSize->" + getBitmapSize(b));
                if ((targetHeight == viewHeight && targetWidth > viewWidth)
                        || (targetWidth == viewWidth && targetHeight > viewHeight)) {
                    //图片在某个方向上是足够的
                    scaleAndCrop(b);
                } else {
                    Bitmap unLeakableBitmap = Bitmap.createScaledBitmap(b, targetWidth, targetHeight, targetWidth > viewWidth ? true : false);
                    b.recycle();
                    target = new WeakReference<Bitmap>(unLeakableBitmap);
                    scaledBitmap = target;
                }
            }
        }
        Log.i("UnLeakableImageView", "makeImage, targetImageSize->" + getBitmapSize(scaledBitmap != null ? scaledBitmap.get() : null));
    }

    /**
     * Also clears sizeReady, the source size and the computed target size, but keeps resId.
     */
    private void releaseBitmaps() {
        // Clearing sizeReady and srcHeight makes makeImage and computeTargetSize return early
        // until a setter supplies a new image.
        sizeReady = false;
        targetSizeComputed = false;
        if (scaledBitmap != null) {
            Bitmap bitmap = scaledBitmap.get();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            scaledBitmap.clear();
            scaledBitmap = null;
        }

        if (sourceBitmap != null) {
            Bitmap bitmap = sourceBitmap.get();
            // sourceBitmap can still point at a bitmap that scaleAndCrop already recycled, and the
            // isRecycled check skips it.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            sourceBitmap.clear();
            sourceBitmap = null;
        }
        srcHeight = 0;
        srcWidth = 0;
    }

    private void init() {
        // The stored bitmap is smaller than the view, so CENTER_CROP fills the view with it.
        setScaleType(ImageView.ScaleType.CENTER_CROP);

        if (resId > 0) {
            releaseBitmaps();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // A bounds-only decode reads the width and height without allocating pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(this.getContext().getResources(), resId, opts);
            srcWidth = opts.outWidth;
            srcHeight = opts.outHeight;
            sizeReady = true;
        }
    }

    protected void showScaledBitmap() {
        if (scaledBitmap != null && scaledBitmap.get() != null) {
            super.setImageBitmap(scaledBitmap.get());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // After reattachment no image is rebuilt until a setter runs again, because sizeReady is
        // now false.
        releaseBitmaps();
        super.onDetachedFromWindow();
    }

    public void setScaleRate(float scaleRate) {
        this.scaleRate = scaleRate;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        viewWidth = (right - left);
        viewHeight = (bottom - top);

        // Only a real size change forces a new target size; otherwise the earlier one is reused.
        if (changed) {
            targetSizeComputed = false;
        }
        computeTargetSize();

        Log.i("UnLeakableImageView", "onlayout enter makeImage");
        makeImage();
        showScaledBitmap();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm == null || bm.isRecycled()) {
            return;
        }

        // The bitmap passed in becomes the view's to recycle, either right after scaling or later
        // in releaseBitmaps, so the caller must not keep using it.
        releaseBitmaps();

        // Clearing resId makes makeImage use this bitmap rather than an earlier resource.
        resId = 0;

        sourceBitmap = new WeakReference<Bitmap>(bm);
        srcWidth = bm.getWidth();
        srcHeight = bm.getHeight();
        sizeReady = true;

        if (viewHeight != 0 && viewWidth != 0) {
            Log.i("UnLeakableImageView", "setImageBitmap enter makeImage");
            computeTargetSize();
            makeImage();
            showScaledBitmap();
        } else {
            // Without a size yet, onLayout runs the pipeline once layout happens.
            this.requestLayout();
        }
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if (drawable == null) {
            return;
        }
        // Only BitmapDrawable is handled, and any other drawable is ignored. Unlike the other
        // setters, this one does not call releaseBitmaps first.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable reader = ((BitmapDrawable) drawable);
            srcWidth = reader.getIntrinsicWidth();
            srcHeight = reader.getIntrinsicHeight();

            // A drawable that already matches the view size is shown unchanged.
            if (viewHeight == srcHeight && viewWidth == srcWidth) {
                super.setImageDrawable(drawable);
            } else if (viewHeight != 0 && viewWidth != 0) {
                sourceBitmap = new WeakReference<Bitmap>(reader.getBitmap());
                sizeReady = true;
                targetSizeComputed = false;
                computeTargetSize();
                Log.i("UnLeakableImageView", "setDrawable enter makeImage");
                makeImage();

                // If no scaled bitmap was produced, the original drawable is shown instead.
                if (this.scaledBitmap == null || this.scaledBitmap.get() == null) {
                    super.setImageDrawable(drawable);
                    return;
                }

                Bitmap b = this.scaledBitmap.get();
                super.setImageDrawable(new BitmapDrawable(b));
            } else {
                this.requestLayout();
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        releaseBitmaps();
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(this.getContext().getResources(), resId, opts);
        srcWidth = opts.outWidth;
        srcHeight = opts.outHeight;

        // makeImage decodes only when resId is above 0, so 0 leaves nothing to show.
        this.resId = resId;

        sizeReady = true;

        if (viewHeight != 0 && viewWidth != 0) {
            Log.i("UnLeakableImageView", "imageResource enter makeImage");
            computeTargetSize();
            makeImage();
            showScaledBitmap();
        } else {
            this.requestLayout();
        }
    }

    @Override
    public final void setImageURI(@Nullable Uri uri) {
        // The URI image is still passed to ImageView without this view's scaling, and the toast
        // tells the developer so.
        super.setImageURI(uri);
        Toast.makeText(this.getContext(), this.getClass().getSimpleName() + "did not support invoking 'setImageUri'", Toast.LENGTH_SHORT).show();
    }

    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The loaded bitmap goes through setImageBitmap, so it is scaled like any other bitmap. It
        // goes as a copy: this view recycles what it is given, and Glide's cache keeps the original.
        GlideUtil.with(getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (resource == null) {
                    return;
                }
                setImageBitmap(resource.copy(resource.getConfig(), false));
            }
        });
    }

    /**
     * Only resource decoding reads this, so set it before the resource is applied.
     */
    public void setNeedAlpha(boolean needAlpha) {
        this.needAlpha = needAlpha;
    }
}
