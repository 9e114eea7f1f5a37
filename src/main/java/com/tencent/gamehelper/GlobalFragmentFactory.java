/*
 * Maps string type names to builders registered at runtime. Each getFragment call creates a new
 * fragment from the matching builder, or returns an EmptyFragment for an unknown type. The
 * registry is a static, unsynchronized HashMap shared across the process.
 */
package com.tencent.gamehelper;

import androidx.annotation.MainThread;

import com.tencent.gamehelper.ui.main.EmptyFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.TLogger;

import java.util.HashMap;
import java.util.Map;

public class GlobalFragmentFactory {

    private static final String TAG = "GlobalFragmentFactory";

    private static final Map<String, FragmentBuilder> sFragmentMap = new HashMap<>();

    public static BaseFragment getFragment(String type) {
        // Falls through to EmptyFragment both for an unregistered type and for a type registered
        // with a null builder, so callers never receive null.
        if (sFragmentMap.containsKey(type)) {
            FragmentBuilder builder = sFragmentMap.get(type);
            if (builder != null) {
                return builder.build();
            }
        }
        TLogger.info(TAG, "type:" + type + " 对应Fragment查找失败");
        return new EmptyFragment();
    }


    @MainThread
    public static void registerFragment(String type, FragmentBuilder builder) {
        // The first registration wins: a duplicate type is only reported by toast and log, and the
        // new builder is dropped.
        if (sFragmentMap.containsKey(type)) {
            String tip = "FragmentBuilder已存在, type:" + type;
            TGTToast.showToast(tip);
            TLogger.info(TAG, tip);
            return;
        }
        sFragmentMap.put(type, builder);
    }

    public interface FragmentBuilder {
        BaseFragment build();
    }

}
