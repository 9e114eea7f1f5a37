/*
 * Models one captured HTTP exchange stored in a file and turns it into the text shown in a list
 * row. The constructor only takes the process name from the file name. load(), run on a worker
 * thread, fills url, method, code, timing and byte counts by reading seven "Key: value" lines in a
 * fixed order. The two describe methods read those fields and cache their first non-empty result,
 * so calling getStatusDescribe before load() caches an incomplete line.
 */
package com.tencent.raftkit.traffic.model;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import com.tencent.raftkit.common.util.FormatUtils;
import com.tencent.raftkit.common.util.ScreenUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HttpCaptureListItem {
    static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH);

    public final File file;
    public final String name, process;
    public String url, method;
    public int code, sendCount, receiveCount;
    public long timestamp, cost;

    /**
     * Both describe fields are built once and then reused; volatile makes a value written on one
     * thread visible to other threads.
     */
    @VisibleForTesting volatile CharSequence statusDescribe;
    @VisibleForTesting volatile CharSequence timeDescribe;
    /**
     * Set after the first load attempt whether or not it succeeded, so a malformed file is not
     * read again.
     */
    @VisibleForTesting boolean loaded = false;

    public HttpCaptureListItem(String name, File file) {
        this.name = name;
        this.file = file;
        process = parseProcessName(name);
    }

    /**
     * Colours a 9dp circle by status class: 200–299 use colorCode2, 300–399 use colorCode3, and
     * anything else (1xx, 4xx, 5xx or other values) uses colorCodeElse. The code parameter is
     * reused first to hold the colour and then the pixel size.
     */
    static Drawable getDrawableForCode(int code, int colorCode2, int colorCode3, int colorCodeElse) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        if (code >= 200 && code < 300) {
            code = colorCode2;
        } else if (code >= 300 && code < 400) {
            code = colorCode3;
        } else {
            code = colorCodeElse;
        }
        shapeDrawable.getPaint().setColor(code);
        code = ScreenUtils.dpToPx(9.0F);
        shapeDrawable.setBounds(0, 0, code, code);
        return shapeDrawable;
    }

    /**
     * Takes the text after the last underscore up to the next dot, e.g. "cap_main.log" gives
     * "main". A null name, a name with no underscore, or a result that is empty or starts with a
     * digit all yield "".
     */
    private static String parseProcessName(String name) {
        if (name != null) {
            int index = name.lastIndexOf('_');
            if (index != -1) {
                int end = name.indexOf('.', index + 1);
                if (end == -1) {
                    name = name.substring(index + 1);
                } else {
                    name = name.substring(index + 1, end);
                }
                // 首字符为数字时，认为解析失败了
                char chr = name.isEmpty() ? '0' : name.charAt(0);
                if (chr < '0' || chr > '9') {
                    return name;
                }
            }
        }
        return "";
    }

    /**
     * The narrowing cast keeps only the low 32 bits, so a value outside int range wraps instead of
     * failing.
     */
    static int readInt(BufferedReader reader, String name) throws IOException {
        return (int) readLong(reader, name);
    }

    /**
     * Non-numeric text is rethrown as IOException, so load() has a single failure path.
     */
    static long readLong(BufferedReader reader, String name) throws IOException {
        String result = readString(reader, name);
        try {
            return Long.parseLong(result);
        } catch (NumberFormatException e) {
            throw new IOException(e);
        }
    }

    /**
     * Consumes exactly one line and expects "name: value" after trimming; e.g. "Code: 200" with
     * name "Code" gives "200". End of stream, a different key or an empty value throws, and this
     * is how load() detects a malformed file.
     */
    static String readString(BufferedReader reader, String name) throws IOException {
        String line = reader.readLine();
        if (line != null && (line = line.trim()).startsWith(name + ":")) {
            String value = line.substring(name.length() + 1).trim();
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        throw new IOException("value not exist");
    }

    /**
     * On the first call only, builds text such as the method padded to five characters ("GET  "),
     * a "*" drawn as the coloured dot, the code padded to four ("200 "), the sent and received
     * sizes, a space, then the process. When code is 0 the dot, code and sizes are left out. Later
     * calls return the cached text and ignore their arguments.
     */
    public CharSequence getStatusDescribe(int colorCode2, int colorCode3, int colorCodeElse, String noProcessDesc) {
        if (statusDescribe == null) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String method = this.method;
            if (method != null) {
                builder.append(String.format("%-5s", method));
            }
            if (code != 0) {
                builder.append("*", new ImageSpan(getDrawableForCode(code, colorCode2, colorCode3, colorCodeElse), DynamicDrawableSpan.ALIGN_BASELINE), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(String.format(Locale.ENGLISH, "%-4d", code));
                builder.append(String.format("↑%-5s ↓%-5s", FormatUtils.formatFileSize(sendCount), FormatUtils.formatFileSize(receiveCount)));
            }
            if (builder.length() != 0) {
                builder.append(' ');
            }
            // An empty process falls back to the caller's label; a name without a dot is prefixed
            // with ':'.
            if (TextUtils.isEmpty(process)) {
                builder.append(noProcessDesc);
            } else {
                if (process.indexOf('.') == -1) {
                    builder.append(':').append(process);
                } else {
                    builder.append(process);
                }
            }
            statusDescribe = builder;
        }
        return statusDescribe;
    }

    /**
     * Returns "" without caching when timestamp is not positive, so the value is computed again
     * after load(). A cost of 1500 is appended as "  Cost:1.5s".
     */
    public CharSequence getTimeDescribe() {
        if (timeDescribe == null) {
            StringBuilder builder = new StringBuilder();
            if (timestamp <= 0L) {
                return "";
            }
            builder.append(DATE_FORMAT.format(new Date(timestamp)));
            if (cost > 0L) {
                builder.append("  Cost:");
                builder.append(cost / 1000.0f);
                builder.append("s");
            }
            timeDescribe = builder;
        }
        return timeDescribe;
    }

    @WorkerThread
    public void load() {
        if (loaded) {
            return;
        }
        // Fields are assigned in file order. A failure partway through keeps the fields already
        // set, leaves the later ones at their defaults, and the exception is swallowed.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            url = readString(reader, "URL");
            method = readString(reader, "Method");
            code = readInt(reader, "Code");
            timestamp = readLong(reader, "Time");
            cost = readLong(reader, "Cost");
            sendCount = readInt(reader, "Send");
            receiveCount = readInt(reader, "Receive");
        } catch (IOException ignored) {
        } finally {
            loaded = true;
        }
    }
}
