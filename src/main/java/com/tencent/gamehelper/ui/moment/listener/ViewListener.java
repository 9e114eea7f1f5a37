/*
 * Declares an empty interface with no methods, which ListViewListener extends.
 */
package com.tencent.gamehelper.ui.moment.listener;

public interface ViewListener {
}
