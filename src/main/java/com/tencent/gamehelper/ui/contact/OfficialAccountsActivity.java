/*
 * Shows a list of official accounts taken from OfficialAccountManager for one fixed game id, with
 * pull-to-refresh and tap-to-open. onPgCreate wires the list, adapter, refresh layout and three
 * storage events, sends an OfficialAccountsInfoScene when platform account info exists, then fills
 * the list once. After that the list changes only when ON_STG_OFFICIAL_ADD, MOD or DEL arrive,
 * each of which posts update(); the refresh callback itself only stops the spinner. accountsList
 * is the state shared by update(), the adapter and the click handler.
 */
package com.tencent.gamehelper.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.OfficialAccountManager;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.OfficialAccountsInfoScene;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.ui.chat.OfficialSettingActivity;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.ContactSwipeRefreshLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 官方账号列表
 */
public class OfficialAccountsActivity extends BaseActivity implements IEventHandler {
    /**
     * Set to this activity in onPgCreate; the adapter and click handler use it for inflation,
     * image loading and intents, so they depend on onPgCreate having run first.
     */
    private Context mContext = null;
    private EventRegProxy mEventRegProxy = null;

    private ListView listView = null;
    private ContactSwipeRefreshLayout mSwipeLayout = null;

    /**
     * Filtered copy of the manager's list; the adapter and click listener index into it by
     * position, and it is only rebuilt inside update(), which ends with notifyDataSetChanged so
     * the view never counts a stale size.
     */
    private List<OfficialAccountsItem> accountsList = new ArrayList<OfficialAccountsItem>();

    // 下拉刷新
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Without platform account info no request is sent and the spinner is stopped at once,
            // so it cannot stay on waiting for a callback that will never come.
            if (AccountMgr.getInstance().getPlatformAccountInfo() != null) {
                BaseNetScene officialAccountsInfoScene = new OfficialAccountsInfoScene();
                officialAccountsInfoScene.setCallback(new INetSceneCallback() {
                    @Override
                    public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extraData) {
                        // The spinner change is posted to the GameTools handler so it runs on that
                        // handler's thread rather than inside the network callback.
                        GameTools.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                mSwipeLayout.setRefreshing(false);
                            }
                        });
                    }
                });
                // The callback only ends the refresh animation; the list itself is rebuilt solely
                // by update(), once on create and again on each ON_STG_OFFICIAL_* event.
                SceneCenter.getInstance().doScene(officialAccountsInfoScene);
            } else {
                mSwipeLayout.setRefreshing(false);
            }
        }
    };

    private BaseAdapter adapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return accountsList.size();
        }

        @Override
        public Object getItem(int i) {
            return accountsList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            OfficialAccountsItem item = accountsList.get(i);
            // Reuses the recycled row when one is passed and inflates a parentless row only when
            // none exists; image and name are set on every call so a recycled row shows the
            // current item.
            if(view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.official_accounts_item, null);
            }
            ImageView imageView = view.findViewById(R.id.official_account_image);
            GlideUtil.with(mContext).load(item.f_icon).apply(OptionsUtil.sEmptyOptions).into(imageView);
            TextView textView = view.findViewById(R.id.official_account_name);
            textView.setText(item.f_name);
            return view;
        }
    };

    /**
     * Rebuilds accountsList from the manager's accounts for game id 20004, keeping only items
     * whose isGoodCommentAtRecharge() is false; for example 5 accounts with 2 flagged give 3 rows.
     */
    private void update() {
        accountsList.clear();
        List<OfficialAccountsItem> itemList = OfficialAccountManager.getInstance().getOfficialAccountListByGameId(20004);
        for(final OfficialAccountsItem item : itemList) {
            if(!item.isGoodCommentAtRecharge()) {
                accountsList.add(item);
            }
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void eventProc(final EventId eventid, Object eventobj) {
        switch (eventid) {
            case ON_STG_OFFICIAL_ADD:
            case ON_STG_OFFICIAL_MOD:
            case ON_STG_OFFICIAL_DEL:
                // All three storage events are handled the same way: update() is posted to the
                // GameTools handler, so the list and adapter are rebuilt there rather than in the
                // event callback.
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        update();
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters the three events registered in onPgCreate so they no longer post update()
        // for a destroyed activity.
        mEventRegProxy.unRegAll();
    }

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_official_account);
        setTitle("订阅");

        mContext = this;

        listView = (ListView)findViewById(R.id.official_account_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent;
                OfficialAccountsItem item = accountsList.get(i);
                // Accounts with f_follow 0 open the setting screen for that account id; others
                // open chat keyed by the account id, and only accounts whose f_type is not 3 get
                // the official chat scene extra.
                if(item.f_follow == 0) {
                    intent = new Intent(mContext, OfficialSettingActivity.class);
                    intent.putExtra("accountId", item.f_accountId);
                } else {
                    intent = new Intent(mContext,ChatActivity.class);
                    if (item.f_type != 3) {
                        intent.putExtra("KEY_CHAT_SCENES", "OFFICAL_CHAT_SCENES");
                    }
                    intent.putExtra("KEY_CHAT_CONTACT_PRIMARY_KEY", item.f_accountId);
                }

                startActivity(intent);
            }
        });

        mSwipeLayout = (ContactSwipeRefreshLayout)findViewById(R.id.official_account_refresh);
        mSwipeLayout.setOnRefreshListener(mOnRefreshListener);
        mSwipeLayout.setList(listView, listView);

        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_STG_OFFICIAL_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_OFFICIAL_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_OFFICIAL_DEL, this);

        // The initial fetch needs platform account info; update() still runs without it and shows
        // whatever the manager already holds.
        if(AccountMgr.getInstance().getPlatformAccountInfo() != null) {
            BaseNetScene officialAccountsInfoScene = new OfficialAccountsInfoScene();
            SceneCenter.getInstance().doScene(officialAccountsInfoScene);
        }
        update();
    }
}
