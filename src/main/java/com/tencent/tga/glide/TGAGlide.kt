package com.tencent.tga.glide

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.tga.glide.util.TGABitmapTarget

/**
 * Image loading of the live plugin on top of Glide.
 */
object TGAGlide {

    /** Glide for a context, or null when the context is a finishing or destroyed Activity. */
    private fun glide(context: Context?): RequestManager? {
        if (context == null) return null
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return null
        return Glide.with(context)
    }

    @JvmStatic
    @JvmOverloads
    fun loadImage(imageView: ImageView?, context: Context?, url: String?, placeholder: Int = 0,
                  listener: RequestListener<Drawable>? = null) {
        if (imageView == null) return
        val request = glide(context)?.load(url) ?: return
        var builder = request
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder).error(placeholder)
        }
        if (listener != null) {
            builder = builder.listener(listener)
        }
        builder.into(imageView)
    }

    @JvmStatic
    @JvmOverloads
    fun loadCircleImage(imageView: ImageView?, context: Context?, url: String?, placeholder: Int = 0) {
        if (imageView == null) return
        var builder = glide(context)?.load(url)?.circleCrop() ?: return
        if (placeholder != 0) {
            builder = builder.placeholder(placeholder).error(placeholder)
        }
        builder.into(imageView)
    }

    @JvmStatic
    fun loadImageBitmap(context: Context?, url: String?, target: Target<Bitmap>) {
        glide(context)?.asBitmap()?.load(url)?.into(target)
    }

    @JvmStatic
    fun loadImageBitmap(context: Context?, url: String?, listener: RequestListener<Bitmap>) {
        glide(context)?.asBitmap()?.load(url)?.listener(listener)?.submit()
    }

    @JvmStatic
    fun loadImageBitmapCircle(context: Context?, url: String?, target: TGABitmapTarget) {
        glide(context)?.asBitmap()?.load(url)?.circleCrop()?.into(target)
    }
}
