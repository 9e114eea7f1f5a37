/*
 * FrameLayout base that creates its presenter in each constructor and binds itself to it, drops
 * that binding on window detach, and builds a new one when reattached.
 */
package com.tencent.tga.liveplugin.base.mvp;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;

public abstract class BaseFrameLayoutView<T extends BaseFrameLayoutPresenter> extends FrameLayout {
    protected T presenter;

    public BaseFrameLayoutView(Context context) {
        super(context);
        attach();
    }

    public BaseFrameLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attach();
    }

    public BaseFrameLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // presenter is null here after an onDetachedFromWindow, so a view that is removed and
        // re-added gets a fresh presenter from getPresenter.
        if (presenter == null) {
            attach();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogUtil.log(BaseFrameLayoutView.class.getSimpleName(), "onDetachedFromWindow....");
        presenter.deAttach();
        presenter = null;
    }
}
