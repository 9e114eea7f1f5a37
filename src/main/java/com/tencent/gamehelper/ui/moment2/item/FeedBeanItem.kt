/*
 * Adapts a FeedItem to the card feed's item contract. It names the layout to inflate, binds the
 * bean into the row when that row is a FeedItemView, uses the feed id as the target id, and always
 * opts into filtering. FeedViewHolder passes an activity and a ContextWrapper to its view, but
 * only when that view is a FeedItemView.
 */
package com.tencent.gamehelper.ui.moment2.item

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.cardfeeds.BaseViewHolder
import com.tencent.gamehelper.cardfeeds.bean.BaseBeanItem
import com.tencent.gamehelper.model.FeedItem
import com.tencent.gamehelper.ui.moment2.ContextWrapper
import com.tencent.gamehelper.ui.moment2.feed.FeedItemView
import java.util.HashMap

class FeedBeanItem(feedItem: FeedItem) : BaseBeanItem<FeedItem>(feedItem) {

    override fun getLayoutId(): Int = R.layout.feed_item_view2

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int,
                                  map: HashMap<String, Any>) {
        val view = viewHolder.itemView
        // A view of any other type is left as it is, so neither the update nor the divider change
        // applies to it.
        if (view is FeedItemView) {
            view.updateView(mBean, position)
            // The bottom divider is made visible on every bind, whatever state a recycled view was
            // left in.
            view.findViewById<View>(R.id.feed_bottom_line).visibility = View.VISIBLE
        }
    }

    /**
     * f_feedId is converted to a string to serve as the target id.
     */
    override fun getTargetId() = mBean.f_feedId.toString()

    class FeedViewHolder(val view: View) : BaseViewHolder(view) {

        fun initView(activity: Activity, wrapper: ContextWrapper) {
            if (view is FeedItemView) {
                (view as FeedItemView).initView(activity, wrapper)
            }
        }
    }

    override fun needFilter(): Boolean {
        return true
    }
}
