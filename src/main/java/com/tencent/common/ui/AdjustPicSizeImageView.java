/*
 * Frame holding one FIT_XY ImageView that it resizes so a picture keeps its aspect ratio while
 * covering the whole frame, the excess extending past the frame. Pictures arrive from Glide
 * through loadImage or setImageUrl, or directly through setBitmap. Every constructor starts in
 * bitmap mode; setDrawableMode swaps the child for one fed by a Glide drawable target. onLayout
 * captures the frame size, and adjustSize turns picture and frame sizes into the child's layout
 * params.
 */
package com.tencent.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

public class AdjustPicSizeImageView extends FrameLayout
{
    /**
     * Frame size used as the target; 0 means not known yet. Filled once from the first layout, or
     * derived from a bitmap's ratio in setBitmap.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    private ImageView imageView = null;
    private Bitmap bitmap = null;
    private ImageView drawableView = null;
    private Drawable drawable = null;
    /**
     * Selects which child is live: drawableView in drawable mode, imageView otherwise.
     */
    private boolean isDrawableMode = false;

    public AdjustPicSizeImageView(Context context) {
        super(context);
        setDrawableMode(false);
    }

    /**
     * Sizes the live child so the image keeps its ratio and covers the frame in both directions.
     * Example: frame 300x200, image 600x300, ratio 2; both sides are larger, wr 2 is not below hr
     * 1.5, so height is fixed at 200 and width becomes 400+1 = 401.
     */
    private void adjustSize(int width, int height){
        if (isDrawableMode && drawableView == null) {
            return;
        }
        if (!isDrawableMode && imageView == null) {
            return;
        }
        float ratio = (width * 1.0f) / height;

        // A missing frame height comes from the frame width and the image ratio, e.g. width 300
        // with ratio 1.5 gives 200.
        if (viewHeight == 0) {
            viewHeight = (int) ((viewWidth * 1.0f) / ratio);
        }

        int adjustWidth = 0;
        int adjustHeight = 0;
        if ((width > viewWidth && height < viewHeight)){
            //宽大，高小
            adjustHeight = viewHeight;
            // The +1 makes up for the cast truncating, so the covering side does not end a pixel
            // short.
            adjustWidth = (int) (adjustHeight * ratio) + 1;
        } else if (width < viewWidth && height > viewHeight){
            //宽小，高大
            adjustWidth = viewWidth;
            adjustHeight = (int) (adjustWidth / ratio) + 1;
        } else if ((width < viewWidth && height < viewHeight) || (width > viewWidth && height > viewHeight)){
            float wr = (width * 1.0f) / viewWidth;
            float hr = (height * 1.0f) / viewHeight;
            // wr below hr means the image is relatively taller, so matching the width leaves the
            // height covering the frame.
            if (wr < hr){
                //宽小，高大
                adjustWidth = viewWidth;
                adjustHeight = (int) (adjustWidth / ratio) + 1;
            } else {
                //宽大，高小
                adjustHeight = viewHeight;
                adjustWidth = (int) (adjustHeight * ratio) + 1;
            }

        } else {
            // Reached when either image side equals the frame side: the child takes the frame size
            // and FIT_XY stretches the image to it.
            adjustWidth = viewWidth;
            adjustHeight = viewHeight;
        }

        if (isDrawableMode) {
            LayoutParams drawableLayoutParams = (LayoutParams) drawableView.getLayoutParams();
            // Params are written only when they change, so calling this from onLayout does not
            // request another layout on every pass.
            if (adjustWidth != drawableLayoutParams.width || adjustHeight != drawableLayoutParams.height) {
                drawableLayoutParams.width = adjustWidth;
                drawableLayoutParams.height = adjustHeight;
                drawableView.setLayoutParams(drawableLayoutParams);
            }
        } else {
            LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();
            if (adjustWidth != layoutParams.width || adjustHeight != layoutParams.height) {
                layoutParams.width = adjustWidth;
                layoutParams.height = adjustHeight;
                imageView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Switching to drawable mode removes the bitmap child and drops its bitmap; switching back
     * removes both children and adds a new bitmap ImageView. Each new child starts MATCH_PARENT
     * until adjustSize resizes it.
     */
    public void setDrawableMode(boolean isDrawable) {
        isDrawableMode = isDrawable;
        if (isDrawable) {
            if (null != this.imageView) {
                this.removeView(imageView);
                bitmap = null;
            }
            drawableView = new ImageView(getContext());
            drawableView.setScaleType(ImageView.ScaleType.FIT_XY);
            LayoutParams layoutParams;
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.addView(drawableView, layoutParams);
        } else {
            if (null != this.drawableView) {
                this.removeView(drawableView);
                drawable = null;
            }
            if (null != this.imageView) {
                this.removeView(imageView);
            }
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);

            LayoutParams layoutParams;
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.addView(imageView, layoutParams);
        }
    }

    /**
     * An empty url clears both children and loads nothing.
     */
    public void loadImage(String imageUrl, RequestOptions options) {
        if (TextUtils.isEmpty(imageUrl)) {
            if (null != imageView) {
                imageView.setImageBitmap(null);
            }
            if (null != drawableView) {
                drawableView.setImageDrawable(null);
            }
            return;
        }
        // Without options the shared default 16:9 options are used, with hardware bitmaps
        // disallowed.
        if (null == options) {
            options = OptionsUtil.sDefault16x9Options;
            options.disallowHardwareConfig();
        }
        if (isDrawableMode) {
            GlideUtil.with(this.getContext())
                    .load(imageUrl)
                    .apply(options)
                    .into(new DrawableImageViewTarget(drawableView) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // The target has already shown the drawable; the posted resize
                            // rechecks the child and frame size when it runs, and if the size is
                            // still unknown the drawable is not kept for onLayout.
                            super.onResourceReady(resource, transition);
                            MainLooper.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (drawableView == null)
                                        return;
                                    if (viewWidth == 0 || viewHeight == 0) {
                                        return;
                                    }

                                    drawable = resource;
                                    adjustSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                                }
                            });
                        }
                    });
        } else {
            GlideUtil.with(this.getContext())
                    .asBitmap()
                    .load(imageUrl)
                    .apply(options)
                    .into(new SimpleTarget<Bitmap>() {
                              @Override
                              public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                  // This target does not show the image itself; the posted
                                  // runnable stores, sizes and sets it, and drops it if the frame
                                  // size is still unknown.
                                  if (resource == null) {
                                      return;
                                  }
                                  MainLooper.getInstance().post(new Runnable() {
                                      @Override
                                      public void run() {
                                          if (imageView == null)
                                              return;
                                          if (viewWidth == 0 || viewHeight == 0) {
                                              return;
                                          }

                                          bitmap = resource;
                                          adjustSize(bitmap.getWidth(), bitmap.getHeight());
                                          imageView.setImageBitmap(bitmap);
                                      }
                                  });
                              }
                          }
                    );
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each side is captured only while still 0, so later size changes keep the first non-zero
        // values.
        if (viewWidth == 0) {
            viewWidth = right - left;
        }
        if (viewHeight == 0) {
            viewHeight = bottom - top;
        }
        // Re-applies sizing to the stored image after every layout; a bitmap is also set again on
        // imageView.
        if (null != imageView && bitmap != null) {
            adjustSize(bitmap.getWidth(), bitmap.getHeight());
            imageView.setImageBitmap(bitmap);
        } else if (null != drawableView && drawable != null) {
            adjustSize(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
    }

    /**
     * Shows a bitmap without Glide; in drawable mode it goes to drawableView instead.
     */
    public void setBitmap(Bitmap bmp) {
        if (null == bmp) {
            return;
        }
        if (null == imageView) {
            return;
        }
        bitmap = bmp;
        // A missing frame side is derived from the other and the bitmap ratio; e.g. bitmap 600x400
        // in a frame 300 wide gives height 200. With both sides 0 both stay 0.
        float ratio = (bitmap.getWidth() * 1.0f) / bitmap.getHeight();

        if (viewHeight == 0) {
            viewHeight = (int) ((viewWidth * 1.0f) / ratio);
        }
        if (viewWidth == 0){
            viewWidth = (int) ((viewHeight * ratio) * 1.0f);
        }
        adjustSize(bmp.getWidth(), bmp.getHeight());
        if (isDrawableMode) {
            drawableView.setImageBitmap(bmp);
        } else {
            imageView.setImageBitmap(bmp);
        }
    }

    public void setImageUrl(String url) {
        loadImage(url, null);
    }

    public AdjustPicSizeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setDrawableMode(false);
    }

    public AdjustPicSizeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDrawableMode(false);
    }
}
