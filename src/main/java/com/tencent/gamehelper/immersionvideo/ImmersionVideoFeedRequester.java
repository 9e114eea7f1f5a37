/*
 * Fetches an immersion video feed list or a single video's details from the server and hands the
 * results back on the main thread. Each request object builds a parameter map, gets a
 * NetEndListener of this class as its callback, and is enqueued on NetSceneQueue. When the network
 * layer reports back, that listener parses the JSON into FeedItem objects and posts a success or
 * error call to the registered ListCallback or DetailCallback through a main-looper Handler. A
 * list request carries its type as the scene object, so the type comes back to the caller as
 * objValue.
 */
package com.tencent.gamehelper.immersionvideo;

import android.os.Handler;
import android.os.Looper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.common.log.TLog;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.NetEndListener;
import com.tencent.gamehelper.netscene.NetSceneQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ImmersionVideoFeedRequester {

    static final String TAG = ImmersionVideoFeedRequester.class.getSimpleName();

    /**
     * Receives list results; objValue is the type argument given to requestVideoList, so one
     * listener can tell overlapping requests apart.
     */
    public interface ListCallback {
        void onListError(int errorCode, String errorMsg, int objValue);
        void onListLoaded(List<FeedItem> list, int objValue);
    }

    public interface DetailCallback {
        void onDetailError(int errorCode, String errorMsg);
        void onDetailLoaded(FeedItem item);
    }

    /**
     * Bound to the main looper, so every callback below runs on the UI thread, whatever thread the
     * network layer calls back on.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read when each posted Runnable runs, not when the response arrives, so a listener set or
     * cleared in between decides who gets the result.
     */
    private ListCallback listener;
    private DetailCallback detailListener;

    /**
     * Network-layer callback for ListRequest; success needs both the transport code and the server
     * return code (uoType) to be 0.
     */
    private NetEndListener listCallback = new NetEndListener() {
        @Override
        public void onNetEnd(int code, int uoType, String errMsg, JSONObject jsonObject, Object sceneObj) {
            // This is the Integer set by request.setObject(type), autoboxed from the int type.
            Integer objValue = (Integer) sceneObj;
            if (code == 0 && uoType == 0) {
                JSONObject res = new JSONObject();
                try{
                    // If "data" is missing, res stays an empty object; parseFeedList then throws
                    // on "list", catches it, and an empty list is dispatched as a success.
                    res = jsonObject.getJSONObject("data");
                }catch(JSONException e){
                    TLog.i(TAG, "", e);
                }
                List<FeedItem> itemList = parseFeedList(res);
                dispatchList(itemList, objValue);
            } else {
                TLog.d(TAG, "onRequestImmersionList error result:" + code + ", returnCode:" + uoType + ", returnMsg:" + errMsg);
                // The server return code uoType, not the transport code, is what the error
                // callback receives.
                dispatchListError(uoType, errMsg, objValue);
            }
        }
    };

    /**
     * 请求视频列表，异步，结果通过回调函数返回：成功或者失败
     */
    public void requestVideoList(long userId, long momentId, int gameId, int limit, long fromTime, int type, int bizType, long tagId, long friendUserId, String topicId, long labelId, long cleId) {
        TLog.d(TAG, "requestVideoList immersion video userId:" + userId + ", momentId:" + momentId + ", gameId:" + gameId + ", limit:" + limit + ", fromTime:" + fromTime + ", type:" + type +
        ", bizType:" + bizType + ", tagId:" + tagId + ", friendUserId:" + friendUserId + ", topicId:" + topicId + ", labelId:" + labelId + ", cleId:" + cleId);
        // Zero-valued optional ids and the empty topicId are left out of the parameters by the
        // constructor.
        ListRequest request = new ListRequest(userId, momentId, gameId, limit, fromTime, type, bizType,tagId, friendUserId, topicId, labelId, cleId);
        request.setCallback(listCallback);
        // Carries type through the queue so listCallback can return it as objValue.
        request.setObject(type);
        NetSceneQueue.getInstance().enqueue(request);
    }

    void setListCallback(ListCallback callback) {
        listener = callback;
    }

    /**
     * Builds one FeedItem per entry in data.list; if any JSON read throws, the items parsed so far
     * are returned and the rest are skipped.
     */
    private List<FeedItem> parseFeedList(JSONObject jsonData) {
        List<FeedItem> list = new ArrayList<>();
        try {
            JSONArray jsonList = jsonData.getJSONArray("list");
            String gRecommandAlgID = "";
            String gRecommandID = "";
            String gRecType = "";
            // recoExt values are read once and copied onto every item, while the "extends" values
            // below are read per item.
            if (jsonData.has("recoExt")) {
                JSONObject recoExt = jsonData.optJSONObject("recoExt");
                if (recoExt != null) {
                    gRecommandAlgID = recoExt.optString("recoChannelId");
                    gRecommandID = recoExt.optString("recommendId");
                    gRecType = recoExt.optString("recoType");
                }
            }
            for (int i = 0; i < jsonList.length(); i++) {
                JSONObject json = jsonList.getJSONObject(i);
                // FeedItem.initFromJson fills the item's own fields; the recommendation fields are
                // set afterwards so they overwrite anything it set with the same names.
                FeedItem item = FeedItem.initFromJson(json);
                item.gDocId = json.optString("docid");
                item.gChannelId = gRecommandAlgID;
                item.gRecommandID = gRecommandID;
                item.gRecType = gRecType;
                if (json.has("extends")) {
                    JSONObject exJson = json.getJSONObject("extends");
                    if (exJson != null) {
                        item.gRecommandAlgID = exJson.optString("recall");
                        item.gRecReasonID = exJson.optString("recreasonid");
                    }
                }
                // Called last, after every g-prefixed field is set, so parseFeedData sees the
                // complete item.
                item.parseFeedData();
                list.add(item);
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return list;
    }

    /**
     * Posts the parsed list to the main thread; the list is handed over as is, so the listener
     * owns it from then on.
     */
    private void dispatchList(final List<FeedItem> list, int objValue) {

        final int requestType = objValue;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no listener registered at run time, the result is silently dropped.
                if (null != listener) {
                    listener.onListLoaded(list, requestType);
                }
            }
        });
    }

    private void dispatchListError(final int code, final String msg, int objValue) {
        final int requestType = objValue;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != listener) {
                    listener.onListError(code, msg, requestType);
                }
            }
        });
    }

    /**
     * Network-layer callback for DetailRequest; on success the "data" object becomes one parsed
     * FeedItem.
     */
    private NetEndListener detailCallback = new NetEndListener() {
        @Override
        public void onNetEnd(int code, int uoType, String errMsg, JSONObject jsonObject, Object sceneObj) {
            if (code == 0 && uoType == 0) {
                FeedItem item = null;
                try{
                    item = FeedItem.initFromJson(jsonObject.getJSONObject("data"));
                    item.parseFeedData();
                    dispatchDetail(item);
                }catch(JSONException e){
                    ThrowableExtension.printStackTrace(e);
                }
            } else {
                // As for lists, the server return code is passed on as the error code.
                dispatchDetailError(uoType, errMsg);
            }

        }
    };
    /**
     * 请求详情，异步，结果通过回调函数接口返回：成功或者失败
     */
    void requestVideoDetail(long userId, long momentId, int gameId, long roleId) {
        TLog.d(TAG, "requestVideoDetail userId:" + userId + ", momentId:" + momentId + ", gameId:" + gameId + ", roleId:" + roleId);
        // The detail request carries no scene object, so detail callbacks get no request type.
        DetailRequest request = new DetailRequest(userId, momentId, gameId, roleId);
        request.setCallback(detailCallback);
        NetSceneQueue.getInstance().enqueue(request);
    }

    private void dispatchDetail(final FeedItem item) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != detailListener) {
                    detailListener.onDetailLoaded(item);
                }
            }
        });
    }

    private void dispatchDetailError(final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (null != detailListener) {
                    detailListener.onDetailError(code, msg);
                }
            }
        });
    }

    /**
     * Replaces any earlier detail listener; only the most recent one gets later results.
     */
    public void setDetailListener(DetailCallback listener) {
        detailListener = listener;
    }

    /**
     * Request for the square video list; the constructor fills the parameter map once and
     * getRequestParams returns that same map.
     */
    static class ListRequest extends BaseNetScene {
        private Map<String, Object> params = new HashMap<>();
        ListRequest(long userId, long momentId, int gameId, int limit, long fromTime, int type, int bizType, long tagId, long friendUserId, String topicId, long labelId, long cleId) {
            super();

            // userId, gameId and type are always sent; the other numeric fields are sent only when
            // non-zero, so 0 means "not set" for them.
            params.put("userId", userId);


            if (momentId != 0) {
                params.put("momentId", momentId);
            }
            params.put("gameId", gameId);
            if (limit != 0) {
                params.put("limit", limit);
            }
            if (fromTime != 0) {
                params.put("fromTime", fromTime);
            }

            params.put("type", type);

            if (bizType != 0) {
                params.put("bizType", bizType);
            }

            if (tagId != 0) {
                params.put("tagId", tagId);
            }

            if (bizType != 0) {
                params.put("bizType", bizType);
            }

            if (friendUserId != 0) {
                params.put("friendUserId", friendUserId);
            }

            // An empty topicId means "no topic" and is not sent.
            if (!"".equals(topicId)) {
                params.put("topicId", topicId);
            }

            if (labelId != 0) {
                params.put("labelId", labelId);
            }
            if (cleId != 0) {
                params.put("cleId", cleId);
            }

            // plat is set only when platform account info exists: loginType 1 gives "qq", 2 gives
            // "wx", and any other value gives an empty string.
            AccountMgr.PlatformAccountInfo info = AccountMgr.getInstance().getPlatformAccountInfo();
            if (info != null) {
                if (info.loginType == 1) {
                    params.put("plat", "qq");
                }
                else if (info.loginType == 2) {
                    params.put("plat", "wx");
                }
                else
                {
                    params.put("plat", "");
                }
            }

            TLog.d(TAG, "param:" + params);
        }

        @Override
        public String getSceneCmd() {
            // Server path this scene is sent to.
            return "/moment/squarevideolist";
        }

        @Override
        protected Map<String, Object> getRequestParams() {
            return params;
        }

        /**
         * Returns 0 without handling the response; the result reaches this class through the
         * NetEndListener set with setCallback.
         */
        @Override
        protected int onNetEnd(int code, int uoType, String errMsg, JSONObject jsonObject) {
            return 0;
        }
    }

    /**
     * Request for a single moment's details; all four ids are always sent, zeros included.
     */
    static class DetailRequest extends BaseNetScene {
        private Map<String, Object> params = new HashMap<>();
        public DetailRequest(long userId, long momentId, int gameId, long roleId) {
            super();

            params.put("gameId", gameId);
            params.put("userId", userId);
            params.put("roleId", roleId);
            params.put("momentId", momentId);
            // apiVersion is 1 only when the cached MOMENT_UI_TYPE preference equals 1, otherwise
            // 0, and it is read once when the request is built.
            params.put("apiVersion", AppPrefsCache.getInstance().getInt2("MOMENT_UI_TYPE") != 1 ? 0 : 1);
        }

        @Override
        public String getSceneCmd() {
            // Server path this scene is sent to.
            return "/moment/detail";
        }

        @Override
        protected Map<String, Object> getRequestParams() {
            return params;
        }

        @Override
        protected int onNetEnd(int code, int uoType, String errMsg, JSONObject jsonObject) {
            // As in ListRequest, the response goes to detailCallback rather than being handled
            // here.
            return 0;
        }
    }
}
