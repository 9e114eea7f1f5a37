package com.tencent.tga.liveplugin.networkutil;

import android.os.Handler;
import android.os.Looper;

import com.tencent.tga.base.net.Message;
import com.tencent.tga.base.net.Request;
import com.tencent.tga.liveplugin.base.util.AppLogUtil;
import com.tencent.tga.liveplugin.mina.MinaManager;

/**
 * One request type of the long connection. A subclass names its command and sub-command, builds
 * the request from its parameter object and parses the reply back into it; postReq sends the
 * request and reports on the main thread: onSuc with the value parsePbRspBuf returned, or onFail
 * with the transport or server error code.
 *
 * @param <P> parameter object, also the holder of the parsed reply
 */
public abstract class NetProxy<P> {
    private static final String TAG = "NetProxy";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface Callback {
        void onSuc(int code);

        void onFail(int errorCode);
    }

    protected abstract int getCmd();

    protected abstract int getSubcmd();

    protected abstract Request convertParamToPbReqBuf(P param);

    protected abstract int parsePbRspBuf(Message msg, P param);

    public void postReq(final Callback callback, final P param) {
        final Request request;
        try {
            request = convertParamToPbReqBuf(param);
        } catch (Exception e) {
            AppLogUtil.e(TAG, getClass().getSimpleName() + " build request failed: " + e.getMessage());
            deliverFail(callback, MinaManager.ERR_IO);
            return;
        }
        MinaManager.getInstance().send(request, new MinaManager.ResponseListener() {
            @Override
            public void onResponse(Message message) {
                if (message.result != 0) {
                    deliverFail(callback, message.result);
                    return;
                }
                final int code;
                try {
                    code = parsePbRspBuf(message, param);
                } catch (Exception e) {
                    AppLogUtil.e(TAG, NetProxy.this.getClass().getSimpleName() + " parse response failed: " + e.getMessage());
                    deliverFail(callback, MinaManager.ERR_IO);
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onSuc(code);
                    }
                });
            }

            @Override
            public void onError(int code, String errMsg) {
                AppLogUtil.e(TAG, getClass().getSimpleName() + " cmd " + getCmd() + "/" + getSubcmd() + " failed: " + errMsg);
                deliverFail(callback, code);
            }
        });
    }

    private void deliverFail(final Callback callback, final int code) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onFail(code);
            }
        });
    }
}
