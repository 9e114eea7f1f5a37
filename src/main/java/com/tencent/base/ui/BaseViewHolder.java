package com.tencent.base.ui;

import android.content.Context;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

/**
 * Row holder of BaseListAdapter: inflates getLayoutId() like ItemViewHolder and then binds the
 * subclass's @BindView fields from the row through its generated _ViewBinding class.
 */
public abstract class BaseViewHolder extends ItemViewHolder {

    public BaseViewHolder() {
        this(null, null);
    }

    public BaseViewHolder(ViewGroup parent) {
        this(null, parent);
    }

    public BaseViewHolder(Context context, ViewGroup parent) {
        super(context, parent);
        if (mContentView != null) {
            bindViews(mContentView);
        }
    }

    /**
     * Runs the generated binding of this holder's class (or of the nearest superclass that has
     * one), the class named like the holder plus "_ViewBinding" with a (holder, View) constructor.
     */
    private void bindViews(android.view.View source) {
        for (Class<?> clazz = getClass(); clazz != null && clazz != BaseViewHolder.class; clazz = clazz.getSuperclass()) {
            try {
                Class<?> binding = Class.forName(clazz.getName() + "_ViewBinding", true, clazz.getClassLoader());
                Constructor<?> constructor = binding.getConstructors()[0];
                constructor.newInstance(this, source);
                return;
            } catch (ClassNotFoundException e) {
                // try the superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to bind views for " + clazz.getName(), e);
            }
        }
    }
}
