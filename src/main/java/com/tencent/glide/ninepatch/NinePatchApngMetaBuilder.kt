package com.tencent.glide.ninepatch

import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.ByteBuffer

/**
 * 构建 APNG 九宫格动画的元数据。
 */
object NinePatchApngMetaBuilder {

    /**
     * 从内存 APNG 字节数组构建。
     *
     * @param data  APNG 文件的完整字节内容
     * @param config 九宫格配置
     * @return NinePatchApngMeta 或 null（若 PNG header 无效）
     */
    fun build(data: ByteArray, config: NinePatchConfig): NinePatchApngMeta? {
        // Any failure while reading the header, including input shorter than 24 bytes, makes build
        // return null instead of throwing.
        val (width, height) = runCatching {
            readDimensions(data)
        }.getOrNull() ?: return null
        val ninePatchChunk = NinePatchChunkBuilder.build(width, height, config)
        return NinePatchApngMeta(
            chunk = ninePatchChunk,
            frameWidth = width,
            frameHeight = height,
            data = data
        )
    }

    /**
     * 从文件直接构建，仅读取 APNG header（前 24 字节），无需加载全量像素。
     *
     * @param file APNG 文件
     * @param config 九宫格配置
     * @return NinePatchApngMeta 或 null（若 header 无效文件）
     */
    fun buildLite(file: File, config: NinePatchConfig): NinePatchApngMeta? {
        val (width, height) = runCatching {
            readDimensionsFromFile(file)
        }.getOrNull() ?: return null
        val ninePatchChunk = NinePatchChunkBuilder.build(width, height, config)
        return NinePatchApngMeta(
            chunk = ninePatchChunk,
            frameWidth = width,
            frameHeight = height
        )
    }

    // ── 内部：从字节数组读取 IHDR 中的宽高 ─────────────────────────────────
    private fun readDimensions(data: ByteArray): Pair<Int, Int> {
        require(data.size >= 24) { "Data too short for PNG header" }
        val buf = ByteBuffer.wrap(data)
        // In a PNG, the IHDR width and height come after the 8-byte signature, the 4-byte chunk
        // length and the 4-byte chunk type, so they sit at offsets 16 and 20. ByteBuffer's default
        // big-endian order matches PNG.
        buf.position(16)
        return buf.int to buf.int
    }

    // ── 内部：从文件读取 IHDR 中的宽高（只读前 24 字节） ────────────────────
    @Throws(IOException::class)
    private fun readDimensionsFromFile(file: File): Pair<Int, Int> {
        val header = ByteArray(24)
        // use closes the file even when the length check throws.
        RandomAccessFile(file, "r").use { raf ->
            require(raf.length() >= 24) { "File too short for PNG header" }
            raf.readFully(header)
        }
        val buf = ByteBuffer.wrap(header)
        buf.position(16)
        return buf.int to buf.int
    }
}
