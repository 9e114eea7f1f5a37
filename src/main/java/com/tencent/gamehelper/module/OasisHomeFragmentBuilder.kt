/*
 * Singleton builder registered with GlobalFragmentFactory; each build call returns a new
 * OasisHomeFragment.
 */
package com.tencent.gamehelper.module

import com.tencent.gamehelper.GlobalFragmentFactory
import com.tencent.gamehelper.ui.oasis.home.view.OasisHomeFragment

internal object OasisHomeFragmentBuilder: GlobalFragmentFactory.FragmentBuilder{
    override fun build(): OasisHomeFragment {
        return OasisHomeFragment()
    }
}
