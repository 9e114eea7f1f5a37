/*
 * Base for router events, which hold an optional view and implement execute with an optional type
 * code and any number of arguments.
 */
package com.tencent.tga.liveplugin.base.routerCenter

import android.view.View

/**
 * Description:         所有事件整合 可以多种入参 多种回调
 */
abstract class BaseEvent {
    private val mType = NO_TYPE
    var mView: View? = null

    constructor(view: View) {
        mView = view
    }

    constructor() {

    }

    abstract fun execute(type: Int?, vararg obj: Any?): Any?

    companion object {
        val NO_TYPE = -1
    }
}
