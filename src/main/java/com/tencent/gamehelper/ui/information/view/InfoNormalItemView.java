/*
 * Shows a feed item with an optional thumbnail and a video badge, and opens the matching screen
 * when tapped. updateView sets the video badge from f_isVideo. It also decides where the
 * time/comment row sits: next to the thumbnail when an icon URL exists, or under the title when it
 * does not. handleClick sends video items to the video list and other items to the detail screen,
 * with channel and tracking values in a Bundle. It then posts a click event and reports the item
 * position. Both methods read the item and wrapper that the base class stores, so initView and
 * updateView must have run first.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.protocols.IInfoFeedsProtocol;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.tlog.b;

public class InfoNormalItemView extends InfoItemView {

    ImageView image;
    ImageView videoLogo;
    View frameImg;

    public InfoNormalItemView(Context context, String sourceId) {
        super(context, sourceId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_normal;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    @Override
    protected  int getStubViewId(){
        return R.id.info_time_comment_view;
    }

    @Override
    protected void handleClick(View view) {
        b.a("InfoNormalItemView", "itemPosition = " + itemPosition);
        // Without info there is nothing to open, so no event is posted and no click is reported.
        if(mInfoItem.info == null){
            return;
        }
        // Only the value 1 counts as video; any other value takes the detail path.
        if (mInfoItem.info.f_isVideo == 1) {
            IInfoFeedsProtocol protocol = PGProtocol.getInfoFeedsProtocol();
            protocol.launchVideoListActivity(mContext, mInfoItem.info, mWrapper.sourceType, false, false, mWrapper.entryPoint, mSourceId,1);
        } else {
            // The receiving screen reads these keys: the channel id as a long, then the channel
            // position, sub-channel position, event id and module id as ints.
            Bundle args = new Bundle();
            args.putLong("information_detail_type", mWrapper.channel.channelId);
            args.putInt("KEY_INFORMATION_CHANNEL",mWrapper.channelPos);
            args.putInt("KEY_INFORMATION_SUB_CHANNEL",mWrapper.subChannelPos);
            args.putInt("eventId", mWrapper.eventId);
            args.putInt("modId", mWrapper.modId);
            IInfoFeedsProtocol protocol = PGProtocol.getInfoFeedsProtocol();
            protocol.launch(mContext, mInfoItem.info, args, mSourceId);

        }
        // Posted with a null payload after either launch path.
        EventCenter.getInstance().postEvent(EventId.ON_STG_INFO_CLICKED,null);
        reportClick(itemPosition);
    }

    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);

        image = findViewById(R.id.image);
        videoLogo = findViewById(R.id.iv_video_logo);
        frameImg = findViewById(R.id.frame_img);
    }

    public void updateView(InfoItem infoItem) {
        super.updateView(infoItem);

        InformationBean info = infoItem.info;

        // The base view is updated before this check, but the badge, thumbnail and row layout keep
        // whatever state they had before.
        if(info == null){
            return;
        }

        if (info.f_isVideo == 1) {
            videoLogo.setVisibility(VISIBLE);
        } else {
            videoLogo.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(info.f_icon)) {
            frameImg.setVisibility(VISIBLE);
            // The time/comment row is found through getStubViewId. Its rules are rewritten on
            // every update because recycled views keep the rules set for the previous item.
            View position = findViewById(getStubViewId());
            GlideUtil.with(mContext).load(info.f_icon).apply(mRequestOptions).into(image);
            if(position != null){
                ViewGroup.LayoutParams temp = position.getLayoutParams();
                // Passing 0 as the anchor removes the BELOW rule. The row is then aligned to the
                // bottom of the thumbnail frame, with its top margin cleared.
                if(temp instanceof RelativeLayout.LayoutParams){
                    ((RelativeLayout.LayoutParams) temp).topMargin = 0;
                    ((RelativeLayout.LayoutParams) temp).addRule(RelativeLayout.BELOW,0);
                    ((RelativeLayout.LayoutParams) temp).addRule(RelativeLayout.ALIGN_BASELINE,R.id.frame_img);
                    ((RelativeLayout.LayoutParams) temp).addRule(RelativeLayout.ALIGN_BOTTOM,R.id.frame_img);
                    // Setting the params again makes the changed rules take effect in the next
                    // layout.
                    position.setLayoutParams(temp);
                }
            }
        } else {
            frameImg.setVisibility(GONE);
            View position = findViewById(getStubViewId());
            if(position != null){
                ViewGroup.LayoutParams temp = position.getLayoutParams();
                // This reverses the thumbnail case. The row goes under the title with a 10 dp top
                // margin, and both alignments to the frame are removed.
                if(temp instanceof RelativeLayout.LayoutParams){
                    ((RelativeLayout.LayoutParams) temp).topMargin = DeviceUtils.dp2px(mContext, 10f);
                    ((RelativeLayout.LayoutParams) temp).addRule(RelativeLayout.BELOW,R.id.info_title);
                    ((RelativeLayout.LayoutParams) temp).addRule(RelativeLayout.ALIGN_BASELINE,0);
                    ((RelativeLayout.LayoutParams) temp).addRule(RelativeLayout.ALIGN_BOTTOM,0);
                    position.setLayoutParams(temp);
                }
            }
        }
    }
}
