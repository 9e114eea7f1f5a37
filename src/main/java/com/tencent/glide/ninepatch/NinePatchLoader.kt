/*
 * Fetches a remote config first, then loads an image into a view's background, choosing a static
 * nine-patch drawable or a playable APNG one by the config's type. A loader is made by with(), set
 * up by chained setters and started by into(). into cancels its own earlier requests, may show a
 * placeholder, then starts the config request, whose callback starts the image request. View tags
 * link a view to its loader and to the URL of the APNG shown on it, which lets into reuse a
 * running animation and lets clear cancel both requests. Padding, minimum size and text color from
 * the config are applied with each drawable.
 */
package com.tencent.glide.ninepatch

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.NinePatch
import android.graphics.drawable.Drawable
import android.graphics.drawable.NinePatchDrawable
import android.view.View
import android.widget.TextView

import androidx.annotation.DrawableRes

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.target.CustomTarget
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.tlog.b

import java.io.File

class NinePatchLoader private constructor(private val context: Context) {

    /**
     * Empty and null are treated alike, because into checks both URLs with isNullOrEmpty before
     * any request.
     */
    private var imageUrl: String? = ""
    private var configUrl: String? = ""
    private var placeholder: Drawable? = null
    private var textView: TextView? = null
    /**
     * Passed to play when an APNG first starts and when a reused one has stopped.
     */
    private var loopCount: Int = 0
    private var onReady: ((Drawable, NinePatchConfig) -> Unit)? = null
    private var defaultConfig: NinePatchConfig? = null
    /**
     * When true, type-1 images are downloaded as a file and turned into a drawable by
     * NinePatchApngDrawable.fromFile, not decoded by Glide into the drawable type.
     */
    private var independentApng: Boolean = false
    /**
     * Both targets are kept so a later into on this loader, or clear through the view tag, can
     * cancel requests still in flight.
     */
    private var configTarget: CustomTarget<NinePatchConfig>? = null
    private var imageTarget: CustomTarget<*>? = null

    fun configUrl(url: String?): NinePatchLoader {
        configUrl = url
        return this
    }

    fun defaultConfig(config: NinePatchConfig?): NinePatchLoader {
        defaultConfig = config
        return this
    }

    fun imageUrl(url: String?): NinePatchLoader {
        imageUrl = url
        return this
    }

    fun independentApng(independent: Boolean): NinePatchLoader {
        independentApng = independent
        return this
    }

    fun into(view: View) {
        val existing = view.background
        // Reuse applies only when the background is already an APNG drawable loaded from this same
        // non-empty URL, matched by the tag that the APNG loaders set. A running animation is left
        // as it is, and no request is made.
        if (existing is NinePatchApngDrawable && !imageUrl.isNullOrEmpty() && imageUrl == view.getTag(KEY_IMAGE_URL) as? String) {
            if (existing.isPaused()) {
                existing.resume()
            } else if (!existing.isRunning) {
                existing.play(loopCount)
            }
            onReady?.invoke(existing, existing.config)
            return
        }

        // The tag is dropped until a new APNG is applied; the reuse check above compares against it.
        view.setTag(KEY_IMAGE_URL, null)

        // Only this instance's targets are cleared here; requests started by another loader on the
        // same view are reached through KEY_LOADER in clear.
        configTarget?.let { GlideUtil.with(view).clear(it) }
        configTarget = null
        imageTarget?.let { GlideUtil.with(view).clear(it) }
        imageTarget = null

        val localPlaceholder = placeholder
        val defConfig = defaultConfig
        // A placeholder is shown only when both the drawable and the default config exist. With
        // missing URLs it is then reported through onReady; without a placeholder, missing URLs
        // end the call with no callback.
        if (localPlaceholder != null && defConfig != null) {
            applyToView(view, localPlaceholder, defConfig, textView)
            if (imageUrl.isNullOrEmpty() || configUrl.isNullOrEmpty()) {
                onReady?.invoke(localPlaceholder, defConfig)
                return
            }
        } else if (imageUrl.isNullOrEmpty() || configUrl.isNullOrEmpty()) {
            return
        }

        // Stored so clear can find this loader and cancel its targets.
        view.setTag(KEY_LOADER, this)

        val newConfigTarget = object : CustomTarget<NinePatchConfig>() {
            override fun onResourceReady(config: NinePatchConfig, glideAnimation: com.bumptech.glide.request.transition.Transition<in NinePatchConfig>?) {
                // Any type other than 0 or 1 loads no image, so the placeholder, if any, stays.
                when (config.type) {
                    0 -> loadPng(view, config)
                    1 -> {
                        if (independentApng) loadApngIndependent(view, config) else loadApng(view, config)
                    }
                }
            }
            override fun onLoadCleared(placeholder: Drawable?) {}
        }
        configTarget = newConfigTarget

        // DATA keeps the unmodified downloaded bytes on disk rather than decoded results.
        GlideUtil.with(view)
            .`as`(NinePatchConfig::class.java)
            .load(GlideUrl(configUrl))
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .into(newConfigTarget)
    }

    fun loopCount(count: Int): NinePatchLoader {
        loopCount = count
        return this
    }

    fun onReady(block: (Drawable, NinePatchConfig) -> Unit): NinePatchLoader {
        onReady = block
        return this
    }

    fun placeholder(placeholder: Drawable?): NinePatchLoader {
        this.placeholder = placeholder
        return this
    }

    fun placeholderRes(@DrawableRes drawableRes: Int, configFileName: String): NinePatchLoader {
        // If the asset yields no config, both defaultConfig and placeholder become null, so into
        // skips its placeholder branch.
        val config = NinePatchConfig.fromAsset(context, configFileName)
        defaultConfig = config
        placeholder = config?.let {
            buildDefaultDrawable(context, drawableRes, configFileName, it)
        }
        return this
    }

    fun withTextView(tv: TextView?): NinePatchLoader {
        textView = tv
        return this
    }

    /**
     * configUrl is non-null here because into returns before the config request when it is null or
     * empty.
     */
    private fun loadPng(view: View, config: NinePatchConfig) {
        val target = object : CustomTarget<NinePatchDrawable>() {
            override fun onResourceReady(drawable: NinePatchDrawable, glideAnimation: com.bumptech.glide.request.transition.Transition<in NinePatchDrawable>?) {
                applyToView(view, drawable, config, textView)
                onReady?.invoke(drawable, config)
            }
            // The placeholder Glide passes replaces the background the cleared drawable had
            // occupied.
            override fun onLoadCleared(placeholder: Drawable?) {
                view.background = placeholder
            }
        }
        imageTarget = target
        // The signature adds configUrl to the cache key, so the same image URL used with two
        // configs is cached separately. The parsed config travels as a request option.
        GlideUtil.with(view)
            .`as`(NinePatchDrawable::class.java)
            .load(GlideUrl(imageUrl))
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .signature(com.bumptech.glide.signature.ObjectKey(configUrl!!))
            .set(NINE_PATCH_CONFIG_OPTION, config)
            .into(target)
    }

    private fun loadApng(view: View, config: NinePatchConfig) {
        val target = object : CustomTarget<NinePatchApngDrawable>() {
            private var apngDrawable: NinePatchApngDrawable? = null
            override fun onResourceReady(drawable: NinePatchApngDrawable, glideAnimation: com.bumptech.glide.request.transition.Transition<in NinePatchApngDrawable>?) {
                apngDrawable = drawable
                // The URL tag is set before the drawable is applied so into's reuse check can
                // match it. play runs last, after onReady has seen the drawable.
                view.setTag(KEY_IMAGE_URL, imageUrl)
                applyToView(view, drawable, config, textView)
                onReady?.invoke(drawable, config)
                drawable.play(loopCount)
            }
            // Releasing and dropping the tag keeps a later into from trying to resume a released
            // drawable.
            override fun onLoadCleared(placeholder: Drawable?) {
                view.background = placeholder
                apngDrawable?.release()
                apngDrawable = null
                view.setTag(KEY_IMAGE_URL, null)
            }
        }
        imageTarget = target
        GlideUtil.with(view)
            .`as`(NinePatchApngDrawable::class.java)
            .load(GlideUrl(imageUrl))
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .signature(com.bumptech.glide.signature.ObjectKey(configUrl!!))
            .set(NINE_PATCH_CONFIG_OPTION, config)
            .into(target)
    }

    internal fun loadApngIndependent(view: View, config: NinePatchConfig) {
        val target = object : CustomTarget<File>() {
            private var apngDrawable: NinePatchApngDrawable? = null
            override fun onResourceReady(file: File, glideAnimation: com.bumptech.glide.request.transition.Transition<in File>?) {
                // On a null result the view keeps its current background, and the tag stays unset
                // so no reuse happens.
                val drawable = NinePatchApngDrawable.fromFile(file, config)
                if (drawable == null) {
                    b.q(TAG, "NinePatchApngDrawable.fromFile failed, file=%s", file.absolutePath)
                    return
                }
                apngDrawable = drawable
                view.setTag(KEY_IMAGE_URL, imageUrl)
                applyToView(view, drawable, config, textView)
                onReady?.invoke(drawable, config)
                drawable.play(loopCount)
            }
            override fun onLoadCleared(placeholder: Drawable?) {
                view.background = placeholder
                apngDrawable?.release()
                apngDrawable = null
                view.setTag(KEY_IMAGE_URL, null)
            }
        }
        imageTarget = target
        // No config option is set because the file becomes a drawable here, not in a Glide
        // decoder. The signature matches preload's file request.
        GlideUtil.with(view)
            .asFile()
            .load(GlideUrl(imageUrl))
            .diskCacheStrategy(DiskCacheStrategy.DATA)
            .signature(com.bumptech.glide.signature.ObjectKey(configUrl!!))
            .into(target)
    }

    companion object {
        private val KEY_LOADER = R.id.ninepatch_loader
        private val KEY_IMAGE_URL = R.id.ninepatch_image_url
        private const val TAG = "NinePatchLoader"

        /**
         * Shared by every loader; an entry is added on the first successful decode, and nothing in
         * this class removes one.
         */
        private val placeholderCache = HashMap<Long, NinePatch>()

        /**
         * Each call gives a fresh loader, so settings from one chain never carry into another.
         */
        fun with(context: Context) = NinePatchLoader(context)

        @JvmStatic
        fun buildDefaultDrawable(context: Context, @DrawableRes resId: Int, configFileName: String, config: NinePatchConfig): NinePatchDrawable? {
            // Cache key combines the drawable resource id (high bits) with the config file name hash (low bits)
            val key = (resId.toLong() shl 32) or (configFileName.hashCode().toLong() and 0xFFFFFFFFL)
            // getOrPut is inline, so return null exits buildDefaultDrawable itself. Nothing is
            // cached, and a later call retries the decode.
            val ninePatch = placeholderCache.getOrPut(key) {
                val bitmap = runCatching { BitmapFactory.decodeResource(context.resources, resId) }
                    .getOrNull() ?: return null
                val chunkData = NinePatchChunkBuilder.build(bitmap.width, bitmap.height, config)
                NinePatch(bitmap, chunkData, null)
            }
            // Each call wraps the shared NinePatch in a new drawable, so views never share
            // drawable state.
            return newNinePatchDrawable(context, ninePatch)
        }

        /**
         * Issues the same requests, with the same signature and option, that into would, so a
         * later load finds the data cached. Type 1 warms the file request used by
         * loadApngIndependent.
         */
        fun preload(context: Context, imageUrl: String, configUrl: String) {
            GlideUtil.with(context)
                .`as`(NinePatchConfig::class.java)
                .load(GlideUrl(configUrl))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .into(object : CustomTarget<NinePatchConfig>() {
                    override fun onResourceReady(config: NinePatchConfig, glideAnimation: com.bumptech.glide.request.transition.Transition<in NinePatchConfig>?) {
                        when (config.type) {
                            0 -> GlideUtil.with(context)
                                .`as`(NinePatchDrawable::class.java)
                                .load(GlideUrl(imageUrl))
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .signature(com.bumptech.glide.signature.ObjectKey(configUrl))
                                .set(NINE_PATCH_CONFIG_OPTION, config)
                                .preload()
                            1 -> GlideUtil.with(context)
                                .asFile()
                                .load(GlideUrl(imageUrl))
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .signature(com.bumptech.glide.signature.ObjectKey(configUrl))
                                .preload()
                        }
                    }
                    override fun onLoadCleared(placeholder: Drawable?) {}
                })
        }

        fun clear(context: Context, view: View) {
            val prev = view.getTag(KEY_LOADER) as? NinePatchLoader
            if (prev != null) {
                // The loader comes from the view tag, so its requests are cancelled even when the
                // caller no longer holds it.
                prev.configTarget?.let { GlideUtil.with(view).clear(it) }
                prev.configTarget = null
                prev.imageTarget?.let { GlideUtil.with(view).clear(it) }
                prev.imageTarget = null
                view.setTag(KEY_LOADER, null)
                view.setTag(KEY_IMAGE_URL, null)
            }
            (view.background as? NinePatchApngDrawable)?.release()
            GlideUtil.with(view).clear(view)
            view.background = null
        }

        private fun applyToView(view: View, drawable: Drawable, config: NinePatchConfig, textView: TextView?) {
            view.background = drawable
            applyConfigToView(view, config, textView)
        }

        private fun applyConfigToView(view: View, config: NinePatchConfig, textView: TextView?) {
            val ctx = view.context
            // Config padding and minimum sizes pass through DeviceUtils.dp2px before being set.
            view.setPadding(
                DeviceUtils.dp2px(ctx, config.padding.left.toFloat()),
                DeviceUtils.dp2px(ctx, config.padding.top.toFloat()),
                DeviceUtils.dp2px(ctx, config.padding.right.toFloat()),
                DeviceUtils.dp2px(ctx, config.padding.bottom.toFloat())
            )
            view.minimumWidth = DeviceUtils.dp2px(ctx, config.minWidth.toFloat())
            view.minimumHeight = DeviceUtils.dp2px(ctx, config.minHeight.toFloat())
            if (textView != null) {
                // An unparsable color string throws inside runCatching and leaves the text color
                // unchanged.
                config.text?.color?.let { color ->
                    runCatching { textView.setTextColor(Color.parseColor(color)) }
                }
            }
        }

        /**
         * Uses the same stretching override that NinePatchDrawableResource.get applies to
         * Glide-decoded drawables.
         */
        private fun newNinePatchDrawable(context: Context, ninePatch: NinePatch): NinePatchDrawable {
            return object : NinePatchDrawable(context.resources, ninePatch) {
                override fun getIntrinsicWidth(): Int = -1
                override fun getIntrinsicHeight(): Int = -1
            }
        }
    }
}
