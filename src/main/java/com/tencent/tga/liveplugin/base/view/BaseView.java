/*
 * Base for views that get their presenter from the abstract getPresenter during construction and
 * attach themselves to it; deAttach detaches that presenter.
 */
package com.tencent.tga.liveplugin.base.view;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.tga.liveplugin.base.presenter.BasePresenter;

public abstract class BaseView<T extends BasePresenter, V extends BaseViewInter> extends LiveBaseView {

    protected T presenter;

    public BaseView(Context context) {
        super(context);
        attach();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attach();
    }


    /**
     * Runs from both constructors; the cast to BaseViewInter throws ClassCastException unless the
     * subclass implements it.
     */
    protected void attach() {
        presenter = getPresenter();
        T t = presenter;
        t.attach((BaseViewInter) this);
    }

    protected void deAttach(){
        presenter.deAttach();
    }

    protected abstract T getPresenter();
}
