package com.tencent.g4p.dazi.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.g4p.dazi.PartnerCardHelper
import com.tencent.g4p.dazi.PartnerPhotoController
import com.tencent.g4p.dazi.match.GetMatchUserCardConfig
import com.tencent.g4p.dazi.view.create.BaseCreatePartner
import com.tencent.g4p.dazi.view.create.CreatePartnerView_1
import com.tencent.g4p.dazi.view.create.CreatePartnerView_2
import com.tencent.g4p.dazi.view.create.CreatePartnerView_3
import com.tencent.g4p.dazi.view.create.CreatePartnerView_4
import com.tencent.g4p.dazi.view.create.CreatePartnerView_5
import com.tencent.g4p.dazi.view.create.CreatePartnerView_6
import com.tencent.g4p.dazi.view.create.CreatePartnerView_7
import com.tencent.g4p.dazi.view.create.CreatePartnerView_8
import com.tencent.g4p.dazi.view.create.CreatePartnerView_9
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.model.UploadFile
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils2.JsonUtils
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.netlib.callback.NetCallback
import com.tencent.netlib.common.Result
import com.tencent.netlib.core.DataApiService
import com.tencent.netlib.core.GameHelperApi
import org.json.JSONArray
import org.json.JSONObject

/**
 * 创建交友卡: the configured cards are shown one after another; each card's selection is
 * collected and sent as one createMatchUserCard request once the last card is confirmed.
 */
class CreatePartnerCardActivity : BaseActivity() {

    private var cardContainer: FrameLayout? = null
    private var stepText: TextView? = null
    private var nextButton: TextView? = null
    private var configRsp: PartnerData.GetMatchUserCardConfigRsp? = null
    private val cardViews = ArrayList<BaseCreatePartner>()
    private var currentIndex = -1
    private var uploader: PartnerPhotoController? = null
    private var submitting = false

    private val cardListener = object : PartnerCreateTypeListener {
        override fun onNext() {
            showCard(currentIndex + 1)
        }

        override fun onBack() {
            showCard(currentIndex - 1)
        }

        override fun onConfirm() {
            if (!ThrottledClickListener.isFastClick()) {
                uploader?.showSelectDialog()
            }
        }

        override fun onDeclaration(declaration: String) {
            val cardInfo = HashMap<String, Any>()
            for (view in cardViews) {
                cardInfo.putAll(view.getData().getData())
            }
            DeclarationGenerateActivity.start(this@CreatePartnerCardActivity, declaration, cardInfo)
        }

        override fun onConfirmEnabledChanged(enabled: Boolean) {
            setNextEnabled(enabled)
        }

        override fun onFinished() {
            setNextEnabled(true)
        }
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        hideInternalActionBar()
        setContentView(createContentView())
        uploader = PartnerPhotoController(object : PartnerPhotoController.UploadCallback2 {
            override fun onPhotosUploaded(photos: List<UploadFile>) {
                TGTToast.showToast("上传成功, 图片检测通过后将对其他人可见")
                cardViews.filterIsInstance<CreatePartnerView_5>().forEach { it.addUploadFiles(photos) }
            }
        }, this)
        loadConfig()
        DataReportManager.reportModuleLogData(106044, 500001, 5, 6, 27, null)
    }

    override fun onAccessExtStoragePermissionGot() {
        uploader?.pickFromAlbum(this)
    }

    override fun onCameraPermissionGot() {
        uploader?.openCamera(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            PartnerPhotoController.REQUEST_CAPTURE,
            PartnerPhotoController.REQUEST_ALBUM,
            10003 -> uploader?.onActivityResult(requestCode, resultCode, data)

            PartnerCardHelper.getVisibleCardCount() -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val declarationView = cardViews.filterIsInstance<CreatePartnerView_5>().firstOrNull()
                    data.getStringExtra(PartnerCardHelper.getTransferDeclarationName())?.let {
                        declarationView?.setDeclaration(it)
                    }
                    val declarationId = data.getStringExtra(PartnerCardHelper.getTransferDeclarationIdName())
                    if (!TextUtils.isEmpty(declarationId)) {
                        declarationView?.setDeclarationId(declarationId!!)
                    }
                }
            }
        }
    }

    override fun onBackPressed() {
        if (currentIndex > 0) {
            showCard(currentIndex - 1)
        } else {
            super.onBackPressed()
        }
    }

    private fun createContentView(): View {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0)

        val topBar = FrameLayout(this)
        val back = ImageView(this)
        back.setImageResource(R.drawable.cg_icon_back_light)
        back.setOnClickListener { onBackPressed() }
        val size = DeviceUtils.dp2px(this, 44f)
        topBar.addView(back, FrameLayout.LayoutParams(size, size, Gravity.START or Gravity.CENTER_VERTICAL))
        val step = TextView(this)
        step.textSize = 16f
        step.setTextColor(resources.getColor(R.color.Black_A85))
        topBar.addView(step, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        root.addView(topBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size))
        stepText = step

        val container = FrameLayout(this)
        root.addView(container, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        cardContainer = container

        val next = TextView(this)
        next.gravity = Gravity.CENTER
        next.textSize = 16f
        next.setOnClickListener { onNextClicked() }
        val margin = DeviceUtils.dp2px(this, 16f)
        val nextParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(this, 48f))
        nextParams.setMargins(margin, margin, margin, margin)
        root.addView(next, nextParams)
        nextButton = next
        next.visibility = View.GONE
        return root
    }

    private fun loadConfig() {
        GetMatchUserCardConfig().send(object : INetSceneCallback {
            override fun onNetEnd(errType: Int, errCode: Int, errMsg: String?, response: JSONObject?, extras: Any?) {
                if (errType == 0 && errCode == 0) {
                    val dataObj = response?.optJSONObject("data") ?: JSONObject()
                    val rsp = JsonUtils.fromJson(dataObj.toString(), PartnerData.GetMatchUserCardConfigRsp::class.java)
                    configRsp = rsp
                    initCards(rsp)
                } else {
                    TGTToast.showToast(errMsg)
                    finish()
                }
            }
        })
    }

    private fun initCards(rsp: PartnerData.GetMatchUserCardConfigRsp) {
        cardViews.clear()
        cardContainer?.removeAllViews()
        for (card in rsp.cardList) {
            val view = createCardView(card.type)
            if (view is CreatePartnerView_9) {
                view.setConfigRsp(rsp)
            }
            cardViews.add(view)
            (view as View).visibility = View.GONE
            cardContainer?.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            view.bind(resources.displayMetrics.heightPixels.toFloat(), card, rsp.roleId, cardListener)
        }
        if (cardViews.isEmpty()) {
            finish()
            return
        }
        nextButton?.visibility = View.VISIBLE
        showCard(0)
    }

    /**
     * The card type id is the number of the view that shows it; an unknown type gets an empty card.
     */
    private fun createCardView(type: Int): BaseCreatePartner = when (type) {
        PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_WITH_PIC.id -> CreatePartnerView_1(this)
        PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_WITHOUT_PIC.id -> CreatePartnerView_2(this)
        PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_GENDER.id -> CreatePartnerView_3(this)
        PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_MATCH_RECORD.id -> CreatePartnerView_4(this)
        PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_EXTRA_1.id -> CreatePartnerView_5(this)
        PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_GAMEMODE_PREFER.id -> CreatePartnerView_6(this)
        PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_GENDER_V31.id -> CreatePartnerView_7(this)
        PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_MODE_SELECT.id -> CreatePartnerView_8(this)
        PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_MODE_BATTLE.id -> CreatePartnerView_9(this)
        else -> BaseCreatePartner.EmptyCreatePartnerView(this)
    }

    private fun showCard(index: Int) {
        if (index < 0 || index >= cardViews.size) {
            return
        }
        // The mode battle card shows the modes picked on the mode select card before it.
        val view = cardViews[index]
        if (view is CreatePartnerView_9) {
            val modeCard = configRsp?.cardList?.firstOrNull {
                it.type == PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_MODE_SELECT.id
            }
            val picked = collectData()["modePrefers"]
            if (modeCard != null && picked is List<*>) {
                view.applyModes(picked.filterIsInstance<Int>(), modeCard.iconList)
            }
        }
        for (i in cardViews.indices) {
            (cardViews[i] as View).visibility = if (i == index) View.VISIBLE else View.GONE
        }
        currentIndex = index
        stepText?.text = "${index + 1}/${cardViews.size}"
        nextButton?.text = if (index == cardViews.size - 1) "完成" else "下一步"
        setNextEnabled(true)
    }

    private fun setNextEnabled(enabled: Boolean) {
        nextButton?.isEnabled = enabled
        nextButton?.setBackgroundResource(if (enabled) R.drawable.radius2_g_brand_bg else R.drawable.radius2_black_a4_bg)
        nextButton?.setTextColor(resources.getColor(if (enabled) R.color.Black_A85 else R.color.Black_A25))
    }

    private fun onNextClicked() {
        if (ThrottledClickListener.isFastClick()) {
            return
        }
        if (currentIndex < cardViews.size - 1) {
            showCard(currentIndex + 1)
        } else {
            submitCard()
        }
    }

    private fun collectData(): HashMap<String, Any> {
        val payload = HashMap<String, Any>()
        for (view in cardViews) {
            payload.putAll(view.getData().getData())
        }
        return payload
    }

    private fun submitCard() {
        if (submitting) {
            return
        }
        val payload = collectData()
        // The photo list is kept as JSON text by the declaration card; the request carries an array.
        if (payload.containsKey("userPhotoUrls")) {
            val urls = ArrayList<Any>()
            val text = "".plus(payload["userPhotoUrls"])
            if (text.isNotEmpty()) {
                val array = JSONArray(text)
                for (i in 0 until array.length()) {
                    urls.add(array.get(i))
                }
            }
            payload["userPhotoUrls"] = urls
        }
        if (!payload.containsKey("roleId")) {
            payload["roleId"] = configRsp?.roleId ?: ""
        }
        submitting = true
        (DataApiService.createApi(GameHelperApi::class.java) as GameHelperApi)
            .createMatchUserCard(payload)
            .enqueue(object : NetCallback<PartnerData.CreateMatchUserCardRsp>() {
                override fun onFail(code: Int) {
                    submitting = false
                }

                override fun onFail(ret: Int, msg: String?) {
                    submitting = false
                    TGTToast.showToast(msg)
                }

                override fun onSuccessful(result: Result<PartnerData.CreateMatchUserCardRsp>) {
                    submitting = false
                    if (result.returnCode == 0 && result.result == 0) {
                        EventCenter.getInstance().postEvent(EventId.ON_REFRESH_PARTNER_RECOMMEND, PartnerData.PartnerRecRefreshMsg())
                        PartnerCardDetailActivity.startMineCard(this@CreatePartnerCardActivity)
                        finish()
                    } else {
                        TGTToast.showToast(result.returnMsg)
                    }
                }
            })
    }

    /**
     * What a card has selected: its type, its id, and the values it sends.
     */
    class CardData(
        val type2: Int = 0,
        val id: String = "",
        val map: HashMap<String, Any> = HashMap()
    ) {
        fun getData(): HashMap<String, Any> = map
    }

    /**
     * Callbacks from the card views to the page that shows them.
     */
    interface PartnerCardListener {
        fun onNext() {}
        fun onBack() {}
        fun onProgressChanged(percent: Int) {}
        fun onConfirm() {}
        fun onDeclaration(declaration: String) {}
        fun onDragEnd() {}
        fun onConfirmEnabledChanged(enabled: Boolean) {}
    }

    /**
     * The create page's listener: a card tells it when its choice is complete.
     */
    interface PartnerCreateTypeListener : PartnerCardListener {
        fun onFinished()
    }

    companion object {
        /**
         * A null context is ignored.
         */
        fun launch(context: Context?) {
            if (context != null) {
                context.startActivity(Intent(context, CreatePartnerCardActivity::class.java))
            }
        }
    }
}
