/*
 * Rebuilds SharkRespParcel objects from a Parcel and allocates typed arrays of them, as the
 * Parcelable.Creator contract requires.
 */
package netmonitor;

import android.os.Parcel;
import android.os.Parcelable;

final class RespParcelCreator
		implements
		Parcelable.Creator {
	public SharkRespParcel create(Parcel parcel) {
		SharkRespParcel respParcel = new SharkRespParcel(parcel);
		return respParcel;
	}

	public SharkRespParcel[] newRespArray(int size) {
		SharkRespParcel[] respParcels = new SharkRespParcel[size];
		return respParcels;
	}

	@Override
	public Object createFromParcel(Parcel parcel) {
		return create(parcel);
	}

	@Override
	public Object[] newArray(int size) {
		return newRespArray(size);
	}
}
