/*
 * Carries one order-check outcome, its request parameters and an optional phone lookup result, and
 * crosses process boundaries as a Parcelable. writeToParcel and the Parcel constructor exchange
 * the same twelve values in the same order; detailInfo and phoneGetResult are not parcelled, so a
 * received copy has a fresh ShareHelper2 and a null phoneGetResult. The constructors differ only
 * in which codes and phone result they fill.
 */
package netmonitor;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderCheckResultEx
    implements Parcelable
{
    /**
     * Non-static inner class, so every instance is tied to an enclosing OrderCheckResultEx;
     * buildPhoneResult creates it through that instance.
     */
    public class PhoneGetResult
    {

        public String imsi;
        public String ip;
        public int networkCode;
        public int source;
        public int subErrCode;
        public int errorCode;

        public PhoneGetResult()
        {
        }
    }

    /**
     * Parcelable requires this public static field named CREATOR to rebuild instances from a
     * Parcel.
     */
    public static final android.os.Parcelable.Creator CREATOR = new OrderCheckResultCreator();
    public int errorCode;
    public int freeType;
    public boolean isKingCard;
    public int networkCode;
    public dualsim.common.ShareHelper2 detailInfo;
    public String imsi;
    public String phoneNum;
    public PhoneGetResult phoneGetResult;
    public long fetchTime;
    public String otherData;
    public int subErrCode;
    public int requestType;
    public int requestParamType;
    public String requestParamValue;

    public OrderCheckResultEx()
    {
        requestType = 0;
        detailInfo = new dualsim.common.ShareHelper2();
    }

    public OrderCheckResultEx(int i)
    {
        requestType = 0;
        detailInfo = new dualsim.common.ShareHelper2();
        errorCode = i;
    }

    public OrderCheckResultEx(int i, int j, dualsim.common.PhoneFetchResult fetchResult)
    {
        requestType = 0;
        detailInfo = new dualsim.common.ShareHelper2();
        errorCode = i;
        subErrCode = j;
        phoneGetResult = buildPhoneResult(fetchResult);
    }

    protected OrderCheckResultEx(Parcel parcel)
    {
        requestType = 0;
        detailInfo = new dualsim.common.ShareHelper2();
        // Reads must keep the exact order writeToParcel writes; adding or reordering a field on
        // one side shifts every later value.
        errorCode = parcel.readInt();
        subErrCode = parcel.readInt();
        // The flag travels as one byte, 1 or 0; any nonzero byte reads back as true.
        isKingCard = parcel.readByte() != 0;
        freeType = parcel.readInt();
        requestType = parcel.readInt();
        requestParamType = parcel.readInt();
        requestParamValue = parcel.readString();
        phoneNum = parcel.readString();
        imsi = parcel.readString();
        fetchTime = parcel.readLong();
        networkCode = parcel.readInt();
        otherData = parcel.readString();
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public PhoneGetResult buildPhoneResult(dualsim.common.PhoneFetchResult fetchResult)
    {
        // A null fetchResult gives a result with zero codes and null strings; a null detail fills
        // only errorCode.
        PhoneGetResult phonegetresult = new PhoneGetResult();
        if(fetchResult != null)
        {
            phonegetresult.errorCode = fetchResult.getErrorCode();
            if(fetchResult.getDetail() != null)
            {
                phonegetresult.networkCode = fetchResult.getDetail().networkCode;
                phonegetresult.source = fetchResult.getDetail().source;
                phonegetresult.subErrCode = fetchResult.getDetail().subErrCode;
                phonegetresult.ip = fetchResult.getDetail().ip;
                phonegetresult.imsi = fetchResult.getDetail().imsi;
            }
        }
        return phonegetresult;
    }

    public int getSubErrCode()
    {
        return subErrCode;
    }

    public void updatePhoneResult(dualsim.common.PhoneFetchResult fetchResult)
    {
        // Replaces the phone result; a null argument yields the empty result described in
        // buildPhoneResult.
        phoneGetResult = buildPhoneResult(fetchResult);
    }

    public String toLogString()
    {
        // Single-line log text; phone fields are appended only when a phone result exists.
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append("errorCode:").append(errorCode).append(", isKingCard:").append(isKingCard).append(", requestParamType:").append(requestParamType).append(", requestParamValue:").append(requestParamValue);
        if(detailInfo != null)
        {
            stringbuffer.append(", unicomRet:").append(detailInfo.getUnicomRet());
            stringbuffer.append(", Product:").append(detailInfo.getProduct());
        }
        if(phoneGetResult != null)
            stringbuffer.append(", phone-ErrorCode:").append(phoneGetResult.errorCode).append("[").append(dualsim.common.PhoneErrorCodes.describe(phoneGetResult.errorCode)).append("]").append(", phone-Source:").append(phoneGetResult.source).append(", phone-subErrCode:").append(phoneGetResult.subErrCode).append(", phone-Ip:").append(phoneGetResult.ip).append(", phone-NetworkCode:").append(phoneGetResult.networkCode).append(", phone-imsi:").append(phoneGetResult.imsi);
        return stringbuffer.toString();
    }

    public int describeContents()
    {
        // 0 means the parcelled data holds no file descriptors.
        return 0;
    }

    public String toString()
    {
        // Unlike toLogString, covers every field, including phoneNum, imsi and fetchTime.
        return (new StringBuilder()).append("OrderCheckResultEx{errorCode=").append(errorCode).append(", subErrCode=").append(subErrCode).append(", isKingCard=").append(isKingCard).append(", freeType=").append(freeType).append(", requestType=").append(requestType).append(", requestParamType=").append(requestParamType).append(", requestParamValue='").append(requestParamValue).append('\'').append(", phoneNum='").append(phoneNum).append('\'').append(", imsi='").append(imsi).append('\'').append(", fetchTime=").append(fetchTime).append(", networkCode=").append(networkCode).append(", detailInfo=").append(detailInfo).append(", phoneGetResult=").append(phoneGetResult).append(", otherData='").append(otherData).append('\'').append('}').toString();
    }

    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(errorCode);
        parcel.writeInt(subErrCode);
        parcel.writeByte((byte)(isKingCard ? 1 : 0));
        parcel.writeInt(freeType);
        parcel.writeInt(requestType);
        parcel.writeInt(requestParamType);
        parcel.writeString(requestParamValue);
        parcel.writeString(phoneNum);
        parcel.writeString(imsi);
        parcel.writeLong(fetchTime);
        parcel.writeInt(networkCode);
        parcel.writeString(otherData);
    }
}
