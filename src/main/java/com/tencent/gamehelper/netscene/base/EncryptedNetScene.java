/*
 * Encrypts the form body that FormNetScene builds with XXTEA before sending, and decrypts
 * responses, then gunzips them when a GH_ZIP_HEADER header is present. A failure while decoding a
 * response is logged and reported through NetSceneReportManager with the raw bytes, and the result
 * becomes null. Subclasses can override buildOriginBody to supply a different plaintext.
 */
package com.tencent.gamehelper.netscene.base;

import com.tencent.bible.utils.GzipUtil;
import com.tencent.common.log.TLog;
import com.tencent.common.util.XxteaUtil;
import com.tencent.gamehelper.netscene.report.NetSceneReportManager;

import java.util.Iterator;
import java.util.Map;

public abstract class EncryptedNetScene extends FormNetScene<byte[]> {

    /**
     * 请求与回包的加解密密钥
     */
    private static final String MID_VALUE = "YOUR_TEA_KEY_XXX";


    /**
     * Returns the single shared key for every argument, so request encryption and response
     * decryption use the same key.
     */
    public static String getTeaKey(String mid) {
        return MID_VALUE;
    }

    @Override
    public byte[] buildRequestDatas() {
        byte[] originDatas = buildOriginBody();
        // When the form body is null (no params), nothing is encrypted and the request body is
        // null.
        if (originDatas != null) {
            String teaKey = EncryptedNetScene.getTeaKey("");
            try {
                return XxteaUtil.encrypt(originDatas, teaKey.getBytes());
            } catch (Exception e) {
                // An encryption error is only printed, and the method falls through to return
                // null.
                e.printStackTrace();
            }
        }
        return null;
    }


    protected byte[] buildOriginBody() {
        return super.buildRequestDatas();
    }

    @Override
    protected byte[] transformResponseDatas(Map<String, String> headers, byte[] datas) {
        byte[] bytes = null;
        try {
            //tea 解密
            String teaKey = getTeaKey("");
            bytes = XxteaUtil.decrypt(datas, teaKey.getBytes());
            // gzip 解压缩
            if (headers != null && bytes != null) {
                Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> header = iterator.next();
                    // The header name is matched case-insensitively and its value is not read; the
                    // first match triggers one decompression.
                    if (GH_ZIP_HEADER.equalsIgnoreCase(header.getKey())) {
                        bytes = GzipUtil.decompress(bytes);
                        break;
                    }
                }
            }
        } catch (Throwable e) {
            // Throwable is caught so that decrypt or gzip errors of any kind end here instead of
            // escaping to the caller.
            TLog.e("ProtocolRequest", "decrypt and gzip fail", e);
            reportDecryptFailed(headers, datas, e);
            // A null result signals to the caller that the response could not be decoded.
            bytes = null;
        }
        return bytes;
    }

    private void reportDecryptFailed(Map<String, String> headers, byte[] datas, Throwable e) {
        NetSceneReportManager.getInstance().report(getCmd(), headers, datas, e);
    }

}
