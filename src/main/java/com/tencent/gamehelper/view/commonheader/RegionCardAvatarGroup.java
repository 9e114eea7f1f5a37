package com.tencent.gamehelper.view.commonheader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.gamehelper.entity.CommonHeaderItem;

/**
 * Avatar of a player's region card: a ComAvatarViewGroup whose decorative border can be switched
 * off for the card.
 */
public class RegionCardAvatarGroup extends ComAvatarViewGroup {
    private boolean mShowBorder = true;

    public RegionCardAvatarGroup(Context context) {
        super(context);
    }

    public RegionCardAvatarGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegionCardAvatarGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setShowBorder(boolean showBorder) {
        mShowBorder = showBorder;
        if (!showBorder) {
            setBorderVisible(View.GONE);
        }
    }

    /**
     * Shows the item's avatar, frame and sex mark; the border stays hidden when switched off.
     */
    public void bindItem(Context context, CommonHeaderItem item) {
        updateView(context, item);
        if (!mShowBorder) {
            setBorderVisible(View.GONE);
        }
    }
}
