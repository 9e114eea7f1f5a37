package com.tencent.gamehelper.personcenter.battle.common.seasonoverview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header of the season overview in PK mode: the player on the left, "VS", the rival on the right.
 */
public class CompareHeaderViewController extends MainHeaderViewController {

    public CompareHeaderViewController(Context context, HeaderUserData userData, HeaderUserData compareUserData) {
        super(context, userData);
        TextView vs = new TextView(context);
        vs.setText("VS");
        vs.setGravity(Gravity.CENTER);
        getRootLayout().addView(vs);
        getRootLayout().addView(createUserView(context, compareUserData), new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }
}
