/*
 * Draws the view's text and then, on every onDraw, turns the whole view 45 degrees
 * counter-clockwise and shifts it by fixed offsets through ViewHelper. The two-argument
 * constructor also centres the text.
 */
package com.tencent.gamehelper.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;

public class RotateTextView extends TextView
{

	public RotateTextView(Context context)
	{
		super(context, null);
	}

	public RotateTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs, android.R.attr.textViewStyle);
		// Only this constructor centres the text; the one-argument constructor passes null
		// attributes to the superclass and keeps the default gravity.
		setGravity(Gravity.CENTER);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RotateTextView);
		typedArray.recycle();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		ViewHelper.setRotation(this, -45);
		// The offsets are given in dip and converted to pixels for the screen density, so the
		// shift stays the same physical size on any display.
		ViewHelper.setTranslationX(this, DensityUtil.dip2px(getContext(), -23));
		ViewHelper.setTranslationY(this, DensityUtil.dip2px(getContext(), 3.7f));

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
