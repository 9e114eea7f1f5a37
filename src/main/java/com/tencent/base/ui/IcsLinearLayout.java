package com.tencent.base.ui;

import android.content.Context;

/**
 * Tab row of the page indicators, with dividers from the given style; see
 * com.tencent.gamehelper.view.pagerindicator.IcsLinearLayout.
 */
public class IcsLinearLayout extends com.tencent.gamehelper.view.pagerindicator.IcsLinearLayout {

    public IcsLinearLayout(Context context, int styleResId) {
        super(context, styleResId);
    }
}
