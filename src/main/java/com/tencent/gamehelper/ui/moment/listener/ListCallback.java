package com.tencent.gamehelper.ui.moment.listener;

/**
 * Implemented by the page (activity or fragment) that hosts a moment list; the list reaches its
 * host through ContextWrapper.instanceListener.
 */
public interface ListCallback extends InstanceListener {
}
