/*
 * An ImageSpan that, when given vertical alignment 2, centers its drawable vertically on the
 * surrounding text and enlarges the line metrics to fit it. Any other alignment falls back to the
 * stock ImageSpan drawing and sizing. getSize and draw both read the drawable's current bounds, so
 * the reserved size and the drawn position agree.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class CustomImageSpan extends ImageSpan {
	public static final int ALIGN_VERTICAL = 2; 
	public CustomImageSpan(Context context, int drawableRes, int verticalAlignment) {
		super(context, drawableRes, verticalAlignment);
	}
	
	public CustomImageSpan(Context context, Bitmap b, int verticalAlignment) {
		super(context, b, verticalAlignment);
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		
		if (mVerticalAlignment == ALIGN_VERTICAL) {
			Drawable d = getDrawable();
			if (d != null) {
				canvas.save();
				Paint.FontMetricsInt fm = paint.getFontMetricsInt();
				// The text's vertical center is y + (ascent + descent) / 2, and subtracting half
				// the drawable height centers the image on it. Example: y 100, ascent -40, descent
				// 10 and bounds bottom 30 give 85 - 15 = 70, so the image spans 70 to 100.
				int transY = (fm.ascent + fm.descent + y + y) / 2 - d.getBounds().bottom / 2; // align to middle
				
				canvas.translate(x, transY);
				d.draw(canvas);
				canvas.restore();
			}
		} else {
			super.draw(canvas, text, start, end, x, top, y, bottom, paint);     
		}
		
	}
	
	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end,
			Paint.FontMetricsInt fm) {
		int ret = 0;
		if (mVerticalAlignment == ALIGN_VERTICAL) {
			Drawable d = getDrawable();
			if (d != null) {
				Rect rect = d.getBounds();
				// Writing into fm sets the line's ascent and descent so the image fits. Example:
				// image height 40 and font height 48 give a half of 20 and a quarter of 12, so
				// ascent and top become -32 while descent and bottom become 8.
				if (fm != null) {  
					Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();  
		            int fontHeight = fmPaint.bottom - fmPaint.top;  
		            double halfDrHeight = (rect.bottom - rect.top) * 1.0 / 2.0;  
		            double quarterFontHeight = fontHeight * 1.0 / 4.0;
		            
		            int top = (int) (halfDrHeight - quarterFontHeight);
		            int doiverticalAlignment = (int) (halfDrHeight + quarterFontHeight);  
		            fm.ascent = -doiverticalAlignment;  
		            fm.top = -doiverticalAlignment;  
		            fm.bottom = top;  
		            fm.descent = top;  
		        } 
				// The width is the bounds' right edge; with a null drawable the span is 0 wide.
				ret = rect.right;
			}
		} else {
			ret = super.getSize(paint, text, start, end, fm);
		}
		
		return ret;
	}
	
}
