/*
 * Builds and sends a config request. A parameter object is filled from the shared UnityBean
 * instance, from build and device fields, and from one argument entry per name in
 * ConfigHelper.getReqCfgList(), then posted through ConfigProxy with the caller's callback. A
 * non-null channel replaces the source id, and that final id is also written to the static
 * HttpBaseUrlWithParameterProxy.SOURCEID before the post.
 */
package com.tencent.tga.liveplugin.live.player.proxy

import android.content.Context
import android.os.Build
import com.loopj.android.tgahttp.Configs.Configs
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.live.common.ConfigHelper
import com.tencent.tga.liveplugin.live.common.bean.UnityBean
import com.tencent.tga.liveplugin.live.teamangle.bean.ChannelInfo

class ConfigHolder {

    companion object {

        /**
         * Wraps each config name in an ArgsBean with the fixed value 1, keeping list order; an
         * empty config list gives an empty args list.
         */
        fun getConfigArgs(): ArrayList<ConfigProxy.ArgsBean> {
            val arrayList = ArrayList<ConfigProxy.ArgsBean>()
            ConfigHelper.getReqCfgList().forEach {
                arrayList.add(ConfigProxy.ArgsBean(it, 1))
            }
            return arrayList
        }

        fun reqConfig(context: Context, channelInfo: ChannelInfo?, callBack: HttpBaseUrlWithParameterProxy.Callback) {
            val proxy = ConfigProxy()
            val param = ConfigProxy.Param()
            param.uid = UnityBean.getmInstance().gameUid
            param.ver = "" + Configs.plugin_version
            param.os_ver = "" + Build.VERSION.SDK_INT
            param.model = DeviceUtils.MODEL
            param.machine_code = Build.MANUFACTURER
            param.client_type = "" + Configs.CLIENT_TYPE
            param.area_id = UnityBean.getmInstance().partion
            param.sourceid = UnityBean.getmInstance().sourceid
            param.openid = UnityBean.getmInstance().openid
            param.account_type = UnityBean.getmInstance().accountType
            param.type = 0
            param.args.addAll(getConfigArgs())
            // The UnityBean source id set above is kept only when no channel is given.
            channelInfo?.let {
                param.sourceid = channelInfo.channel_id
            }
            // Runs after the channel override, so the shared static holds the channel id whenever
            // a channel is passed.
            HttpBaseUrlWithParameterProxy.SOURCEID = param.sourceid
            proxy.postReq(context, callBack, param)
        }
    }

}
