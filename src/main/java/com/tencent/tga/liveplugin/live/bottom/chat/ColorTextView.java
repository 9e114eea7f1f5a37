/*
 * A TextView whose text is drawn with a blue-to-red linear gradient shader instead of a flat
 * color. The gradient is built once, on the first size change that yields a positive measured
 * width, and is attached to the view's own TextPaint; onDraw only delegates, so the shader on that
 * paint is what colors the text.
 */
package com.tencent.tga.liveplugin.live.bottom.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class ColorTextView extends TextView {
	private int mViewWidth = 0;
	private TextPaint mPaint;
	private LinearGradient mLinearGradient;

	public ColorTextView(Context context) {
		this(context, null, 0);
	}

	public ColorTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	

	 @Override  
	 protected void onSizeChanged(int w, int h, int oldw, int oldh) {  
		 super.onSizeChanged(w, h, oldw, oldh);

		 // Zero means the gradient has not been built yet, so a later size or text change does not
		 // rebuild it; it stays sized to the text and height at that first pass.
		 if (mViewWidth ==0) {
			 mViewWidth = getMeasuredWidth();
			 if (mViewWidth > 0) {
				 mPaint = getPaint();
				 // gradient runs from the width of the first half of the text to the width of the second half
				 mLinearGradient = new LinearGradient(mPaint.measureText(getText().toString().substring(0, getText().length()/2)), -getMeasuredHeight(),
						 mPaint.measureText(getText().toString().substring(getText().length()/2, getText().length())), getMeasuredHeight()*2,
						 new int[] { 0xff1c7cff, 0xffe84444 },
						  null, Shader.TileMode.CLAMP);
				 // The shader goes on the paint the TextView itself draws with, so every later
				 // draw of this view uses the gradient.
				 mPaint.setShader(mLinearGradient);
			 }
		 }
	 }
}
