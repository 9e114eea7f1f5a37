/*
 * Decodes PNG bytes into a NinePatchDrawable when the options carry a TYPE_PNG config. The bytes
 * are read once and decoded up to three times: bounds only, then into a pooled bitmap, then
 * without reuse if that fails. The decoded bitmap's real size and the config give the chunk, and
 * the bitmap, chunk and pool go into NinePatchDrawableResource.
 */
package com.tencent.glide.ninepatch

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.NinePatch
import android.graphics.drawable.NinePatchDrawable
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import java.io.IOException
import java.io.InputStream

/**
 * pngBitmapDecoder：读取 PNG 字节后借助 inBitmap 从 bitmapPool 复用 Bitmap 解码，
 * 然后构建 NinePatch 九宫格并封装为 NinePatchDrawableResource。
 *
 * 注意：此类的源数据是 PNG 文件字节流（不含 chunk），配置通过 options 传入。
 *
 * @param resources Android Resources
 * @param bitmapPool Glide Bitmap 对象池
 */
class NinePatchDrawableDecoder(
    private val resources: Resources,
    private val bitmapPool: BitmapPool
) : ResourceDecoder<InputStream, NinePatchDrawable> {

    override fun handles(source: InputStream, options: Options): Boolean {
        val config = options.get(NINE_PATCH_CONFIG_OPTION) ?: return false
        return config.type == NinePatchConfig.TYPE_PNG
    }

    @Throws(IOException::class)
    override fun decode(
        source: InputStream,
        width: Int,
        height: Int,
        options: Options
    ): Resource<NinePatchDrawable>? {
        // Checked again here, so decode returns null instead of failing when the option is absent.
        val config = options.get(NINE_PATCH_CONFIG_OPTION) ?: return null

        // The whole stream is buffered because the same bytes feed every decode pass.
        val bytes = source.readBytes()
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        // Fills only outWidth and outHeight, which size the pooled bitmap requested below.
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opts)

        val imageWidth = opts.outWidth
        val imageHeight = opts.outHeight

        // Any exception from the pool leaves bitmap null, and the next decode then allocates its
        // own bitmap.
        val bitmap = runCatching {
            bitmapPool.getDirty(imageWidth, imageHeight, Bitmap.Config.ARGB_8888)
        }.getOrNull()

        val finalOpts = BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.ARGB_8888
            // inMutable is needed for inBitmap reuse.
            inMutable = true
            inBitmap = bitmap
        }

        val decodedBitmap = runCatching {
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, finalOpts)
        }.getOrNull()

        if (decodedBitmap == null) {
            // 池内 Bitmap 复用失败，回退到非池路径
            if (bitmap != null && !bitmap.isRecycled) bitmapPool.put(bitmap)
            val fallbackOpts = BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.ARGB_8888
                inMutable = true
            }
            val fallback = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, fallbackOpts)
                ?: return null
            return buildResource(fallback, config)
        }

        return buildResource(decodedBitmap, config)
    }

    private fun buildResource(
        bitmap: Bitmap,
        config: NinePatchConfig
    ): NinePatchDrawableResource {
        // The chunk uses the decoded pixel size, while the config insets are scaled by
        // BITMAP_SCALE inside the builder.
        val chunk = NinePatchChunkBuilder.build(bitmap.width, bitmap.height, config)
        val ninePatch = NinePatch(bitmap, chunk, null)
        return NinePatchDrawableResource(resources, ninePatch, bitmap, bitmapPool)
    }
}
