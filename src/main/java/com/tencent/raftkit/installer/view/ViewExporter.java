/*
 * Exports a view hierarchy to a file in the app cache and hands the file to FileUtil2.shareFile.
 * There are three formats: indented text, JSON, or a binary file holding a ViewDebug dump plus a
 * PNG snapshot. Each export reads the views on the main thread, writes the file on the RxJava io
 * scheduler, then shares the file or reports failure back on the main thread through
 * ExportObserver. The image export needs prepareDump to have returned true first.
 */
package com.tencent.raftkit.installer.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.view.ViewDebug;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.util.FileUtil2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;

import me.weishu.reflection.Reflection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewExporter {
    private static boolean dumpReady;
    /**
     * Set once by prepareDump; it stays null below API 30 or when the lookup fails.
     */
    private static volatile Method dumpMethod;

    @MainThread
    private static void appendTree(StringBuilder sb, View view, String prefix, boolean last) {
        if (prefix != null) {
            sb.append(prefix).append(last ? "└ " : "├ ");
        }

        sb.append(ViewUtils.getSimpleClassName(view.getClass()))
                .append(' ').append(ViewUtils.describeBounds(view)).append('\n');
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            int cnt = parent.getChildCount();
            if (cnt > 0) {
                String parentPrefix;
                if (prefix == null) {
                    parentPrefix = "";
                } else {
                    parentPrefix = prefix + (last ? "  " : "│ ");
                }
                for (int i = 0; i < cnt; i++) {
                    appendTree(sb, parent.getChildAt(i), parentPrefix, i == cnt - 1);
                }
            }
        }
    }

    public static void exportJson(final Context context, final View view) {
        // Views are read inside create, and subscribeOn the main thread keeps that work on the UI
        // thread. Only the finished string crosses over to the io scheduler.
        Observable.<String>create(emitter -> {
            JSONObject json = new JSONObject();
            putViewJson(json, view);
            // Indented by 2 spaces per level.
            emitter.onNext(json.toString(2));
            emitter.onComplete();
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(s -> writeToFile(context, s, "json"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExportObserver(context));
    }

    public static void exportImage(final Context context, final View view) {
        Observable.<Pair<ByteArrayOutputStream, ByteArrayOutputStream>>create(emitter -> {
            ByteArrayOutputStream viewTreeBytes = new ByteArrayOutputStream();
            // Throws NullPointerException when prepareDump has not found the method. Like any
            // throw in this block, it ends in ExportObserver.onError as a toast.
            dumpMethod.invoke(null, view, false, true, viewTreeBytes);

            // Sized to the view's current width and height. A view that has not been laid out has
            // 0 here and createBitmap throws, which ends in onError.
            Bitmap cache = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas exportCanvas = new Canvas(cache);
            view.draw(exportCanvas);

            ByteArrayOutputStream viewImageBytes = new ByteArrayOutputStream();
            cache.compress(Bitmap.CompressFormat.PNG, 100, viewImageBytes);

            // The PNG bytes are already in the stream, so the bitmap can be freed before the work
            // leaves the main thread.
            cache.recycle();

            emitter.onNext(new Pair<>(viewTreeBytes, viewImageBytes));
            emitter.onComplete();
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(bytes -> {
                    final File exportFile = new File(context.getCacheDir(), "raftkit/view_tree");
                    exportFile.mkdirs();
                    File resultFile = new File(exportFile, System.currentTimeMillis() + ".li");
                    // The .li file holds a UTF metadata string, then the dump length and bytes,
                    // then the PNG length and bytes. All of it is framed by ObjectOutputStream, so
                    // it must be read back with ObjectInputStream.
                    try (ObjectOutputStream output = new ObjectOutputStream(new FileOutputStream(resultFile))) {
                        final String meta = "{\"version\":\"1\",\"title\":\"\"}";
                        output.writeUTF(meta);
                        output.writeInt(bytes.first.size());
                        bytes.first.writeTo(output);
                        output.writeInt(bytes.second.size());
                        bytes.second.writeTo(output);
                        output.flush();
                    }
                    return resultFile;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExportObserver(context));
    }

    public static void exportText(final Context context, final View view) {
        Observable.<String>create(emitter -> {
            StringBuilder sb = new StringBuilder();
            appendTree(sb, view, null, true);
            emitter.onNext(sb.toString());
            emitter.onComplete();
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(s -> writeToFile(context, s, "txt"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ExportObserver(context));
    }

    @MainThread
    private static void putViewJson(JSONObject node, View view) throws JSONException {
        // Uses the full class name, unlike the text export, which uses the simple name.
        node.put("name", view.getClass().getName());
        node.put("id", ViewUtils.getViewId(view));
        // Left, top, right and bottom, in the parent's coordinates as View reports them.
        node.put("bounds", new JSONArray()
                .put(view.getLeft())
                .put(view.getTop())
                .put(view.getRight())
                .put(view.getBottom()));

        if (view instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) view;
            final int cnt = parent.getChildCount();
            if (cnt > 0) {
                final JSONArray children = new JSONArray();
                // The key is added only for groups that have children, so a leaf or an empty group
                // has no children key.
                node.put("children", children);
                for (int i = 0; i < cnt; i++) {
                    JSONObject childMap = new JSONObject();
                    children.put(childMap);
                    putViewJson(childMap, parent.getChildAt(i));
                }
            }
        }
    }

    @WorkerThread
    private static File writeToFile(Context context, String content, String subType) throws IOException {
        final File exportFile = new File(context.getCacheDir(), "raftkit/view_tree");
        exportFile.mkdirs();
        // Named by the current time in milliseconds, with subType as the extension, inside
        // cache/raftkit/view_tree.
        File resultFile = new File(exportFile, System.currentTimeMillis() + "." + subType);

        try (FileWriter writer = new FileWriter(resultFile)) {
            writer.write(content);
        }
        return resultFile;
    }

    @SuppressLint("DiscouragedPrivateApi")
    public static boolean prepareDump(Context context) {
        // The lookup runs at most once. dumpReady is set even when the lookup fails, so later
        // calls just return the cached result.
        if (!dumpReady) {
            if (Build.VERSION.SDK_INT >= 30) {
                try {
                    // unseal is called before getDeclaredMethod looks up the non-public
                    // ViewDebug.dump. If either the class or the method is absent, dumpMethod
                    // stays null.
                    Reflection.unseal(context.getApplicationContext());
                    dumpMethod = ViewDebug.class.getDeclaredMethod("dump", View.class, boolean.class, boolean.class, OutputStream.class);
                } catch (NoClassDefFoundError e) {
                } catch (NoSuchMethodException e) {
                }
            }
            dumpReady = true;
        }
        return dumpMethod != null;
    }

    private static class ExportObserver implements Observer<File> {
        private final Context context;

        @Override
        public void onSubscribe(io.reactivex.disposables.Disposable d) {
        }

        @Override
        public void onNext(final File file) {
            FileUtil2.shareFile(context, file);
        }

        @Override
        public void onError(final Throwable t) {
            String desc = context.getString(R.string.raftkit_visual_export_failed, t.getMessage());
            final Runnable r = () -> Toast.makeText(context, desc, Toast.LENGTH_SHORT).show();
            // The toast is shown on the main thread: it runs directly when already there, and is
            // posted there otherwise.
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                r.run();
            } else {
                AndroidSchedulers.mainThread().scheduleDirect(r);
            }
        }

        @Override
        public void onComplete() {
        }

        private ExportObserver(Context context) {
            this.context = context;
        }
    }
}
