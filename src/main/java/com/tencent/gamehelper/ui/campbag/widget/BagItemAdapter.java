/*
 * Grid adapter for bag items with at most one selected position. Tapping a row clears its new
 * badge and toggles the selection, and only the old and new rows are redrawn. removeItem and
 * updateSelectItem find items by instanceID, so they work on rebuilt bean objects and keep
 * selectPosition in step as rows are removed or selected from outside.
 */
package com.tencent.gamehelper.ui.campbag.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.a.a.b;
import com.chad.library.a.a.e;
import com.tencent.gamehelper.ui.campbag.R;
import com.tencent.gamehelper.ui.campbag.model.BagItemBean;
import com.tencent.gamehelper.ui.campbag.util.BagUtil;
import com.tencent.gamehelper.ui.chat.widget.ChatFrameView;
import com.tencent.gamehelper.utils.GlideUtil;

import java.util.List;

/**
 * 选取物品的adapter
 */
public class BagItemAdapter extends b<BagItemBean, e> {

    private final Context context;
    /**
     * Index into getData(); -1 means nothing is selected.
     */
    private int selectPosition = -1;
    private IOnSelectChangedListener selectListener;

    public BagItemAdapter(Context context) {
        super(R.layout.bag_item);
        this.context = context;
        setOnItemClickListener((adapter, view, position) -> updateSelectStatus(position));
    }

    /**
     * 通过instanceID获取item位置
     *
     * @param bagItemBean 物品
     * @return 对应的索引，没找到时为-1
     */
    private int getItemPosition(BagItemBean bagItemBean) {
        if (bagItemBean == null) {
            return -1;
        }
        List<BagItemBean> dataList = getData();
        int count = dataList.size();
        for (int i = 0; i < count; i++) {
            // Comparing instanceID instead of object identity lets a bean from a refreshed list
            // match the row that is shown.
            if (TextUtils.equals(bagItemBean.instanceID, dataList.get(i).instanceID)) {
                return i;
            }
        }
        return -1;
    }

    private void updateSelectStatus(int position) {
        BagItemBean item = getItem(position);
        // The new badge is cleared on the first tap and recorded through BagUtil.addIconShow,
        // whether or not the tap ends up selecting the item.
        if (item != null && item.badge == 1) {
            item.badge = 0;
            BagUtil.addIconShow(item.instanceID);
        }
        int preSelectPosition = selectPosition;
        // Tapping the selected row again deselects it. Example: with 2 selected, tapping 5 redraws
        // rows 2 and 5; tapping 5 again sets -1 and redraws only row 5.
        if (position == selectPosition) {
            selectPosition = -1;
        } else {
            selectPosition = position;
        }
        if (preSelectPosition != -1) {
            notifyItemChanged(preSelectPosition);
        }
        if (selectPosition != -1) {
            notifyItemChanged(selectPosition);
        }
        if (selectListener != null) {
            selectListener.onSelectChanged(getSelectItem());
        }
    }

    /**
     * 获取选中的item
     *
     * @return 物品
     */
    public BagItemBean getSelectItem() {
        if (selectPosition == -1) {
            return null;
        }
        return getItem(selectPosition);
    }

    /**
     * 通过InstanceID删除物品
     *
     * @param bagItemBean 物品
     */
    public void removeItem(BagItemBean bagItemBean) {
        int position = getItemPosition(bagItemBean);
        if (position == -1) {
            return;
        }
        // Removing the selected row clears the selection and tells the listener (with null) before
        // the row is removed.
        if (position == selectPosition) {
            selectPosition = -1;
            if (selectListener != null) {
                selectListener.onSelectChanged(getSelectItem());
            }
        } else if (position < selectPosition) {
            selectPosition--;
        }
        remove(position);
    }

    /**
     * 注册选项改变事件的监听
     *
     * @param listener 监听
     */
    public void setOnSelectChangedListener(IOnSelectChangedListener listener) {
        this.selectListener = listener;
    }

    /**
     * 更新选中的item
     *
     * @param bagItemBean 物品
     */
    public void updateSelectItem(BagItemBean bagItemBean) {
        int position = getItemPosition(bagItemBean);
        // An item that is null or not found gives -1 and clears the selection. This path redraws
        // rows but never calls the listener.
        if (position != selectPosition) {
            int preSelectPosition = selectPosition;
            selectPosition = position;
            if (preSelectPosition != -1) {
                notifyItemChanged(preSelectPosition);
            }
            if (selectPosition != -1) {
                notifyItemChanged(selectPosition);
            }
        }
    }

    @Override
    protected void convert(e holder, BagItemBean item) {
        holder.setText(R.id.item_name, item.name);
        holder.setText(R.id.item_count, String.valueOf(item.quantity));
        ImageView imageView = holder.getView(R.id.item_img);
        ChatFrameView avatar = holder.getView(R.id.chat_frame_view);
        // Items with subTypeID 1004 are drawn through the ChatFrameView using the icon as its
        // frame URL; all other items load the icon into the ImageView, and the two views'
        // visibility is switched to match.
        if (item.subTypeID == 1004) {
            avatar.setText("你好呀");
            avatar.setFrameUrl(item.icon);
        } else {
            GlideUtil.with(context).load(item.icon).into(imageView);
        }
        holder.setGone(R.id.item_img, item.subTypeID != 1004);
        holder.setGone(R.id.chat_frame_view, item.subTypeID == 1004);
        // The new badge needs both badge 1 and a positive BagUtil.checkNewIconShow result for this
        // instanceID; badge 2 drives the expire badge instead.
        boolean showNewBadge = item.badge == 1 && BagUtil.checkNewIconShow(item.instanceID);
        holder.setGone(R.id.item_badge_new, showNewBadge);
        holder.setGone(R.id.item_badge_expire, item.badge == 2);
        boolean isUnpermanent = BagUtil.isNoPermanent(item.validDate);
        holder.setGone(R.id.item_alarm, isUnpermanent);
        // Compares against the holder's current adapter position, so the checkmark follows
        // selectPosition after notifyItemChanged or a removal.
        holder.setGone(R.id.select_img, holder.getAdapterPosition() == selectPosition);
    }

    public interface IOnSelectChangedListener {

        void onSelectChanged(BagItemBean itemBean);

    }
}
