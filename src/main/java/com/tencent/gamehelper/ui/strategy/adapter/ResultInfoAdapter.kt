/*
 * Shows a list of InformationBean articles and videos in a RecyclerView, with one item layout per
 * row. setData replaces the backing list and redraws. onBindViewHolder hands each bean to
 * InfoItemViewHolder, which fills title, author, date, view count, video badge and cover, hiding
 * any part whose field is missing. Binding also installs a click handler that opens the video list
 * or the regular info page through PGProtocol and logs a click report, and every bind logs a
 * separate report.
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

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.tencent.base.RoundedImage.RoundedImageView
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.TimeUtil
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.Util
import com.tencent.gamehelper.view.CircleImageView

import java.util.ArrayList

class ResultInfoAdapter: RecyclerView.Adapter<ResultInfoAdapter.BaseViewHolder>() {
    /**
     * Adapter-owned list; setData refills it instead of keeping the caller's list, though the bean
     * objects are shared.
     */
    private var mData = ArrayList<InformationBean>()
    override fun getItemCount(): Int {
        return mData.size
    }

    fun setData(list: ArrayList<InformationBean>) {
        mData.clear()
        mData.addAll(list)
        // Full refresh: every visible row is rebound, which also re-sends the per-bind report
        // below.
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        holder.bindData(mData[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // Only one view type exists, so viewType is ignored; attachToRoot is false because
        // RecyclerView attaches the row itself.
        return InfoItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_strategy_result_info_item, parent, false))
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
        var infoFunction:TextView? = null
        var eye : ImageView? = null
        /**
         * Child views are looked up on every bind rather than once, so these fields only hold
         * views after the first bindData call.
         */
        override fun bindData(bean: InformationBean) {
            frameImg = view.findViewById(R.id.frame_img)
            image = view.findViewById(R.id.image)
            ivVideoLogo = view.findViewById(R.id.iv_video_logo)
            title = view.findViewById(R.id.title)
            avatar = view.findViewById(R.id.avatar)
            infoAuthor = view.findViewById(R.id.info_author)
            infoDate = view.findViewById(R.id.info_date)
            infoFunction = view.findViewById(R.id.info_function1)
            eye = view.findViewById(R.id.imageView38)

            title?.text = bean.f_title
            // TextUtils.isEmpty treats null and empty alike, so either hides the avatar.
            if (!TextUtils.isEmpty(bean.sUseravatar)) {
                avatar?.visibility = View.VISIBLE
                Glide.with(view.context).load(bean.sUseravatar).into(avatar!!)
            } else {
                avatar?.visibility = View.GONE
            }
            if (bean.f_infoCreator == null || bean.f_infoCreator.isEmpty()) {
                // A null or empty creator shows fixed placeholder text; visibility is not touched
                // on this branch.
                infoAuthor?.text = "未知作者"
            } else {
                infoAuthor?.visibility = View.VISIBLE
                infoAuthor?.text = if (bean.f_infoCreator != null) bean.f_infoCreator else ""
            }
            if (bean.rawReleaseTime > 0) {
                infoDate?.visibility = View.VISIBLE
                // The raw time is scaled by 1000 before formatting, e.g. 5 becomes 5000; zero or
                // negative hides the date.
                infoDate?.text = TimeUtil.simpleReleaseTime(bean.rawReleaseTime * 1000)
            } else {
                infoDate?.visibility = View.GONE
            }
            // The count and the eye icon are shown or hidden together, so a count of 0 leaves no
            // icon.
            if (bean.f_views > 0) {
                infoFunction?.visibility = View.VISIBLE
                eye?.visibility = View.VISIBLE
                infoFunction?.text = Util.parseNumberToString(bean.f_views.toLong())
            } else {
                infoFunction?.visibility = View.GONE
                eye?.visibility = View.GONE
            }
            // Only the exact value 1 counts as video; the same test picks the click target below.
            if (bean.f_isVideo == 1) {
                ivVideoLogo?.visibility = View.VISIBLE
            } else {
                ivVideoLogo?.visibility = View.GONE
            }

            //图片加载
            val options = RequestOptions()
            val defaultDrawable = view.context.resources.getDrawable(R.drawable.cg_default_1x1)
            // Covers are cached as source data on disk, load at high priority, and show the same
            // default drawable while loading and on error.
            options.diskCacheStrategy(DiskCacheStrategy.DATA).priority(Priority.HIGH)
            options.error(defaultDrawable).placeholder(defaultDrawable)
            // With no icon URL the whole frame is hidden and no load starts.
            if (!TextUtils.isEmpty(bean.f_icon)) {
                frameImg?.visibility = View.VISIBLE
                GlideUtil.with(view.context)
                        .load(bean.f_icon)
                        .apply(options)
                        .into(image!!)
            } else {
                frameImg?.visibility = View.GONE
            }
            // Each bind replaces the listener, so the captured bean always matches the row shown.
            view.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    val context = view.context
                    if (bean.f_isVideo == 1) {
                        val iInfoFeedsProtocol = PGProtocol.getInfoFeedsProtocol()
                        iInfoFeedsProtocol.launchVideoListActivity(context, bean, false, "")
                    } else {
                        val bundle = Bundle()
                        val infoFeedsProtocol = PGProtocol.getInfoFeedsProtocol()
                        infoFeedsProtocol.launch(context, bean, bundle, "")
                    }

                    // The click report is sent after the launch call, with the bean's ext map.
                    DataReportManager.reportModuleLogData(101028,200054,2,1,35, InformationBean.getReportExtMap(bean))
                }
            })
            // Runs on every bind, including rebinds from setData or scrolling, not only on first
            // display.
            DataReportManager.reportModuleLogData(101028,300003,3,1,25, InformationBean.getReportExtMap(bean))
        }
    }

}
