/*
 * A RelativeLayout that closes a given dialog when a touch lands outside the view with id
 * pkg_open_content; other touches reach its children as usual. setDialog must be called before any
 * touch arrives.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.AppResources;

public class PkgFlyLayout
	extends RelativeLayout
{
	private Dialog mDialog;

	public PkgFlyLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setDialog(Dialog dialog)
	{
		this.mDialog = dialog;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		View rl = getRootView().findViewById(AppResources.IdRes.pkg_open_content);
		Rect rect = new Rect(0, 0, 0, 0);
		// The hit rect is in the parent's coordinates and the event is local to this layout, so
		// the two only line up when the content is a direct child.
		rl.getHitRect(rect);
		// A touch outside the content closes the dialog
		if(!rect.contains((int)event.getX(), (int)event.getY())){
			mDialog.dismiss();
			return true;
		}
		return super.dispatchTouchEvent(event);
	}
	
}
