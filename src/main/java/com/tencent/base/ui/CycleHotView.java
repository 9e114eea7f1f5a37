/*
 * Draws a gauge in a custom Android view: a thin arc with end ticks, a ring of short radial ticks,
 * a coloured subset of those ticks showing a percentage, and a percentage label. onMeasure must
 * run before drawing, because it fills the shared geometry fields (bounds, radius, sweepAngle)
 * that every draw method reads. setPercentValue restarts a main-thread Handler animation that
 * raises percent in steps of 2 and redraws after each step. Subclasses can set the protected
 * fields and override drawOverlay or getSweepGradient.
 */
package com.tencent.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class CycleHotView extends View{

	protected float radius;
	protected float padding = 10f;
	protected float textSize = 10f;
	protected int tickLength = 5;
	/**
	 * Angles are in degrees, clockwise from the positive x axis as Canvas.drawArc uses them; the
	 * default 150 starts the arc at the lower left.
	 */
	protected int startAngle = 150;
	protected int sweepAngle = 0;
	protected int percent = 0;
	protected int trackColor = 0x26ffffff;
	protected int tickColor = 0x3f000000;
	protected int outerGap = 5;
	protected int innerGap = 10;


	protected int tickWidth = 1;
	protected int frameDelay = 100;
	/**
	 * Solid fill colours chosen by percent bands of 25, from lowest to highest.
	 */
	protected int[] colors = {0xffe9a61c, 0xfff7e90e, 0xff9bea04, 0xff12e0b2, 0xff4cfdfe};
	protected int viewWidth;
	protected int viewHeight;
	protected float diameter;
	protected RectF bounds = new RectF();
	private Paint arcPaint = new Paint();
	private Paint tickPaint = new Paint();
	protected Paint progressPaint = new Paint();
	private Paint textPaint = new Paint();

	private int animValue = 0;
	private int targetPercent = 0;
	/**
	 * Message 1 is the single animation step; it keeps rescheduling itself every frameDelay ms
	 * until animValue reaches targetPercent.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					if (animValue < targetPercent) {
						animValue += 2;
						// Clamps the last step so an odd target such as 7 ends at 7 rather than 8.
						animValue = animValue > targetPercent ? targetPercent : animValue;
						percent = animValue;
						handler.sendEmptyMessageDelayed(1, frameDelay);
					}
					// Redraws even on the final step, so the view shows the exact target value.
					invalidate();
					break;
			}
		}
	};

	public CycleHotView(Context context) {
		super(context);
	}

	/**
	 * Rounds to the nearest pixel, e.g. 10 dp at density 3 gives 30.5, which truncates to 30.
	 */
	public static int dpToPx(Context context, float dp) {
		final float scale = getDensity(context);
		int pixels = (int) ((dp * scale) + 0.5f);
		return pixels;
	}

	public CycleHotView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CycleHotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 绘制外层刻度
	 * @param canvas
	 */
	private void drawTrack(Canvas canvas) {
		arcPaint.setColor(trackColor);
		arcPaint.setStyle(Style.STROKE);
		arcPaint.setStrokeWidth(2);

		canvas.drawArc(bounds, startAngle, sweepAngle, false, arcPaint);
		float outRadius = radius;
		float inRadius = outRadius - dpToPx(getContext(), tickLength);
		drawTick(canvas, arcPaint, startAngle, outRadius, inRadius);

		// Draws a second end tick mirrored across the vertical axis, e.g. start 150 gives an end
		// tick at 30, the point where the arc ends.
		if (startAngle > 90 && startAngle < 180) {
			drawTick(canvas, arcPaint, 180 - startAngle, outRadius, inRadius);
		} else if (startAngle > 180 && startAngle < 270) {
			drawTick(canvas, arcPaint, 540 - startAngle, outRadius, inRadius);
		}
	}

	/**
	 * 绘制刻度和进度
	 * @param canvas
	 */
	private void drawProgress(Canvas canvas) {
		tickPaint.setColor(tickColor);
		tickPaint.setStyle(Style.STROKE);
		tickPaint.setStrokeWidth(dpToPx(getContext(), tickWidth));

		progressPaint.setStyle(Style.STROKE);
		progressPaint.setStrokeWidth(dpToPx(getContext(), tickWidth));

		float outGap = radius - dpToPx(getContext(), outerGap);
		float inGap = outGap - dpToPx(getContext(), innerGap);
		// Tick angles start 5 degrees inside the arc and stop about 3 degrees before its end, so
		// ticks stay clear of the track's end ticks.
		int angle = startAngle + 5;
		int endAngle = angle + sweepAngle - 8;
		// The first angle past the filled part, e.g. start 150, sweep 240 and percent 50 give 155
		// + 120 = 275.
		int progressAngle = angle + sweepAngle * percent / 100;

		int color = 0;
		if (null != colors && percent > 0) {
			// Picks a band index, e.g. 60 / 25 = 2; 100 would give 4, and larger values are capped
			// at the last index.
			color = percent / 25;
			if (color > colors.length - 1) {
				color = colors.length - 1;
			}

			color = colors[color];
			progressPaint.setShader(null);
			progressPaint.setColor(color);
		} else {
			// When percent is 0 the gradient is set, but no tick is filled, because the first
			// angle already equals progressAngle.
			progressPaint.setShader(getSweepGradient());
		}

		boolean drawPersent = false;
		while (angle < endAngle) {
			drawTick(canvas, tickPaint, angle, outGap, inGap);
			if (angle < progressAngle) {
				// Percent position of this tick along the sweep, e.g. angle 155 with start 150 and
				// sweep 240 gives 500 / 240 = 2.
				int a = (int) (100f * (angle - startAngle) / sweepAngle);
				if (a <= percent) { // 当角度小于百分比值时
					drawTick(canvas, progressPaint, angle, outGap, inGap);
					// The label sits at the tick whose integer percent equals the value exactly;
					// many values are skipped because ticks advance 2 degrees at a time.
					if (a == percent) {
						drawPercentText(canvas, angle, a);
						drawPersent = true;
					}
				}
			}
			angle++;
			// Ticks advance 2 degrees per pass; this check stops the loop if the first
			// single-degree step lands on endAngle.
			if (angle == endAngle) {
				break;
			} else {
				angle++;
			}
		}

		// Fallback label at the angle where the loop stopped, used when no tick matched the
		// percent exactly.
		if (!drawPersent && percent > 0) {
			drawPercentText(canvas, angle, percent);
		}
	}

	/**
	 * 刻度
	 *
	 * @param canvas
	 * @param paint
	 * @param angle    角度
	 * @param outRadio 半径
	 * @param inRadio  内部半径
	 */
	private void drawTick(Canvas canvas, Paint paint, int angle, float outRadio, float inRadio) {
		// Splits the angle into quadrants so each can use a 0–90 degree sine and cosine. The line
		// runs from outRadio to inRadio around the centre (bounds.left + radius, bounds.top +
		// radius). An angle that is still negative after the modulo fails every branch and draws
		// nothing.
		angle %= 360;
		if (angle >= 90 && angle < 180) {
			double a1 = (angle - 90) * (Math.PI / 180);
			float sina = (float) Math.sin(a1);
			float cosa = (float) Math.cos(a1);

			// Lower-left quadrant: x moves left by the sine and y moves down by the cosine of the
			// angle past 90.
			int outX = (int) (radius - sina * outRadio + bounds.left);
			int outY = (int) (cosa * outRadio + radius + bounds.top);
			int inX = (int) (bounds.left + (radius - sina * inRadio));
			int inY = (int) (bounds.top + (radius + cosa * inRadio));
			canvas.drawLine(outX, outY, inX, inY, paint);
		} else if (angle >= 0 && angle < 90) {
			double a1 = (angle) * (Math.PI / 180);
			float sina = (float) Math.sin(a1);
			float cosa = (float) Math.cos(a1);

			int outX = (int) (cosa * outRadio + radius + bounds.left);
			int outY = (int) (sina * outRadio + radius + bounds.top);
			int inX = (int) (bounds.left + (cosa * inRadio + radius));
			int inY = (int) (bounds.top + (radius + sina * inRadio));
			canvas.drawLine(outX, outY, inX, inY, paint);
		} else if (angle >= 180 && angle < 270) {
			double a1 = (angle - 180) * (Math.PI / 180);
			float sina = (float) Math.sin(a1);
			float cosa = (float) Math.cos(a1);

			int outX = (int) (radius - cosa * outRadio + bounds.left);
			int outY = (int) (radius - sina * outRadio + bounds.top);
			int inX = (int) (bounds.left + (radius - cosa * inRadio));
			int inY = (int) (bounds.top + (radius - sina * inRadio));
			canvas.drawLine(outX, outY, inX, inY, paint);
		} else if (angle >= 270 && angle < 360) {
			double a1 = (angle - 270) * (Math.PI / 180);
			float sina = (float) Math.sin(a1);
			float cosa = (float) Math.cos(a1);

			int outX = (int) (sina * outRadio + radius + bounds.left);
			int outY = (int) (radius - cosa * outRadio + bounds.top);
			int inX = (int) (bounds.left + (sina * inRadio + radius));
			int inY = (int) (bounds.top + (radius - cosa * inRadio));
			canvas.drawLine(outX, outY, inX, inY, paint);
		}
	}

	/**
	 * 当前百分比
	 *
	 * @param canvas
	 * @param angle
	 * @param a
	 */
	private void drawPercentText(Canvas canvas, int angle, int a) {
		int ts = dpToPx(getContext(), textSize);
		textPaint.setColor(0xFFFFFFFF);
		textPaint.setStyle(Style.FILL);
		textPaint.setTextSize(ts);

		// Produces text such as "42%"; %% is the literal percent sign.
		String s = String.format("%d%%", a);
		float fontLength = textPaint.measureText(s);

		angle %= 360;
		if (angle >= 90 && angle < 180) {
			double a1 = (angle - 90) * (Math.PI / 180);
			float sina = (float) Math.sin(a1);
			float cosa = (float) Math.cos(a1);

			// On the left half the text is moved left by its measured width so that it ends at the
			// arc point instead of overlapping the gauge.
			int outX = (int) (bounds.left + (radius - sina * radius) - fontLength);
			int outY = (int) (bounds.top + (radius + cosa * radius));

			canvas.drawText(s, outX, outY, textPaint);
		} else if (angle >= 0 && angle < 90) {
			double a1 = (angle) * (Math.PI / 180);
			float sina = (float) Math.sin(a1);
			float cosa = (float) Math.cos(a1);

			int outX = (int) (bounds.left + (cosa * radius + radius));
			int outY = (int) (bounds.top + (radius + sina * radius));

			canvas.drawText(s, outX, outY, textPaint);
		} else if (angle >= 180 && angle < 270) {
			double a1 = (angle - 180) * (Math.PI / 180);
			float sina = (float) Math.sin(a1);
			float cosa = (float) Math.cos(a1);

			int outX = (int) (bounds.left + (radius - cosa * radius) - fontLength);
			int outY = (int) (bounds.top + (radius - sina * radius));

			canvas.drawText(s, outX, outY, textPaint);
		} else if (angle >= 270 && angle < 360) {
			double a1 = (angle - 270) * (Math.PI / 180);
			float sina = (float) Math.sin(a1);
			float cosa = (float) Math.cos(a1);

			int outX = (int) (bounds.left + (sina * radius + radius));
			int outY = (int) (bounds.top + (radius - cosa * radius));

			canvas.drawText(s, outX, outY, textPaint);
		}
	}

	public static float getDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 扇形渐变
	 *
	 * @return
	 */
	protected SweepGradient getSweepGradient() {
		int[] colors = {0xff4cfdfe, 0xffe9a61c, 0xffe9a61c, 0xfff7e90e, 0xff9bea04, 0xff12e0b2, 0xff4cfdfe};
		float[] positions = {0.0f, 0.2f, 0.3f, 0.5f, 0.7f, 0.8f, 1.0f};
		// Centred on bounds so the colour stops go around the gauge centre; position 0 is at the 3
		// o'clock direction.
		SweepGradient gradient = new SweepGradient(bounds.left + (bounds.right - bounds.left) / 2, bounds.top + (bounds.bottom - bounds.top) / 2, colors, positions);
		return gradient;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Turns on anti-aliasing and bitmap filtering for every draw on this canvas, which smooths
		// the thin ticks.
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		drawTrack(canvas);
		drawProgress(canvas);
		// Hook drawn last, on top of the gauge; empty by default.
		drawOverlay(canvas);
	}

	protected void drawOverlay(Canvas canvas) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		viewWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		viewHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		int fontPadding = dpToPx(getContext(), padding);
		// Keeps space for the label: with the defaults, padding 10 is below textSize + 3 = 13, so
		// 13 dp is used.
		if (padding == 0 || padding < (textSize + 3)) {
			fontPadding = dpToPx(getContext(), textSize + 3);
		}
		int vp = dpToPx(getContext(), padding);
		if (viewWidth > viewHeight) {
			diameter = (viewHeight - (fontPadding + vp));
		} else {
			diameter = (viewWidth - fontPadding * 2);
		}

		float height = diameter / 2;
		if (startAngle > 90 && startAngle <= 180) {
			// The arc's lowest point is radius·sin(180 − start) below the centre, so the arc's
			// height is radius·(1 + sin). Solving for the radius, e.g. start 150 and space 300
			// give 300 / 1.5 = 200, which enlarges the circle to fill the available height.
			height = (float) (diameter / (1 + Math.sin((180 - startAngle) * (Math.PI / 180))));
		} else if (startAngle > 180 && startAngle < 270) {
			height = (float) (diameter / (1 - Math.sin((startAngle - 180) * (Math.PI / 180))));
		}
		diameter = height * 2;
		// Caps the enlarged diameter so the circle still fits inside the view with the label
		// padding.
		if (viewWidth > viewHeight) {
			if (diameter > (viewWidth - fontPadding * 2)) {
				diameter = (viewWidth - fontPadding * 2);
			}
		} else if (diameter > (viewHeight - fontPadding * 2)) {
			diameter = (viewHeight - (fontPadding + vp));
		}

		// When half the circle is taller than half the available height, the bounds move down by
		// the difference; negative values are clamped to 0.
		int dis = (int) ((diameter / 2) - ((viewHeight - (fontPadding + vp)) / 2));
		(dis) = dis < 0 ? 0 : (dis);
		bounds.left = (viewWidth - diameter) / 2;
		bounds.top = (viewHeight - diameter) / 2;
		bounds.right = bounds.left + diameter;
		bounds.bottom = bounds.top + diameter;
		bounds.offset(0, (dis));

		if (startAngle > 90 && startAngle <= 180) {
			// Makes the arc symmetric about the vertical axis, e.g. start 150 gives 210 + 30 = 240
			// degrees, ending at 30.
			sweepAngle = 360 - startAngle + (180 - startAngle);
		} else if (startAngle > 180 && startAngle < 270) {
			sweepAngle = 360 - startAngle - (startAngle - 180);
		} else {
			sweepAngle = 360 - startAngle;
		}

		radius = diameter / 2;
	}

	/**
	 * Safe to call from any thread, since the work is posted to the main looper. It cancels a
	 * pending step and restarts the animation from 0 toward the new value.
	 */
	public void setPercentValue(int value) {
		final int finalValue = value;
		handler.post(new Runnable() {
			@Override
			public void run() {
				handler.removeMessages(1);
				animValue = 0;
				percent = 0;
				targetPercent = finalValue;
				handler.sendEmptyMessage(1);
			}
		});
	}

}
