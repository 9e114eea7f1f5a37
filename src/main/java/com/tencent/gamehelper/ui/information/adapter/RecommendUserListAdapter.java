/*
 * Binds recommended users as avatar-and-name headers, using the activity context given to the
 * constructor. Each bind turns off avatar clicks, sets the nickname and fixes the header to 40 dp
 * square. Then InfoUserHeaderGroup.updateView fills in the rest from the item.
 */
package com.tencent.gamehelper.ui.information.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.base.ui.ItemViewHolder;
import com.tencent.base.ui.ListAdapterEx;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.view.commonheader.InfoUserHeaderGroup;

/**推荐大V Item**/
public class RecommendUserListAdapter extends ListAdapterEx<RecommendUserListAdapter.AvatarHolder, CommonHeaderItem> {

    public RecommendUserListAdapter(Context activityContext) {
        super(activityContext);
    }

    @Override
    public void refreshItemViewWithData(AvatarHolder itemHolder, CommonHeaderItem item, int pos) {
        if (item == null) {
            return;
        }
        // Avatar clicks are turned off on every bind, so the avatar's own click handling does not
        // run in this list.
        itemHolder.user_header.getAvatarView().setClickable(false);
        itemHolder.user_header.showUserName(item.nickName);
        // 40 dp is converted to pixels for the device density, for example 120 px at density 3.0,
        // and used for both width and height.
        int viewSize = DeviceUtils.dp2px(mActivityContext, 40);
        itemHolder.user_header.setHeaderViewSize(viewSize, viewSize);
        // updateView runs last, after the name and size are set.
        itemHolder.user_header.updateView(mActivityContext, item);
    }

    public static class AvatarHolder extends ItemViewHolder {
        public InfoUserHeaderGroup user_header;

        public AvatarHolder(Context context, ViewGroup parent) {
            super(context, parent);
            // The header is looked up only when the base holder created a content view from
            // getLayoutId.
            if (mContentView != null) {
                user_header = mContentView.findViewById(R.id.user_header);
            }
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_recommend_user_item;
        }
    }

}
