/*
 * Shows one season handbook's weekly tasks: a horizontal week strip, a vertical list of that
 * week's tasks, a claim-all button, a remind-me switch and a buy button. A role id arrives through
 * the activity-scoped ShareViewModel (initRole/changeRole), loadData asks
 * WeeklyTaskViewModel.getData for it, and the LiveData observers registered in initViewModel then
 * drive the loading state, the week strip, the chosen week and the page config. currentRoldId,
 * week, passType and seasonID are fragment state shared by these callbacks and reused by the claim
 * and remind actions. needRefresh defers a reload until onResume, after the user returns from the
 * game.
 */
package com.tencent.gamehelper.ui.handbook.home.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.os.Bundle

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.scwang.smartrefresh.layout.a.j_2
import com.scwang.smartrefresh.layout.b.d
import com.tencent.gamehelper.R
import com.tencent.gamehelper.databinding.FragmentWeeklyTaskBinding
import com.tencent.gamehelper.global.NetTools
import com.tencent.gamehelper.manager.RoleManager
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.handbook.home.adapter.WeekItemAdapter
import com.tencent.gamehelper.ui.handbook.home.adapter.WeekNavAdapter
import com.tencent.gamehelper.ui.handbook.home.model.HomeConfigBean
import com.tencent.gamehelper.ui.handbook.home.model.WeekItemBean
import com.tencent.gamehelper.ui.handbook.home.model.WeekNavItemBean
import com.tencent.gamehelper.ui.handbook.home.model.WeeklyConfigBean
import com.tencent.gamehelper.ui.handbook.home.other.HandbookUtil
import com.tencent.gamehelper.ui.handbook.home.viewmodel.ShareViewModel
import com.tencent.gamehelper.ui.handbook.home.viewmodel.WeeklyTaskViewModel
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil
import com.tencent.gamehelper.view.CustomDialogFragment
import com.tencent.gamehelper.view.TGTToast
import com.tencent.gamehelper.widget.CustomRefreshHeader
import com.tencent.gamehelper.widget.ExceptionLayout

import java.util.ArrayList
import java.util.HashMap

class WeeklyTaskFragment : BaseContentFragment() {

    /**
     * Last week passed to chooseWeek; setWeekNav uses its weekNo to keep the same week selected
     * when a new list arrives.
     */
    private var week: WeekNavItemBean? = null

    /**
     * Comes from homeConfig; values above 1 show the claim-all button and remind switch and let
     * getAllPoints run, while 0 or 1 show the buy button instead.
     */
    private var passType: Int = 0
    /**
     * Comes from homeConfig and is sent with every getPoints request.
     */
    private var seasonID: Int = 0

    internal var binding: FragmentWeeklyTaskBinding? = null
    /**
     * Role whose tasks are loaded; 0 until initRole or changeRole delivers an id, and then used by
     * reloads, setNote, getPoints and the claim dialog's role name.
     */
    internal var currentRoldId: Long = 0L

    /**
     * Set by the view model's needRefresh LiveData or by the success dialog's "去查看" button;
     * onResume reloads once and clears it.
     */
    private var needRefresh = false

    private val viewModel: WeeklyTaskViewModel by lazy {
        ViewModelProvider(this).get(WeeklyTaskViewModel::class.java)
    }

    private val weekNavAdapter: WeekNavAdapter by lazy {
        WeekNavAdapter()
    }

    private val weekItemAdapter: WeekItemAdapter by lazy {
        WeekItemAdapter()
    }

    /**
     * Scoped to the activity, so this instance is shared with any other fragment of the same
     * activity that asks for ShareViewModel.
     */
    private val shareViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ShareViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment manager adds the returned root view itself.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(activity), R.layout.fragment_weekly_task, container, false
        )

        return binding?.root
    }

    override fun onResume() {
        super.onResume()
        // A non-refresh load posts loading state 0, so the full-screen loading view shows while
        // the data is reloaded.
        if (needRefresh) {
            loadData(false, currentRoldId)
            needRefresh = false
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Adapters and layout managers are attached before the observers are registered, so the
        // first delivered values have somewhere to go.
        initUI()
        initViewModel()
    }

    override fun updateView() {

    }

    private fun initUI() {
        initRefreshLayout()
        initExceptionLayout()
        // Both adapters get the same WeeklyTaskViewModel whose LiveData this fragment observes.
        weekNavAdapter.setVModel(viewModel)
        binding?.weekAdapter?.adapter = weekNavAdapter
        binding?.weekAdapter?.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)

        weekItemAdapter.setVm(viewModel)
        binding?.itemListRecycleView?.adapter = weekItemAdapter
        binding?.itemListRecycleView?.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        binding?.buyHandbookButton?.setOnClickListener {
            // Only posts to the shared ViewModel rather than building a dialog here, then reports
            // the click with the shared reportExt10 map.
            shareViewModel.showBuyDialog?.postValue(true)
            DataReportManager.reportModuleLogData(105046,200280,2,5,33,shareViewModel.reportExt10?.value)
        }

        binding?.button2?.setOnClickListener {
            // The click listener runs after the switch has toggled, so isChecked is the new state.
            // Turning it on asks for confirmation first: confirm sends setNote(1), cancel turns
            // the switch back off without a request. Turning it off sends setNote(0) straight
            // away.
            if (binding?.button2 != null && binding?.button2?.isChecked == true) {
                val dialog = CustomDialogFragment()
                dialog.setTitle("赛季结束前提醒我")
                dialog.setContent("开启后，在赛季结束前将通过系统消息提醒您未完成任务和待领取的手册积分")
                dialog.setRightOnClickListener {
                    dialog.dismiss()
                    viewModel.setNote(currentRoldId,1)
                }
                dialog.setLeftBtnOnClickListener {
                    dialog.dismiss()
                    binding?.button2?.isChecked = false
                }
                // Without setCancelable(false), dismissing the dialog by back press would leave
                // the switch on with no setNote call.
                dialog.setCancelable(false)
                dialog.show(requireActivity().supportFragmentManager,"weekly_task_remind_check")
            } else {
                viewModel.setNote(currentRoldId,0)
            }
        }
    }

    private fun initExceptionLayout() {
        binding?.exceptionLayout?.showNothingRefreshBtn()
        binding?.exceptionLayout?.setNothingRefreshBtnText("前往游戏")
        binding?.exceptionLayout?.setNothingTip("赛季手册筹备施工中，请前往游戏访问")
        binding?.exceptionLayout?.setNothingRefreshBtnBkgColor(R.drawable.radius2_g_brand_bg)
        binding?.exceptionLayout?.setBackgroundResource(R.color.Black_Bg)
        binding?.exceptionLayout?.setOperation(object :
            ExceptionLayout.IOperation {
            override fun refresh() {
                loadData(currentRoidId = currentRoldId)
            }
        })
        binding?.exceptionLayout?.setOperation(object :
            ExceptionLayout.IOperation {
            override fun refresh() {
                HandbookUtil.gotoGame(activity)
            }
        })
    }

    /**
     * Pull-to-refresh only, with load-more disabled. When offline, the header is finished at once
     * and a toast shown, with no request. Otherwise loadData(true) skips loading state 0, so the
     * pull header shows progress instead of the full-screen loading view.
     */
    private fun initRefreshLayout() {
        if (binding?.smartRefreshLayout != null) {
            binding?.smartRefreshLayout?.setEnableLoadMore(false)
            binding?.smartRefreshLayout?.setRefreshHeader(CustomRefreshHeader(activity, true))
            binding?.smartRefreshLayout?.setOnRefreshListener(object : d {
                override fun onRefresh(refreshLayout: j_2) {
                    if (!NetTools.getInstance().isConnected()) {
                        if (binding?.smartRefreshLayout != null) {
                            binding?.smartRefreshLayout?.finishRefresh()
                        }
                        TGTToast.showToast(resources.getString(R.string.net_not_work))
                        return
                    }
                    loadData(true, currentRoldId)
                }
            })
        }
    }

    private fun initViewModel() {
        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again by the next onViewCreated.
        viewModel.loading?.observe(viewLifecycleOwner, Observer { loading(it) })
        viewModel.needRefresh?.observe(viewLifecycleOwner, Observer { needRefresh(it) })
        viewModel.weekNavItem?.observe(viewLifecycleOwner,
            Observer<ArrayList<WeekNavItemBean>> { setWeekNav(it) })
        viewModel.chooseWeek?.observe(viewLifecycleOwner,
            Observer<WeekNavItemBean?> { chooseWeek(it) })
        viewModel.homeConfig?.observe(viewLifecycleOwner, Observer { homeConfig(it) })
        viewModel.getSignalPoints?.observe(viewLifecycleOwner, Observer { getSignalPoints(it) })
        viewModel.pointGetSuccess?.observe(viewLifecycleOwner, Observer { pointGetSuccess(it) })
        viewModel.canGetAllPoints?.observe(viewLifecycleOwner, Observer { canGetAllPoints(it) })
        viewModel.noteStaus?.observe(viewLifecycleOwner, Observer { noteStaus(it) })

        shareViewModel.initRole.observe(viewLifecycleOwner, Observer { initRole(it) })
        shareViewModel.changeRole.observe(viewLifecycleOwner, Observer { changeRole(it) })

        shareViewModel.reportExt10.observe(viewLifecycleOwner, Observer { reportExt10(it) })


        shareViewModel.homeConfigBean.observe(viewLifecycleOwner,
            Observer<HomeConfigBean?> { setColor(it) })
    }

    /**
     * isDarkTitle == 1 selects white note text and the common_switch_2 drawable; any other value
     * selects the black text and common_switch.
     */
    private fun setColor(bean: HomeConfigBean?) {
        if (bean == null) {
            return
        }
        if (bean.isDarkTitle == 1) {
            binding?.note?.setTextColor(resources.getColor(R.color.White_A65))
            binding?.button2?.background = resources.getDrawable(R.drawable.common_switch_2)
        } else {
            binding?.note?.setTextColor(resources.getColor(R.color.Black_A65))
            binding?.button2?.background =
                resources.getDrawable(R.drawable.common_switch)
        }
    }

    private fun reportExt10(map: HashMap<String, String>?) {

    }

    /**
     * refresh = false posts state 0 to cover the page with the loading view. refresh = true leaves
     * progress to the pull header. The default role id of 0 applies only when a caller omits it;
     * every caller here passes currentRoldId.
     */
    private fun loadData(refresh: Boolean = false, currentRoidId: Long = 0L) {

        if (!refresh) {
            viewModel.loading?.postValue(0)
        }

        viewModel.getData(currentRoidId)
    }

    private fun needRefresh(needRefresh: Boolean?) {
        // A null emission is ignored and the current flag kept.
        needRefresh?.let {
            this.needRefresh = it
        }
    }

    private fun getSignalPoints(item: WeekItemBean?) {
        item?.let {
            // A single-task claim reuses the claim dialog, with that one task's id as the ids
            // string.
            showDialog(it.point, "${it.id}")
        }
    }


    private fun noteStaus(status: Boolean?){
        // A false result inverts whatever the switch now shows, undoing the user's toggle; true
        // leaves the switch as it is.
        status?.let {result ->
            val old: Boolean =
                binding?.button2 != null && binding?.button2?.isChecked == true
            if (!result) {
                binding?.button2?.isChecked = !old
            }
        }

    }

    private fun canGetAllPoints(can: Boolean?) {
        // The value is mirrored to the shared weekluRedShow. true gives a white, clickable
        // claim-all button. false or null gives a grey button with an empty listener, so clicks do
        // nothing.
        shareViewModel?.weekluRedShow?.postValue(can)
        if (can == true) {
            binding?.getButton?.setBackgroundResource(R.drawable.radius2_white_bg)
            binding?.getButton?.setTextColor(
                activity?.resources?.getColor(R.color.Black_A85) ?: 0
            )
            binding?.getButton?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    getAllPoints()
                    DataReportManager.reportModuleLogData(105046,200544,2,5,33,shareViewModel.reportExt10?.value)
                }
            })
        } else {
            binding?.getButton?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
            binding?.getButton?.setTextColor(
                activity?.resources?.getColor(R.color.Black_A25) ?: 0
            )
            binding?.getButton?.setOnClickListener {}
        }

    }

    private fun getAllPoints() {
        // Walks the tasks of every week in the strip, not just the chosen one, and keeps those
        // with status 1. It sums their points and joins their ids with "|". For example, tasks 11
        // (status 1, 20 points), 12 (status 0) and 13 (status 1, 30 points) give ids "11|13" and
        // 50 points. If no task has status 1, the dialog still opens, with 0 points and empty ids.
        if (passType > 1) {
            var ids = ""
            var point = 0
            weekNavAdapter.data?.forEach {
                it.taskItem?.forEach {
                    if (it?.status == 1) {
                        point+=it.point
                        if (ids.isEmpty()) {
                            ids += "${it.id}"
                        } else {
                            ids = "$ids|${it.id}"
                        }
                    }
                }
            }
            showDialog(point, ids)
        }
    }

    private fun showDialog(point: Int, ids: String) {
        // roleName can be null when the role is not found; the string template then prints "null"
        // inside 【】.
        val roleInfo = RoleManager.getInstance().getRoleByRoleId(currentRoldId)
        val roleName = roleInfo?.f_roleName
        val dialog = CustomDialogFragment()
        dialog.setTitle("领取确认")
        dialog.setContent("是否领取${point}积分到【$roleName】")
        dialog.setLeftButtonText("取消")
        dialog.setLeftBtnOnClickListener(View.OnClickListener { dialog.dismiss() })
        dialog.setRightButtonText("确定")
        dialog.setRightButtonTextColorId(R.color.CgLink_600)
        dialog.setRightOnClickListener(View.OnClickListener {

            // The request is sent before the dialog closes; its outcome comes back through
            // pointGetSuccess and noteStaus is not involved.
            viewModel.getPoints(currentRoldId, seasonID, "${ids}", point)
            val reportExt10 = shareViewModel.reportExt10
            // The map is copied before "type" is added, unlike chooseWeek, which writes into the
            // shared map directly.
            val values = reportExt10?.value?.let { HashMap(it) }
            if (values != null) {
                // A copy of the shared LiveData's map, so "type" does not reach later reports
                // that read reportExt10.
                values["type"] = "2"
            }
            DataReportManager.reportModuleLogData(105046,200420,2,5,33,values)

            dialog.dismiss()
        })
        dialog.show(requireActivity().supportFragmentManager, "WeeklyTask")
    }
    private fun pointGetSuccess(success: Boolean?) {
        // The emitted value is not read; any emission opens the success dialog.
        showOKDialog()

    }

    private fun showOKDialog() {
        val dialog = CustomDialogFragment()
        dialog.setTitle("领取成功")
        dialog.setContent("手册积分已领取，\n请前往游戏内查看")
        dialog.setLeftButtonText("稍候再说")
        // "稍候再说" reloads right away as a refresh, without the loading view. "去查看" instead sets
        // needRefresh, so the reload happens in onResume after returning from the game.
        dialog.setLeftBtnOnClickListener(View.OnClickListener {
            loadData(true, currentRoldId)
            dialog.dismiss()
        })
        dialog.setRightButtonText("去查看")
        dialog.setRightButtonTextColorId(R.color.CgLink_600)
        dialog.setRightOnClickListener(View.OnClickListener {
            needRefresh = true
            val reportExt10 = shareViewModel.reportExt10
            val values = reportExt10?.value?.let { HashMap(it) }
            if (values != null) {
                values["type"] = "4"
            }
            DataReportManager.reportModuleLogData(105046,200304,2,5,29,values)

            HandbookUtil.gotoGame(activity)
            dialog.dismiss()
        })
        dialog.show(requireActivity().supportFragmentManager, "WeeklyTask")
    }

    private fun loading(state: Int) {
        // States: 0 loading, 1 content, 2 empty with a button that opens the game, 3 network error
        // with a retry that reloads behind the loading view, any other value empty with no new
        // operation. Every state except 0 finishes the pull header so it does not keep spinning.
        when (state) {
            0 -> {
                binding?.exceptionLayout?.showLoading()
            }
            1 -> {
                binding?.exceptionLayout?.showResult()
                binding?.smartRefreshLayout?.finishRefresh()


            }
            2 -> {
                binding?.exceptionLayout?.showNothing()
                binding?.smartRefreshLayout?.finishRefresh()
                binding?.exceptionLayout?.setOperation(object :
                    ExceptionLayout.IOperation {
                    override fun refresh() {
                        HandbookUtil.gotoGame(activity)
                    }
                })
            }
            3 -> {
                binding?.exceptionLayout?.showNetError()
                binding?.smartRefreshLayout?.finishRefresh()
                binding?.exceptionLayout?.setOperation(object :
                    ExceptionLayout.IOperation {
                    override fun refresh() {
                        loadData(currentRoidId = currentRoldId)
                    }
                })
            }
            else -> {
                binding?.exceptionLayout?.showNothing()
                binding?.smartRefreshLayout?.finishRefresh()
            }
        }
    }

    private fun setWeekNav(list: ArrayList<WeekNavItemBean>?) {
        if (list == null) {
            return
        }

        var week: WeekNavItemBean? = null
        // When a week was chosen before, the entry with the same weekNo becomes the current and
        // clicked one, overwriting the flags sent in the new list. If that weekNo is missing, no
        // entry is marked. For example, with week 3 chosen before and weeks 1 to 5 received, only
        // the third entry is marked.
        if (this.week != null) {
            // keep the previously chosen week selected after a reload
            list.forEach {
                it.isCurrentShow = it.weekNo == this.week?.weekNo
                it.click = it.weekNo == this.week?.weekNo
            }

            weekNavAdapter.data = list
        } else {
            weekNavAdapter.data = list
        }

        val list1 = list.getOrNull(0)?.taskItem
        var index = 0
        // The last entry with isCurrentShow wins. If none has it, week stays null, chooseWeek does
        // nothing and the strip scrolls to position 0.
        list.forEachIndexed { i, weekNavItemBean ->
            if (weekNavItemBean != null) {
                if (weekNavItemBean.isCurrentShow) {
                    val dataList = weekNavItemBean.taskItem
                    index = i
                    week = weekNavItemBean
                }
            }
        }

        chooseWeek(week)
        binding?.weekAdapter?.scrollToPosition(index)

    }

    private fun chooseWeek(week: WeekNavItemBean?) {
        week?.let {
            this.week = it
            // The task list is always replaced with the chosen week's items. The banner shows only
            // when showTips is true.
            weekItemAdapter.setData(week.taskItem)

            if (week.showTips == true) {
                binding?.weekBannerLayout?.visibility = View.VISIBLE
                binding?.tipsWeekText?.text = week.tips
            } else {
                binding?.weekBannerLayout?.visibility = View.GONE
            }

            // A null showRed reports "0". A null lock counts as unlocked and reports tab "1".
            val showRed = if(week.showRed == true) "1" else "0"
            val tab = if(week.lock == true) "0" else "1"
            val reportExt10 = shareViewModel?.reportExt10
            // This is the shared map itself, not a copy, so ext1, ext2 and ext10 stay on
            // reportExt10's value for every later report that reads it.
            val values = reportExt10?.value
            if (values != null) {
                values["ext1"] = showRed
                values["ext2"] = tab
                values["ext10"]="${week.weekNo}"
            }
            DataReportManager.reportModuleLogData(105046,200429,2,5,33,values)
        }
    }

    private fun homeConfig(homeConfig: WeeklyConfigBean?) {
        homeConfig?.let {
            // Returns before storing passType and seasonID when the view is gone, so both keep
            // their previous values.
            if (binding == null) {
                return
            }
            passType = it.passType
            seasonID = it.seasonID
            GlideUtil.with(this).load(it.bkgUrl).apply(OptionsUtil.sEmptyOptions)
                .into(binding!!.bigIcon)

            // passType 0 or 1 shows the buy button and its line and hides the claim-all button,
            // the note line and the note layout. Higher values show the opposite set.
            if (it.passType <= 1) {
                binding?.buttonLine?.visibility = View.VISIBLE
                binding?.getButton?.visibility = View.GONE

                binding?.noteLine?.visibility = View.GONE
                binding?.buyHandbookButton?.visibility = View.VISIBLE

                binding?.noteLayout?.visibility = View.GONE

            } else {
                binding?.buttonLine?.visibility = View.GONE
                binding?.getButton?.visibility = View.VISIBLE

                binding?.noteLine?.visibility = View.VISIBLE
                binding?.buyHandbookButton?.visibility = View.GONE

                binding?.noteLayout?.visibility = View.VISIBLE
            }

            // Setting isChecked from code does not trigger the click listener, so this sends no
            // setNote request.
            binding?.button2?.isChecked = it.taskRemind == 1
        }
    }

    private fun initRole(executeRoleId: Long?) {
        executeRoleId?.let {
            currentRoldId = it
            // The first role load uses the full-screen loading view.
            loadData(refresh = false, currentRoidId = currentRoldId)

        }
    }
    private fun changeRole(roleId: Long?) {
        roleId?.let {
            currentRoldId = it
            // A role switch reloads as a refresh, without the loading view. currentRoldId changes
            // first, so the following setNote, getPoints and claim dialogs use the new role.
            loadData(refresh = true, currentRoidId = currentRoldId)

        }
    }
}
