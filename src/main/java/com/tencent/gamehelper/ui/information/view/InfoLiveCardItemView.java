/*
 * A feed card for a live stream. initView looks up the child views once. updateView then sizes the
 * cover and the outer frame, loads the cover and anchor avatar with Glide, fills in the view
 * count, anchor name and title, and shows the live badge for two isOpen values. A tap on the card
 * opens NormalLiveActivity with the bean's stream and anchor fields, posts a click event and
 * reports the click. A tap on the more text or more icon stores a preferred tab and posts a
 * tab-switch event.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.commonheader.ComNickNameGroup;

public class InfoLiveCardItemView extends InfoItemView {

    View frame;

    ImageView img;

    View liveState;

    ImageView liveIcon;

    TextView likeNum;

    ImageView avatar;

    ImageView vid;

    TextView author;

    TextView title;

    View moreText;

    View moreIcon;

    public InfoLiveCardItemView(Context context, String id) {
        super(context, id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_card_live;
    }

    @Override
    protected int getTitleViewId() {
        return 0;
    }

    @Override
    protected void handleClick(View v) {
        // Reads mInfoItem, the item set by the last bind. A card tapped before any bind, or bound
        // to an item with no info, does nothing and reports no click.
        InfoItem wrapper = mInfoItem;
        if (wrapper != null) {
            InformationBean informationBean = wrapper.info;
            if (informationBean != null) {
                NormalLiveActivity.startNormalLive(mContext, informationBean.f_infoId, informationBean.liveUserId, informationBean.livePlatName, informationBean.f_param, informationBean.AuchorSex, informationBean.AuchorNickName, informationBean.AuchorAvatarUrl);
                EventCenter.getInstance().postEvent(EventId.ON_STG_INFO_CLICKED, null);
                reportClick();
            }
        }
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        frame = findViewById(R.id.frame);
        img = findViewById(R.id.img);
        liveState = findViewById(R.id.livestate);
        liveIcon = findViewById(R.id.live_icon);
        likeNum = findViewById(R.id.like_num);
        avatar = findViewById(R.id.avatar);
        author = findViewById(R.id.author);
        vid = findViewById(R.id.vid);
        title = findViewById(R.id.info_title);
        moreText = findViewById(R.id.more_text);
        moreIcon = findViewById(R.id.more_icon);
    }

    /**
     * Shared by moreText and moreIcon. The tab name is written under DEFAULT_INFO_SELECT_TAB
     * before SELECT_INFO_FRAGMENT_TAB is posted, so the value is already in ConfigManager when the
     * event goes out.
     */
    private final OnClickListener mMoreListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            ConfigManager.getInstance().putStringConfig("DEFAULT_INFO_SELECT_TAB", "直播");
            EventCenter.getInstance().postEvent(EventId.SELECT_INFO_FRAGMENT_TAB, null);
        }
    };

    @Override
    public void updateView(InfoItem item) {
        super.updateView(item);
        // The base updateView has already run. With nothing to show, the call returns and the
        // previous images and text stay in place.
        if (item == null || item.info == null) {
            return;
        }
        // The image takes get34CardHeight and the frame takes get916CardHeight. The heights are
        // written into the existing params, and a view with no params yet is skipped.
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        if (lp != null) {
            lp.height = get34CardHeight();
        }
        lp = frame.getLayoutParams();
        if (lp != null) {
            lp.height = get916CardHeight();
        }

        InformationBean informationBean = item.info;
        GlideUtil.with(mContext).load(informationBean.f_icon).apply(mRequestOptions).into(img);
        likeNum.setText(getNumString(informationBean.f_views));
        GlideUtil.with(mContext).load(informationBean.AuchorAvatarUrl).apply(mRequestOptions).into(avatar);
        author.setText(informationBean.AuchorNickName);
        ComNickNameGroup.showVipView(mContext, vid, "", informationBean.AuchorAvatarUrl, false);
        // Concatenating with an empty string makes a null title display as the text "null" instead
        // of passing null to setText.
        title.setText(informationBean.f_title + "");
        moreText.setOnClickListener(mMoreListener);
        moreIcon.setOnClickListener(mMoreListener);
        // isOpen values 1 and -1 both show the badge and load the living drawable into liveIcon.
        // Any other value hides the badge and leaves liveIcon unchanged.
        if(informationBean.isOpen == 1 || informationBean.isOpen == -1){
            liveState.setVisibility(View.VISIBLE);
            GlideUtil.with(mContext).load(R.drawable.info_cardtype_living).into(liveIcon);
        }else{
            liveState.setVisibility(View.GONE);
        }
    }
}
