/*
 * List adapter for user-generated works that mixes date section rows, graphic items, graphic items
 * with a date, and oasis items. A bean's own type field is returned as its view type, so each bean
 * must carry one of the TYPE_ constants. The four registered providers share the adapter's context
 * and scene, and only the graphic provider receives the action callback. The adapter can also
 * remove an item with matching change notifications and find a date header that heads only one
 * item.
 */
package com.tencent.gamehelper.ui.ugc;

import android.content.Context;

import com.chad.library.a.a.e;
import com.chad.library.a.a.f;
import com.tencent.gamehelper.model.UgcItemBean;

public class UgcWorkListAdapter extends f<UgcItemBean, e> {

    // 日期分区view
    public final static int TYPE_DATE_SECTION = 0;
    // 图文item
    public final static int TYPE_GRAPHIC = 1;
    // 图文item with date
    public final static int TYPE_GRAPHIC_DATE = 2;
    // 绿洲item
    public final static int TYPE_OASIS = 3;

    private Context mContext;
    private ActionCallback mActionCallback;
    private int mScene;

    /**
     * Passes no callback and scene 0, which matches neither reporting branch in UgcItemUtil.
     */
    public UgcWorkListAdapter(Context context) {
        this(context, null, 0);
    }

    public UgcWorkListAdapter(Context context, ActionCallback actionCallback, int scene) {
        super(null);
        this.mContext = context;
        this.mActionCallback = actionCallback;
        this.mScene = scene;
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.b(new UgcItemDateSectionProvider());
        mProviderDelegate.b(new UgcItemGraphicProvider(mContext, mActionCallback, mScene));
        mProviderDelegate.b(new UgcItemGraphicDateProvider(mContext, mScene));
        mProviderDelegate.b(new OasisItemProvider(mContext, mScene));
    }

    @Override
    protected int getViewType(UgcItemBean ugcItemBean) {
        return ugcItemBean.type;
    }

    /**
     * Removes the first equal bean; an unknown bean is ignored. Rows after it also get a change
     * notice so position-dependent bindings refresh. For example, with 5 items, removing position
     * 2 notifies the range (2, 2). Removing the last row needs no range notice.
     */
    public void removeData(UgcItemBean ugcItemBean) {
        int pos = mData.indexOf(ugcItemBean);
        if (pos < 0) {
            return;
        }
        mData.remove(pos);
        notifyItemRemoved(pos);
        if (pos != mData.size()) {
            notifyItemRangeChanged(pos, mData.size() - pos);
        }
    }

    /**
     * Returns the date section (type 0) right above the item only when that section heads this
     * item alone, meaning the next entry is another section or the list ends. For [D, A, D, B], A
     * gives the first D. For [D, A, C], A gives null. Null is also returned when the item is
     * absent, is at position 0, or follows a non-section row.
     */
    public UgcItemBean getDateBeanOfSingleUgcBean(UgcItemBean ugcItemBean) {
        int pos = mData.indexOf(ugcItemBean);
        if (pos <= 0) {
            return null;
        }
        UgcItemBean dateBean = mData.get(pos - 1);
        if (dateBean.type != 0) {
            return null;
        }
        if (++pos >= mData.size()) {
            return dateBean;
        }
        UgcItemBean bean = mData.get(pos);
        if (bean.type == 0) {
            return dateBean;
        }
        return null;
    }

    /**
     * Passed only to UgcItemGraphicProvider.
     */
    public interface ActionCallback {
        void onCollectionCancel(UgcItemBean ugcItemBean);
    }
}
