/*
 * Parcelable base for builders described by an ordered map from names to item metadata. Writing
 * stores the concrete class, the key order as a string list, and the map. Reading takes them back
 * in that order, rebuilds a LinkedHashMap in the original key order, and makes the subclass by
 * reflection through its constructor that takes a Map. Failures on either side are printed and
 * swallowed, and a failed read returns null.
 */
package com.tencent.dslist;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class ItemBuilder implements Parcelable {
    protected Map<String, ItemMetaData> metaDataMap;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeSerializable(getClass());
            // The keys are written apart from the map because the map is read back into a HashMap
            // with no order; this list restores that order.
            dest.writeStringList(new ArrayList<>(metaDataMap.keySet()));
            dest.writeMap(metaDataMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<ItemBuilder> CREATOR = new Creator<ItemBuilder>() {
        @Override
        public ItemBuilder createFromParcel(Parcel source) {
            return readBuilder(source);
        }

        @Override
        public ItemBuilder[] newArray(int size) {
            return new ItemBuilder[size];
        }
    };

    private static ItemBuilder readBuilder(Parcel source) {
        ItemBuilder builder = null;
        try {
            Class<? extends ItemBuilder> clazz = (Class<? extends ItemBuilder>) source.readSerializable();
            List<String> keys = new ArrayList<>();
            source.readStringList(keys);
            Map<String, ItemMetaData> metaDatas = new HashMap<>();
            source.readMap(metaDatas, ItemBuilder.class.getClassLoader());

            Map<String, ItemMetaData> orderedNameToMetaData = new LinkedHashMap<>();
            for (String key : keys) {
                // A key missing from the read map is stored with a null value.
                orderedNameToMetaData.put(key, metaDatas.get(key));
            }
            // Each subclass needs a declared constructor taking one Map; it may be private, since
            // setAccessible is called, but without one the read returns null.
            Constructor<? extends ItemBuilder> builderConstructor = clazz.getDeclaredConstructor(Map.class);
            builderConstructor.setAccessible(true);
            builder = builderConstructor.newInstance(orderedNameToMetaData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

}
