/*
 * Checks at a fixed interval whether the current openid's membership has expired. init stores the
 * interval, start schedules VipCheckTask every interval seconds beginning at once, and stop
 * cancels it. isVipExpiredBySocket sends a big-endian frame over a plain TCP socket: an appid int,
 * a type short of 1, a length int and the JSON body. It then reads back the appid, type, ret and
 * length before the JSON reply. queryVipStatus asks the same host through NetComm.requestCloud
 * with retries instead.
 */
package com.tencent.mna.tmgasdk.core.member

import android.text.TextUtils
import com.tencent.mna.tmgasdk.core.TMGASDK
import com.tencent.mna.tmgasdk.core.log.Logger2
import com.tencent.mna.tmgasdk.core.utils.looper.TaskTimer
import com.tencent.mna.tmgasdk.core.utils.network.IpResolver
import com.tencent.mna.tmgasdk.core.utils.network.IpUtils
import com.tencent.mnavpncomm.jni.entity.CloudRet
import com.tencent.mnavpncomm.wrapper.NetComm
import org.json.JSONObject
import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.EOFException
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.Socket
import java.util.concurrent.TimeUnit

object MemberVipManager {

    private val TAG = "MemberVipManager"

    private val HOST = "vip-member.example"

    /**
     * Stays zero until init runs, which makes start return without scheduling anything.
     */
    private var vipCheckInterval = 0

    private val PORT = 18031

    private var timer: TaskTimer? = null

    /**
     * Must run before start; it only stores the interval and does not schedule a check.
     */
    fun init(vipCheckInterval: Int) {
        Logger2.info("MemberVipManager init vipCheckInterval:" + vipCheckInterval + ",openid:" + TMGASDK.getOpenId())
        MemberVipManager.vipCheckInterval = vipCheckInterval
    }

    /**
     * Cancelling through a null timer does nothing, so stop may run before start or more than
     * once.
     */
    fun stop()
    {
        timer?.cancel()
        timer = null
    }

    fun start()
    {
        // A non-positive interval or an empty openid leaves timer unset, so no check is ever
        // scheduled.
        if (vipCheckInterval <= 0)
        {
            Logger2.info("MemberVipManager vipCheckInterval invalid")
            return
        }

        if (TextUtils.isEmpty(TMGASDK.getOpenId()))
        {
            Logger2.info("MemberVipManager openid invalid")
            return
        }

        timer = TaskTimer()
        // The first check runs with zero delay, then every vipCheckInterval seconds.
        timer?.schedule(VipCheckTask(), 0, vipCheckInterval.toLong(), TimeUnit.SECONDS)
    }

    /**
     * Returns true only when the server answers with ret 0, a positive body length, and JSON with
     * expired true and remainSeconds exactly 0. A failed connect, a non-zero ret, an empty body or
     * any exception gives false, so callers see errors as not expired.
     */
    fun isVipExpiredBySocket(openid: String): Boolean
    {
        var dos :DataOutputStream? = null
        var dis :DataInputStream? = null
        var socket: Socket? = null
        try {
            val recvAppid: Int
            val recvType: Short
            val ret: Short
            val recvLen: Int

            // appIdByPackageName must parse as an Int; a NumberFormatException here is caught
            // below and returns false.
            val appid = TMGASDK.appIdByPackageName.toInt()
            val keystr = "openid"
            val key = openid
            val json = JSONObject()
            try {
                json.put(keystr, key)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            Logger2.debug("MemberVipManager isVipExpiredBySocket begin")
            val json_str = json.toString()

            socket = Socket(HOST, PORT)
            // A blocked read gives up after 10 seconds with a SocketTimeoutException, which the
            // catch turns into false.
            socket?.soTimeout = 10000
            if (!socket.isConnected) {
                Logger2.debug("MemberVipManager connect failed")
                socket?.close()
                return false
            } else {
                Logger2.debug("MemberVipManager connect success")
            }


            dos = DataOutputStream(BufferedOutputStream(socket?.getOutputStream()))
            //格式如下(大端模式)
            //appid|type|len|json串

            dos.writeInt(appid)


            dos.writeShort(1)

            dos.writeInt(json_str.length)
            dos.write(json_str.toByteArray(charset("UTF-8")))

            dos.flush()
            Logger2.debug("MemberVipManager send success len:" + json_str.length)


            dis = DataInputStream(socket?.getInputStream())
            // The reply header mirrors the request: an appid int and a type short, which are only
            // logged, followed by a ret short.
            dis!!.readInt().let { recvAppid=it }
            dis!!.readShort().let { recvType=it }

            Logger2.debug("MemberVipManager recv recvAppid:$recvAppid" + ",recvType:$recvType")

            dis!!.readShort().let { ret = it }
            Logger2.debug("MemberVipManager recv ret:" + ret.toInt())
            if (ret.toInt() != 0) {
                dos?.close()
                dis?.close()
                socket?.close()
                return false
            }

            dis!!.readInt().let { recvLen = it }
            Logger2.debug("MemberVipManager recv recvLen:" + recvLen)

            if (recvLen <= 0) {
                dos?.close()
                dis?.close()
                socket?.close()
                return false
            }
            // readBytes keeps reading until exactly recvLen bytes have arrived, because one read
            // may return fewer.
            var result_buff = readBytes(dis!!, recvLen)

            var result_string = String(result_buff, 0, recvLen,charset("UTF-8"))
            Logger2.debug("MemberVipManager result.length:" + result_string.length + ",result:" + result_string)

            val result = JSONObject(result_string!!)
            val isExpired = result.optBoolean("expired", false)
            val remainSeconds = result.optInt("remainSeconds", -1)

            dos?.close()
            dis?.close()
            socket?.close()


            // For {"expired":true,"remainSeconds":0} this gives true. Expired true with
            // remainSeconds 5, or a missing remainSeconds that defaults to -1, gives false.
            return isExpired && remainSeconds == 0
        } catch (e: Exception) {
            e.printStackTrace()

            dos?.close()
            dis?.close()
            socket?.close()

            Logger2.debug("MemberVipManager isVipExpiredBySocket exception:" + e.message)
            return false
        }

    }

    /**
     * Reads in chunks of at most 8192 bytes. For example, len 20000 takes at least three reads:
     * 8192, 8192 and 3616. A stream that ends early throws EOFException instead of returning a
     * short array.
     */
    private fun readBytes(input: DataInputStream, len: Int): ByteArray {
        val out = ByteArrayOutputStream()
        val chunk = ByteArray(minOf(len, 8192))
        var remaining = len
        while (remaining > 0) {
            val n = input.read(chunk, 0, minOf(remaining, chunk.size))
            if (n < 0) {
                throw EOFException()
            }
            out.write(chunk, 0, n)
            remaining -= n
        }
        return out.toByteArray()
    }

    /**
     * Sends the openid JSON through the cloud channel instead of the raw socket, with tcpFd 0,
     * followTo 0 and retry 3.
     */
    fun queryVipStatus(openid: String): CloudRet
    {
        val appid = TMGASDK.appIdByPackageName.toInt()
        val keystr = "openid"
        val key = openid

        var json = JSONObject()
        try {
            json.put(keystr, key)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        val tcpFd = 0
        val followTo = 0
        val retry = 3

        var ret = requestVipCloud(appid, json, tcpFd, followTo, retry)
        return  ret
    }

    private fun requestVipCloud(
        appid: Int, json: JSONObject?, tcpFd: Int, followTo: Int, retry: Int
    ): CloudRet {
        // The host is resolved to an IP first; an invalid result returns errno 55555 without
        // sending any request.
        var ip = IpResolver.resolve(HOST, appid.toString(), followTo.toInt())
        if (!IpUtils.isValid(ip)) {
            return CloudRet(55555, "")
        }
        Logger2.debug("MemberVipManager: ip: " + ip + ";port: " + PORT + " ")
        Logger2.debug("MemberVipManager: json :" + json?.toString())
        // Starting with errno 55555 forces the first attempt, and the loop stops once errno is 0.
        // With retry 3, 1 until retry covers only i = 1 and 2, so at most two requests are made.
        var cloudRet = CloudRet(55555, "")
        for (i in 1 until retry) {
            if (cloudRet.errno != 0) {
                cloudRet = NetComm.requestCloud(-1, ip, PORT, appid, json?.toString(), tcpFd)
            } else {
                break
            }
        }
        Logger2.debug("MemberVipManager: errno :" + cloudRet.errno + " ;json: " + cloudRet.json)
        return cloudRet
    }

}
