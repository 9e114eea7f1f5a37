/*
 * Enumerates four media sources, each pairing a numeric id with a text label.
 */
package com.tencent.gamehelper.ui.moment;

public class MomentConstant {
    public enum Media {
        PHOTO(1,"拍照"), ALBUM(2,"从手机相册选取"), RECORD(3,"摄像"), LOCAL_VIDEO(4,"本地视频");
        String value;
        int id;
        /**
         * Arguments come id first, then label, opposite to the field order.
         */
        Media(int Id, String Value) {
            value = Value;
            id = Id;
        }
    }
}
