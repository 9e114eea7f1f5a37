package com.tencent.glide.ninepatch

import java.util.Arrays

/**
 * Nine-patch metadata of an APNG: the nine-patch [chunk], the frame size
 * and the optional raw [data].
 *
 * Equality compares [chunk] by content and [data] by identity.
 */
data class NinePatchApngMeta(
    val chunk: ByteArray,
    val frameWidth: Int,
    val frameHeight: Int,
    val data: ByteArray? = null,
) {
    /**
     * data is compared by identity, so equal bytes in different arrays make the metas unequal, and
     * equality never scans the data.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NinePatchApngMeta) return false
        return frameWidth == other.frameWidth &&
            frameHeight == other.frameHeight &&
            chunk.contentEquals(other.chunk) &&
            data === other.data
    }

    override fun hashCode(): Int {
        var result = chunk.contentHashCode()
        result = 31 * result + frameWidth
        result = 31 * result + frameHeight
        // Matches equals: a content hash for chunk and an identity hash for data.
        result = 31 * result + (data?.let { System.identityHashCode(it) } ?: 0)
        return result
    }

    /**
     * Prints every byte of chunk and data, which can be the whole image.
     */
    override fun toString(): String =
        "NinePatchApngMeta(chunk=" + Arrays.toString(chunk) + ", frameWidth=" + frameWidth +
            ", frameHeight=" + frameHeight + ", data=" + Arrays.toString(data) + ")"
}
