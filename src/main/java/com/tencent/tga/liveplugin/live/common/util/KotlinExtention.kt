/*
 * Kotlin extension helpers for views and APNG animations. findViewOfViewHolder caches child
 * lookups in the view's tag. playAnim decodes an APNG either straight from assets or through a
 * Glide file download into an APNGDrawable, and stopAnim halts an APNGDrawable already on an
 * ImageView.
 */
package com.tencent.tga.liveplugin.live.common.util

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.tencent.gamehelper.utils.GlideUtil
import java.io.File

//用tag中的SparseArray缓存子View
fun <T : View> View.findViewOfViewHolder(viewId: Int): T {
    // Any tag that is not a SparseArray is replaced, so this view's tag cannot hold other data.
    val targetView: SparseArray<View> = tag as? SparseArray<View> ?: SparseArray()
    tag = targetView
    var view: View? = targetView[viewId]
    if (view == null) {
        view = findViewById(viewId)
        // A null lookup is cached too, but the null check above treats it as a miss, so it is
        // looked up again next time.
        targetView.put(viewId, view)
    }
    // The cast is unchecked, so a wrong T fails at the caller's use site.
    return view as T
}



private val assetStart = "file:///android_asset/"

/**
 * The receiver is unused and only lets the call be made from any object.
 */
fun Any.playAnim(context: Context, url: String, view: ImageView) {
    val newUrl = url.trim()
    // Glide supplies the downloaded file, and only then is the drawable built from its path.
    val listener = object : RequestListener<File> {
        override fun onResourceReady(
                resource: File,
                model: Any?,
                target: Target<File>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
        ): Boolean {
            view.setImageDrawable(APNGDrawable.fromFile(resource.absolutePath))
            // Returning true marks the result handled, so Glide does not also deliver it to a
            // target.
            return true
        }

        override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<File>?,
                isFirstResource: Boolean
        ): Boolean {
            // The ImageView is left unchanged on failure, and Glide's default failure handling
            // runs.
            return false
        }

    }

    if (newUrl.startsWith(assetStart)) {
        val assetsName = newUrl.substring(assetStart.length)
        //从assets加载
        view.setImageDrawable(APNGDrawable.fromAsset(context, assetsName))
    } else {
        //通过Glide以文件形式加载
        GlideUtil
            .with(context)
            .asFile()
            .apply(RequestOptions.skipMemoryCacheOf(false).priority(Priority.HIGH))
            .load(newUrl)
            .addListener(listener)
            .preload()
    }
}

/**
 * A null view, or a drawable of another type, makes this a no-op.
 */
fun Any.stopAnim(view: ImageView?) {
    try {
        view?.run {
            if (drawable is APNGDrawable) {
                (drawable as APNGDrawable).stop()
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
