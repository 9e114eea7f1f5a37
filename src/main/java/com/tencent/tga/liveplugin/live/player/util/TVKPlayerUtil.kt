/*
 * Helpers that turn video address records into player beans and choose a stream.
 * doGetPlayUrlsbyVid posts a GetHpjyVidAddrProxy request; on success it parses the stored JSON
 * reply with Gson and hands its addr_list to the listener. getVidAddrInfoByDefine picks one record
 * by its definition and falls back to the first record.
 */
package com.tencent.tga.liveplugin.live.player.util

import android.content.Context
import android.text.TextUtils
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy
import com.tencent.superplayer.a.j_2
import com.tencent.superplayer.a.k_2
import com.tencent.tga.liveplugin.base.util.GsonUtil
import com.tencent.tga.liveplugin.live.player.bean.GetHpjyUserPlayAddrRsp
import com.tencent.tga.liveplugin.live.player.bean.VidAddrInfo
import com.tencent.tga.liveplugin.live.player.bean.VidTypeImp
import com.tencent.tga.liveplugin.live.player.proxy.GetHpjyVidAddrProxy
import com.tencent.tga.sdklib.DLCallBackManager
import com.tencent.tga.liveplugin.base.util.AppLogUtil

class TVKPlayerUtil {


    companion object {
        var TAG = "TVKPlayerUtil"
            private set


        /**
         * Converts each record in order, so the result has the same size and index order as the
         * input.
         */
        fun convertCloudDefnToBeanList(infos: ArrayList<VidAddrInfo>): ArrayList<k_2.a> {
            val list = ArrayList<k_2.a>()
            infos.forEach {
                list.add(convertCloudDefnToBean(it))
            }
            return list
        }

        fun convertCloudDefnToBean(info: VidAddrInfo): k_2.a {
            return k_2.a(info.definition, info.desc, info.addr, info.format)
        }

        /**
         * Returns null only for a null or empty list, or when an exception is caught. Otherwise an
         * empty define or no match gives the first item, and a match gives the first item with an
         * equal definition. For example, with definitions [hd, sd], define sd gives the second
         * item and fhd gives the first.
         */
        fun getVidAddrInfoByDefine(list: MutableList<VidAddrInfo>?, define: String): VidAddrInfo? {
            var result: VidAddrInfo? = null
            try {
                if (list == null || list.size == 0 || TextUtils.isEmpty(define)) {
                    if (list != null && list.size > 0) {
                        result = list[0]
                    }
                    return result
                }
                for (i in list.indices) {
                    if (list[i].definition == define) {
                        result = list[i]
                        break
                    }
                }
                if (result == null && list.size > 0) {
                    result = list[0]
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return result
        }


        /**
         * Maps flv to 202 and hls to 201; every other string gives 203, and matching is exact and
         * case-sensitive.
         */
        fun getUrlLiveType(type: String): Int {
            when (type) {
                "flv" -> return 202
                "hls" -> return 201
            }
            return 203
        }

        fun doGetPlayUrlsbyVid(context: Context?, listener: VidTypeImp?, vid: String, vid_type: Int) {
            val proxy = GetHpjyVidAddrProxy()
            val param = GetHpjyVidAddrProxy.Param()
            param.vid = vid
            // The cast throws if the callback returns null or a non-String, and this happens
            // before any request is posted.
            param.msdk_param = DLCallBackManager.getCallBack().callback(2, null) as String
            param.vid_type = vid_type
            proxy.postReq(context, object : HttpBaseUrlWithParameterProxy.Callback {
                override fun onSuc(rspcode: Int) {
                    try {
                        // An empty reply is only logged, and the listener is not called; parse
                        // errors are caught and printed, so the listener is skipped in that case
                        // too.
                        if (!TextUtils.isEmpty(param.response)) {
                            AppLogUtil.log(TAG, "doGetPlayUrlsbyVid is : " + param.response)
                            val data = GsonUtil.fromJson(param.response, GetHpjyUserPlayAddrRsp::class.java)
                            listener?.onVidToUrlsListener(data.addr_list)
                        } else {
                            AppLogUtil.log(TAG, "doGetPlayUrlsbyVid is null")
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }

                // Failures are ignored, so the listener gets no call.
                override fun onFail(rspcode: Int) {
                }
            }, param)
        }
    }

    interface GetVideoInfoCallback {
        fun onSuccess(info: j_2)
    }

}
