/*
 * Shows a two-column grid of the entries (modes) of the first tab. Its input comes from DataHolder
 * under "tab_info" and "fragment_params" rather than from intent extras. onPgCreate inflates the
 * binding, registers a navigation observer, parses that input and then builds the UI, in that
 * order. A grid tap posts the item to the ViewModel's gotoTogeDetails LiveData, and the observer
 * then opens WOasisDetailsActivity with the stored channel and position values.
 */
package com.tencent.gamehelper.ui.oasis.play.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.widget.PGGridLayoutManager
import com.tencent.gamehelper.BaseActivity
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.databinding.ActivityOasisSingleTogeBinding
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeTogeListItemBean
import com.tencent.gamehelper.ui.oasis.home.net.FragmentParams
import com.tencent.gamehelper.ui.oasis.home.net.OasisHomeListTogeResponse
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel
import com.tencent.gamehelper.ui.oasis.workdetails.view.WOasisDetailsActivity
import com.tencent.gamehelper.ui.skin.StatusBarUtil
import com.tencent.gamehelper.utils.DataHolder
import unnamed.OasisHomeTogeGameAdapter

class OasisSingleTogeActivity : BaseActivity() {

    var recycler_view: RecyclerView? = null
    /**
     * Only the first entry is used, for both the title and the grid contents.
     */
    private var dataList = listOf<OasisHomeListTogeResponse.TabInfo>()

    private var mChannel: Channel? = null
    private var mPos1 = 0
    private var mPos2 = 0
    private var mRoleId: Long = 0

    private var tagName = ""
    private var tagId = 0
    private var modId = 0
    private var eventId = 0

    private val oasisHomeViewModel: OasisHomeViewModel by lazy {
        // The ViewModel is looked up under the key "OasisHomeFragment" in this activity's store,
        // so repeated lookups with that key return the same instance.
        ViewModelProvider(this).get("OasisHomeFragment",OasisHomeViewModel::class.java)
    }

    private var binding: ActivityOasisSingleTogeBinding? = null

    /**
     * The item's ugcmId is sent as "gameModId". If the item is null, that extra is null. channelId
     * falls back to 0 when no channel is set.
     */
    private fun gotoTogeDetails(it: OasisHomeTogeListItemBean?) {
        val intent = Intent(this, WOasisDetailsActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        val bundle = Bundle()
        bundle.putInt("modId", modId)
        bundle.putString("gameModId", it?.ugcmId)
        bundle.putInt("eventId", eventId)
        bundle.putSerializable("channel", mChannel)
        bundle.putInt("pos1", mPos1)
        bundle.putInt("pos2", mPos2)
        bundle.putLong("channelId", mChannel?.channelId ?: 0)
        intent.putExtras(bundle)

        startActivity(intent)
    }


    private fun initUI() {

        hideInternalActionBar()
        StatusBarUtil.setStatusBarMode(this, true)

        binding?.run {
            actionbarLeft?.setOnClickListener{
                finish()
            }
        }

        //设置标题
        binding?.run {
            // The title is empty when there are no tabs.
            titleName?.text = dataList.firstOrNull()?.display_name ?: ""
        }


        recycler_view = findViewById(R.id.recycler_view)
        val adapter = OasisHomeTogeGameAdapter(this)
        // The grid is empty when there are no tabs or the first tab has no modes.
        adapter.setData(dataList.firstOrNull()?.modes ?: arrayListOf())
        adapter.setOnItemClickListener(object : OasisHomeTogeGameAdapter.OnItemClickListener2 {
            // The click does not navigate here. It posts the item, and the observer registered in
            // onPgCreate performs the navigation.
            override fun onItemClick(item: OasisHomeTogeListItemBean) {
                //页面跳转
                oasisHomeViewModel.gotoTogeDetails?.postValue(item)
            }

        })
        recycler_view?.layoutManager = PGGridLayoutManager(this,2)
        recycler_view?.adapter = adapter
    }

    private fun parseIntent() {
        // The safe casts turn missing or wrongly typed data into null. That leaves dataList empty
        // and the other fields at their defaults.
        val list = DataHolder.getInstance().getData("tab_info") as? ArrayList<Any>
        val params = DataHolder.getInstance().getData("fragment_params") as? FragmentParams

        val tempList = arrayListOf<OasisHomeListTogeResponse.TabInfo>()
        list?.forEach {
            // Elements that are not TabInfo are skipped.
            if (it is OasisHomeListTogeResponse.TabInfo) {
                tempList.add(it)
            }
        }
        this.dataList = tempList

        // Without params, the channel stays null and the ids and positions stay 0.
        params?.run {
            mChannel = this.channel
            this@OasisSingleTogeActivity.modId = this.modId
            this@OasisSingleTogeActivity.eventId = this.eventId
            mPos1 = this.pos1
            mPos2 = this.pos2
            mRoleId = this.roleId
        }

    }


    override fun onPgCreate(savedInstanceState: Bundle?) {
        super.onPgCreate(savedInstanceState)
        binding = DataBindingUtil.inflate<ActivityOasisSingleTogeBinding>(
            LayoutInflater.from(this),
            R.layout.activity_oasis_single_toge, getContainerView(), true)

        //页面跳转通知
        oasisHomeViewModel?.gotoTogeDetails?.observe(this, Observer{
            gotoTogeDetails(it)
        })

        // This must run before initUI, because initUI reads dataList when it sets the title and
        // the grid contents.
        parseIntent()

        initUI()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStop() {
        super.onStop()

    }



}
