/*
 * An EditText that shows a right-side icon and calls the subclass's clickFunction when a touch is
 * released over it. The icon comes from getRightDrawable and is toggled by swapping only the right
 * compound drawable. Unless isDrawableAlwaysVisible is overridden to return true, the focus and
 * text listeners keep the icon visible only while the field is focused and non-empty. mHasFoucs
 * carries the focus state from onFocusChange to onTextChanged.
 */
package com.tencent.gamehelper.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Description: 在输入框右侧放置图片，点击图片的事件由子类实现。
 */

public abstract class DrawRightEditText extends EditText implements View.OnFocusChangeListener, TextWatcher {



    /**
     * This is only updated when the icon is not always visible.
     */
    protected boolean mHasFoucs;

    /** 右边的图片内容 **/
    protected Drawable mDrawableRight;

    protected Context mContext;

    public DrawRightEditText(Context context) {
        this(context, null);
    }

    public DrawRightEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DrawRightEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    /**
     * init runs from the constructor, so subclass overrides of getRightDrawable and
     * isDrawableAlwaysVisible are called before the subclass constructor body runs.
     */
    private void init() {
        mDrawableRight = getRightDrawable();

        if (mDrawableRight != null) {
            // setCompoundDrawables draws with the drawable's existing bounds, so the intrinsic
            // bounds are set here once.
            mDrawableRight.setBounds(0, 0, mDrawableRight.getIntrinsicWidth(),
                    mDrawableRight.getIntrinsicHeight());
        }

        if (isDrawableAlwaysVisible()) {
            setDrawableIconVisible(true);
        } else {
            setDrawableIconVisible(false);
        }
        this.setOnFocusChangeListener(this);
        this.addTextChangedListener(this);
    }

    protected boolean isDrawableAlwaysVisible() {
        return false;
    }

    private void setDrawableIconVisible(boolean visible) {
        Drawable tempDrawable = visible ? mDrawableRight : null;
        // Only the right slot changes; the left, top and bottom drawables are kept.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                tempDrawable, getCompoundDrawables()[3]);
    }

    /**
     * Defaults to the right compound drawable from the layout attributes; subclasses can supply
     * their own.
     */
    protected Drawable getRightDrawable() {
        return getCompoundDrawables()[2];
    }

    /**
     * 焦点发生变化的时候，根据里面字符串长度设置右侧图标的显示与隐藏
     */
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (isDrawableAlwaysVisible()) {
            return;
        }
        this.mHasFoucs = hasFocus;
        if (hasFocus) {
            setDrawableIconVisible(getText().length() > 0);
        } else {
            setDrawableIconVisible(false);
        }
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(final CharSequence s, final int start,
                              final int count, final int after) {
        if (!isDrawableAlwaysVisible() && mHasFoucs) {
            setDrawableIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                  final int after) {

    }

    @Override
    public void afterTextChanged(final Editable s) {

    }

    /*
     * 当手指抬起的位置在右侧图标的区域
     * 调用子类实现的点击事件
     * @see android.view.View#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit area runs from the start of the right compound padding to the inner padding
            // edge, which covers the icon and its drawable padding. When the icon is hidden, total
            // right padding equals plain right padding, so the range is empty and nothing fires.
            boolean iconTag = (mDrawableRight != null)
                    && (event.getX() > (getWidth() - getTotalPaddingRight()))
                    && (event.getX() < ((getWidth() - getPaddingRight())));
            if (iconTag) {
                clickFunction();
            }
        }
        // Super still handles the event, so cursor placement and focus still work after an icon
        // click.
        return super.onTouchEvent(event);
    }

    public abstract void clickFunction();
}
