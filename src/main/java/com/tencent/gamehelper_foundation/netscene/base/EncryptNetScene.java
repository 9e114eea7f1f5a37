/*
 * Encrypts the form body from BaseNetScene with XXTEA before sending and reverses this on the
 * response. The response is decrypted first and then decompressed only when a GH-gzip header is
 * present. Any failure gives null. Response failures are also reported with the command, headers
 * and raw bytes.
 */
package com.tencent.gamehelper_foundation.netscene.base;

import com.tencent.bible.utils.GzipUtils;
import com.tencent.gamehelper.base.foundationutil.XXTEA;
import com.tencent.gamehelper_foundation.netscene.report.NetSceneReportManager;

import java.util.Map;

public abstract class EncryptNetScene extends BaseNetScene<byte[]>{

    @Override
    public byte[] buildRequestDatas(){
        byte[] sourceBody = buildOriginBody();
        if(sourceBody != null) {
            try {
                // The key is the bytes of getTeaKey's string in the platform charset. The same key
                // is used to decrypt the response.
                sourceBody = XXTEA.encrypt(sourceBody, getTeaKey("").getBytes());
                return sourceBody;
            } catch (Exception e) {
                // An encryption error is printed and the method falls through to return null.
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Subclasses can override this to supply a different plaintext, which buildRequestDatas still
     * encrypts.
     */
    protected byte[] buildOriginBody() {
        return super.buildRequestDatas();
    }

    @Override
    protected byte[] transformResponseDatas(Map<String, String> header , byte[] data) {
        byte[] responseBuffer = null;
        try {
            responseBuffer = XXTEA.decrypt(data, getTeaKey("").getBytes());
            if (null != header && null != responseBuffer) {
                for (Map.Entry<String,String> e : header.entrySet()) {
                    // Only the header name is checked; its value is ignored.
                    if (GH_ZIP_HEADER.equalsIgnoreCase(e.getKey())) {
                        responseBuffer = GzipUtils.decompress(responseBuffer);
                        break;
                    }
                }
            }
        }catch (Throwable e) {
            reportDecryptFailed(header, data,e);
            responseBuffer = null;
        }
        return responseBuffer;
    }

    private void reportDecryptFailed(Map<String,String> header,byte[] data,Throwable e) {
        NetSceneReportManager.getInstance().reportDecryptFailed(getCmd(),header,data,e);
    }

    public static String getTeaKey(String serverTime) {
        return "TEA_KEY_PLACEHOLDER";
    }
}
