/*
 * Shows a full-screen dialog that asks the user to confirm a partner gender, choosing between two
 * labels taken from the recommendation response. showIfNeeded is the entry point: it checks the
 * response, builds the dialog, makes it ignore the back key and shows it, and showing also sends
 * an exposure report. A tap on either label goes to checkGender. If the choice matches the user's
 * stored f_sex, it submits SetGenderScene at once; otherwise it first opens a second
 * CommonCenterDialog. Only a successful scene result refreshes the detail screen, posts the
 * recommend refresh event and dismisses the dialog.
 */
package com.tencent.g4p.dazi.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.common.ui.dialog.CommonCenterDialog
import com.tencent.common.ui.dialog.DoubleButtonConfig
import com.tencent.g4p.dazi.activity.PartnerCardDetailActivity
import com.tencent.g4p.dazi.scene.SetGenderScene
import com.tencent.gamehelper.R
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.model.PartnerData
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import org.json.JSONObject

/**
 * 搭子性别确认弹框
 */
class PartnerGenderConfirmDialog(val mContext: Context, val genderList: ArrayList<String>) :
    Dialog(mContext, R.style.transprarent_dialog) {
    init {
        setContentView(R.layout.dialog_partner_gender_confirm)
        // Stretches the window to match its parent in both directions, centred, so the layout
        // covers the whole screen.
        window!!.apply {
            attributes.let {
                it.gravity = Gravity.CENTER
                it.height = ViewGroup.LayoutParams.MATCH_PARENT
                it.width = ViewGroup.LayoutParams.MATCH_PARENT
                attributes = it
            }
        }

        // Clicks on the container are consumed and do nothing.
        findViewById<View>(R.id.container)!!.setOnClickListener(NoOpClickListener)

        // The first label belongs to the male button and the second to the female one.
        // showIfNeeded only builds the dialog when there are at least two labels, so both indexes
        // exist.
        findViewById<TextView>(R.id.tv_male)!!.setOnClickListener{
            checkGender(genderList[0])
        }

        findViewById<TextView>(R.id.tv_female)!!.setOnClickListener{
            checkGender(genderList[1])
        }
    }

    private fun checkGender(gender: String) {
        val mySelfGender = AppContactManager.getInstance().mySelfContact.f_sex
        // Maps the label to an f_sex code: "男生" is 1, "女生" is 2 and any other text is 0. For
        // example, f_sex 2 with "男生" gives 1, a mismatch, so the second confirm is shown.
        val checkGender = when(gender) {
            "男生" -> 1
            "女生" -> 2
            else -> 0
        }

        if (mySelfGender == checkGender) {
            setGender(gender)
        } else {
            showGenderSecondConfirm(gender)
        }
    }

    private fun setGender(gender: String) {
        // The scene runs through SceneCenter and reports back in onNetEnd. On failure the errorMsg
        // is toasted and this dialog stays open, so the user can pick again.
        SceneCenter.getInstance().doScene(SetGenderScene(gender),object : INetSceneCallback {
            override fun onNetEnd(code: Int, subErrorCode: Int, errorMsg: String?, responseJSON: JSONObject?, sceneObject: Any?) {
                if (code == 0 && subErrorCode == 0) {
                    // 刷新推荐页
                    TGTToast.showToast("确认成功")

                    PartnerCardDetailActivity.onGenderConfirmed(context)
                    EventCenter.getInstance().postEvent(
                        EventId.ON_REFRESH_PARTNER_RECOMMEND,
                        PartnerData.PartnerRecRefreshMsg()
                    )
                    dismiss()
                }else {
                   TGTToast.showToast(errorMsg)
                }
            }
        })
    }

    private fun showGenderSecondConfirm(c: String) {
        // The span colours the choice together with its corner brackets. The text before 「 is four
        // characters, so 「 sits at index 4, the choice ends at 5 + length and 」 sits there, giving
        // an exclusive end of 6 + length; for "男生" the span is 4 to 8.
        val tipsText = SpannableString("您选择的「$c」与营地性别不一致，是否同步修改营地性别")
        tipsText.setSpan(
            ForegroundColorSpan(context.resources.getColor(R.color.CgOrange_600)),
            4,
            6 + c.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        CommonCenterDialog.Builder(context).apply {
            setTitle(tipsText)
            setContent("本次修改不消耗性别修改次数")
            setCancelable(false)
            // Cancel does nothing and leaves this dialog open for another pick. Confirm submits
            // the same label through setGender and reports the click.
            setButtons(
                DoubleButtonConfig(
                    "取消", "确认修改",
                    { _ -> },
                    { _ ->
                        setGender(c)
                        // 上报确认修改
                        DataReportManager.reportModuleLogData(106042, 200087, 2, 6, 33, null)
                    }
                )
            )
            show()
        }
    }

    override fun show() {
        // The exposure report is sent after super.show, with ext2 set to "15".
        super.show()
        val param = HashMap<String, String>()
        param["ext2"] = "15"
        DataReportManager.reportModuleLogData(106042, 300081, 3, 6, 37, param)
    }

    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(v: View) {

        }
    }

    companion object {
        fun showIfNeeded(context: Context, data: PartnerData.RecoMatchUserRsp) {
            // Returns early when the context is an Activity that is finishing or destroyed, so no
            // dialog is attached to a dead window.
            if (context is Activity && (context.isFinishing || context.isDestroyed)) return
            // All three conditions must hold: a non-empty match card id, a guide flag of 1 and at
            // least two tip messages, which fill the male and female labels.
            if (!TextUtils.isEmpty(data.matchCardId) && data.v31GenderGuideFlag==1
                && data.v31GenderGuideTipMsgs.size >= 2) {
                val dialog = PartnerGenderConfirmDialog(context, data.v31GenderGuideTipMsgs)
                dialog.setOnKeyListener(BackKeyListener())
                dialog.show()
            }
        }

        class BackKeyListener : DialogInterface.OnKeyListener {
            override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                // Returning true for the back key marks it as handled, so back never dismisses the
                // dialog; other keys get default handling.
                return keyCode == KeyEvent.KEYCODE_BACK
            }
        }
    }
}
