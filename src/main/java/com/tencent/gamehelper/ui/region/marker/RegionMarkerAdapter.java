/*
 * Supplies map marker views for nearby players and keeps one of them marked as selected in
 * response to clicks and region messages. The selection lives in each PlayerItem's selected field,
 * which holds a border drawable id or 0. Here setCurrentItem is what changes it, passing the
 * changed items to updateList and notifyUpdated, and getView turns the value into a visible
 * border. Selecting from an avatar click or from the card height message also posts
 * REGION_PLAYER_CLICKED, while a card scroll only moves the selection.
 */
package com.tencent.gamehelper.ui.region.marker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.common.log.TLog;
import com.tencent.common.util.CollectionUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.map.AbstractMarkerManager;
import com.tencent.gamehelper.ui.moment.msgcenter.IMsgHandler;
import com.tencent.gamehelper.ui.moment.msgcenter.MsgId;
import com.tencent.gamehelper.ui.region.RegionContext;
import com.tencent.gamehelper.ui.region.component.RegionLocateView;
import com.tencent.gamehelper.ui.region.model.PlayerItem;
import com.tencent.gamehelper.utils.ViewFinder;
import com.tencent.gamehelper.view.commonheader.RegionMarkerViewGroup;
import com.tencent.tencentmap.mapsdk.map.MapView;

import java.util.ArrayList;
import java.util.List;

public class RegionMarkerAdapter extends AbstractMarkerManager<PlayerItem> implements View.OnClickListener, IMsgHandler {

    private static final String TAG = "RegionMarkerAdapter";

    private RegionContext mRegionContext;

    private Activity mActivity;

    /**
     * Subscribes to the card scroll and card height messages, which msgProc handles.
     */
    public RegionMarkerAdapter(Activity activity, RegionContext regionContext, MapView mapView) {
        super(mapView);
        this.mActivity = activity;
        this.mRegionContext = regionContext;
        this.mRegionContext.regMsg(MsgId.REGION_CARD_SCROLL, this);
        this.mRegionContext.regMsg(MsgId.REGION_CARD_HEIGHT, this);
    }


    /**
     * Selects the first item in mData with toCenter false and announces it as a player click; with
     * no data it only logs.
     */
    public void showNearestUserInfo() {
        if (CollectionUtil.isEmpty(mData)) {
            TLog.i(TAG, "showNearestUserInfo");
        } else {
            PlayerItem item = mData.get(0);
            setCurrentItem(item, false);
            mRegionContext.postMsg(MsgId.REGION_PLAYER_CLICKED, null);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the avatar view reacts; the tapped item is read from the view's tag and selected
        // with toCenter true.
        if (view.getId() == AppResources.Id.avatar) {
            Object obj = view.getTag(com.tencent.gamehelper.R.id.com_avatar_data);
            if (obj != null) {
                PlayerItem item = (PlayerItem) obj;
                setCurrentItem(item, true);
                mRegionContext.postMsg(MsgId.REGION_PLAYER_CLICKED, null);
            }
        }
    }

    @Override
    public void msgProc(MsgId msgId, final Object object) {
        switch (msgId) {
            case REGION_CARD_SCROLL:
                // The selection change is posted to the global handler instead of running inside
                // the message callback; payloads that are not a PlayerItem are ignored.
                GlobalContext.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (object != null && object instanceof PlayerItem) {
                            PlayerItem newItem = (PlayerItem) object;
                            setCurrentItem(newItem, false);
                        }
                    }
                });
                break;
            case REGION_CARD_HEIGHT:
                showNearestUserInfo();
                break;
        }
    }

    /**
     * Finds the last item already marked selected and the list's own instance of the new item,
     * matched by userId, so the flag is set on the object in mData rather than on the argument.
     */
    private void setCurrentItem(PlayerItem newItem, boolean toCenter) {
        PlayerItem oldItem = null;
        PlayerItem newItemCached = null;
        for (int i = 0; i < mData.size(); i++) {
            PlayerItem item = mData.get(i);
            if (item.selected > 0) {
                oldItem = item;
            }
            if (item.userId == newItem.userId) {
                newItemCached = item;
            }
        }
        // Reselecting the current item returns early without any update.
        if (newItemCached != null && oldItem != null && newItemCached.userId == oldItem.userId) {
            return;
        }

        List<PlayerItem> changes = new ArrayList<>();
        // Example: user 5 is selected and user 7 is tapped, so user 5 drops to 0, user 7 gets the
        // border drawable id and both go into changes. If the new user is not in mData, the old
        // selection is still cleared.
        if (oldItem != null) {
            oldItem.selected = 0;
            changes.add(oldItem);
        }
        if (newItemCached != null) {
            newItemCached.selected = AppResources.Drawable2.region_item_selected;
            changes.add(newItemCached);
        }
        updateList(changes);
        notifyUpdated(changes, toCenter);
    }

    /**
     * Returns the first item with a non-zero selected value, or null when the list is empty or
     * nothing is selected.
     */
    public PlayerItem getCurrentItem() {
        PlayerItem currItem = null;
        if (mData == null || mData.size() == 0) {
            return null;
        }
        for (int i = 0; i < mData.size(); i++) {
            PlayerItem item = mData.get(i);
            if (item.selected > 0) {
                currItem = item;
                break;
            }
        }
        return currItem;
    }

    @Override
    public View getView(View convertView, PlayerItem item) {
        // A new view is built only when convertView is null, so a reused player view keeps the
        // header it was created with; unknown types return convertView unchanged.
        switch (item.type) {
            case PlayerItem.TYPE_PLAYER:
                if (convertView == null) {
                    RegionMarkerViewGroup playerView = new RegionMarkerViewGroup(mActivity);

                    CommonHeaderItem header = CommonHeaderItem.createItem(item, "");
                    playerView.updateView(mActivity, header);
                    playerView.setAvatarViewClickListener(this, item);

                    LinearLayout layout = new LinearLayout(mActivity);
                    layout.addView(playerView);
                    convertView = layout;
                }
                break;
            case PlayerItem.TYPE_SELF_LOCATION:
                if (convertView == null) {
                    convertView = new RegionLocateView(mActivity);
                    convertView.setOnClickListener(null);
                }
                break;
            default:

                break;
        }

        // Runs on every call: the avatar border shows the selected drawable id, or is hidden with
        // its image cleared when selected is 0.
        switch (item.type) {
            case PlayerItem.TYPE_PLAYER:
                ImageView imageView = ViewFinder.findView(convertView, AppResources.Id.avatar_border);
                if (item.selected == 0) {
                    imageView.setVisibility(View.GONE);
                    imageView.setImageResource(0);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(item.selected);
                }
                break;
        }
        return convertView;
    }

    @Override
    public void postNotifyMsg(List<PlayerItem> showList) {
        mRegionContext.postMsg(MsgId.REGION_PLAYER_CHANGED, showList);
    }

    /**
     * Items count as the same by userId alone.
     */
    @Override
    public boolean equalItem(PlayerItem item1, PlayerItem item2) {
        return item1.userId == item2.userId;
    }
}
