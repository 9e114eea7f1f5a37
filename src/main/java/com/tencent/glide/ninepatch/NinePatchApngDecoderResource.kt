package com.tencent.glide.ninepatch

import com.bumptech.glide.load.engine.Resource
import com.github.penfeizhou.animation.apng.decode.APNGDecoder

/**
 * Cache size ≈ frameWidth × frameHeight × 4 + dataSize.
 *
 * @param decoder Created during [NinePatchApngDrawableDecoder.decode].
 *   Each [get] call passes this same instance to [NinePatchApngDrawable].
 *   Stopped via [recycle].
 */
class NinePatchApngDecoderResource(
    private val meta: NinePatchApngMeta,
    private val config: NinePatchConfig,
    private val decoder: APNGDecoder,
) : Resource<NinePatchApngDrawable> {

    override fun getResourceClass(): Class<NinePatchApngDrawable> =
        NinePatchApngDrawable::class.java

    /**
     * For example, a 100×50 frame with 2,000 data bytes gives 20,000 + 2,000 = 22,000. A
     * zero-sized frame still counts as 1.
     */
    override fun getSize(): Int =
        (meta.frameWidth * meta.frameHeight * 4).coerceAtLeast(1) +
            (meta.data?.size ?: 0)

    /**
     * Stops the one shared decoder, which affects every drawable returned by get().
     */
    override fun recycle() {
        decoder.stop()
    }

    /**
     * Each call builds a new drawable, but all of them share this decoder.
     */
    override fun get(): NinePatchApngDrawable =
        NinePatchApngDrawable(meta, config, decoder)
}
