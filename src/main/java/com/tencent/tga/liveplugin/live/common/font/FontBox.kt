/*
 * Caches Typeface objects loaded from app assets, keyed by asset path, so each path is created
 * once and then reused.
 */
package com.tencent.tga.liveplugin.live.common.font

import android.content.Context
import android.graphics.Typeface

/**
 * 字体缓存工具
 */
object FontBox {
    private val typefaces = HashMap<String, Typeface>()

    fun getTypeface(context: Context, path: String): Typeface? {
        if (typefaces[path] == null) {//未缓存
            synchronized(FontBox::class.java) {
                // Checked again inside the lock so that two callers who miss at the same time do
                // not both load the same path.
                if (typefaces[path] == null) {//加锁之后
                    val typeface = Typeface.createFromAsset(context.assets, path)
                    typefaces[path] = typeface
                }
            }
        }
        return typefaces[path]
    }
}
