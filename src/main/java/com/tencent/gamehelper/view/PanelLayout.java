/*
 * Sizes this panel either to the screen height, which the constructors request, or to the last
 * known keyboard height. It can also be locked so that requests to show it are ignored. A
 * zero-size flag makes the next measure pass hide the panel and measure it as 0x0, and showing the
 * panel again clears that flag.
 */
package com.tencent.gamehelper.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.gamehelper.utils.KeyboardUtil;

public class PanelLayout extends LinearLayout
{
	private boolean zeroSizeOnMeasure = false;
	private boolean forceVisible = true;
	private boolean visibilityLocked = false;

	public PanelLayout(Context context)
	{
		super(context);
		initHeight();
	}

	public PanelLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initHeight();
	}
	
	@TargetApi(11)
	public PanelLayout(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initHeight();
	}

	private void initHeight() {
		syncHeightToScreen();
	}
	
	/**
	 * 将自己的高度设置为屏幕高度
	 */
	public void syncHeightToScreen() {
		if (isInEditMode()) {
			return;
		}
		final int screenHeight = KeyboardUtil.getScreenHeight();
		// Inside a constructor getHeight() is still 0, so the update is normally posted, which
		// runs it after construction instead of immediately.
		if (getHeight() != screenHeight) {
			post(new Runnable() {
				@Override
				public void run() {
					ViewGroup.LayoutParams params = getLayoutParams();
					if (params == null) {
						// -1 is MATCH_PARENT, so a panel without params spans the full width.
						params = new ViewGroup.LayoutParams(-1, screenHeight);
					} else {
						params.height = screenHeight;
					}
					setLayoutParams(params);
				}
			});
		}
	}
	
	/**
	 * Sets the height to the last known keyboard height, so the panel takes exactly the keyboard's
	 * space. Without a known height it keeps its current size.
	 */
	public void refreshHeight() {
		int keyboardHeight = KeyboardUtil.getKeyboardHeight();
		if (keyboardHeight <= 0) {
			return;
		}
		ViewGroup.LayoutParams params = getLayoutParams();
		if (params == null) {
			// -1 is MATCH_PARENT width; only the height follows the keyboard.
			params = new ViewGroup.LayoutParams(-1, keyboardHeight);
		} else {
			params.height = keyboardHeight;
		}
		setLayoutParams(params);
	}

	public void setVisibility(int visibility)
	{
		if (visibility == View.VISIBLE)
		{
			zeroSizeOnMeasure = false;
		}
		// Only real changes are applied. While the lock is on, requests to become VISIBLE are
		// dropped, but hiding still goes through.
		if (visibility != getVisibility() && (visibilityLocked == false || visibility != View.VISIBLE))
		{
			super.setVisibility(visibility);
		}
	}
	
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		if (zeroSizeOnMeasure)
		{
			// Hides through the override, which does nothing if the panel is already GONE, and
			// forces this measure pass to 0x0.
			setVisibility(GONE);
			widthMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	public void setVisibilityLocked(boolean locked)
	{
		visibilityLocked = locked;
	}
	
	public void setForceVisible(boolean forceVisible)
	{
		this.forceVisible = forceVisible;
		if (this.forceVisible)
		{
			// Calls the base method directly, so the visibility lock does not apply and
			// zeroSizeOnMeasure stays set. Passing false only stores the flag.
			super.setVisibility(View.VISIBLE);
		}
	}

	public void setZeroSizeOnMeasure(boolean zeroSizeOnMeasure)
	{
		this.zeroSizeOnMeasure = zeroSizeOnMeasure;
	}
}
