/*
 * Sends a room-info configuration request and returns nothing, since the response goes to the
 * caller's callback. It fills a RoomInfoProxy.Param with user fields from the UnityBean singleton,
 * device data from Build and values from Configs. It then appends the list of requested config
 * keys and posts the request through a new RoomInfoProxy. Both functions live in the companion
 * object, so callers use them without an instance.
 */
package com.tencent.tga.liveplugin.live.player.proxy

import android.content.Context
import android.os.Build

import com.loopj.android.tgahttp.Configs.Configs
import com.loopj.android.tgahttp.httputil.HttpBaseUrlWithParameterProxy
import com.tencent.tga.liveplugin.live.common.bean.UnityBean

class RoomInfoHolder {
    companion object {
        /**
         * Each call builds a new proxy and parameter object, so requests share no state.
         */
        fun reqRoomInfoConfig(context: Context, callBack: HttpBaseUrlWithParameterProxy.Callback){
            val proxy = RoomInfoProxy()
            val param = RoomInfoProxy.Param()
            param.uid = UnityBean.getmInstance().gameUid
            // Concatenating onto an empty string turns the numeric version and SDK level into
            // strings.
            param.ver = ""+Configs.plugin_version
            param.os_ver = ""+Build.VERSION.SDK_INT
            param.model = Build.MODEL
            // machine_code carries the device manufacturer, while model carries the device model
            // name.
            param.machine_code = Build.MANUFACTURER
            param.client_type = Configs.CLIENT_TYPE.toString()
            param.area_id = UnityBean.getmInstance().partion
            param.sourceid = UnityBean.getmInstance().sourceid
            param.openid = UnityBean.getmInstance().openid
            param.account_type = UnityBean.getmInstance().accountType
            // The request type is always sent as 0.
            param.type = 0
            // The keys are appended to whatever the param's args list already holds.
            param.args.addAll(proRoomInfoArgs())
            proxy.postReq(context, callBack, param)
        }


        /**
         * Returns a new list of 17 key entries on each call. Every key is paired with 1 except
         * min_ver_limit_android, which gets 2.
         */
        fun proRoomInfoArgs():ArrayList<RoomInfoProxy.ArgsBean>{
            val argsBean = ArrayList<RoomInfoProxy.ArgsBean>();
            argsBean.add(RoomInfoProxy.ArgsBean("chat_cd",1))
            argsBean.add(RoomInfoProxy.ArgsBean("room_id",1))
            argsBean.add(RoomInfoProxy.ArgsBean("video_id",1))
            argsBean.add(RoomInfoProxy.ArgsBean("hot_word_list",1))
            argsBean.add(RoomInfoProxy.ArgsBean("live_play_type",1))
            argsBean.add(RoomInfoProxy.ArgsBean("live_play_title",1))
            argsBean.add(RoomInfoProxy.ArgsBean("room_tips",1))
            argsBean.add(RoomInfoProxy.ArgsBean("smh_download_url_android",1))
            argsBean.add(RoomInfoProxy.ArgsBean("min_ver_limit_android",2))
            argsBean.add(RoomInfoProxy.ArgsBean("dawangka_h5",1))
            argsBean.add(RoomInfoProxy.ArgsBean("danmu_switch",1))
            argsBean.add(RoomInfoProxy.ArgsBean("chat_switch",1))
            argsBean.add(RoomInfoProxy.ArgsBean("tab_list",1))
            argsBean.add(RoomInfoProxy.ArgsBean("dailytask_switch",1))
            argsBean.add(RoomInfoProxy.ArgsBean("box_switch",1))
            argsBean.add(RoomInfoProxy.ArgsBean("dailytask_force_switch",1))
            argsBean.add(RoomInfoProxy.ArgsBean("box_icon",1))
            return argsBean
        }
    }
}
