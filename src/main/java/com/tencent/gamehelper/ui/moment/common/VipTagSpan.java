/*
 * Image span whose click opens a RoleCardTipPopWindow with the current tip text, either placed by
 * the clicked rect or shown at the widget's default spot; init must supply the context before any
 * click.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.tencent.gamehelper.ui.personhomepage.view.RoleCardTipPopWindow;

public class VipTagSpan extends ClickableImageSpan {

    private Context mContext;
    private boolean mPositionByRect;
    private String mVipTips;

    public VipTagSpan(Context context, int imageId, int imageResId, int gravity, String vipTips) {
        super(context, imageId, imageResId, gravity);
        mVipTips = vipTips;
    }

    public void init(Context appCompatContext, boolean positionByRect) {
        mContext = appCompatContext;
        mPositionByRect = positionByRect;
    }

    @Override
    public void onClick(View widget, Rect area) {
        RoleCardTipPopWindow roleCardTipPopWindow = new RoleCardTipPopWindow(mContext, mVipTips);
        if (mPositionByRect) {
            // x is the rect's left edge and y is minus the gap between the rect's bottom and the
            // widget's bottom; for example, a widget height of 120 and area.bottom of 80 give a y
            // of -40.
            roleCardTipPopWindow.show(widget,area.left, -(widget.getHeight() - area.bottom));
        } else {
            roleCardTipPopWindow.show(widget);
        }
    }

    public void setVipTips(String vipTips) {
        mVipTips = vipTips;
    }
}
