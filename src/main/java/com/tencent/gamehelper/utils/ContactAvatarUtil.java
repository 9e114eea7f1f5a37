package com.tencent.gamehelper.utils;

import android.view.View;

import com.tencent.gamehelper.model.Contact;

/**
 * Draws a group contact's avatar into the avatar container; see {@link AvatarUtils}.
 */
public class ContactAvatarUtil {

    public static void loadGroupAvatar(Contact contact, View avatarParentView, int sizeArrayRes) {
        AvatarUtils.loadGroupAvatar(contact, avatarParentView, sizeArrayRes);
    }
}
