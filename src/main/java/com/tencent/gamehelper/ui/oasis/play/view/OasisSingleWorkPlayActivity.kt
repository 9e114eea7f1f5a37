/*
 * Shows a two-column grid of game items handed over through DataHolder under "data" and opens the
 * matching page when one is picked. onPgCreate first registers the gotoDetails observer, then
 * parseIntent reads the title extra and the "fragment_params" context, and finally initUI builds
 * the grid from that state. The grid adapter is given this activity's view model, and a
 * gotoDetails value on that view model is what triggers gotoDetails here. The module, event,
 * position and channel values read in parseIntent are forwarded unchanged to the details page.
 */
package com.tencent.gamehelper.ui.oasis.play.view

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.widget.PGGridLayoutManager
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity
import com.tencent.gamehelper.ui.oasis.home.adapter.OasisHomeNewGameCardAdapter
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.home.net.FragmentParams
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.DataHolder
import com.tencent.gamehelper.utils.TGTUtils

/**
 * 作品单行更多页面
 */
class OasisSingleWorkPlayActivity : BaseActivity() {
    /**
     * Scoped to this activity under the key "OasisHomeFragment", so another owner using the same
     * key still gets a separate instance.
     */
    private val oasisHomeViewModel by lazy {
        ViewModelProvider(this).get("OasisHomeFragment", OasisHomeViewModel::class.java)
    }

    private var modId = 0
    private var eventId = 0
    private var mPos1 = 0
    private var mPos2 = 0
    private var mRoleId: Long = 0

    private var title = ""

    private var mChannel: Channel? = null

    private var tagName = ""
    private var tagId = 0

    var actionbarLeft: ImageView? = null
    var titleName: TextView? = null
    var recycler_view: RecyclerView? = null

    /**
     * Starts empty and is replaced in parseIntent with only the OasisItemBean entries found in the
     * handed-over list.
     */
    private var dataList: List<OasisItemBean> = arrayListOf()

    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        setContentView(R.layout.activity_oasis_single_work_play)

        // The observer is bound to this activity's lifecycle, so values are only delivered while
        // it is at least started.
        oasisHomeViewModel.gotoDetails.observe(this, Observer {
            gotoDetails(it)
        })
        // Must run before initUI, which reads title and dataList; in the other order the page
        // would show an empty title and grid.
        parseIntent()
        initUI()
    }

    private fun gotoDetails(item: OasisItemBean) {
        // Type 2 items open their clickUrl through TGTUtils.openUrl with a fixed page title; every
        // other type goes to OasisDetailsActivity.
        if (item.type == 2) {
            TGTUtils.openUrl(
                this,
                "互动剧情",
                null,
                item.clickUrl,
                false
            )
        } else {
            val intent = Intent(this, OasisDetailsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val bundle = Bundle()
            // modId is this page's module from FragmentParams, while gameModId is the clicked
            // item's own modId.
            bundle.putInt("modId", modId)
            bundle.putString("gameModId", item.modId)
            bundle.putInt("eventId", eventId)
            bundle.putSerializable("channel", mChannel)
            bundle.putInt("pos1", mPos1)
            bundle.putInt("pos2", mPos2)
            // Without a channel, channelId falls back to 0.
            bundle.putLong("channelId", mChannel?.channelId ?: 0)

            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    private fun initUI() {
        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this, true)
        actionbarLeft = findViewById(R.id.actionbarLeft)
        titleName = findViewById(R.id.titleName)
        recycler_view = findViewById(R.id.recycler_view)

        actionbarLeft?.setOnClickListener {
            finish()
        }
        titleName?.text = title

        val oasisHomeNewGameCardAdapter = OasisHomeNewGameCardAdapter()
        oasisHomeNewGameCardAdapter.setViewMoel(oasisHomeViewModel)
        // The adapter gets its own copy of the list.
        oasisHomeNewGameCardAdapter.setData(ArrayList(dataList))
        recycler_view?.layoutManager = PGGridLayoutManager(this, 2)
        recycler_view?.adapter = oasisHomeNewGameCardAdapter
    }

    @Suppress("UNCHECKED_CAST")
    private fun parseIntent() {
        // A missing value, or one that is not an ArrayList, gives null here and leaves the grid
        // empty.
        val data = DataHolder.getInstance().getData("data") as? ArrayList<*>
        val params = DataHolder.getInstance()
            .getData("fragment_params") as? FragmentParams
        title = intent.getStringExtra("title") ?: ""

        val tempList: ArrayList<OasisItemBean> = arrayListOf()
        data?.forEach {
            if (it is OasisItemBean) {
                tempList.add(it)
            }
        }
        dataList = tempList
        // Without params, the fields keep their defaults of 0 and null.
        params?.let {
            mChannel = it.channel
            modId = it.modId
            eventId = it.eventId
            mPos1 = params.pos1
            mPos2 = params.pos2
            mRoleId = params.roleId
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()
    }
}
