/*
 * Backs a list of UgcItemBean entries whose view type is read straight from each bean's type
 * field, with one item provider built per kind from the constructor's context, callback and scene.
 * Besides removing a bean, it can find the date-section bean that sits directly above a graphic
 * bean and heads no other item.
 */
package com.tencent.gamehelper.ui.ugc;

import android.content.Context;

import com.chad.library.a.a.e_2;
import com.chad.library.a.a.f_2;
import com.tencent.gamehelper.model.UgcItemBean;

public class UgcListAdapter extends f_2<UgcItemBean, e_2> {
    public static final int TYPE_DATE_SECTION = 0;
    public static final int TYPE_GRAPHIC = 1;
    //图文+日期
    public static final int TYPE_GRAPHIC_DATE = 2;
    //绿洲
    public static final int TYPE_OASIS = 3;

    private Context mContext;
    //回调
    private ActionCallback mActionCallback;
    private int mScene;

    /**
     * Leaves mActionCallback null and mScene at 0, so the providers get those defaults.
     */
    public UgcListAdapter(Context context) {
        super(null);
        mContext = context;
        finishInitialize();
    }

    public UgcListAdapter(Context context, ActionCallback callback, int scene) {
        super(null);
        mContext = context;
        mActionCallback = callback;
        mScene = scene;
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
    protected int getViewType(UgcItemBean bean) {
        // The type field is used as-is, so it is expected to hold one of the TYPE_ constants
        // above.
        return bean.type;
    }

    public void removeData(UgcItemBean itemBean) {
        int index = mData.indexOf(itemBean);
        if (index < 0) {
            return;
        } else {
            mData.remove(index);
            notifyItemRemoved(index);
            // Items after the removed one shift up by one; when the removed item was last, the
            // index equals the new size, nothing shifted and no range refresh is sent.
            if (index != mData.size()) {
                notifyItemRangeChanged(index, mData.size() - index);
            }
        }
    }

    /**
     * 找到图文对应的时间线item bean
     *
     * @param singleBean 图文item bean
     * @return 存在有效相应时间线bean 返回,否则返回null
     */
    public UgcItemBean getDateBeanOfSingleUgcBean(UgcItemBean singleBean) {
        //判断图文item bean是否在列表里
        int index = mData.indexOf(singleBean);
        // indexOf gives -1 when the bean is absent, and index 0 has no predecessor, so neither
        // case can have a date header.
        if (index <= 0) {
            //不存在,或在列表里第一个
            return null;
        }
        //判断图文上一个item bean是否是 时间线类型数据
        UgcItemBean prevBean = mData.get(index - 1);
        if (prevBean.type != TYPE_DATE_SECTION) {
            //不是直接返回null
            return null;
        }
        //如果是,检查下一个item bean是否也是日期线,如果是返回时间线bean,否则返回null(时间线下还有其他图文)
        index++;
        // Example: in [date, graphic, date] with the graphic at 1 the bean at 0 is returned; in
        // [date, graphic, graphic] the result is null because that date still heads another item.
        if (index >= mData.size()) {
            //图文是最后一个，直接返回
            return prevBean;
        } else {
            UgcItemBean nextAfterBean = mData.get(index);
            if (nextAfterBean.type == TYPE_DATE_SECTION) {
                //判断成功，返回时间线Bean对象
                return prevBean;
            } else {
                //不是返回null
                return null;
            }
        }
    }

    /**
     * 回调
     */
    public interface ActionCallback extends UgcWorkListAdapter.ActionCallback {
        void onCollectionCancel(UgcItemBean item);
    }

}
