/*
 * Sends a string body to a caller-given URL, encrypted in both directions. buildRequestDatas
 * encrypts the body with XXTEA under the key from getKey2, and transformResponseDatas runs
 * response bytes through decryptBody. decode wraps bytes in a ProtocolResponse, and
 * afterRequestFinish forwards the outcome once to the listener. One static key serves both
 * directions, so changing getKey2 changes what can be decrypted.
 */
package com.tencent.gamehelper.netscene;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.bible.utils.GzipUtils;
import com.tencent.common.log.TLog;
import com.tencent.common.util.XxteaUtil;
import com.tencent.gamehelper.netscene.base.FormNetScene;
import com.tencent.gamehelper.netscene.base.ProtocolResponse;

import java.util.Map;

import org.json.JSONObject;

/**
 * 加密通用协议
 * <p>
 * 请求参数加密后以 byte[] 发送, 响应解密后以字符串形式交给 {@link #setListener(NetEndListener)} 设置的监听器
 * </p>
 */

public class JsEncryptScene extends FormNetScene<byte[]> {

    private String body;
    private String url;
    private int timeout;

    @Override
    protected ProtocolResponse decode(Map<String, String> headers, byte[] params) {
        return buildResponse(headers, params);
    }

    @Override
    protected byte[] transformResponseDatas(Map<String, String> headers, byte[] response) {
        return decryptBody(headers, response);
    }

    public JsEncryptScene(String _url, String _body, int _timeout) {
        this.body = _body;
        this.url = _url;
        this.timeout = _timeout;
    }


    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public byte[] buildRequestDatas() {
        byte[] body;
        try {
            // TextUtils.isEmpty is true for null, so a null body becomes "" before getBytes()
            // instead of throwing.
            if (TextUtils.isEmpty(this.body)) {
                this.body = "";
            }
            // getBytes() uses the platform default charset for both body and key. Any exception
            // falls back to an empty payload.
            body = XxteaUtil.encrypt(this.body.getBytes(), getKey2(null).getBytes());
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            body = "".getBytes();
        }
        return body;
    }

    protected ProtocolResponse buildResponse(Map<String, String> headers, byte[] data) {
        ProtocolResponse response = new ProtocolResponse(false);
        response.setHeaders(headers);
        // A null data array becomes error code 107 with no data. decryptBody returns null on any
        // failure.
        if (data != null) {
            response.setErrorCode(0);
            response.setData(new String(data));
        } else {
            response.setErrorCode(107);
        }
        return response;
    }

    @Override
    protected Map<String, Object> getRequestParams() {
        return null;
    }

    private int notifyNetEnd(int respCode, int errCode, String errMsg, JSONObject responseJson) {
        // The listener is cleared after one call, so a second notify reaches nobody. The tag is
        // cleared whether or not a listener was set.
        if (listener != null) {
            listener.onNetEnd(respCode, errCode, errMsg, responseJson, listenerTag);
            this.listener = null;
        }
        this.listenerTag = null;
        return 0;
    }

    @Override
    public int getTimeout() {
        return timeout;
    }

    /**
     * 解密响应体, 响应头含 GH-gzip 时再解压
     */
    protected byte[] decryptBody(Map<String, String> mHeader, byte[] data) {
        byte[] body = null;
        try {
            body = XxteaUtil.decrypt(data, getKey2(null).getBytes());
            if (mHeader != null && body != null) {
                for (Map.Entry<String, String> ent : mHeader.entrySet()) {
                    String tmp = ent.getKey();
                    // Only the header name is checked, case-insensitively; its value is ignored,
                    // and decompression happens at most once.
                    if ("GH-gzip".equalsIgnoreCase(tmp)) {
                        body = GzipUtils.decompress(body);
                        break;
                    }
                }
            }

        } catch (Throwable e) {
            // Any failure in decryption or decompression, errors included, yields null rather than
            // a partial body.
            TLog.e("JsEncryptScene", "decrypt and gzip fail", e);
            body = null;
        }
        return body;
    }

    private NetEndListener listener;
    private Object listenerTag;

    /**
     * 返回固定的加密密钥, 参数只用于日志
     */
    public static String getKey2(String key) {
        TLog.d("JsEncryptScene", "tips:" + key);
        key = "YOUR_XXTEA_KEY";
        return key;
    }

    public void setListener(NetEndListener listener) {
        this.listener = listener;
    }

    @Override
    protected void afterRequestFinish(ProtocolResponse response) {
        if (response.isSuccess()) {
            // On success the decrypted text travels in the errMsg slot with a null JSON object, so
            // listeners read their payload from that string.
            this.notifyNetEnd(0, 0, (String) response.getData(), null);
        } else {
            // On failure respCode stays 0, and the ProtocolResponse error code, such as 107, goes
            // in errCode.
            this.notifyNetEnd(0, response.getErrorCode(), "", null);
        }
    }

}
