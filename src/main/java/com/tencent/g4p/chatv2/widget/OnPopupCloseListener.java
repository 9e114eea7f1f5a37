/*
 * Called when a popup closes, after its window opacity is restored.
 */
package com.tencent.g4p.chatv2.widget;

public interface OnPopupCloseListener {

	void onPopupWindowClose();
}
