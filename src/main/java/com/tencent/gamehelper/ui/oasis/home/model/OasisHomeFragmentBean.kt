/*
 * Groups what one home tab needs: an id, a display name, its fragment and an argument bundle.
 */
package com.tencent.gamehelper.ui.oasis.home.model

import android.os.Bundle
import com.tencent.gamehelper.BaseFragment
import com.tencent.gamehelper.ui.main.EmptyFragment

/**
 * Each instance gets its own new EmptyFragment and empty Bundle unless others are passed.
 */
class OasisHomeFragmentBean(var tabId: Int = 0,
                            var tabName: String = "",
                            var tabFragment: BaseFragment = EmptyFragment(),
                            var bundle: Bundle = Bundle())
