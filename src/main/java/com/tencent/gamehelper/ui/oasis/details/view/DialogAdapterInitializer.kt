/*
 * Singleton factory that builds a new OasisDialogAdapter on every invoke, usable as a () ->
 * OasisDialogAdapter.
 */
package com.tencent.gamehelper.ui.oasis.details.view

import com.tencent.gamehelper.ui.oasis.details.adapter.OasisDialogAdapter

/**
 * 创建 OasisDialogAdapter
 */
internal object DialogAdapterInitializer : Function0<OasisDialogAdapter> {
    override fun invoke(): OasisDialogAdapter = OasisDialogAdapter()

}
