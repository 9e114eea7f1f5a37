/*
 * Plays an animated GIF decoded into an android.graphics.Movie from a raw resource, chosen either
 * through the styled gif attribute or through setGifResource. onMeasure sizes the view and
 * computes the scale factors, onLayout turns the measured size into draw offsets, and onDraw uses
 * both to paint the current frame. Each unpaused draw advances the frame time from the uptime
 * clock and, while the visible flag is set, posts another draw, which forms the animation loop.
 * The default mode shrinks the movie uniformly to fit; the customScaling mode scales each axis
 * separately from the spec sizes and the factor fields.
 */
package com.tencent.gamehelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import androidx.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.gamehelper.AppResources;

import java.io.InputStream;

public class GifView extends View {

    /**
     * Uptime in milliseconds when playback began; zero means not started yet, and the first
     * updateFrame sets it.
     */
    private long movieStartTime;

    /**
     * Position in milliseconds within one loop, passed to Movie.setTime before every draw.
     */
    private int currentTime = 0;

    private Movie movie;

    /**
     * When true, onDraw repaints the frame at currentTime without advancing it or posting another
     * draw.
     */
    private volatile boolean paused = false;

    private int gifResId;

    /**
     * Uniform scale from default-mode measuring, never above 1.
     */
    private float scale;

    private int measuredHeight;

    private int measuredWidth;

    private float offsetX;

    private float offsetY;

    private boolean visible = true;

    /**
     * When true, updateFrame sets paused as soon as the time wraps back to the loop start.
     */
    private boolean pauseAtLoopEnd = false;

    // custom scaling fields
    private boolean customScaling = false;

    private float baseScaleX = 1.0F;

    private float baseScaleY = 1.0F;

    private float scaleXFactor = 1.0F;

    private float scaleYFactor = 1.0F;

    private float translateXFactor = 1.0F;

    private float translateYFactor = 1.0F;

    private float movieScaleX = 1.0F;

    private float movieScaleY = 1.0F;

    public GifView(Context context) {
        this(context, null);
    }

    public GifView(Context context, AttributeSet attrs) {
        this(context, attrs, AppResources.Styleable.CustomTheme_gifViewStyle);
    }

    public GifView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @SuppressLint("NewApi")
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Forces a software layer so Movie.draw renders into a software canvas.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray array = context.obtainStyledAttributes(attrs,
                AppResources.Styleable.GifView, defStyleAttr, AppResources.Style.Widget_GifView);
        // A missing attribute leaves -1, so no movie is decoded and onMeasure falls back to the
        // suggested minimum size.
        gifResId = array.getResourceId(AppResources.Styleable.GifView_gif, -1);
        paused = array.getBoolean(AppResources.Styleable.GifView_paused, false);
        array.recycle();

        if (gifResId != -1) {
            InputStream is = getResources().openRawResource(gifResId);
            movie = Movie.decodeStream(is);
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The layout request recomputes scale and offsets for the new movie's size; movieStartTime is
     * kept, so playback continues from the elapsed time.
     */
    public void setGifResource(int gifResId) {
        this.gifResId = gifResId;
        InputStream is = getResources().openRawResource(gifResId);
        movie = Movie.decodeStream(is);
        requestLayout();
        try {
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            if (customScaling) {
                int widthMode = MeasureSpec.getMode(widthMeasureSpec);
                int heightMode = MeasureSpec.getMode(heightMeasureSpec);
                int widthSize = MeasureSpec.getSize(widthMeasureSpec);
                int heightSize = MeasureSpec.getSize(heightMeasureSpec);

                int fullWidth = movie.width();
                int fullHeight = movie.height();

                scale = 1.0F;

                measuredWidth = (widthMode == MeasureSpec.EXACTLY) ? widthSize : fullWidth;
                measuredHeight = (heightMode == MeasureSpec.EXACTLY) ? heightSize : fullHeight;

                // Uses the spec sizes even when the mode is not EXACTLY. For example, a width of
                // 300 with baseScaleX 1 and a 100-wide movie gives 3, and a scaleXFactor of 1.5
                // makes it 4.5.
                movieScaleX = widthSize / baseScaleX / fullWidth;
                movieScaleY = heightSize / baseScaleY / fullHeight;

                if (scaleXFactor > 0.0F) {
                    movieScaleX = movieScaleX * scaleXFactor;
                }

                if (scaleYFactor > 0.0F) {
                    movieScaleY = movieScaleY * scaleYFactor;
                }

                setMeasuredDimension(measuredWidth, measuredHeight);
            } else {
                int movieWidth = movie.width();
                int movieHeight = movie.height();

                float scaleH = 1.0f;
                float scaleW = 1.0f;

                int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);
                // Only a bounded dimension can shrink the movie. For example, a 400x200 movie in
                // at most 200x200 gives scaleW 2 and scaleH 1, so scale is 0.5 and the view
                // measures 200x100.
                if (measureModeWidth != MeasureSpec.UNSPECIFIED) {
                    int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                    if (movieWidth > maximumWidth) {
                        scaleW = (float) movieWidth / (float) maximumWidth;
                    }
                }

                int measureModeHeight = MeasureSpec.getMode(heightMeasureSpec);
                if (measureModeHeight != MeasureSpec.UNSPECIFIED) {
                    int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                    if (movieHeight > maximumHeight) {
                        scaleH = (float) movieHeight / (float) maximumHeight;
                    }
                }
                float max = Math.max(scaleW, scaleH);
                scale = 1f / max;
                measuredWidth = (int) (movieWidth * scale);
                measuredHeight = (int) (movieHeight * scale);
                setMeasuredDimension(measuredWidth, measuredHeight);
            }
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (customScaling && movie != null) {
            offsetX = 0.0F;
            offsetY = 0.0F;
            int fillWidth = (int) (movie.width() * movieScaleX);
            int fillHeight = (int) (movie.height() * movieScaleY);

            // Centers the scaled movie only on an axis where it is smaller than the view;
            // otherwise that offset stays at zero.
            if (measuredHeight > fillHeight) {
                offsetY = (measuredHeight - fillHeight) / 2.0F;
            }

            if (measuredWidth > fillWidth) {
                offsetX = (measuredWidth - fillWidth) / 2.0F;
            }


            // Translation factors are multiplied by the movie scale, and a negative result is
            // clamped to zero so the movie never starts left of or above the view.
            offsetX = offsetX + translateXFactor * movieScaleX;
            offsetY = offsetY + translateYFactor * movieScaleY;
            if (offsetX < 0.0F) {
                offsetX = 0.0F;
            }

            if (offsetY < 0.0F) {
                offsetY = 0.0F;
            }
        } else {
            // Centers the fitted content within the size the parent actually assigned.
            offsetX = (getWidth() - measuredWidth) / 2.0f;
            offsetY = (getHeight() - measuredHeight) / 2.0f;
        }
        visible = (getVisibility() == VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            // Skipping invalidateIfVisible while paused ends the redraw loop until something
            // invalidates the view again.
            if (!paused) {
                updateFrame();
                drawFrame(canvas);
                invalidateIfVisible();
            } else {
                drawFrame(canvas);
            }
        }
    }

    @SuppressLint("NewApi")
    private void invalidateIfVisible() {
        if (visible) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Schedules the next frame for the next animation tick rather than redrawing
                // immediately.
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    private void updateFrame() {
        long now = android.os.SystemClock.uptimeMillis();
        if (movieStartTime == 0) {
            movieStartTime = now;
        }
        int duration = movie.duration();
        // A zero duration is replaced by 1000 so that the modulo below never divides by zero.
        if (duration == 0) {
            duration = 1000;
        }

        int relTime = (int) ((now - movieStartTime) % duration);
        // A relTime below the previous one means the loop wrapped. For example, with a duration of
        // 1000, a previous 980 and a new 20, playback pauses and currentTime stays at 980, so the
        // last frame remains shown.
        if (pauseAtLoopEnd && relTime < currentTime) {
            paused = true;
        } else {
            currentTime = relTime;
        }
    }

    private void drawFrame(Canvas canvas) {
        movie.setTime(currentTime);
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        if (customScaling) {
            canvas.scale(movieScaleX, movieScaleY);
            // The canvas is already scaled, so offsets in view pixels are divided by the scale. An
            // offset of 50 at scale 0.5 is passed as 100 and lands at 50.
            movie.draw(canvas, offsetX / movieScaleX, offsetY / movieScaleY);
        } else {
            canvas.scale(scale, scale);
            movie.draw(canvas, offsetX / scale, offsetY / scale);
        }
        canvas.restore();
    }

    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        // Screen off clears visible, stopping the loop; screen on restarts it through the
        // invalidation below, but because movieStartTime is kept, the frame jumps to the elapsed
        // time.
        visible = (screenState == SCREEN_STATE_ON);
        invalidateIfVisible();
    }

    @SuppressLint("NewApi")
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Each visibility callback overwrites visible with the latest state, so whichever callback
        // fires last decides whether the loop runs.
        visible = (visibility == VISIBLE);
        invalidateIfVisible();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Window visibility changes feed the same flag, so a hidden window stops the redraw loop
        // and showing it again restarts it.
        visible = (visibility == VISIBLE);
        invalidateIfVisible();
    }
}
