/*
 * Holds process-wide app settings in one lazily created instance. init stores the Context and
 * works out the distribution channel, which getChannel then returns with the game id 20004
 * appended. The channel comes from f.b(mContext) when that returns non-null. Otherwise
 * ApkExternalInfoTool reads the cChannelId entry from the installed APK file. The instance also
 * hands out one Handler created along with it and reports the fixed game id.
 */
package com.tencent.gamehelper.global;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.meituan.android.walle.b;
import com.meituan.android.walle.f;
import com.tencent.gamehelper.base.foundationutil.ApkExternalInfoTool;

import java.io.File;

public class GameTools {

    public static final String EXCEPTION_CHANNEL = "0";
    private static final String CHANNEL_ID = "cChannelId";
    private static final String TAG   = "GameTools";
    /**
     * Handler() binds to the calling thread's Looper, so the first getInstance call must come from
     * a thread that has one, such as the main thread.
     */
    private              Handler             mHadler               = new Handler();
    private              String              mChannel;
    private              Context             mContext;
    private              int                 mGameId = 20004;
    private              String              mOriginalChannel      = "";
    private static volatile GameTools sInstance;

    private GameTools() {
    }

    public static GameTools getInstance() {
        if (sInstance == null) {
            synchronized (GameTools.class) {
                if (sInstance == null) {
                    sInstance = new GameTools();
                }
            }
        }
        return sInstance;
    }

    private void initChannel() {
        try {
            b walleChannelInfo = f.b(mContext);
            String channel = null;
            if (walleChannelInfo != null) {
                channel = walleChannelInfo.a();
            } else {
                final String packageCodePath = mContext.getPackageCodePath();
                channel = ApkExternalInfoTool.read(new File(packageCodePath), CHANNEL_ID);
            }
            if (channel != null) {
                // Keeps the raw channel without the game id suffix; it stays empty when no channel
                // was found.
                this.mOriginalChannel = channel;
            }
            // The game id is appended as text: channel abc gives abc20004, and a null or empty
            // channel gives 020004. A thrown exception leaves just 0, with no suffix.
            this.mChannel = (TextUtils.isEmpty(channel) ? EXCEPTION_CHANNEL : channel) + mGameId;
        } catch (Exception ex) {
            this.mChannel = EXCEPTION_CHANNEL;
            ex.printStackTrace();
        }
    }

    private void initGameIdAndChannel() {
        initChannel();
        com.tencent.tlog.b.j(TAG, "channel " + mChannel + ", mOriginalChannel:" + mOriginalChannel);
    }

    public String getChannel() {
        // Before init runs, mChannel is null, and the concatenation yields the text null rather
        // than a null reference.
        return this.mChannel + "";
    }

    public Context getContext() {
        if (mContext == null) {
            new Throwable("please call init first").printStackTrace();
        }
        return mContext;
    }

    public int getGameId() {
        return mGameId;
    }

    public Handler getHandler() {
        return mHadler;
    }

    public String getOriginalChannel() {
        return mOriginalChannel;
    }

    public void init(Context context) {
        // Assigned before initGameIdAndChannel because initChannel reads mContext.
        this.mContext = context;
        initGameIdAndChannel();
    }

    /**
     * 定制版本的端游
     */
    public boolean isCustomEditionPCGame() {
        // Covers ids 10001 to 19999; nothing in this class changes mGameId from 20004, so this
        // returns false here.
        return mGameId > 10000 && mGameId <= 19999;
    }

    /** Registers this device for push under the user id; see {@link PushRegistrar#initXGPush}. */
    public void initXGPush(Context context, String uid) {
        PushRegistrar.getInstance().initXGPush(context, uid);
    }
}
