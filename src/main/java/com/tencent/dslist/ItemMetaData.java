/*
 * Parcelable pairing of an int type with a page item class. The int is written first and the class
 * as a Serializable, and readMetaData reads them back in that same order; any failure is printed
 * and the read returns null.
 */
package com.tencent.dslist;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemMetaData implements Parcelable {
    private final int type;
    private final Class<? extends PageItem> itemClass;

    public ItemMetaData(int type, Class<? extends PageItem> itemClass) {
        this.type = type;
        this.itemClass = itemClass;
    }

    /**
     * PageItem.getLayoutResId returns this value, so it serves as the item's layout resource id.
     */
    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeInt(type);
            // The class object is serialized, so the reading side must be able to load the same
            // class.
            dest.writeSerializable(itemClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<ItemMetaData> CREATOR = new Creator<ItemMetaData>() {
        @Override
        public ItemMetaData createFromParcel(Parcel source) {
            return readMetaData(source);
        }

        @Override
        public ItemMetaData[] newArray(int size) {
            return new ItemMetaData[size];
        }
    };

    private static ItemMetaData readMetaData(Parcel source) {
        ItemMetaData metaData = null;
        try {
            int type = source.readInt();
            Class<? extends PageItem> itemClass = (Class<? extends PageItem>) source.readSerializable();
            metaData = new ItemMetaData(type, itemClass);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return metaData;
    }

}
