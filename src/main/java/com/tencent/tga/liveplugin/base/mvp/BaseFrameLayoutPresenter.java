/*
 * Presenter base for FrameLayout views: attach stores the view and deAttach clears it, so getView
 * returns null after detachment. Subclasses supply the model through getModel.
 */
package com.tencent.tga.liveplugin.base.mvp;

import com.tencent.tga.liveplugin.base.routerCenter.BaseEventProvider;

public abstract class BaseFrameLayoutPresenter<V extends BaseFrameLayoutView, M extends BaseFrameLayoutModelInter>
        extends BaseEventProvider {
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
}
