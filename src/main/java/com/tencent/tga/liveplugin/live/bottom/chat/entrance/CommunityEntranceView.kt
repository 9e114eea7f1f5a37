/*
 * Shows a community entrance icon in a chat bottom container when remote config supplies a route.
 * init adds the view hidden, and update reads the "community_cfg" JSON, stores its route, loads
 * its icon and asks the callback to show or remove the view. A tap reports a click and, when the
 * network is up, hands the stored route to DLCallBackManager with code 3. The last orientation is
 * remembered so that exposure reports are sent only in portrait.
 */
package com.tencent.tga.liveplugin.live.bottom.chat.entrance

import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.tencent.gamehelper.tga.R
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.liveplugin.base.aac.view.AccFrameLayout
import com.tencent.tga.liveplugin.base.util.DeviceUtils
import com.tencent.tga.liveplugin.base.util.EmptyChecker
import com.tencent.tga.liveplugin.base.util.ToastUtil
import com.tencent.tga.liveplugin.live.common.ConfigHelper
import com.tencent.tga.liveplugin.live.common.util.Cxt
import com.tencent.tga.liveplugin.networkutil.NetUtils
import com.tencent.tga.liveplugin.report.ReportUtil
import com.tencent.tga.sdklib.DLCallBackManager
import org.json.JSONObject

class CommunityEntranceView(context : Context, val callback: IEntranceCallback?) : AccFrameLayout(context), IEntrance {

    /**
     * Sets layout params only on the first call: wrap-content width and a height of 24 * 2.5 =
     * 60dp in pixels. Later calls return the view with whatever params it already has.
     */
    override fun getView(): View {
        if (layoutParams == null) {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DeviceUtils.dip2px(Cxt.getAppContext(), 24 * 2.5f))
        }
        return this
    }
    /**
     * Written by update and read by the click handler, so a tap before the first update passes
     * null.
     */
    private var mRoute : String? = null
    private var hpEntrance : ImageView? = null

    override fun onConfigurationChanged(orientation: Int) {
        // Stored for update, which reports exposure only in portrait.
        mOrientation = orientation
        // Reports an exposure only when switching to portrait while the entrance is visible and
        // attached.
        if (orientation == Configuration.ORIENTATION_PORTRAIT && visibility == View.VISIBLE && parent != null) {
            ReportUtil.hpHelperEntranceView(0)
        }
    }

    override fun init() {
        // Added without animation and kept hidden until update decides it should show.
        callback?.addToContainer(this, false)
        visibility = View.GONE
    }

    override fun initView(layoutInflater: LayoutInflater?) {
        // Inflates into this view as root; if the inflater is null, hpEntrance stays null and
        // update skips the icon load.
        hpEntrance = layoutInflater?.inflate(R.layout.tga_view_community_extrance, this)?.findViewById<ImageView>(R.id.hpEntrance)
        hpEntrance?.setOnClickListener {
            ReportUtil.hpHelperEntranceClick(0)
            if (!NetUtils.isNetworkAvailable(context)) {
                ToastUtil.show(context, "网络未连接，请检查网络")
            } else {
                // Callback code 3 carries the route from the latest update.
                DLCallBackManager.getCallBack().callback(3, mRoute)
            }
        }
    }

    private var mOrientation: Int = Configuration.ORIENTATION_PORTRAIT
    override fun update() {
        var open = false
        // With empty config, open stays false and the entrance is removed from the container.
        val config = ConfigHelper.getInstance().getStringConfig("community_cfg")
        if (EmptyChecker.isNotEmpty(config)) {
            val jsonObject = JSONObject(config)
            val icon = jsonObject.optString("icon")
            mRoute = jsonObject.optString("route")
            // Whether the entrance opens depends only on the route; the icon value is not checked.
            open = EmptyChecker.isNotEmpty(mRoute)
            hpEntrance?.let {
                TGAGlide.loadImage(
                        it,
                        context!!,
                        icon,
                        R.drawable.tga_chat_entrance_hp_icon,
                        null)
            }
        }

        if (open) {
            if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                ReportUtil.hpHelperEntranceView(0)
            }
            // Visibility is set before the animated add so the view is shown as it enters the
            // container.
            visibility = View.VISIBLE
            callback?.addToContainer(this, true)
        } else {
            // Removal does not reset visibility or the stored route.
            callback?.removeFromContainer(this)
        }
    }

    override fun release() {
    }
}
