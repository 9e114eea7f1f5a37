/*
 * Mutable record with defaults for every field, which Cpp2JavaHandler.dnsDataList copies field by
 * field into a DnsDataEvent.
 */
package com.tencent.xriversdk.core.nativehelper

data class Cpp2JavaDnsData(
    var domain : String = "",
    var ip : String = "",
    var filterType : Int = 0,
    var categoryId : Int = 0,
    var priority : Int = 0,
    var regex : String = "",
    var extraType : Int = -1,
    var cnt : Int = 0
)
