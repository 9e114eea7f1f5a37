/*
 * Static helpers for showing toasts. Most of them build the Toast with the application context
 * inside a MainLooper.runOnUiThread runnable. The custom-layout toasts rely on the layout and
 * text-view ids stored by initCommonToast, which has to run before showCenterPicToast,
 * showWhiteToast or the text-only showToast overloads. Two paths avoid piling up duplicates: the
 * session-expired message reuses one cached Toast, and showToastWithoutQueue ignores requests
 * while its SmartTimeToast timer runs. The text-only showToast overloads end in
 * showCenterPicToast, while showToastCenter uses the platform's default toast look.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.utils.ContextHolder;

import java.lang.ref.WeakReference;

public class TGTToast {
    /**
     * Layout resource ids inflated for the default and the white toasts, plus the id of the
     * TextView inside them that gets the text. All are zero until initCommonToast runs.
     */
    private static int commonStyle;
    private static int commonStyleWhite;
    private static int commonTipsId;

    public static void initCommonToast(int styleId,int styleId2,int tipsId)
    {
        commonStyle = styleId;
        commonStyleWhite = styleId2;
        commonTipsId = tipsId;
    }

    public static void setCommonStyle(int styleId) {
        commonStyle = styleId;
    }

    /**
     * Text that showToastCenter sends to show30003Toast instead of building a new toast.
     */
    private static final String s30003Text = "登录态失效，请重新登录";
    private static Toast s30003Toast = null;

    public static  void show30003Toast() {
        // Posted to the main looper with a 100 ms delay. The cached Toast is made once with the
        // application context and then reused, so repeated calls show the same instance.
        MainLooper.getInstance().postDelayed(() -> {
                if (s30003Toast == null) {
                  s30003Toast = Toast.makeText(ContextHolder.getApplicationContext(), s30003Text, Toast.LENGTH_SHORT);
                }
                s30003Toast.show();
            }, 100);
    }

    private static SmartTimeToast mCacheToast = null;

    /**
     * Keeps its own display timer, because the platform Toast does not report when it hides. While
     * isShowing is true, further show calls are dropped.
     */
    private static class SmartTimeToast {
        private WeakReference<Toast> weakToast = null;

        private int time = 0;

        private boolean isShowing = false;

        /**
         * Clears the reference and the busy flag so the next show builds a fresh Toast with the
         * new text. The toast already on screen is left alone.
         */
        public synchronized void cancel() {
            isShowing = false;
            if (weakToast == null)
                return;

            weakToast.clear();
            weakToast = null;
        }

        public synchronized void show(Context context, CharSequence text,
                                      int duration) {
            // Drops the request, text included, while an earlier toast's timer is running.
            if (isShowing)
                return;

            if (weakToast == null) {
                Toast toast = Toast.makeText(context, text, duration);
                weakToast = new WeakReference<>(toast);
            }

            // Maps the platform constants to milliseconds and treats any other value as a time in
            // ms. For example, LENGTH_LONG gives 3500, so calls in the next 3.5 s are ignored, and
            // a duration of 500 blocks for 500 ms.
            if (duration == Toast.LENGTH_SHORT) {
                time = 2000;
            } else if (duration == Toast.LENGTH_LONG) {
                time = 3500;
            } else {
                time = duration;
            }

            weakToast.get().show();
            isShowing = true;
            MainLooper.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancel();
                }
            }, time);
        }
    }

    public static void showToastWithoutQueue(Context context,
                                             final CharSequence text, final int duration) {
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Created lazily inside the runnable. There is one shared instance, so the busy
                // flag applies across all callers.
                if (mCacheToast == null) {
                    mCacheToast = new SmartTimeToast();
                }
                mCacheToast.show(context, text, duration);
            }
        });
    }

    public static void showToastWithoutQueue(final CharSequence text) {
        // Uses the GameTools context and the long duration.
        showToastWithoutQueue(GameTools.getInstance().getContext(), text , Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, CharSequence text, int duration) {
        showToast(text, duration);
    }

    public static void showToast(CharSequence text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    /**
     * Null or empty text shows nothing. Otherwise the text goes into the commonStyle layout and is
     * shown centred.
     */
    public static void showToast(CharSequence text, int duration) {
        if (TextUtils.isEmpty(text))
        {
            return ;
        }
        showCenterPicToast(text.toString());
    }

    public static void showCenterPicToast(String text) {
        // The layout is inflated on the calling thread, and only the show step is handed to
        // MainLooper.runOnUiThread by showToast(View, int).
        LayoutInflater inflater = LayoutInflater.from(GameTools.getInstance().getContext());
        View layout = inflater.inflate(commonStyle, null);
        final TextView textView = layout.findViewById(commonTipsId);
        textView.setText(text);
        showToast(layout, Toast.LENGTH_SHORT);
    }

    public static void showCenterPicToast(String text,int gravity) {
        LayoutInflater inflater = LayoutInflater.from(GameTools.getInstance().getContext());
        View layout = inflater.inflate(commonStyle, null);
        final TextView textView = layout.findViewById(commonTipsId);
        textView.setText(text);
        // This gravity aligns the text inside its TextView; the toast itself stays centred on
        // screen.
        textView.setGravity(gravity);
        showToast(layout, Toast.LENGTH_SHORT);
    }

    public static void showWhiteToast(String text,int offseX, int offseY)
    {
        LayoutInflater inflater = LayoutInflater.from(GameTools.getInstance().getContext());
        final View layout = inflater.inflate(commonStyleWhite, null);
        final TextView textView = layout.findViewById(commonTipsId);
        textView.setText(text);
        MainLooper.runOnUiThread(() -> {
                Toast toast = new Toast(ContextHolder.getApplicationContext());
                toast.setDuration(Toast.LENGTH_SHORT);
                // Offsets are measured from the top edge, with the toast centred horizontally.
                toast.setGravity(Gravity.TOP| Gravity.CENTER_HORIZONTAL, offseX, offseY);
                toast.setView(layout);
                toast.show();
                return ;
            });
    }


    /**
     * Returns the Toast at once so the caller can keep it. The show itself runs in a posted
     * runnable, so it may happen after this method returns.
     */
    public static Toast showOffsetToast(View view, int gravity, int offsetX, int offsetY, int duration) {
        final Toast toast = new Toast(ContextHolder.getApplicationContext());
        toast.setDuration(duration);
        toast.setGravity(gravity, offsetX, offsetY);
        toast.setView(view);
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast.show();
            }
        });
        return toast;
    }

    public static void showToast(int resId) {
        showToast(GameTools.getInstance().getContext().getString(resId));
    }

    public static void showToast(int resId, int duration) {
        showToast(GameTools.getInstance().getContext().getString(resId), duration);
    }

    public static void showToast(final View view, final int duration) {
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(ContextHolder.getApplicationContext());
                toast.setDuration(duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setView(view);
                toast.show();
            }
        });
    }

    public static void showToast(final View view, final int offx, final int offy, final int duration) {
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = new Toast(ContextHolder.getApplicationContext());
                toast.setDuration( duration);
                // Offsets count from the top-left corner.
                toast.setGravity(Gravity.TOP|Gravity.LEFT, offx, offy);
                toast.setView(view);
                toast.show();
            }
        });
    }

    public static void showToastWithCode(CharSequence text, int code) {
        // Appends the code in parentheses; for example, text "Failed" with code 404 becomes
        // "Failed(404)".
        showToast(String.format("%s(%d)", text, code), Toast.LENGTH_SHORT);
    }


    public static void showToastCenter(Context context, final CharSequence text, final int duration)
    {
        if (TextUtils.isEmpty(text))
        {
            return ;
        }
        // The session-expired text goes through the cached, delayed toast instead of a new one.
        if (TextUtils.equals(s30003Text, text)) {
            show30003Toast();
            return ;
        }
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(ContextHolder.getApplicationContext(), text, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public static void showToastCenter(final CharSequence text, final int duration)
    {
        if (TextUtils.isEmpty(text))
        {
            return ;
        }
        if (TextUtils.equals(s30003Text, text)) {
            show30003Toast();
            return ;
        }
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(ContextHolder.getApplicationContext(), text, duration);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }
}
