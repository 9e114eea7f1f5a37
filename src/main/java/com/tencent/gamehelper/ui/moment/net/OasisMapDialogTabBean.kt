/*
 * Describes one dialog tab by id, label, fragment and argument bundle, each with a default.
 */
package com.tencent.gamehelper.ui.moment.net

import android.os.Bundle
import com.tencent.gamehelper.BaseFragment
import com.tencent.gamehelper.ui.main.EmptyFragment

class OasisMapDialogTabBean(
    var tabId: Int = 0,
    var tabName: String = "",
    var tabFragment: BaseFragment = EmptyFragment(),
    var bundle: Bundle = Bundle()
)
