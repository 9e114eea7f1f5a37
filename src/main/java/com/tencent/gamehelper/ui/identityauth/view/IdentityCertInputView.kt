/*
 * A form that collects a certificate number and a name, checks both against patterns chosen by the
 * current certificate type, and enables the confirm button only when both pass. Every edit to
 * either field runs notifyBtn. notifyBtn validates the name first, then the number, and passes the
 * result to changeBtnStatus, which restyles the button and attaches or detaches the confirm
 * handler. setType switches the active type and its labels and hints. setListener supplies the
 * callback that receives the confirm and area-choice actions.
 */
package com.tencent.gamehelper.ui.identityauth.view

import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.AppealData
import com.tencent.gamehelper.ui.identityauth.IdentityAuthActivity
import com.tencent.gamehelper.utils.KeyboardUtil
import java.util.regex.Pattern

class IdentityCertInputView(context: Context): ConstraintLayout(context) {

    /**
     * Receives the confirm and area-choice events; while it is null, those taps do nothing.
     */
    private var mListener: IdentityAuthActivity.IdentityProgressListener? = null
    /**
     * The active certificate type, which selects the number pattern notifyBtn applies; it starts
     * as the mainland ID type.
     */
    private var mType: Int = AppealData.CERT_TYPE.CERT_TYPE_CS_CHINA_ID.id

    //大陆身份证
    private val mainLandIdPattern = Pattern.compile("^[1-9]\\d{5}\\d{4}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$")
    //护照
    private val OverseaChinesePattern = Pattern.compile("^E\\d{8}$")
    //港澳通行证
    private val hkPattern = Pattern.compile("^[HMC]\\d{10}$")
    //外国人永久居留证
    private val foreignPattern = Pattern.compile("^C\\d{6}\\d{4}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{2}[1-9x]$")
    //姓名：1至8个汉字，或以[·]分隔的汉字（含[·]不超过13个字符）
    private val namePattern = Pattern.compile("^[\\u4e00-\\u9fa5]{1,8}$|^(?=[\\u4e00-\\u9fa5\u00b7]{1,13}\$)[\\u4e00-\\u9fa5]+(?:\u00b7[\\u4e00-\\u9fa5]+)+$")

    /**
     * Both watchers act only after the text has changed, so every insert, delete or paste re-runs
     * validation of both fields.
     */
    private val mEditTextChange1 = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            notifyBtn()
        }
    }

    private val mEditTextChange2 = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable) {
            notifyBtn()
        }
    }

    /**
     * edit_1 holds the certificate number and edit_2 the name; notifyBtn reads them and the
     * confirm handler sends them.
     */
    private val edit_1: EditText
    private val edit_2: EditText
    private val content_3: TextView
    private val content_5: TextView
    private val confirm_btn: TextView
    private val another_area_btn: TextView

    init {
        // Inflated with attachToRoot set to true, so the layout's views become children of this
        // view and the findViewById calls below can resolve them.
        val mRoot = LayoutInflater.from(context).inflate(R.layout.view_identity_progress_1, this, true)
        // A tap on any blank part of the form dismisses the keyboard.
        mRoot.setOnClickListener {
            hideKeyboard()
        }
        edit_1 = findViewById(R.id.edit_1)
        edit_1.addTextChangedListener(mEditTextChange1)
        edit_2 = findViewById(R.id.edit_2)
        edit_2.addTextChangedListener(mEditTextChange2)
        content_3 = findViewById(R.id.content_3)
        content_5 = findViewById(R.id.content_5)
        confirm_btn = findViewById(R.id.confirm_btn)
        another_area_btn = findViewById(R.id.another_area_btn)

        //提示语高亮部分
        val highlight = context.resources.getColor(R.color.Black_A85)
        val msg1 = "请填写本账号实名登记时的信息"
        val s = SpannableString(msg1)
        // Colours the characters at indexes 3, 4 and 5 of the message, because the end index 6 is
        // exclusive.
        s.setSpan(ForegroundColorSpan(highlight), 3, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.content_2)!!.text = s
    }

    companion object

    /**
     * 如果姓名和身份证都通过验证，则提交按钮变色
     */
    private fun notifyBtn() {
        // Both Editables are read live, so they always hold the latest text at the moment of the
        // change.
        val idcard = edit_1.text
        val userName = edit_2.text
        var isCardNoValid = false
        var isNameValid = false
        //姓名校验
        isNameValid = namePattern.matcher(userName).find()
        if (!isNameValid) {
            changeBtnStatus(false)
            return
        }
        //身份证校验
        if (mType == AppealData.CERT_TYPE.CERT_TYPE_CS_CHINA_ID.id) {
            var isMatcher = false
            val idStr = idcard.toString()
            // Mainland ID: a region code of 6 digits not starting with 0, a 4-digit year, a month
            // from 01 to 12, a day from 01 to 31, 3 digits, and a final digit or X/x, giving
            // 6+4+2+2+3+1 = 18 characters.
            if (idStr.length == 18) {
                isMatcher = mainLandIdPattern.matcher(idcard).find()
            }
            isCardNoValid = isMatcher
        } else if (mType == AppealData.CERT_TYPE.CERT_TYPE_CS_MAINLAND_TRAVEL_PERMIT.id) {
            var isMatcher = false
            val idStr = idcard.toString()
            // Travel permit: H, M or C followed by 10 digits, giving 1+10 = 11 characters; a
            // lowercase first letter fails.
            if (idStr.length == 11) {
                isMatcher = hkPattern.matcher(idcard).find()
            }
            isCardNoValid = isMatcher
        } else if (mType == AppealData.CERT_TYPE.CERT_TYPE_CS_FOREIGNER_PERMANENT_RESIDENT.id) {
            var isMatcher = false
            val idStr = idcard.toString()
            // Foreign resident: C, then 6+4 digits, a month, a day, 2 digits, and a last character
            // of 1 to 9 or lowercase x, giving 1+6+4+2+2+2+1 = 18 characters.
            if (idStr.length == 18) {
                isMatcher = foreignPattern.matcher(idcard).find()
            }
            isCardNoValid = isMatcher
        } else if (mType == AppealData.CERT_TYPE.CERT_TYPE_CS_CHINA_PASSPORT.id) {
            var isMatcher = false
            val idStr = idcard.toString()
            // Passport: E followed by 8 digits, giving 9 characters.
            if (idStr.length == 9) {
                isMatcher = OverseaChinesePattern.matcher(idcard).find()
            }
            isCardNoValid = isMatcher
        }
        if (!isCardNoValid) {
            changeBtnStatus(false)
            return
        }
        changeBtnStatus(true)
    }

    /**
     * 更新提交按钮的状态
     */
    private fun changeBtnStatus(isValid: Boolean) {
        // Removing the click listener in the invalid case means a greyed-out button cannot submit.
        if (isValid) {
            confirm_btn.setBackgroundResource(R.drawable.radius2_g_brand_bg)
            confirm_btn.setTextColor(context.resources.getColor(R.color.Black_A85))
            confirm_btn.setOnClickListener(mConfirmListener)
        } else {
            confirm_btn.setBackgroundResource(R.drawable.radius2_black_a4_bg)
            confirm_btn.setTextColor(context.resources.getColor(R.color.Black_A25))
            confirm_btn.setOnClickListener(null)
        }
    }

    private val mConfirmListener = object : View.OnClickListener{
        override fun onClick(v: View?) {
            hideKeyboard()
            // Sends the name from edit_2 first, then the number from edit_1, then the current
            // type.
            mListener?.onConfirmAppeal(edit_2.text.toString(),edit_1.text.toString(), mType)
        }
    }

    private fun hideKeyboard() {
        // Hides the keyboard from both fields, since either one may hold focus.
        KeyboardUtil.hideKeybord(edit_1)
        KeyboardUtil.hideKeybord(edit_2)
    }

    fun setListener(l: IdentityAuthActivity.IdentityProgressListener) {
        mListener = l
    }

    fun setType(type: Int) {
        // Only the mainland ID type shows another_area_btn and its hint. A type that matches none
        // of the branches still updates mType but leaves the labels as they were.
        mType = type
        if (type == AppealData.CERT_TYPE.CERT_TYPE_CS_CHINA_ID.id) {
            content_3.text = "身份证号"
            content_5.visibility = View.VISIBLE
            content_5.text = "姓名中若带有间隔符号“·”，请切换中文输入法进行输入"
            another_area_btn.visibility = View.VISIBLE
            another_area_btn.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Drops rapid repeat taps before asking the listener to choose another area.
                    if (ThrottledClickListener.isFastClick()) return
                    mListener?.onAreaChoose()
                    hideKeyboard()
                }
            })
        } else if (type == AppealData.CERT_TYPE.CERT_TYPE_CS_MAINLAND_TRAVEL_PERMIT.id) {
            content_3.text = "证   件  号"
            content_5.visibility = View.VISIBLE
            content_5.text = "港澳证件首字母使用大写"
            another_area_btn.visibility = View.GONE
        } else if (type == AppealData.CERT_TYPE.CERT_TYPE_CS_FOREIGNER_PERMANENT_RESIDENT.id || type == AppealData.CERT_TYPE.CERT_TYPE_CS_CHINA_PASSPORT.id) {
            content_3.text = "证   件  号"
            content_5.visibility = View.GONE
            content_5.text = ""
            another_area_btn.visibility = View.GONE
        }
    }
}
