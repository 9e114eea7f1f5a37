/*
 * Turns Parcelable objects of one class into CSV headers and rows for PerfRecorder by using
 * reflection. forClass builds two parallel lists, one of column names and one of functions that
 * extract a string per column. toRow applies the functions in that same order, so each row lines
 * up with the headers.
 */
package com.tencent.raftkit.monitor;

import android.os.Parcelable;

import io.reactivex.functions.Function;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 基于反射的对象表格数据模型
 * <p>
 */
public class ReflectiveTableModel implements PerfRecorder.CsvRecordSource<Parcelable> {

    private final List<String> headers;

    private final List<Function<Parcelable, String>> columnFns;

    private ReflectiveTableModel(List<String> headers, List<Function<Parcelable, String>> columnFns) {
        this.headers = Collections.unmodifiableList(headers);
        this.columnFns = columnFns;
    }

    /**
     * Only fields declared on cls itself are used, not inherited ones. Column order follows
     * whatever order getDeclaredFields returns.
     */
    public static ReflectiveTableModel forClass(Class<? extends Parcelable> cls) {
        List<String> headers = new ArrayList<>();
        List<Function<Parcelable, String>> fns = new ArrayList<>();
        if (Timestamped.class.isAssignableFrom(cls)) {
            headers.add("date");
            // One formatter is created per model and reused for every row's date column.
            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.ENGLISH);
            fns.add(obj -> {
                return formatter.format(new Date(((Timestamped) obj).getTimestamp()));
            });
        }
        for (Field field : cls.getDeclaredFields()) {
            int mod = field.getModifiers();
            if (Modifier.isPublic(mod) && !Modifier.isStatic(mod)) {
                headers.add(field.getName());
                fns.add(obj -> {
                    return String.valueOf(field.get(obj));
                });
            }
        }
        return new ReflectiveTableModel(headers, fns);
    }

    @Override
    public List<String> toRow(Parcelable item) {
        List<String> values = new ArrayList<>();
        for (Function<Parcelable, String> fn : columnFns) {
            // A failing extractor, such as one given an object of another class, leaves "ERROR!"
            // in that cell. The rest of the row is still filled, so the row length always equals
            // the header count.
            String value = "ERROR!";
            try {
                value = fn.apply(item);
            } catch (Exception ignored) {
            }
            values.add(value);
        }
        return values;
    }

    @Override
    public List<String> getHeaders() {
        return headers;
    }

}
