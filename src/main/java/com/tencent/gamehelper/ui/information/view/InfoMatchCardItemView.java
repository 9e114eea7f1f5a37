/*
 * A match card in the taller layout. It binds the same cover, team slots, team icons and live icon
 * as the large match card. updateView sizes the cover with get34CardHeight and the outer frame
 * with get916CardHeight, and also shows or hides an optional contest tag based on contestHideTag.
 * A tap either runs f_buttonInfo through ButtonHandler or selects the contest tab, then reports
 * the click.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InfoMatchCardItemView extends InfoItemView {

    View frame;

    ImageView img;

    FrameLayout team1;

    ImageView icon1;

    FrameLayout team2;

    ImageView icon2;

    FrameLayout team3;

    ImageView icon3;

    FrameLayout team4;

    ImageView icon4;

    View team5;

    ImageView liveIcon;

    public InfoMatchCardItemView(Context context, String id) {
        super(context, id);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_card_match;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.info_title;
    }

    @Override
    protected void handleClick(View v) {
        InfoItem wrapper = mInfoItem;
        // Falls back to the contest tab when there is no item, no info or an empty f_buttonInfo.
        // The tab name is read from a string resource through the application context.
        if (wrapper != null && wrapper.info != null && !TextUtils.isEmpty(wrapper.info.f_buttonInfo)) {
            HomePageFunction function = new HomePageFunction(mInfoItem.info.f_buttonInfo);
            ButtonHandler.handleButtonClick(mContext, function);
        } else {
            ConfigManager.getInstance().putStringConfig("DEFAULT_INFO_SELECT_TAB",
                    ContextHolder.getApplicationContext().getString(R.string.contest_title));
            EventCenter.getInstance().postEvent(EventId.SELECT_INFO_FRAGMENT_TAB, null);
        }
        // Reported on both branches.
        reportClick();
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        frame = findViewById(R.id.frame);
        img = findViewById(R.id.img);
        team1 = findViewById(R.id.team1);
        icon1 = findViewById(R.id.team1_icon);
        team2 = findViewById(R.id.team2);
        icon2 = findViewById(R.id.team2_icon);
        team3 = findViewById(R.id.team3);
        icon3 = findViewById(R.id.team3_icon);
        team4 = findViewById(R.id.team4);
        icon4 = findViewById(R.id.team4_icon);
        team5 = findViewById(R.id.team5);
        liveIcon = findViewById(R.id.live_icon);
    }

    @Override
    public void updateView(InfoItem item) {
        super.updateView(item);
        // The item must be non-null. A null info ends the bind early, and the earlier images,
        // slots and tag stay as they were.
        InformationBean info = item.info;
        if (info == null) {
            return;
        }
        // Heights are written straight into the existing layout params, and a view with no params
        // yet is skipped.
        ViewGroup.LayoutParams lp = img.getLayoutParams();
        if (lp != null) {
            lp.height = get34CardHeight();
        }
        lp = frame.getLayoutParams();
        if (lp != null) {
            lp.height = get916CardHeight();
        }
        GlideUtil.with(mContext).load(info.f_icon).apply(mRequestOptions).into(img);
        // Every slot is reset first, so rebinding to an item with fewer teams hides the slots left
        // from the previous item.
        team1.setVisibility(View.GONE);
        team2.setVisibility(View.GONE);
        team3.setVisibility(View.GONE);
        team4.setVisibility(View.GONE);
        team5.setVisibility(View.GONE);
        if (info.teams != null && info.teams.length() > 0) {
            // The entry count picks the slots. For example, three teams show team1 to team3, and
            // any count of five or more shows all five.
            switch (info.teams.length()) {
                case 1:
                    team1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    team1.setVisibility(View.VISIBLE);
                    team2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    team1.setVisibility(View.VISIBLE);
                    team2.setVisibility(View.VISIBLE);
                    team3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    team1.setVisibility(View.VISIBLE);
                    team2.setVisibility(View.VISIBLE);
                    team3.setVisibility(View.VISIBLE);
                    team4.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    team1.setVisibility(View.VISIBLE);
                    team2.setVisibility(View.VISIBLE);
                    team3.setVisibility(View.VISIBLE);
                    team4.setVisibility(View.VISIBLE);
                    team5.setVisibility(View.VISIBLE);
                    break;
                default:
                    team1.setVisibility(View.VISIBLE);
                    team2.setVisibility(View.VISIBLE);
                    team3.setVisibility(View.VISIBLE);
                    team4.setVisibility(View.VISIBLE);
                    team5.setVisibility(View.VISIBLE);
                    break;
            }

            // Only four icon views exist, so at most four icons are loaded, even when five slots
            // are shown.
            List<ImageView> iconList = new ArrayList<>();
            iconList.add(icon1);
            iconList.add(icon2);
            iconList.add(icon3);
            iconList.add(icon4);

            // Loading stops at the first position where optJSONObject returns null. This includes
            // any position past the end of the array, so two teams stop the loop at index 2.
            for (int i = 0; i < 4; ++i) {
                JSONObject jo = info.teams.optJSONObject(i);
                if (jo != null) {
                    String icon = jo.optString("icon");
                    ImageView iv = iconList.get(i);
                    GlideUtil.with(mContext).load(icon).apply(mRequestOptions).into(iv);
                } else {
                    break;
                }
            }
        }

        // Shown whatever the live state, since no bean field is checked before loading.
        GlideUtil.with(mContext).load(R.drawable.info_cardtype_living).into(liveIcon);

        // The tag is looked up on each bind rather than in initView, and it may be absent from the
        // layout. contestHideTag 1 hides it, and any other value shows it.
        View tag = findViewById(R.id.contest_tag);
        if (tag != null) {
            tag.setVisibility(item.info.contestHideTag == 1 ? GONE : VISIBLE);
        }
    }
}
