package com.tencent.tga.liveplugin.base.aac

import android.content.Context

/**
 * Dialog fragment of the live plugin: the window setup and view-model lookups of
 * BaseCompatDialogFragment, plus the context it is attached to.
 */
open class BaseAacDialogFragment : BaseCompatDialogFragment() {

    protected lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }
}
