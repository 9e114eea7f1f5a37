/*
 * Changes message settings for one friend or group of a role through "/game/setmessage".
 * getRequestParams builds a fresh map from the fields on every call, leaving out shield, notify
 * and mute when their value is -1. After a successful reply to a request with onlineAwake 0, the
 * server can ask for a tip to be shown. The tip then appears in a one-button dialog on the current
 * activity.
 */
package com.tencent.gamehelper.netscene;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.tlog.b;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GameSetMessageScene extends BaseNetScene {

    /**
     * Fixed game id; no method changes it.
     */
    private int mGameId = 20004;
    private long mRoleId;
    private long mFriendRoleId;
    private String mType;
    private int mShield;
    private int mOnlineAwake;
    private int mMute;

    public GameSetMessageScene(long roleId, long friendRoleId, int reShield, int onlineAwake, int mute, String type) {
        mRoleId = roleId;
        mFriendRoleId = friendRoleId;
        mType = type;
        mShield = reShield;
        mOnlineAwake = onlineAwake;
        mMute = mute;
    }

    @Override
    protected Map<String,Object> getRequestParams() {
        Map<String,Object> params = new HashMap<>();
        params.put("gameId", mGameId);
        params.put("roleId", mRoleId);
        params.put("type", mType);
        // -1 acts as "not set" for shield, onlineAwake and mute, so those keys are left out of the
        // request.
        if (mShield != -1) {
            params.put("shield", mShield);
        }
        if (mOnlineAwake != -1) {
            // The onlineAwake value is sent under the key "notify".
            params.put("notify",mOnlineAwake);
        }
        // The same id goes out as friendRoleId for type "friend" and as groupId for "group". Any
        // other type sends neither.
        if ("friend".equals(mType)) {
            params.put("friendRoleId", mFriendRoleId);
        }else if ("group".equals(mType)){
            params.put("groupId",mFriendRoleId);
        }
        if (mMute != -1) {
            params.put("mute", mMute);
        }
        return params;
    }

    @Override
    public String getSceneCmd() {
        return "/game/setmessage";
    }

    /**
     * Shows nothing unless the current activity is a FragmentActivity. In that case it passes a
     * message with the activity to b.a and returns.
     */
    private void showOnlineAwakeReminder(String tip) {
        Activity currentActivity = ActivityUtil.gCurrentActivity;
        if (!(currentActivity instanceof FragmentActivity)) {
            b.a("GameSetMessageScene", "showOnlineAwakeReminder, currentActivity:" + currentActivity);
            return;
        }
        FragmentActivity hostActivity = (FragmentActivity) currentActivity;
        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setSingleBtn(true);
        dialogFragment.setTitleVisibility(View.GONE);
        dialogFragment.setContent(tip);
        dialogFragment.setLeftButtonText("知道了");
        dialogFragment.setLeftButtonTextColorId(R.color.CgLink_600);
        // The dialog is added to the activity's support fragment manager under the tag
        // "onlineAwake".
        dialogFragment.show(hostActivity.getSupportFragmentManager(), "onlineAwake");
    }

    @Override
    protected int onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObj) {
        // Failed requests return 0 without showing anything.
        if (flag != 0 || errCode != 0) {
            return 0;
        }
        JSONObject object = jsonObj == null ? null : jsonObj.optJSONObject("data");
        // The tip is shown only when this request set onlineAwake to 0 and the data has
        // isGameOnlineNotifyToMySmallRole equal to 1. A missing tip field gives an empty string
        // from optString.
        if (mOnlineAwake == 0 && object != null) {
            if (object.optInt("isGameOnlineNotifyToMySmallRole") == 1) {
                String tip = object.optString("tip");
                showOnlineAwakeReminder(tip);
            }
        }
        return 0;
    }
}
