package com.tencent.qapmsdk.base.reporter.serialize

/**
 * Monitoring data converted to a string
 */
interface MetaSerializable {
    /**
     * Returns this monitoring data as a string.
     */
    fun metaSerialize(): String
}
