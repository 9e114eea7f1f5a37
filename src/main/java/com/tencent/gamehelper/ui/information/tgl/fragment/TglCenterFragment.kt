/*
 * Builds an author center screen that shows the signed-in user's profile header and several data
 * cards. On view creation it binds the views and click handlers first, then gets a TglViewModel
 * and observes two results. The center home result is passed to the four cards. A boost tip result
 * that carries a ticket opens a reward dialog. The header is filled from the cached contact of the
 * current user. A network scene stores the user's selling permission in per-user config. The
 * certification badge comes from the first entry of the user's identity list, looked up in
 * CertRoleTypeMap.
 */
package com.tencent.gamehelper.ui.information.tgl.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.tencent.common.ui.dialog.SingleButtonConfig
import com.tencent.gamehelper.PGBaseFragment
import com.tencent.gamehelper.R
import com.tencent.gamehelper.base.foundationutil.DeviceUtils
import com.tencent.gamehelper.global.ConfigManager
import com.tencent.gamehelper.manager.AccountMgr
import com.tencent.gamehelper.manager.AppContactManager
import com.tencent.gamehelper.model.DataResource
import com.tencent.gamehelper.statistics.DataReportManager
import com.tencent.gamehelper.ui.information.tgl.CheckAuthorPermissionScene
import com.tencent.gamehelper.ui.information.tgl.FlowPushActivity
import com.tencent.gamehelper.ui.information.tgl.TglInfoPublishActivity
import com.tencent.gamehelper.ui.information.tgl.component.ActivityCard
import com.tencent.gamehelper.ui.information.tgl.component.AnnouncementCard
import com.tencent.gamehelper.ui.information.tgl.component.EntranceCard
import com.tencent.gamehelper.ui.information.tgl.component.LastWeekDataCard
import com.tencent.gamehelper.ui.information.tgl.component.RewardTipDialog
import com.tencent.gamehelper.ui.information.tgl.viewmodel.TglViewModel
import com.tencent.gamehelper.utils.TGTUtils
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback
import com.tencent.gamehelper_foundation.netscene.SceneCenter
import com.tencent.netlib.model.GetAuthorCenterHome
import com.tencent.netlib.model.GetInfoBoostTips
import com.tencent.tlog.b
import org.json.JSONArray
import org.json.JSONObject

class TglCenterFragment : PGBaseFragment() {
    /**
     * Every lateinit view below is assigned in initView, so any code that reads them must run
     * after it.
     */
    lateinit var backBtn: ImageView
    lateinit var avatarView: ComAvatarViewGroup
    lateinit var nameText: TextView
    lateinit var certLayout: LinearLayout
    lateinit var fansText: TextView
    lateinit var uploadBtn: TextView
    lateinit var lastWeekDataCard: LastWeekDataCard
    lateinit var activityCard: ActivityCard
    lateinit var entranceCard: EntranceCard
    lateinit var announcementCard: AnnouncementCard
    lateinit var viewModel: TglViewModel

    /**
     * The layout must contain every id that initView looks up; otherwise findViewById fails.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_tglcenter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This order matters: initData's observers and initUserData write to views that only
        // initView assigns.
        initView()
        initData()
    }

    override fun onFragmentShow() {
        super.onFragmentShow()
        DataReportManager.reportModuleLogData(
            105026,
            500065,
            5,
            5,
            27,
            null
        )
    }

    /**
     * type selects the badge style in updateCertView: 1 and 2 are the only styled values. text is
     * shown as the label.
     */
    class CertRole(var type: Int, var text: String)

    /**
     * Keys are identity codes that can appear first in the user's identity list. Keys 101–105 map
     * to type 1 and keys 201–203 map to type 2.
     */
    val CertRoleTypeMap = HashMap<Int, CertRole>().apply {
        put(101, CertRole(1, "选手"))
        put(102, CertRole(1, "主播"))
        put(103, CertRole(1, "解说"))
        put(104, CertRole(1, "作者"))
        put(105, CertRole(1, "创作者"))

        put(201, CertRole(2, "官方"))
        put(202, CertRole(2, "战队"))
        put(203, CertRole(2, "媒体"))
    }

    private fun initView() {
        backBtn = findViewById(R.id.btn_back)
        // Casting the context assumes the fragment is attached to an Activity; the whole host is
        // closed, not just this fragment.
        backBtn.setOnClickListener {
            (context as Activity).finish()
        }
        avatarView = findViewById(R.id.avatar_view)
        nameText = findViewById(R.id.text_name)
        certLayout = findViewById(R.id.layout_cert)
        fansText = findViewById(R.id.text_fans)
        uploadBtn = findViewById(R.id.btn_upload)
        uploadBtn.setOnClickListener {
            TglInfoPublishActivity.launch(activity)
            DataReportManager.reportModuleLogData(
                105026,
                200288,
                2,
                5,
                33,
                null
            )
        }
        lastWeekDataCard = findViewById(R.id.lastweekcard)
        // The card gets the fragment, unlike the other three cards, which are only given data
        // later.
        lastWeekDataCard.setFragment(this)
        entranceCard = findViewById(R.id.entrancecard)
        activityCard = findViewById(R.id.activitycard)
        announcementCard = findViewById(R.id.announcementcard)
    }

    private fun initData() {
        // The ViewModel is scoped to this fragment, so it is recreated only when the fragment
        // itself is.
        viewModel = ViewModelProvider(this).get(TglViewModel::class.java)
        viewModel.getCenterHomeData()
            .observe(viewLifecycleOwner, Observer<DataResource<GetAuthorCenterHome.Response>> {
                // Only results whose status equals 30000 update the cards; any other status leaves
                // them as they were. Each card receives a nullable slice of the response.
                if (it.status == 30000) {
                    b.a("voken", "getCenterHome data " + it.data)
                    lastWeekDataCard.updateView(it.data?.userData?.data)
                    activityCard.updateView(it.data?.activitys)
                    announcementCard.updateView(it.data?.announcement_list)
                    entranceCard.updateView(it.data?.banner)
                }
            })
        viewModel.getInfoBoostTips()
            .observe(viewLifecycleOwner, Observer<DataResource<GetInfoBoostTips.Response>> {
                if (it.status == 30000) {
                    // The dialog appears only when the response carries a ticket. A missing value
                    // shows as 0.
                    if (it.data?.ticket != null) {
                        RewardTipDialog.Builder(context!!)
                            .setRewardNumer(it.data?.value ?: 0)
                            ?.setTitle(it.data?.title)
                            ?.setDesc(it.data?.content)
                            ?.setCancelable(true)
                            ?.setButtonConfig(SingleButtonConfig("去推广", object : View.OnClickListener {
                                override fun onClick(v: View?) {
                                    // requireContext is resolved at click time and throws if the
                                    // fragment has detached by then.
                                    FlowPushActivity.launch(requireContext())

                                    DataReportManager.reportModuleLogData(
                                        105026,
                                        200195,
                                        2,
                                        1,
                                        33,
                                        null
                                    )
                                }
                            }))
                            ?.build()
                            ?.show()
                        // 上报曝光
                        DataReportManager.reportModuleLogData(
                            105026,
                            300076,
                            3,
                            1,
                            37,
                            null
                        )
                    }
                }
            })
        // Both calls run once per view creation and do not wait for the ViewModel results above.
        initUserData()
        initSellPermission()
    }

    /**
     * Fetches selling permission and stores it under keys tied to the current user id, so each
     * account keeps its own values.
     */
    private fun initSellPermission() {
        val scene = CheckAuthorPermissionScene()
        scene.setCallback(object : INetSceneCallback {
            override fun onNetEnd(
                type: Int,
                errCode: Int,
                errMsg: String?,
                response: JSONObject?,
                userData: Any?
            ) {
                // Both type and errCode must be 0; on any failure nothing is written and earlier
                // stored values stay as they were.
                if (type == 0 && errCode == 0) {
                    response!!.optJSONObject("data")?.let {
                        // A canSellGoods of exactly 1 stores true; a missing field reads as 0 and
                        // stores false.
                        ConfigManager.getInstance().putBooleanConfig(
                            AccountMgr.getInstance().getUserIdKey("PERMISSION_HAS_SALE"),
                            it.optInt("canSellGoods") == 1
                        )
                        // A missing goodsCnt stores 10.
                        ConfigManager.getInstance().putIntConfig(
                            AccountMgr.getInstance().getUserIdKey("PERMISSION_HAS_SALE_NUM"),
                            it.optInt("goodsCnt", 10)
                        )
                    }
                }

            }

        })
        SceneCenter.getInstance().doScene(scene)
    }

    /**
     * Reads the current user's contact from the local manager; a null contact leaves the name
     * empty and shows 0 followers.
     */
    private fun initUserData() {
        val user =
            AppContactManager.getInstance().getAppContact(AccountMgr.getInstance().getMyselfUserId()).apply {
                // The avatar is updated from the user id inside apply, even when the contact
                // lookup returned null.
                avatarView.updateView(AccountMgr.getInstance().getMyselfUserId().toString())
            }
        nameText.text = user?.f_nickname
        fansText.text = "${TGTUtils.num2String(user?.f_followers ?: 0L)}粉丝"
        var certArray = JSONArray()

        try {
            // Only the first entry is used. For example, "[102,201]" gives 102, which maps to type
            // 1 and shows a type 1 badge. An empty array makes get(0) throw, the catch absorbs it,
            // and no badge appears.
            certArray = JSONArray(user?.f_certIndentityList)
            val roleType = certArray.get(0)
            // A first entry of 0 means no badge. A non-integer entry fails the cast and is
            // absorbed by the catch.
            if (roleType != 0) {
                buildCertView(roleType as Int)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    private fun buildCertView(certType: Int) {
        // Clearing first keeps repeated calls from stacking badges.
        certLayout.removeAllViews()
        val certView = getCertView(certType, requireContext())
        val layoutParams = certLayout.layoutParams
        // The container is fixed at 18dp tall, even when getCertView returns an empty placeholder
        // for an unknown code.
        layoutParams.height = DeviceUtils.dp2px(context, 18f)
        certLayout.layoutParams = layoutParams
        val containParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT
        )
        certLayout.addView(certView, containParams)

    }

    /**
     * Codes missing from CertRoleTypeMap, such as 999, get a blank View, so the layout stays valid
     * but shows nothing.
     */
    private fun getCertView(roleType: Int, context: Context): View {
        if (isContainRoleType(roleType)) {
            val certItem: View = LayoutInflater.from(context).inflate(
                R.layout.view_rankinfo_cert,
                null
            )
            updateCertView(roleType, context, certItem)
            return certItem
        }
        return View(context)
    }

    private fun isContainRoleType(roleType: Int): Boolean {
        return CertRoleTypeMap.containsKey(roleType)
    }

    /**
     * Callers must pass only codes present in CertRoleTypeMap, because the lookup below uses !!.
     */
    private fun updateCertView(roleType: Int, context: Context, certItem: View) {
        val roleIcon = certItem.findViewById<ImageView>(R.id.person)
        val certName = certItem.findViewById<TextView>(R.id.cert_name_text)
        val roleRule = CertRoleTypeMap[roleType]!!
        certName.text = roleRule.text
        // Type 1 uses the kol badge in brand color and type 2 the gov badge in orange; any other
        // type would keep the inflated defaults.
        if (roleRule.type == 1) {
            roleIcon.setBackgroundResource(R.drawable.cg_badge_kol)
            certName.setTextColor(context.resources.getColor(R.color.CgBrand_600))
        } else if (roleRule.type == 2) {
            roleIcon.setBackgroundResource(R.drawable.cg_badgeicon_gov)
            certName.setTextColor(context.resources.getColor(R.color.CgOrange_600))
        }

        // The cast requires the icon's parent in view_rankinfo_cert to be a RelativeLayout.
        val iconParams = roleIcon.layoutParams as RelativeLayout.LayoutParams
        var width = DeviceUtils.dp2px(context, 14f)
        var height = DeviceUtils.dp2px(context, 14f)
        iconParams.height = width
        iconParams.width = height
        // Both icon dimensions are 14dp, and the label is fixed at 10dp so that it fits the 18dp
        // container.
        certName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        roleIcon.layoutParams = iconParams
    }
}
