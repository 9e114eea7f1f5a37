/*
 * Gives the layout resource to inflate and builds the holder for a view inflated from it.
 */
package com.tencent.common.ui.banner.holder;

import android.view.View;

public interface HolderFactory {
    int getLayoutId();
    BaseViewHolder2 createHolder(View itemView);
}
