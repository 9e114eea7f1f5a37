/*
 * Builds the guest tab list, maps each item's type to a fragment, and keeps the fragments that get
 * instantiated so clear actions can reach them. initAdapter must fill mData before paging, since
 * the count, titles and items all read it. instantiateItem records fragments by type and passes
 * guideRoot to the type-0 fragment, and onClearClick dispatches by tab position.
 */
package com.tencent.gamehelper.ui.personhomepage.guest

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.tencent.base.ui.FragmentTabAdapter
import com.tencent.gamehelper.ui.main.EmptyFragment

/**
 * Pager adapter for the guest tabs; keeps references to the instantiated tab fragments.
 */
class GuestsAdapter(fm: FragmentManager, val context: Context) : FragmentTabAdapter(fm) {
    var mGuestFragment: GuestFragment? = null
    var mGuestedFragment: GuestedFragment? = null
    var mData = arrayListOf<FragmentItem>()
    var guideRoot: FrameLayout? = null

    override fun getPageTitle(position: Int): String {
        return mData[position].title
    }

    override fun getCount(): Int {
        return mData.size
    }

    /**
     * A new fragment is created on each call: type 0 gives GuestFragment, type 1 gives
     * GuestedFragment, and any other type gives EmptyFragment.
     */
    override fun getItem(position: Int): Fragment {
        val fragmentItem = mData[position]
        when (fragmentItem.type) {
            0 -> {
                return GuestFragment()
            }
            1 -> {
                return GuestedFragment()
            }
            else -> return EmptyFragment()
        }

    }

    fun initAdapter(self: Boolean) {
        // Clearing first keeps repeated calls from duplicating tabs; self false yields one tab,
        // true yields two.
        mData.clear()
        mData.add(FragmentItem(0, "\u6211\u7684\u8bbf\u5ba2"))
        if (self) {
            mData.add(FragmentItem(1, "\u6211\u8bbf\u95ee\u7684"))
        }
        notifyDataSetChanged()
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        val item = mData[position]
        when(item.type) {
            0 -> {
                // This reference is reassigned on every instantiation, and a failed safe cast
                // stores null.
                mGuestFragment = (fragment as? GuestFragment)?.also {
                    // guideRoot is only handed over here, so it must be set before the page is
                    // instantiated.
                    guideRoot?.let {root ->
                        it.mGuideRoot = root
                    }
                }
            }
            1 -> {
                mGuestedFragment = fragment.let {
                    it as? GuestedFragment
                }
            }
        }
        return fragment;
    }

    fun onClearClick(pos: Int) {
        // Positions equal types because initAdapter adds type 0 at index 0 and type 1 at index 1.
        // A tab whose fragment is not yet recorded is ignored.
        when(pos) {
            0 -> {
                mGuestFragment?.onClearClick()
            }
            1 -> {
                mGuestedFragment?.onClearClick()
            }
        }
    }

    data class FragmentItem(val type: Int, val title: String) {

    }
}
