/*
 * Shows one mode's comments as a paged list and keeps the list in step with likes, adds, deletes
 * and pinning raised elsewhere in the app. OasisCommentViewModel does the loading, and the
 * activity-scoped OasisDetailsModelViewModel shares the selected sort tag and the comment total.
 * onCreate reads the arguments first. onViewCreated then wires the adapter and scroll listener,
 * starts the first load, subscribes to LiveData and registers for events, in that order. Events
 * are handled on the main looper and become adapter calls, reloads or LiveData posts whose
 * observers feed the adapter.
 */
package com.tencent.gamehelper.ui.oasis.details.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.event.EventRegProxy
import com.tencent.gamehelper.event.IEventHandler
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.main.BaseContentFragment
import com.tencent.gamehelper.ui.moment.DialogHelper
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent
import com.tencent.gamehelper.ui.moment.model.CommentItem
import com.tencent.gamehelper.ui.moment2.ReplyActivity
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.details.adapter.OasisCommentAdapter
import com.tencent.gamehelper.ui.oasis.details.model.CommentBean
import com.tencent.gamehelper.ui.oasis.details.viewmodel.OasisCommentViewModel
import com.tencent.gamehelper.ui.oasis.details.viewmodel.OasisDetailsModelViewModel
import com.tencent.gamehelper.view.CustomDialogFragment

import java.util.ArrayList
import java.util.HashMap

/**
 * Takes comment taps through onItemClick, which opens either the input dialog directly or an
 * overwrite confirmation first.
 */
class OasisCommentFragment : BaseContentFragment(), IEventHandler, ClickCommentListener {

    /**
     * Set in initEvent and set back to null in onDestroyView, so each created view registers once
     * and unregisters once.
     */
    private var mEventRegProxy: EventRegProxy? = null

    private val viewModel: OasisCommentViewModel by lazy { ViewModelProvider(this).get(OasisCommentViewModel::class.java) }

    /**
     * Scoped to the host activity, so the same instance is shared with other fragments of that
     * activity; requireActivity throws if first read before attach.
     */
    private val activityViewModel: OasisDetailsModelViewModel by lazy { ViewModelProvider(requireActivity()).get(OasisDetailsModelViewModel::class.java) }
    private val contentAdapter by lazy { OasisCommentAdapter() }

    /**
     * onCreate replaces these from the arguments, falling back to empty strings, so the "0"
     * defaults last only until onCreate runs.
     */
    var modeId: String = ""
    var commentId: String = "0"
    var rootCommentId: String = "0"
    var notifyType: Int = 0

    var canRecoComment = false

    /**
     * Built at construction, which creates the lazy contentAdapter immediately rather than on
     * first use.
     */
    val helper = DialogHelper(contentAdapter.getWrapper())

    var recycler_view: RecyclerView? = null

    /**
     * Paging starts when the last visible position is within this many items of the end: with 20
     * items, position 15 or later triggers a load.
     */
    private var visibleThreshold = 5
    /**
     * True from the moment a next-page request is sent until getNextPageData receives it, so
     * scrolling cannot send duplicate requests.
     */
    private var isLoading: Boolean = false

    private fun initEvent() {
        mEventRegProxy = EventRegProxy().apply {
            reg(EventId.ON_STG_COMMENT_LIKE_MOD, this@OasisCommentFragment)
            reg(EventId.ON_STG_OASIS_LIKE_MOD, this@OasisCommentFragment)
            reg(EventId.ON_STG_OASIS_COMMENT_ADD, this@OasisCommentFragment)
            reg(EventId.ON_STG_OASIS_COMMENT_DEL, this@OasisCommentFragment)
            reg(EventId.ON_STG_OASIS_SECOND_COMMENT_DEL, this@OasisCommentFragment)
            reg(EventId.ON_STG_OASIS_SECOND_COMMENT_ADD, this@OasisCommentFragment)

            reg(EventId.ON_FEED_COMMENT_SET_TOP, this@OasisCommentFragment)
            reg(EventId.ON_FEED_COMMENT_AUTHOR_SET_TOP, this@OasisCommentFragment)
        }

    }

    /**
     * Every event is re-posted to the main looper, so adapter and LiveData work never runs on the
     * caller's thread.
     */
    override fun eventProc(id: EventId?, data: Any?) {
        MainLooper.getInstance().post {
            when (id) {
                EventId.ON_STG_COMMENT_LIKE_MOD -> {
                    if (data is HashMap<*, *>) {
                        // The map must carry "commentId" as a Long and "type" as an Int; any other
                        // type makes these casts throw.
                        val commentId = data["commentId"] as Long
                        val type = data["type"] as Int
                        contentAdapter.addOrRemoveCommentLike(commentId, type)
                    }
                }
                EventId.ON_STG_OASIS_LIKE_MOD -> {
                    if (data is HashMap<*, *>) {
                        val commentId = data["commentId"] as Long
                        val type = data["type"] as Int
                        contentAdapter.addOrRemoveCommentLike(commentId, type)
                    }
                }
                EventId.ON_STG_OASIS_COMMENT_ADD -> {
                    if (data is HashMap<*, *>) {
                        // Falls back to tag 2 when no sort tag has been chosen yet, the same
                        // default the scroll listener and onResume use.
                        val tag = activityViewModel.changeCommentTag?.value ?: 2
                        viewModel.loadCommentPage(modeId, tag)
                        activityViewModel.updateCommnetTotalNum(modeId)
                    }
                }
                EventId.ON_STG_OASIS_COMMENT_DEL -> {
                    if (data is HashMap<*, *>) {
                        // Clearing the stored text and links makes the next onItemClick open a
                        // blank input dialog instead of the overwrite confirmation.
                        viewModel.commentUpdateText?.postValue("")
                        viewModel.commentUpdateLinks?.postValue("")
                        val tag = activityViewModel.changeCommentTag?.value ?: 2
                        viewModel.loadCommentPage(modeId, tag)
                        activityViewModel.updateCommnetTotalNum(modeId)
                    }
                }
                EventId.ON_STG_OASIS_SECOND_COMMENT_ADD -> {
                    if (data is HashMap<*, *>) {
                        // A missing or differently typed item fails the safe cast, and the event
                        // is then ignored without an update.
                        val bean = data["CommentItem"] as? CommentItem
                        if (bean != null) {
                            viewModel.addSecondCommentItem?.postValue(bean)
                            activityViewModel.updateCommnetTotalNum(modeId)
                        }
                    }
                }
                EventId.ON_STG_OASIS_SECOND_COMMENT_DEL -> {
                    if (data is HashMap<*, *>) {
                        val bean = data["CommentItem"] as? CommentItem
                        if (bean != null) {
                            viewModel.deleteSecondCommentItem?.postValue(bean)
                            activityViewModel.updateCommnetTotalNum(modeId)
                        }
                    }
                }
                EventId.ON_FEED_COMMENT_SET_TOP -> {
                    // Leaves only the posted lambda when no flag is attached.
                    data ?: return@post
                    MainLooper.runOnUiThread {
                        //置顶才会刷新，取消置顶是不刷新的
                        if (data as Boolean) {
                            viewModel.refresh?.postValue(true)
                        }
                        // Runs for both pin and unpin, so the adapter redraws even when no reload
                        // was requested.
                        contentAdapter.notifyDataSetChanged()
                    }
                }
                EventId.ON_FEED_COMMENT_AUTHOR_SET_TOP -> {
                    data ?: return@post
                    MainLooper.runOnUiThread {
                        if (data as Boolean) {
                            viewModel.refresh?.postValue(true)
                        }
                        contentAdapter.notifyDataSetChanged()
                    }
                }
                else -> {}
            }
        }

    }

    private fun initUI() {
        // The adapter is configured before the first load, so setData in getData meets an adapter
        // that already knows the mode and comment context.
        recycler_view?.adapter = contentAdapter
        contentAdapter.setActivity(activity as Activity)
        contentAdapter.setModeId(modeId)
        contentAdapter.setViewMoel(viewModel)
        contentAdapter.canRecommended(canRecoComment)
        contentAdapter.setCommentInfo(notifyType,commentId,rootCommentId)

        recycler_view?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        recycler_view?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A missing layout manager gives 0 for both counts, and then 0 >= -5 passes the
                // threshold check; only the more flag then keeps that case from paging.
                val mLayoutManager = (recyclerView.layoutManager as LinearLayoutManager?)
                val totalItemCount = mLayoutManager?.itemCount ?: 0
                val lastVisibleItem = mLayoutManager?.findLastVisibleItemPosition() ?: 0
                if (isLoading.not() && lastVisibleItem >= totalItemCount - visibleThreshold) {
                    // Pages only while the view model reports 1 for more; changeTag resets it to 0
                    // until the next response.
                    if (viewModel.more?.value == 1) {
                        isLoading = true
                        // The cursor values come from the latest LiveData values, defaulting to
                        // "0" when nothing has arrived yet.
                        viewModel.loadCommentNextPage(modeId, activityViewModel.changeCommentTag?.value
                                ?: 2, viewModel.lastId?.value?.toString()
                                ?: "0", viewModel.nextParam?.value
                                ?: "0", viewModel.more?.value ?: 0)
                    }
                }
            }
        })
    }

    private fun initViewModel() {

        // Bound to viewLifecycleOwner, so the observers detach when the view is destroyed.
        // LiveData hands an active observer the latest value, so a page loaded by loadData before
        // this call still reaches getData.
        viewModel.mainData?.observe(viewLifecycleOwner, Observer<ArrayList<CommentBean>> {
            getData(it)

        })
        viewModel.nextPageData?.observe(viewLifecycleOwner, Observer<ArrayList<CommentBean>> {
            getNextPageData(it)
        })

        activityViewModel.clickComment?.observe(viewLifecycleOwner, Observer<String> {
            clickComment(it)
        })

        // If the tag already holds a value when this observer starts, LiveData delivers it, and
        // changeTag reloads the first page again.
        activityViewModel.changeCommentTag?.observe(viewLifecycleOwner, Observer<Int> {
            changeTag(it)
        })

        viewModel.loading?.observe(viewLifecycleOwner, Observer<Int> {
            loading(it)
        })

        viewModel.lastId?.observe(viewLifecycleOwner, Observer<Int> {
            getLastId(it)
        })
        viewModel.nextParam?.observe(viewLifecycleOwner, Observer<String> {
            getNextParam(it)
        })

        viewModel.more?.observe(viewLifecycleOwner, Observer<Int> {
            getMore(it)
        })

        viewModel.refresh?.observe(viewLifecycleOwner, Observer<Boolean> {
            refresh(it)
        })

        viewModel.commentUpdateText?.observe(viewLifecycleOwner, Observer<String> {
            updateComment(it)
        })
        viewModel.commentUpdateLinks?.observe(viewLifecycleOwner, Observer<String> {
            updateCommentLinks(it)
        })

        viewModel.addSecondCommentItem?.observe(viewLifecycleOwner, Observer<CommentItem> {
            addSecondCommentItem(it)
        })
        viewModel.deleteSecondCommentItem?.observe(viewLifecycleOwner, Observer<CommentItem> {
            deleteSecondCommentItem(it)
        })
    }

    private fun addSecondCommentItem(bean: CommentItem) {
        contentAdapter.addSecondCommentItem(bean)
    }

    private fun deleteSecondCommentItem(bean: CommentItem) {
        contentAdapter.deleteSecondCommentItem(bean)
    }

    /**
     * Replaces the whole list and tells the activity whether the page is empty.
     */
    private fun getData(list: ArrayList<CommentBean>) {
        contentAdapter.setData(list)
        // type 3 marks the empty-comment placeholder item
        if (list.firstOrNull()?.type == 3) {
            activityViewModel?.commentDataIsEmpty?.postValue(true)
        } else {

            activityViewModel?.commentDataIsEmpty?.postValue(false)
        }
    }

    private fun getNextPageData(item: ArrayList<CommentBean>) {
        // Clearing the flag here lets the next scroll past the threshold request another page.
        isLoading = false
        contentAdapter.setAddData(item)
    }

    private fun clickComment(id: String) {

    }

    /**
     * Reloads the first page for the new tag and resets the paging cursor. postValue applies these
     * values later on the main thread, so they may arrive after the reload's own response.
     */
    private fun changeTag(position: Int) {
        viewModel.loadCommentPage(modeId, position)
        viewModel.more?.postValue(0)
        viewModel.nextParam?.postValue("")
        viewModel.lastId?.postValue(0)
    }

    private fun loading(it: Int) {

    }

    private fun getLastId(lastId: Int) {

    }

    private fun getNextParam(nextParam: String) {

    }

    private fun getMore(more: Int) {

    }

    private fun updateComment(text: String) {

    }

    private fun updateCommentLinks(text: String?) {

    }

    /**
     * With no stored text, the input dialog opens empty. Otherwise a confirmation dialog comes
     * first, and its right button opens the input prefilled with the stored text and links. id
     * must parse as a Long, or toLong throws.
     */
    override fun onItemClick(id: String) {
        val data: String? = viewModel.commentUpdateText.value
        val data2: String? = viewModel.commentUpdateLinks.value
        val hintText = "希望听见您的真实评价(*^▽^*)"
        if (data.isNullOrEmpty()) {
            helper?.showCommentDialog(activity, id.toLong(), null, true, false, object : SimpleInputComponent.InputComponentCallback() {
                // Both dialog paths report the same analytics record, with the mode id as ext10.
                override fun callback(vararg args: Any?) {
                    val ext = HashMap<String, String>()
                    ext["type"] = "1"
                    ext["ext2"] = "10"
                    ext["ext10"] = modeId
                    DataReportManager.reportModuleLogData(115006, 400020,
                            4, 15, 22,
                            ext)
                }
            }, "", null, hintText, hintText
                    , false, false,false)
        } else {
            // Only the right button gets a listener here, so the left button leaves the stored
            // comment untouched.
            val dialogFragment = CustomDialogFragment()
            dialogFragment.setTitleVisibility(View.GONE)
            dialogFragment.setContent("此次修改,评价内容将直接覆盖上一次评价内容。是否继续评价?")
            dialogFragment.setRightButtonText("继续评价")
            dialogFragment.setLeftButtonText("再想想")
            dialogFragment.setRightOnClickListener(View.OnClickListener {
                helper?.showCommentDialog(activity, id.toLong(), null, true, false, object : SimpleInputComponent.InputComponentCallback() {
                    override fun callback(vararg args: Any?) {
                        val ext = HashMap<String, String>()
                        ext["type"] = "1"
                        ext["ext2"] = "10"
                        ext["ext10"] = modeId
                        DataReportManager.reportModuleLogData(115006, 400020,
                                4, 15, 22,
                                ext)
                    }
                }, data, data2, hintText, hintText
                        , false, false,false)
                // Closed only after the input dialog has been asked to show.
                dialogFragment.dismiss()
            })
            // Shown through childFragmentManager, so the dialog is tied to this fragment's
            // lifecycle.
            dialogFragment.show(childFragmentManager, "enter_channel")
        }

    }

    /**
     * Exposes the shared activity view model to code in the same module.
     */
    internal fun getActivityViewModel() = activityViewModel


    override fun updateView() {

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // initUI uses null-safe calls, so if this lookup yields null the list is never wired and
        // no error is raised.
        recycler_view = findViewById(R.id.recycler_view) as RecyclerView?
        initUI()
        // The load starts before the observers attach; the result still arrives because LiveData
        // redelivers the latest value.
        loadData()
        initViewModel()
        initEvent()
        // For any notifyType other than 0 or 101, the reply screen for commentId opens on top
        // right away.
        when (notifyType) {
            101,
            0 -> {
            }
            else -> {
                ReplyActivity.launch(activity, commentId.toLong(), modeId, notifyType, 0L, false)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads the first page around rootCommentId on every resume for those notify types, so
        // returning from the reply screen refreshes the list; types 0 and 101 do not reload here.
        when (notifyType) {
            101,
            0 -> {

            }
            else -> {
                viewModel.loadCommentPage(modeId, activityViewModel.changeCommentTag?.value
                        ?: 2, rootCommentId)

            }
        }
    }
    /**
     * Types 0 and 101 load around commentId and all other types around rootCommentId; no tag is
     * passed, so the view model's default applies.
     */
    private fun loadData() {
        when (notifyType) {
            101,
            0 -> {
                viewModel.loadCommentPage(modeId, commentId = commentId)
            }
            else -> {
                viewModel.loadCommentPage(modeId, commentId = rootCommentId)
            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Passing false leaves attaching the view to the fragment manager.
        return inflater.inflate(R.layout.fragment_oasis_comments, container, false)
    }


    /**
     * The flag is ignored, and every refresh post repeats the same branch as loadData.
     */
    private fun refresh(show: Boolean) {
        when (notifyType) {
            101,
            0 -> {
                viewModel.loadCommentPage(modeId, commentId = commentId)
            }
            else -> {
                viewModel.loadCommentPage(modeId, commentId = rootCommentId)

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All argument reads fall back to empty, zero or false when the fragment has no arguments.
        modeId = arguments?.getString("gameModId", "") ?: ""
        commentId = arguments?.getString("commentId", "") ?: ""
        notifyType = arguments?.getInt("notifyType", 0) ?: 0
        rootCommentId = arguments?.getString("rootCommentId", "") ?: ""
        canRecoComment = arguments?.getBoolean("canRecoComment", false) ?: false
    }

    override fun onDestroyView() {
        // Unregistering before super ensures no event posts work against a destroyed view; nulling
        // lets the next onViewCreated register a fresh proxy.
        mEventRegProxy?.unRegAll()
        mEventRegProxy = null
        super.onDestroyView()
    }
}
