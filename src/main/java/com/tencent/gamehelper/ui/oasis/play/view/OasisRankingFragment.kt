/*
 * Shows a horizontal row of ranking tags above a vertical list of the items under the selected
 * tag, with data coming from OasisPlayModelViewModel. onCreate reads the fragment arguments.
 * onViewCreated wires the two adapters, observes the view model's data and loading state, then
 * asks it to load. homePageData decides which tag is selected and which list is shown. Tapping a
 * tag swaps the item list locally and can also broadcast the tag name on EventBus. Tapping an item
 * opens either a web page or OasisDetailsActivity, passing along the channel and position values
 * received in the arguments.
 */
package com.tencent.gamehelper.ui.oasis.play.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.model.Channel
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.details.view.OasisDetailsActivity
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeRankingTagBean
import com.tencent.gamehelper.ui.oasis.home.model.OasisItemBean
import com.tencent.gamehelper.ui.oasis.play.adapter.PlayPagerItemAdapter
import com.tencent.gamehelper.ui.oasis.play.adapter.PlayPagerTagAdapter
import com.tencent.gamehelper.ui.oasis.play.model.MessageEvent
import com.tencent.gamehelper.ui.oasis.play.viewmodel.OasisPlayModelViewModel
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.gamehelper.widget.ExceptionLayout
import org.greenrobot.eventbus.EventBus

class OasisRankingFragment : BaseContentFragment() {

    /**
     * The view references are set in onViewCreated and nulled in onDestroyView, so they are null
     * whenever the fragment has no view.
     */
    var exception_layout : ExceptionLayout<LinearLayout>? = null

    var tagRecycle: RecyclerView? = null
    var recycler_view: RecyclerView? = null

    /**
     * The channel and position values are copied from the arguments and forwarded unchanged to the
     * details screen.
     */
    private var mChannel: Channel? = null
    private var mPos1 = 0
    private var mPos2 = 0
    private var mRoleId: Long = 0
    /**
     * When true, each tag tap is also posted as a MessageEvent on the default EventBus.
     */
    private var isEcho = false

    /**
     * When non-empty, homePageData selects the tag whose tagName equals this value.
     */
    private var tabName = ""
    private var tabIsNew = false
    private var modId = 0
    private var eventId = 0
    /**
     * Only consulted when tabName is empty; if true, the first tag is forced to be the selected
     * one.
     */
    private var isResetClick: Boolean = false

    var adapter = PlayPagerTagAdapter()
    var itemAdapter = PlayPagerItemAdapter()
    /**
     * The ViewModel is scoped to this fragment and created on first access, which is in
     * onViewCreated.
     */
    private val viewModel: OasisPlayModelViewModel by lazy {
         ViewModelProvider(this).get(OasisPlayModelViewModel::class.java)
    }

    private fun gotoDetail(it: OasisItemBean?) {
        it?.run {
            // Items of type 2 open their clickUrl through TGTUtils. Every other type logs a report
            // and then opens the native details screen.
            if (this.type == 2) {
                //h5详情页
                TGTUtils.openUrl(mContext,"互动剧情",null,this.clickUrl,false)
            } else {
                //跳转原生页面
                val extMap = hashMapOf<String,String>()
                extMap["source"] = "6"
                extMap["ext10"] = "${it.modId}"
                extMap["ext2"] = "10"
                DataReportManager.reportModuleLogData(115006,500001,
                    5,15,27,extMap)
                val intent = Intent(context, OasisDetailsActivity::class.java)
                val bundle = Bundle()
                // The label is needed because inside run, `this` is the item. The fragment's Int
                // modId goes under "modId", while the item's own modId string goes under
                // "gameModId".
                bundle.putInt("modId", this@OasisRankingFragment.modId)
                bundle.putString("gameModId", it.modId)
                bundle.putInt("eventId", eventId)
                bundle.putSerializable("channel", mChannel)
                bundle.putInt("pos1", mPos1)
                bundle.putInt("pos2", mPos2)
                bundle.putLong("channelId", mChannel?.channelId ?: 0)
                intent.putExtras(bundle)
                // context is null while the fragment is detached, and in that case no activity is
                // started.
                if (context != null) {
                    context!!.startActivity(intent)
                }
            }

        }

    }

    /**
     * Example: with tags [A, B, C] and tabName "B", only B gets click = true and B.list is shown.
     * With an empty tabName and isResetClick false, the click flags stay as delivered and A's list
     * is shown. The same fallback to A happens when tabName matches no tag.
     */
    private fun homePageData(homeBean: OasisHomeBean?) {
        homeBean?.apply {
            this.rankingGame?.run {
                var rankingBean : OasisHomeRankingTagBean? = null
                if (tabName.isNullOrEmpty()) {
                    if (isResetClick) {
                        this.tagList.forEachIndexed { index, item ->
                            if (index == 0) {
                                item.click = true
                                rankingBean = item
                            } else {
                                item.click = false
                            }
                        }
                    }
                } else {
                    this.tagList.forEach {
                        if (it.tagName == tabName) {
                            it.click = true
                            rankingBean = it
                        } else {
                            it.click = false
                        }
                    }
                }



                // The tag adapter is given the list after the click flags are set, so its
                // highlighting matches the chosen tag.
                adapter?.setData(this.tagList)

                // rankingBean is null when no tag was chosen above. The first tag's list is then
                // shown, or an empty list if there are no tags.
                if (rankingBean == null) {
                    //如果为空 取第一个 标签
                    val listBean = this.tagList?.firstOrNull()?.list
                    itemAdapter?.setData(listBean ?: arrayListOf())
                } else {
                    val listBean = rankingBean?.list ?: arrayListOf()
                    itemAdapter?.setData(listBean)
                }

            }
        }


    }

    private fun loading(state: Int) {
        // State codes map as 0 loading, 1 result, 2 nothing, 3 network error. Any other value
        // leaves the layout unchanged.
        when(state){
            0 ->{
                exception_layout?.showLoading()
            }
            1 ->{
                exception_layout?.showResult()
            }
            2 ->{
                exception_layout?.showNothing()
            }
            3 ->{
                exception_layout?.showNetError()
            }
            else ->{

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        bundle?.run {
            // The "" default means a missing key leaves tabName empty, which selects the no-tab
            // branch in homePageData.
            val tabName = this.getString("tabName", "")
            this@OasisRankingFragment.tabName = tabName
            if (this.get("channel") != null) {
                mChannel = this.get("channel") as Channel
            }
            // The remaining fields are only read when a channel argument is present. Without one
            // they keep their default of 0.
            if (mChannel != null) {
                modId = this.getInt("modId")
                tabIsNew = this.getBoolean("tabIsNew")
                eventId = this.getInt("eventId")
                mPos1 = this.getInt("pos1")
                mPos2 = this.getInt("pos2")
                mRoleId = this.getLong("roleId")
            }
            // Both flags are read whether or not a channel was given, and a missing key yields
            // false.
            isEcho = getBoolean("isEcho")
            isResetClick = getBoolean("isResetClick")

        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.oasis_home_list_rankinggame_signle, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tagRecycle = view.findViewById(R.id.tagRecycle)
        recycler_view = view.findViewById(R.id.recycler_view)
        exception_layout = view.findViewById(R.id.exception_layout)
        tagRecycle?.adapter = adapter
        tagRecycle?.layoutManager = LinearLayoutManager(view.context,LinearLayoutManager.HORIZONTAL,false)
        // A tag tap replaces the item list directly, without a new load. The tag name, or "" if it
        // is null, is posted only when isEcho is set.
        adapter.clickCallback = object : PlayPagerTagAdapter.TagCallback{
            override fun selectItem(it: OasisHomeRankingTagBean) {
                itemAdapter?.setData(it?.list ?: arrayListOf())
                if (isEcho){
                    EventBus.getDefault().post(MessageEvent(it?.tagName ?: ""))
                }
            }

        }

        recycler_view?.adapter = itemAdapter
        recycler_view?.layoutManager = LinearLayoutManager(view.context,LinearLayoutManager.VERTICAL,false)
        itemAdapter.callback = object : PlayPagerItemAdapter.ItemCallback{
            override fun selectItem(it: OasisItemBean) {
                gotoDetail(it)
            }

        }

        // Retry from the error screen reloads through the ViewModel, and the result arrives
        // through the observers below.
        exception_layout?.apply {
            setOperation(object : ExceptionLayout.IOperation{
                override fun refresh() {
                    viewModel?.loadRanking()
                }

            })
        }

        // Observing with viewLifecycleOwner ties these observers to the current view, so they stop
        // when it is destroyed and are registered again if the view is recreated.
        viewModel.homePageData.observe(viewLifecycleOwner, Observer {
            homePageData(it)
        })

        viewModel.loading.observe(viewLifecycleOwner, Observer {
            loading(it)
        })

        // A load is requested on every view creation, including when the view is rebuilt from the
        // back stack.
        viewModel.loadRanking()

    }

    override fun updateView() {

    }

    override fun onDestroyView() {
        // The adapters are detached before the views are dropped. The adapters themselves remain
        // fields and are reused when the view is created again.
        tagRecycle?.adapter = null
        recycler_view?.adapter = null
        tagRecycle = null
        recycler_view = null
        exception_layout = null
        super.onDestroyView()

    }


}
