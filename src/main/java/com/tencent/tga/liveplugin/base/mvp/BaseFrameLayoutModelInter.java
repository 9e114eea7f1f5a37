/*
 * Base for models holding a BaseFrameLayoutPresenter subtype, supplied via getPresenter.
 */
package com.tencent.tga.liveplugin.base.mvp;

public abstract class BaseFrameLayoutModelInter<T extends BaseFrameLayoutPresenter> {
	
	protected T presenter;

	
	protected abstract T getPresenter();
}
