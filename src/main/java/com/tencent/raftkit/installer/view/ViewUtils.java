/*
 * Static helpers that turn a View into readable labels: its short class name, its id as
 * package:type/entry, its bounds followed by that id, and the system window insets around it. The
 * exporter and the tree rows build their lines from these.
 */
package com.tencent.raftkit.installer.view;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.Nullable;

import com.tencent.raftkit.common.log.Logger2;

import java.lang.reflect.Field;

public class ViewUtils {
    public static String getSimpleClassName(Class<? extends View> view) {
        String className = view.getName();
        int index;
        // Takes the text after the last dot, so android.widget.TextView becomes TextView and a
        // nested class keeps its Outer$Inner form. A name with no dot is returned whole.
        return (index = className.lastIndexOf(".")) > 0 ? className.substring(index + 1) : className;
    }

    public static String getViewId(View view) {
        StringBuilder idBuilder = new StringBuilder();

        final int id = view.getId();
        // Both View.NO_ID and ids with a zero top byte but non-zero lower bits, such as
        // 0x00000005, print as NO_ID without a resource lookup.
        if (id == View.NO_ID || isResourceId(id)) {
            idBuilder.append("NO_ID");
        } else {
            try {
                final Resources r = view.getContext().getResources();

                final String pkgName;
                // The top byte picks the package: 0x7f gives the short label app, 0x01 gives
                // android, and any other value is looked up in Resources.
                switch (id & 0xFF000000) {
                    case 0x7f000000:
                        pkgName = "app";
                        break;
                    case 0x01000000:
                        pkgName = "android";
                        break;
                    default:
                        pkgName = r.getResourcePackageName(id);
                        break;
                }

                String typeName = r.getResourceTypeName(id);
                String entryName = r.getResourceEntryName(id);
                idBuilder.append(pkgName)
                        .append(":")
                        .append(typeName)
                        .append("/")
                        .append(entryName);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                // If the id has no resource entry, this falls back to the raw id in hex, such as
                // 7f0a0012.
                idBuilder.append(Integer.toHexString(id));
            }
        }
        return idBuilder.toString();
    }

    @Nullable
    public static Rect getInsets(View view) {
        if (Build.VERSION.SDK_INT >= 23) {
            // Null until the view is attached to a window; in that case the method returns null.
            WindowInsets windowInsets = view.getRootWindowInsets();
            if (windowInsets != null) {
                return new Rect(windowInsets.getSystemWindowInsetLeft(),
                        windowInsets.getSystemWindowInsetTop(),
                        windowInsets.getSystemWindowInsetRight(),
                        windowInsets.getSystemWindowInsetBottom());
            }
        } else {
            View root = view.getRootView();
            try {
                // Below API 23 this reads the hidden mAttachInfo and its mContentInsets by
                // reflection. Returning a copy keeps callers from changing the shared Rect.
                Field attachInfoField = View.class.getDeclaredField("mAttachInfo");
                attachInfoField.setAccessible(true);
                Object attachInfo = attachInfoField.get(root);
                if (attachInfo != null) {
                    Field contentInsets = Class.forName("android.view.View$AttachInfo")
                            .getDeclaredField("mContentInsets");
                    contentInsets.setAccessible(true);
                    Rect rect = (Rect) contentInsets.get(attachInfo);
                    if (rect != null) {
                        return new Rect(rect);
                    }
                }
            } catch (IllegalAccessException | NoSuchFieldException | ClassNotFoundException e) {
                Logger2.errorWithThrowable("ViewKnife", "Failed to get insets from AttachInfo. " + e.getMessage(), e);
            }
        }

        return null;
    }

    public static String describeBounds(View view) {
        // Example output: {(0,0), (100,50)} app:id/title, with coordinates relative to the parent.
        return "{(" + view.getLeft() + "," + view.getTop() + "), (" + view.getRight() + "," + view.getBottom() + ")} " + getViewId(view);
    }

    private static boolean isResourceId(int id) {
        return (id & 0xFF000000) == 0x00000000 && (id & 0xFFFFFF) != 0x00000000;
    }
}
