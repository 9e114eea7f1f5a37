/*
 * Card that shows a reward total and opens the reward detail screen. initView inflates the layout,
 * keeps the two number fields and sends clicks on both the link text and the arrow to one handler,
 * which launches RewardDetailActivity and logs a report. updateCard fills the number fields from
 * the response's totalValue.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.RewardDetailActivity
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.netlib.model.GetBoostticketHome

class UseableRewardCard : LinearLayout {
    private lateinit var mContext: Context
    private lateinit var mNumText : TextView
    private lateinit var mNumText2 : TextView
    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ){
        initView(context)
    }

    /**
     * Both clickable views share this path: the screen is launched first, then the report is sent
     * with ext2 set to "1".
     */
    private fun gotoRecommendDeatailPage() {
        RewardDetailActivity.launch(context)

        val data = hashMapOf<String, String>()
        data["ext2"] = "1"
        DataReportManager.reportModuleLogData(
            101033, 200219, 2, 1, 33, data
        )
    }

    fun initView(context: Context){
        mContext = context
        LayoutInflater.from(context).inflate(R.layout.tgl_useablerewardcard,this,true)
        mNumText = findViewById(R.id.useablereward_value)
        mNumText2 = findViewById(R.id.useablereward_value2)
        findViewById<TextView>(R.id.useablereward_link).setOnClickListener(object:OnClickListener{
            override fun onClick(p0: View?) {
                gotoRecommendDeatailPage()
            }

        })
        findViewById<ImageView>(R.id.useablereward_arrow).setOnClickListener(object:OnClickListener{
            override fun onClick(p0: View?) {
                gotoRecommendDeatailPage()
            }
        })
    }

    fun updateCard(data : GetBoostticketHome.Response?){
        // A null response or null totalValue is formatted as 0; the first string of the result
        // always goes to the main number, the second only when present.
        val sText: Array<String> = TGTUtils.num2WString(data?.totalValue ?: 0)
        // The second field is hidden rather than left blank when its string is empty, so it takes
        // no space.
        if (!TextUtils.isEmpty(sText[1])) {
            mNumText2.text = sText[1]
            mNumText2.visibility = View.VISIBLE
        } else {
            mNumText2.visibility = View.GONE
        }
        mNumText.text = sText[0]
    }
}
