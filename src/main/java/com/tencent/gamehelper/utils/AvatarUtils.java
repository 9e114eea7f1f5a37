package com.tencent.gamehelper.utils;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

import com.tencent.gamehelper.model.Contact;

/**
 * Draws a group contact's avatar (its members' icons, or a letter) into the avatar container;
 * see {@link AvatarUtil#displaySelfGroupAvatar(Contact, View, int)}. The size table is an
 * integer-array resource, given directly or through a theme attribute that points to it.
 */
public class AvatarUtils {

    public static void loadGroupAvatar(Contact contact, View avatarParentView, int sizeArrayRes) {
        if (contact == null || avatarParentView == null) {
            return;
        }
        AvatarUtil.displaySelfGroupAvatar(contact, avatarParentView, resolveArray(avatarParentView, sizeArrayRes));
    }

    private static int resolveArray(View view, int resId) {
        try {
            if ("attr".equals(view.getResources().getResourceTypeName(resId))) {
                TypedValue value = new TypedValue();
                if (view.getContext().getTheme().resolveAttribute(resId, value, true)) {
                    return value.resourceId;
                }
            }
        } catch (Resources.NotFoundException ignored) {
        }
        return resId;
    }
}
