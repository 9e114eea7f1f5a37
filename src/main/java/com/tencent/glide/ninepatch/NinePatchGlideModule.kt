/*
 * Registers three decoders for InputStream data: one yields a config object, one a static
 * nine-patch drawable and one an APNG drawable. Only the static decoder is given the app resources
 * and Glide's bitmap pool.
 */
package com.tencent.glide.ninepatch

import android.content.Context
import android.graphics.drawable.NinePatchDrawable

import com.bumptech.glide.Registry
import com.bumptech.glide.Glide
import com.bumptech.glide.module.LibraryGlideModule

import java.io.InputStream

class NinePatchGlideModule : LibraryGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // prepend places each decoder ahead of decoders already registered for the same data and
        // resource types, so these are tried first.
        registry.prepend(
            InputStream::class.java,
            NinePatchConfig::class.java,
            NinePatchConfigDecoder()
        )
        val resources = context.resources
        val bitmapPool = glide.bitmapPool
        registry.prepend(
            InputStream::class.java,
            NinePatchDrawable::class.java,
            NinePatchDrawableDecoder(resources, bitmapPool)
        )
        registry.prepend(
            InputStream::class.java,
            NinePatchApngDrawable::class.java,
            NinePatchApngDrawableDecoder()
        )
    }
}
