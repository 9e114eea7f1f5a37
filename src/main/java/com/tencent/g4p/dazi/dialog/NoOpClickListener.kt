/*
 * Shared stateless listener whose empty onClick consumes clicks without acting.
 */
package com.tencent.g4p.dazi.dialog

import android.view.View

/**
 * 空实现, 拦截点击事件
 */
internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View) {}
}
