/*
 * Shows the map-selection row of the publish screen and toggles between choosing and clearing a
 * map. A tap with no map selected opens the map list dialog from the oasis protocol; a tap with a
 * map selected clears it and resets the arrow icon. The dialog callback ignores its result, so a
 * selection shows only when a caller passes it to updateView, which records the map and shows its
 * name. The click handler is attached only when the context is an Activity.
 */
package com.tencent.gamehelper.ui.information.tgl

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.tencent.gamehelper.PGProtocol
import com.tencent.gamehelper.R
import com.tencent.gamehelper.model.UgcCreateItemBean
import com.tencent.gamehelper.protocols.ProtocolCallback

class OasisItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                              defStyle: Int = 0
) :
    LinearLayout(context, attrs, defStyle) {
    private lateinit var titleText: TextView
    private lateinit var descTextView: TextView
    private lateinit var arrow_right_text: TextView
    private var arrowRight: ImageView? = null
    /**
     * Non-null only after updateView received a bean with a non-empty name and no tap has cleared
     * it since; it decides whether a tap opens the dialog or clears.
     */
    private var mapBean: UgcCreateItemBean? = null

    init {
        initView(context)
    }

    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_tglpublish_oasis, this)
        titleText = findViewById(R.id.text_title)
        descTextView = findViewById(R.id.text_desc)
        arrowRight = findViewById(R.id.arrow_right)
        arrow_right_text = findViewById(R.id.arrow_right_text)
        if (context is Activity) {
            setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    // a second tap clears the selected map
                    if (mapBean != null) {
                        mapBean = null
                        arrow_right_text.text = ""
                        arrowRight?.setImageResource(R.drawable.cg_icon_entry)
                        return
                    }
                    val protocol = PGProtocol.getOasisProtocol()
                    // mapBean is always null here, because a selected map returns early above.
                    protocol.showMapListDialog(context as Activity?, context, mapBean, "",
                        object : ProtocolCallback {
                            override fun callback(result: Any?) {}
                        })
                }
            })
        }
    }

    fun updateView(bean: UgcCreateItemBean) {
        // A bean with an empty name hides the label but leaves any earlier mapBean and icon in
        // place.
        if (!TextUtils.isEmpty(bean.ugcmName)) {
            mapBean = bean
            arrowRight?.setImageResource(R.drawable.cg_icon_entry_light_close)
            arrow_right_text.text = bean.ugcmName
            arrow_right_text.visibility = VISIBLE
        } else {
            arrow_right_text.visibility = GONE
        }
    }
}
