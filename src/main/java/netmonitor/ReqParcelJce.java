/*
 * Carries a network request across processes as a Parcelable: command id, request and response
 * bytes, a flag and two timeout values. KcCsService.sendSharkRequest reads it from the
 * "shark_req_obj" bundle key and passes the fields to SharkClient.sendShark.
 */
package netmonitor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class ReqParcelJce
		implements
		Parcelable {
	/**
	 * Parcel uses this static CREATOR to rebuild instances on the receiving side.
	 */
	public static final Parcelable.Creator CREATOR = (Parcelable.Creator) new ReqParcelCreator();
	public int cmdId;
	public byte[] req;
	public byte[] resp;
	public int flag;
	public long callBackTimeout;
	public long pushHoldTimeMillis;

	public ReqParcelJce(int cmdId,
			byte[] req,
			byte[] resp,
			int flag,
			long callBackTimeout,
			long pushHoldTimeMillis) {
		this.cmdId = cmdId;
		this.req = req;
		this.resp = resp;
		this.flag = flag;
		this.callBackTimeout = callBackTimeout;
		this.pushHoldTimeMillis = pushHoldTimeMillis;
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them: int, two byte arrays, int,
	 * two longs. Changing the order on either side corrupts every field after the change.
	 */
	protected ReqParcelJce(Parcel parcel) {
		this.cmdId = parcel.readInt();
		this.req = parcel.createByteArray();
		this.resp = parcel.createByteArray();
		this.flag = parcel.readInt();
		this.callBackTimeout = parcel.readLong();
		this.pushHoldTimeMillis = parcel.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "ReqParcelJce{" +
				"cmdId=" + cmdId +
				", req=" + Arrays.toString(req) +
				", resp=" + Arrays.toString(resp) +
				", flag=" + flag +
				", callBackTimeout=" + callBackTimeout +
				", pushHoldTimeMillis=" + pushHoldTimeMillis +
				'}';
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeInt(this.cmdId);
		parcel.writeByteArray(this.req);
		parcel.writeByteArray(this.resp);
		parcel.writeInt(this.flag);
		parcel.writeLong(this.callBackTimeout);
		parcel.writeLong(this.pushHoldTimeMillis);
	}
}
