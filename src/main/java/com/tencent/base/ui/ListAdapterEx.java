/*
 * BaseAdapter that reads its ViewHolder class from the concrete subclass's type arguments and
 * creates holders by reflection when the list has no row to recycle. Each holder is kept in its
 * row view's tag and passed with the row's data to refreshItemViewWithData. Rows come from mList,
 * which setList replaces and appendDatas extends; both call notifyDataSetChanged.
 */
package com.tencent.base.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.tlog.TLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 统一Adapter封装类，不原意请勿修改
 */
public abstract class ListAdapterEx<ViewHolder extends ItemViewHolder, Data> extends BaseAdapter {

    private static final String TAG = "ListAdapterEx";

    protected Context mActivityContext;
    private Class<ViewHolder> clazzOfViewHolder;
    protected List<Data> mList;

    public abstract void refreshItemViewWithData(ViewHolder viewHolder, Data data, int position);

    @SuppressWarnings("unchecked")
    public ListAdapterEx() {
        // The cast needs the runtime class to extend ListAdapterEx directly with concrete type
        // arguments, for example class FooAdapter extends ListAdapterEx<FooHolder, Foo>; argument
        // 0 is then the holder class.
        Type type = getClass().getGenericSuperclass();
        ParameterizedType pt = (ParameterizedType) type;
        clazzOfViewHolder = (Class<ViewHolder>) pt.getActualTypeArguments()[0];
    }

    public ListAdapterEx(Context activityContext) {
        this();
        mActivityContext = activityContext;
    }

    /**
     * 获取类中指定参数的构造方法，没有时返回null
     */
    @SuppressWarnings("rawtypes")
    private Constructor getConstructor(Class clazz, Class... params) {
        // Returns null instead of throwing when the class has no public constructor with these
        // parameter types.
        Constructor c = null;
        try {
            c = clazz.getConstructor(params);
        } catch (NoSuchMethodException e) {
        }

        return c;
    }

    /**
     * Creates the list on first use; a null argument adds nothing but still notifies.
     */
    public void appendDatas(List<Data> string) {
        if (mList == null) {
            mList = new ArrayList<Data>();
        }
        if (string != null) {
            mList.addAll(string);
        }
        notifyDataSetChanged();
    }

    /**
     * Needs a public no-argument holder constructor; any reflection failure is logged and returns
     * null.
     */
    protected ViewHolder createViewHolder() {
        try {
            return clazzOfViewHolder.newInstance();
        } catch (Exception e) {
            TLog.e(TAG, "", e);
            return null;
        }
    }

    protected ViewHolder createViewHolder(ViewGroup parent) {
        try {
            // 判断createViewHolder是否需要将parent作为参数传入
            ViewHolder viewHolder = null;
            // Prefers a public (ViewGroup) constructor so the holder can inflate against the real
            // parent, and falls back to the no-argument constructor when there is none.
            if (parent != null) {
                @SuppressWarnings("rawtypes")
                Class[] classes = new Class[] { ViewGroup.class };
                Constructor c = getConstructor(clazzOfViewHolder, classes);
                if (c != null) {
                    viewHolder = (ViewHolder) c.newInstance(parent);
                } else {
                    viewHolder = clazzOfViewHolder.newInstance();
                }
            } else {
                viewHolder = clazzOfViewHolder.newInstance();
            }
            return viewHolder;
        } catch (Exception e) {
            TLog.e(TAG, "clazzOfViewHolder:" + clazzOfViewHolder, e);
            return null;
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        if (mList == null || mList.size() <= 0) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Data getItem(int arg0) {
        // A missing list or an out-of-range position gives null instead of throwing.
        if (mList == null || arg0 < 0 || arg0 >= mList.size()) {
            return null;
        }
        return mList.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public List<Data> getList() {
        return mList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup paramViewGroup) {
        View ret = null;
        ViewHolder holder;
        Data data = getItem(position);
        // A holder is created only for a fresh row; a recycled row reuses the holder from its tag,
        // so every row view must come from this method.
        if (convertView == null) {
            if (supplyParentViewGroup()) {
                holder = createViewHolder(paramViewGroup);
            } else {
                holder = createViewHolder();
            }
            ret = holder.getContentView();
            ret.setTag(holder);
        } else {
            ret = convertView;
            holder = (ViewHolder) ret.getTag();
        }

        if (holder != null) {
            refreshItemViewWithData(holder, data, position);
        }

        return ret;
    }

    /**
     * 在创建ViewHolder时，是否提供父ViewGroup，只有当ViewHolder的构造方法需要parent是，才返回true。
     */
    protected boolean supplyParentViewGroup() {
        return false;
    }

    /**
     * Copies the array into a new list sized to its length; a null array throws here.
     */
    public void setList(Data[] data) {
        ArrayList<Data> list = new ArrayList<Data>(data.length);
        for (Data data2 : data) {
            list.add(data2);
        }
        setList(list);
    }

    /**
     * Keeps the caller's list itself, so the caller's later edits appear after the next notify.
     */
    public void setList(List<Data> data) {
        mList = data;
        notifyDataSetChanged();
    }
}
