/*
 * Shared state for the avatar shop and bag screens, where LiveData fields pass selection, tab and
 * refresh signals between observers. The methods send buy, claim, wear, unwear and delete
 * requests. Each success posts a ChangeDataBean built from the current tabType, falling back to
 * 1001, so observers can reload that tab; failures only show a toast. setClick and showAvatarFrame
 * act directly on views passed in. showAvatarFrame tags the ImageView with the requested URL so a
 * late load cannot replace a newer image.
 */
package com.tencent.gamehelper.ui.avatar.shop.viewmodel

import android.os.Looper
import android.text.TextUtils
import android.widget.ImageView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.tencent.connect.PGSimpleAccess
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.net.ICallbackCode
import com.tencent.gamehelper.net.api.ShopApi
import com.tencent.gamehelper.request.TGTServer
import com.tencent.gamehelper.ui.avatar.shop.adapter.BaseAdapter
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarCoinInfo
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarMainBean
import com.tencent.gamehelper.ui.avatar.shop.model.AvatarShopItemBean
import com.tencent.gamehelper.ui.avatar.shop.net.AvatarDeleteRequest
import com.tencent.gamehelper.ui.avatar.shop.net.ChangeDataBean
import com.tencent.gamehelper.ui.avatar.shop.net.CurrencyInfo
import com.tencent.gamehelper.ui.avatar.shop.net.SubTypeInfo
import com.tencent.gamehelper.ui.personhomepage.guest.model.BuyTracelessCard
import com.tencent.gamehelper.utils.ContextHolder
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.interfaces.RetCallback
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.github.penfeizhou.animation.apng.APNGDrawable
import org.json.JSONObject
import java.io.File

class ShareViewModel : ViewModel() {
    var changeFrame = MutableLiveData<AvatarShopItemBean>()
    /**
     * Refresh signal posted after buy, claim, wear, unwear and delete succeed; the bean holds the
     * tab type and a boolean that is true only after unwear.
     */
    var changeData = MutableLiveData<ChangeDataBean>()
    val userInfo = MutableLiveData<AvatarMainBean>()
    val cancelShopClick = MutableLiveData<Int>()
    val cancelBagClick = MutableLiveData<Int>()
    val cancelAllClick = MutableLiveData<Boolean>()
    val restoreDefaultClick = MutableLiveData<Int>()
    val coinInfo = MutableLiveData<AvatarCoinInfo>()
    val mySubTypesList = MutableLiveData<List<SubTypeInfo>>()
    val shopSubTypesList = MutableLiveData<List<SubTypeInfo>>()
    val baseTabPosition =MutableLiveData<Int>()
    /**
     * Read by every item action to choose which tab to refresh; while unset, 1001 is used.
     */
    val tabType=MutableLiveData<Int>()
    val bagTabType=MutableLiveData<Int>()
    val shopTabType=MutableLiveData<Int>()
    var currenciesList=MutableLiveData<List<CurrencyInfo>>()
    var charm=MutableLiveData<Int>()

    /**
     * postShowFragment posts 0 to one of these three, so observers react to the post itself rather
     * than its value.
     */
    val fragmentShowAvatar=MutableLiveData<Int>()
    val fragmentShowNameColor=MutableLiveData<Int>()
    val fragmentShowChatFrame=MutableLiveData<Int>()


//    设置某个项被选中
    fun setClick(instanceID:String?,contentAdapter:BaseAdapter?,contentRecycler:RecyclerView?){
        // Does nothing when the id is null or empty or either view object is missing.
        if(instanceID.isNullOrEmpty()||contentAdapter==null||contentRecycler==null){
            return
        }
        val dataList: MutableList<AvatarShopItemBean> = contentAdapter.dataList
        var index=-1
        // The loop does not stop at a match, so if several items share the id the last one is
        // selected; with no match index stays -1 and no item is selected.
        dataList.forEachIndexed { i, avatarShopItemBean ->
            if(instanceID==avatarShopItemBean.instanceID){
                index=i
            }
        }
        if(index>=0){
            contentAdapter.setClick(index)
        }
        contentRecycler.scrollToPosition(index)
    }

    // 1001 头像框, 1002 名字颜色, 1004 聊天框
    fun postShowFragment(subTypeId:Int){
        // Any id other than these three posts nothing.
        when(subTypeId){
            1001->fragmentShowAvatar.postValue(0)
            1002->fragmentShowNameColor.postValue(0)
            1004->fragmentShowChatFrame.postValue(0)
            else->{}
        }

    }

    //    估算版本
    fun estimateVersion(version: Long): Boolean {
        // Fails with a toast only when the required version is above this install's version code;
        // e.g. required 120 against versionCode 120 returns true.
        if (version > TGTServer.getInstance().versionCode) {
            TGTToast.showToast("请将营地升级至最新版本")
            return false
        }
        return true
    }

    //    购买某物品
    fun buyAvatar(
        shopItemID: String = "",
        quantity: Int = 0,
        obtainWayOpt: Int = 0,
        currencyType: Int = 0,
        price: Int = 0,
        callBack: ICallbackCode
    ) {
        // Sends the same request type as getAvatar, but also reports to callBack: 0 on success, -1
        // on failure.
        object : PGSimpleAccess(5009) {
            override fun onRecvMsg(retCode: Int, retMsg: String, rsp: JSONObject) {
                if (retCode == 0) {
                    TGTToast.showToast("兑换成功")
                    changeData.postValue(ChangeDataBean(tabType.value?:1001,false))
                    callBack.onResult(0)
                } else {
                    // An empty server message suppresses the failure toast, but the callback still
                    // receives -1.
                    if (!TextUtils.isEmpty(retMsg)) {
                        TGTToast.showToast(retMsg)
                    }
                    callBack.onResult(-1)
                }
            }
        }.sendMessage(
            JsonUtils.toJson(
                BuyTracelessCard.Req(
                    AccountMgr.getInstance().myselfUserId,
                    shopItemID,
                    quantity,
                    obtainWayOpt,
                    currencyType,
                    price
                )
            )
        )
    }

    //    领取物品
    fun getAvatar(
        shopItemID: String = "",
        quantity: Int = 0,
        obtainWayOpt: Int = 0,
        currencyType: Int = 0,
        price: Int = 0
    ) {
        // No callback here, so the caller learns the outcome only through the toast and the
        // changeData refresh.
        object : PGSimpleAccess(5009) {
            override fun onRecvMsg(retCode: Int, retMsg: String, rsp: JSONObject) {
                if (retCode == 0) {
                    TGTToast.showToast("领取成功")
                    changeData.postValue(ChangeDataBean(tabType.value?:1001,false))
                } else {
                    if (!TextUtils.isEmpty(retMsg)) {
                        TGTToast.showToast(retMsg)
                    }
                }
            }
        }.sendMessage(
            JsonUtils.toJson(
                BuyTracelessCard.Req(
                    AccountMgr.getInstance().myselfUserId,
                    shopItemID,
                    quantity,
                    obtainWayOpt,
                    currencyType,
                    price
                )
            )
        )
    }

    //    穿戴
    fun wearAvatar(itemID: String, instanceID: String) {
        // true equips the item; unwearAvatar makes the same call with false. Any nonzero code
        // shows a generic toast and ignores retMsg.
        PGProtocol.getCampBagProtocol()
            .equipDecorationItem(itemID, instanceID, true, object : RetCallback<Any> {
                override fun onCallback(retCode: Int, retMsg: String?, t: Any?) {
                    if (retCode == 0) {
                        TGTToast.showToast("使用成功")
                        changeData.postValue(ChangeDataBean(tabType.value ?: 1001, false))
                    } else {
                        TGTToast.showToast("网络异常")
                    }
                }
            })
    }

    //    删除
    fun deleteAvatar(itemID: String) {
        // Goes through ShopApi and NetCallback instead of PGSimpleAccess; onSuccessful refreshes
        // without reading the Boolean in the result.
        val req = AvatarDeleteRequest(itemID)
        (DataApiService.createApi(ShopApi::class.java) as ShopApi).deleteAvatar(req)
            .enqueue(object : NetCallback<Boolean>() {
                override fun onSuccessful(response: Result<Boolean>) {
                    changeData.postValue(ChangeDataBean(tabType.value ?: 1001, false))
                    TGTToast.showToast("删除成功")
                }

                override fun onFail(errorCode: Int) {
                    TGTToast.showToast("删除失败: $errorCode")
                }
            })

    }
    //    脱下
    fun unwearAvatar(itemID: String, instanceID: String) {
        PGProtocol.getCampBagProtocol()
            .equipDecorationItem(itemID, instanceID, false, object : RetCallback<Any> {
                override fun onCallback(retCode: Int, retMsg: String?, t: Any?) {
                    if (retCode == 0) {
                        TGTToast.showToast("已取消使用")
                        // true here marks that the item was taken off; every other action posts
                        // false.
                        changeData.postValue(ChangeDataBean(tabType.value ?: 1001, true))
                    } else {
                        TGTToast.showToast("网络异常")
                    }
                }
            })
    }

    //    显示头像框
    fun showAvatarFrame(url: String?, avatarView: ImageView?, tagKey: Int) {
        if (avatarView == null) {
            return
        }
        // For a null or empty URL the tag becomes an empty string, so any later real URL differs
        // from it, and the plain load runs instead of the file download.
        if (TextUtils.isEmpty(url)) {
            avatarView.setTag(tagKey, url ?: "")
            GlideUtil.with(ContextHolder.getApplicationContext()).load(url).into(avatarView)
        } else if (url != avatarView.getTag(tagKey)) {
            avatarView.setTag(tagKey, url)
            // Loaded as a File so APNGDrawable can read it from disk. The request is submitted
            // with no target, so the listener is the only place the image is applied.
            GlideUtil.with(ContextHolder.getApplicationContext()).asFile()
                .apply(RequestOptions.skipMemoryCacheOf(false).priority(Priority.HIGH))
                .load(url)
                .addListener(object : RequestListener<File> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<File>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false leaves failure handling to Glide; the view is not
                        // changed here.
                        return false
                    }

                    override fun onResourceReady(
                        resource: File,
                        model: Any,
                        target: Target<File>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // The tag is read again at delivery. If the view was rebound to another
                        // URL in the meantime, model no longer equals the tag and this result is
                        // dropped.
                        val runnable = Runnable {
                            val tag = avatarView.getTag(tagKey) as String
                            // 只在 tag 仍对应本次请求的地址时更新
                            if (model is String && model == tag) {
                                avatarView.setImageDrawable(APNGDrawable.fromFile(resource.absolutePath));
                            }
                        }
                        // Views must be updated on the main thread, so the runnable runs inline
                        // there and is posted to it otherwise.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            runnable.run()
                        } else {
                            MainLooper.runOnUiThread(runnable)
                        }
                        // Returning true tells Glide the listener has handled the resource.
                        return true
                    }

                }).submit()
        }
    }
}
