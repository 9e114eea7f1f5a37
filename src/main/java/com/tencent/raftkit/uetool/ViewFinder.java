package com.tencent.raftkit.uetool;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import androidx.annotation.Nullable;

import com.tencent.raftkit.common.log.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Finds the window root that is on top for an activity: a dialog or popup shown by the activity
 * covers its decor view, so the topmost shown root that belongs to the activity is taken.
 */
public class ViewFinder {
    private static final String TAG = "ViewFinder";

    @Nullable
    public static View findTargetView(@Nullable Activity activity) {
        View decor = UeToolUtils.findRootView(activity);
        if (decor == null) {
            return null;
        }
        List<View> roots = getWindowRoots();
        if (roots != null) {
            // Roots are kept in the order the windows were added, so the last match is on top.
            for (int i = roots.size() - 1; i >= 0; i--) {
                View root = roots.get(i);
                if (root == decor) {
                    break;
                }
                if (root.isShown() && root.getWidth() > 0 && root.getHeight() > 0
                        && findActivity(root.getContext()) == activity) {
                    return root;
                }
            }
        }
        return decor;
    }

    /**
     * The root views held by WindowManagerGlobal, or null when they cannot be read.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    static List<View> getWindowRoots() {
        try {
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = globalClass.getMethod("getInstance");
            Object global = getInstance.invoke(null);
            Field viewsField = globalClass.getDeclaredField("mViews");
            viewsField.setAccessible(true);
            Object views = viewsField.get(global);
            if (views instanceof List) {
                return (List<View>) views;
            }
        } catch (Exception e) {
            Logger2.error(TAG, "getWindowRoots failed: " + e);
        }
        return null;
    }

    @Nullable
    static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
