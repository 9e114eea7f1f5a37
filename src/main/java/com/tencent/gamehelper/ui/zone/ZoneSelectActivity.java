/*
 * Shows a two-pane picker in which the left list holds the zones fetched for the current game and
 * the right list holds the servers of the selected zone. onPgCreate reads the intent, binds the
 * lists and requests the zone list. The UI-thread callback then builds both adapters, with the
 * first zone shown. Clicking a zone swaps in a new server adapter and moves mCurrentIndex, the
 * shared state that ties the server pane to a zone row. Follow changes go through updateFocusZone,
 * which updates either the server adapter or the zone adapter when the server confirms.
 */
package com.tencent.gamehelper.ui.zone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.entity.GameZoneInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GetZoneListScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.UpdateFocusZoneScene;
import com.tencent.gamehelper.ui.adapter.GameServerAdapter;
import com.tencent.gamehelper.ui.adapter.GameZoneAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @comment 有区服的进行选区服显示，选中某个大区的开关后刷新大区开关和大区下的区服.无区服的直接显示开关
 */
public class ZoneSelectActivity extends BaseActivity{
    private ListView mZoneList;
    private ListView mServerList;
    /**
     * Position of the zone whose servers are in the right pane. It is reset to 0 on load and
     * changed only by clicks on zones that have servers.
     */
    private int mCurrentIndex = 0;
    protected GameServerAdapter mGameServerAdapter;
    protected GameZoneAdapter mGameZoneAdapter;
    /**
     * Read from the "game_ID" extra, with -1 when that extra is absent.
     */
    private int gameId;
    private GameItem mGameItem;
    /**
     * Ids passed in by the caller under "zone_server_ids" and handed to GameZoneInfo.parseList.
     * They stay null when the extra is missing.
     */
    private int[] mIds;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.Layout.zone_select_state_main);
        // The order matters: handlerIntent sets mGameItem and mIds, which getZonelist uses, and
        // initView binds mZoneList before any callback can set its adapter.
        handlerIntent();
        initView();
        getZonelist();
    }

    private void handlerIntent(){
        Intent intent = getIntent();
        // The current account game is taken first, whether or not the intent carries ids.
        mGameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if(intent != null){
            if(intent.hasExtra("zone_server_ids")){
                mIds = intent.getIntArrayExtra("zone_server_ids");
                gameId = intent.getIntExtra("game_ID",-1);
            }
        }
    }
    private void initView(){
        setTitle("查看区服状态");
        mZoneList = (ListView)findViewById(AppResources.Id.id_list_left);
        mServerList = (ListView) findViewById(AppResources.Id.id_list_right);
        mZoneList.setOnItemClickListener(mOnItemClickListener);

    }

    private void goneServerList(){
        // Used when a zone has no server list. It gives the left list a card background, equal
        // margins on all sides and horizontal padding, then hides the right pane.
        mZoneList.setBackgroundResource(AppResources.Drawable2.addgame_shape_item_bg);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mZoneList.getLayoutParams();
        int margin = getResources().getDimensionPixelSize(AppResources.DimenIds.list_layout_margin);
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        layoutParams.topMargin = margin;
        layoutParams.bottomMargin = margin;
        mZoneList.setLayoutParams(layoutParams);
        mZoneList.setPadding(margin, 0,margin, 0);
        if(mServerList != null)
            mServerList.setVisibility(View.GONE);
    }

    /**
     * 更新大区的开关
     */
    private void updateZoneSelect(){
        // Runs after a server change is confirmed. It has the current zone recount its selected
        // servers and redraws the zone rows so the count shows.
        if(mGameZoneAdapter != null){
            GameZoneInfo zoneInfo = mGameZoneAdapter.getItem(mCurrentIndex);
            if(zoneInfo != null){
                zoneInfo.updateSelectServerNum();
                mGameZoneAdapter.notifyDataSetChanged();
            }
        }
    }

    public void updateZoneSelect(int type,String zoneId){
        // Sends a follow change for a whole zone with an empty serverId. It does nothing until the
        // zone list has loaded and a zone exists at mCurrentIndex.
        if(mGameZoneAdapter != null){
            GameZoneInfo zoneInfo = mGameZoneAdapter.getItem(mCurrentIndex);
            if(zoneInfo != null){
                updateFocusZone(type,zoneId,"");
            }
        }
    }
    private void getZonelist(){
        if(mGameItem != null){
            showProgress("加载中……");
            // The request uses the current account game's id, not the "game_ID" extra.
            GetZoneListScene getZonelistScene = new GetZoneListScene(mGameItem.f_gameId);
            getZonelistScene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int result, final int errCode, String errMsg, final JSONObject resultData, Object object) {
                    // The network callback may not arrive on the main thread, so all view and
                    // adapter work is posted to it.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideProgress();
                            // Only a response where both result and errCode are 0 builds the
                            // lists. Any other outcome just removes the progress dialog.
                            if(result == 0 && errCode == 0){
                                JSONArray jsonZoneArr = resultData.optJSONArray("data");
                                if(jsonZoneArr != null){
                                    List<GameZoneInfo> gameZoneInfos = GameZoneInfo.parseList(jsonZoneArr, mIds);
                                    if(gameZoneInfos != null){
                                        mGameZoneAdapter = new GameZoneAdapter(ZoneSelectActivity.this,gameZoneInfos);
                                        mZoneList.setAdapter(mGameZoneAdapter);
                                        mZoneList.setSelection(0);
                                        // The first zone is shown by default, so its servers fill
                                        // the right pane, or the pane is hidden if it has none.
                                        GameZoneInfo firstZoneInfo = gameZoneInfos.get(0);
                                        if(firstZoneInfo != null){
                                            mCurrentIndex = 0;
                                            if(firstZoneInfo.serverInfos != null) {
                                                mGameServerAdapter = new GameServerAdapter(ZoneSelectActivity.this, firstZoneInfo.serverInfos);
                                                mServerList.setAdapter(mGameServerAdapter);
                                            } else {
                                                //无区服信息，直接展示开关
                                                goneServerList();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            });
            NetSceneQueue.getInstance().enqueue(getZonelistScene);
        }
    }

    /**
     * 更新区服的关注状态
     * @param type
     * @param zoneId
     * @param serverId
     */
    private void updateFocusZone(final int type,final String zoneId,final String serverId){
        // The gameId here is a local value taken from AccountMgr and hides the field of the same
        // name.
        showProgress("加载中……");
        long gameId = AccountMgr.getInstance().getCurrentGameId();
        UpdateFocusZoneScene focusZoneScene = new UpdateFocusZoneScene(gameId+"",zoneId,serverId);
        focusZoneScene.setType(type);
        focusZoneScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int errCode, String errMsg,final JSONObject resultData, Object object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if(result == 0 && errCode == 0) {
                            if(mGameZoneAdapter != null) {
                                // When the zone adapter reports type 0, the change is applied to
                                // the server row matching serverId and the current zone's count is
                                // refreshed. Any other type applies it to the zone row matching
                                // zoneId.
                                if (mGameZoneAdapter.getType() == 0) {
                                    mGameServerAdapter.updateSelectState(type, serverId);
                                    updateZoneSelect();
                                }else {
                                    mGameZoneAdapter.updateSelect(type, zoneId);
                                }
                            }

                        }
                    }
                });
            }
        });
        NetSceneQueue.getInstance().enqueue(focusZoneScene);
    }
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(mGameZoneAdapter != null) {
                //更新已选择的大区
                GameZoneInfo zoneInfo = mGameZoneAdapter.getItem(position);
                // Zones without servers ignore clicks and keep the previous selection and server
                // pane.
                if (zoneInfo != null && zoneInfo.serverInfos != null) {
                    mCurrentIndex = position;
                    mGameZoneAdapter.setSelectIndex(mCurrentIndex);
                    // A fresh server adapter is built for each click instead of reusing the old
                    // one.
                    mGameServerAdapter = new GameServerAdapter(ZoneSelectActivity.this, zoneInfo.serverInfos);
                    mServerList.setAdapter(mGameServerAdapter);
                }
            }
        }
    };
}
