package com.tencent.dslist;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Which header a BaseItemListFragment shows: the HeaderViewFactory class that builds it (it needs
 * a public no-argument constructor) and the arguments handed to that factory.
 */
public class FragmentHeaderCfg implements Parcelable {
    private final Class<? extends HeaderViewFactory> factoryClass;
    private final Bundle args;

    public FragmentHeaderCfg(Class<? extends HeaderViewFactory> factoryClass, Bundle args) {
        this.factoryClass = factoryClass;
        this.args = args == null ? new Bundle() : args;
    }

    @SuppressWarnings("unchecked")
    protected FragmentHeaderCfg(Parcel in) {
        factoryClass = (Class<? extends HeaderViewFactory>) in.readSerializable();
        Bundle bundle = in.readBundle(FragmentHeaderCfg.class.getClassLoader());
        args = bundle == null ? new Bundle() : bundle;
    }

    public Class<? extends HeaderViewFactory> getFactoryClass() {
        return factoryClass;
    }

    public Bundle getArgs() {
        return args;
    }

    /**
     * Returns null when no factory class is set or it cannot be instantiated.
     */
    public HeaderViewFactory createFactory() {
        if (factoryClass == null) {
            return null;
        }
        try {
            return factoryClass.newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(factoryClass);
        dest.writeBundle(args);
    }

    public static final Creator<FragmentHeaderCfg> CREATOR = new Creator<FragmentHeaderCfg>() {
        @Override
        public FragmentHeaderCfg createFromParcel(Parcel source) {
            return new FragmentHeaderCfg(source);
        }

        @Override
        public FragmentHeaderCfg[] newArray(int size) {
            return new FragmentHeaderCfg[size];
        }
    };
}
