/*
 * Tracks the replay status of one battle, which reaches it in two ways: a one-off request through
 * fetchReplayData, and messages pushed with access code 3041 on the long connection. Both paths
 * end in formatReplayStatusJson. That method drops any payload whose battleId differs from the one
 * given to setParams, then stores the status and jump JSON and notifies the listener. setParams
 * must run before results arrive. setOnReplayStatusChangedListener also registers for pushes, so
 * release must be called to unregister and drop the listener.
 */
package com.tencent.g4p.battlerecordv2.data;

import android.text.TextUtils;

import com.tencent.connect.PGLongConnectionHelper;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class BattleRecordReplayDataHelper implements PGLongConnectionHelper.PGAccessInterface {
    /**
     * Also decides whether results are kept: formatReplayStatusJson stores a new status only while
     * this is non-null.
     */
    private IOnReplayStatusChangedListener mReplayStatusChangedListener = null;
    private String mBattleId = "";
    private long mRoleId = 0;
    private int mReviewStatus = 0;
    private String mReviewJumpJson = "";

    public static final int STATUS_NO_ORIGIN_REPLAY_DATA = 0;   //对局没产生原始局内数据
    public static final int STATUS_HAS_REPLAY_JSON_OFF = 1;     //对局已解析了原始局内数据，回放json没解析
    public static final int STATUS_HAS_REPLAY_JSON_MAKING = 2;  //对局已解析了原始局内数据，回放json解析中
    public static final int STATUS_HAS_REPLAY_JSON_ON = 3;      //对局已解析了原始局内数据，回放json解析完成
    public static final int STATUS_HAS_REPLAY_JSON_ERROR = 9;   //错误

    public interface IOnReplayStatusChangedListener{
        void onReplayStatusChanged(int status);
    }

    /**
     * The roleId and battleId passed here go only into the request; the response is still matched
     * against mBattleId from setParams.
     */
    public void fetchReplayData(long roleId, String battleId) {
        BaseNetScene scene = new BattleReplayDataScene(roleId, battleId);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int i, int i1, String s, JSONObject jsonObject, Object o) {
                // Only a result with both codes zero is parsed; any other result is ignored and
                // the listener hears nothing.
                if (i == 0 && i1 == 0) {
                    if (jsonObject == null) return;
                    JSONObject playerJsonObj = jsonObject.optJSONObject("data");
                    formatReplayStatusJson(playerJsonObj);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    public void formatReplayStatusJson(JSONObject playerJsonObj) {
        if (null == playerJsonObj) return;
        int reviewStatus = playerJsonObj.optInt("reviewStatus");
        String battleId = playerJsonObj.optString("battleId");
        String reviewJson = playerJsonObj.optString("reviewJump");
        if (!TextUtils.equals(battleId, mBattleId)){
            return; //broadcast battleId != request battleId
        }

        // With no listener set, a matching payload is discarded, so getReviewStatus and
        // getReviewJumpJson keep their earlier values.
        if (mReplayStatusChangedListener != null){
            mReviewStatus = reviewStatus;
            mReviewJumpJson = reviewJson;
            mReplayStatusChangedListener.onReplayStatusChanged(reviewStatus);
        }
    }

    public String getReviewJumpJson() {
        return mReviewJumpJson;
    }

    public int getReviewStatus() {
        return mReviewStatus;
    }

    @Override
    public void onReceivePGAccessMessage(int access, int subtype, byte[] bytes) {
        if (access == 3041) {
            try {
                // The bytes are decoded with the platform default charset; a body that is not a
                // JSON object is logged and ignored.
                JSONObject data = new JSONObject(new String(bytes));
                formatReplayStatusJson(data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void release(){
        PGLongConnectionHelper.getInstance().unRegisterPGAccessListener(3041, this);
        mReplayStatusChangedListener = null;
    }

    public void setOnReplayStatusChangedListener(IOnReplayStatusChangedListener listener){
        mReplayStatusChangedListener = listener;
        PGLongConnectionHelper.getInstance().registerPGAccessListener(3041, this);
    }

    public void setParams(long roleId, String battleId){
        mRoleId = roleId;
        mBattleId = battleId;
    }

    /**
     * Unlike formatReplayStatusJson, this stores the status even with no listener set, and it
     * leaves mReviewJumpJson unchanged.
     */
    public void setReviewStatus(int status){
        mReviewStatus = status;
        if (mReplayStatusChangedListener != null){
            mReplayStatusChangedListener.onReplayStatusChanged(status);
        }
    }

}
