/*
 * Parcelable creator for OrderCheckResultEx: the untyped interface methods delegate to typed ones
 * that read a result from a Parcel or allocate an empty array.
 */
package netmonitor;

import android.os.Parcel;

final class OrderCheckResultCreator implements android.os.Parcelable.Creator
{

    public OrderCheckResultEx create(Parcel parcel)
    {
        return new OrderCheckResultEx(parcel);
    }

    public OrderCheckResultEx[] createArray(int i)
    {
        return new OrderCheckResultEx[i];
    }

    public Object createFromParcel(Parcel parcel)
    {
        return create(parcel);
    }

    public Object[] newArray(int i)
    {
        return createArray(i);
    }

}
