/*
 * Declares view type 70000 with an empty-item layout whose convert does nothing, so a row of this
 * type shows only the static layout.
 */
package com.tencent.gamehelper.ui.template;

import com.chad.library.a.a.e;
import com.chad.library.a.a.i.a;
import com.tencent.gamehelper.module_externally.R;

/**
 * 
 * 类名: EmptyItemProvider
 * 类描述:空类型Item解析
 *
 */
public class EmptyItemProvider extends a {
    @Override
    public int viewType() {
        return 70000;
    }

    @Override
    public int layout() {
        return R.layout.item_empty;
    }

    @Override
    public void convert(e helper, Object data, int position) {
    }
}
