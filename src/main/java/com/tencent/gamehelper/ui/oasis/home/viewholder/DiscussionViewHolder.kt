/*
 * Binds the home list's discussion card: two text lines, two click targets that open the
 * discussion screen and send a log report, and a one-line auto-scrolling banner of hot
 * discussions. setupHotDiscussion keeps only entries inside their start/end window, sorts them by
 * priority, and gives them to a banner adapter. With more than one entry, the adapter adds a copy
 * of the first entry as a last page, and creating that page schedules a banner restart so the loop
 * wraps. The handler and the runnable field persist across binds, so a rebind cancels a pending
 * restart.
 */
package com.tencent.gamehelper.ui.oasis.home.viewholder

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.common.ui.AutoScrollBanner
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.databinding.OasisHomeDiscussionBinding
import com.tencent.gamehelper.ui.oasis.discussion.view.WOasisDiscussionActivity
import com.tencent.gamehelper.ui.oasis.home.model.HotDiscussionInfo
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel

class DiscussionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val binding = DataBindingUtil.bind<OasisHomeDiscussionBinding>(itemView)
    /**
     * Main-looper handler, so the delayed restart runs on the UI thread.
     */
    private val loopResetHandler = Handler(Looper.getMainLooper())
    /**
     * Used as the banner's per-page pause and as the restart delay, so the duplicate last page
     * stays visible for one full pause before the restart.
     */
    private val HOT_DISCUSSION_PAUSING_MS = 6000

    /**
     * Holds the pending restart so that a later setup, or a newer duplicate page, can cancel it
     * first.
     */
    private var loopResetRunnable: Runnable? = null

    private fun handleHotDiscussionClick(info: HotDiscussionInfo) {
        WOasisDiscussionActivity.launchWithJump(
            itemView.context,
            info.jumpType,
            info.jumpId,
            info.columnType,
            info.topicName
        )
    }

    private fun setupHotDiscussion(hotDiscussions: ArrayList<HotDiscussionInfo>?) {
        // Cancelled before the early returns, so a recycled holder rebound with no discussions
        // cannot restart the previous banner.
        loopResetRunnable?.let { loopResetHandler.removeCallbacks(it) }
        loopResetRunnable = null
        if (hotDiscussions.isNullOrEmpty()) {
            binding?.hotDiscussionLayout?.visibility = View.GONE
            return
        }

        // The start and end strings are compared as seconds, so the current time is converted from
        // milliseconds.
        val nowSeconds = System.currentTimeMillis() / 1000
        val filteredList = hotDiscussions.filter { info ->
            val startTime = info.startTime?.toLongOrNull() ?: 0L
            val endTime = info.endTime?.toLongOrNull() ?: 0L
            // A zero or unparsable bound means no bound; for example, start 1000 with now 900
            // drops the entry, and end 0 never expires it.
            val notStarted = startTime > 0 && nowSeconds < startTime
            val expired = endTime > 0 && nowSeconds > endTime
            !notStarted && !expired
        }

        if (filteredList.isEmpty()) {
            binding?.hotDiscussionLayout?.visibility = View.GONE
            return
        }

        binding?.hotDiscussionLayout?.visibility = View.VISIBLE

        // sortedByDescending is stable, so entries with equal priority keep their input order.
        val sortedList = ArrayList(filteredList.sortedByDescending { it.priority })
        // For example, three entries give four pages, and page 3 shows entry 0 again; a single
        // entry gives one page and no wrap copy.
        val originalSize = sortedList.size
        // One extra page repeats the first item so the loop can wrap around smoothly
        val loopCount = if (originalSize > 1) originalSize + 1 else originalSize

        binding?.hotDiscussionBanner?.run {
            // Stops any earlier scrolling before the adapter is replaced.
            stopBanner()
            setDirection(3)
            setDuration(500)
            setPausingTime(HOT_DISCUSSION_PAUSING_MS)
            setBannerAdapter(object : AutoScrollBanner.BannerAdapter() {
                override fun getCount(): Int = loopCount

                override fun getView(pos: Int): View {
                    // Only the extra wrap page has pos equal to originalSize, and it maps to the
                    // first entry.
                    val realPos = if (pos < originalSize) pos else 0
                    val info = sortedList[realPos]
                    val textView = TextView(itemView.context).apply {
                        text = info.title
                        textSize = 12f
                        setTextColor(
                            ContextCompat.getColor(context, R.color.Black_A65)
                        )
                        maxLines = 1
                        ellipsize = TextUtils.TruncateAt.END
                        setOnClickListener {
                            handleHotDiscussionClick(info)
                        }
                    }
                    if (pos >= originalSize && originalSize > 1) {
                        loopResetRunnable?.let { loopResetHandler.removeCallbacks(it) }
                        loopResetRunnable = Runnable {
                            stopBanner()
                            startBanner()
                        }.also { runnable ->
                            loopResetHandler.postDelayed(
                                runnable,
                                HOT_DISCUSSION_PAUSING_MS.toLong()
                            )
                        }
                    }
                    return textView
                }
            })
            // Scrolling starts only after the banner reports that it has finished initialising
            // with the new adapter.
            setOnInitFinishListener(object : AutoScrollBanner.InitFinishListener {
                override fun onInitFinish() {
                    startBanner()
                }
            })
        }
    }

    /**
     * If discussion is null, the texts and the banner are left as they were, but the outer layout
     * click is still set.
     */
    fun bind(item: OasisHomeBean, viewModel: OasisHomeViewModel?) {
        item.discussion?.let { discussion ->
            binding?.info1?.text = discussion.discussText
            binding?.info2?.text = discussion.attendText
            binding?.goButton?.setOnClickListener {
                WOasisDiscussionActivity.launch(itemView.context)
                DataReportManager.reportModuleLogData(115004, 200603, 2, 15, 33, HashMap())
            }
            setupHotDiscussion(discussion.hotDiscussions)
        }
        binding?.constraintLayout48?.setOnClickListener {
            WOasisDiscussionActivity.launch(itemView.context)
            DataReportManager.reportModuleLogData(115004, 200603, 2, 15, 33, HashMap())
        }
    }
}
