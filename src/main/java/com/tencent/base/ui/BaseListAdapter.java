package com.tencent.base.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.tlog.TLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are BaseViewHolder instances of the holder class named as its first
 * type argument (built with a public (ViewGroup) constructor when supplyParentViewGroup() is
 * true, else the no-arg one); refreshItemViewWithData fills a row. A subclass that extends it
 * raw has its holder class taken from the BaseViewHolder subclass declared beside it.
 */
public abstract class BaseListAdapter<ViewHolder extends BaseViewHolder, Data> extends BaseAdapter {

    private static final String TAG = "BaseListAdapter";

    protected Context mActivityContext;
    protected List<Data> mList;
    private Class<?> mHolderClass;

    public abstract void refreshItemViewWithData(ViewHolder viewHolder, Data data, int position);

    public BaseListAdapter() {
        mHolderClass = findHolderClass();
    }

    public BaseListAdapter(Context activityContext) {
        this();
        mActivityContext = activityContext;
    }

    private Class<?> findHolderClass() {
        Class<?> clazz = getClass();
        while (clazz != null && clazz != BaseListAdapter.class) {
            Type type = clazz.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                    return (Class<?>) arg;
                }
            }
            clazz = clazz.getSuperclass();
        }
        Class<?> enclosing = getClass().getEnclosingClass();
        if (enclosing != null) {
            for (Class<?> member : enclosing.getDeclaredClasses()) {
                if (BaseViewHolder.class.isAssignableFrom(member) && !Modifier.isAbstract(member.getModifiers())) {
                    return member;
                }
            }
        }
        TLog.e(TAG, "no view holder class for " + getClass());
        return null;
    }

    /** Whether holders are built with the list as parent (for their layout params). */
    protected boolean supplyParentViewGroup() {
        return false;
    }

    @SuppressWarnings("unchecked")
    protected ViewHolder createViewHolder(ViewGroup parent) {
        if (mHolderClass == null) {
            return null;
        }
        try {
            if (parent != null && supplyParentViewGroup()) {
                try {
                    Constructor<?> c = mHolderClass.getConstructor(ViewGroup.class);
                    return (ViewHolder) c.newInstance(parent);
                } catch (NoSuchMethodException ignored) {
                    // falls back to the no-arg constructor
                }
            }
            Constructor<?> c = mHolderClass.getDeclaredConstructor();
            c.setAccessible(true);
            return (ViewHolder) c.newInstance();
        } catch (Exception e) {
            TLog.e(TAG, "create " + mHolderClass, e);
            return null;
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Data getItem(int position) {
        if (mList == null || position < 0 || position >= mList.size()) {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<Data> getList() {
        return mList;
    }

    /** Keeps data itself (not a copy) and refreshes. */
    public void setList(List<Data> data) {
        mList = data;
        notifyDataSetChanged();
    }

    public void appendDatas(List<Data> data) {
        if (mList == null) {
            mList = new ArrayList<>();
        }
        if (data != null) {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null || !(convertView.getTag() instanceof BaseViewHolder)) {
            holder = createViewHolder(parent);
            if (holder == null) {
                return convertView != null ? convertView : new View(parent.getContext());
            }
            view = holder.getContentView();
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }
        refreshItemViewWithData(holder, getItem(position), position);
        return view;
    }
}
