/*
 * Shows the zones and servers the user follows for one game, along with a switch for maintenance
 * push notices. handlerIntent picks the game, either from a pending-intent game id matched against
 * stored games or from the current account game, and broadcasts it. onResume refetches the
 * followed list every time, so changes made in ZoneSelectActivity appear when the user comes back.
 * Each response rebuilds the adapter and the switch image through setValue. The switch and the add
 * button share one click listener: one sends a push-state update, the other forwards the current
 * ids to ZoneSelectActivity.
 */
package com.tencent.gamehelper.ui.zone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.entity.ZoneServerInfo;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.netscene.GetFocusZoneScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.UpdatePushStateScene;
import com.tencent.gamehelper.storage.GameStorage;
import com.tencent.gamehelper.ui.account.AccountManageActivity2;
import com.tencent.gamehelper.ui.adapter.ZoneStateAdapter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 区服状态
 */
public class ZoneStateActivity extends BaseActivity{

    private ZoneStateAdapter mZoneServerAdapter;
    private ImageView mTtoggleButton;
    /**
     * Push setting as last reported or confirmed by the server. It is flipped only after a
     * successful update.
     */
    private boolean mOptPush;
    private GameItem mGameItem;
    /**
     * Makes sure the ViewStub empty view is inflated once, since a ViewStub cannot be inflated a
     * second time.
     */
    private boolean mIsFirstTime = true;
    private ViewStub mEmptyView;

    /**
     * Ids of the followed servers, refilled on each fetch and passed on to ZoneSelectActivity.
     */
    private int[] mIds;
    private View mZoneStateBar;
    private ListView mZoneList;

    private int eventId;
    private int modId;
    private int gameId;
    private List<ZoneServerInfo> mZoneServerInfos;
    /**
     * The server's showStatus value: 0 hides the status bar, 1 shows it, and any other value
     * leaves the bar as it was.
     */
    private int mShowStatus;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.Layout.zone_state_main);
        handlerIntent();
        intiView();
    }

    @Override
    protected void onResume() {
        // Called on every resume, including the first one, so the list also loads when the
        // activity first opens.
        getFocusZonelist();
        super.onResume();
    }
    private void handlerIntent(){
        Intent intent = getIntent();
        mGameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if(intent != null){
            if(intent.hasExtra("key_pendingintent_activity_gameid")){
                gameId = intent.getIntExtra("key_pendingintent_activity_gameid",0);
                List<GameItem> gameItemList = GameStorage.getInstance().getAllItem();
                // Scans every stored game, and the last one with a matching id wins. If none
                // match, mGameItem stays the current account game.
                for(GameItem item : gameItemList){
                    if(item.f_gameId == gameId){
                        mGameItem = item;
                    }
                }
            }else{
                gameId = intent.getIntExtra("gameId", 0);
            }
            eventId = intent.getIntExtra("eventId", 0);
            modId = intent.getIntExtra("modId", 0);

        }
        if(mGameItem != null){
            // Announces the resolved game id under the action "change_game_broadcast_action". It
            // is skipped when no game could be resolved.
            Intent broadcastIntent = new Intent("change_game_broadcast_action");
            broadcastIntent.putExtra("key_change_current_game",mGameItem.f_gameId);
            sendBroadcast(broadcastIntent);
        }
    }
    private void intiView(){
        setTitle("区服维护提醒");
        mTtoggleButton = (ImageView)findViewById(AppResources.Id.tv_server_state);
        View selectView = findViewById(AppResources.Id.tgt_id_add_zone_state);
        mZoneList = (ListView)findViewById(AppResources.Id.id_list_left);
        mTtoggleButton.setOnClickListener(mOnClickListener);
        selectView.setOnClickListener(mOnClickListener);
        mEmptyView = (ViewStub) findViewById(AppResources.Id.empty_view);
        mZoneStateBar = findViewById(AppResources.Id.zone_state_bar);

    }

    private void setValue(){
        if(mOptPush){
            mTtoggleButton.setImageResource(AppResources.Drawable2.toggle_on);
        }else{
            mTtoggleButton.setImageResource(AppResources.Drawable2.toggle_off);
        }
        // A new adapter is built on every response, so the list always shows the latest fetch.
        mZoneServerAdapter = new ZoneStateAdapter(this, mZoneServerInfos, mShowStatus);
        mZoneList.setAdapter(mZoneServerAdapter);
        if(mShowStatus == 0) {
            mZoneStateBar.setVisibility(View.GONE);
        }else if(mShowStatus == 1) {
            //有大区服状态
            mZoneStateBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置更改推送状态的请求
     */
    private void updatePushStateRequest(Boolean optPush){
        showProgress("加载中……");
        UpdatePushStateScene updatePushStateScene = new UpdatePushStateScene(mGameItem.f_gameId+"",optPush);
        updatePushStateScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int errCode, String errMsg, JSONObject resultData, Object object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if(result == 0 && errCode == 0){
                            // Toggling the flag gives the same value as the requested optPush,
                            // because the click always asks for !mOptPush.
                            mOptPush = !mOptPush;
                            if(mOptPush){
                                mTtoggleButton.setImageResource(AppResources.Drawable2.toggle_on);
                            }else{
                                mTtoggleButton.setImageResource(AppResources.Drawable2.toggle_off);
                            }
                        }
                    }
                });
            }
        });
        NetSceneQueue.getInstance().enqueue(updatePushStateScene);
    }

    private void getFocusZonelist(){
        if(mGameItem == null){
            return;
        }
        showProgress("加载中……");
        GetFocusZoneScene getFocusZoneScene = new GetFocusZoneScene(mGameItem.f_gameId+"");
        getFocusZoneScene.setCallback(new NetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int errCode, String errMsg, final JSONObject resultData, Object object) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        if(result == 0 && errCode == 0){
                            JSONObject dataJson = resultData.optJSONObject("data");
                            if(dataJson != null){

                                mOptPush = dataJson.optBoolean("optPush",false);
                                mShowStatus = dataJson.optInt("showStatus");
                                JSONArray jsonZoneArr = dataJson.optJSONArray("servers");
                                // A missing or empty "servers" array empties mIds and clears any
                                // list already shown, so the empty view can appear.
                                if(jsonZoneArr == null || jsonZoneArr.toString().equals("[]")){
                                    mIds = new int[0];
                                    if(mZoneServerInfos != null && !mZoneServerInfos.isEmpty()) {
                                        mZoneServerInfos.clear();
                                    }
                                }else{
                                    // The array is sized to the number of servers before being
                                    // handed to ZoneServerInfo.parseList along with the JSON.
                                    mIds = new int[jsonZoneArr.length()];
                                    mZoneServerInfos =  ZoneServerInfo.parseList(jsonZoneArr, mIds);
                                }
                                setValue();

                            }else{
                                mIds = new int[0];
                            }
                        }
                        // Runs after the first response whether or not it succeeded, so the empty
                        // view is ready before any list is shown.
                        if(mIsFirstTime){
                            mIsFirstTime = false;
                            setEmptyView();
                        }
                    }
                });
            }
        });
        NetSceneQueue.getInstance().enqueue(getFocusZoneScene);
    }

    /**
     * 空列表页面
     */
    private void setEmptyView(){
        if(mEmptyView != null){
            // Inflating replaces the stub in the layout, and its link opens account management.
            View parentView = mEmptyView.inflate();
            TextView linkTextView = (TextView) parentView.findViewById(AppResources.Id.account_manage_btn);
            linkTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ZoneStateActivity.this, AccountManageActivity2.class);
                    startActivity(intent);
                }
            });
            // The list shows this view only while its adapter is empty.
            mZoneList.setEmptyView(parentView);
        }
    }



    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == AppResources.Id.tv_server_state){
                // Asks the server for the opposite of the current setting, and the image changes
                // only when the request succeeds.
                updatePushStateRequest(!mOptPush);
            }else if(id == AppResources.Id.tgt_id_add_zone_state){
                Intent intent = getIntent();
                if(intent != null){
                    // Reuses this activity's own intent, so its extras such as eventId and modId
                    // go along to ZoneSelectActivity together with the ids and game id.
                    intent.setClass(ZoneStateActivity.this,ZoneSelectActivity.class);
                    intent.putExtra("zone_server_ids",mIds);
                    intent.putExtra("game_ID",gameId);
                    startActivity(intent);
                }
            }
        }
    };

}
