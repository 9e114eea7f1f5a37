/*
 * Builds a fixed set of shared Glide RequestOptions presets once, in a static initializer, plus
 * two factory methods that return a fresh instance on each call. Most presets pair one drawable
 * used as placeholder, fallback and error image. Every preset and factory calls
 * disallowHardwareConfig, so Glide does not decode into hardware bitmaps. The fields are public
 * and non-final, so any caller can replace a preset for all later users.
 */
package com.tencent.gamehelper.utils;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.gamehelper.core.R;

public class OptionsUtil {

    public static RequestOptions sAvatarOptions;
    public static RequestOptions sAvatarDefaultOptions;
    public static RequestOptions sAvatarGroupOptions;
    public static RequestOptions sEmptyOptions;
    public static RequestOptions sDefault1x1Options;
    public static RequestOptions sDefault1x1SamllOptions;
    public static RequestOptions sDefault16x9DarkOptions;
    public static RequestOptions sDefault16x9Options;
    public static RequestOptions sDefault9x16Options;
    public static RequestOptions sDefault3x4Options;
    public static RequestOptions sDefault4x3Options;
    public static RequestOptions sInfoHeaderAdOptions;
    public static RequestOptions sNoCacheOptions;
    public static RequestOptions sMomentImageOptions;

    static {
        // The three avatar presets set a placeholder and an error drawable but no fallback, unlike
        // the other drawable presets below.
        sAvatarOptions = new RequestOptions()
                .placeholder(R.drawable.cg_avatar_empty)
                .error(R.drawable.cg_avatar_empty)
                .disallowHardwareConfig();

        sAvatarDefaultOptions = new RequestOptions()
                .placeholder(R.drawable.cg_avatar_default)
                .error(R.drawable.cg_avatar_default)
                .disallowHardwareConfig();

        sAvatarGroupOptions = new RequestOptions()
                .placeholder(R.drawable.cg_avatar_group)
                .error(R.drawable.cg_avatar_group)
                .disallowHardwareConfig();

        // Uses the same drawable for the placeholder, for a null model (fallback) and for a failed
        // load (error). The presets that follow repeat this pattern, each with its own drawable.
        sEmptyOptions = new RequestOptions()
                .placeholder(R.drawable.empty)
                .fallback(R.drawable.empty)
                .error(R.drawable.empty)
                .disallowHardwareConfig();

        sDefault1x1Options = new RequestOptions()
                .placeholder(R.drawable.cg_default_1x1)
                .fallback(R.drawable.cg_default_1x1)
                .error(R.drawable.cg_default_1x1)
                .disallowHardwareConfig();

        sDefault1x1SamllOptions = new RequestOptions()
                .placeholder(R.drawable.cg_default_1x1_small)
                .fallback(R.drawable.cg_default_1x1_small)
                .error(R.drawable.cg_default_1x1_small)
                .disallowHardwareConfig();

        sDefault16x9DarkOptions = new RequestOptions()
                .placeholder(R.drawable.cg_default_16x9_dark)
                .fallback(R.drawable.cg_default_16x9_dark)
                .error(R.drawable.cg_default_16x9_dark)
                .disallowHardwareConfig();

        sDefault16x9Options = new RequestOptions()
                .placeholder(R.drawable.cg_default_16x9)
                .fallback(R.drawable.cg_default_16x9)
                .error(R.drawable.cg_default_16x9)
                .disallowHardwareConfig();

        sDefault9x16Options = new RequestOptions()
                .placeholder(R.drawable.cg_default_9x16)
                .fallback(R.drawable.cg_default_9x16)
                .error(R.drawable.cg_default_9x16)
                .disallowHardwareConfig();

        sDefault3x4Options = new RequestOptions()
                .placeholder(R.drawable.cg_default_3x4)
                .fallback(R.drawable.cg_default_3x4)
                .error(R.drawable.cg_default_3x4)
                .disallowHardwareConfig();

        sDefault4x3Options = new RequestOptions()
                .placeholder(R.drawable.cg_default_4x3)
                .fallback(R.drawable.cg_default_4x3)
                .error(R.drawable.cg_default_4x3)
                .disallowHardwareConfig();

        sInfoHeaderAdOptions = new RequestOptions()
                .placeholder(R.drawable.default_ad_banner)
                .fallback(R.drawable.default_ad_banner)
                .error(R.drawable.default_ad_banner)
                .disallowHardwareConfig();

        //无磁盘缓存
        sNoCacheOptions = new RequestOptions()
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .disallowHardwareConfig();

        // The three ColorDrawable objects are created once here, so every load that uses this
        // preset shares the same drawable instances.
        sMomentImageOptions = new RequestOptions()
                .placeholder(new ColorDrawable(Color.LTGRAY))
                .fallback(new ColorDrawable(Color.LTGRAY))
                .error(new ColorDrawable(Color.LTGRAY))
                .disallowHardwareConfig();

    }

    /**
     * Returns a new instance per call with the given resource for the error and fallback cases
     * only; no placeholder is set.
     */
    public static RequestOptions getEmptyOptions(int emptyResId) {
        return new RequestOptions()
                .error(emptyResId)
                .fallback(emptyResId)
                .disallowHardwareConfig();
    }

    /**
     * Returns a new instance on each call, so a caller may change the result without affecting
     * other callers, unlike the shared static presets.
     */
    public static RequestOptions getLoadPhotoOptions() {
        return new RequestOptions()
                .placeholder(R.drawable.mis_default_error)
                .fallback(R.drawable.mis_default_error)
                .error(R.drawable.mis_default_error)
                .disallowHardwareConfig();
    }

}
