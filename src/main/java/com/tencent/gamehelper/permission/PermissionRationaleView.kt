/*
 * Inflates a title-and-content card for explaining a permission request. The companion helpers
 * show it without a dialog by adding it to a supplied parent, using the same margins as
 * PermissionRationaleDialog, and they remove it and report whether it is showing. Both display
 * paths set text through updateView.
 */
package com.tencent.gamehelper.permission

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tencent.gamehelper.base.foundationutil.StatusBarUtils
import com.tencent.gamehelper.core.R
import com.tencent.tlog.b

class PermissionRationaleView(context: Context) : ConstraintLayout(context){

    companion object {
        private var TAG = PermissionRationaleView::class.java.simpleName

        /**
         * The view must not already have a parent, or addView throws. The text is set before
         * attaching.
         */
        fun addToDecorView(context: Context, parent : ViewGroup, rationaleView: PermissionRationaleView, title: String, content: String) {
            rationaleView.updateView(String.format("和平营地申请获取%s权限", title), content)
            val layParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            layParams.rightMargin = context.resources.getDimension(R.dimen.d0).toInt()
            layParams.leftMargin = context.resources.getDimension(R.dimen.d0).toInt()
            layParams.topMargin = StatusBarUtils.getStatusBarHeight(context).toInt()
            parent.addView(rationaleView, layParams)
        }

        /**
         * Accepts null or a detached view as a no-op. Any exception from the removal is logged
         * rather than rethrown.
         */
        fun hideFromDecorView(rationaleView : PermissionRationaleView?) {
            try {
                if (rationaleView?.parent == null) {
                    return
                }
                (rationaleView.parent as ViewGroup).removeView(rationaleView)
            } catch (e : Exception) {
                b.a(TAG, e.message)
            }
        }

        /**
         * Showing means attached to a parent and not GONE, so an INVISIBLE but attached view still
         * counts as showing.
         */
        fun isShowing(rationaleView: PermissionRationaleView?) : Boolean {
            if (rationaleView?.parent == null) {
                return false
            }
            return rationaleView.visibility != View.GONE
        }
    }

    private var mTitle: TextView? = null
    private var mContent: TextView? = null

    init {
        // attachToRoot=true makes the layout's views children of this ConstraintLayout, which
        // initView then finds by id.
        LayoutInflater.from(context).inflate(R.layout.view_pop_permission_rationale, this, true)
        initView()
    }


    private fun initView() {
        // If the layout lacks these ids the fields stay null, and updateView silently skips the
        // missing views.
        mTitle = findViewById(R.id.title)
        mContent = findViewById(R.id.content)
    }

    fun updateView(title : String, content : String) {
        mTitle?.text = title
        mContent?.text = content
    }
}
