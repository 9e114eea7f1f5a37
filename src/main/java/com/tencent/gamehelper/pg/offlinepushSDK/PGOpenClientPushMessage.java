/*
 * Routes offline-push work to the push manager for the device's vendor. getInstance builds one
 * shared instance and sets its manufacturer from the device brand. Each later call dispatches on
 * that value: register, unregister, registerWithListener and getRegId go to the Vivo, Oppo,
 * Huawei, Xiaomi or Meizu manager, and getBuzId picks that vendor's business id. The instance also
 * remembers the last registration id passed to setRegId, so isRegIdChanged can tell whether a
 * fresh token differs. It holds a message callback and a state listener that callers set.
 */
package com.tencent.gamehelper.pg.offlinepushSDK;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.gamehelper.pg.offlinepushSDK.huawei.PushTokenStore;
import com.tencent.gamehelper.pg.offlinepushSDK.meizu.MeizuPushManager;
import com.tencent.gamehelper.pg.offlinepushSDK.core.OppoPushManager;
import com.tencent.gamehelper.pg.offlinepushSDK.vivo.VivoPushManager;
import com.tencent.gamehelper.pg.offlinepushSDK.xiaomi.XiaomiPushManager;

import org.json.JSONObject;

public class PGOpenClientPushMessage {

    /**
     * GOOGLE can be detected, but isSupported counts only the five other named vendors, so a
     * GOOGLE device gets none of the gated calls.
     */
    public enum SUPPORT_MANUFACTURER {
        VIVO,
        OPPO,
        HUAWEI,
        XIAOMI,
        MEIZU,
        GOOGLE,
        NO_SUPPORT
    }

    // 消息回调
    public interface PushMessageCallback {
        void onMessage(Context context, String title, String content, JSONObject jsonObject);

        /**
         * A pass-through (data) message from a vendor channel; handled like a notification
         * message unless overridden.
         */
        default void onPassThroughMessage(Context context, String title, String content, JSONObject jsonObject) {
            onMessage(context, title, content, jsonObject);
        }
    }

    /**
     * Receiver of Xiaomi pass-through messages.
     */
    public interface OfflinePushPassThroughMessage {
        void onXiaoMiReceivePassThroughMessage(Context context, String title, String body, JSONObject json);
    }

    /**
     * Result of turning push on from an activity (0 means the vendor accepted the request).
     */
    public interface TurnOnPushCallbackInterface {
        void onStateChanged(int state);
    }

    public interface PushStateListener {
        void onTimServerConnected(String regId, long buzId);
        void onStateChanged(int state);
    }

    /**
     * Set through setMessageCallback, which ignores null, so once set that method cannot clear it.
     */
    public PushMessageCallback messageCallback;
    // 品牌检测数据
    public static boolean isXiaomi() {
        return "xiaomi".equalsIgnoreCase(Build.BRAND)
                || "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.BRAND)
                || "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Meizu also accepts one further brand value besides "meizu".
     */
    public static boolean isMeizu() {
        return "meizu".equalsIgnoreCase(Build.BRAND)
                || "meizu".equalsIgnoreCase(Build.MANUFACTURER)
                || "22c4185e".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.BRAND)
                || "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.BRAND)
                || "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * Stays NO_SUPPORT until initManufacturer runs, which getInstance does right after creating
     * the instance; until then every gated call returns early.
     */
    private SUPPORT_MANUFACTURER manufacturer = SUPPORT_MANUFACTURER.NO_SUPPORT;

    public  PushStateListener stateListener;

    private  String regId;

    /**
     * False until setRegId is first called; registerWithListener and isRegIdChanged read it to
     * tell whether any id has been recorded yet.
     */
    private boolean isRegIdSet = false;

    public void initManufacturer(){
        manufacturer = detectManufacturer();
    }

    /**
     * 根据设备品牌判断所属厂商
     */
    public SUPPORT_MANUFACTURER detectManufacturer() {
        // Brand is trimmed, upper-cased and matched by substring, and the first branch that
        // matches wins. For example, "OnePlus" becomes "ONEPLUS", skips the Huawei branch and maps
        // to OPPO; "Honor" maps to HUAWEI.
        String brand = android.os.Build.BRAND.trim().toUpperCase();


        if (brand.contains("HUAWEI") || brand.contains("HONOR")
                || isHuawei()) {
            return SUPPORT_MANUFACTURER.HUAWEI;
        } else if (brand.contains("OPPO")
                || brand.contains("ONEPLUS")
                ||  isOppo()) {
            return SUPPORT_MANUFACTURER.OPPO;
        } else if (brand.contains("VIVO")
                || isVivo()) {
            return SUPPORT_MANUFACTURER.VIVO;
        }else if (brand.contains("XIAOMI")
                || isXiaomi()) {
            return SUPPORT_MANUFACTURER.XIAOMI;
        }else if (brand.contains("MEIZU")
                || isMeizu()) {
            return SUPPORT_MANUFACTURER.MEIZU;
        }else if(brand.contains("GOOGLE")){
            return SUPPORT_MANUFACTURER.GOOGLE;
        }
        else {
            return SUPPORT_MANUFACTURER.NO_SUPPORT;
        }
    }

    /**
     * volatile so the reference written inside the lock is visible to threads that read it without
     * locking.
     */
    private static volatile PGOpenClientPushMessage instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static PGOpenClientPushMessage getInstance() {
        if (instance == null) {
            synchronized (PGOpenClientPushMessage.class) {
                if (instance == null) {
                    instance = new PGOpenClientPushMessage();
                    instance.initManufacturer();
                }
            }
        }
        return instance;
    }

    /**
     * Nothing happens on devices that isSupported rejects; otherwise exactly one vendor manager
     * receives the call.
     */
    public void register(Context context) {
        if (!isSupported()) {
            return;
        }
        if (manufacturer == SUPPORT_MANUFACTURER.VIVO) {
            VivoPushManager.getInstance().register(context);
        } else if (manufacturer == SUPPORT_MANUFACTURER.OPPO) {
            OppoPushManager.getInstance().register(context);
        } else if (manufacturer == SUPPORT_MANUFACTURER.HUAWEI) {
            PushTokenStore.getInstance().register(context);
        } else if (manufacturer == SUPPORT_MANUFACTURER.XIAOMI) {
            XiaomiPushManager.getInstance().register(context);
        }else if (manufacturer == SUPPORT_MANUFACTURER.MEIZU) {
            MeizuPushManager.getInstance().register(context);
        }
    }

    public void unregister(Context context) {
        if (!isSupported()) {
            return;
        }
        if (manufacturer == SUPPORT_MANUFACTURER.VIVO) {
            VivoPushManager.getInstance().unregister(context);
        } else if (manufacturer == SUPPORT_MANUFACTURER.OPPO) {
            OppoPushManager.getInstance().unregister(context);
        } else if (manufacturer == SUPPORT_MANUFACTURER.HUAWEI) {
            PushTokenStore.getInstance().unregister(context);
        } else if (manufacturer == SUPPORT_MANUFACTURER.XIAOMI) {
            XiaomiPushManager.getInstance().unregister(context);
        }else if (manufacturer == SUPPORT_MANUFACTURER.MEIZU) {
            MeizuPushManager.getInstance().unregister(context);
        }
    }

    /**
     * The listener argument goes to the vendor manager. For Xiaomi and Meizu, if the stateListener
     * field is set and no id has been recorded through setRegId, a non-empty token the vendor
     * already holds is reported to that field at once as state 0.
     */
    public void registerWithListener(Context context, PushStateListener listener) {
        if (context == null) {
            return;
        }
        if (!isSupported()) {
            return;
        }
        if (manufacturer == SUPPORT_MANUFACTURER.VIVO) {
            VivoPushManager.getInstance().registerWithListener(context, listener);
        } else if (manufacturer == SUPPORT_MANUFACTURER.OPPO) {
            OppoPushManager.getInstance().registerWithListener(context, listener);
        } else if (manufacturer == SUPPORT_MANUFACTURER.HUAWEI) {
            PushTokenStore.getInstance().registerWithListener(context, listener);
        } else if (manufacturer == SUPPORT_MANUFACTURER.XIAOMI) {
            XiaomiPushManager.getInstance().registerWithListener(context, listener);
            // 已有注册ID且尚未记录时直接通知状态
            if (stateListener != null && !isRegIdSet) {
                String xiaomiToken = XiaomiPushManager.getInstance().getRegId(context);

                if (!TextUtils.isEmpty(xiaomiToken)) {
                    stateListener.onStateChanged(0);
                }
            }
        }else if (manufacturer == SUPPORT_MANUFACTURER.MEIZU) {
            MeizuPushManager.getInstance().registerWithListener(context, listener);

            if(stateListener != null && !isRegIdSet){
                String token = MeizuPushManager.getInstance().getRegId(context);

                if(!TextUtils.isEmpty(token)){
                    stateListener.onStateChanged(0);
                }
            }
        }
    }


    /**
     * Returns null on unsupported devices; otherwise it returns whatever the vendor manager
     * returns, which may also be null or empty.
     */
    public String getRegId( Context context) {
        if (!isSupported()) {
            return null;
        }
        String reg = null;
        if (manufacturer == SUPPORT_MANUFACTURER.VIVO) {
            reg = VivoPushManager.getInstance().getRegId(context);
        } else if (manufacturer == SUPPORT_MANUFACTURER.OPPO) {
            reg =  OppoPushManager.getInstance().getRegId(context);
        } else if (manufacturer == SUPPORT_MANUFACTURER.HUAWEI) {
            reg =  PushTokenStore.getInstance().getRegId(context);
        } else if (manufacturer == SUPPORT_MANUFACTURER.XIAOMI) {
            reg =  XiaomiPushManager.getInstance().getRegId(context);
        }else if (manufacturer == SUPPORT_MANUFACTURER.MEIZU){
            reg =  MeizuPushManager.getInstance().getRegId(context);
        }

        return reg;
    }



    /**
     * True only for VIVO, OPPO, HUAWEI, XIAOMI and MEIZU; NO_SUPPORT and GOOGLE both give false.
     */
    public boolean isSupported() {
        if (manufacturer == SUPPORT_MANUFACTURER.NO_SUPPORT) {
            return false;
        }
        if (manufacturer == SUPPORT_MANUFACTURER.VIVO
                || manufacturer == SUPPORT_MANUFACTURER.OPPO
                || manufacturer == SUPPORT_MANUFACTURER.HUAWEI
                || manufacturer == SUPPORT_MANUFACTURER.XIAOMI
                || manufacturer == SUPPORT_MANUFACTURER.MEIZU
        ) {
            return  true;
        }
        return false;
    }


    /**
     * Returns 0 on unsupported devices or with a null context. Otherwise it reads an int from the
     * app's manifest meta-data under a vendor-specific key; for Huawei the key depends on whether
     * PushTokenStore reports the default channel.
     */
    public long getBuzId(Context context) {
        if (!isSupported() || null == context) {
            return 0;
        }
        long buzId = 0;
        // Any exception during the lookup is swallowed and leaves buzId at 0, which the fallback
        // below then replaces.
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);

            if (appInfo != null) {
                if (manufacturer == SUPPORT_MANUFACTURER.VIVO) {
                    buzId = appInfo.metaData.getInt(
                            "com.tencent.gamehelper.pg.offlinepushSDK.vivoBuzid");
                } else if (manufacturer == SUPPORT_MANUFACTURER.OPPO) {
                    buzId= appInfo.metaData.getInt(
                            "com.tencent.gamehelper.pg.offlinepushSDK.oppoBuzid");
                } else if (manufacturer == SUPPORT_MANUFACTURER.HUAWEI) {
                    if (PushTokenStore.getInstance().isDefaultChannel()) {
                        buzId = appInfo.metaData.getInt(
                                "com.tencent.gamehelper.pg.offlinepushSDK.huaweiBuzid");
                    } else {
                        buzId = appInfo.metaData.getInt(
                                "com.tencent.gamehelper.pg.offlinepushSDK.huaweiBuzidV4");
                    }
                } else if (manufacturer == SUPPORT_MANUFACTURER.XIAOMI) {
                    buzId = appInfo.metaData.getInt(
                            "com.tencent.gamehelper.pg.offlinepushSDK.xiaomiBuzid");
                }else if (manufacturer == SUPPORT_MANUFACTURER.MEIZU) {
                    buzId = appInfo.metaData.getInt(
                            "com.tencent.gamehelper.pg.offlinepushSDK.meizuBuzid");
                }else if (manufacturer == SUPPORT_MANUFACTURER.GOOGLE) {
                    buzId = appInfo.metaData.getInt(
                            "com.tencent.gamehelper.pg.offlinepushSDK.googleBuzid");
                }
            }
        } catch (Exception e) {
        }

        // 清单中未配置时使用默认的业务ID
        if (buzId == 0) {
            if (manufacturer == SUPPORT_MANUFACTURER.VIVO) {
                buzId = 9789;
            } else if (manufacturer == SUPPORT_MANUFACTURER.OPPO) {
                buzId = 9814;
            } else if (manufacturer == SUPPORT_MANUFACTURER.HUAWEI) {
                // Huawei's fallback, like its manifest key, depends on the channel, so both
                // lookups must agree on isDefaultChannel.
                if (PushTokenStore.getInstance().isDefaultChannel()) {
                    buzId = 9813;
                } else {
                    buzId = 11467;
                }
            } else if (manufacturer == SUPPORT_MANUFACTURER.XIAOMI) {
                buzId = 9815;
            }else if (manufacturer == SUPPORT_MANUFACTURER.MEIZU) {
                buzId = 9816;
            }
        }

        return buzId;
    }


    public boolean isManufacturer(SUPPORT_MANUFACTURER m){
        return (m == manufacturer);
    }

    public void setStateListener(PushStateListener listener){
        stateListener = listener;
    }

    /**
     * Example: an empty token gives false. Before any setRegId call, any non-empty token gives
     * true. With "a" stored, "a" gives false and "b" gives true.
     */
    public boolean isRegIdChanged(String token) {
        if (TextUtils.isEmpty(token)) {
            return false;
        }

        // isRegIdSet 标记主要目的是给小米和魅族使用
        if (!isRegIdSet || TextUtils.isEmpty(regId)){
            return true;
        }

        return  !regId.equals(token);
    }

    /**
     * Marks the id as recorded even when token is null or empty; isRegIdChanged then still treats
     * every non-empty token as changed.
     */
    public void setRegId(String token){
        isRegIdSet = true;
        regId = token;
    }

    /**
     * Not gated by isSupported; on GOOGLE or NO_SUPPORT no branch matches, so it returns null.
     */
    public String getMessageFromIntent(Intent intent) {
        if (manufacturer == SUPPORT_MANUFACTURER.VIVO) {
          return  VivoPushManager.getInstance().getMessageFromIntent(intent);
        } else if (manufacturer == SUPPORT_MANUFACTURER.OPPO) {
            return   OppoPushManager.getInstance().getMessageFromIntent(intent);
        } else if (manufacturer == SUPPORT_MANUFACTURER.HUAWEI) {
            return PushTokenStore.getInstance().getMessageFromIntent(intent);
        } else if (manufacturer == SUPPORT_MANUFACTURER.XIAOMI) {
            return   XiaomiPushManager.getInstance().getMessageFromIntent(intent);
        }else if (manufacturer == SUPPORT_MANUFACTURER.MEIZU) {
            return  MeizuPushManager.getInstance().getMessageFromIntent(intent);
        }
        return null;
    }

    /**
     * Null is ignored, so this method cannot remove a callback that is already set.
     */
    public void setMessageCallback(PushMessageCallback callback){
        if(callback == null){
            return;
        }
        messageCallback = callback;
    }
}
