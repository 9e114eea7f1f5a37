/*
 * Presents three certificate choices and reports the chosen type. In init, each container is bound
 * to one type id: container_1 to passport, container_2 to travel permit, and container_3 to
 * foreign permanent resident. Every tap goes through nextPage, which throws away rapid repeat taps
 * and then calls onAreaConfirm with that id.
 */
package com.tencent.gamehelper.ui.identityauth.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.tencent.common.ui.ThrottledClickListener
import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.AppealData
import com.tencent.gamehelper.ui.identityauth.IdentityAuthActivity

/**
 * 选择上传身份证件的时候的界面
 */
class IdentityCertTypeSelectView(context: Context):LinearLayout(context) {

    /**
     * Set through setListener; until it is set, taps on the containers have no effect.
     */
    private var mListener: IdentityAuthActivity.IdentityProgressListener? = null

    private val container_1: FrameLayout
    private val container_2: FrameLayout
    private val container_3: FrameLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.view_identity_progress_2, this, true)
        container_1 = findViewById(R.id.container_1)
        container_1.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                nextPage(AppealData.CERT_TYPE.CERT_TYPE_CS_CHINA_PASSPORT.id)
            }

        })
        container_2 = findViewById(R.id.container_2)
        container_2.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                nextPage(AppealData.CERT_TYPE.CERT_TYPE_CS_MAINLAND_TRAVEL_PERMIT.id)
            }
        })
        container_3 = findViewById(R.id.container_3)
        container_3.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                nextPage(AppealData.CERT_TYPE.CERT_TYPE_CS_FOREIGNER_PERMANENT_RESIDENT.id)
            }
        })
    }

    private fun nextPage(type: Int) {
        // The throttle check comes before the callback, so a double tap reports the type only
        // once.
        if (ThrottledClickListener.isFastClick()) return
        mListener?.onAreaConfirm(type)
    }

    fun setListener(l: IdentityAuthActivity.IdentityProgressListener) {
        mListener = l
    }


}
