/*
 * Deprecated screen that lists every label of a game in a three-column grid. onPgCreate resolves
 * the game id, then initView creates the adapter before initData sends GetAllLabelListScene, whose
 * callback parses "data.labelInfoList" into adapter items. Because show() starts it without the
 * game-id extra, that route always falls back to the current game.
 */
package com.tencent.gamehelper.ui.momentnew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.ResourceIds;
import com.tencent.gamehelper.base.foundationutil.StringUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.GetAllLabelListScene;
import com.tencent.gamehelper.ui.momentnew.adapter.MomentAllTypeLabItemAdapter;
import com.tencent.gamehelper.ui.momentnew.data.MomentAllLabInfo;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

@Deprecated
public class MomentAllLablistActivity extends BaseActivity {

    /**
     * Intent extra key for the game id; when absent the current game is used.
     */
    public static final String ALL_LAB_INFO_GAMEID = "ALL_LAB_INFO_GAMEID";

    private int mGameId;

    private MomentAllTypeLabItemAdapter itemAdapter;

    private RecyclerView recyclerView;

    public static void show(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MomentAllLablistActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(ResourceIds.layout.activity_moment_all_lablist_info);
        setTitle("全部分类");
        //获取游戏的相关参数
        Intent intent = getIntent();
        if (intent != null) {
            try {
                // -1 marks a missing extra; any negative id is replaced by the current game's id.
                mGameId = intent.getIntExtra(ALL_LAB_INFO_GAMEID, -1);
                if (mGameId < 0) {
                    mGameId = AccountMgr.getInstance().getCurrentGameId();
                }
            } catch (Exception e) {

            }
        }

        // initView must run first because the network callback writes into itemAdapter.
        initView();
        initData();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(ResourceIds.id.all_lablist_recy);
        itemAdapter = new MomentAllTypeLabItemAdapter(this);
        recyclerView.setAdapter(itemAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
    }

    private void initData() {
        int gameId = mGameId;
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        // Reads the account info without a null check, so a logged-in account is required here;
        // the user id string is parsed into the numeric uid sent with the request.
        long uid = StringUtil.parseLong(platformAccountInfo.userId);
        GetAllLabelListScene getEventLabelListScene = new GetAllLabelListScene(gameId, uid);
        getEventLabelListScene.setCallback(new INetSceneCallback() {
            public void onNetEnd(int errorType, int errorCode, String errorMsg, JSONObject response, Object userData) {
                // Any network or server error leaves the grid unchanged and shows nothing to the
                // user.
                if ((errorType != 0) || (errorCode != 0)) {
                    return;
                }

                ArrayList<MomentAllTypeLabItemAdapter.MomentLabItemInfo> data = new ArrayList<>(0);
                JSONObject payLoadJsonObj = response.optJSONObject("data");
                if (payLoadJsonObj == null) {
                    return;
                }
                JSONArray array = payLoadJsonObj.optJSONArray("labelInfoList");
                // A missing or empty list returns early without calling setTypeData, so the grid
                // keeps what it had.
                if (array != null && array.length() > 0) {
                    data.clear();
                    for (int i = 0; i < array.length(); i++) {
                        // Entries that parse to null are skipped; each kept entry becomes a
                        // TYPE_ITEM item wrapping the parsed label.
                        MomentAllLabInfo momentHotLabInfo = MomentAllLabInfo.parse(array.optJSONObject(i));
                        if (momentHotLabInfo != null) {
                            MomentAllTypeLabItemAdapter.MomentLabItemInfo item = new MomentAllTypeLabItemAdapter.MomentLabItemInfo();
                            item.itemtype = MomentAllTypeLabItemAdapter.TYPE_ITEM;
                            item.labTypeInfo = momentHotLabInfo;
                            data.add(item);
                        }
                    }
                } else {
                    return;
                }
                // The whole parsed list is handed to the adapter in one call.
                itemAdapter.setTypeData(data);
            }
        });
        SceneCenter.getInstance().doScene(getEventLabelListScene);
    }
}
