/*
 * Button setup for a one-button dialog, holding its label and click listener exactly as passed in.
 */
package com.tencent.common.ui.dialog;

import android.view.View;

public class SingleButton extends DialogButton {

	public String text;
	
	public View.OnClickListener listener;
	
	public SingleButton(String text, View.OnClickListener listener) {
		this.text = text;
		this.listener = listener;
	}
}
