/*
 * Supplies the rows of a scrolling contact list inside an app widget. The service only hands out a
 * factory. The factory reads the current user id from ConfigManager and loads at most three stored
 * contacts for that user from WidgetDataManager, both on onCreate and on every onDataSetChanged.
 * getViewAt then builds one RemoteViews row per contact, showing nickname, status text and colour,
 * star badges and a circle-cropped avatar. Each row also carries a fill-in intent whose extra is a
 * chat-page URI for that friend.
 */
package com.tencent.gamehelper.appWidget.contact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.common.ui.overlaywindow.RomUtils;
import com.tencent.gamehelper.appWidget.R;
import com.tencent.gamehelper.appWidget.WidgetUtil;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.ConfigManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONObject;

/**
 * 好友列表远程服务,用于实现好友列表的滚动
 */
public class ContactRemoteViewsService extends RemoteViewsService {
    private static final String TAG = "ContactRemoteService";

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        // Each call creates a separate factory with its own contact list and layout choice.
        return new ContactRemoteViewsFactory(this, intent);
    }

    /**
     * 好友列表适配器
     */
    private class ContactRemoteViewsFactory implements RemoteViewsFactory {
        private Context context;
        /**
         * Decided once at construction and applied to every row, so the layout does not change
         * while this factory lives.
         */
        private boolean isMiuiRom;
        /**
         * The snapshot read by getCount and getViewAt; loadData rebuilds it in place and onDestroy
         * empties it.
         */
        private List<WidgetContact> contactList = new ArrayList<>();
        /**
         * The last row built by getViewAt, reused by getLoadingView as the placeholder; it stays
         * null until the first row is built.
         */
        private RemoteViews remoteViews;
        private String userId;
        /**
         * Upper bound on rows shown; loadData keeps only the first MAX_COUNT contacts.
         */
        private final static int MAX_COUNT = 3;

        public ContactRemoteViewsFactory(Context context, Intent intent) {
            // Read here and read again in loadData, so a changed login is picked up on the next
            // data refresh.
            userId = ConfigManager.getInstance().getStringConfig("user_id");
            this.context = context;
            isMiuiRom = RomUtils.isXiaomi();
        }

        @Override
        public void onCreate() {
            loadData();
        }

        @Override
        public void onDataSetChanged() {
            // Reloads so that getCount and getViewAt see the new rows after the host reports a
            // data change.
            loadData();
        }

        /**
         * 由于程序消耗资源,应该释放
         */
        @Override
        public void onDestroy() {
            contactList.clear();
        }

        /**
         * 列表项数
         */
        @Override
        public int getCount() {
            return contactList.size();
        }

        /**
         * 加载View ,可设置成空
         */
        @Override
        public RemoteViews getLoadingView() {
            // Before any row exists, this inflates an empty row from the same item layout;
            // afterwards it returns whichever row was built last.
            return remoteViews == null ? new RemoteViews(context.getPackageName(), getListItemLayout(isMiuiRom)) : remoteViews;
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // Guards against a position that is out of range for the current list, for example
            // position 2 after loadData left two contacts; the method logs and returns null
            // instead of throwing.
            if (position >= getCount()) {
                Log.e(TAG, "getViewAt error, position:" + position + " count:" + getCount());
                return null;
            }
            WidgetContact contactInfo;
            // A fresh RemoteViews is built for each row, and it also replaces the cached
            // remoteViews used by getLoadingView.
            remoteViews = new RemoteViews(context.getPackageName(), getListItemLayout(isMiuiRom));
            contactInfo = contactList.get(position);
            remoteViews.setTextViewText(R.id.nick_name, contactInfo.nickname);
            int color = getOnlineTextColor(context, contactInfo.online);
            String tips = getOnlineText(context, contactInfo.online, contactInfo.gameStatus);
            remoteViews.setTextColor(R.id.online_status, color);
            remoteViews.setTextViewText(R.id.online_status, tips);

            Intent contactIntent = new Intent();
            // The host role id is passed as 0 at this call, so only the friend's user id and role
            // id vary from row to row.
            contactIntent.putExtra("com.tencent.gamehelper.contactwidget.EXTRA_ITEM", getGotoChatPageUri(userId, 0L, contactInfo.userId, contactInfo.roleId));
            // Only the extra is set here; the action and target come from the pending intent
            // template that the fill-in intent is merged into, and a tap delivers this row's URI
            // under the EXTRA_ITEM key.
            remoteViews.setOnClickFillInIntent(R.id.item_layout, contactIntent);

            remoteViews.setViewVisibility(R.id.lucky_star, contactInfo.isLuckyStar ? View.VISIBLE : View.GONE);
            remoteViews.setViewVisibility(R.id.dual_lucky_star, contactInfo.isDualLuckyStar ? View.VISIBLE : View.GONE);

            try {
                // Blocks this thread until Glide returns the circle-cropped bitmap. If the load is
                // interrupted or fails, the exception is only printed and the row is returned
                // without an avatar bitmap set.
                Bitmap bitmap = Glide.with(context).asBitmap().load(contactInfo.avatar).apply(new RequestOptions().circleCrop()).submit().get();
                remoteViews.setImageViewBitmap(R.id.avatar, bitmap);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            return remoteViews;
        }

        private String getGotoChatPageUri(String hostUserId, long hostRoleId, long userId, long roleId) {
            // Builds a deep-link URI whose button parameter is a JSON object literal, with all
            // four ids written as quoted strings.
            return "pggamehelper://welcome?" + "gameId=20004&action=20003&starttype=appwidget&startpage=" + WidgetUtil.getStartPage(60001, 6) + "&button={\"type\":\"10030\",\"param\":{\"userId\":\"" + hostUserId + "\",\"roleId\":\"" + hostRoleId + "\",\"friendUserId\":\"" + userId + "\",\"friendRoleId\":\"" + roleId + "\"}}";
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        private void loadData() {
            // Clears first so that a reload replaces the list rather than appending to it; if the
            // lookup returns null or an empty list, the list simply stays empty.
            contactList.clear();
            userId = ConfigManager.getInstance().getStringConfig("user_id");
            List<WidgetContact> contacts = WidgetDataManager.getInstance().getContactList(userId);
            if (contacts != null && !contacts.isEmpty()) {
                // Example: seven stored contacts keep the first three in query order, while two
                // contacts are all kept.
                if (contacts.size() > MAX_COUNT) {
                    contactList.addAll(contacts.subList(0, MAX_COUNT));
                } else {
                    contactList.addAll(contacts);
                }
            }
        }

        private int getListItemLayout(boolean isMiui) {
            if (isMiui) {
                return R.layout.appwidget_contact_xiaomi_list_item;
            } else {
                return R.layout.appwidget_contact_list_item;
            }
        }

        /**
         * 在线状态文本
         */
        private String getOnlineText(Context context, int online, String gameStatus) {
            // Starts from the offline string, so any code other than 1, 3 or 4 falls through to
            // it. Code 4 shows the contact's gameStatus text, or the generic gaming string when
            // gameStatus is null or empty.
            String onlineText = context.getResources().getString(R.string.online_status_off);
            switch (online) {
                case 3:
                    onlineText = context.getResources().getString(R.string.online_status_game);
                    break;
                case 1:
                    onlineText = context.getResources().getString(R.string.online_status_app);
                    break;
                case 4:
                    onlineText = TextUtils.isEmpty(gameStatus) ? context.getResources().getString(R.string.online_status_gaming) : gameStatus;
                    break;
            }
            return onlineText;
        }

        /**
         * 在线状态文本颜色
         */
        private int getOnlineTextColor(Context context, int online) {
            boolean hit = false;
            int onlineTextColor = 0;
            // An optional JSON config maps each online code, used as a string key, to a colour
            // string; for example, online 3 looks up key "3". A matching key wins over the
            // built-in colours below.
            String onlineColorConfig = ConfigManager.getInstance().getStringConfig("ONLINE_STATUS_CONFIG");
            if (!TextUtils.isEmpty(onlineColorConfig)) {
                try {
                    JSONObject jsonObject = new JSONObject(onlineColorConfig);
                    String onlineKey = String.valueOf(online);
                    if (jsonObject.has(onlineKey)) {
                        onlineTextColor = DataUtil.parseStringToColor(jsonObject.optString(onlineKey));
                        // hit is set only after the colour conversion returns, so if the JSON
                        // parse or the conversion throws, the resource colours below are used.
                        hit = true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (!hit) {
                // Fallback: code 1 uses the CgBlue_600 resource, codes 3 and 4 use CgGreen_600,
                // and every other code uses S_Black_A45.
                switch (online) {
                    case 1:
                        onlineTextColor = context.getResources().getColor(R.color.CgBlue_600);
                        break;
                    case 3:
                        onlineTextColor = context.getResources().getColor(R.color.CgGreen_600);
                        break;
                    case 4:
                        onlineTextColor = context.getResources().getColor(R.color.CgGreen_600);
                        break;
                    default:
                        onlineTextColor = context.getResources().getColor(R.color.S_Black_A45);
                        break;
                }
            }
            return onlineTextColor;
        }

    }
}
