/*
 * Wraps a decoded nine-patch bitmap as a Glide resource. Each get() builds a fresh stretchable
 * drawable from the shared NinePatch. The bitmap goes back to Glide's bitmap pool when Glide
 * recycles the resource.
 */
package com.tencent.glide.ninepatch

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.NinePatch
import android.graphics.drawable.NinePatchDrawable

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.engine.Resource


class NinePatchDrawableResource(
    private val resources: Resources,
    private val ninePatch: NinePatch,
    private val bitmap: Bitmap,
    private val bitmapPool: BitmapPool
) : Resource<NinePatchDrawable> {

    override fun getResourceClass(): Class<NinePatchDrawable> = NinePatchDrawable::class.java

    /**
     * Reports at least 1 even for a zero-byte bitmap, so the cache never sees an empty entry.
     */
    override fun getSize(): Int = bitmap.byteCount.coerceAtLeast(1)

    override fun recycle() {
        // The recycled check keeps an already recycled bitmap out of the pool; the NinePatch
        // itself is left untouched.
        if (!bitmap.isRecycled) {
            bitmapPool.put(bitmap)
        }
    }

    /**
     * A new drawable object is returned on every call, so each caller gets its own drawable state
     * over the same bitmap.
     */
    override fun get(): NinePatchDrawable {
        // No intrinsic size, so the drawable always stretches to the view's bounds
        return object : NinePatchDrawable(resources, ninePatch) {
            override fun getIntrinsicWidth(): Int = -1
            override fun getIntrinsicHeight(): Int = -1
        }
    }
}
