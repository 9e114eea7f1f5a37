/*
 * Empty response type for a wear request; it has no fields.
 */
package com.tencent.gamehelper.ui.avatar.shop.net;

public class AvatarWearResponse {
}
