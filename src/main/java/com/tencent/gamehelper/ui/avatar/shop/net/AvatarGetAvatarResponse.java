/*
 * Response carrying a single URL string as a public field.
 */
package com.tencent.gamehelper.ui.avatar.shop.net;

public class AvatarGetAvatarResponse {

    public String url;
}
