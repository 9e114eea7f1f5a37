/*
 * Shows or hides the soft keyboard for an EditText through the input method service.
 */
package com.tencent.gamehelper.base.foundationutil;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtil {
	public static void closeKeyBoard(EditText etInput, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
	}
	
	public static void showKeyBoard(EditText etInput, Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);  
		// SHOW_IMPLICIT marks the request as not made directly by the user.
		imm.showSoftInput(etInput,InputMethodManager.SHOW_IMPLICIT);  
	}
}
