/*
 * Presenter base for BaseView: it holds the view between attach and deAttach, and isDeAttach
 * reports true once the view is cleared or has no Context.
 */
package com.tencent.tga.liveplugin.base.mvp;

import com.tencent.tga.liveplugin.base.routerCenter.BaseEventProvider;

/**
 * 各Presenter接口基类
 */
public abstract class BasePresenter<V extends BaseView, M extends BaseModelInter> extends BaseEventProvider {
    public V view;
    public M modle;

    public void attach(V view) {
        this.view = view;
    }

    public abstract M getModel();

    public void deAttach() {
        view = null;
    }

    public V getView() {
        return view;
    }

    protected boolean isDeAttach() {
        return view == null || view.getContext() == null;
    }

}
