// Stand-in for com.tencent.mnavpncomm.jni.entity.CloudRet of the MNA VPN native library (not served).
package com.tencent.mnavpncomm.jni.entity;

/**
 * Result of a cloud request: an error number (0 = success) and the answer JSON.
 */
public class CloudRet {

    public int errno;
    public String json;

    public CloudRet(int errno, String json) {
        this.errno = errno;
        this.json = json;
    }

    public int getErrno() {
        return errno;
    }

    public String getJson() {
        return json;
    }

    @Override
    public String toString() {
        return "CloudRet{errno=" + errno + ", json=" + json + "}";
    }
}
