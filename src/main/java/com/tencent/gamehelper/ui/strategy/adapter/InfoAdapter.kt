/*
 * Shows information entries as a vertical list of cards, each with a title, author avatar and
 * name, release time, view count, an optional cover image and a video badge. setData replaces the
 * owned list. Each bind looks up the card's views, fills or hides them from the bean, sets a click
 * handler and sends an exposure report. A click opens either the video list or the generic
 * information page, depending on f_isVideo, and then sends a click report with the same extra
 * fields as the exposure report.
 */
package com.tencent.gamehelper.ui.strategy.adapter

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Priority
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.tencent.base.RoundedImage.RoundedImageView
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.TimeUtil
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.strategy.viewmodel.StrategyHomeViewModel
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.Util
import com.tencent.gamehelper.view.CircleImageView

class InfoAdapter : RecyclerView.Adapter<InfoAdapter.BaseViewHolder>() {

    /**
     * Owned copy filled by setData; its size also decides which card counts as the last one when
     * the divider is hidden.
     */
    private var mData = ArrayList<InformationBean>()

    var viewModel: StrategyHomeViewModel? = null

    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Clears and refills from the given list, then redraws all rows.
     */
    fun setData(list: ArrayList<InformationBean>) {
        mData.clear()
        mData.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {

        val bean = mData.get(position)
        holder.bindData(bean)
    }

    /**
     * There is only one card layout, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        var view: View
        var holder: BaseViewHolder
            view = LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_strategy_info_item, parent, false)
            holder = InfoItemViewHolder(view)
        return holder
    }

    abstract class BaseViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        abstract fun bindData(avatarItem: InformationBean)
    }

    inner class InfoItemViewHolder(var view: View) : BaseViewHolder(view) {
        var frameImg: ImageView? = null
        var image: RoundedImageView? = null
        var ivVideoLogo: ImageView? = null
        var title: TextView? = null

        var avatar: CircleImageView? = null
        var infoAuthor: TextView? = null
        var infoDate: TextView? = null
        var infoFunction: TextView? = null
        var eye: ImageView? = null

        var bottomLine:View? = null

        override fun bindData(bean: InformationBean) {
            frameImg = view.findViewById(R.id.frame_img)
            image = view.findViewById(R.id.image)
            ivVideoLogo = view.findViewById(R.id.iv_video_logo)
            title  = view.findViewById(R.id.title)

            avatar  = view.findViewById(R.id.avatar)
            infoAuthor = view.findViewById(R.id.info_author)
            infoDate = view.findViewById(R.id.info_date)
            infoFunction = view.findViewById(R.id.info_function1)
            eye = view.findViewById(R.id.imageView38)

            bottomLine = view.findViewById<View>(R.id.bottomLine)
            // The divider is hidden only under the last card, so with 4 entries the card at
            // position 3 has none. The other branch shows it again because holders are reused.
            if (this.adapterPosition == mData.size - 1) {
                bottomLine?.visibility = View.GONE
            } else {
                bottomLine?.visibility = View.VISIBLE
            }

            title?.setText(bean.f_title)
            // The avatar shows only for a non-empty URL and loads with Glide's default options;
            // otherwise it is hidden.
            if (!TextUtils.isEmpty(bean.sUseravatar)) {
                avatar?.visibility = View.VISIBLE
                Glide.with(view.context).load(bean.sUseravatar).into(avatar!!)
            } else {
                avatar?.visibility = View.GONE
            }
            // A null or empty creator shows a fixed placeholder text instead of a name.
            if (bean.f_infoCreator == null || bean.f_infoCreator.isEmpty()) {
                infoAuthor?.setText("未知作者")
            } else {
                infoAuthor?.visibility = View.VISIBLE
                infoAuthor?.setText(bean.f_infoCreator ?: "")
            }
            // A release time of 0 or less hides the date. A positive value is multiplied by 1000
            // before formatting, so 1,234 becomes 1,234,000.
            val rawTime: Long = bean.rawReleaseTime
            if (rawTime > 0) {
                infoDate?.visibility = View.VISIBLE
                infoDate?.text = TimeUtil.simpleReleaseTime(rawTime * 1000)
            } else {
                infoDate?.visibility = View.GONE
            }
            // A view count above zero shows both the eye icon and the count text formatted by
            // Util.parseNumberToString; zero or less hides both together.
            if (bean.f_views > 0) {
                eye?.visibility = View.VISIBLE
                infoFunction?.visibility = View.VISIBLE
                infoFunction?.text = Util.parseNumberToString(bean.f_views.toLong())
            } else {
                eye?.visibility = View.GONE
                infoFunction?.visibility = View.GONE
            }

            // Only f_isVideo equal to 1 counts as a video; any other value hides the badge.
            if (bean.f_isVideo == 1) {
                // 视频
                ivVideoLogo?.visibility = View.VISIBLE
            } else {
                ivVideoLogo?.visibility = View.GONE
            }

            // The same drawable serves as both loading placeholder and error image; source data is
            // cached on disk and the request runs at high priority.
            val requestOptions = com.bumptech.glide.request.RequestOptions()
            val placeHolder =
                view.context.resources.getDrawable(R.drawable.cg_default_1x1)
            requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.HIGH)
                .error(placeHolder)
                .placeholder(placeHolder)
            // The cover frame appears only when f_icon is non-empty, and the options above apply
            // only in that case.
            if (!TextUtils.isEmpty(bean.f_icon)) {
                frameImg?.visibility = View.VISIBLE
                GlideUtil.with(view.context).load(bean.f_icon)
                    .apply(requestOptions).into(image!!)
            } else {
                frameImg?.visibility = View.GONE
            }

            // Each bind sets a new listener in place of the previous bean's, so a click always
            // acts on the bean bound last.
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Video entries open the video list with the doc id, source type 25, the
                    // entry's station and tag ids, and page and preview both set to 0.
                    if (bean.f_isVideo == 1) {
                        // 视频
                        val bundle = Bundle()
                        bundle.putString("info_doc_id", bean.f_docid)
                        bundle.putInt("source_type", 25)
                        bundle.putInt("KEY_STRATEGY_ID", bean.strategyStationId)
                        bundle.putInt("KEY_STRATEGY_TAG_ID", bean.strategyTagId)
                        bundle.putInt("KEY_STRATEGY_PAGE", 0)
                        bundle.putInt("preview", 0)
                        PGProtocol.getInfoFeedsProtocol()
                            .launchVideoListActivity(view.context, bundle, false, "")

                    } else {
                        // All other entries go to the generic launch with the bean and an empty
                        // bundle.
                        val bundle = Bundle()
                        PGProtocol.getInfoFeedsProtocol().launch(view.context, bean, bundle, "")
                    }

                    // The report map is built from the bean on each click, then ext9 and ext10
                    // receive the station and tag ids as strings.
                    val extMap = InformationBean.getReportExtMap(bean)
                    extMap["ext9"] = bean.strategyStationId.toString() + ""
                    extMap["ext10"] = bean.strategyTagId.toString() + ""
                    //资讯列表点击
                    DataReportManager.reportModuleLogData(
                        101027,
                        200054,
                        2, 1,
                        35,
                        extMap
                    )
                }
            })
            // Exposure is reported on every bind, so a row that scrolls back into view and is
            // bound again is reported again.
            val extMap: MutableMap<String, String> = InformationBean.getReportExtMap(bean)
            extMap["ext9"] = bean.strategyStationId.toString() + ""
            extMap["ext10"] = bean.strategyTagId.toString() + ""
            //资讯列表曝光
            DataReportManager.reportModuleLogData(
                101027,
                300003, 3,
                1,
                25,
                extMap
            )
        }
    }

}
