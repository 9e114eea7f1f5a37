/*
 * Shows the current selection as a row of avatar chips. Tapping a chip does not remove it here. It
 * reports a deselect to IContactSelectListener, and unselectContact removes the chip from the
 * data. setLastNeedDel dims the last chip.
 */
package com.tencent.gamehelper.ui.chat.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.ui.chat.interfaces.IContactSelectListener;
import com.tencent.gamehelper.ui.chat.model.ContactWrap;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

public class ContactSelectResultAdapter extends BaseQuickAdapter<ContactWrap, BaseViewHolder> {
    private IContactSelectListener selectListener;
    /**
     * Marks the last chip for deletion; convert reads it when drawing that chip.
     */
    private boolean lastNeedDel = false;

    private final Context context;

    public ContactSelectResultAdapter(Context context) {
        super(R.layout.item_contact_select_result);
        this.context = context;

        // The tap only reports the removal with removeFromSelectMap false. The chip stays until
        // unselectContact removes it.
        setOnItemClickListener((adapter, view, position) -> {
            ContactWrap item = getData().get(position);
            onContactRemoved(item, false);
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, ContactWrap item) {
        ImageView imageView = helper.getView(R.id.avatar);

        GlideUtil.with(context).load(item.t.avatar).apply(OptionsUtil.sAvatarDefaultOptions).into(imageView);
        // Only the last chip is dimmed. It is dimmed to 0.5 while lastNeedDel is set.
        if (helper.getLayoutPosition() == getLastDataPosition()) {
            imageView.setAlpha(lastNeedDel ? 0.5f : 1);
        } else {
            imageView.setAlpha(1f);
        }
    }

    public int getDataCount() {
        return getData().size();
    }

    /**
     * Needs at least one chip: on an empty list the index is -1 and get throws.
     */
    public ContactWrap getLastData() {
        return getData().get(getLastDataPosition());
    }

    public int getLastDataPosition() {
        return getDataCount()-1;
    }

    /**
     * The flag is passed to the listener as its refresh argument; this method changes no data
     * itself.
     */
    public void onContactRemoved(ContactWrap item, boolean removeFromSelectMap) {
        if (selectListener != null) {
            selectListener.onSelectChange(item, false, removeFromSelectMap);
        }
    }

    /**
     * Only the last chip is redrawn, since that is the only one whose alpha depends on the flag.
     */
    public void setLastNeedDel(boolean needDel) {
        this.lastNeedDel = needDel;

        notifyItemChanged(getLastDataPosition());
    }

    public void setSelectListener(IContactSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * 从全选列表取消用户的勾选
     */
    public void unselectContact(ContactWrap item) {
        // Finds the chip by equals. An item that is not shown is ignored, and no listener is
        // notified here.
        int position = getData().indexOf(item);
        if (position >= 0) {
            getData().remove(position);
            notifyItemRemoved(position);
        }
    }
}
