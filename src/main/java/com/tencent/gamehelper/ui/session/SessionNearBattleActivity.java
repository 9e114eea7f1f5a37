/*
 * Shows a list of sessions for the current role: a single placeholder head row, followed by one
 * row per session whose message content is a JSON object describing another user. setupData reads
 * the current role and builds the list through mSetupRunnable. The runnable asks SessionMgr for
 * the role's sessions and puts a session of type 0 in front as the head. It then swaps the new
 * list into mListData on the UI thread. The adapter picks the head or the content layout by
 * session type, and fills content rows by parsing each session's f_msgContent.
 */
package com.tencent.gamehelper.ui.session;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.SessionMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.Session;
import com.tencent.gamehelper.request.TGTServer;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionNearBattleActivity extends BaseActivity {

    /**
     * Read in setupData; while it is null, mSetupRunnable builds no list and the screen stays
     * empty.
     */
    private Role mCurRole;
    private AppContact mMyself;
    /**
     * The ordinals 0 and 1 are the view-type ids the adapter reports, so the order of these
     * constants matters.
     */
    private enum ItemType {
        TYPE_HEAD,
        TYPE_ITEM
    }
    private ListView mListView;
    /**
     * Written only on the UI thread and read by the adapter, so the ListView never sees it change
     * outside a notifyDataSetChanged.
     */
    private List<Session> mListData = new ArrayList<>();

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SessionNearBattleActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_nearbattle_session_layout);
        setTitle("黑消息");
        mListView = findViewById(R.id.chat_list_view);
        mListView.setAdapter(mListAdapter);

        setupData();
    }

    /**
     * Created at field-initialisation time, so the TGTServer looper must already exist when the
     * activity is constructed.
     */
    private Handler mSetupHandler = new Handler(TGTServer.getInstance().getTGTLooper());
    private Runnable mSetupRunnable = new Runnable() {
        @Override
        public void run() {
            if (mCurRole != null) {
                // The head is inserted into the returned list itself, so it is always at index 0.
                // For example, two stored sessions become a list of three.
                List<Session> sessions = SessionMgr.getInstance().getRoleAndPlatformSession(mCurRole, mCurRole.f_gameId);
                Session headSession = new Session();
                headSession.f_sessionType = 0;
                sessions.add(0, headSession);
                // The first load runs synchronously from onPgCreate, on the main thread, and can
                // update at once; runs posted to the TGT looper must hop back with runOnUiThread.
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    mListData.clear();
                    mListData.addAll(sessions);
                    mListAdapter.notifyDataSetChanged();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mListData.clear();
                            mListData.addAll(sessions);
                            mListAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    };

    private void setupData() {
        mCurRole = AccountMgr.getInstance().getCurrentRole();
        if (mMyself == null) {
            mMyself = AppContactManager.getInstance().getMySelfContact();
        }
        // Drops any pending run so that repeated calls do not queue duplicate rebuilds.
        mSetupHandler.removeCallbacks(mSetupRunnable);
        // An empty list means nothing is on screen yet, so the first build runs immediately on the
        // calling thread. Later rebuilds are posted to the TGT looper instead.
        if (mListData.size()<= 0) {
            mSetupRunnable.run();
        } else {
            mSetupHandler.post(mSetupRunnable);
        }
    }

    private BaseAdapter mListAdapter = new BaseAdapter() {
        @Override
        public int getViewTypeCount() {
            // Returns 2, matching the two ordinals that getItemViewType can return, as ListView
            // requires for view recycling.
            return ItemType.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            // Every type other than 11 is shown with the head layout, not just the inserted type-0
            // head. For example, types [0, 11, 5] map to head, item, head.
            if (mListData.get(position).f_sessionType != 11) {
                return ItemType.TYPE_HEAD.ordinal();
            }
            return ItemType.TYPE_ITEM.ordinal();
        }

        @Override
        public int getCount() {
            return mListData.size();
        }

        @Override
        public Object getItem(int position) {
            return mListData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);
            // Head rows are inflated once and reused with no data bound to them.
            if (viewType == ItemType.TYPE_HEAD.ordinal()) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(SessionNearBattleActivity.this).inflate(R.layout.chat_session_nearbattel_head_item, null);
                }
                // 添加头
            } else if (viewType == ItemType.TYPE_ITEM.ordinal()) {
                convertView = getContentItemView(position, convertView, parent);
            } else {
                // Unreachable with the two types above; kept as a fallback that returns no view.
                convertView = null;
            }
            return convertView;
        }

        // Reuses convertView when given one, since the type check guarantees that it came from the
        // content layout.
        View getContentItemView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(SessionNearBattleActivity.this).inflate(R.layout.chat_session_nearbattel_content_item, null);
            }
            final String msgContent = mListData.get(position).f_msgContent;
            try {
                // A null or malformed f_msgContent throws JSONException. The catch below only logs
                // it, and the view is returned without being rebound.
                JSONObject jsonObject  = new JSONObject(msgContent);
                // Missing keys fall back to defaults: optString to the given "", and optInt to 0.
                long userId = DataUtil.accurateOptLong(jsonObject, "userId");
                String avatar = jsonObject.optString("avatar", "");
                String nickname = jsonObject.optString("nickname", "");
                int sex = jsonObject.optInt("sex");
                String greet = jsonObject.optString("greet", "");
                String roleDesc = jsonObject.optString("roleDesc", "");
                String distance = jsonObject.optString("distance", "");
                long countDown = DataUtil.accurateOptLong(jsonObject, "countDown");
                int groupId = jsonObject.optInt("groupId");
                int invitationId = jsonObject.optInt("invitationId");

                ComAvatarViewGroup comAvatar = convertView.findViewById(R.id.common_avatar_view);
                TextView itemName = convertView.findViewById(R.id.item_name);
                TextView confirmBtn = convertView.findViewById(R.id.btn_confirm_battle);
                TextView itemDesc = convertView.findViewById(R.id.item_desc);
                TextView itemDistance = convertView.findViewById(R.id.item_disctance);
                // The avatar header is rebuilt on every bind, with a blank border and clicks
                // enabled.
                CommonHeaderItem item = new CommonHeaderItem();
                item.isAvatarClickable = true;
                item.avatar = avatar;
                item.sex = sex;
                item.border = "";
                comAvatar.updateView(convertView.getContext(), item);
                itemName.setText(nickname);
                itemDesc.setText(roleDesc);
                itemDistance.setText(distance);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return convertView;
        }
    };
}
