// Stand-in for the unserved KingCard SDK service layer (pelmelix.common.gourd): only the members this app calls.
package pelmelix.common.gourd.cs;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** A KingCard process endpoint: package name, process name, whether it is the base process, and its binder. */
public class Player implements Parcelable {
    public String pName;
    public String processName;
    public boolean isBase;
    public IBinder binder;

    public Player(String pName, String processName, boolean isBase, IInterface service) {
        this.pName = pName;
        this.processName = processName;
        this.isBase = isBase;
        this.binder = service == null ? null : service.asBinder();
    }

    protected Player(Parcel in) {
        pName = in.readString();
        processName = in.readString();
        isBase = in.readInt() != 0;
        binder = in.readStrongBinder();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pName);
        dest.writeString(processName);
        dest.writeInt(isBase ? 1 : 0);
        dest.writeStrongBinder(binder);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Player> CREATOR = new Creator<Player>() {
        @Override
        public Player createFromParcel(Parcel in) {
            return new Player(in);
        }

        @Override
        public Player[] newArray(int size) {
            return new Player[size];
        }
    };
}
