package com.tencent.gamehelper.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.qimei.sdk.QimeiSdk;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * App-wide helpers: context services, account and device ids, installed apps, views and bitmaps,
 * number text. Where the tree has the helper already (DataUtil, TGTUtils, KeyboardUtil,
 * TagTextUtil, AccountMgr) this calls it.
 */
public class Util {

    private static final String TAG = "Util";

    private static Context appContext() {
        return ContextHolder.getApplicationContext();
    }

    public static Object getSystemService(String name) {
        Context context = appContext();
        return context == null ? null : context.getSystemService(name);
    }

    // ---- account and device ----

    /** The signed-in user's id, or the last saved one; "" when there is none. */
    public static String getUserId() {
        return AccountMgr.getUserId();
    }

    public static String getQImei() {
        return QimeiSdk.getQimei();
    }

    /** Whether notification sound is on for the current account (on unless turned off). */
    public static boolean isSoundOn() {
        String account = ConfigManager.getInstance().getStringConfig("account_name");
        return ConfigManager.getInstance().getBooleanConfig("global_message_notification_sound" + account, true);
    }

    /**
     * Whether a push belongs to another game than this app's. A push without a game id (0 or
     * less) belongs to no game in particular.
     */
    public static boolean isOverGamePush(int gameId) {
        return gameId > 0 && gameId != PushRegistrar.getInstance().getGameId();
    }

    // ---- installed apps ----

    public static boolean isAppIntalled(String packageName) {
        Context context = appContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The "app not installed" message for a package. */
    public static String getUnInstallAppStr(String packageName) {
        String name;
        if ("com.tencent.tmgp.pubgmhd".equals(packageName)) {
            name = GlobalData.GAME_NAME_PG;
        } else if ("com.tencent.mobileqq".equals(packageName)) {
            name = "QQ";
        } else if ("com.tencent.mm".equals(packageName)) {
            name = "微信";
        } else {
            name = packageName;
        }
        return "您还未安装" + name;
    }

    /** Opens this app's notification settings. */
    public static void jumpNotifySetting(Context context) {
        if (context == null) {
            return;
        }
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            android.util.Log.e(TAG, "jumpNotifySetting", e);
        }
    }

    /**
     * Restarts the app: starts its launcher activity in a fresh task, then ends this process.
     */
    public static void rebirth(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
        Process.killProcess(Process.myPid());
    }

    public static void doGC() {
        System.gc();
        System.runFinalization();
    }

    // ---- system services ----

    public static void copyTextToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
        }
    }

    /** A short vibration. */
    public static void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(100L);
        }
    }

    public static void showKeyboard(View view, boolean show) {
        if (show) {
            KeyboardUtil.showKeybord(view);
        } else {
            KeyboardUtil.hideKeybord(view);
        }
    }

    /**
     * Clears the input method manager's references to views of a finished activity, which would
     * otherwise keep the activity alive.
     */
    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) destContext.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String fieldName : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(fieldName);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && ((View) value).getContext() == destContext) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // the field is absent on this platform version
            }
        }
    }

    // ---- views ----

    /** The activity a view is shown in, or null. */
    public static Activity getActivityFromView(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The click listener set on a view, or null. */
    public static View.OnClickListener getOnClickListener(View view) {
        if (view == null) {
            return null;
        }
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(view);
            if (info == null) {
                return null;
            }
            Field listenerField = info.getClass().getDeclaredField("mOnClickListener");
            listenerField.setAccessible(true);
            return (View.OnClickListener) listenerField.get(info);
        } catch (Throwable e) {
            return null;
        }
    }

    public static void setTagTextStyle(TextView textView, boolean isSelected) {
        TagTextUtil.setTagTextStyle(textView, isSelected);
    }

    /**
     * A rectangle of the colour with the given corner radii in pixels, clockwise from top left.
     */
    public static GradientDrawable getRoundCornerShape(int color, float topLeft, float topRight,
                                                       float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(color);
        drawable.setCornerRadii(radii(topLeft, topRight, bottomRight, bottomLeft));
        return drawable;
    }

    /** As above with a gradient of the colours along the orientation. */
    public static GradientDrawable getRoundCornerShape(int[] colors, GradientDrawable.Orientation orientation,
                                                       float topLeft, float topRight,
                                                       float bottomRight, float bottomLeft) {
        GradientDrawable drawable = new GradientDrawable(orientation, colors);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii(topLeft, topRight, bottomRight, bottomLeft));
        return drawable;
    }

    private static float[] radii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        return new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft};
    }

    // ---- bitmaps ----

    /** What the view currently shows, drawn into a bitmap; null for a missing or unsized view. */
    public static Bitmap getViewBitmap(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The text drawn in the typeface, size (px) and colour, on a transparent bitmap just large enough. */
    public static Bitmap createTextBitmap(String text, Typeface typeface, float textSize, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setTextSize(textSize);
        paint.setColor(color);
        String content = text == null ? "" : text;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(content)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(content, 0, -metrics.ascent, paint);
        return bitmap;
    }

    /** The bitmap turned clockwise by degrees; the same bitmap when degrees is a whole turn. */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** A resource URI for a drawable of this app, by name. */
    public static String getDrawableUrl(Context context, String drawableName) {
        return "android.resource://" + context.getPackageName() + "/drawable/" + drawableName;
    }

    // ---- text ----

    /** Counts of 10,000 and more as "1.2万+". */
    public static String parseNumberToString(long count) {
        return DataUtil.parseNumberToString((int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, count)));
    }

    /** Counts as "9999", "1.2万", "1.5亿". */
    public static String formatNumber(long count) {
        return TGTUtils.num2String(count);
    }

    /** Removes leading and trailing whitespace from the text in place and returns it. */
    public static SpannableStringBuilder trimString(SpannableStringBuilder text) {
        if (text == null) {
            return null;
        }
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        text.delete(end, text.length());
        int start = 0;
        while (start < text.length() && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        text.delete(0, start);
        return text;
    }

    /** The query parameters of a URL, decoded; empty for a URL without a query. */
    public static Map<String, String> urlRequest(String url) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return params;
        }
        int start = url.indexOf('?');
        if (start < 0) {
            return params;
        }
        int end = url.indexOf('#', start);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(DataUtil.getURLDecodeValue(key), DataUtil.getURLDecodeValue(value));
        }
        return params;
    }
}
