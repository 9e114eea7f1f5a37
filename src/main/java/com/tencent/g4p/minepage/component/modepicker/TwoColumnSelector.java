/*
 * Two-column picker dialog that returns a pair of option values. Each column is a ScrollPickerView
 * with its own ScrollPickerAdapter. Each adapter's focus listener stores the value of the item
 * bound as selected, and padding rows with null tags are skipped. Enter reports both stored values
 * to the result listener and dismisses the dialog, while cancel only dismisses it. setColumnItems
 * uses the picker views found by initView, so it must run after initView.
 */
package com.tencent.g4p.minepage.component.modepicker;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.common.ui.component.Selector;
import com.tencent.gamehelper.core.R;

import java.util.List;

public class TwoColumnSelector extends Selector {
    private Selector.OnOptionResultListener mOnSelectResultListener = null;
    private ScrollPickerView firstPicker;
    private ScrollPickerView secondPicker;
    /**
     * Both values start at 0 and change only when a column binds a real item as selected; enter
     * reports whatever they hold at that moment.
     */
    private int mSelectRet1 = 0;
    private int mSelectRet2 = 0;

    public TwoColumnSelector(Context context) {
        super(context);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_twocolumn;
    }

    @Override
    public void initView() {
        firstPicker = (ScrollPickerView) getWindow().findViewById(R.id.selector1);
        firstPicker.setLayoutManager(new LinearLayoutManager(getContext()));

        secondPicker = (ScrollPickerView) getWindow().findViewById(R.id.selector2);
        secondPicker.setLayoutManager(new LinearLayoutManager(getContext()));

        getWindow().findViewById(R.id.cancel).setOnClickListener(this);
        getWindow().findViewById(R.id.enter).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.cancel) {
            dissmissDialog(true);
        } else if (viewId == R.id.enter) {
            if (mOnSelectResultListener != null) {
                // Reports the items' value fields, not their positions in the columns.
                mOnSelectResultListener.onTwoOptionReuslt(mSelectRet1, mSelectRet2);
            }
            dissmissDialog(true);
        }
    }

    public void setColumnItems(List<OptionItem> firstColumn, List<OptionItem> secondColumn, OnOptionResultListener listener) {
        // Any null argument makes the call a no-op; the pickers keep their current adapters and
        // listener.
        if (firstColumn == null || secondColumn == null || listener == null) {
            return;
        }

        ScrollPickerView picker1 = firstPicker;
        ScrollPickerAdapter.Builder<OptionItem> builder = new ScrollPickerAdapter.Builder<>(getContext());
        builder.setItems(firstColumn);
        // Offset 0 with two visible rows adds one trailing null and no leading one, so the first
        // item starts at the top row.
        builder.setOffset(0);
        builder.setVisibleCount(2);
        builder.setItemSize(ContextCompat.getColor(getContext(), R.color.Black_A6));
        builder.setSelectListener(firstSelectListener);
        builder.setBinder(new RightAlignedItemBinder());
        picker1.setAdapter(builder.build());

        ScrollPickerView picker2 = secondPicker;
        ScrollPickerAdapter.Builder<OptionItem> builder2 = new ScrollPickerAdapter.Builder<>(getContext());
        builder2.setItems(secondColumn);
        // Offset 1 with three visible rows adds one null before and one after, so the first item
        // starts in the middle row.
        builder2.setOffset(1);
        builder2.setVisibleCount(3);
        builder2.setItemSize(ContextCompat.getColor(getContext(), R.color.Black_A6));
        builder2.setSelectListener(secondSelectListener);
        builder2.setBinder(new LeftAlignedItemBinder());
        picker2.setAdapter(builder2.build());

        // Stored only after both adapters are attached.
        mOnSelectResultListener = listener;
    }

    public void setTitle(String title) {
        TextView titleView = getWindow().findViewById(R.id.title);
        titleView.setText(title);
    }

    private ScrollPickerAdapter.ItemSelectListener firstSelectListener = new ScrollPickerAdapter.ItemSelectListener() {
        @Override
        public void onItemFocused(View view) {
            // The binder set this tag to the bound OptionItem, or to null for a padding row.
            OptionItem item = (OptionItem) view.getTag();
            if (item != null) {
                mSelectRet1 = item.value;
            }
        }
    };

    private ScrollPickerAdapter.ItemSelectListener secondSelectListener = new ScrollPickerAdapter.ItemSelectListener() {
        @Override
        public void onItemFocused(View view) {
            OptionItem item = (OptionItem) view.getTag();
            if (item != null) {
                mSelectRet2 = item.value;
            }
        }
    };

    public void showSelector() {
        showDialog();
    }
}
