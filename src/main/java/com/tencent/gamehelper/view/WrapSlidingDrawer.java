/*
 * Lets a SlidingDrawer size itself to its content rather than fill the parent. The constructor
 * reads the top and bottom offsets and the orientation. onMeasure measures the handle first, gives
 * the content the space left along the sliding axis with the parent's mode, then reports handle
 * plus content plus top offset as the size on that axis. The cross axis takes the parent's size.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SlidingDrawer;

public class WrapSlidingDrawer extends SlidingDrawer {

    /**
     * True means the drawer slides vertically, which selects the height branch in onMeasure.
     */
    private boolean mVertical;
    private int mTopOffset;
    private int mBottomOffset;
    
    public WrapSlidingDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public WrapSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        // Offsets are dimensions read as SlidingDrawer reads them, default 0. The drawer is vertical
        // unless orientation is set to something other than 1.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.bottomOffset, android.R.attr.topOffset});
        // getDimension returns a float in pixels; the int cast drops its fraction.
        mBottomOffset = (int) a.getDimension(0, 0);
        mTopOffset = (int) a.getDimension(1, 0);
        a.recycle();
        // Orientation is read straight from the attribute set, so a null attrs would throw here.
        mVertical = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", 1) == 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Both specs need a real size, since the content's space is computed by subtraction from
        // them.
        if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED) {
            throw new RuntimeException("SlidingDrawer cannot have UNSPECIFIED dimensions");
        }

        final View handle = getHandle();
        final View content = getContent();
        // The handle is measured first because its size is taken out of the content's space.
        measureChild(handle, widthMeasureSpec, heightMeasureSpec);
        int width, height;
        if (mVertical) {
            // Example: heightSize 800, handle 60 and top offset 40 leave 700 for the content,
            // measured with the parent's mode; if the content takes 300, the drawer reports 60 +
            // 300 + 40 = 400.
            height = heightSize - handle.getMeasuredHeight() - mTopOffset;
            content.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, heightMode));
            heightSize = handle.getMeasuredHeight() + content.getMeasuredHeight()
            + mTopOffset;
        } else {
            // Horizontal drawers subtract the handle width and the same top offset from the width
            // instead.
            width = widthSize - handle.getMeasuredWidth() - mTopOffset;
            content.measure(MeasureSpec.makeMeasureSpec(width, widthMode),
                    MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
            widthSize = handle.getMeasuredWidth() + content.getMeasuredWidth()
            + mTopOffset;
        }

        // Only the size along the sliding axis is replaced; the other dimension stays the
        // parent's.
        setMeasuredDimension(widthSize, heightSize);
    }

    
}
