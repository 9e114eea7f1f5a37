/*
 * Binds an InformationBean to a focus-image feed row: it reads optional entries from the bind map,
 * sets up an InfoFocusImgItemView and hands it an InfoItem built from the bean. The map keys
 * sourceId, tag and infoWrapper are each optional, and a value of the wrong type is simply
 * skipped. Each instance reports that it needs filtering.
 */
package com.tencent.gamehelper.ui.information.item

import android.text.TextUtils
import androidx.recyclerview.widget.RecyclerView
import com.tencent.gamehelper.R
import com.tencent.gamehelper.cardfeeds.bean.BaseBeanItem
import com.tencent.gamehelper.model.InformationBean
import com.tencent.gamehelper.ui.information.InfoItem
import com.tencent.gamehelper.ui.information.InfoWrapper
import com.tencent.gamehelper.ui.information.view.InfoFocusImgItemView
import com.tencent.gamehelper.ui.information.view.InfoItemView
import java.util.HashMap

/**
 * 焦点图样式信息流Bean, 需要过滤
 */
class InfoFocusImgBeanItem(info: InformationBean) :BaseBeanItem<InformationBean>(info){

    override fun getLayoutId(): Int {
        return R.layout.item_info_focus_img
    }

    override fun getTargetId(): String {
        return mBean.f_infoId.toString()
    }

    /**
     * Returns early when the holder's view is not an InfoFocusImgItemView, so a mismatched layout
     * binds nothing. Example: a map of tag "" and sourceId 5 sets neither, because the tag is
     * empty and the id is not a String.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int,map: HashMap<String,Any>) {
        val itemView =viewHolder.itemView
        if (itemView !is InfoFocusImgItemView){
            return
        }
        val sourceId = map["sourceId"]
        val tag = map["tag"]
        val wrapper = map["infoWrapper"]

        if (tag is String && !TextUtils.isEmpty(tag)) {
            itemView.tag = tag
        }
        if (sourceId is String) {
            itemView.setSourceId(sourceId)
        }

        // The InfoItem carries the bean, its f_type and the adapter position into updateView.
        var item =InfoItem()
        item.type = mBean.f_type
        item.info = mBean
        item.position = position

        // initView runs only when a wrapper is supplied, and always before putItemTag and
        // updateView.
        if(wrapper is InfoWrapper){
            itemView.initView(wrapper)
        }
        InfoItemView.putItemTag(itemView, mBean, position)
        itemView.updateView(item)
    }

    /**
     * Returns true for every instance of this item.
     */
    override fun needFilter() = true

}
