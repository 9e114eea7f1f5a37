/*
 * Declares an empty interface with no methods, usable only as a marker type.
 */
package com.tencent.gamehelper.ui.moment.listener;

public interface InstanceListener {
}
