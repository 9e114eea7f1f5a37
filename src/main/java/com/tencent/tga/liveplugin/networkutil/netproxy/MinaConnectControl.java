package com.tencent.tga.liveplugin.networkutil.netproxy;

import android.content.Context;

import com.tencent.tga.liveplugin.base.util.AppLogUtil;
import com.tencent.tga.liveplugin.mina.MinaManager;
import com.tencent.tga.liveplugin.mina.interfaces.SocketSuccListener;

/**
 * Brings the long connection up: reuses the open socket or opens a new one, then tells the
 * listener set at that moment (it may be set after connect, the outcome arrives later).
 */
public class MinaConnectControl {
    private static final String TAG = "MinaConnectControl";

    private final Context mContext;
    private volatile NetConnectListener mNetConnectListener;

    public MinaConnectControl(Context context) {
        mContext = context;
    }

    public void setNetConnectListener(NetConnectListener listener) {
        mNetConnectListener = listener;
    }

    public void connect() {
        if (MinaManager.getInstance().getContext() == null && mContext != null) {
            MinaManager.getInstance().Init(mContext);
        }
        MinaManager.getInstance().connectSocket(new SocketSuccListener() {
            @Override
            public void onSucc() {
                AppLogUtil.info(TAG, "connect succ");
                NetConnectListener listener = mNetConnectListener;
                if (listener != null) listener.onSucc(0);
            }

            @Override
            public void onFail(String errMsg) {
                AppLogUtil.info(TAG, "connect fail " + errMsg);
                NetConnectListener listener = mNetConnectListener;
                if (listener != null) listener.onFail(errMsg);
            }
        });
    }
}
