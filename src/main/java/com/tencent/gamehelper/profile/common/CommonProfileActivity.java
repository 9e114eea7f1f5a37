/*
 * Opens a profile screen for the current game and fills its tabs from a network reply. launch
 * either starts this activity or the PG profile page, chosen by the current game id, and records
 * the game info in the shared PubgProfileConfig. onCreate reads the profile game id extra, sets up
 * the config and the PubgProfileStore, adds the main fragment, then queues a tab request 50 ms
 * later. The callback parses data.list into PubgProfileTab objects and hands them to the fragment
 * on the UI thread; tabs that arrive while mainFragment is null are dropped.
 */
package com.tencent.gamehelper.profile.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.widget.Toast;

import com.tencent.common.util.thread.MainThreadHandler;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.pg.profile.PGProfileActivity;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.skin.SkinManager;
import com.tencent.wegame.common.activity.WGActivity;
import com.tencent.wegame.pubg.profile.PubgProfileConfig;
import com.tencent.wegame.pubg.profile.PubgProfileStore;
import com.tencent.wegame.pubg.profile.PubgProfileTab;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonProfileActivity extends WGActivity {

    public static final String LOG_TAG = CommonProfileActivity.class.getSimpleName();

    /**
     * profileGameId stays 1 when the intent has no extra, and currentGameId stays 0 when there is
     * no current game.
     */
    private int profileGameId = 1;
    private int currentGameId = 0;
    protected CommonProfileMainFragment mainFragment;

    /**
     * 当前游戏为 20004/20005 时跳转pg主页，否则打开本页
     *
     * @param context
     */
    public static void launch(Context context, int gameId) {

        // A null context returns before anything is started or written to the config.
        if (context == null) {
            return;
        }
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (gameItem != null) {
            if (gameItem.f_gameId != 20004 && gameItem.f_gameId != 20005) {
                Role currentRole = AccountMgr.getInstance().getCurrentRole();
                Intent intent = new Intent(context, CommonProfileActivity.class);

                if (currentRole != null) {
                    // Account type 3 replaces the caller's gameId with 2 before it goes into the
                    // extra. Without a current role no extra is put, so loadGameInfo falls back to
                    // 1.
                    if (currentRole.f_accountType == 3) {
                        gameId = 2;
                    }

                    intent.putExtra("PROFILE_GAMEID_EXTRAL", gameId);
                }

                context.startActivity(intent);

            } else {
                // 跳转到pg主页
                PGProfileActivity.launch(context, gameId);
            }
            // The config is written in both branches with the real current game id and the
            // possibly replaced gameId.
            PubgProfileConfig.getInstance().setGameInfo(gameItem.f_gameId, gameId);
        } else {
            // With no current game the activity starts without an extra, so loadGameInfo ends with
            // profileGameId 1 and currentGameId 0.
            context.startActivity(new Intent(context, CommonProfileActivity.class));
        }
    }


    @Override
    public int getLayoutId() {
        return com.tencent.wegame.pubg.profile.R.layout.activity_pubg_profile;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // loadGameInfo runs before initFragment because the config and store it sets up are what
        // initFragment logs.
        loadGameInfo();
        initNavigationBar();
        SkinManager.getInstance().register(this);

        setTitle(R.string.profile_data_base);
        initFragment();

        // The tab request is posted through the main-thread handler with a 50 ms delay instead of
        // being sent directly inside onCreate.
        MainThreadHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestProfileTabs();
            }
        }, 50);
        StatisticsReporter.report(300, 23306);

    }

    private void loadGameInfo() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            try {
                // getInt defaults to 1, and any exception is swallowed, which also leaves
                // profileGameId at 1.
                profileGameId = intent.getExtras().getInt("PROFILE_GAMEID_EXTRAL", 1);
            } catch (Exception e) {
            }
        }

        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (gameItem != null) {
            currentGameId = gameItem.f_gameId;
        }

        PubgProfileConfig.getInstance().setGameInfo(currentGameId, profileGameId);
        // The store is set up from the values read back from the config after setGameInfo, not
        // from the raw fields.
        PubgProfileStore.getInstance().init(PubgProfileConfig.getInstance().getGameId(), PubgProfileConfig.getInstance().getArea());
    }


    protected void initFragment() {
        mainFragment = new CommonProfileMainFragment();

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.add(R.id.fl_fragment_container, mainFragment);
        ft.commit();

        Log.d(LOG_TAG, "gameid code=" + PubgProfileConfig.getInstance().getGameId() + ",are=" + PubgProfileConfig.getInstance().getArea());
    }


    /**
     * 获取profileTabs
     */
    protected void requestProfileTabs() {

        Log.d(LOG_TAG, "code getProfileTab=" + currentGameId + ",gameIdExtral=" + profileGameId);

        // Tabs are requested for currentGameId, not profileGameId, with 0 as the second argument.
        ProfileTabRequest request = new ProfileTabRequest(currentGameId,0);
        request.setCallback(netCallback);
        NetSceneQueue.getInstance().enqueue(request);
    }

    NetSceneCallback netCallback = new NetSceneCallback() {

        @Override
        public void onNetEnd(int flag, int errCode, String msg, JSONObject jsonObj, Object extraData) {
            // The reply can arrive after the screen has closed, so it is ignored then.
            if (isDestroyed() || isFinishing()) {
                return;
            }

            // A null reply returns silently, with no toast, even when the request failed.
            if (jsonObj == null) {
                return;
            }

            // Only flag 0 together with errCode 0 counts as success. Any other pair shows the
            // server message as a toast.
            if ((flag == 0 && errCode == 0)) {

                Log.d(LOG_TAG, "code jsonArray=" + jsonObj.toString());

                JSONObject dataJSon = jsonObj.optJSONObject("data");
                final ArrayList<PubgProfileTab> tabs = new ArrayList(0);
                if (dataJSon != null) {
                    JSONArray array = dataJSon.optJSONArray("list");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            // Each entry is parsed on its own. An entry missing type, name or key
                            // throws and is skipped. For example, a list of 3 where the second
                            // lacks "key" yields 2 tabs.
                            try {
                                JSONObject object = array.getJSONObject(i);
                                if (object != null) {
                                    PubgProfileTab tab = new PubgProfileTab();
                                    tab.type = object.getInt("type");
                                    tab.name = object.getString("name");
                                    tab.key = object.getString("key");

                                    tabs.add(tab);
                                }

                            } catch (Exception e) {
                            }
                        }
                    }
                }
                // An empty list is still passed on, and showProfileTabs ignores it.
                showProfileTabs(tabs);

            } else {
                TGTToast.showToast(CommonProfileActivity.this, msg, Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * 传入Profiletabs
     *
     * @param tabs
     */
    protected void showProfileTabs(final ArrayList<PubgProfileTab> tabs) {
        // A null or empty list does nothing, so the fragment keeps the tabs it already had. A
        // non-empty list is applied through runOnUiThread.
        if (tabs != null && tabs.size() > 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mainFragment != null) {
                        mainFragment.setProfileTabs(tabs);
                    }
                }
            });
        }
    }

}
