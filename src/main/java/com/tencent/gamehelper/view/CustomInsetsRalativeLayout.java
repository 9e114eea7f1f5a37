/*
 * A RelativeLayout that, on API 19 and above, keeps the left, top and right system-window insets
 * for callers and passes only the bottom inset on to the standard fitSystemWindows padding.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class CustomInsetsRalativeLayout extends RelativeLayout {

	/**
	 * This holds left, top and right; index 3 is never written and stays 0.
	 */
	private int[] mInsets = new int[4];

	public CustomInsetsRalativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomInsetsRalativeLayout(Context context) {
		super(context);
	}

    @Override
    protected final boolean fitSystemWindows(Rect insets) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// The bottom inset is left untouched.
			mInsets[0] = insets.left;
			mInsets[1] = insets.top;
			mInsets[2] = insets.right;

			// Zeroing these means super.fitSystemWindows pads only the bottom.
			insets.left = 0;
			insets.top = 0;
			insets.right = 0;
		}

		return super.fitSystemWindows(insets);
    }

	/**
	 * Returns the live array, so later inset changes show through; below API 19 it stays all
	 * zeros.
	 */
	public final int[] getInsets() {
		return mInsets;
	}
}
