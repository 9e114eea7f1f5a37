package com.tencent.gamehelper.utils;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.asset.GameAssetUtil;

/**
 * Backgrounds of show-window items by quality: the item frame, and the strip behind its name.
 */
public class AssetResUtil {

    private static final int[] BANNER_BG = {
            R.drawable.cg_metroitemquality_0, R.drawable.cg_metroitemquality_1, R.drawable.cg_metroitemquality_2,
            R.drawable.cg_metroitemquality_3, R.drawable.cg_metroitemquality_4, R.drawable.cg_metroitemquality_5,
            R.drawable.cg_metroitemquality_6, R.drawable.cg_metroitemquality_7, R.drawable.cg_metroitemquality_8
    };

    public static int getWindowItemQualityBg(int quality) {
        return GameAssetUtil.getDisplayWindowQualityBg(quality);
    }

    /** Qualities outside 0..8 get the plain (0) strip. */
    public static int getWindowItemQualityBannerBg(int quality) {
        return quality >= 0 && quality < BANNER_BG.length ? BANNER_BG[quality] : BANNER_BG[0];
    }
}
