/*
 * Shows a group avatar loaded from a URL in a rounded image, and hides the whole view when the URL
 * is null or empty. Every constructor delegates to the three-argument one, which inflates the
 * layout and looks up the image view once.
 */
package com.tencent.gamehelper.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout

import com.tencent.base.RoundedImage.RoundedImageView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.utils.GlideUtil
import com.tencent.gamehelper.utils.OptionsUtil

class CommonGroupIconView: RelativeLayout {
    private var mContext: Context? = null
    private lateinit var newIconView: RoundedImageView

    constructor(context: Context): this(context, null)

    constructor(context: Context, set: AttributeSet?): this(context, set, 0)

    constructor(context: Context, attributeSet: AttributeSet?, styleId: Int): super(context, attributeSet, styleId) {
        initView(context)
    }
    /**
     * True only for a non-null value starting with "http"; null gives false.
     */
    private fun isNewGroupIcon(iconUrl: String?): Boolean {
        return iconUrl?.startsWith("http") ?: false
    }

    fun initView(context: Context) {
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.common_group_icon, this, true)
        newIconView = findViewById<RoundedImageView>(R.id.new_icon)!!
    }

    fun updateView(iconUrl: String?) {
        // Both branches show the image and load the same URL with the same options. They differ
        // only in whether Glide is bound to this view or to its context.
        if (!TextUtils.isEmpty(iconUrl)) {
            visibility = View.VISIBLE
            if (isNewGroupIcon(iconUrl)) {
                newIconView.visibility = View.VISIBLE
                GlideUtil.with(this).load(iconUrl).apply(OptionsUtil.sAvatarGroupOptions).into(newIconView)
            } else {
                newIconView.visibility = View.VISIBLE
                GlideUtil.with(context).load(iconUrl).apply(OptionsUtil.sAvatarGroupOptions).into(newIconView)
            }
        } else {
            visibility = View.GONE
        }
    }

}
