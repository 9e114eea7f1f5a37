// Stand-in for the unserved KingCard dual-SIM SDK (dualsim.common): only the members this app calls; no card is ever detected.
package dualsim.common;

import android.os.Parcel;
import android.os.Parcelable;

/** KingCard order state. kingcard/a: 1 = king card, -1 = not, 0 = unknown. */
public class OrderCheckResult implements Parcelable {
    public int a;
    public int b;
    public String d;
    public String e;
    public int status;
    public int kingcard;
    public int kingCard;
    public int product;
    public int operator;
    public String phoneNum;
    public int phoneState;
    public String centerUrl;

    public OrderCheckResult() {
    }

    protected OrderCheckResult(Parcel in) {
        a = in.readInt();
        b = in.readInt();
        d = in.readString();
        e = in.readString();
        status = in.readInt();
        kingcard = in.readInt();
        kingCard = in.readInt();
        product = in.readInt();
        operator = in.readInt();
        phoneNum = in.readString();
        phoneState = in.readInt();
        centerUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(a);
        dest.writeInt(b);
        dest.writeString(d);
        dest.writeString(e);
        dest.writeInt(status);
        dest.writeInt(kingcard);
        dest.writeInt(kingCard);
        dest.writeInt(product);
        dest.writeInt(operator);
        dest.writeString(phoneNum);
        dest.writeInt(phoneState);
        dest.writeString(centerUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OrderCheckResult> CREATOR = new Creator<OrderCheckResult>() {
        @Override
        public OrderCheckResult createFromParcel(Parcel in) {
            return new OrderCheckResult(in);
        }

        @Override
        public OrderCheckResult[] newArray(int size) {
            return new OrderCheckResult[size];
        }
    };
}
