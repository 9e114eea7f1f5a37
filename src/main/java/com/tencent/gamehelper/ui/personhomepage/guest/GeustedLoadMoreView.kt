/*
 * Supplies the load-more footer for a paged list by returning its own layout resource.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

import com.tencent.gamehelper.R
import com.tencent.gamehelper.widget.CustomLoadMoreView

class GeustedLoadMoreView : CustomLoadMoreView() {
    override fun getLayoutId(): Int {
        return R.layout.guested_custom_load_more_view
    }
}
