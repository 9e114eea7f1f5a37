/*
 * Base for models holding a BasePresenter subtype, supplied via getPresenter.
 */
package com.tencent.tga.liveplugin.base.mvp;

public abstract class BaseModelInter<T extends BasePresenter> {
	
	protected T presenter;

	
	protected abstract T getPresenter();
}
