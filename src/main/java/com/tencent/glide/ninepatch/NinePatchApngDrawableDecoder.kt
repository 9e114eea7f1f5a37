package com.tencent.glide.ninepatch

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.github.penfeizhou.animation.apng.decode.APNGDecoder
import com.github.penfeizhou.animation.loader.ByteBufferLoader
import java.io.InputStream
import java.nio.Buffer
import java.nio.ByteBuffer

/**
 * Decodes an APNG ([InputStream]) into a [NinePatchApngDrawable]
 * using [NinePatchApngMetaBuilder] and [APNGDecoder].
 *
 * Returns `null` when the nine-patch config is missing, the stream cannot
 * be read or no metadata can be built.
 */
class NinePatchApngDrawableDecoder :
    ResourceDecoder<InputStream, NinePatchApngDrawable> {

    override fun decode(
        source: InputStream,
        width: Int,
        height: Int,
        options: Options,
    ): Resource<NinePatchApngDrawable>? {
        val config = options.get(NINE_PATCH_CONFIG_OPTION) ?: return null
        // The whole stream is read into memory. A read failure yields null instead of an
        // exception.
        val bytes = runCatching { source.readBytes() }.getOrNull() ?: return null
        val meta = NinePatchApngMetaBuilder.build(bytes, config) ?: return null

        // The loader rewinds the shared buffer on every read.
        val byteBuffer = ByteBuffer.wrap(bytes)
        val decoder = APNGDecoder(
            object : ByteBufferLoader() {
                override fun getByteBuffer(): ByteBuffer {
                    (byteBuffer as Buffer).position(0)
                    return byteBuffer
                }
            },
            null
        )
        // Default loop limit; play(loopCount) replaces it.
        decoder.setLoopLimit(0)
        return NinePatchApngDecoderResource(meta, config, decoder)
    }

    override fun handles(source: InputStream, options: Options): Boolean {
        val config = options.get(NINE_PATCH_CONFIG_OPTION) ?: return false
        // Only config type 1 is handled. Without the option, this decoder is skipped.
        return config.type == 1
    }
}
