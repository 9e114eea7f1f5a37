/*
 * Records per-call phase timings from OkHttp's event callbacks into a NetEventModel and reports
 * the model to MonitorCenter when the call ends or fails. callStart stores the start time, and
 * each later callback writes the time elapsed since that moment, so every duration field is a
 * cumulative offset from call start rather than the length of its own phase. One listener holds
 * one call's state, since ProtocolEventListenerFactory creates a fresh listener and model per
 * call.
 */
package com.tencent.netlib.listener

import com.tencent.netlib.monitor.MonitorCenter
import com.tencent.netlib.monitor.MonitorEvent
import com.tencent.netlib.monitor.MonitorUtil
import com.tencent.netlib.monitor.NetEventModel
import com.tencent.tlog.TLog
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

class NetEventListener(var model: NetEventModel) : EventListener() {

    /**
     * OkHttp invokes callStart first, so this is set before the other callbacks subtract it.
     */
    private var callStart: Long = 0
    private var dnsStart: Long = 0
    private var connectStart: Long = 0
    private var secureConnectStart: Long = 0
    private var requestStart: Long = 0
    private var responseStart: Long = 0

    override fun callEnd(call: Call) {
        // For example, a call started at 1000 ms and ending at 1250 ms gives fetch_duration 250.
        model.fetch_duration = System.currentTimeMillis() - callStart
        MonitorCenter.getInstance().monitor(MonitorEvent.TIME, MonitorUtil.getMonitorInfo(call.request(), model))
    }

    override fun callFailed(call: Call, ioe: IOException) {
        // A failed call writes into fetch_fail_duration instead of fetch_duration and then reports
        // under the same TIME event; a null exception message becomes the text null through
        // toString.
        model.fetch_fail_duration = System.currentTimeMillis() - callStart
        MonitorUtil.getMonitorInfo(call.request(), model).errorMsg = ioe.message.toString()

        MonitorCenter.getInstance().monitor(MonitorEvent.TIME, MonitorUtil.getMonitorInfo(call.request(), model))
    }

    override fun callStart(call: Call) {
        callStart = System.currentTimeMillis()
        model.csRW = MonitorUtil.getRWCount()
        TLog.d("network", "call Start ${call.request().url()} reqId = ${model.requestId}")
    }


    override fun connectEnd(
        call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?
    ) {
        model.connect_duration = System.currentTimeMillis() - callStart

        //request
        requestStart = System.currentTimeMillis()
        // Cleared so requestBodyEnd can fill it in; OkHttp calls requestBodyEnd only for requests
        // with a body, so a bodiless request keeps 0.
        model.request_duration = 0;
    }

    /**
     * Elapsed time is still recorded on a failed attempt; if OkHttp tries another route, a later
     * connectEnd overwrites it.
     */
    override fun connectFailed(
        call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException
    ) {
        //Connect
        model.connect_duration = System.currentTimeMillis() - callStart
    }

    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) {
        connectStart = System.currentTimeMillis()
        requestStart = System.currentTimeMillis()
        model.connect_s_duration = System.currentTimeMillis() - callStart;
    }

    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) {
        model.dns_duration = System.currentTimeMillis() - callStart;
    }

    override fun dnsStart(call: Call, domainName: String) {
        dnsStart = System.currentTimeMillis()
        model.dnsRW = MonitorUtil.getRWCount()
        // Together with dns_duration this gives the lookup length, for example 40 and 70 mean 30
        // ms spent in DNS.
        model.dns_start_duration = System.currentTimeMillis() - callStart;
    }

    override fun requestBodyEnd(call: Call, byteCount: Long) {
        model.request_duration = System.currentTimeMillis() - callStart;
    }

    override fun responseBodyEnd(call: Call, byteCount: Long) {
        model.response_duration = System.currentTimeMillis() - callStart
    }

    override fun responseHeadersStart(call: Call) {
        model.response_s_duration = System.currentTimeMillis() - callStart
    }

    override fun secureConnectEnd(call: Call, handshake: Handshake?) {
        model.secure_duration = System.currentTimeMillis() - callStart
    }

    override fun secureConnectStart(call: Call) {
        secureConnectStart = System.currentTimeMillis()
        model.secure_s_duration = System.currentTimeMillis() - callStart
    }

    /**
     * Empty bodies, so these phases add nothing to the model.
     */
    override fun requestHeadersEnd(call: Call, request: Request) {}
    override fun responseBodyStart(call: Call) {}
    override fun responseHeadersEnd(call: Call, response: Response) {}

}
