package com.tencent.tga.liveplugin.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.tencent.tga.liveplugin.live.common.util.Cxt;

/**
 * Short toasts of the live plugin; callable from any thread.
 */
public class ToastUtil {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /** Uses the application context kept by Cxt. */
    public static void show(CharSequence text) {
        show(Cxt.INSTANCE.getAppContext(), text);
    }

    public static void show(Context context, CharSequence text) {
        showToast(context, text, false);
    }

    /** Lottery messages are shown in the middle of the screen. */
    public static void showLotteryToast(Context context, CharSequence text) {
        showToast(context, text, true);
    }

    private static void showToast(Context context, final CharSequence text, final boolean center) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sMainHandler.post(r);
        }
    }
}
