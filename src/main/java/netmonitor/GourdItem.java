package netmonitor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A plugin ("roach") update sent from the service process to clients: name, version and the file
 * it was stored in.
 */
public class GourdItem implements Parcelable {

    public String name = "";
    public int version;
    public String path = "";

    public GourdItem() {
    }

    protected GourdItem(Parcel in) {
        name = in.readString();
        version = in.readInt();
        path = in.readString();
    }

    public static final Creator<GourdItem> CREATOR = new Creator<GourdItem>() {
        @Override
        public GourdItem createFromParcel(Parcel in) {
            return new GourdItem(in);
        }

        @Override
        public GourdItem[] newArray(int size) {
            return new GourdItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(version);
        dest.writeString(path);
    }
}
