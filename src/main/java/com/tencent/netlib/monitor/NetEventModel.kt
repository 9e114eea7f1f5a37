/*
 * Holds per-request timing values and the two RW strings, all starting at 0 or empty. The
 * companion getTimeInfo flattens them into one "|"-separated string of label_value pairs.
 */
package com.tencent.netlib.monitor

class NetEventModel {

    companion object {
        fun getTimeInfo(model: NetEventModel): String {
            // serve_duration and requestId are left out; for example, dns_duration 12 appears as
            // "|dnsE_12".
            return ("csRW_" + model.csRW + "|dnsRW_" + model.dnsRW + "|dnsS_" + model.dns_start_duration + "|dnsE_" + model.dns_duration
                    + "|sockS_" + model.connect_s_duration + "|sockE_" + model.connect_duration + "|sslS_" + model.secure_s_duration + "|sslE_" + model.secure_duration
                    + "|reqdata_" + model.request_duration + "|resS_" + model.response_s_duration + "|resE_" + model.response_duration
                    + "|whole_" + model.fetch_duration + "|whole_fail_" + model.fetch_fail_duration)
        }
    }

    var csRW = ""
    var dnsRW = ""
    var dns_start_duration = 0L
    var dns_duration = 0L
    var connect_s_duration = 0L
    var connect_duration = 0L
    var secure_s_duration = 0L
    var secure_duration = 0L
    var request_duration = 0L
    var response_s_duration = 0L
    var response_duration = 0L
    var serve_duration = 0L
    var fetch_duration = 0L
    var fetch_fail_duration = 0L
    var requestId = 0


}
