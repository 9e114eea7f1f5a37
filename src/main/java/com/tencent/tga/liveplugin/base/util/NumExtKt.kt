/*
 * Converts a dp value to whole pixels using the application context.
 */
package com.tencent.tga.liveplugin.base.util

import com.tencent.tga.liveplugin.live.common.util.Cxt

fun getDp(value: Float): Int = DeviceUtils.dip2px(Cxt.getAppContext(), value)
