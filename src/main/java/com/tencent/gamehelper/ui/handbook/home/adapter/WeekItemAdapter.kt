/*
 * Shows a weekly task list in a RecyclerView, where each row gives a task's title, description and
 * points plus one action button. The button's look, text and click behavior depend on the task's
 * status, lock flag, jump parameter and pass type. The adapter keeps its own copy of the items,
 * filled by setData, and an optional WeeklyTaskViewModel, set by setVm; the inner row holder
 * reaches both. A click either opens a jump target, posts a refresh or claim request to the view
 * model, shows a toast, or does nothing, and most clicks report a statistics event.
 */
package com.tencent.gamehelper.ui.handbook.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper
import com.tencent.gamehelper.databinding.HandbookWeekTaskItemBinding
import com.tencent.gamehelper.entity.HomePageFunction
import com.tencent.gamehelper.event.EventCenter
import com.tencent.gamehelper.event.EventId
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.transfer.ButtonHandler
import com.tencent.gamehelper.ui.handbook.home.model.WeekItemBean
import com.tencent.gamehelper.ui.handbook.home.viewmodel.WeeklyTaskViewModel
import com.tencent.gamehelper.view.TGTToast
import org.json.JSONObject

class WeekItemAdapter :
    RecyclerView.Adapter<WeekItemAdapter.BaseViewHolder>() {

    /**
     * Optional; while null, the refresh and claim posts in the click handlers are skipped, but
     * jumps, toasts and reports still happen.
     */
    var viewModel: WeeklyTaskViewModel? = null
    /**
     * Backing list for every position; setData copies into it rather than keeping the caller's
     * list.
     */
    var dataList: MutableList<WeekItemBean> = ArrayList()

    /**
     * Returns the same mutable dataList, so it is never actually null despite the nullable type.
     */
    val data:List<WeekItemBean>?
    get() = dataList

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Contents are replaced only for a non-null, non-empty list; for null or an empty list the
     * previous items stay, yet notifyDataSetChanged still runs.
     */
    fun setData(data: List<WeekItemBean>?) {
        if (data != null && data.isNotEmpty()) {
            dataList.clear()
            dataList.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Set this before rows are tapped, because click handlers read viewModel at click time.
     */
    fun setVm(vm: WeeklyTaskViewModel?) {
        viewModel = vm
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(dataList[position])
    }

    /**
     * Both branches inflate the same layout and holder, so every view type gets a
     * HandbookItemViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == 0) {
            val v = LayoutInflater.from(parent.context).inflate(R.layout.handbook_week_task_item, parent, false)
            return HandbookItemViewHolder(v)
        }
        val v = LayoutInflater.from(parent.context).inflate(R.layout.handbook_week_task_item, parent, false)
        return HandbookItemViewHolder(v)

    }


    /**
     * Each holder fills its views from one WeekItemBean in bindData.
     */
    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: WeekItemBean)
    }


    /**
     * Inner so its click handlers can read the adapter's current viewModel.
     */
    inner class HandbookItemViewHolder(var view: View) : BaseViewHolder(view) {
        var binding: HandbookWeekTaskItemBinding? = null

        init {
            // The binding is nullable, so every access below uses safe calls.
            binding = DataBindingUtil.bind(view)
        }

        override fun bindData(avatarItem: WeekItemBean) {
            binding?.itemTitle?.text = avatarItem.titleText
            binding?.itemInfo?.text = avatarItem.desc
            // Points are shown as their string form, so 30 becomes "30".
            binding?.itemNum?.text = ""+avatarItem.point
            // Every branch resets the background, color, text and listener, because RecyclerView
            // reuses holders and a row bound earlier with another status would otherwise keep its
            // old button.
            when (avatarItem.status) {
                // Any status other than 1 or 2, such as 0, counts as not completed; lock is
                // checked first, so a locked task shows as not unlocked even if it has a jump
                // parameter.
                !in 1..2 -> {
                    //未完成
                  if(avatarItem.lock){
                      binding?.itemButton?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                      binding?.itemButton?.setTextColor(view.context.resources.getColor(R.color.Black_A25))
                      binding?.itemButton?.setText("未解锁")
                      // The empty listener replaces any listener left from a reused holder, so
                      // tapping does nothing.
                      binding?.itemButton?.setOnClickListener{
                          //未解锁
                      }
                  }else{
                      binding?.itemButton?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                      binding?.itemButton?.setTextColor(view.context.resources.getColor(R.color.Black_A85))
                      // Without a jump parameter there is nowhere to go, so the button only says
                      // not completed.
                      if(avatarItem.jumpParam.isNullOrEmpty()){
                          binding?.itemButton?.setText("未完成")
                          binding?.itemButton?.setOnClickListener{
                          }
                      }else{
                          binding?.itemButton?.setText("去完成")
                          binding?.itemButton?.setOnClickListener{
                              //去完成
                              val function = HomePageFunction(JSONObject(avatarItem.jumpParam))
                              ButtonHandler.handleButtonClick(view.context, function)
                              val param = function.param
                              // The tag-switch event is posted only when the parsed param names
                              // the community button, and it is delayed 500 ms on the main looper
                              // so it comes after the jump is handled.
                              if (param != null && param.optString("buttonName") == "shequ") {
                                  //跳转社区时延迟通知切换动态标签
                                  MainLooper.getInstance().postDelayed(Runnable {
                                      EventCenter.getInstance().postEvent(EventId.WEEKLY_JUMP_MOMENT_CHANGE_TAG, null)
                                  }, 500L)
                              }
                              // A refresh is requested after every jump, community or not.
                              viewModel?.needRefresh?.postValue(true)
                              val statsData1: HashMap<String, String> =
                                  HashMap<String, String>()
                              // Both id and week number are sent as strings.
                              statsData1["ext5"] = "" + avatarItem.id
                              statsData1["ext10"] = "" + avatarItem.weekNum
                              DataReportManager.reportModuleLogData(
                                  105046, 200223, 2, 5, 33, statsData1
                              )
                          }
                      }
                  }
                }
                1 -> {
                    //已完成
                    if(avatarItem.passType>1){
                        binding?.itemButton?.setBackgroundResource(R.drawable.radius2_orange_a20_bg)
                        binding?.itemButton?.setTextColor(view.context.resources.getColor(R.color.CgBrand_600))
                        binding?.itemButton?.setText("领取")
                        binding?.itemButton?.setOnClickListener{
                            //领取
                            viewModel?.getSignalPoints?.postValue(avatarItem)
                            val statsData1: HashMap<String, String> =
                                HashMap<String, String>()
                            // Type 1 marks a real claim and type 2 a blocked one, both under the
                            // same event 200224.
                            statsData1["type"] = "1"
                            statsData1["ext5"] = "" + avatarItem.id
                            statsData1["ext10"] = "" + avatarItem.weekNum
                            DataReportManager.reportModuleLogData(
                                105046, 200224, 2, 5, 33, statsData1
                            )
                        }
                    }else{
                        binding?.itemButton?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                        binding?.itemButton?.setTextColor(view.context.resources.getColor(R.color.Black_A85))
                        binding?.itemButton?.setText("领取")
                        binding?.itemButton?.setOnClickListener{
                            TGTToast.showToast("开通精英手册，领取额外手册积分")
                            //开通精英手册，领取额外手册积分
                            val statsData1: HashMap<String, String> =
                                HashMap<String, String>()
                            statsData1["type"] = "2"
                            statsData1["ext5"] = "" + avatarItem.id
                            statsData1["ext10"] = "" + avatarItem.weekNum
                            DataReportManager.reportModuleLogData(
                                105046, 200224, 2, 5, 33, statsData1
                            )
                        }
                    }

                }
                // Already claimed: faded text and an empty listener leave the button inert.
                2 -> {
                    //已经领取
                    binding?.itemButton?.setBackgroundResource(R.drawable.radius2_black_a4_bg)
                    binding?.itemButton?.setTextColor(view.context.resources.getColor(R.color.Black_A25))
                    binding?.itemButton?.setText("已领取")
                    binding?.itemButton?.setOnClickListener{
                        //已领取
                    }
                }
            }
        }
    }
}
