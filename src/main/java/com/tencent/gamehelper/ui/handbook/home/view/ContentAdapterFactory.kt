/*
 * Supplies a new HandbookAdapter on every invoke, for any caller that expects a () ->
 * HandbookAdapter factory.
 */
package com.tencent.gamehelper.ui.handbook.home.view

import com.tencent.gamehelper.ui.handbook.home.adapter.HandbookAdapter

internal object ContentAdapterFactory :
    Function0<HandbookAdapter> {

    override fun invoke(): HandbookAdapter {
        return HandbookAdapter()
    }
}
