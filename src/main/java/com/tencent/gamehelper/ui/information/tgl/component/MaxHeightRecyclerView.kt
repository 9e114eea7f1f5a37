/*
 * A RecyclerView whose height can be capped: a maxheight attribute, or code setting mHeightMax,
 * replaces the height measure spec with an AT_MOST spec of that size before normal measuring.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.R

class MaxHeightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * 最大高度
     */
    var mHeightMax = 0

    init {
        initialize(context, attrs)
    }

    private fun initialize(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            // Skipped when the view is created in code with null attrs, which leaves the cap at 0.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.maxheight_RecyclerView)
            mHeightMax = typedArray.getLayoutDimension(R.styleable.maxheight_RecyclerView_maxheight, mHeightMax)
            typedArray.recycle()
        }
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var heightSpec = heightSpec
        // With a cap of 300px, 200px of content measures 200px, while 500px of content is limited
        // to 300px and the list scrolls. The parent's own height spec is discarded whenever a cap
        // is set.
        if (mHeightMax > 0) {
            val mode = View.MeasureSpec.AT_MOST
            heightSpec = View.MeasureSpec.makeMeasureSpec(mHeightMax, mode)
        }
        super.onMeasure(widthSpec, heightSpec)
    }
}
