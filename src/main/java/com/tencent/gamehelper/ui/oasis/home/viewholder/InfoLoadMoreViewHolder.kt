/*
 * Shows the footer below the information list as loading, error or end, chosen from the section's
 * flags. Precedence is isLoading, then isError, then not hasMore; otherwise more pages exist, so
 * the loading view is shown and a load request is posted to the view model. Tapping the error view
 * requests the next page again.
 */
package com.tencent.gamehelper.ui.oasis.home.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.ui.oasis.R
import com.tencent.gamehelper.ui.oasis.home.model.OasisHomeBean
import com.tencent.gamehelper.ui.oasis.home.viewmodel.OasisHomeViewModel

class InfoLoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val loadingView: View? = itemView.findViewById(R.id.info_footer_loading)
    private val errorView: TextView? = itemView.findViewById(R.id.info_footer_error)
    private val endView: TextView? = itemView.findViewById(R.id.info_footer_end)
    private var hasTriggeredLoad = false

    fun bind(item: OasisHomeBean, viewModel: OasisHomeViewModel?) {
        // Without an information section, the three views keep whatever visibility an earlier bind
        // gave them.
        val infoSection = item.informationSection ?: return

        // Reset on every bind, so each bind that reaches the has-more branch posts one load
        // request.
        hasTriggeredLoad = false

        // For example, a section with both isLoading and isError set shows the loading view,
        // because the first matching branch wins.
        when {
            infoSection.isLoading -> {
                loadingView?.visibility = View.VISIBLE
                errorView?.visibility = View.GONE
                endView?.visibility = View.GONE
            }
            infoSection.isError -> {
                loadingView?.visibility = View.GONE
                errorView?.visibility = View.VISIBLE
                endView?.visibility = View.GONE
                errorView?.setOnClickListener {
                    viewModel?.loadMoreInformation()
                }
            }
            !infoSection.hasMore -> {
                loadingView?.visibility = View.GONE
                errorView?.visibility = View.GONE
                endView?.visibility = View.VISIBLE
            }
            else -> {
                // Has more data: request the next page
                loadingView?.visibility = View.VISIBLE
                errorView?.visibility = View.GONE
                endView?.visibility = View.GONE
                if (!hasTriggeredLoad) {
                    hasTriggeredLoad = true
                    // Posting defers the view-model call until after this bind returns, instead of
                    // running it inside RecyclerView's bind.
                    itemView.post {
                        viewModel?.loadMoreInformation()
                    }
                }
            }
        }
    }
}
