package netmonitor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A raw Shark response passed between the SDK's processes.
 */
public class SharkRespParcel implements Parcelable {

    public static final Parcelable.Creator CREATOR = new RespParcelCreator();

    public int seqNo;
    public int cmdId;
    public int retCode;
    public int dataRetCode;
    public byte[] data;

    public SharkRespParcel(int seqNo, int cmdId, int retCode, int dataRetCode, byte[] data) {
        this.seqNo = seqNo;
        this.cmdId = cmdId;
        this.retCode = retCode;
        this.dataRetCode = dataRetCode;
        this.data = data;
    }

    public SharkRespParcel(Parcel in) {
        seqNo = in.readInt();
        cmdId = in.readInt();
        retCode = in.readInt();
        dataRetCode = in.readInt();
        data = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(seqNo);
        dest.writeInt(cmdId);
        dest.writeInt(retCode);
        dest.writeInt(dataRetCode);
        dest.writeByteArray(data);
    }
}
