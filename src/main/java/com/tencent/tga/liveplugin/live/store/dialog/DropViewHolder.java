/*
 * List view holder for one drop item that shows a preview popup while its icon is pressed and
 * hides it on release. Call addOnTouch first: it stores the item and attaches the touch listener
 * to R.id.icon. The popup is created on the first press and reused after that.
 */
package com.tencent.tga.liveplugin.live.store.dialog;

import android.view.MotionEvent;
import android.view.View;

import com.chad.library.a.a.e;
import com.tencent.gamehelper.tga.R;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.live.store.bean.ShopItemConfigBean;
import com.tencent.tga.liveplugin.live.treasure.dialog.DailyWatchAwardPreview;

public class DropViewHolder extends e implements View.OnTouchListener {

    private DailyWatchAwardPreview mDropDetailWindow;
    private ShopItemConfigBean.DropItem mItem;

    public DropViewHolder(View view) {
        super(view);
    }

    public void initEvent() {

    }


    private void hideDropDetailWindow() {
        if (mDropDetailWindow.isShown()) {
            mDropDetailWindow.dismiss();
        }
    }

    /**
     * Does nothing until addOnTouch has supplied an item; the -130 dip offset is converted to
     * pixels for the current screen before the popup is positioned.
     */
    private void showDropDetailWindow() {
        if (mItem == null) {
            return;
        }
        if (mDropDetailWindow == null) {
            mDropDetailWindow = new DailyWatchAwardPreview(itemView.getContext());
        }
        mDropDetailWindow.show(itemView, DeviceUtils.dip2px(itemView.getContext(), -130), mItem.item_logo, mItem.item_name, mItem.item_desc, mItem.num);
    }

    public void addOnTouch(ShopItemConfigBean.DropItem item) {
        mItem = item;
        getView(R.id.icon).setOnTouchListener(this);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showDropDetailWindow();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                hideDropDetailWindow();
                break;
        }
        // Returning true consumes the press, so the later UP or CANCEL events reach this listener
        // and close the popup.
        return true;
    }
}
