/*
 * Binds function-center entries into rows with a name, description and icon, and decides whether
 * each row's red dot shows. The backpack entry (type 1, value my_bag) scans stored hotpot entries
 * for an unexpired backpack dot. Type 2 entries hide the dot once LiveShareUitl reports their id
 * as seen, and every other row hides it. Rows whose id is Int.MIN_VALUE get 10dip text in
 * Black_A25 for both name and description.
 */
package com.tencent.tga.liveplugin.live.functioncenter.adapter

import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.a.a.b
import com.chad.library.a.a.e
import com.tencent.gamehelper.tga.R
import com.tencent.tga.glide.TGAGlide
import com.tencent.tga.liveplugin.live.common.messagebox.HotpotBeanInSp
import com.tencent.tga.liveplugin.live.common.util.LiveShareUitl
import com.tencent.tga.liveplugin.live.functioncenter.bean.FunctionCenterBean

class FunctionCenterAdapter(datas: java.util.ArrayList<FunctionCenterBean.CenterConf>) :
    b<FunctionCenterBean.CenterConf, e>(R.layout.tga_item_function_center, datas) {

    override fun convert(helper: e, item: FunctionCenterBean.CenterConf?) {
        // The dot view is looked up once, and each branch below sets its visibility on it.
        var reddot_iv = helper.getView<View>(R.id.function_item_red_pot)
        helper.setText(R.id.function_name, item?.name)
        helper.setText(R.id.function_desc, item?.description)
        helper.getView<ImageView>(R.id.function_icon)?.let {
            TGAGlide.loadImage(it, mContext, item?.imageurl, R.drawable.tga_fc_default)
        }

        if (item?.id == Int.MIN_VALUE) {
            helper.getView<TextView>(R.id.function_name)?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F)
                setTextColor(ContextCompat.getColor(this.context, R.color.Black_A25))
            }
            helper.getView<TextView>(R.id.function_desc)?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F)
                setTextColor(ContextCompat.getColor(this.context, R.color.Black_A25))
            }
        }

        if (item != null && item.type == 1 && TextUtils.equals(
                item?.value,
                "my_bag"
            )
        ) {
            // Reads the stored hotpot entries; only those whose dot_type is backpack can turn the
            // dot on.
            var hotpotBeanInSps = HotpotBeanInSp.getHotpotBeanList(
                mContext,
                5
            )
            if (hotpotBeanInSps.size > 0) {
                for (each_bean: HotpotBeanInSp in hotpotBeanInSps) {
                    if (TextUtils.equals(
                            each_bean.dot_type,
                            "backpack"
                        )
                    ) {
                        // valid_time is in seconds
                        if (each_bean.valid_time * 1000 >= System.currentTimeMillis()) {
                            reddot_iv?.visibility = View.VISIBLE
                            break
                        }
                    }
                }

            } else {
                reddot_iv?.visibility = View.GONE
            }
        } else if (item != null && item.type == 2) {
            // The call answers whether this entry's id was already seen, so only unseen type-2
            // entries show the dot.
            var isSeen = LiveShareUitl.getH5ActivityId(mContext, item.id)
            if (isSeen) {
                reddot_iv?.visibility = View.GONE
            } else {
                reddot_iv?.visibility = View.VISIBLE
            }
        } else {
            reddot_iv?.visibility = View.GONE
        }
    }
}
