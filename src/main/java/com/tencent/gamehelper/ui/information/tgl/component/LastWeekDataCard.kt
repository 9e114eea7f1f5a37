/*
 * Shows a card of recent author statistics. updateView fills five rows from a
 * GetAuthorCenterHome.Data, and each row is a main TextView paired with a "_2" TextView that
 * appears only when the formatter returns a non-empty second string. Income is either formatted or
 * masked as "****"; when masked, a tap opens an IncomeTipWindow, depending on mask_income. The tip
 * icon opens an explanatory GuestDescDialog, which needs a host Fragment from setFragment first.
 * The link text and its arrow both open TglDataCenterActivity and send a module report.
 */
package com.tencent.gamehelper.ui.information.tgl.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.TglDataCenterActivity
import com.tencent.gamehelper.ui.personhomepage.guest.GuestDescDialog
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.netlib.model.GetAuthorCenterHome

class LastWeekDataCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Kept so showIncomeTip can build an IncomeTipWindow; assigned at the start of initView.
     */
    private lateinit var mContext: Context
    private lateinit var tipImage: ImageView

    /**
     * Main views for publication, fans, reading, interaction and income; each has a matching "_2"
     * view below in the same order.
     */
    private lateinit var publishNumText: TextView
    private lateinit var fansNumText: TextView
    private lateinit var viewNumText: TextView
    private lateinit var interNumText: TextView
    private lateinit var moneyNumText: TextView

    private lateinit var publishNum2Text: TextView
    private lateinit var fansNum2Text: TextView
    private lateinit var viewNum2Text: TextView
    private lateinit var interNum2Text: TextView
    private lateinit var moneyNum2Text: TextView

    private lateinit var moreText: TextView

    /**
     * Runs initView during construction, so every lateinit view is bound before updateView,
     * setFragment or any click handler can run.
     */
    init {
        initView(context)
    }

    fun initView(context: Context) {
        this.mContext = context
        LayoutInflater.from(context).inflate(R.layout.tgl_lastweekcard, this, true)
        tipImage = findViewById(R.id.tip_image)
        tipImage.setOnClickListener { showTipDialog() }
        publishNumText = findViewById(R.id.publish_num)
        fansNumText = findViewById(R.id.fans_num)
        viewNumText = findViewById(R.id.view_num)
        interNumText = findViewById(R.id.inter_num)
        moneyNumText = findViewById(R.id.money_num)

        publishNum2Text = findViewById(R.id.publish_num_2)
        fansNum2Text = findViewById(R.id.fans_num_2)
        viewNum2Text = findViewById(R.id.view_num_2)
        interNum2Text = findViewById(R.id.inter_num_2)
        moneyNum2Text = findViewById(R.id.money_num_2)
        moreText = findViewById(R.id.card_link)
        // The text and the arrow share one action, so either tap target opens the data center.
        moreText.setOnClickListener { gotoDataCenter() }
        findViewById<ImageView>(R.id.link_arrow).setOnClickListener { gotoDataCenter() }
    }

    private fun gotoDataCenter() {
        TglDataCenterActivity.launch(context)
        DataReportManager.reportModuleLogData(
            105026,
            200210,
            2,
            5,
            33,
            null
        )
    }

    /**
     * Takes element 0 of TGTUtils.num2WString for topText and element 1 for bottomText, so the
     * result needs at least two elements. An empty second element sets bottomText to GONE so it
     * takes no space.
     */
    private fun setViewVisible(topText: TextView, bottomText: TextView, num: Int) {
        val str = TGTUtils.num2WString(num)
        topText.text = str[0]
        if (!TextUtils.isEmpty(str[1])) {
            bottomText.visibility = View.VISIBLE
            bottomText.text = str[1]
        } else {
            bottomText.visibility = View.GONE
        }
    }

    /**
     * Double overload used for income, with the same two-element rule applied to
     * TGTUtils.money2WString.
     */
    private fun setViewVisible(topText: TextView, bottomText: TextView, num: Double) {
        val str = TGTUtils.money2WString(num)
        topText.text = str[0]
        if (!TextUtils.isEmpty(str[1])) {
            bottomText.visibility = View.VISIBLE
            bottomText.text = str[1]
        } else {
            bottomText.visibility = View.GONE
        }
    }

    /**
     * Masks income: "****" replaces the value, the second view is hidden, and both views open the
     * tip anchored on topText.
     */
    private fun setIncomeView(topText: TextView, bottomText: TextView) {
        topText.text = "****"
        topText.visibility = View.VISIBLE
        bottomText.visibility = View.GONE
        topText.setOnClickListener { showIncomeTip(topText) }
        bottomText.setOnClickListener { showIncomeTip(topText) }
    }

    private fun showIncomeTip(anchorView: TextView) {
        val popWindow = IncomeTipWindow(mContext)
        popWindow.show(anchorView)
    }

    /**
     * Returns without showing anything until setFragment has been called, because the dialog is
     * shown through that Fragment's childFragmentManager. The dialog has a single button that only
     * dismisses it.
     */
    private fun showTipDialog() {
        if (mFragment == null) {
            return
        }
        val dialog = GuestDescDialog()
        dialog.setTitle("近七日数据说明")
        dialog.setContent("1、数据为离线更新，每日10点更新一次，可能和其他地方数据略有差异。\n"
                + "2、发布数：近7日审核通过的内容数\n"
                + "3、涨粉数：新关注的粉丝数减去取消关注人数\n"
                + "4、互动量：点赞、评论、收藏、分享、充能的总数\n"
                + "5、每月1-6日为作者等级调整窗口，收入数据暂时不可查看")
        dialog.setContentGravity(Gravity.LEFT)
        dialog.setSingleBtn(true)
        dialog.setLeftButtonTextColorId(R.color.CgLink_600)
        dialog.setLeftButtonText("关闭")
        dialog.setLeftBtnOnClickListener(View.OnClickListener { dialog.dismiss() })
        dialog.show((mFragment!!).childFragmentManager, "")
    }

    /**
     * A null argument leaves every previously shown value as it was. Otherwise all five rows are
     * rewritten on each call.
     */
    fun updateView(lastWeekData: GetAuthorCenterHome.Data?) {
        if (lastWeekData == null) {
            return
        }
        setViewVisible(publishNumText, publishNum2Text, lastWeekData.publication)
        setViewVisible(fansNumText, fansNum2Text, lastWeekData.fans)
        setViewVisible(viewNumText, viewNum2Text, lastWeekData.reading)
        setViewVisible(interNumText, interNum2Text, lastWeekData.interaction)

        if (lastWeekData.mask_income) {
            setIncomeView(moneyNumText, moneyNum2Text)
        } else {
            // Removes click listeners set by an earlier masked update, so unmasked income no
            // longer opens the tip.
            moneyNumText.setOnClickListener(null)
            moneyNum2Text.setOnClickListener(null)
            setViewVisible(moneyNumText, moneyNum2Text, lastWeekData.income)
        }
    }

    /**
     * Host for the tip dialog; stays null until setFragment is called, and while null the tip icon
     * does nothing.
     */
    var mFragment: Fragment? = null

    fun setFragment(fragment: Fragment) {
        mFragment = fragment
    }
}
