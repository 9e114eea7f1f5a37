package com.tencent.gamehelper.ui.moment.section;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.gamehelper.ui.moment.msgcenter.MsgCenter;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;

/**
 * Base for a feed section bound to items of type T. initView is expected before updateView,
 * because subclasses read the wrapper it stores.
 */
public abstract class SectionView<T> extends ConstraintLayout {

	protected Activity mActivity;
	protected MsgCenter mMsgCenter;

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
	public void initView(Activity activity, ContextWrapper wrapper) {
		initView(activity, mMsgCenter, wrapper);
	}

	/**
	 * Form of initView for sections that register with a message center; sections override one
	 * of the two forms.
	 */
	public void initView(Activity activity, MsgCenter msgCenter, ContextWrapper wrapper) {
		mActivity = activity;
	}

	/**
	 * 刷新view
	 * @param obj 动态数据
	 */
	public abstract void updateView(T obj);

	/**
	 * This position-aware overload does nothing unless a subclass overrides it.
	 */
	public void updateView(T obj, int position) {}

	/**
	 * Registers the section's message handlers with msgCenter; the base only keeps the center.
	 */
	protected void regMsg(MsgCenter msgCenter) {
		mMsgCenter = msgCenter;
	}

	/**
	 * Drops what regMsg registered; the base has nothing to drop.
	 */
	protected void unRegMsg() {
	}
}
