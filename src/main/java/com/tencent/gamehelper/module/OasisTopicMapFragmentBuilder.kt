/*
 * Singleton builder registered under the OasisTopicMapFragment key; each build call creates a new
 * OasisTopicMapFragment.
 */
package com.tencent.gamehelper.module

import com.tencent.gamehelper.GlobalFragmentFactory
import com.tencent.gamehelper.ui.oasis.topic.view.OasisTopicMapFragment

internal object OasisTopicMapFragmentBuilder : GlobalFragmentFactory.FragmentBuilder {
    override fun build(): OasisTopicMapFragment {
        return OasisTopicMapFragment()
    }
}
