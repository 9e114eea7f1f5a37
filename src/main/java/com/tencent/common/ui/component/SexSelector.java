/*
 * A single-column bottom picker. setColumnItems fills the scroll picker with OptionItems and
 * stores the result listener. The item-focus callback keeps the focused item's value in
 * mSelectRet, and tapping enter passes that value to the listener. The picker view is found in
 * initView, so setColumnItems needs initView to have run first; showSelector then shows the
 * dialog.
 */
package com.tencent.common.ui.component;

import android.content.Context;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.g4p.minepage.component.modepicker.CenteredItemBinder;
import com.tencent.g4p.minepage.component.modepicker.ScrollPickerAdapter.Builder;
import com.tencent.g4p.minepage.component.modepicker.ScrollPickerAdapter.ItemSelectListener;
import com.tencent.g4p.minepage.component.modepicker.ScrollPickerView;
import com.tencent.gamehelper.R;

import java.util.List;

/**
 * 单列性别选择控件
 */
public class SexSelector extends Selector {
    private ScrollPickerView mScrollPickerView;
    private OnOptionResultListener mOnSelectResultListener = null;
    /**
     * Stays 0 until an item is focused, so tapping enter before any focus reports 0 even if no
     * option has that value.
     */
    private int mSelectRet = 0;
    private ItemSelectListener selectListener = new ItemSelectListener() {
        @Override
        public void onItemFocused(View child) {
            // Each picker row's tag must be an OptionItem. A row without a tag is ignored, and a
            // tag of another type throws ClassCastException.
            OptionItem optionItem = (OptionItem) child.getTag();
            if (optionItem != null) {
                mSelectRet = optionItem.value;
            }
        }
    };

    public SexSelector(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.private_setting_sexdialog;
    }

    @Override
    public void initView() {
        mScrollPickerView = getWindow().findViewById(R.id.selector);
        getWindow().findViewById(R.id.cancel).setOnClickListener(this);
        getWindow().findViewById(R.id.enter).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            dissmissDialog(true);
        } else if (id == R.id.enter) {
            if (mOnSelectResultListener != null) {
                mOnSelectResultListener.onOneOptionResult(mSelectRet);
            }
        }
    }

    public void setColumnItems(List<OptionItem> items, OnOptionResultListener result) {
        // With a null list or a null listener nothing changes, including any listener set by an
        // earlier call.
        if (items == null || result == null) {
            return;
        }

        mScrollPickerView.setLayoutManager(new LinearLayoutManager(mContext));
        Builder<OptionItem> builder = new Builder<>(getContext());
        builder.setItems(items);
        builder.setOffset(1);
        builder.setVisibleCount(3);
        builder.setItemSize(ContextCompat.getColor(getContext(), R.color.Black_A6));
        builder.setSelectListener(selectListener);
        builder.setBinder(new CenteredItemBinder());
        // Setting a new adapter replaces the rows from any earlier call.
        mScrollPickerView.setAdapter(builder.build());
        mOnSelectResultListener = result;
    }

    public void showSelector() {
        showDialog();
    }
}
