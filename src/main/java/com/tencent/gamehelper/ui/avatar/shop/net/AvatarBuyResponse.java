/*
 * Empty response type for a buy request; it carries no fields.
 */
package com.tencent.gamehelper.ui.avatar.shop.net;

public class AvatarBuyResponse {
}
