/*
 * A fixed share footer that inflates the share_bottom layout and sets its image to the white
 * drawable. Static helpers derive the footer's height and offset from a given height, or return a
 * fixed 148dp height.
 */
package com.tencent.gamehelper.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.utils.ContextHolder;

public class ShareBottomView extends RelativeLayout {
    public static final int WHITE_TYPE = 0;
    public static final int BLACK_TYPE = 1;

    public ShareBottomView(Context context) {
        super(context);
        init(context, null);
    }

    public ShareBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ShareBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Divides the given height by a fixed ratio and truncates, e.g. 1000 becomes 367; ctx is not
     * read.
     */
    public static int getShareHeight(Context ctx, int height) {
        return (int)(height/2.718593f);
    }

    public static int getShareHeight(Context ctx) {
        // Converts 148dp against the application context rather than the argument.
        return DeviceUtils.dp2px(ContextHolder.getApplicationContext(),148);
    }

    public static int getShareOffset(int height) {
        // Truncates 13.9% of the height, e.g. 1000 becomes 139.
        return (int)(height*0.139);
    }

    /**
     * attrs is not read; the footer always gets the white bottom image, whichever constructor is
     * used.
     */
    private void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.share_bottom, this);
        ((ImageView) findViewById(R.id.imageView1)).setImageResource(R.drawable.share_bottom_white);
    }

}
