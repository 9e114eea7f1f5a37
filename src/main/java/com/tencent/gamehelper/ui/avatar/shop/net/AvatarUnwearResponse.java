/*
 * Empty response type for an unwear request; it has no fields.
 */
package com.tencent.gamehelper.ui.avatar.shop.net;

public class AvatarUnwearResponse {
}
