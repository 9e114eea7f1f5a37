package com.tencent.tga.liveplugin.base.presenter;

import com.tencent.tga.liveplugin.base.view.BaseViewInter;

/**
 * Presenter of a BaseView: holds the attached view between attach and deAttach, and gives its
 * model through getModel.
 */
public abstract class BasePresenter<V extends BaseViewInter, M> {

    protected V view;

    public void attach(V view) {
        this.view = view;
    }

    public void deAttach() {
        view = null;
    }

    /** The attached view, or null after deAttach. */
    public V getView() {
        return view;
    }

    protected boolean isDeAttach() {
        return view == null;
    }

    protected abstract M getModel();
}
