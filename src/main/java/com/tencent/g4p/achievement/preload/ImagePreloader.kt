package com.tencent.g4p.achievement.preload

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.interfaces.OnAllImagesLoadedListener

/**
 * Loads a list of images into Glide's cache and reports once every one has finished, failed ones
 * included. An empty list reports at once. The report comes on the main thread, once.
 */
class ImagePreloader(
    private val context: Context,
    private val imageUrls: List<String>,
    private val listener: OnAllImagesLoadedListener
) {
    private var finishedCount = 0
    private var notified = false

    private val requestListener = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            onOneFinished()
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            onOneFinished()
            return false
        }
    }

    fun start() {
        if (imageUrls.isEmpty()) {
            notifyLoaded()
            return
        }
        for (url in imageUrls) {
            GlideUtil.with(context).load(url).listener(requestListener).preload()
        }
    }

    @Synchronized
    private fun onOneFinished() {
        finishedCount++
        if (finishedCount >= imageUrls.size) {
            notifyLoaded()
        }
    }

    private fun notifyLoaded() {
        if (notified) {
            return
        }
        notified = true
        MainLooper.runOnUiThread { listener.onAllImagesLoaded() }
    }
}
