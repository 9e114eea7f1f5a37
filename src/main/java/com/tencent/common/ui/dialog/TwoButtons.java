/*
 * Button setup for a two-button dialog, holding a label and a click listener for each side; the
 * constructor stores its four arguments as given.
 */
package com.tencent.common.ui.dialog;

import android.view.View;

public class TwoButtons extends DialogButton {

	public String leftText;
	
	public String rightText;
	
	public View.OnClickListener leftListener;
	
	public View.OnClickListener rightListener;
	
	public TwoButtons(String leftText, String rightText, View.OnClickListener leftListener, View.OnClickListener rightListener) {
		this.leftText = leftText;
		this.rightText = rightText;
		this.leftListener = leftListener;
		this.rightListener = rightListener;
	}
}
