/*
 * Keeps an in-memory cache of each user's spark item, keyed by user id, and posts
 * ON_USER_SPARK_CHANGE when it changes. Entries come from contact lists, from a server fetch and
 * from pushes on long-connection command 4055. List updates store every entry silently and then
 * post one event, while single updates post an event by default. Logout and successful game/role
 * init empty the cache. A friend-list update starts a fetch for up to SPARK_LOADING_NUM
 * private-session users, and the server reply comes back through the list update path.
 */
package com.tencent.gamehelper.manager

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tencent.connect.PGLongConnectionHelper
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.event.IEventHandler
import com.tencent.gamehelper.model.AppContact
import com.tencent.gamehelper.model.Contact
import com.tencent.gamehelper.model.SparkItem
import com.tencent.gamehelper.model.UserDisplayItem
import com.tencent.gamehelper.network.CoreHelperApi
import com.tencent.gamehelper.ui.chat.model.SparkStateNotifyMsg
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.tlog.TLog

/**
 * 亲密值管理器
 */
object SparkManager : IEventHandler, PGLongConnectionHelper.PGAccessInterface {

    /**
     * Page size for the friend-update fetch: private-session user ids are read from offset 0 with
     * this count, so at most 100 users are requested.
     */
    const val SPARK_LOADING_NUM = 100

    /**
     * A missing key means no known spark for that user, because a null item removes the key rather
     * than storing null.
     */
    private val sparkMap = HashMap<Long, SparkItem>()
    private var TAG = "SparkManager"

    /**
     * A Kotlin object runs init on first access, so these event and push registrations only exist
     * after something first touches SparkManager.
     */
    init {
        EventCenter.getInstance().regEventProc(EventId.ON_PLATFORM_ACCOUNT_LOGOUT, this)
        EventCenter.getInstance().regEventProc(EventId.ON_INIT_GAME_AND_ROLE_SUCCESS,this)
        EventCenter.getInstance().regEventProc(EventId.ON_All_FRIEND_UPDATE,this)

        // 亲密值状态推送通道
        PGLongConnectionHelper.getInstance().registerPGAccessListener(4055,this)
    }

    /**
     * Each entry is stored with needSendEvent = false, so three items still produce one change
     * event. An item whose spark is null deletes that user's entry, and userId 0 is skipped.
     */
    fun updateSpark(sparks: List<SparkItem.UserSparkItem>) {
        sparks.forEach {
            updateSpark(it.userId, it.spark, false)
        }
        EventCenter.getInstance().postEvent(EventId.ON_USER_SPARK_CHANGE, null)
    }

    fun clear() {
        sparkMap.clear()
    }

    override fun eventProc(eventId: EventId?, data: Any?) {
        // The handler is always run through MainLooper.runOnUiThread, so clearing and fetching
        // happen there whatever thread posted the event.
        MainLooper.runOnUiThread {
            when (eventId) {
                EventId.ON_PLATFORM_ACCOUNT_LOGOUT,EventId.ON_INIT_GAME_AND_ROLE_SUCCESS -> {
                    clear()
                }
                EventId.ON_All_FRIEND_UPDATE -> {
                    // If there are no private sessions, the list is empty and loadSparkList
                    // returns without sending a request.
                    val privateSessionUserIds = PGProtocol.getChatProtocol()
                        .getPrivateSessionUserIds(0, SPARK_LOADING_NUM)
                    loadSparkList(privateSessionUserIds)
                }
                else -> {}
            }
        }
    }

    fun getTargetSpark(id: Long): SparkItem? {
        return sparkMap[id]
    }

    /**
     * Returns an empty map when nothing is cached; otherwise it holds state in ext1, num in ext2
     * and the user id in ext6, all as strings.
     */
    fun getTargetSparkReportData(userId: Long): HashMap<String, String> {
        //亲密度上报
        var data = hashMapOf<String, String>()
        val targetSpark = getTargetSpark(userId)
        targetSpark?.let {
            data["ext1"] = it.state.toString()
            data["ext2"] = it.num.toString()
            data["ext6"] = userId.toString()
        }
        return data
    }

    fun updateAppContactSpark(appContacts: List<AppContact>) {
        appContacts.forEach {
            updateSpark(it.f_userId, it.f_sparkItem, false)
        }
        EventCenter.getInstance().postEvent(EventId.ON_USER_SPARK_CHANGE, null)
    }

    fun updateContactSpark(contacts: List<Contact>) {
        contacts.forEach {
            updateSpark(it.f_userId, it.f_sparkItem, false)
        }
        EventCenter.getInstance().postEvent(EventId.ON_USER_SPARK_CHANGE, null)
    }

    /**
     * 从服务器拉取User的亲密值
     */
    fun loadSparkList(ids: List<Long>) {
        // Skips the network call when there are no target ids.
        if(ids.isEmpty())
            return

        val request = UserDisplayItem.Request()
        // Asks only for the "spark" key of each target, on behalf of the logged-in account.
        request.userId = AccountMgr.getInstance().myselfUserId
        request.keys = arrayListOf(
            "spark"
        )
        request.targetUserIds.addAll(ids)
        DataApiService.createApi(CoreHelperApi::class.java).getUserDisplay(request)
            .enqueue(object : NetCallback<JsonObject>() {
                override fun onSuccessful(response: Result<JsonObject>) {
                    // A nonzero result or returnCode, or null data, is dropped silently, and the
                    // cache keeps its old values.
                    if (response.result == 0 && response.returnCode == 0 && response.data != null) {
                        try {
                            // The TypeToken keeps the generic List type so the "list" array,
                            // turned back into JSON text, can be parsed; a parse error is caught
                            // below and logged.
                            val type = object : TypeToken<List<SparkItem.UserSparkItem?>?>() {}.type
                            var sparks = JsonUtils.fromJsonType<List<SparkItem.UserSparkItem>>(
                                response.data!!.get("list").toString(), type)
                            // Goes through the list overload, so the whole batch raises one change
                            // event.
                            updateSpark(sparks)
                        } catch (e: Exception) {
                            TLog.e(TAG, e.message)
                        }
                    }
                }

                // Network failures leave the cache unchanged and notify no one.
                override fun onFail(errorCode: Int) {}
            })
    }

    /**
     * 更新targetUserId的SparkItem
     */
    fun updateSpark(userId: Long, item: SparkItem?,needSendEvent:Boolean = true) {
        // Id 0 is ignored, so such entries never reach the map.
        if (userId == 0L) return

        var sparkItem = item
        // A null item evicts the user, after which getTargetSpark returns null.
        if (sparkItem == null) {
            sparkMap.remove(userId)
        } else {
            sparkMap[userId] = sparkItem
        }
        // Defaults to true, so single updates such as pushes notify listeners at once.
        if(needSendEvent){
            EventCenter.getInstance().postEvent(EventId.ON_USER_SPARK_CHANGE, null)
        }
    }

    override fun onReceivePGAccessMessage(cmd: Int, identifier: Int, data: ByteArray?) {
        if(data == null)
            return

        when (cmd) {
            4055 -> try {
                // The payload bytes are decoded as UTF-8 text and parsed as JSON.
                val sparkStateNotifyMsg = JsonUtils.fromJson<SparkStateNotifyMsg>(String(data),
                    SparkStateNotifyMsg::class.java)
                // A fresh item replaces the cached one whole; only state, num, max and tips are
                // copied from the push, and any other SparkItem fields keep their defaults.
                val sparkItem = SparkItem()
                sparkItem.state = sparkStateNotifyMsg.state
                sparkItem.num = sparkStateNotifyMsg.num
                sparkItem.max = sparkStateNotifyMsg.max
                sparkItem.tips = sparkStateNotifyMsg.tips
                updateSpark(sparkStateNotifyMsg.friendUserId, sparkItem)
            } catch (e: Exception) {
                // A bad payload is only logged, and the cached value stays as it was.
                TLog.e(TAG, e.message)
            }
        }
    }
}
