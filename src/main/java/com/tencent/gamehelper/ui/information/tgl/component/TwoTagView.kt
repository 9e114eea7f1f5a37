/*
 * Shows two text tabs side by side and lets one be highlighted at a time. Every constructor routes
 * through initView, which inflates the layout into this view and wires a click handler on each
 * tab; setTagView later supplies the labels and the ITagListener. Each click restyles both tabs,
 * highlighting the clicked one and dimming the other, then notifies the listener, so the selection
 * lives only in the tab styling.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.gamehelper.R

/**
 * @描述 :左右两个可切换的二级标签
 */
class TwoTagView : LinearLayout {
    private lateinit var mContext : Context
    private var mListener : ITagListener? = null
    private lateinit var  leftTag : TextView
    private lateinit var  rightTag : TextView
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle){
        initView(context)
    }

    interface ITagListener{
        fun onLeftTagClick()
        fun onRightTagClick()
    }

    fun initView(context: Context){
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.tgl_twotag,this,true)
        leftTag = findViewById(R.id.left_tag)
        leftTag.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                // Styling comes before the callback so the listener runs with the new selection
                // already drawn; clicking the tab that is already selected still fires the
                // callback again.
                leftTag.setBackgroundResource(R.drawable.radius2_white_bg)
                rightTag.setBackgroundResource(R.drawable.decoration_transparent)
                // Text color is set after the text appearance so it overrides any color the style
                // carries.
                leftTag.setTextAppearance(context,R.style.T12M)
                leftTag.setTextColor(resources.getColor(R.color.Black_A85))
                rightTag.setTextAppearance(context,R.style.T12R)
                rightTag.setTextColor(resources.getColor(R.color.Black_A65))
                mListener?.onLeftTagClick()
            }
        })
        rightTag = findViewById(R.id.right_tag)
        rightTag.setOnClickListener(object :OnClickListener{
            override fun onClick(p0: View?) {
                leftTag.setBackgroundResource(R.drawable.decoration_transparent)
                rightTag.setBackgroundResource(R.drawable.radius2_white_bg)
                leftTag.setTextAppearance(context,R.style.T12R)
                leftTag.setTextColor(resources.getColor(R.color.Black_A65))
                rightTag.setTextAppearance(context,R.style.T12M)
                rightTag.setTextColor(resources.getColor(R.color.Black_A85))
                mListener?.onRightTagClick()
            }
        })
    }

    fun setTagView(leftTagName: String,rightTagName: String,listener: ITagListener){
        leftTag.text = leftTagName
        rightTag.text = rightTagName
        // Until this runs mListener is null, so clicks only restyle the tabs.
        mListener = listener
    }
}
