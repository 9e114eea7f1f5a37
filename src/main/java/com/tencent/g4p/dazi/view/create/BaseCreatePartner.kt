/*
 * Defines what every create-partner card page provides: bind with the screen height, card config,
 * role id and listener; reset to clear the selection; and getData to read the chosen result. The
 * companion holds two page-type codes under several aliases.
 */
package com.tencent.g4p.dazi.view.create

import android.content.Context
import android.view.View

import com.tencent.g4p.dazi.activity.CreatePartnerCardActivity
import com.tencent.gamehelper.model.PartnerData

interface BaseCreatePartner {

    companion object {
        val codeOne = 1
        val codeTwo = 2

        // Page types: codeOne is the create page, codeTwo the edit page.
        val editType = codeTwo
        val recordType = codeOne
        val defaultCardType = codeOne
        fun defaultType() = codeOne
        fun createPageType() = codeOne
        fun defaultPriShowType() = codeOne
        fun getRoleSelectorParam() = codeTwo
    }

    fun bind(screenHeight: Float, data: PartnerData.MatchUserConfigCard, roleId:String, listener: CreatePartnerCardActivity.PartnerCardListener)

    fun reset()

    /**
     * An implementation with no behaviour: bind and reset do nothing, and getData returns a new
     * default CardData on each call rather than null.
     */
    class EmptyCreatePartnerView(context: Context) : View(context), BaseCreatePartner {
        override fun getData(): CreatePartnerCardActivity.CardData {
            return CreatePartnerCardActivity.CardData()
        }

        override fun bind(screenHeight: Float, data: PartnerData.MatchUserConfigCard, roleId: String, listener: CreatePartnerCardActivity.PartnerCardListener) {

        }

        override fun reset() {

        }


    }

    fun getData(): CreatePartnerCardActivity.CardData
}
