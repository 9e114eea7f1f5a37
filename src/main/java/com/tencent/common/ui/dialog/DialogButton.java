/*
 * Abstract base for dialog button setups; every subclass inherits a hex color string with a fixed
 * default.
 */
package com.tencent.common.ui.dialog;

public abstract class DialogButton {
	
	public String color = "#395fab";
}
