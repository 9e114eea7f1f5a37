package com.tencent.glide.ninepatch

import android.content.Context
import android.graphics.drawable.NinePatchDrawable

import com.bumptech.glide.Registry
import com.bumptech.glide.c_2
import com.bumptech.glide.module.b

import java.io.InputStream

class NinePatchGlideModule : b() {

    override fun registerComponents(context: Context, glide: c_2, registry: Registry) {
        // The result classes registered here match the ones NinePatchLoader requests with `as`, so
        // renaming one means changing both sides.
        registry.o(
            InputStream::class.java,
            NinePatchConfig::class.java,
            NinePatchConfigDecoder()
        )
        val resources = context.resources
        val bitmapPool = glide.h()
        // This is the only decoder given resources and bitmapPool.
        registry.o(
            InputStream::class.java,
            NinePatchDrawable::class.java,
            NinePatchDrawableDecoder(resources, bitmapPool)
        )
        registry.o(
            InputStream::class.java,
            NinePatchApngDrawable::class.java,
            NinePatchApngDrawableDecoder()
        )
    }
}
