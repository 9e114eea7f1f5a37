/*
 * Copies the "mapid" intent extra into the activity's @Autowired field when ARouter injects it.
 */
package com.tencent.gamehelper.ui.oasis.workdetails.view

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

/**
 * Fills the @Autowired fields of [WOasisDetailsActivity] from the intent extras. */
class `WOasisDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = `object` as WOasisDetailsActivity
        // Both fallbacks keep the value the field already had, so missing extras or a missing
        // "mapid" key leave mapid unchanged.
        substitute.mapid = substitute.intent.extras?.getString("mapid", substitute.mapid) ?: substitute.mapid
    }
}
