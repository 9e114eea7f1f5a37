/*
 * Result of a raw-path request, holding a result code, a message, HTTP headers, a business object
 * of any type and a fake flag, and it can be passed as a Parcelable. The code starts at
 * Integer.MIN_VALUE, so a response whose code was never set is not successful; only 0 counts as
 * success. writeToParcel writes the flag, a type tag, the business object, the code, the message
 * and the headers, and CREATOR reads them back in that same order. A business object that is
 * neither Parcelable nor Serializable is dropped and comes back null.
 */
package com.tencent.gamehelper_foundation.netscene.base;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.tencent.tlog.b;

import java.io.Serializable;
import java.util.Map;

/**
 * ProtocolResponse
 * 网络请求返回体
 *
 */
public class ProtocolResponse implements Parcelable {


    /**
     * 未知类型
     */
    private final static int TYPE_UNKNOW = 0;
    /**
     * 该数据类型是Serializable类型
     */
    private final static int TYPE_SERIALIZABLE = 1;
    /**
     * 该数据类型是Parcelable类型
     */
    private final static int TYPE_PARCELABLE = 2;
    /**
     * 该对象是否是伪造的（结果可能是从缓存中取出来的）
     */
    private boolean mFake = true;

    /**
     * 业务部分响应
     */
    private Object mBusiResponse;
    /**
     * 返回码
     */
    private int mResultCode = Integer.MIN_VALUE;

    /**
     * 错误信息
     */
    private String mResultMsg;
    /**
     * http的头部信息
     */
    private Map<String, String> mHeaders;

    public static final Creator<ProtocolResponse> CREATOR = new Creator<ProtocolResponse>() {
        @Override
        public ProtocolResponse createFromParcel(Parcel in) {
            // Reads must follow writeToParcel's order exactly, or every later field shifts.
            boolean fake = in.readInt() == 1;
            ProtocolResponse protocolResponse = new ProtocolResponse(fake);
            int businessObjectType = in.readInt();
            if (businessObjectType == TYPE_PARCELABLE) {
                protocolResponse.setBusiResponse(in.readParcelable(ProtocolResponse.class.getClassLoader()));
            } else if (businessObjectType == TYPE_SERIALIZABLE) {
                protocolResponse.setBusiResponse(in.readSerializable());
            }
            protocolResponse.setResultCode(in.readInt());
            protocolResponse.setResultMsg(in.readString());
            // The raw HashMap read back is used as string headers, matching what writeMap stored.
            protocolResponse.setHeaders(in.readHashMap(ProtocolResponse.class.getClassLoader()));
            return protocolResponse;
        }

        @Override
        public ProtocolResponse[] newArray(int size) {
            return new ProtocolResponse[size];
        }
    };

    /**
     * Leaves mFake at its default of true.
     */
    public ProtocolResponse() {

    }

    public ProtocolResponse(boolean isFake) {
        mFake = isFake;
    }

    public boolean isFake() {
        return mFake;
    }

    public void setFake(boolean isFake) {
        this.mFake = isFake;
    }

    /**
     * 获取业务部分对象
     */
    public <T> T getBusiResponse() {
        // Unchecked cast: a wrong T fails with ClassCastException at the caller's assignment, not
        // here.
        return (T) mBusiResponse;
    }

    public void setBusiResponse(Object response) {
        this.mBusiResponse = response;
    }

    public int getResultCode() {
        return mResultCode;
    }

    public void setResultCode(int errorCode) {
        // Every nonzero code is logged with the setter's stack trace, including the 107 and
        // failure codes that ProtocolRequest sets.
        if (errorCode != 0) {
            b.o("ProtocolResponse", "error code " + errorCode);
            b.o("ProtocolResponse", Log.getStackTraceString(new Throwable()));
        }
        this.mResultCode = errorCode;
    }

    public String getResultMsg() {
        return mResultMsg;
    }

    public void setResultMsg(String errorMsg) {
        this.mResultMsg = errorMsg;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    /**
     * 本次网络请求是否处理成功
     * 服务器返回0代表成功
     */
    public boolean isSuccessful() {
        return mResultCode == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isFake() ? 1 : 0);
        // Parcelable is checked first, so an object that is both Parcelable and Serializable is
        // written as Parcelable.
        if (mBusiResponse instanceof Parcelable) {
            dest.writeInt(TYPE_PARCELABLE);
            dest.writeParcelable((Parcelable) mBusiResponse, 0);
        } else if (mBusiResponse instanceof Serializable) {
            dest.writeInt(TYPE_SERIALIZABLE);
            dest.writeSerializable((Serializable) mBusiResponse);
        } else {
            dest.writeInt(TYPE_UNKNOW);
        }

        dest.writeInt(this.mResultCode);
        dest.writeString(this.mResultMsg);
        dest.writeMap(this.mHeaders);
    }
}
