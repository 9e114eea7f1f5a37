/*
 * RelativeLayout base that creates and binds its presenter in each constructor and releases it
 * when detached from the window.
 */
package com.tencent.tga.liveplugin.base.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

public abstract class BaseView<T extends BasePresenter> extends RelativeLayout {
    protected T presenter;

    public BaseView(Context context) {
        super(context);
        attach();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attach();
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attach();
    }

    /**
     * Runs from this class's constructors, before subclass field initializers, so getPresenter
     * cannot rely on subclass fields.
     */
    protected void attach() {
        presenter = getPresenter();
        presenter.attach(this);
    }

    protected abstract T getPresenter();

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogUtil.log(BaseView.class.getSimpleName(), "onDetachedFromWindow....");
        if (presenter != null)
            presenter.deAttach();
        // Unlike BaseFrameLayoutView, onAttachedToWindow here does not rebuild the presenter, so
        // it stays null until attach is called again.
        presenter = null;
    }
}
