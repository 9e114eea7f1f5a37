/*
 * Holds any value as a Glide resource with a fixed size of 128 and a recycle that does nothing.
 */
package com.tencent.glide.ninepatch

import com.bumptech.glide.load.engine.Resource

internal class SimpleResource<T : Any>(private val value: T) : Resource<T> {
    override fun get(): T = value
    override fun getResourceClass(): Class<T> = value.javaClass
    override fun getSize() = 128
    override fun recycle() {}
}
