package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamehelper.ui.moment2.ContextWrapper;

/**
 * Base for a feed section bound to items of type T. initView is expected before updateView,
 * because subclasses read the wrapper it stores.
 */
public abstract class SectionView<T> extends ConstraintLayout {

	protected Activity mActivity;

	public SectionView(Context context) {
		super(context);
	}

	public SectionView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化view
	 * @param wrapper 上下文环境包装类
	 */
	public abstract void initView(Activity activity, ContextWrapper wrapper);

	/**
	 * 刷新view
	 * @param obj 动态数据
	 */
	public abstract void updateView(T obj);

	/**
	 * This position-aware overload does nothing unless a subclass overrides it.
	 */
	public void updateView(T obj, int position) {}
}
