/*
 * Mutable holder of dialog settings; buttons accepts any DialogButton subclass, extraView is
 * optional, and both cancel flags start true.
 */
package com.tencent.common.ui.dialog;

import android.content.Context;

public class DialogParams {

	public Context context;

	public String title;

	public String desc;

	public DialogButton buttons;
	
	public boolean canceledOnTouchOutside = true;
	
	public boolean cancelable = true;
	
	public ExtraDialogView extraView;
	
	public DialogParams(Context context) {
		this.context = context;
	}
}
