package com.tencent.gamehelper.view.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.ui.information.IndicatorInterface;

/**
 * A row of small rounded bars, one per item of the bound ViewPager; the current one is drawn
 * wider and in the selected color. Looping banner adapters that implement IndicatorInterface give
 * the number of bars (getRealCount) and map pages to bars (getIndicatorPosition).
 */
public class RectanglePageIndicator extends View implements PageIndicator {
    private final Paint mPaintNormal = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mNormalWidth;
    private final float mSelectedWidth;
    private final float mBarHeight;
    private final float mGap;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    public RectanglePageIndicator(Context context) {
        this(context, null);
    }

    public RectanglePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mNormalWidth = 4 * density;
        mSelectedWidth = 10 * density;
        mBarHeight = 3 * density;
        mGap = 3 * density;
        mPaintNormal.setColor(0x80FFFFFF);
        mPaintSelected.setColor(0xFFFFFFFF);
    }

    private int getCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter instanceof IndicatorInterface) {
            return ((IndicatorInterface) adapter).getRealCount();
        }
        return adapter.getCount();
    }

    private int getCurrent() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        int current = mViewPager.getCurrentItem();
        if (adapter instanceof IndicatorInterface) {
            return ((IndicatorInterface) adapter).getIndicatorPosition(current);
        }
        return current;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        float content = count <= 0 ? 0 : (count - 1) * (mNormalWidth + mGap) + mSelectedWidth;
        int wantWidth = (int) (getPaddingLeft() + getPaddingRight() + content + 1);
        int wantHeight = (int) (getPaddingTop() + getPaddingBottom() + mBarHeight + 1);
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count <= 0) {
            return;
        }
        int current = getCurrent();
        float total = (count - 1) * (mNormalWidth + mGap) + mSelectedWidth;
        float x = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - mBarHeight) / 2f;
        float radius = mBarHeight / 2f;
        for (int i = 0; i < count; i++) {
            float width = i == current ? mSelectedWidth : mNormalWidth;
            mRect.set(x, top, x + width, top + mBarHeight);
            canvas.drawRoundRect(mRect, radius, radius, i == current ? mPaintSelected : mPaintNormal);
            x += width + mGap;
        }
    }

    @Override
    public void setViewPager(ViewPager view) {
        if (mViewPager == view) {
            return;
        }
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        mViewPager.setCurrentItem(item);
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
