/*
 * Singleton registry that links bean classes to item builders, and item classes to RecyclerView
 * view types, layouts and holder factories. Builders are registered first. buildItem then picks a
 * builder by scene or by the bean's exact class, builds the item and assigns a view type for the
 * item class. The adapter later records each type's layout id and asks for the layout and holder
 * factory when it creates views. All maps are plain HashMap or SparseArray with no locking.
 */
package com.tencent.gamehelper.cardfeeds;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.tencent.gamehelper.cardfeeds.bean.BaseBeanItem;
import com.tencent.gamehelper.cardfeeds.bean.ItemBuilder;

import java.util.HashMap;
import java.util.Map;

public class LayoutCenter {

    private static final String TAG = "LayoutCenter";

    /**
     * The holder class creates the single instance the first time getInstance reads HOLDER.
     */
    public static class LayoutCenterHolder {
        public static LayoutCenter HOLDER = new LayoutCenter();
    }

    public interface GetBaseViewHolderListener {
        BaseViewHolder getViewHolder(View v);
    }

    private final SparseArray<Class<? extends BaseBeanItem>> viewType2ItemClazz = new SparseArray<>();
    private final SparseArray<LayoutCenter.GetBaseViewHolderListener> viewType2ViewHolder = new SparseArray<>();
    private final SparseIntArray viewType2LayoutId = new SparseIntArray();
    private final Map<Class<? extends BaseBeanItem>, Integer> itemClazz2ViewType = new HashMap<>();

    private final Map<Class<?>, ItemBuilder> mItemBuilders = new HashMap<>();
    private final Map<String, ItemBuilder> mSceneItemBuilders = new HashMap<>();
    private final Map<Class<?>, LayoutCenter.GetBaseViewHolderListener> mViewHolderBuilders = new HashMap<>();

    public static Class<? extends BaseBeanItem> getItemClass(int viewType) {
        return getInstance().viewType2ItemClazz.get(viewType);
    }

    private LayoutCenter() {
    }

    /**
     * View types are handed out in order of first sight: the first item class gets 0, the second
     * gets 1, and so on. A class seen again keeps its number.
     */
    private int generateViewType(Class<? extends BaseBeanItem> itemClazz) {
        Integer viewType = itemClazz2ViewType.get(itemClazz);
        if (viewType == null) {
            viewType = itemClazz2ViewType.keySet().size();
            itemClazz2ViewType.put(itemClazz, viewType);
        }
        return viewType;
    }

    public void registerViewType(Class data, Class<? extends BaseBeanItem> clazz) {
        int type = generateViewType(clazz);
        viewType2ItemClazz.put(type, clazz);
        // The holder factory is looked up by the bean class, as registered through the
        // three-argument registerItemBuilder, and stored under the item's view type.
        if (mViewHolderBuilders.containsKey(data)) {
            viewType2ViewHolder.put(type, mViewHolderBuilders.get(data));
        }
    }

    public void registerLayoutId(int viewType, int layoutId) {
        viewType2LayoutId.put(viewType, layoutId);
    }

    public static int getViewType(Class<? extends BaseBeanItem> clazz) {
        Integer viewType = getInstance().itemClazz2ViewType.get(clazz);
        if (viewType == null) {
            // Thrown when no item of this class has been built through buildItem, since that is
            // what assigns the type.
            throw new RuntimeException("could you forget to registerViewType for " + clazz.getCanonicalName());
        }
        return viewType;
    }

    public static int getLayoutId(int viewType) {
        // SparseIntArray returns 0 for a view type whose layout id was never recorded.
        return getInstance().viewType2LayoutId.get(viewType);
    }

    public static LayoutCenter.GetBaseViewHolderListener getBaseViewHolderListener(int viewType) {
        return getInstance().viewType2ViewHolder.get(viewType);
    }

    public static LayoutCenter.GetBaseViewHolderListener getBaseViewHolderListener(Class<? extends BaseBeanItem> clazz) {
        return getInstance().mViewHolderBuilders.get(clazz);
    }

    public static LayoutCenter getInstance() {
        return LayoutCenter.LayoutCenterHolder.HOLDER;
    }

    //item builder
    public <T> void registerItemBuilder(Class<T> clazz, ItemBuilder<T> itemBuilder) {
        mItemBuilders.put(clazz, itemBuilder);
    }

    //item builder
    public <T> void registerItemBuilder(String scene, ItemBuilder<T> itemBuilder) {
        // An empty scene or a null builder is ignored; a later builder for the same scene replaces
        // the earlier one.
        if (!TextUtils.isEmpty(scene) && itemBuilder != null) {
            mSceneItemBuilders.put(scene, itemBuilder);
        }
    }

    public <T> void registerItemBuilder(Class<T> clazz, ItemBuilder<T> itemBuilder, LayoutCenter.GetBaseViewHolderListener listener) {
        registerItemBuilder(clazz, itemBuilder);
        mViewHolderBuilders.put(clazz, listener);
    }

    public BaseBeanItem buildItem(Context context, Object bean) {
        // Lookup uses the exact runtime class, so a subclass of a registered bean class finds no
        // builder and null is returned.
        ItemBuilder itemBuilder = getInstance().mItemBuilders.get(bean.getClass());
        if (itemBuilder != null) {
            BaseBeanItem item = itemBuilder.build(context, bean);
            if (item != null) {
                getInstance().registerViewType(bean.getClass(), item.getClass());
            }
            return item;
        }
        return null;
    }

    public BaseBeanItem buildItem(Context context, Object bean, String scene) {
        ItemBuilder itemBuilder = null;
        // A scene builder takes precedence; with an empty scene or no builder for that scene, the
        // bean's class builder is used.
        if (!TextUtils.isEmpty(scene)) {
            itemBuilder = getInstance().mSceneItemBuilders.get(scene);
        }
        if (itemBuilder == null) {
            itemBuilder = getInstance().mItemBuilders.get(bean.getClass());
        }
        if (itemBuilder != null) {
            BaseBeanItem item = itemBuilder.build(context, bean);
            if (item != null) {
                getInstance().registerViewType(bean.getClass(), item.getClass());
            }
            return item;
        }
        return null;
    }
}
