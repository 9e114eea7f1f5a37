/*
 * Fallback for unknown providers or events: it logs and returns null, so callers get null.
 */
package com.tencent.tga.liveplugin.base.routerCenter

import com.tencent.tga.liveplugin.base.util.AppLogUtil

class NotFoundEvent : BaseEvent() {

    override fun execute(type: Int?, vararg obj: Any?): Any? {
        AppLogUtil.log("NotFoundEvent", "NotFoundEvent ..... ")
        return null
    }
}
