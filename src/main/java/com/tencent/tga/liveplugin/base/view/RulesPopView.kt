/*
 * A popup over a dark background that shows a rules title and description parsed from a JSON
 * string. It can only be created through showRulePopView, which builds the popup, fills both texts
 * and shows it centred. That method returns null when the rules text is null or empty. Tapping the
 * bottom view dismisses the popup, ignoring rapid repeat taps via NoDoubleClickUtils. screenChange
 * closes the popup if it is showing.
 */
package com.tencent.tga.liveplugin.base.view

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.tencent.gamehelper.tga.R
import com.tencent.tga.liveplugin.base.util.NoDoubleClickUtils
import com.tencent.tga.liveplugin.base.util.AppLogUtil
import org.json.JSONObject

class RulesPopView private constructor(
    anchor: View,
    isCancelOutside: Boolean) : BasePopWindow(anchor,isCancelOutside, null), View.OnClickListener {

    private lateinit var mRulesTitle: TextView
    private lateinit var mRulesContent: TextView
    private lateinit var bottom_view: View

    /**
     * Inflates the layout and binds the views so that showRulePopView can set their text right
     * after construction.
     */
    init {
        setLayoutWithDarkBg(R.layout.tga_rules_pop_view)
        bottom_view = root.findViewById(R.id.bottom_view)
        bottom_view.setOnClickListener(this)
        mRulesContent = root.findViewById(R.id.rules_desc)
        mRulesTitle = root.findViewById(R.id.rules_title)
    }

    companion object {
        private const val sTAG = "RulesPopView"
        fun showRulePopView(anchor: View, rules: String?):RulesPopView?{
            var mRulePopView:RulesPopView? = null
            try{
                if(!TextUtils.isEmpty(rules)){
                    // The instance is assigned before the JSON is parsed. If parsing fails, the
                    // caught exception leaves this unshown popup as the return value rather than
                    // null.
                    mRulePopView = RulesPopView(anchor, false)
                    var obj = JSONObject(rules)
                    // optString yields an empty string for a missing key, so valid JSON without
                    // "title" or "desc" shows a blank field instead of failing.
                    var title = obj.optString("title")
                    var desc = obj.optString("desc")

                    mRulePopView.mRulesContent.text = desc
                    mRulePopView.mRulesTitle.text = title
                    mRulePopView.showCenter()
                }
            }catch (e:Exception){
                e.printStackTrace()
                AppLogUtil.error(sTAG, "RulesPopView init exception:  " + e.message)
                // The raw rules text is logged so that the input which failed to parse can be
                // inspected.
                AppLogUtil.error(sTAG, "Rules context==$rules")
            }
            return mRulePopView
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.bottom_view -> {
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return
                }
                dismiss()
            }
        }
    }

    fun screenChange() {
        if (isShowing) {
            dismiss()
        }
    }
}
