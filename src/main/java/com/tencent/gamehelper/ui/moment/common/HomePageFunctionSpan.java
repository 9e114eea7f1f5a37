/*
 * Touch span for a home page function entry. It draws a fixed link colour without underline and
 * shows a pressed background while setPressed(true) is in effect. On a click it hands its function
 * to the router, together with the activity that hosts the view.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.utils.Util;

public class HomePageFunctionSpan extends TouchSpan {
    private Context mContext;
    private boolean mIsPressed;
    private HomePageFunction mFunction;

    public HomePageFunctionSpan(HomePageFunction function) {
        // The global context is kept for the colour lookups in updateDrawState, so the span does
        // not hold the view's context.
        mContext = GameTools.getInstance().getContext();
        this.mFunction = function;
    }

    @Override
    public void setPressed(boolean pressed) {
        this.mIsPressed = pressed;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#ff48d2ff"));
        ds.setUnderlineText(false);

        if (mIsPressed) {
            ds.bgColor = ContextCompat.getColor(mContext, R.color.info_item_pressed);
        } else {
            ds.bgColor = ContextCompat.getColor(mContext, R.color.Transparent);
        }
    }

    @Override
    public void onClick(View widget) {
        // Clicks do nothing without a function, or when no activity can be found for the view.
        if (this.mFunction == null) {
            return;
        }
        Activity activity = Util.getActivityFromView(widget);
        if (activity == null) {
            return;
        }
        PGProtocol.getRouterProtocol().handleButtonClick(activity, this.mFunction);
    }

    @Override
    public void onLongClick(View v, Rect rect) {

    }
}
