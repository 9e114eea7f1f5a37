/*
 * Draws a drawable as a divider after each visible RecyclerView child and reserves room for it.
 * getItemOffsets and onDraw both branch on the orientation given to the constructor.
 * DIVIDER_VERTICAL puts a full-width strip under each item, and DIVIDER_HORIZONTAL puts a
 * full-height strip to its right. Any other value adds neither space nor drawing.
 */
package com.tencent.gamehelper.webview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration{

    public static final int DIVIDER_VERTICAL = 1;
    public static final int DIVIDER_HORIZONTAL = 2;

    private int mOrientation = DIVIDER_VERTICAL;
    private Drawable mDrawable;

    public DividerItemDecoration(Context context,int orientation, int drawableId){
        mOrientation = orientation;
        Resources resources = context.getResources();
        mDrawable = resources.getDrawable(drawableId);
    }

    /**
     * Strips span the parent's padded height and start just past each child's right margin, as
     * wide as the drawable's intrinsic width.
     */
    private void drawHorizontalDivider(Canvas c,RecyclerView parent){
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int childSize=parent.getChildCount();
        for (int i=0;i<childSize;i++){
            View child=parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getRight() + layoutParams.rightMargin;
            int right = left + mDrawable.getIntrinsicWidth();
            mDrawable.setBounds(left,top,right,bottom);
            mDrawable.draw(c);
        }
    }

    /**
     * Each strip starts below the child's bottom margin. For example, child bottom 100,
     * bottomMargin 8 and intrinsic height 2 give bounds from 108 to 110 across the padded width.
     */
    private void drawVerticalDivider(Canvas c,RecyclerView parent){
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childSize = parent.getChildCount();
        for (int i=0;i<childSize;i++){
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            int top = child.getBottom() + layoutParams.bottomMargin;
            int bottom = top + mDrawable.getIntrinsicHeight();
            mDrawable.setBounds(left,top,right,bottom);
            mDrawable.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == DIVIDER_VERTICAL){
            outRect.set(0,0,0,mDrawable.getIntrinsicHeight());
        }
        else if (mOrientation == DIVIDER_HORIZONTAL){
            outRect.set(0,0,mDrawable.getIntrinsicWidth(),0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == DIVIDER_VERTICAL){
            drawVerticalDivider(c,parent);
        }
        else if (mOrientation == DIVIDER_HORIZONTAL){
            drawHorizontalDivider(c,parent);
        }
    }
}
