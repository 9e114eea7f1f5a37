/*
 * Integer codes for photo types: none, or a group avatar.
 */
package com.tencent.gamehelper.ui.chat.model;

public class UicPhotoType {
    public static final int UIC_PHOTO_TYPE_NONE = 0;

    public static final int UIC_PHOTO_TYPE_GROUP_AVATAR = 1001;
}
