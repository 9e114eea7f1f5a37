/*
 * Marker interface with no methods; share callback interfaces extend it.
 */
package com.tencent.gamehelper.social.core.callback;

public interface SocialCallback {

}
