/*
 * Loads a shop item's details, the role's balance and purchases for a game role, and reports
 * results through listener fields the caller assigns. getData turns the detail response into one
 * ProductBean: display text, role labels, purchase limits, price and pay type, and a per-item
 * quantity list. It then hands the bean to productBean. getBanlance feeds balance, and buyProduct
 * sends a purchase while a loading dialog is shown, then notifies buySuccees and the caller's
 * callback. Listeners are read when each response arrives, so they must be set before the request
 * finishes or that result is dropped.
 */
package com.tencent.gamehelper.ui.product.viewmodel

import android.content.Context
import android.text.TextUtils
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.RoleManager
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.product.callback.ProductsBuyCallBack
import com.tencent.gamehelper.ui.product.model.ItemBean
import com.tencent.gamehelper.ui.product.model.ProductBean
import com.tencent.gamehelper.ui.product.net.GMallBuyReq
import com.tencent.gamehelper.ui.product.net.GMallBuyRsp
import com.tencent.gamehelper.ui.product.net.GMallDetailInfoRequest
import com.tencent.gamehelper.ui.product.net.GMallDetailInfoResponse
import com.tencent.gamehelper.ui.product.net.GMallPayInfo
import com.tencent.gamehelper.ui.product.net.GMallProductBuyInfo
import com.tencent.gamehelper.ui.product.net.GMallQueryBalanceReq
import com.tencent.gamehelper.ui.product.net.GMallQueryBalanceResponse
import com.tencent.gamehelper.ui.product.net.GMallShopItemInfo
import com.tencent.gamehelper.ui.product.net.PriceConfig
import com.tencent.gamehelper.ui.product.other.ProductTips
import com.tencent.gamehelper.view.LoadingDialog
import com.tencent.gamehelper.view.TGTToast
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import org.json.JSONArray
import org.json.JSONException

class ProductViewModel {

    /**
     * Each listener is nullable and invoked with safe calls, so leaving one unset silently skips
     * that notification.
     */
    var productBean: productBeanCallback? = null
    var loading: loadingCallback? = null
    var buySuccees: buySucceesCallback? = null
    /**
     * Receives the balance from getBanlance: the server value on success, or 0 when the request
     * fails.
     */
    var balance: balanceSucceesCallback? = null

    fun getBanlance(roleId: Long) {
        var req = GMallQueryBalanceReq(roleId, 1)
        DataApiService.createApi(GameHelperApi::class.java).getGquerybalance(req).enqueue(object : NetCallback<GMallQueryBalanceResponse>(){
            override fun onSuccessful(response: Result<GMallQueryBalanceResponse>) {
                // A successful response with null data triggers no callback at all, unlike the
                // failure path.
                response.data?.let {
                    balance?.result(it.balance)
                }
            }

            override fun onFail(errorCode: Int) {
                balance?.result(0)
            }
        })
    }

    /**
     * Only roleId, ids, products and balance are read here; balance is used only when the first
     * price config has payType 2.
     */
    fun getData(roleId: Long, ids: ArrayList<String>, callback: ProductsBuyCallBack?, products: ArrayList<GMallProductBuyInfo>? = null, pageId: String = "", balance: Long = 0){
        var req = GMallDetailInfoRequest(roleId, ids)
        DataApiService.createApi(GameHelperApi::class.java).getProductDetail(req).enqueue(object : NetCallback<GMallDetailInfoResponse>(){
            override fun onSuccessful(response: Result<GMallDetailInfoResponse>) {
                // The bean is built only when the response carries data; null data means neither
                // loading nor productBean is notified.
                var bean = response.data?.let { data ->
                    var resultBean = ProductBean()
                    // The header fields, limits and price come from the first shop item only; the
                    // remaining items only contribute to the products list below.
                    var shopItemInfo = data.shopItemInfos?.firstOrNull()
                    shopItemInfo?.let {
                        resultBean.id = it.cfg?.id ?: ""
                        resultBean.icon = it.cfg?.coverImage ?: ""
                        resultBean.title = it.cfg?.name ?: ""
                        resultBean.info = it.cfg?.dstText ?: ""
                        val sb = StringBuilder()
                        sb.append("确认购买账号：")
                        sb.append(AccountMgr.getInstance()?.platformAccountInfo?.nickName)
                        resultBean.accountName = sb.toString()
                        // getNewLimitInfo must run before getLimitType because it rewrites
                        // roleInfo.gameBuyLimitType, which getLimitType reads to pick the limit
                        // title.
                        getRoleInfo(roleId, resultBean)
                        getNewLimitInfo(shopItemInfo, resultBean)
                        // Type 5 is skipped because getNewLimitInfo already set its own
                        // limitTitle, which getLimitType would overwrite.
                        if(it.cfg?.newLimitType != 5){
                            getLimitType(shopItemInfo, resultBean)
                        }
                        // With price configs, the first config decides the pay type; without them
                        // the item's curDJPrice is used and pay type defaults to 1.
                        if(!data.shopItemInfos?.firstOrNull()?.cfg?.priceCfgs.isNullOrEmpty()) {
                            var price = getPayType(data.shopItemInfos?.firstOrNull())
                            // Pay type 1 takes the balance from the response's commonInfo, while
                            // pay type 2 uses the balance argument passed in by the caller. Any
                            // other pay type leaves total, unitPrice and balance at their bean
                            // defaults.
                            if (price?.payType == 1) {
                                resultBean.balance = data.commonInfo?.dqBalance ?: 0
                                resultBean.total = price.curPrice
                                resultBean.unitPrice = price.curPrice
                            } else if (price?.payType == 2) {
                                resultBean.total = price.curPrice
                                resultBean.balance = balance
                                resultBean.unitPrice = price.curPrice
                            }
                            resultBean.payType = price?.payType ?: 1
                        } else {
                            resultBean.balance = data.commonInfo?.dqBalance ?: 0
                            resultBean.total = data.shopItemInfos?.firstOrNull()?.cfg?.curDJPrice ?: 0
                            resultBean.unitPrice = data.shopItemInfos?.firstOrNull()?.cfg?.curDJPrice ?: 0
                            resultBean.payType = 1
                        }
                        // Quantity always starts at 1, so total equals unitPrice here.
                        resultBean.buyProductNumber = 1
                    }
                    var size = data.shopItemInfos?.size ?: 0
                    if(size > 0) {
                        var items = ArrayList<ItemBean>()
                        // Every shop item becomes an ItemBean with quantity 1, including ones with
                        // a null cfg (empty id, price 0).
                        data.shopItemInfos?.forEach { itemInfo ->
                            var itemId = itemInfo?.cfg?.id ?: ""
                            var curDJPrice = itemInfo?.cfg?.curDJPrice ?: 0
                            items.add(ItemBean(itemId, curDJPrice, 1))
                        }

                        // Quantities from the caller override the default by id. For example,
                        // products [(a,3)] with items a and b gives a=3 and b=1. If products
                        // repeats an id, the last entry wins in associate.
                        if (products != null) {

                            var all = products.associate {
                                Pair(it.id, it.num)
                            }
                            items.forEach {
                                it.number = all.get(it.id) ?: 1
                            }
                        }
                        resultBean.products = items
                    }

                    return@let resultBean
                }
                bean?.let {
                    // loading reports true only after a bean was built; the one-argument failure
                    // path reports false.
                    loading?.result(true)
                    productBean?.result(it)
                }

            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
                super.onFail(errorCode, errorMsg)
                TGTToast.showToast(errorMsg)
            }

            override fun onFail(errorCode: Int) {
                loading?.result(false)
            }
        })
    }

    /**
     * Unknown roles leave roleName and roleInfo untouched.
     */
    private fun getRoleInfo(roleId: Long, resultBean: ProductBean?) {
        var role = RoleManager.getInstance().getRoleByRoleId(roleId)
        role?.let {
            resultBean?.roleName = it.f_roleName ?: ""
            try {
                // f_roleText is expected to be a JSON array of label strings, joined with two
                // spaces.
                if(!TextUtils.isEmpty(it.f_roleText)) {
                    val rolelabels = JSONArray(it.f_roleText)
                    var sb = StringBuilder()
                    for (i in 0 until rolelabels.length()) {
                        sb.append(rolelabels.getString(i))
                        // No separator is added after the last label or after an empty one. For
                        // example, ["a","","b"] produces "a  b". A parse error is caught and
                        // leaves roleInfo unchanged, while roleName has already been set.
                        if (i < rolelabels.length() - 1 && !TextUtils.isEmpty(rolelabels.getString(i))) {
                            sb.append("  ")
                        }
                    }
                    resultBean?.roleInfo = sb.toString()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Maps gameBuyLimitType 1–5 to a period label for the limit line; any other value, including
     * null, clears the title.
     */
    private fun getLimitType(it: GMallShopItemInfo?, resultBean: ProductBean?){
        when(it?.roleInfo?.gameBuyLimitType) {
            1 -> {
                resultBean?.limitTitle = "本日限购："
            }
            2 -> {
                resultBean?.limitTitle = "本周限购："
            }
            3 -> {
                resultBean?.limitTitle = "本月限购："
            }
            4 -> {
                resultBean?.limitTitle = "累计限购："
            }
            5 -> {
                resultBean?.limitTitle = "限购："
            }
            else -> {
                resultBean?.limitTitle = ""
            }
        }
    }

    private fun getLimitInfo(it: GMallShopItemInfo?, resultBean: ProductBean?) {
        // Unlike getNewLimitInfo, this does not touch gameBuyLimitType and has no case for types
        // 3–5, so maxBuyNumber stays as it was for those.
        when (it?.cfg?.limitType) {
            0 -> {
                resultBean?.let { bean ->
                    bean.maxBuyNumber = it?.cfg?.singleBuyLimit ?: 50
                }
            }
            1 -> {
                if(it?.roleInfo?.ownedState == 0) {
                    resultBean?.maxBuyNumber = 1
                } else {
                    resultBean?.maxBuyNumber = 0
                }
            }
            2 -> {
                resultBean?.let { bean ->
                    bean.maxBuyNumber = (it?.roleInfo?.upperLimit ?:0) - (it?.roleInfo?.buyCnt ?:0)
                }
            }
        }
    }

    /**
     * Sets maxBuyNumber from newLimitType and normalises roleInfo.gameBuyLimitType for
     * getLimitType. Forcing 0 yields an empty title, while 5 yields the generic limit label. Type
     * 2 keeps the server's gameBuyLimitType, so its period label shows.
     */
    private fun getNewLimitInfo(it: GMallShopItemInfo?, resultBean: ProductBean?) {
        when (it?.cfg?.newLimitType) {
            0 -> {
                resultBean?.let { bean ->
                    bean.maxBuyNumber = it?.cfg?.singleBuyLimit ?: 50
                }
                it?.roleInfo?.gameBuyLimitType = 0
            }
            1 -> {
                // Types 1 and 4 allow one purchase only while ownedState is 0; otherwise
                // maxBuyNumber is 0.
                if(it?.roleInfo?.ownedState == 0) {
                    resultBean?.maxBuyNumber = 1
                    it.roleInfo?.gameBuyLimitType = 5
                } else {
                    resultBean?.maxBuyNumber = 0
                    it?.roleInfo?.gameBuyLimitType = 0
                }
            }
            2 -> {
                resultBean?.let { bean ->
                    bean.maxBuyNumber = (it?.roleInfo?.upperLimit ?:0) - (it?.roleInfo?.buyCnt ?:0)
                }
            }
            3 -> {
                resultBean?.let { bean ->
                    bean.maxBuyNumber = 50
                }
                it?.roleInfo?.gameBuyLimitType = 0
            }
            5 -> {
                // availableBuyCount absent maps to -1. In that case the single-buy limit, or 50,
                // becomes the cap and the title is cleared. A count of 0 or more is both the cap
                // and shows the "可购" title.
                var count = it?.roleInfo?.availableBuyCount ?: -1
                resultBean?.let { bean ->
                    if(count == -1) {
                        bean.maxBuyNumber = it?.cfg?.singleBuyLimit ?: 50
                    } else {
                        bean.maxBuyNumber = count
                    }

                    if(count >= 0) {
                        bean.limitTitle = "可购"
                    } else {
                        bean.limitTitle = ""
                    }
                }
                it?.roleInfo?.gameBuyLimitType = 0
            }
            4 -> {
                if(it?.roleInfo?.ownedState == 0) {
                    resultBean?.maxBuyNumber = 1
                    it.roleInfo?.gameBuyLimitType = 5
                } else {
                    resultBean?.maxBuyNumber = 0
                    it?.roleInfo?.gameBuyLimitType = 0
                }
            }
            else -> {
                resultBean?.let { bean ->
                    bean.maxBuyNumber = it?.cfg?.singleBuyLimit ?: 50
                }
                it?.roleInfo?.gameBuyLimitType = 0
            }
        }
    }

    private fun getPayType(it: GMallShopItemInfo?) :PriceConfig? {
        // Only the first price config is used; the list's other entries are ignored.
        return it?.cfg?.priceCfgs?.firstOrNull()
    }

    /**
     * Sends a single payment entry of price and payType for all items in shopItemID. The caller's
     * callback receives the order serial on success, or "0" on failure, along with the price as
     * text.
     */
    fun buyProduct(context: Context, appRoleId: Long, shopItemID: ArrayList<GMallProductBuyInfo> , price: Long, callback: ProductsBuyCallBack?, pageId: String = "", payType: Int = 1, docId: String = "") {
        var arr = ArrayList<GMallPayInfo>()
        arr.add(GMallPayInfo(price.toLong(), payType))
        var param = GMallBuyReq(appRoleId, shopItemID, arr, docId)
        // The blocking dialog is shown before the request and dismissed on success, on the
        // two-argument failure, and on the one-argument failure only for code -99.
        var dialog = LoadingDialog(context)
        dialog.show()
        DataApiService.createApi(GameHelperApi::class.java).buyProduct(param).enqueue(object : NetCallback<GMallBuyRsp>() {
            override fun onSuccessful(response: Result<GMallBuyRsp>) {
                buySuccees?.result(true)
                callback?.result(true, 0, "",
                        response.data?.serial?:"", price.toString())
                dialog.dismiss()
            }

            override fun onFail(errorCode: Int) {
                if(errorCode == -99) {
                    TGTToast.showToast("网络错误 ")
                    dialog.dismiss()
                }
            }

            override fun onFail(errorCode: Int, errorMsg: String?) {
                super.onFail(errorCode, errorMsg)
                buySuccees?.result(false)
                // Failures are reported to DataReportManager except for pages 101004 and 101005; a
                // non-numeric pageId is reported as page 0.
                when(pageId) {
                    "101004", "101005" -> {}
                    else -> {
                        DataReportManager.reportModuleLogData(pageId.toIntOrNull()?:0, 400076, 4, 5, 38, HashMap<String, String>().apply {
                            this["type"] = "2"
                            this["ext1"] = errorCode.toString() + ""
                            this["ext2"] = price.toString() + ""
                            // A role not found locally reports the string "null" as ext6.
                            this["ext6"] = RoleManager.getInstance().getRoleByRoleId(appRoleId)?.f_uin.toString()+""
                        })
                    }
                }
                callback?.let {
                    // Code 21539 opens ProductTips' money-less dialog for this payType and passes
                    // an empty message. Code 21550 toasts the server message, and every other code
                    // passes the message without a toast.
                    if(errorCode == 21539) {
                        ProductTips.showMoneyLessDialog(context, payType)
                        it.result(false, errorCode, "",
                                "0", price.toString())
                    } else if(errorCode == 21550) {
                        TGTToast.showToast(errorMsg)
                        it.result(false, errorCode, errorMsg?:"",
                                "0", price.toString())
                    } else {
                        it.result(false, errorCode, errorMsg?:"",
                                "0", price.toString())
                    }
                }
                dialog.dismiss()
            }
        })
    }

    /**
     * Receives the fully built ProductBean from getData.
     */
    interface productBeanCallback{
        fun result(bean: ProductBean)
    }

    /**
     * Receives true after getData built a bean, and false on its one-argument failure.
     */
    interface loadingCallback{
        fun result(bean: Boolean)
    }
    /**
     * Receives true when buyProduct succeeds and false on its two-argument failure.
     */
    interface buySucceesCallback{
        fun result(bean: Boolean)
    }
    /**
     * Receives the balance from getBanlance.
     */
    interface balanceSucceesCallback{
        fun result(balance: Long)
    }
}
