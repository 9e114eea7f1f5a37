/*
 * Turns slice and padding insets into the fixed 84-byte chunk that android.graphics.NinePatch
 * takes alongside a bitmap. The config overload multiplies each inset by BITMAP_SCALE and passes
 * pixel values to the main overload, which clamps the slice edges to the bitmap and writes the
 * bytes in native order.
 */
package com.tencent.glide.ninepatch

import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

/**
 * 构建 PNG 九宫格 nine-patch chunk 字节数组，供 android.graphics.NinePatch 构造器使用。
 */
internal object NinePatchChunkBuilder {

    private const val NO_COLOR = 1
    /**
     * 4 header bytes, 2 ints, 4 padding ints, 1 int, 4 slice ints and 9 color ints give
     * 4+8+16+4+16+36 = 84, so any extra put overflows the buffer.
     */
    private const val CHUNK_SIZE = 84
    const val BITMAP_SCALE = 3

    @Suppress("LongParameterList")
    fun build(
        bitmapWidth: Int,
        bitmapHeight: Int,
        sliceLeft: Int,
        sliceRight: Int,
        sliceTop: Int,
        sliceBottom: Int,
        paddingLeft: Int,
        paddingRight: Int,
        paddingTop: Int,
        paddingBottom: Int
    ): ByteArray {
        // Right and bottom arrive as distances from the far edge and become coordinates that are
        // never below left or top: with width 100, left 30 and right 20 the result is 30..80,
        // while right 90 gives 10, which is raised to 30.
        val safeSliceLeft = sliceLeft.coerceIn(0, bitmapWidth)
        val safeSliceRight = (bitmapWidth - sliceRight).coerceAtLeast(safeSliceLeft)
        val safeSliceTop = sliceTop.coerceIn(0, bitmapHeight)
        val safeSliceBottom = (bitmapHeight - sliceBottom).coerceAtLeast(safeSliceTop)
        val buffer = ByteBuffer
            .allocate(CHUNK_SIZE)
            .order(ByteOrder.nativeOrder())
            .put(1)
            .put(2)
            .put(2)
            .put(9)
            .putInt(0)
            .putInt(0)
            .putInt(paddingLeft)
            .putInt(paddingRight)
            .putInt(paddingTop)
            .putInt(paddingBottom)
            .putInt(0)
            .putInt(safeSliceLeft)
            .putInt(safeSliceRight)
            .putInt(safeSliceTop)
            .putInt(safeSliceBottom)
        // The header's last byte is 9, which matches these nine entries.
        repeat(9) { buffer.putInt(NO_COLOR) }
        return buffer.array()
    }

    /**
     * The bitmap size is not scaled, so slice.left 10 becomes 30 px, and padding is passed on
     * unclamped.
     */
    fun build(
        bitmapWidth: Int,
        bitmapHeight: Int,
        config: NinePatchConfig
    ): ByteArray {
        // 仅对配置中的 slice / padding 按 BITMAP_SCALE 缩放，位图尺寸保持原值
        return build(
            bitmapWidth = bitmapWidth,
            bitmapHeight = bitmapHeight,
            sliceLeft = config.slice.left * BITMAP_SCALE,
            sliceRight = config.slice.right * BITMAP_SCALE,
            sliceTop = config.slice.top * BITMAP_SCALE,
            sliceBottom = config.slice.bottom * BITMAP_SCALE,
            paddingLeft = config.padding.left * BITMAP_SCALE,
            paddingRight = config.padding.right * BITMAP_SCALE,
            paddingTop = config.padding.top * BITMAP_SCALE,
            paddingBottom = config.padding.bottom * BITMAP_SCALE
        )
    }
}
