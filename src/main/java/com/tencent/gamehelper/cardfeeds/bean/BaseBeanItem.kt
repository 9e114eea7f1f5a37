/*
 * Base card item for a feed. It wraps one bean, names a layout resource, and offers overridable
 * hooks for a custom view, filtering, binding, a target id and incoming events, all of which
 * default to doing nothing or returning null, false or an empty string.
 */
package com.tencent.gamehelper.cardfeeds.bean

import android.content.Context
import android.view.View

import androidx.annotation.MainThread
import androidx.recyclerview.widget.RecyclerView

/**
 * 卡片基类，定义卡片功能
 */
abstract class BaseBeanItem<T>(mBean: T) {

    protected var mBean: T = mBean

    fun getBean(): T {
        return mBean
    }

    /**
     * 显示卡片，返回新布局，如果返回null，按照layoutId显示
     */
    open fun getView(context: Context): View? {
        return null
    }

    abstract fun getLayoutId(): Int

    open fun needFilter(): Boolean {
        return false
    }

    open fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int, map: HashMap<String, Any>) {

    }

    open fun getTargetId(): String {
        return ""
    }

    /**
     * 对外提供事件机制，接受外界事件，自行决策处理
     *
     * @param type 事件类型
     * @param data 附加数据
     */
    @MainThread
    open fun publish(type: String, data: Any?, listener: OnPublishFinishedListener?) {

    }
}
