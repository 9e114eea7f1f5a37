/*
 * Gathers helpers for building, storing, matching and animating partner cards. Each card is a
 * CardData holding a type, an id and a string-keyed map. serializeCardList and parseCardList turn
 * lists of these cards into JSON array text and back. countMatchedCards checks a stored list
 * against the server card configs in order, with isCardMatch judging each pair by card type. Other
 * members open dialogs, pickers and the photo page, run card slide animations, keep tag and
 * default-picture lists in ConfigManager, and send battle-info and contact requests.
 */
package com.tencent.g4p.dazi

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import com.tencent.gamehelper.chatmedia.ChatImgUploader
import com.tencent.common.ui.WheelDataPickerView
import com.tencent.common.ui.component.InputDialog
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.common.ui.dialog.SingleButtonConfig
import com.tencent.g4p.dazi.activity.CreatePartnerCardActivity
import com.tencent.g4p.dazi.dialog.PartnerRoleSelector
import com.tencent.g4p.dazi.match.GetUserBattleInfo
import com.tencent.g4p.dazi.view.create.BaseCreatePartner
import com.tencent.g4p.minepage.component.RoleSelector
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.manager.RoleManager
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.model.Role
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.moment.model.MomentImage
import com.tencent.gamehelper.ui.personhomepage.HeadPagerActivity
import com.tencent.gamehelper.view.photoview.ImgUri
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import com.tencent.tlog.b
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.min

object PartnerCardHelper {

    /**
     * Log tag for this object, also used by BattleInfoCallback.
     */
    internal const val TAG = "CreatePartnerController"
    /**
     * Filled on the first successful load in getDefaultPicUrls and returned directly, so every
     * caller shares this one mutable list.
     */
    private val cachedDefaultPics = ArrayList<String>()

    private const val VISIBLE_CARD_COUNT = 3

    // 生成的组队宣言
    private const val TRANSFER_DECLARATION_NAME = "TRANSFER_DECLARATION"
    private const val TRANSFER_DECLARATION_ID_NAME = "TRANSFER_DECLARATION_ID" // 宣言id

    fun getVisibleCardCount() = VISIBLE_CARD_COUNT
    /**
     * Screen width minus a 16 dp margin on each side, divided by the card's design width. For
     * example, a 1080 px screen with 48 px margins and a 492 px dimension gives (1080 - 96) / 492
     * = 2.0.
     */
    fun getCardWidthRatio(context: Context) = (context.resources.displayMetrics.widthPixels - DeviceUtils.dp2px(context, 16f) * 2) / context.resources.getDimension(R.dimen.partner_record_wrap_width)

    // 以左上角为基准缩放视图
    fun scaleView(scale: Float, view: View) {
        // With the pivot at 0,0 the top-left corner stays fixed while the view grows or shrinks
        // toward the right and bottom. Only drawing changes; the layout bounds do not.
        view.pivotY = 0f
        view.pivotX = 0f
        view.scaleX = scale
        view.scaleY = scale
    }

    fun getTransferDeclarationName() = TRANSFER_DECLARATION_NAME
    fun getTransferDeclarationIdName() = TRANSFER_DECLARATION_ID_NAME

    /**
     * A null card gives type 0 and an empty id. The "roleId" entry is what isCardMatch later
     * checks for battle-mode cards.
     */
    fun createCardParam(
        card: PartnerData.MatchUserConfigCard?,
        hideKD: Boolean,
        roleId: String
    ) = CreatePartnerCardActivity.CardData(
        card?.type ?: 0,
        card?.id ?: "",
        hashMapOf<String, Any>().apply {
            put("hideKD", hideKD)
            put("roleId", roleId)
        }
    )

    /**
     * The id and the type must both agree first, then the card type decides what else must hold.
     */
    private fun isCardMatch(srcData: PartnerData.MatchUserConfigCard, destData: CreatePartnerCardActivity.CardData): Boolean {
        val srcType = srcData.type
        if (!TextUtils.equals(srcData.id, destData.id)) return false
        if (destData.type2 != srcData.type) return false

        if (srcType == PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_WITH_PIC.id
            || srcType == PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_WITHOUT_PIC.id
            || srcType == PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_GENDER.id
            || srcType == PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_GENDER_V31.id) {
            // For icon-style cards the chosen icon name is stored under the card's own id, as
            // createIconCardParam writes it. The card matches only if that name is still in the
            // config's icon list.
            val iconName = destData.map[destData.id] as String?
            if (!iconName.isNullOrEmpty()) {
                val cardIconList = srcData.iconList
                cardIconList.forEach {
                    if (TextUtils.equals(it.iconName, iconName)) return true
                }
            }
            return false
        } else if (srcType == PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_EXTRA_1.id) {
            return true
        } else if (srcType == PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_MODE_SELECT.id) {// 模式偏好
            // After parseCardList this value comes back as a JSONArray rather than the form it was
            // built in, so parseModeIds accepts several shapes. Example: picked [1,3] against card
            // modes {1,2,3} matches; picked [1,4] does not.
            val pickedModeIds = parseModeIds(destData.map["modePrefers"])
            if (pickedModeIds.isEmpty()) return false
            val cardModeIds = srcData.iconList.map { it.modePreferVal }.toSet()
            // 本地栏位选中的模式必须是卡片中模式列表的子集才算匹配
            return pickedModeIds.all { it in cardModeIds }
        } else if (srcType == PartnerData.MATCH_USER_CART_TYPE.MATCH_USER_CART_TYPE_MODE_BATTLE.id) {// 模式对战信息
            // The card matches only while the saved roleId still belongs to one of the current
            // account's roles for game 20004. Both sides are compared as text because the stored
            // value may be a String or a parsed JSON value.
            val roles = RoleManager.getInstance().getRoleByGameIdAndUin(20004, AccountMgr.getInstance().platformAccountInfo.uin)
            val savedRoleId = destData.map["roleId"] ?: return false
            return roles.any { TextUtils.equals("${it.f_roleId}", savedRoleId.toString()) }
        }
        // Any other card type never matches.
        return false
    }

    /**
     * Counts only the leading run of matching pairs, comparing by position. Example: configs A, B,
     * C against local A, X, C gives 1. Entries beyond the shorter list are ignored.
     */
    fun countMatchedCards(configList: ArrayList<PartnerData.MatchUserConfigCard>, localList: ArrayList<CreatePartnerCardActivity.CardData>): Int {
        val count = min(configList.size, localList.size)
        if (count == 0) return 0
        var matchedCount = 0
        for (i in 0 until count) {
            if (isCardMatch(configList[i], localList[i]))
                matchedCount ++
            else
                return matchedCount
        }
        return matchedCount
    }

    /**
     * Stores the icon name at selectedPos, keyed by the card id, or by "id" when data is null.
     * selectedPos must be a valid index into the icon list.
     */
    fun createIconCardParam(data: PartnerData.MatchUserConfigCard?, selectedPos: Int) = CreatePartnerCardActivity.CardData(
        data?.type ?: 0,
        data?.id ?: "",
        hashMapOf<String, Any>().apply {
            put(data?.id ?: "id", data?.iconList?.get(selectedPos)?.iconName ?: "")
        }
    )

    /**
     * Every card type other than BaseCreatePartner.defaultCardType is treated as a mobile game.
     * roleId must be numeric text, since toLong throws otherwise.
     */
    fun showRoleSelector(context: Context, roleId: String, list: List<Role>, cardType: Int, listener: RoleSelector.SelectRetListener) {
        val isMobileGame = cardType != BaseCreatePartner.defaultCardType
        val roleSelector = PartnerRoleSelector(isMobileGame, context)
        roleSelector.showSelector(AccountMgr.getInstance().myselfUserId, list, roleId.toLong(), listener)
    }

    /**
     * Builds a one-column wheel of icon names that starts on the entry equal to content.
     */
    fun createIconPicker(context: Context, config: PartnerData.UpdateMatchUserConfigCard, content: CharSequence): WheelDataPickerView {
        val wheelDataPickerView = WheelDataPickerView(context)
        wheelDataPickerView.setAdapter(WheelIconAdapter(config, content))
        wheelDataPickerView.setCenterTitle(config.updateTitle)
        wheelDataPickerView.setLeftTopText("取消")
        wheelDataPickerView.setRightTopText("确定")
        return wheelDataPickerView
    }

    /**
     * Allows up to 50 characters over at most 5 lines and accepts empty input. Text is not trimmed
     * and newline characters are forbidden.
     */
    fun createDeclarationInputConfig(declarationContent: String) = InputDialog.InputConfig().apply {
        title = "编辑组队宣言"
        maxLength = 50
        hint = "您可以在这里补充更多对游戏搭子的期望哦~"
        text = declarationContent
        checkNameLimit = false
        allowEmpty = true
        trimText = false
        onlySpaceToast = true
        forbiddenChars.add('\n')
        maxLines = 5
    }

    /**
     * The wrapper closes the dialog before passing the result on.
     */
    fun showDeclarationInputDialog(context: Context, declarationContent: String, listener: InputDialog.InputResultListener) {
        val inputDialog = InputDialog(context)
        inputDialog.setNeedShowMaxNumWhenStart(true)
        inputDialog.showInputDialog(createDeclarationInputConfig(declarationContent), DismissInputResultListener(inputDialog, listener))
    }

    /**
     * The declaration text, photo URLs and generated declaration id all go into the card map under
     * fixed keys.
     */
    fun createDeclarationCardParam(data: PartnerData.MatchUserConfigCard?, matchDeclaration: CharSequence, userPhotoUrls: String, genDeclarationId: String) = CreatePartnerCardActivity.CardData(
        data?.type ?: 0,
        data?.id ?: "",
        hashMapOf<String, Any>().apply {
            put("matchDeclaration", matchDeclaration)
            put("userPhotoUrls", userPhotoUrls)
            put("declarationId", genDeclarationId)
        }
    )

    /**
     * Reverses serializeCardList. Nested arrays and objects stay as JSONArray and JSONObject
     * values. Any exception, such as an entry without "map", stops the loop, and only the entries
     * parsed before the failure are returned.
     */
    fun parseCardList(content: String) : ArrayList<CreatePartnerCardActivity.CardData> {
        val dataList = ArrayList<CreatePartnerCardActivity.CardData>()
        if (content.isEmpty()) return dataList
        try {
            val jsonArray = JSONArray(content)
            val length = jsonArray.length()
            for (i in 0 until length) {
                val jsonObj = jsonArray.getJSONObject(i)
                val dataMap = HashMap<String, Any>()
                val mapValueObj = jsonObj.getJSONObject("map")
                val iterator = mapValueObj.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    dataMap[key] = mapValueObj.get(key)
                }
                dataList.add(CreatePartnerCardActivity.CardData(jsonObj.optInt("type"), jsonObj.optString("id"), dataMap))
            }
        } catch (e: Exception) {
            b.a(TAG, e.message)
        }
        return dataList
    }

    /**
     * Writes type2 under "type", which is the key parseCardList reads back.
     */
    fun serializeCardList(list: ArrayList<CreatePartnerCardActivity.CardData>): String {
        val cardListJson = JSONArray()
        for (data in list) {
            val jsonObj = JSONObject()
            jsonObj.put("type", data.type2)
            jsonObj.put("id", data.id)
            val mapJson = JSONObject()
            data.map.forEach { (key, value) ->
                mapJson.put(key, value)
            }
            jsonObj.put("map", mapJson)
            cardListJson.put(jsonObj)
        }
        return cardListJson.toString()
    }

    fun showSexDescDialog(context: Context) {
        // Reports a usage event before the dialog opens.
        DataReportManager.reportModuleLogData(106044, 300099, 3, 6, 37, null)
        val centerDialogBuilder = CommonCenterDialog.CenterDialogBuilder(context).apply {
            setTitle("交友卡性别说明")
            setDesc("1.交友卡中展示的性别，与您的营地性别保持一致。\n" +
                    "2.为保证您和他人的交友体验，交友卡、交友消息页面展示的性别，暂不支持隐藏。")
            setBtnConfig(SingleButtonConfig("确定", NoOpClickListener))
        }
        // Aligns the two-line description to the start instead of the default alignment.
        centerDialogBuilder.show2().setDescTextGravity(Gravity.START)
    }

    /**
     * The left button runs unSaveCall and the right button runs saveCall.
     */
    fun showSaveDeclarationDialog(context: Context, unSaveCall: () -> Unit, saveCall: () -> Unit) {
        val centerDialogBuilder = CommonCenterDialog.CenterDialogBuilder(context).apply {
            setDesc("是否保存当前组队宣言？")
            setBtnConfig(DoubleButtonConfig("不保存", "保存", UnSaveClickListener(unSaveCall), SaveClickListener(saveCall)))
        }
        centerDialogBuilder.show2()
    }

    // 卡片切换动画
    private fun slideAnimation(animation: TranslateAnimation) = AnimationSet(true).apply {
        duration = 450
        interpolator = AccelerateDecelerateInterpolator()
        fillAfter = true
        addAnimation(animation)
    }

    // 第一个视图从左侧滑入，第二个视图从右侧滑入并淡入
    fun slideInViews(fadeOutView: View?, fadeInView: View?, width: Int) {
        // 1. 第一个视图从左侧滑回原位
        val slideOutAnim = TranslateAnimation(-width.toFloat(), 0f, 0f, 0f)
        fadeOutView?.startAnimation(slideAnimation(slideOutAnim))
        // 2. 第二个视图从右侧滑回原位
        val slideInAnim = TranslateAnimation(width.toFloat(), 0f, 0f, 0f)
        // The alpha animation is added to the same set, so the fade from 0 to 1 runs over the
        // set's 450 ms together with the slide.
        fadeInView?.startAnimation(slideAnimation(slideInAnim).apply { addAnimation(AlphaAnimation(0f, 1f)) })
    }

    // 当前卡片向上滑出，下一张卡片从下方滑入
    fun slideOutViews(lastView: View, nextView: View, listener: Animation.AnimationListener) {
        // lastView's layout params must be MarginLayoutParams, or this cast throws.
        val outLayoutParams = lastView.layoutParams as ViewGroup.MarginLayoutParams
        val itemTopMargin = outLayoutParams.topMargin // 外边距
        // Example: a height of 200 and a top margin of 16 move the old view up by 216, clearing
        // its own slot plus its margin.
        val fadeOutDis = -(lastView.height + itemTopMargin).toFloat()
        val slideOutAnim = TranslateAnimation(0f, 0f, 0f, fadeOutDis)
        slideOutAnim.apply {
            duration = 450
            interpolator = AccelerateDecelerateInterpolator()
            setAnimationListener(listener)
        }
        lastView.startAnimation(slideOutAnim)

        // With the example above the next view starts 232 below its place and rises to 0. The
        // listener is set only on the outgoing animation, and neither animation sets fillAfter.
        val fadeInDis = -fadeOutDis + itemTopMargin
        val slideInAnim = TranslateAnimation(0f, 0f, fadeInDis, 0f)
        slideInAnim.apply {
            duration = 450
            interpolator = AccelerateDecelerateInterpolator()
        }
        nextView.startAnimation(slideInAnim)
    }

    /**
     * Malformed config text makes the JSONArray constructor throw to the caller; empty config
     * returns an empty list.
     */
    fun getDeclareSelectTags(): ArrayList<String> {
        val resultList = ArrayList<String>()
        val configTagJson = ConfigManager.getInstance().getStringConfig("PARTNER_GENERATE_DECLARE_SELECT_TAGS")
        if (TextUtils.isEmpty(configTagJson)) return resultList
        val jsonArray = JSONArray(configTagJson)
        val length = jsonArray.length()
        for (i in 0 until length) {
            resultList.add(jsonArray.getString(i))
        }
        return resultList
    }

    // 保存配置的数据
    fun saveDeclareSelectTags(list: ArrayList<String>) {
        // Stored under the same key that getDeclareSelectTags reads.
        val tagJson = JSONArray(list)
        ConfigManager.getInstance().putStringConfig("PARTNER_GENERATE_DECLARE_SELECT_TAGS", tagJson.toString())
    }

    /**
     * Values that start with "http" are already URLs. Any other value is passed to
     * ChatImgUploader.getCosUrl with an empty second argument.
     */
    fun getImageUrl(item: MomentImage): String {
        return if (item.image.startsWith("http"))
            item.image
        else
            ChatImgUploader.getCosUrl(item.image, "")
    }

    /**
     * clickPos ends on the last index whose image text equals the tapped one, or 0 if none does.
     * Each photo id is its index written as text.
     */
    fun openPhotoPage(context: Context, image: MomentImage?, imageList: ArrayList<MomentImage>) {
        if (image == null) {
            b.a(TAG, "openPhotoPage, image is null")
            return
        }
        val imgList = ArrayList<ImgUri>()
        var clickPos = 0
        imageList.forEachIndexed { index, img ->
            val photoUrl = getImageUrl(img)
            imgList.add(ImgUri(index.toString(), photoUrl))
            if (TextUtils.equals(image.image, img.image)) {
                clickPos = index
            }
        }
        HeadPagerActivity.launchImg(context, clickPos, true, true, imgList)
    }

    /**
     * An empty cache triggers a reload from config. If parsing fails or the array is empty, the
     * cache stays empty and the next call tries again. A failure partway keeps the entries read so
     * far.
     */
    fun getDefaultPicUrls(): ArrayList<String> {
        if (cachedDefaultPics.isNotEmpty()) {
            return cachedDefaultPics
        }
        val configValue = ConfigManager.getInstance().getStringConfig("PARTNER_MATCH_CARD_UIC_DEFAULT_PIC")
        try {
            val jsonArray = JSONArray(configValue)
            val length = jsonArray.length()
            for (i in 0 until length) {
                cachedDefaultPics.add(jsonArray.getString(i))
            }
        } catch (e: Exception) {
            b.a(TAG, e.message)
        }
        return cachedDefaultPics
    }

    // 模式列表从数据提取通用逻辑
    fun parseModeIds(raw: Any?): ArrayList<Int> {
        // For a JSONArray, entries that are not numbers become 0 through optInt. In a List, items
        // that are not numbers are skipped. A String is parsed as a JSON array, so "[1,3]" gives
        // [1,3]. Any other type gives an empty list.
        val result = ArrayList<Int>()
        if (raw == null) return result
        when (raw) {
            is JSONArray -> {
                for (i in 0 until raw.length()) {
                    result.add(raw.optInt(i))
                }
            }

            is List<*> -> {
                raw.forEach { item ->
                    (item as? Number)?.let { result.add(it.toInt()) }
                }
            }

            is String -> {
                try {
                    val arr = JSONArray(raw)
                    for (i in 0 until arr.length()) {
                        result.add(arr.optInt(i))
                    }
                } catch (e: Exception) {
                    b.a(TAG, "parseModeIds error: ${e.message}")
                }
            }
        }
        return result
    }

    /**
     * BattleInfoCallback writes the reply into info and then runs runnable, on success or failure
     * alike.
     */
    fun requestBattleInfo(
        roleId: String,
        info: PartnerData.BaseRecoInfo,
        runnable: Runnable
    ) {
        val scene = GetUserBattleInfo(roleId)
        SceneCenter.getInstance().doScene(scene, BattleInfoCallback(info, runnable))
    }

    /**
     * Same as createCardParam, plus the hideEscapeKD flag and the chosen division type stored
     * under "priShowDivType".
     */
    fun createCardParamWithEscape(
        card: PartnerData.MatchUserConfigCard?,
        hideKD: Boolean,
        hideEK: Boolean,
        roleId: String,
        selectedDivType: Int,
    ) = CreatePartnerCardActivity.CardData(
        card?.type ?: 0,
        card?.id ?: "",
        hashMapOf<String, Any>().apply {
            put("hideKD", hideKD)
            put("hideEscapeKD", hideEK)
            put("roleId", roleId)
            put("priShowDivType", selectedDivType)
        }
    )

    /**
     * Sends the contact request for the current user and drops the reply.
     */
    fun requestAppContacts() {
        AppContactManager.getInstance().requestAppContact(AccountMgr.getInstance().myselfUserId,
            NoOpNetSceneCallback)
    }
}
