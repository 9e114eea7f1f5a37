/*
 * Movement method that tracks one pressed span per gesture to give text spans press feedback, taps
 * and 500 ms long presses. ACTION_DOWN finds the span under the finger, marks it pressed, selects
 * its text and schedules the long-press runnable. Moving off that span cancels all of this, and
 * any other action ends the gesture, firing a click unless the long press already ran.
 * mPressedSpan, mIsLongClick and mRect are shared between these steps and the delayed runnable.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.graphics.Rect;
import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tencent.gamehelper.global.GameTools;

/**
 * 点击事件处理
 *
 */
public class LinkTouchMovementMethod extends LinkMovementMethod {

    /**
     * Span pressed by the current gesture, or null when there is none or the finger has left it.
     */
    private IClickableSpan mPressedSpan;
    private boolean mIsLongClick = false;
    /**
     * Reused for every hit test. It holds the touched line's vertical bounds in view coordinates
     * and the touch x, and is passed to onClick and onLongClick.
     */
    private Rect mRect = new Rect();
    private Handler mLongClickHandler;
    private Runnable mLongClickRunnable;

    public LinkTouchMovementMethod() {
        // This is a shared handler. Only the long-click runnable is removed from it below.
        mLongClickHandler = GameTools.getInstance().getHandler();
    }

    @Override
    public boolean onTouchEvent(final TextView textView, Spannable spannable, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mPressedSpan = getPressedSpan(textView, spannable, event);
            if (mPressedSpan != null) {
                mPressedSpan.setPressed(true);
                Selection.setSelection(spannable, spannable.getSpanStart(mPressedSpan),
                        spannable.getSpanEnd(mPressedSpan));
                mIsLongClick = false;
                // Drops a long press left over from an earlier gesture before scheduling a new
                // one.
                if (mLongClickRunnable != null) {
                    mLongClickHandler.removeCallbacks(mLongClickRunnable);
                }
                mLongClickRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // Setting this flag makes the later ending event skip the click.
                        mIsLongClick = true;
                        mPressedSpan.onLongClick(textView, mRect);
                    }
                };
                mLongClickHandler.postDelayed(mLongClickRunnable, 500);
            }
            // Down is reported as handled even when no span was hit.
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            IClickableSpan touchedSpan = getPressedSpan(textView, spannable, event);
            if (mPressedSpan == null) {
                return true;
            }
            // The same span under the finger keeps the press. Landing on another span or on none
            // cancels it, and the press does not move to the new span.
            if (touchedSpan != mPressedSpan) {
                mPressedSpan.setPressed(false);
                mPressedSpan = null;
                Selection.removeSelection(spannable);

                mIsLongClick = false;
                mLongClickHandler.removeCallbacks(mLongClickRunnable);
            }
        } else {
            // Reached for up, cancel and any other action, so each of them ends the press.
            if (mPressedSpan != null) {
                if (mPressedSpan instanceof TouchSpan) {
                    ((TouchSpan) mPressedSpan).setPressed(false);
                    if (!mIsLongClick) {
                        // TouchSpan clicks go through LinkMovementMethod's own handling of the
                        // event rather than through onClick(View, Rect).
                        super.onTouchEvent(textView, spannable, event);
                    }
                } else {
                    mPressedSpan.setPressed(false);
                    // Other spans get onClick for any ending action except cancel, and not after a
                    // long press.
                    if (!mIsLongClick && event.getAction() != MotionEvent.ACTION_CANCEL) {
                        mPressedSpan.onClick(textView, mRect);
                    }
                }
                mLongClickHandler.removeCallbacks(mLongClickRunnable);
            }
            mPressedSpan = null;
            Selection.removeSelection(spannable);
        }
        return true;
    }

    /**
     * Maps the touch to a text offset by removing padding and adding scroll, then looks up spans
     * of six types at that offset.
     */
    public IClickableSpan getPressedSpan(TextView textView, Spannable spannable, MotionEvent event) {
        try {
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= textView.getTotalPaddingLeft();
            y -= textView.getTotalPaddingTop();

            x += textView.getScrollX();
            y += textView.getScrollY();

            Layout layout = textView.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableImageSpan[] imageSpans = spannable.getSpans(off, off, ClickableImageSpan.class);
            ClickableImageSpan imageSpan = imageSpans.length > 0 ? imageSpans[0] : null;

            TouchSpan[] customTouchSpans = spannable.getSpans(off, off, TouchSpan.class);
            TouchSpan customTouchSpan = customTouchSpans.length > 0 ? customTouchSpans[0] : null;

            RoundedBackgroundSpan[] roundedBackgroundSpans = spannable.getSpans(off, off, RoundedBackgroundSpan.class);
            RoundedBackgroundSpan roundedBackgroundSpan = roundedBackgroundSpans.length > 0 ? roundedBackgroundSpans[0] : null;

            ClickableForegroundColorSpan[] clickableForegroundColorSpans =
                    spannable.getSpans(off, off, ClickableForegroundColorSpan.class);
            ClickableForegroundColorSpan clickableForegroundColorSpan = clickableForegroundColorSpans.length > 0 ?
                    clickableForegroundColorSpans[0] : null;

            RemoteImageSpan[] emotionImageSpans = spannable.getSpans(off, off, RemoteImageSpan.class);
            RemoteImageSpan emotionImageSpan = null;
            if (emotionImageSpans != null && emotionImageSpans.length > 0) {
                emotionImageSpan = emotionImageSpans[0];
            }

            mRect.top = layout.getLineTop(line) + textView.getTotalPaddingTop();
            mRect.bottom = layout.getLineBottom(line) + textView.getTotalPaddingTop();
            mRect.left = x;
            mRect.right = x;

            // GroupChatSpan wins over every other type. After it the order is ClickableImageSpan,
            // TouchSpan, any other RoundedBackgroundSpan, ClickableForegroundColorSpan, then
            // RemoteImageSpan, and only the first span of each type is considered.
            if (roundedBackgroundSpan instanceof GroupChatSpan) {
                return roundedBackgroundSpan;
            } else if (imageSpan != null) {
                return imageSpan;
            } else if (customTouchSpan != null) {
                return customTouchSpan;
            } else if (roundedBackgroundSpan != null) {
                return roundedBackgroundSpan;
            } else if (clickableForegroundColorSpan != null) {
                return clickableForegroundColorSpan;
            } else if (emotionImageSpan != null) {
                return emotionImageSpan;
            }
        } catch (Exception e) {

        }

        // Null is also returned when the lookup throws, for example when the view has no layout
        // yet, because the exception is swallowed.
        return null;
    }
}
