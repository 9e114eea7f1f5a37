/*
 * Binds live-stream items (cover, streamer avatar, nickname, room title) into list rows and
 * reports each item's exposure once through ScreenDataReport when the exposure helper says its row
 * was seen.
 */
package com.tencent.gamehelper.ui.screen.view;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.base.RoundedImage.RoundedImageView;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.screen.ScreenDataReport;
import com.tencent.gamehelper.ui.screen.model.ScreenLiveItem;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.RecyclerItemExposeHelper;

/**
 * 直播Tab RecyclerView Adapter
 */
public class ScreenLiveAdapter extends BaseQuickAdapter<ScreenLiveItem, BaseViewHolder>
        implements RecyclerItemExposeHelper.OnItemExposeListener{

    /**
     * Avatar loads show the default image while loading and on error.
     */
    public RequestOptions mAvatarRequestOptions;

    public ScreenLiveAdapter() {
        super(R.layout.item_screen_live);
        mAvatarRequestOptions = new RequestOptions()
                .error(R.drawable.sns_default)
                .placeholder(R.drawable.sns_default);
    }

    @Override
    public boolean onItemExpose(int position, View view) {
        // Adapter positions include header rows, so the header count is subtracted before indexing
        // the data list; header positions yield negative values and are skipped.
        int dataPosition = position - getHeaderLayoutCount();
        if(dataPosition >= 0 && dataPosition < mData.size()){
            ScreenLiveItem item = mData.get(dataPosition);
            if(item != null && !item.isExpose){
                // The flag is set before reporting, so the same item object is reported at most
                // once even if its row scrolls in again; the method returns true only for that
                // first report.
                item.isExpose = true;
                // 直播内容曝光：带入直播ID、主播ID和直播平台ID
                ScreenDataReport.reportContentExposure("3", "4", null, null,
                    String.valueOf(item.liveId), String.valueOf(item.campUserId), item.livePlatId);
                return true;
            }
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder helper, ScreenLiveItem item) {
        // A null item leaves the row showing whatever it was last bound with.
        if(item == null){
            return;
        }
        // 封面
        ImageView ivCover = helper.getView(R.id.iv_cover);
        GlideUtil.with(mContext).load(item.cover).into(ivCover);

        // 头像
        RoundedImageView ivAvatar = helper.getView(R.id.avatar_anchor);
        GlideUtil.with(mContext).load(item.avatar).apply(mAvatarRequestOptions).into(ivAvatar);

        // 昵称
        helper.setText(R.id.tv_nickname, item.nickname);
        // 直播标题
        helper.setText(R.id.tv_room_title, item.roomTitle);
    }
}
