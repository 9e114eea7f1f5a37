/*
 * Opens a goods picker as a fragment host, started for a result under REQUEST_CODE. The three
 * launch overloads differ only in what they pass along: nothing, one id under EXTRA_ID, or a list
 * of ids under EXTRA_IDS.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.common.component.PGActivity
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.ui.information.tgl.fragment.GoodsSelectFragment

class GoodsSelectActivity : PGActivity() {
    override fun getFragment(): PGBaseFragment {
        return GoodsSelectFragment()
    }

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        hideInternalActionBar()
    }

    companion object {
        const val EXTRA_ID = "extra_id"
        const val REQUEST_CODE = 2000
        const val EXTRA_IDS = "extra_ids"
        const val EXTRA_NAME = "extra_name"
        const val EXTRA_NAMES = "extra_names"
        /**
         * The caller must be an Activity so the picker's result comes back to its onActivityResult
         * with request code 2000.
         */
        fun launch(context: Activity) {
            context.startActivityForResult(Intent(context, GoodsSelectActivity::class.java), REQUEST_CODE)
        }

        fun launch(context: Activity, id: String) {
            val intent = Intent(context, GoodsSelectActivity::class.java)
            intent.putExtra(EXTRA_ID, id)
            context.startActivityForResult(intent, REQUEST_CODE)
        }

        fun launch(context: Activity, selectedIds: List<String>) {
            val intent = Intent(context, GoodsSelectActivity::class.java)
            // Copied into an ArrayList because putStringArrayListExtra takes only an ArrayList; an
            // empty list still sets the key.
            intent.putStringArrayListExtra(EXTRA_IDS, ArrayList(selectedIds))
            context.startActivityForResult(intent, REQUEST_CODE)
        }
    }

    override fun getFragmentTitle(): String {
        return ""
    }
}
