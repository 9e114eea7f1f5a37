/*
 * Routes named events from the React Native bridge either to native actions on an attached
 * Activity or to app-wide services, and answers query events through a callback. handleEvent and
 * handleCallbackEvent both turn the func string into an EventName and switch on it, and names
 * without a case are ignored. attachActivity and attachMSREventBridgeInstanceManagerProvider
 * should run first, because a null mActivity makes activity-bound actions do nothing or fall back
 * to the global context. The Share path builds an image in battleBitmapFromShareInfo, passes it to
 * ImageShareActivity, then hides the progress shown by ShowLoading.
 */
package com.tencent.rn.mischneider;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.tencent.common.log.TLog;
import com.tencent.g4p.report.EventReporter;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.appstate.AppEnvInfo;
import com.tencent.gamehelper.router.BannerClickHandler;
import com.tencent.gamehelper.entity.BannerInfo;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.ui.information.comment.CommentUtil;
import com.tencent.gamehelper.ui.share.ImageShareActivity;
import com.tencent.gamehelper.utils.FileUriUtils;
import com.tencent.gamehelper.utils.WXConfig;
import com.tencent.gamehelper.utils.ContextUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import oicq.wlogin_sdk.request.Ticket;

public class MSREventDispatcher {

    private static final String TAG = "MSREventDispatcher";
    public static final String FUNC = "func";
    private static final String ARGS = "args";

    /**
     * Stays null until attachActivity is called; ShowLoading and the Share cleanup cast it to
     * BaseActivity, so the attached Activity must be one.
     */
    private Activity mActivity;
    /**
     * Needed together with mActivity before broadcastEvent can emit anything.
     */
    private MSREventBridgeInstanceManagerProvider mEventBridgeInstanceManagerProvider;

    public void attachActivity(Activity activity) {
        mActivity = activity;
    }

    public void attachMSREventBridgeInstanceManagerProvider(MSREventBridgeInstanceManagerProvider provider) {
        mEventBridgeInstanceManagerProvider = provider;
    }

    /**
     * Handles events that need no answer; payload keys are read per event, and query events have
     * no case here, so they are ignored.
     */
    public void handleEvent(String func, ReadableMap payload) {
        EventName eventName = EventName.get(func);
        switch (eventName) {
            // Both names end the attached Activity the same way.
            case FINISH:
            case GO_BACK:
                finisActivity();
                break;
            case OPEN_BUTTON: {
                String button = payload.getString("button");
                openButton(button);
                break;
            }
            case SET_WINDOW_SOFT_INPUT_MODE: {
                int mode = payload.getInt("mode");
                setWindowSoftInputMode(mode);
                break;
            }
            case TOAST: {
                String msg = payload.getString("msg");
                TGTToast.showToast(msg);
                break;
            }
            // The progress shown here stays visible until a Share event hides it.
            case ShowLoading: {
                String msg = payload.getString("msg");
                ((BaseActivity)mActivity).showProgress(msg);
                break;
            }
            // A null bitmap (wrong pageType, an image that fails to load, or a screenshot that is
            // too short) only shows an error toast.
            case Share : {
                Bitmap bitmap = battleBitmapFromShareInfo(payload);
                if (bitmap == null) {
                    TGTToast.showToast("截图错误");
                } else {
                    // Uses the application context when no Activity is attached.
                    Context context = null;
                    if (mActivity != null) {
                        context = mActivity;
                    } else {
                        context = GlobalContext.getInstance().getContext();
                    }
                    // With reportData present, its type, contentsID and extendInfo are forwarded
                    // to the share screen; otherwise the plain launch is used.
                    if (payload.hasKey("reportData")) {
                        ReadableMap reportData = payload.getMap("reportData");
                        ImageShareActivity.launch(context, "分享截图", bitmap, ""
                                , reportData.getInt("type")
                                , reportData.getString("contentsID")
                                , reportData.getString("extendInfo")
                        );
                    } else {
                        ImageShareActivity.launch(context, "分享截图", bitmap);
                    }
                }
                // Hides the loading from an earlier ShowLoading event whether or not the share
                // screen was launched.
                if (mActivity != null) {
                    ((BaseActivity)mActivity).hideProgress();
                }
                break;
            }
            case RNTickReport: {
                // Payloads without actionType are dropped without any report.
                if (payload.hasKey("actionType")) {
                    // All five fields are read before branching, so even a flush payload is
                    // expected to carry them.
                    int actionType = payload.getInt("actionType");
                    int moduleID = payload.getInt("moduleID");
                    int subModuleID = payload.getInt("subModuleID");
                    int eventID = payload.getInt("eventID");
                    String extendInfo = payload.getString("extendInfo");
                    // actionType 2 queues the event, 1 flushes the queue, and any other value
                    // reports the event at once.
                    if (actionType == 2) {
                        EventReporter.getInstance().cacheEvent(moduleID,subModuleID,eventID,extendInfo);
                    } else if (actionType == 1) {
                        EventReporter.getInstance().flushEvents();
                    } else {
                        EventReporter.getInstance().reportEvent(moduleID,subModuleID,eventID,extendInfo);
                    }
                }
                break;
            }
        }
    }

    /**
     * Query events answer through callback. FINISH and names without a case never invoke it, so
     * the JavaScript side should not wait on them.
     */
    public void handleCallbackEvent(String func, ReadableMap payload, MSREventBridgeReceiverCallback callback) {
        EventName eventName = EventName.get(func);
        switch (eventName) {
            case FINISH:
                finisActivity();
                break;
            case GET_CUR_ROLE:
                getCurRole(callback);
                break;
            case GET_CUR_GAME:
                getCurGame(callback);
                break;
            case GET_PLATFORM_ACCOUNT:
                getPlatformAccount(callback);
                break;
            case GET_COMMENT_GTK:
                getCommentGtk(callback);
                break;
            case GET_DEVICE_ID:
                getDeviceId(callback);
                break;
            case GET_SKEY: {
                // Every query that takes a uin reads it from the payload's "uin" key.
                String uin = payload.getString("uin");
                getSkey(uin, callback);
                break;
            }
            case GET_WX_APPID:
                getWxAppId(callback);
                break;
            case GET_WX_ACCESS_TOKEN: {
                String uin = payload.getString("uin");
                getWxAccessToken(uin, callback);
                break;
            }
            case GET_WX_REFRESH_TOKEN: {
                String uin = payload.getString("uin");
                getWxRefreshToken(uin, callback);
                break;
            }
            case GET_WX_ACCOUNT_OPENID: {
                String uin = payload.getString("uin");
                getWxAccountOpenId(uin, callback);
                break;
            }
            case AppVersion:
                getAppVersion(callback);
                break;
        }
    }

    /**
     * Maps each bridge value type to a parameter class: Boolean to primitive boolean, Map to Map,
     * String to String, and Null to a null entry. Array and Number stop the conversion with a
     * RuntimeException.
     */
    private Class[] getArgTypes(ReadableArray args) {
        Class[] argTypes = null;
        List<Class> typeList = new ArrayList<>();
        if (args.size() == 0) {
            argTypes = (Class[]) typeList.toArray();
        } else {
            for(int i = 0; i < args.size(); i++) {
                ReadableType type = args.getType(i);
                Class objType = null;
                switch (type) {
                    case Array:
                        throw new RuntimeException("unsupport type array, only map or  string supported");
                    case Boolean:
                        objType = boolean.class;
                        break;
                    case Map:
                        objType = Map.class;
                        break;
                    case Number:
                        throw new RuntimeException("unsupport type, use string instead");
                    case Null:
                        objType = null;
                        break;
                    case String:
                        objType = String.class;
                        break;
                }

                typeList.add(objType);
            }
           argTypes = (Class[]) typeList.toArray();
        }

        return argTypes;
    }

    /**
     * Converts bridge arguments to plain Java objects in their original order; an empty array
     * yields null rather than an empty list. Numbers become Double, maps become Properties through
     * convertMap2Properties, and nested arrays become Object[] through convert2Array.
     */
    private List<Object> parseMtaArgs(ReadableArray args) {
        if (args.size() == 0) {
            return null;
        }

        List<Object> returnArgs = new ArrayList<>();
        for (int i = 0; i < args.size(); i++) {
            ReadableType type = args.getType(i);
            Object obj = null;
            switch (type) {
                case Boolean:
                    obj = args.getBoolean(i);
                    break;
                case String:
                    obj = args.getString(i);
                    break;
                case Map:
                    obj = convertMap2Properties(args.getMap(i));
                    break;
                case Number:
                    obj = args.getDouble(i);
                    break;
                case Array:
                    obj = convert2Array(args.getArray(i));
                    break;
                case Null:
                    obj = null;
                    break;
            }

            returnArgs.add(obj);
        }
        return returnArgs;
    }

    /**
     * Flattens a bridge map into string properties. Entries with null values are skipped and every
     * other value is stored through toString, so nested maps and lists end up in their string
     * form. A null map yields null.
     */
    public static Properties convertMap2Properties(ReadableMap map) {
        if (map == null) {
            return null;
        }

        HashMap<String,Object> hashMap = map.toHashMap();
        Properties properties = new Properties();
        Iterator<HashMap.Entry<String,Object>> iterator = hashMap.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry<String,Object> entry = iterator.next();
            if (entry.getValue() != null) {
                properties.setProperty(entry.getKey(),entry.getValue().toString());
            }
        }

        return properties;
    }

    /**
     * Converts one level only: nested arrays stay as ReadableArray, maps become Properties,
     * numbers become Double, and Null or unknown types become null.
     */
    private Object convert2Array(ReadableArray array) {
        List<Object> list = new ArrayList<>();

        for(int i = 0; i < array.size(); ++i) {
            ReadableType type = array.getType(i);
            Object obj = null;
            switch(type) {
                case Array:
                    obj = array.getArray(i);
                    break;
                case Boolean:
                    obj = array.getBoolean(i);
                    break;
                case Map:
                    obj = convertMap2Properties(array.getMap(i));
                    break;
                case Number:
                    obj = array.getDouble(i);
                    break;
                case Null:
                default:
                    obj = null;
                    break;
                case String:
                    obj = array.getString(i);
            }

            list.add(obj);
        }

        return list.toArray();
    }

    /**
     * Does nothing when no Activity is attached.
     */
    private void finisActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    /**
     * Builds a 750-pixel-wide share image from four parts: an 88-pixel title band, the screenshot
     * scaled to full width, a background aligned to the screenshot's bottom edge, and a 170-pixel
     * footer from a bundled drawable. Returns null unless pageType is 1, the screenshot,
     * background, title and footer are all present, and the screenshot is at least 500 pixels
     * tall.
     */
    private Bitmap battleBitmapFromShareInfo(ReadableMap map) {
        Bitmap result = null;
        if (map == null || !(map instanceof ReadableMap)) {
            return result;
        }

        Context context = null;
        if (mActivity != null) {
            context = mActivity;
        } else {
            context = GlobalContext.getInstance().getContext();
        }

        HashMap<String,Object> dataMap = map.toHashMap();
        // pageType must be present and numeric; any value other than 1 stops here with null.
        if (1 != ((Number)dataMap.get("pageType")).intValue()) {
            return result;
        }

        String imgPath = null;
        String bgColor = (String) dataMap.get("bgColor");
        int topInset = 0;
        String bgPath = null;
        HashMap<String,Object> imgMap = (HashMap<String,Object>) dataMap.get("content");
        if (imgMap instanceof HashMap) {
            imgPath = (String) imgMap.get("uri");
            if (imgPath.startsWith("file://")) {
                imgPath = imgPath.substring(7);
            }
            // topInset is measured in output pixels and removes that much from the top of the
            // scaled screenshot.
            if (imgMap.containsKey("topInset")) {
                topInset = ((Number)imgMap.get("topInset")).intValue();
            }
        }
        HashMap<String,Object> bgMap = (HashMap<String,Object>) dataMap.get("background");
        if (bgMap instanceof HashMap) {
            bgPath = (String) bgMap.get("uri");
            if (bgPath.startsWith("file://")) {
                bgPath = bgPath.substring(7);
            }
        }
        HashMap<String,Object> title = (HashMap<String,Object>) dataMap.get("title");
        HashMap<String,Object> subTitle = (HashMap<String,Object>) dataMap.get("subTitle");

        Bitmap bgBitmap = FileUriUtils.decodeBitmap(bgPath);
        Bitmap srcBitmap = FileUriUtils.decodeBitmap(imgPath);
        Bitmap shareBottom = BitmapFactory.decodeResource(context.getResources(), AppResources.Drawable2.share_bottom_black, null);
        if (srcBitmap == null || srcBitmap.getHeight() < 500 || bgBitmap == null || title == null || shareBottom == null) {
            TLog.i("RN","img=" + imgPath + ";bg=" + bgPath);
            return result;
        }

        int width = 750;
        int offsetY = 88;
        // Example: a 1080x2000 screenshot with topInset 100 gives scale 750/1080 ≈ 0.694,
        // srcHeight = (int)(1388.9 − 100) = 1288, and height = 88 + 1288 + 170 = 1546.
        float scale = ((float)width) / srcBitmap.getWidth();
        int srcHeight = (int) (scale * srcBitmap.getHeight() - topInset);
        // Keeps the background's aspect ratio at full width, using integer division: a 1080x600
        // background gives 750*600/1080 = 416.
        int bgHeight = ((width * bgBitmap.getHeight()) / bgBitmap.getWidth());
        int height = offsetY + srcHeight + 170;
        result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // bgColor must be a string that Color.parseColor accepts; it fills whatever the images
        // leave uncovered, such as the title band.
        canvas.drawColor(Color.parseColor(bgColor));

        // With the numbers above, the background spans y 960 to 1376, so its bottom edge meets the
        // bottom of the screenshot.
        canvas.drawBitmap(bgBitmap, null, new android.graphics.Rect(0, offsetY + srcHeight - bgHeight, width, offsetY + srcHeight), null);

        // The source rectangle skips topInset/scale source pixels (100/0.694 ≈ 144 in the
        // example), so the crop matches the height removed from srcHeight.
        canvas.drawBitmap(srcBitmap, new android.graphics.Rect(0, (int)(topInset / scale), srcBitmap.getWidth(), srcBitmap.getHeight()), new android.graphics.Rect(0, offsetY, width, offsetY + srcHeight), null);
        // Stretches the footer into the 170-pixel band below the screenshot.
        canvas.drawBitmap(shareBottom, null, new android.graphics.Rect(0, offsetY + srcHeight, width, height), null);

        boolean hasSubTitle = subTitle == null ? false : true;
        // 画标题
        {
            // -1 is opaque white as an ARGB int and is used when no colour is given.
            int color = -1;
            if (title.containsKey("color")) {
                color = Color.parseColor((String) title.get("color"));
            }
            int fontSize = 14;
            if (title.containsKey("fontSize")) {
                fontSize = ((Number)title.get("fontSize")).intValue();
            }
            // Font sizes are doubled before drawing, so the default 14 is drawn at 28 pixels.
            fontSize *= 2;
            String text = "";
            if (title.containsKey("text")) {
                text = (String) title.get("text");
            }
            Paint textPaint = new Paint();
            textPaint.setTextSize(fontSize);
            textPaint.setColor(color);
            textPaint.setTextAlign(Paint.Align.CENTER);

            Rect textBounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);

            // 标题垂直居中于顶部区域
            int y = (int) (44 - (textPaint.descent() + textPaint.ascent()) / 2.0F);

            canvas.drawText(text, width / 2, y, textPaint);

            // Moves down one full line height (descent minus ascent), so the subtitle baseline
            // sits below the title, offset by 3 more pixels when it is drawn.
            y += textPaint.descent() - textPaint.ascent();
            // 画子标题
            if (hasSubTitle) {
                color = -1;
                if (subTitle.containsKey("color")) {
                    color = Color.parseColor((String) subTitle.get("color"));
                }
                // The subtitle defaults to white at 20 pixels (10 doubled).
                fontSize = 10;
                if (subTitle.containsKey("fontSize")) {
                    fontSize = ((Number)subTitle.get("fontSize")).intValue();
                }
                fontSize *= 2;
                text = "";
                if (subTitle.containsKey("text")) {
                    text = (String) subTitle.get("text");
                }
                textPaint = new Paint();
                textPaint.setTextSize(fontSize);
                textPaint.setColor(color);
                textPaint.setTextAlign(Paint.Align.CENTER);

                textBounds = new Rect();
                textPaint.getTextBounds(text, 0, text.length(), textBounds);

                canvas.drawText(text, width / 2, y + 3, textPaint);
            }
        }
        return result;
    }

    /**
     * Emits a data map that holds the given name under "eventName". Does nothing unless both an
     * Activity and a provider are attached.
     */
    private void broadcastEvent(String event, ReadableMap info) {
        if (mActivity == null || mEventBridgeInstanceManagerProvider == null) {
            return;
        }

        WritableMap data = new WritableNativeMap();
        data.putString("eventName", event);
        MSREventBridgeModule.emitEventForActivity(mActivity, mEventBridgeInstanceManagerProvider, "eventName", data);
    }

    /**
     * Builds a BannerInfo from the button string and lets BannerClickHandler act on it for the
     * current game; an empty string or a missing Activity does nothing.
     */
    private void openButton(String button) {
        if (TextUtils.isEmpty(button) || mActivity == null) {
            return;
        }

        BannerInfo bannerInfo = new BannerInfo(button);
        BannerClickHandler.handleClick(mActivity, AccountMgr.getInstance().getCurrentGameInfo(), bannerInfo);
    }

    /**
     * Posts the change to the UI thread, so the window is changed there whichever thread the event
     * arrives on.
     */
    private void setWindowSoftInputMode(int mode) {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mActivity.getWindow().setSoftInputMode(mode);
                }
            });
        }
    }

    /**
     * Fails with null when there is no current role. Otherwise the numeric roleId, areaId and
     * serverId reach JavaScript as strings, and isVest is true only when f_vest equals 1.
     */
    private void getCurRole(MSREventBridgeReceiverCallback callback) {
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role == null) {
            callback.onFailure(null);
        } else {
            WritableMap map = new WritableNativeMap();
            map.putString("roleId", "" + role.f_roleId); // roleId String
            map.putString("roleName", role.f_roleName); // roleName String
            map.putString("roleIcon", role.f_roleIcon); // roleIcon String
            map.putString("roleJob", role.f_roleJob); // roleJob String
            map.putString("roleDesc", role.f_roleDesc); // roleDesc String
            map.putInt("gameId", role.f_gameId); // gameId int
            map.putString("uin", role.f_uin); // uin String
            map.putString("openId", role.f_openId); // openId String
            map.putBoolean("isMainRole", role.f_isMainRole); // isMainRole boolean
            map.putBoolean("isVest", role.f_vest == 1 ? true : false); // isVest boolean
            map.putString("areaId", String.valueOf(role.f_areaId)); // areaId String
            map.putString("serverId", String.valueOf(role.f_serverId)); // serverId String

            callback.onSuccess(map);
        }
    }

    /**
     * Fails with null when no platform account info is available; otherwise the fields are copied
     * as they are.
     */
    private void getPlatformAccount(MSREventBridgeReceiverCallback callback) {
        AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        if (platformAccountInfo == null) {
            callback.onFailure(null);
        } else {
            WritableMap map = new WritableNativeMap();
            map.putString("uin", platformAccountInfo.uin); //  uin String
            map.putString("token", platformAccountInfo.token); //  token String
            map.putString("nickname", platformAccountInfo.nickName); //  nickname String
            map.putString("userId", platformAccountInfo.userId); // userId String
            map.putInt("loginType", platformAccountInfo.loginType); // loginType int
            callback.onSuccess(map);
        }
    }

    /**
     * Fails with null when no game is current; otherwise the game's fields are copied as they are.
     */
    private void getCurGame(MSREventBridgeReceiverCallback callback) {
        GameItem gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        if (gameItem == null) {
            callback.onFailure(null);
        } else {
            WritableMap map = new WritableNativeMap();
            map.putInt("gameId", gameItem.f_gameId); // gameId int
            map.putString("gameName", gameItem.f_gameName); // gameName String
            map.putInt("gameType", gameItem.f_gameType); // gameType int
            map.putString("logo", gameItem.f_gameLogo); // logo String
            map.putBoolean("hasChat", gameItem.f_chat); // hasChat boolean
            map.putString("param", gameItem.f_param); // param String
            callback.onSuccess(map);
        }
    }

    /**
     * Passes the value from CommentUtil straight to the callback; there is no failure path.
     */
    private void getCommentGtk(MSREventBridgeReceiverCallback callback) {
        callback.onSuccess(CommentUtil.getGTKValue());
    }

    /**
     * Wraps the version in a map under "appVersion" instead of returning the bare string.
     */
    private void getAppVersion(MSREventBridgeReceiverCallback callback) {
        WritableMap map = new WritableNativeMap();
        map.putString("appVersion", AppEnvInfo.getInstance().getAppVersion());
        callback.onSuccess(map);
    }

    /**
     * An empty or null uin fails with an empty string, while a missing ticket still succeeds with
     * "". The signature bytes become a String in the platform default charset.
     */
    private void getSkey(String uin, MSREventBridgeReceiverCallback callback) {
        if (TextUtils.isEmpty(uin)) {
            callback.onFailure("");
        } else {
            Ticket ticket = GlobalConfig.getInstance().getTicket(uin, 4096);
            callback.onSuccess(ticket != null ? new String(ticket._sig) : "");
        }
    }

    private void getDeviceId(MSREventBridgeReceiverCallback callback) {
        callback.onSuccess(ContextUtil.getDeviceId());
    }

    /**
     * Passes the value from WXConfig through unchanged.
     */
    private void getWxAppId(MSREventBridgeReceiverCallback callback) {
        callback.onSuccess(WXConfig.getAppId());
    }

    /**
     * Unlike getSkey, these lookups pass uin to GlobalConfig unchecked and always report success
     * with whatever comes back.
     */
    private void getWxAccessToken(String uin, MSREventBridgeReceiverCallback callback) {
        callback.onSuccess(GlobalConfig.getInstance().getWxAccessToken(uin));
    }

    private void getWxRefreshToken(String uin, MSREventBridgeReceiverCallback callback) {
        callback.onSuccess(GlobalConfig.getInstance().getWxRefreshToken(uin));
    }

    private void getWxAccountOpenId(String uin, MSREventBridgeReceiverCallback callback) {
        callback.onSuccess(GlobalConfig.getInstance().getWxOpenId(uin));
    }
}
