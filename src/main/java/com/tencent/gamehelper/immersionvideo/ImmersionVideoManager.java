/*
 * Fetches immersive video feeds and single moment details from the server and hands the parsed
 * FeedItem results to listeners on the main thread. requestVideoList and requestVideoDetail each
 * build a scene from their arguments, attach one of the two INetSceneCallback fields and submit it
 * through SceneCenter. The callbacks check result and returnCode, parse the data object into
 * FeedItem objects, and post success or failure through a Handler bound to the main looper. The
 * list request carries its type as the scene object, so the callback can report that same type
 * back. Listeners are read only when the posted task runs, so a listener set after the request
 * still gets the result.
 */
package com.tencent.gamehelper.immersionvideo;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ImmersionVideoManager {

    static final String TAG = "ImmersionVideoManager";

    private OnRequestImmersionVideoListListener onRequestImmersionVideoListListener;
    private OnRequestVideoDetailListener onRequestVideoDetailListener;
    /**
     * Every listener notification is posted through this handler, so listeners run on the main
     * thread whatever thread the network callback arrives on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    static final int TYPE_DOWN = 0;
    static final int TYPE_UP = 1;

    /**
     * Returns nothing; the outcome reaches onRequestVideoDetailListener through
     * onRequestVideoDetailCallback.
     */
    void requestVideoDetail(long userId, long momentId, long roleId) {
        b.a(TAG, "requestVideoDetail" + " userId:" + userId + ", " + "momentId:" + momentId + ", " + "roleId:" + roleId);
        MomentDetailScene momentDetailScene = new MomentDetailScene(userId, momentId, roleId);
        momentDetailScene.setCallback(onRequestVideoDetailCallback);
        SceneCenter.getInstance().doScene(momentDetailScene);
    }

    private INetSceneCallback onRequestVideoDetailCallback = new INetSceneCallback(){

        @Override
        public void onNetEnd(int result, int returnCode, String returnMsg, JSONObject jsonObject, Object object) {
            // A JSON error here is printed and reported to the detail listener as a failure.
            if(result == 0 && returnCode == 0) {
                // The detail data object is one moment; it is built with initFromJson and then
                // parseFeedData runs before the item is posted.
                try {
                    JSONObject data = jsonObject.getJSONObject("data");
                    FeedItem feedItem = FeedItem.initFromJson(data);
                    feedItem.parseFeedData();
                    onRequestVideoDetailSuccess(feedItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onRequestVideoDetailFaild(returnCode, returnMsg);
                }
            } else {
                onRequestVideoDetailFaild(returnCode, returnMsg);
            }
        }
    };

    /**
     * flag is sent as the limit parameter; zero numbers and empty strings are left out of the
     * request by SquareVideoListScene.
     */
    public void requestVideoList(long userId, long momentId, int flag, long fromTime, int type, int bizType, long tagId, long friendUserId, String topicId, long labelId, long cleId, String fromIds, int location, int enterflag) {
        b.a(TAG, "requestVideoList" + " immersion video" + " userId:" + userId + ", " + "momentId:" + momentId + ", " + "limit:" + flag + ", " + "fromTime:" + fromTime + ", " + "type:" + type + ", " + "bizType:" + bizType + ", " + "tagId:" + tagId + ", " + "friendUserId:" + friendUserId + ", " + "topicId:" + topicId + ", " + "labelId:" + labelId + ", " + "cleId:" + cleId);
        SquareVideoListScene immersionVideoListScene = new SquareVideoListScene(userId, momentId, flag, fromTime, type, bizType, tagId, friendUserId, topicId, labelId, cleId, fromIds, location, enterflag);
        immersionVideoListScene.setCallback(onRequestVideoListCallback);
        // The type travels as the scene object and is cast back in onRequestVideoListCallback, so
        // each response reports the type of the request that caused it even when several are in
        // flight.
        immersionVideoListScene.setObject(type);
        SceneCenter.getInstance().doScene(immersionVideoListScene);
    }

    private INetSceneCallback onRequestVideoListCallback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int result, int returnCode, String returnMsg, JSONObject jsonObject, Object object) {
            // Unboxes the Integer stored by setObject in requestVideoList.
            int type = (int) object;
            if (result == 0 && returnCode == 0) {
                // Starts as an empty object, so a missing data field still reaches
                // resolveDataList; its getJSONArray call then throws, and the listener gets
                // onSuccess with an empty list instead of onError.
                JSONObject data = new JSONObject();
                try {
                    data = jsonObject.getJSONObject("data");
                } catch (JSONException e) {
                    b.k(TAG, "", e);
                }
                List<FeedItem> list = resolveDataList(data);
                success(list, type);
            } else {
                // Any nonzero result or returnCode counts as an error; returnCode, not result, is
                // what the listener receives as its result argument.
                b.a(TAG, "onRequestImmersionList error result:" + result + ", returnCode:" + returnCode + ", returnMsg:" + returnMsg);
                error(returnCode, returnMsg, type);
            }
        }
    };

    /**
     * Turns data.list into FeedItem objects in server order. If an element fails to parse, the
     * catch ends the loop and the items parsed so far are still returned, so a bad fifth element
     * yields a four-item list.
     */
    private List<FeedItem> resolveDataList(JSONObject data) {
        List<FeedItem> list = new ArrayList<>();
        try {
            JSONArray jsonArray = data.getJSONArray("list");
            // These default to empty strings and, when recoExt is present, the same values are
            // copied onto every item of the page.
            String recoChannelId = "";
            String recommandID = "";
            String recType = "";
            if (data.has("recoExt")) {
                JSONObject recoExt = data.optJSONObject("recoExt");
                if (recoExt != null) {
                    recoChannelId = recoExt.optString("recoChannelId"); //频道id
                    recommandID = recoExt.optString("recommendId"); //推荐id
                    recType = recoExt.optString("recoType"); //推荐类型

                }
            }

            //解析数据
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                FeedItem feedItem = FeedItem.initFromJson(object);
                feedItem.gDocId = object.optString("docid");
                feedItem.gChannelId = recoChannelId;
                feedItem.gRecommandID = recommandID;
                feedItem.gRecType = recType;
                // dataPos is 1-based: the first element gets 1, the third gets 3.
                feedItem.dataPos = i + 1;

                // Per-item algorithm and reason ids come from the element's own extends object,
                // not from recoExt.
                if(object.has("extends")) {
                    JSONObject internal = object.getJSONObject("extends");
                    if(internal != null) {
                        feedItem.gRecommandAlgID = internal.optString("recall"); //算法id
                        feedItem.gRecReasonID= internal.optString("recreasonid"); //推荐原因id
                    }
                }
                feedItem.parseFeedData();
                list.add(feedItem);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * result here is the server returnCode passed in by the callback.
     */
    private void error(final int result, final String returnMsg, final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A listener that is null when the task runs means the result is dropped.
                if (onRequestImmersionVideoListListener != null) {
                    onRequestImmersionVideoListListener.onError(result, returnMsg, type);
                }
            }
        });
    }

    private void success(final List<FeedItem> feedItems, final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onRequestImmersionVideoListListener != null) {
                    onRequestImmersionVideoListListener.onSuccess(feedItems, type);
                }
            }
        });
    }

    private void onRequestVideoDetailFaild(final int returnCode, final String returnMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(onRequestVideoDetailListener != null) {
                    onRequestVideoDetailListener.onFail(returnCode, returnMsg);
                }
            }
        });
    }

    private void onRequestVideoDetailSuccess(final FeedItem feedItem) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if(onRequestVideoDetailListener != null) {
                    onRequestVideoDetailListener.onSuccess(feedItem);
                }
            }
        });
    }

    /**
     * Holds one listener; a new one replaces the previous, and null stops list notifications.
     */
    void setOnRequestImmersionVideoListListener(OnRequestImmersionVideoListListener onRequestImmersionVideoListListener) {
        this.onRequestImmersionVideoListListener = onRequestImmersionVideoListListener;
    }

    /**
     * Same replacement rule as the list listener, for detail results.
     */
    public void setOnRequestVideoDetailListener(OnRequestVideoDetailListener onRequestVideoDetailListener) {
        this.onRequestVideoDetailListener = onRequestVideoDetailListener;
    }

    /**
     * Request for the /moment/squarevideolist command; the constructor builds the whole parameter
     * map once and getRequestParams returns that same map.
     */
    static class SquareVideoListScene extends BaseNetScene {

        private Map<String, Object> params = new HashMap<>();

        SquareVideoListScene(long userId, long momentId, int flag, long fromTime, int type, int bizType, long tagId, long friendUserId, String topicId, long labelId, long cleId, String fromIds, int location, int enterFlag) {
            // userId, gameId and type are always sent; each other number is sent only when nonzero
            // and each string only when non-empty, so 0 or an empty string leaves that key out.
            params.put("userId", userId);

            if (momentId != 0) {
                params.put("momentId", momentId);
            }

            params.put("gameId", 20004);

            if (flag != 0) {
                params.put("limit", flag);
            }
            if (fromTime != 0) {
                params.put("fromTime", fromTime);
            }
            params.put("type", type);

            if(bizType != 0) {
                params.put("bizType", bizType);
            }

            if(tagId != 0) {
                params.put("tagId", tagId);
            }

            if(location != 0) {
                params.put("location", location);
            }

            if(bizType != 0) {
                params.put("bizType", bizType);
            }

            if(friendUserId != 0) {
                params.put("friendUserId", friendUserId);
            }

            if(!TextUtils.isEmpty(topicId)) {
                params.put("topicId", topicId);
            }

            if(labelId != 0) {
                params.put("labelId", labelId);
            }

            if(cleId != 0) {
                params.put("cleId", cleId);
            }

            if(enterFlag != 0) {
                params.put("enterFlag", enterFlag);
            }

            if(!TextUtils.isEmpty(fromIds)) {
                params.put("fromIds", fromIds);
            }

            // plat follows the login type: 1 sends qq, 2 sends wx, any other value sends an empty
            // string, and without account info the key is left out.
            AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
            if (platformAccountInfo != null) {
                int loginType = platformAccountInfo.loginType;
                if (loginType == 1) {
                    params.put("plat", "qq");
                } else if (loginType == 2) {
                    params.put("plat", "wx");
                } else {
                    // 其他登录方式传空
                    params.put("plat", "");
                }
            }

            b.a(TAG, "param:" + params);

        }

        @Override
        public String getSceneCmd() {
            return "/moment/squarevideolist";
        }

        @Override
        protected Map<String, Object> getRequestParams() {
            return params;
        }

        /**
         * This hook does no work and returns 0; responses are handled by the INetSceneCallback the
         * manager sets.
         */
        @Override
        protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject jsonObject) {
            return 0;
        }
    }


    /**
     * Request for the /moment/detail command for one moment.
     */
    static class MomentDetailScene extends BaseNetScene {

        private Map<String, Object> params = new HashMap<>();

        /**
         * Unlike SquareVideoListScene, every argument is sent even when 0, with a fixed apiVersion
         * of 1.
         */
        public MomentDetailScene(long userId, long momentId, long roleId) {
            params.put("gameId", 20004);
            params.put("userId", userId);
            params.put("roleId", roleId);
            params.put("momentId", momentId);
            params.put("apiVersion", 1);
        }

        @Override
        public String getSceneCmd() {
            return "/moment/detail";
        }

        @Override
        protected Map<String, Object> getRequestParams() {
            return params;
        }

        @Override
        protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject jsonObject) {
            return 0;
        }
    }

    /**
     * type in both methods is the value passed to requestVideoList; both are called on the main
     * thread.
     */
    public interface OnRequestImmersionVideoListListener {

        void onSuccess(List<FeedItem> feedItems, int type);

        void onError(int result, String returnMsg, int type);
    }

    /**
     * Called on the main thread; onFail can arrive with returnCode 0 when the server succeeded but
     * its data could not be parsed.
     */
    public interface OnRequestVideoDetailListener {

        void onSuccess(FeedItem feedItem);

        void onFail(int returnCode, String returnMsg);
    }
}
