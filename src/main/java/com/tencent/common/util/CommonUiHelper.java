package com.tencent.common.util;

import com.tencent.gamehelper.utils.ImageUtil;

import java.io.FileInputStream;

/**
 * The image format of a file from its first bytes: "jpg", "png", "gif", "bmp" or "unknown"
 * (null when unreadable); see {@link ImageUtil#getImageFormat(FileInputStream)}.
 */
public class CommonUiHelper {

    public static String getImageType(FileInputStream stream) {
        return ImageUtil.getImageFormat(stream);
    }

    public static String readText(FileInputStream stream) {
        return ImageUtil.getImageFormat(stream);
    }
}
