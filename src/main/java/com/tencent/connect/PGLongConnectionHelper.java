/*
 * Wraps the PGAccessInstance long-connection SDK behind one lazily built singleton. open stops any
 * current connection and logs in again, and each login re-registers one push receiver and one
 * channel-state receiver with the SDK. Each push is moved to the UI thread and parsed as JSON. If
 * it carries a login error code it goes to the logout listener and is dropped; otherwise its
 * retMsg is blanked for two local -2 errors, and the bytes go to every listener registered for its
 * cmd. Channel states are cached for getStateCode and forwarded to the receivers added through the
 * main-thread handler.
 */
package com.tencent.connect;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.pgconnect.PGAccessInstance;
import com.tencent.pgconnect.access.ChannelStateReceiver;
import com.tencent.pgconnect.access.PushMessageReceiver;
import com.tencent.tlog.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

public class PGLongConnectionHelper {

    private static final String TAG = "PGLongConnectionHelper";

    public static final long DISCONNECT_DELAY = 90 * 1000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Listeners per cmd. The inner HashSets are not thread-safe, so they are changed only inside
     * synchronized methods, and onReceiveMessage copies a set under the same lock before calling
     * out. A listener can therefore unregister itself from inside its own callback.
     */
    private final ConcurrentHashMap<Integer, HashSet<PGAccessInterface>> mWGAccessMap = new ConcurrentHashMap<>();
    /**
     * Changed only by Runnables posted to mainHandler, so additions and removals run on the main
     * thread and take effect after the calling method has returned.
     */
    private final ArrayList<ChannelStateReceiver> mWGStateReceivers = new ArrayList<>();
    /**
     * Reports ConnectFailed until the SDK delivers its first state.
     */
    private ChannelStateReceiver.State mStateCode = ChannelStateReceiver.State.ConnectFailed;
    /**
     * Must be set before init(String, String). While it is null, the callback call throws, the
     * exception is caught and logged, and no login is attempted.
     */
    private Callback paramCallback = null;

    public static PGLongConnectionHelper getInstance() {
        return PGLongConnectionHelperContainer.sInstance;
    }

    /**
     * Holder class: the JVM builds sInstance the first time getInstance touches this class, so
     * creation is lazy and happens once.
     */
    private static class PGLongConnectionHelperContainer {
        private static PGLongConnectionHelper sInstance = new PGLongConnectionHelper();
    }

    interface SimpleAccess {
        void onRecvMsg(int code, String msg, JSONObject param);
    }

    public interface PGAccessInterface {
        void onReceivePGAccessMessage(int cmd, int identifier, byte[] data);
    }

    public interface LongConnectionLogoutListener {
        void logout(String msg);
    }

    private LongConnectionLogoutListener mLogoutListener;

    public void setLogoutListener(LongConnectionLogoutListener listener) {
        mLogoutListener = listener;
    }

    private PGLongConnectionHelper() {
    }

    /**
     * 监听长连接推送消息，切到主线程分发
     */
    private final PushMessageReceiver mMessageReceiver = new PushMessageReceiver() {

        @Override
        public void onReceivePushMessage(final int cmd, final int identifier, final byte[] data) {
            // Each message is reposted to the UI thread. Exceptions from parsing or from listeners
            // are logged, so they end only the current message.
            MainLooper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        onReceiveMessage(cmd, identifier, data);
                    } catch(Exception e) {
                        e.fillInStackTrace();
                        Logger.error(TAG, e.getMessage() == null ? "onReceiveMessage fail" : e.getMessage());
                    }
                }
            });
        }
    };

    /**
     * 监听长连接通道状态码变化
     */
    private final ChannelStateReceiver mStateReceiver = new ChannelStateReceiver() {

        @Override
        public void onStateMessage(ChannelStateReceiver.State state) {
            // The state is stored before the fan-out, so a receiver that calls getStateCode
            // already sees the new value.
            mStateCode = state;

            for (ChannelStateReceiver receiver : mWGStateReceivers) {
                receiver.onStateMessage(state);
            }
        }
    };

    /**
     * 初始化长连接SDK
     */
    public void initializeService(Application application) {
        PGAccessInstance.getInstance().init(application, false, "00:00:00:00:00:00");
    }

    /**
     * 关闭长连接
     */
    public void close() {
        PGAccessInstance.getInstance().stop();
    }

    /**
     * 打开长连接
     */
    public void open(String userId, String userToken) {
        // Stopping first means a second open replaces the current session instead of logging in
        // over it.
        PGLongConnectionHelper.getInstance().close();
        PGLongConnectionHelper.getInstance().init(userId, userToken);
    }

    /**
     * 是否连接
     */
    public boolean isAuthorize() {
        return PGAccessInstance.getInstance().isAlive();
    }

    /**
     * 登录
     */
    public void init(String role_id, String access_token) {
        // Empty values are only logged; the login below still goes ahead with them.
        if (TextUtils.isEmpty(role_id) || TextUtils.isEmpty(access_token)) {
            Log.e("PGLongConnectionHelper", "userid or token is null");
        }

        try {
            // 扩展的信息，由通用参数回调填充
            JSONObject extras = new JSONObject();
            // The callback fills extras in place, and its JSON text is passed on as extraInfo.
            paramCallback.callback(extras);
            init(role_id, access_token, extras.toString());
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * 登录，扩展信息由调用方给出（设备信息 JSON）
     */
    public void init(String role_id, String access_token, String extraInfo) {
        try {
            Logger.info(TAG, "userId : %s, extraInfo : %s", role_id, extraInfo);
            PGAccessInstance.getInstance().login(role_id, access_token, extraInfo);
            // Removing each receiver before adding it keeps repeated logins from leaving the same
            // receiver attached twice.
            PGAccessInstance.getInstance().unregisterPushReceiver(mMessageReceiver);
            PGAccessInstance.getInstance().registerPushReceiver(mMessageReceiver);
            PGAccessInstance.getInstance().removeChannelStateReceiver(mStateReceiver);
            PGAccessInstance.getInstance().addChannelStateReceiver(mStateReceiver);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    private void onReceiveMessage(final int cmd, final int identifier, byte[] data) {
        try {
            // Decoded with the platform default charset. If parsing fails, the error is logged and
            // the original bytes are still dispatched; only a handled login error stops dispatch.
            JSONObject recvMsg = new JSONObject(new String(data));
            if (isLoginError(recvMsg)) {
                return;
            }
            data = filterLocalErrorMsg(data, recvMsg);
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }

        HashSet<PGAccessInterface> accessMap = mWGAccessMap.get(cmd);
        if (accessMap != null) {
            HashSet<PGAccessInterface> invoker;
            synchronized (this) {
                // Snapshot taken under the lock that guards registration, so the loop below never
                // sees the set change.
                invoker = new HashSet<>(accessMap);
            }
            for (PGAccessInterface chat : invoker) {
                if (chat != null) {
                    chat.onReceivePGAccessMessage(cmd, identifier, data);
                }
            }
        }
    }
    //重连中、发送超时的本地错误清空retMsg后再下发给业务
    private byte[] filterLocalErrorMsg(byte[] data, JSONObject recvMsg) {
        try {
            String retCode= recvMsg.optString("retCode", "");
            String retMsg= recvMsg.optString("retMsg", "");
            // optString turns a numeric retCode into text, so both -2 and "-2" match. When retMsg
            // is exactly one of the two strings, it is emptied and the JSON is serialized again;
            // every other message keeps its original bytes.
            if(retCode.equals("-2") && (TextUtils.equals(retMsg, "\u91cd\u8fde\u4e2d") || TextUtils.equals(retMsg, "\u53d1\u9001\u8d85\u65f6"))) {
                recvMsg.put("retMsg", "");
                return recvMsg.toString().getBytes();
            }
        }
        catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return data;
    }
    //统一处理登录错误
    private boolean isLoginError(JSONObject recvMsg) {
        try {
            String retCode= recvMsg.optString("retCode", "");
            String retMsg= recvMsg.optString("retMsg", "");
            // Any of the three codes also needs a logout listener and a non-empty retMsg. If
            // either is missing, the message is not treated as a login error and goes to the cmd
            // listeners like any other.
            if((retCode.equals("-1001") || retCode.equals("-1002") || retCode.equals("-1003"))
                    && mLogoutListener != null && !TextUtils.isEmpty(retMsg)) {
                mLogoutListener.logout(retMsg);
                return true;
            }
        }
        catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
        return false;
    }

    public ChannelStateReceiver.State getStateCode() {
        return mStateCode;
    }

    public final synchronized boolean isContainerPGAccessListener(int cmd, PGAccessInterface change) {
        HashSet<PGAccessInterface> accessMap = mWGAccessMap.get(cmd);
        return accessMap != null && accessMap.contains(change);
    }

    public synchronized void registerPGAccessListener(int type, PGAccessInterface msgDelegate) {
        HashSet<PGAccessInterface> accessMap = mWGAccessMap.get(type);
        // The first registration for a cmd creates its set. Adding the same listener twice for one
        // cmd leaves a single entry, because the set is a HashSet.
        if(accessMap == null)
            accessMap = new HashSet<>(1);
        accessMap.add(msgDelegate);
        mWGAccessMap.put(type, accessMap);
    }

    public final synchronized void unRegisterPGAccessListener(int type, PGAccessInterface msgDelegate) {
        HashSet<PGAccessInterface> accessMap = mWGAccessMap.get(type);
        if (accessMap == null || accessMap.isEmpty()) {
            return;
        }

        // Matches by identity rather than equals, and removes at most one entry. A set emptied
        // this way stays in the map, and onReceiveMessage then finds no listeners in it.
        Iterator<PGAccessInterface> iterator = accessMap.iterator();
        while (iterator.hasNext()) {
            PGAccessInterface access = iterator.next();
            if (access == msgDelegate) {
                iterator.remove();
                break;
            }
        }
    }

    /**
    * 长连接通道状态变化回调
    */
    public void registerStateReceiverListener(final ChannelStateReceiver receiver) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mWGStateReceivers.contains(receiver)) {
                    mWGStateReceivers.add(receiver);
                }
            }
        });
    }

    /**
    * 取消监听长连接通道状态变化
    */
    public void unRegisterStateReceiverListener(final ChannelStateReceiver receiver) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mWGStateReceivers.remove(receiver);
            }
        });
    }

    public void setCommonParamCallback(Callback callback) {
        paramCallback = callback;
    }

    /**
    * 设置心跳包数据
    */
    public void setHeartBeatData(String heartBeatData) {
        PGAccessInstance.getInstance().sendHeartBeat(heartBeatData);
    }

}
