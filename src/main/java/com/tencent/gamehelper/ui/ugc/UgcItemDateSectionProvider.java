/*
 * Renders a date header row under view type 0. Its title is the item's collectTime, scaled by 1000
 * and formatted as yyyy-MM-dd.
 */
package com.tencent.gamehelper.ui.ugc;

import com.chad.library.a.a.e;
import com.chad.library.a.a.i.a;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.UgcItemBean;
import com.tencent.gamehelper.utils.DateUtil;

public class UgcItemDateSectionProvider extends a<UgcItemBean, e> {


    @Override
    public int viewType() {
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_ugc_date_section;
    }

    @Override
    public void convert(e helper, UgcItemBean item, int position) {
        // A null item falls back to 0. The value is held in a long, so the multiplication by 1000
        // runs in long arithmetic; for example, 86400 becomes 86400000 without overflowing.
        long collectTime = item == null ? 0 : item.collectTime;
        helper.setText(R.id.title, DateUtil.getTime(collectTime * 1000, "yyyy-MM-dd"));
    }

}
