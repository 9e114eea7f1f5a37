/*
 * Draws a WebView with rounded corners by rendering it into an offscreen bitmap, erasing the four
 * corner regions there, and copying the bitmap onto the real canvas. Width, height and radius come
 * from setRoundedSize and stay zero until it is called. The scroll offsets are captured at the
 * start of each draw and shared by the four corner routines, because the WebView paints its
 * content at scrolled coordinates.
 */
package com.tencent.captchasdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.webkit.WebView;

public class RoundWebView extends WebView {

    private int mWidth, mHeight,mScrollY,mScrollX;

	private Paint mMaskPaint;

    private Paint mBitmapPaint;

	private float mRadius = 0;
	
	public RoundWebView(final Context context) {
		super(context);
		initPaints(context);
	}
	
	private void initPaints(final Context context) {

		mMaskPaint = new Paint();
		mMaskPaint.setColor(0xFFFFFFFF);
		mMaskPaint.setAntiAlias(true);
		// DST_OUT clears destination pixels wherever this paint draws, so only its alpha matters
		// and the white itself never shows.
		mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

		mBitmapPaint = new Paint();
		mBitmapPaint.setXfermode(null);
	}
	
	public void setRoundedSize(final int width,final int height,final float radius){
		mRadius = radius;
		mWidth = width;
		mHeight = height;
	}

	@Override
	public void draw(Canvas canvas) {

        mScrollX = getScrollX();
        mScrollY = getScrollY();

		// The bitmap reaches from the origin to the scroll offset plus the visible size, because
		// super.draw paints at scrolled coordinates. For example, scrolled 300 px down with a 400
		// px height, the bitmap is 700 px tall and its last 400 rows are the visible part.
		Bitmap selfBmp = Bitmap.createBitmap(mScrollX + mWidth, mScrollY + mHeight, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(selfBmp);
		super.draw(c);

		drawTopLeftCorner(c);
		drawTopRightCorner(c);
		drawBottomLeftCorner(c);
		drawBottomRightCorner(c);

		// The bitmap is drawn at 0,0 so its scrolled region lines up with the canvas, which the
		// framework has already translated by the scroll offset.
		canvas.drawBitmap(selfBmp, 0, 0, mBitmapPaint);
		// The bitmap is recycled right after it is copied, since draw creates a new one on every
		// call.
		selfBmp.recycle();
	}


	/**
	 * 画左上角的弧形
	 */
	private void drawTopLeftCorner(Canvas c){
		Path circlePath = new Path();
		// The path runs from a point on the left edge up to the corner, across the top edge, and
		// then back along a quarter arc. The arc starts at -90 degrees, the top centre of the 2r
		// box, and sweeps -90 degrees to 180, the left middle. The closed sliver between the
		// corner and the arc is what gets erased.
		circlePath.moveTo(mScrollX, mScrollY + mRadius);
		circlePath.lineTo(mScrollX, mScrollY);
		circlePath.lineTo(mScrollX + mRadius, mScrollY);
		circlePath.arcTo(new RectF(mScrollX, mScrollY, mScrollX + mRadius * 2, mScrollY + mRadius * 2), -90, -90);
		circlePath.close();
        c.drawPath(circlePath, mMaskPaint);
	}

	/**
	 * 画左下角的弧形
	 */
	private void drawBottomLeftCorner(Canvas c){
		Path circlePath = new Path();
		circlePath.moveTo(mScrollX, mScrollY + mHeight - mRadius);
		circlePath.lineTo(mScrollX, mScrollY + mHeight);
		circlePath.lineTo(mScrollX + mRadius, mScrollY + mHeight);
		// Starting at 90 degrees, the bottom centre of the box at (x+r, bottom), the arc sweeps 90
		// degrees to 180, which is the left-edge start point.
		circlePath.arcTo(new RectF(mScrollX, mScrollY + mHeight - mRadius * 2, mScrollX + mRadius * 2, mScrollY + mHeight), 90, 90);
		circlePath.close();
        c.drawPath(circlePath, mMaskPaint);
	}

	/**
	 * 画右下角的弧形
	 */
	private void drawBottomRightCorner(Canvas c){
		Path circlePath = new Path();
		circlePath.moveTo(mScrollX + mWidth - mRadius, mScrollY + mHeight);
		circlePath.lineTo(mScrollX + mWidth, mScrollY + mHeight);
        circlePath.lineTo(mScrollX + mWidth, mScrollY + mHeight - mRadius);
        // This arc starts at 0 degrees, the right-edge point (right, bottom-r), and sweeps 90
        // degrees to the bottom point (right-r, bottom). With a width of 200 and a radius of 10,
        // the box spans x from 180 to 200.
        circlePath.arcTo(new RectF(mScrollX + mWidth - mRadius * 2, mScrollY + mHeight - mRadius * 2, mScrollX + mWidth, mScrollY + mHeight), 0, 90);
		circlePath.close();
        c.drawPath(circlePath, mMaskPaint);
	}

	/**
	 * 画右上角的弧形
	 */
	private void drawTopRightCorner(Canvas c){
		Path circlePath = new Path();
		circlePath.moveTo(mScrollX + mWidth, mScrollY + mRadius);
        circlePath.lineTo(mScrollX + mWidth, mScrollY);
        circlePath.lineTo(mScrollX + mWidth - mRadius, mScrollY);
        // This arc runs from the top point at -90 degrees through 90 degrees to the right-edge
        // point at 0 degrees, where the path began.
        circlePath.arcTo(new RectF( mScrollX + mWidth - mRadius * 2,  mScrollY, mScrollX + mWidth, mScrollY + mRadius * 2), -90, 90);
		circlePath.close();
        c.drawPath(circlePath, mMaskPaint);
	}

}
