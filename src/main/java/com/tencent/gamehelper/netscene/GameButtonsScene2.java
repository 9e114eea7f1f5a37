/*
 * Fetches the button entries for the current game from "/game/buttons" and prepares them for
 * display: each entry's icon is downloaded, saved as a PNG in the cache directory, and its local
 * path is written back into the entry. Once every entry of the response has been saved, the
 * collected array is cached in preferences, once and daily display keys for buttons no longer
 * served are removed, and SHOW_ADVERTISEMENT is sent. getRequestParams must run before onNetEnd,
 * since it records the game id that the final event carries. Empty, null or failed cases send
 * ADVERTISEMENT_ACTIVITY_FINISH instead.
 */
package com.tencent.gamehelper.netscene;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.common.log.TLog;
import com.tencent.common.util.PathUtils;
import com.tencent.common.util.PropertiesStore;
import com.tencent.gamehelper.device.DeviceInfo;
import com.tencent.gamehelper.event.EventDispatcher;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.global.PushRegistrar;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.imagesave.MyImageLoader;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.utils.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameButtonsScene2 extends BaseNetScene {

    /**
     * Game id sent with the last request; set in getRequestParams and read back when the
     * completion event is sent, 0 when no game is selected.
     */
    private int currentGameId;

    @Override
    public String getSceneCmd() {
        return "/game/buttons";
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        Map<String, Object> param = new HashMap<>();
        AccountMgr.PlatformAccountInfo pi = AccountMgr.getInstance().getPlatformAccountInfo();
        // Without platform account info the request still goes out, only without userId and token.
        if (pi != null) {
            param.put("userId", pi.userId);   // 玩家userID
            param.put("token", pi.token);   // 玩家登录信息
        }
        GameItem currentGame = AccountMgr.getInstance().getCurrentGameInfo();
        currentGameId = (currentGame == null ? 0 : currentGame.f_gameId);
        param.put("gameId", currentGameId);

        param.put("category", 6);
        param.put("parentId", 0);
        return param;
    }

    @Override
    protected int onNetEnd(int errType, int errCode, String msg, JSONObject responseObj) {
        // Any transport or server error, or a missing body, ends here with no event sent; errType
        // is returned unchanged in every case.
        if (errType == 0 && errCode == 0 && responseObj != null) {
            final JSONArray requestContentJSONArray = responseObj.optJSONArray("data");
            if (requestContentJSONArray!= null && requestContentJSONArray.length() > 0) {
                // Shared by all image callbacks of this response: loadedIds counts saved icons,
                // newArray collects their entries with local paths, and buttonIds holds every
                // non-null entry's buttonId for pruning prefs keys.
                final List<String> loadedIds = new ArrayList<String>();
                final JSONArray newArray = new JSONArray();
                final List<String> buttonIds = new ArrayList<String>();
                // Responses of more than 20 entries are only reported with their count; every
                // entry is still handled.
                if (requestContentJSONArray.length() > 20) {
                    Properties properties = new Properties();
                    properties.setProperty("num", "" + requestContentJSONArray.length()) ;
                    PropertiesStore.reportEvent("TOO_MUCH_SPLASH", properties);
                }
                for (int j = 0; j < requestContentJSONArray.length(); j++) {
                    final JSONObject sObj = requestContentJSONArray.optJSONObject(j);
                    // A null entry adds no button id and never counts as loaded.
                    if (sObj == null) {
                        EventDispatcher.getInstance().sendEvent(EventId.ADVERTISEMENT_ACTIVITY_FINISH, null);
                        continue;
                    }
                    String icon = sObj.optString("icon");
                    TLog.i("AdvertisementScene", "icon;" + icon);
                    String buttonId = sObj.optString("buttonId");
                    buttonIds.add(buttonId);
                    if(!TextUtils.isEmpty(icon)) {
                        MyImageLoader imageLoader = MyImageLoader.getInstance(PushRegistrar.getInstance().getContext(), MyImageLoader.Type.NORMAL);
                        if (null != imageLoader) {
                            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                            // Memory and disk caching are off, so the bitmap is kept only through
                            // the PNG written below.
                            final DisplayImageOptions options = builder.cacheOnDisc(false).cacheInMemory(false).build();
                            imageLoader.loadImage(icon, options, new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String imageUri, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                    EventDispatcher.getInstance().sendEvent(EventId.ADVERTISEMENT_ACTIVITY_FINISH, null);
                                }

                                @Override
                                public void onLoadingComplete(final String imageUri, View view, final Bitmap bitmap) {
                                    // The save and bookkeeping are posted onto the looper from
                                    // DeviceInfo, so the completions of this response run one at a
                                    // time on that thread, and loadedIds and newArray are changed
                                    // only there.
                                    Handler mHandler = new Handler(DeviceInfo.getInstance().getLooper());
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (bitmap != null) {
                                                // The path joins the cache directory, the full image
                                                // URI and ServerConfig.adFileName.
                                                String filePath = PathUtils.getCacheDir() + "/" + imageUri + ServerConfig.adFileName;
                                                FileUtil.saveBitmap(bitmap, filePath, Bitmap.CompressFormat.PNG);
                                                // Each completion adds one item, so two entries with
                                                // the same icon URI count twice.
                                                loadedIds.add(imageUri);
                                                try {
                                                    sObj.put("sAdvertisementUrl", filePath);
                                                    newArray.put(sObj);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                // The target is the full response length, not the
                                                // number of entries with icons: if any entry was
                                                // null, had no icon, or failed to load, the count
                                                // stays short and this block never runs for this
                                                // response. Example: 3 entries with one failed load
                                                // give loadedIds size 2 against 3.
                                                if (loadedIds.size() == requestContentJSONArray.length()) {
                                                    // 缓存数据
                                                    AppPrefsCache.getInstance().putString2(AppPrefsCache.advertisementJsonKey, newArray.toString());

                                                    GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
                                                    // The game id is read again here, at completion
                                                    // time, for the key prefixes, while the event below
                                                    // sends the id recorded at request time.
                                                    int specialGameId = (game != null) ? game.f_gameId : 0;
                                                    Map<String, ?> map = AppPrefsCache.getInstance().getAllPrefs();
                                                    if (map != null) {
                                                        Set<String> keys = map.keySet();
                                                        // Keys of the form prefix + gameId + "_" + buttonId
                                                        // for this game are kept only when their buttonId
                                                        // came back in this response; keys of other games or
                                                        // with other prefixes are left alone.
                                                        for (String key : keys) {
                                                            String prefix1 = "ADVERTISEMENT_ONCE_" + specialGameId + "_";
                                                            if (key != null && key.startsWith(prefix1)) {
                                                                if (!matchesButtonId(key, specialGameId, buttonIds, "ADVERTISEMENT_ONCE_")) {
                                                                    //key不在本次json中,则属于没被请求下来的广告
                                                                    AppPrefsCache.getInstance().remove2(key);
                                                                }
                                                            } else {
                                                                String prefix2 = "ADVERTISEMENT_DAILY_" + specialGameId + "_";
                                                                if (key != null && key.startsWith(prefix2)) {
                                                                    if (!matchesButtonId(key, specialGameId, buttonIds, "ADVERTISEMENT_DAILY_")) {
                                                                        //key不在本次json中,则属于没被请求下来的广告
                                                                        AppPrefsCache.getInstance().remove2(key);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    EventDispatcher.getInstance().sendEvent(EventId.SHOW_ADVERTISEMENT, currentGameId);
                                                }
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onLoadingCancelled(String imageUri, View view) {

                                }
                            });
                        }
                    }else{
                        EventDispatcher.getInstance().sendEvent(EventId.ADVERTISEMENT_ACTIVITY_FINISH, null);
                    }
                }
            } else {
                EventDispatcher.getInstance().sendEvent(EventId.ADVERTISEMENT_ACTIVITY_FINISH, null);
            }
        }
        return errType;
    }

    /**
     * Returns true when key equals adOnce + specialGameId + "_" + buttonId for some listed
     * buttonId; the prefix argument serves both the once and the daily forms. Example: prefix
     * ADVERTISEMENT_DAILY_, game 5, ids "12" and "30" match ADVERTISEMENT_DAILY_5_30 but not
     * ADVERTISEMENT_DAILY_5_3. An empty list matches nothing.
     */
    private boolean matchesButtonId(String key, int specialGameId, List<String> buttonIds, String adOnce) {
        boolean result = false;
        for (String buttonId : buttonIds) {
            if (TextUtils.equals(key, adOnce + specialGameId + "_" + buttonId)) {
                result = true;
                break;
            }
        }
        return result;
    }
}
