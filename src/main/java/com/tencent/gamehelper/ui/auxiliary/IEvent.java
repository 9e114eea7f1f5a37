/*
 * Holds shared constants for this screen (map and tab keys, and tab ids 0 to 6) and small event
 * payload classes for image selection, image deletion results and manager-mode changes.
 * reportAuxiliaryOpen builds a Properties object holding the isOpen flag.
 */
package com.tencent.gamehelper.ui.auxiliary;

import com.tencent.honor_img.HonorPicInfo;

import java.util.Map;
import java.util.Properties;

public class IEvent {
    /**
     * Key names kept as constants so senders and readers use the same strings.
     */
    public static final String CHOICEID_MAP_KEY = "CHOICEID_MAP_KEY";
    public static final String TAB_ID           = "TAB_ID";
    /**
     * Tab ids run from 0 (all) to 6 with no gaps.
     */
    public static final int TAB_ALL         = 0;
    public static final int TAB_FIVE        = 1;
    public static final int TAB_FOURE       = 2;
    public static final int TAB_THREE       = 3;
    public static final int TAB_GOD         = 4;
    public static final int TAB_MVP         = 5;
    public static final int TAB_HERO_TIME   = 6;

    public static void reportAuxiliaryOpen(String from, boolean hasSwitch) {
        Properties properties = new Properties();
        properties.put("isOpen", hasSwitch);
    }

    /**
     * Its fields are package-private, so only code in this package can read them.
     */
    public static class ImageSelectEvent {
        String imageId;
        int    imageType;
        boolean isSingleSelected = false;
        HonorPicInfo picInfo;

        public ImageSelectEvent(String imageId, int type, boolean isSinglSelecte, HonorPicInfo picInfo) {
            this.imageId = imageId;
            this.imageType = type;
            isSingleSelected = isSinglSelecte;
            this.picInfo = picInfo;
        }
    }

    /**
     * Carries whether the deletion succeeded, the map of affected image ids and whether it was a
     * batch delete.
     */
    public static class DelImageResultEvent {
        public boolean isSucc = false;
        public Map<String, Object> imageIds;
        public boolean isBatchDel = false;
        public DelImageResultEvent(boolean isSucc, Map<String, Object> imageIds, boolean isBatchDel) {
            this.isSucc = isSucc;
            this.imageIds = imageIds;
            this.isBatchDel = isBatchDel;
        }
    }

    /**
     * The flag is package-private and defaults to false until the constructor sets it.
     */
    public static class SetManagerOnEvent {
        boolean isManagerOn = false;

        public SetManagerOnEvent(boolean isOn) {
            isManagerOn = isOn;
        }
    }
}
