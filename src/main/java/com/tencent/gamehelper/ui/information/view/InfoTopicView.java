/*
 * Marks topic-album cards with an update icon until the user opens the album's newest update. A
 * static list shared by every card holds, for each album id, the update time last opened. The list
 * is saved as a JSON array in ConfigManager under a key that ends in the user id. Constructors and
 * addUpdateInfo reload it when it is empty or was loaded for another user. updateView compares it
 * with the item's update time, and a click records that time.
 */
package com.tencent.gamehelper.ui.information.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.InformationBean;
import com.tencent.gamehelper.ui.information.InfoItem;
import com.tencent.gamehelper.ui.information.InfoWrapper;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InfoTopicView extends InfoItemView {

    /**
     * Album id of the last topic card clicked, shared across all instances. It is 0 until the
     * first click.
     */
    public static int LAST_ENTER_ALBUMID = 0;

    private TextView mViewNum = null;

    public InfoTopicView(Context context,String showPageFrom) {
        super(context,showPageFrom);
        initUpdateInfos();
    }

    public InfoTopicView(Context context, AttributeSet attrs,String showPageFrom) {
        super(context, attrs,showPageFrom);
        initUpdateInfos();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_info_topic;
    }

    @Override
    protected int getTitleViewId() {
        return R.id.title;
    }

    ImageView img, updateIcon;
    private InformationBean mItem;

    @Override
    protected void handleClick(View view) {
        super.handleClick(view);
        reportClick();
        // Storing the clicked item's own update time makes isLastestUpdate false for that album,
        // which hides the icon on the next bind.
        LAST_ENTER_ALBUMID = mItem.f_albumId;
        addUpdateInfo(new UpdateInfo(LAST_ENTER_ALBUMID, mItem.f_updateTime));
    }

    @Override
    public void initView(InfoWrapper wrapper) {
        super.initView(wrapper);
        img = (ImageView) findViewById(R.id.img);
        updateIcon = (ImageView) findViewById(R.id.icon_update);
        mViewNum = (TextView) findViewById(R.id.view_num);
    }

    @Override
    public void updateView(InfoItem item) {
        super.updateView(item);
        ViewGroup.LayoutParams params = img.getLayoutParams();
        if (params != null) {
            // Card image height is taken from get169CardHeight.
            params.height = InfoItemView.get169CardHeight();
        }

        if (item != null && item.info != null) {
            mItem = item.info;
            GlideUtil.with(mContext).load(item.info.f_icon).apply(m169RequestOptions).into(img);
        }
        // isLastestUpdate returns true for null info, so an item without info still shows the
        // icon.
        if (item != null && isLastestUpdate(item.info)) {
            updateIcon.setVisibility(VISIBLE);
        } else {
            updateIcon.setVisibility(GONE);
        }

        if (mViewNum != null && item != null && item.info != null) {
            mViewNum.setText(getNumString(item.info.f_views));
        }
    }

    /**
     * Process-wide list shared by all topic cards; it is reloaded from storage while empty or
     * when the current user differs from the one it was loaded for.
     */
    static ArrayList<UpdateInfo> mUpdateInfos = new ArrayList<>();

    /**
     * Null until the first build, so the first isLoadedForCurrentUser check fails and forces a
     * load.
     */
    private static Long sLoadedUserId = null;

    private static boolean isLoadedForCurrentUser() {
        return Long.valueOf(AccountMgr.getInstance().getMyselfUserId()).equals(sLoadedUserId);
    }

    public static class UpdateInfo {
        public UpdateInfo(int albumId, long lastUpdateTime) {
            this.albumId = albumId;
            this.lastUpdateTime = lastUpdateTime;
        }

        public int albumId;
        public long lastUpdateTime;
    }

    public static void initUpdateInfos() {
        // Reloads when the list is empty, null, or loaded for a different user id.
        if (mUpdateInfos == null || mUpdateInfos.size() == 0 || !isLoadedForCurrentUser()) {
            buildUpateList();
        }
    }

    public static void buildUpateList() {
        // The user id is recorded before reading, so even an empty or unreadable stored value
        // counts as loaded for that user.
        mUpdateInfos = new ArrayList<>();
        ConfigManager instance = ConfigManager.getInstance();
        sLoadedUserId = Long.valueOf(AccountMgr.getInstance().getMyselfUserId());
        String s = instance.getStringConfig(getStoreKey("TOPIC_UPATE_SHOWED_", sLoadedUserId));
        if (!TextUtils.isEmpty(s)) {
            try {
                JSONArray array = new JSONArray(s);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject jsonObject = array.optJSONObject(i);
                    if (jsonObject != null) {
                        int id = jsonObject.optInt("albumId");
                        long updateTime = jsonObject.optLong("updateTime");
                        // Entries whose id or update time is missing or not positive are dropped.
                        // If parsing fails partway, entries read before the failure are kept.
                        if (id > 0 && updateTime > 0) {
                            UpdateInfo info = new UpdateInfo(id, updateTime);
                            mUpdateInfos.add(info);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void addUpdateInfo(UpdateInfo info) {
        if (mUpdateInfos == null || mUpdateInfos.size() == 0 || !isLoadedForCurrentUser()) {
            buildUpateList();
        }
        boolean hased = false;
        // Every entry with a matching album id gets the new time, since the loop does not stop at
        // the first match. Only albums with no match are appended.
        for (UpdateInfo updateInfo:mUpdateInfos) {
            if (updateInfo.albumId == info.albumId) {
                hased = true;
                updateInfo.lastUpdateTime = info.lastUpdateTime;
            }
        }
        if (!hased) {
            mUpdateInfos.add(info);
        }
        storeUpdateInfos();
    }

    /**
     * Returns false only if a stored entry for the same album has a time at or after the item's.
     * For example, stored 100 against item 120 gives true, while stored 100 against item 100 gives
     * false.
     */
    public static boolean isLastestUpdate(InformationBean info) {
        boolean hasUpdated = true;
        if (info != null) {
            long curUpdateTime = info.f_updateTime;
            for (UpdateInfo updateInfo:mUpdateInfos) {
                if (updateInfo.albumId == info.f_albumId && updateInfo.lastUpdateTime >= curUpdateTime) {
                    hasUpdated = false;
                    break;
                }
            }
        }
        return hasUpdated;
    }

    private static String getStoreKey(String key, long userId) {
        return key + userId;
    }

    private static void storeUpdateInfos() {
        // An empty list writes nothing, so the stored value is left unchanged.
        if (mUpdateInfos != null && mUpdateInfos.size() > 0) {
            try {
                JSONArray jsonArray = new JSONArray();
                for (UpdateInfo updateInfo:mUpdateInfos) {
                    JSONObject object = new JSONObject();
                    object.put("albumId", updateInfo.albumId);
                    object.put("updateTime", updateInfo.lastUpdateTime);
                    jsonArray.put(object);
                }
                String infoString = jsonArray.toString();
                ConfigManager instance = ConfigManager.getInstance();
                instance.putStringConfig(getStoreKey("TOPIC_UPATE_SHOWED_", AccountMgr.getInstance().getMyselfUserId()), infoString);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
