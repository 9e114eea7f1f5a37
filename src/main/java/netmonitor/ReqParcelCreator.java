/*
 * Rebuilds ReqParcelJce objects from a Parcel and allocates typed arrays of them, as the
 * Parcelable.Creator contract requires.
 */
package netmonitor;

import android.os.Parcel;
import android.os.Parcelable;

final class ReqParcelCreator
		implements
		Parcelable.Creator {
	public ReqParcelJce create(Parcel parcel) {
		ReqParcelJce reqParcel = new ReqParcelJce(
				parcel);
		return reqParcel;
	}

	public ReqParcelJce[] newReqArray(int size) {
		ReqParcelJce[] reqParcels = new ReqParcelJce[size];
		return reqParcels;
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return create(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newReqArray(size);
	}
}
