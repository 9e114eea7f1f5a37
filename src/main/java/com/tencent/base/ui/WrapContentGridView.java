/*
 * GridView that always measures its height with AT_MOST against a limit from an optional maxHeight
 * attribute, so it can grow to fit its rows up to that limit.
 */
package com.tencent.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import com.tencent.gamehelper.R;

public class WrapContentGridView extends GridView {
	private int maxHeight = 0;

	public WrapContentGridView(Context context) {
		super(context);
		applyAttributes(null);
	}

	public WrapContentGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyAttributes(attrs);
	}

	public WrapContentGridView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		applyAttributes(attrs);
	}

	private void applyAttributes(AttributeSet attrs) {
		if (attrs != null) {
			// The maxHeight attribute defaults to 0, meaning no limit; views built in code get no
			// attributes and keep 0.
			int def = 0;
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					R.styleable.WrapContentGridView, def, def);

			try {
				maxHeight = a.getDimensionPixelSize(
						R.styleable.WrapContentGridView_maxHeight, maxHeight);
			} finally {
				a.recycle();
			}
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (maxHeight <= 0) {
			// A missing limit becomes Integer.MAX_VALUE >> 2, small enough to fit the 30 size bits
			// of a MeasureSpec, so the grid can measure every row; the field keeps this value
			// afterwards.
			maxHeight = Integer.MAX_VALUE >> 2;
		}
		int expandSpec = MeasureSpec.makeMeasureSpec(maxHeight,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
