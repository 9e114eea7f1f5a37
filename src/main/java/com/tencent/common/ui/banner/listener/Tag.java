/*
 * Marker interface that declares no methods.
 */
package com.tencent.common.ui.banner.listener;

public interface Tag {
}
