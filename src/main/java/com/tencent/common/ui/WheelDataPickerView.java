/*
 * Shows a panel of side-by-side scrolling wheels whose contents come from a WheelDataAdapter, with
 * a title and two top buttons whose text and clicks the caller sets. setDataAdapter or setAdapter
 * builds one wheel per column, feeding each column the value currently held for the column before
 * it, so later columns can depend on earlier ones. When a wheel settles on a value, the shared
 * column listener may reload the next column from the adapter and records the value in
 * resultArray. getResultArray returns that array as the current selection.
 */
package com.tencent.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.g4p.minepage.component.modepicker.ItemBinder;
import com.tencent.g4p.minepage.component.modepicker.ScrollPickerAdapter;
import com.tencent.g4p.minepage.component.modepicker.ScrollPickerView;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.core.R;

import java.util.ArrayList;

public class WheelDataPickerView extends FrameLayout {

    private View rootView = null;
    private TextView leftTopBtn = null;
    private TextView rightTopBtn = null;
    private TextView titleView = null;

    private LinearLayout wheelContainer = null;

    /**
     * Shared by every wheel; it is the link between one column changing and the next column being
     * refilled.
     */
    private DataBindedWheelView.OnWheelValueListener columnListener = null;

    private WheelDataAdapter adapter = null;
    /**
     * Current value of each column, indexed by column. It is created by setupColumns, and it is
     * null before any adapter is set.
     */
    private String[] resultArray = null;

    public WheelDataPickerView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public WheelDataPickerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public WheelDataPickerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_common_wheel_picker, this, true);

        rootView = findViewById(R.id.root);
        leftTopBtn = findViewById(R.id.left_top_btn);
        rightTopBtn = findViewById(R.id.right_top_btn);
        titleView = findViewById(R.id.top_title);
        wheelContainer = findViewById(R.id.wheel_container);

        columnListener = new DataBindedWheelView.OnWheelValueListener() {
            @Override
            public void onValueChanged(int columnIndex, String value) {
                // Ignores wheel events until setupColumns has created resultArray.
                if (resultArray == null) {
                    return;
                }
                // Refills the next column only when the value actually changed, and never past the
                // last column. For example, with three columns a change in column 0 reloads column
                // 1 with getOtherColumnData(1, value) and moves it to getDefaultPos(1, value). A
                // change in column 2 only updates resultArray.
                if (!resultArray[columnIndex].equals(value) && columnIndex < adapter.getColumnCount() - 1) {
                    // Looked up by stored column index rather than by child position, because
                    // columns with empty data are never added and would shift the positions.
                    DataBindedWheelView nextView = findColumnView(columnIndex + 1);
                    if (nextView != null) {
                        nextView.updateItems(adapter.getOtherColumnData(columnIndex + 1, value),
                                adapter.getDefaultPos(columnIndex + 1, value));
                    }
                }
                // Stored only after the comparison above, so that the previous value is still
                // available to detect a change.
                resultArray[columnIndex] = value;
            }
        };
    }

    /**
     * Returns null when no wheel was added for that column.
     */
    private DataBindedWheelView findColumnView(int columnIndex) {
        for (int i = 0; i < wheelContainer.getChildCount(); i++) {
            View child = wheelContainer.getChildAt(i);
            if (child instanceof DataBindedWheelView
                    && ((DataBindedWheelView) child).columnIndex == columnIndex) {
                return (DataBindedWheelView) child;
            }
        }
        return null;
    }

    /**
     * Rebuilds all wheels from scratch, in column order, so that each later column can read its
     * parent value from resultArray[i - 1].
     */
    private void setupColumns(int anchorOffset) {
        int columnCount = adapter.getColumnCount();
        resultArray = new String[columnCount];
        wheelContainer.removeAllViews();
        for (int i = 0; i < columnCount; i++) {
            int selectedIndex;
            ArrayList<String> items;
            if (i == 0) {
                // Column 0 has no parent, so the empty string is passed as its parent value.
                selectedIndex = adapter.getDefaultPos(i, "");
                items = adapter.getFirstColumnData(i);
            } else {
                selectedIndex = adapter.getDefaultPos(i, resultArray[i - 1]);
                items = adapter.getOtherColumnData(i, resultArray[i - 1]);
            }
            // A column with null or empty data gets no wheel and leaves its resultArray entry
            // null; that null is then the parent value handed to the next column.
            if (items != null && !items.isEmpty()) {
                DataBindedWheelView wheelView = new DataBindedWheelView(getContext(), i,
                        selectedIndex, anchorOffset, items, columnListener);
                // The initial result is the first item, not the item at selectedIndex, and the
                // next column's data and default position are looked up from that first item.
                resultArray[i] = items.get(0);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                // Equal weights split the width evenly between the wheels.
                layoutParams.weight = 1;
                wheelContainer.addView(wheelView, layoutParams);
            }
        }

    }

    /**
     * A null adapter is ignored and any existing columns stay. anchorOffset is forwarded to each
     * wheel as its picker offset.
     */
    public void setDataAdapter(WheelDataAdapter adapter, int anchorOffset) {
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        setupColumns(anchorOffset);
    }


    /**
     * Each line is 48 dp tall, and the root adds a further 48 dp plus the margin. For example,
     * lineCount 5 and marginDp 16 give a 240 dp wheel area with a 16 dp bottom margin inside a 304
     * dp root.
     */
    public void updateHeight(int lineCount, int marginDp) {
        int contentHeight = 48 * lineCount;
        rootView.getLayoutParams().height = DeviceUtils.dp2px(getContext(), contentHeight + 48 + marginDp);
        wheelContainer.getLayoutParams().height = DeviceUtils.dp2px(getContext(), contentHeight);
        ((ConstraintLayout.LayoutParams) wheelContainer.getLayoutParams()).bottomMargin = DeviceUtils.dp2px(getContext(), marginDp);
    }

    /**
     * Returns the array itself, so later scrolling updates what the caller holds until the next
     * setupColumns replaces it.
     */
    public String[] getResultArray() {
        return resultArray;
    }

    /**
     * Always 248 dp, independent of any height set by updateHeight.
     */
    public int getViewHeight() {
        return DeviceUtils.dp2px(getContext(), 248.0F);
    }

    /**
     * Same as setDataAdapter with an anchor offset of 1.
     */
    public void setAdapter(WheelDataAdapter adapter) {
        if (adapter == null) {
            return;
        }
        this.adapter = adapter;
        setupColumns(1);
    }

    public void setItemSelectedListener(DataBindedWheelView.OnWheelValueListener listener) {

    }

    public void setCenterTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The margin is given in dp and converted to pixels, as in updateHeight.
     */
    public void setContentMarginTop(int margin) {
        ((ConstraintLayout.LayoutParams) wheelContainer.getLayoutParams()).topMargin = DeviceUtils.dp2px(getContext(), margin);
    }

    public void setLeftTopBtnOnClickListener(View.OnClickListener listener) {
        if (leftTopBtn == null) {
            return;
        }
        leftTopBtn.setOnClickListener(listener);
    }

    public void setLeftTopText(String text) {
        if (leftTopBtn != null) {
            leftTopBtn.setText(text);
        }
    }

    public void setRightTopBtnOnClickListener(View.OnClickListener listener) {
        if (rightTopBtn == null) {
            return;
        }
        rightTopBtn.setOnClickListener(listener);
    }

    public void setRightTopText(String text) {
        if (rightTopBtn != null) {
            rightTopBtn.setText(text);
        }
    }


    /**
     * One column: a ScrollPickerView that reports the focused row's text, together with this
     * wheel's column index, to the shared listener.
     */
    public static class DataBindedWheelView extends FrameLayout {

        private ArrayList<String> items = new ArrayList<>();
        private OnWheelValueListener listener = null;
        /**
         * Fixed at construction; findColumnView reads it to find the wheel for a column.
         */
        private int columnIndex = 0;
        private int selectedPos = 0;
        /**
         * Passed to the picker as its offset, and used to turn selectedPos into a scroll position.
         */
        private int anchorOffset = 1;

        private ScrollPickerAdapter.ItemSelectListener clickHandler = null;
        private ScrollPickerView pickerView = null;
        /**
         * Ensures that the initial scroll to selectedPos is posted only on the first layout pass.
         */
        private boolean initialScrollDone = false;

        public DataBindedWheelView(Context context, int columnIndex,
                                   int defaultSelectedPos, int anchor,
                                   ArrayList<String> items, OnWheelValueListener valueListener) {
            super(context);
            // Copies the entries into this wheel's own list instead of keeping the caller's list.
            this.items.addAll(items);
            this.columnIndex = columnIndex;
            this.selectedPos = defaultSelectedPos;
            this.anchorOffset = anchor;
            this.listener = valueListener;

            clickHandler = new ScrollPickerAdapter.ItemSelectListener() {
                @Override
                public void onItemFocused(View focusedView) {
                    // Only TextView rows carry a value; other focused views are ignored.
                    if (!(focusedView instanceof TextView)) {
                        return;
                    }
                    TextView wheelView = (TextView) focusedView;
                    String currentValue = wheelView.getText().toString();
                    if (listener != null) {
                        // Uses the outer column index, so that the shared listener knows which
                        // column moved.
                        listener.onValueChanged(DataBindedWheelView.this.columnIndex, currentValue);
                    }
                }
            };
            initPicker();
        }

        public void initPicker() {
            pickerView = new ScrollPickerView(getContext());
            pickerView.setClipChildren(false);
            pickerView.setLayoutManager(new LinearLayoutManager(getContext()));
            ScrollPickerAdapter.Builder builder = new ScrollPickerAdapter.Builder<>(getContext());
            builder.setItems(items);
            builder.setOffset(anchorOffset);
            // Five visible rows; the scroll arithmetic in updateItems and onLayout also uses 5.
            builder.setVisibleCount(5);
            builder.setItemSize(ContextCompat.getColor(getContext(), R.color.Black_A6));
            builder.setBinder(new WheelTextHolder());
            builder.setSelectListener(clickHandler);
            pickerView.setAdapter(builder.build());
            setClipChildren(false);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            addView(pickerView, layoutParams);

        }

        /**
         * 更新数据
         */
        public void updateItems(ArrayList<String> items, int defaultPos) {
            // Does nothing until initPicker has installed the adapter.
            if (pickerView == null || pickerView.getAdapter() == null) {
                return;
            }
            ScrollPickerAdapter adapter = (ScrollPickerAdapter) pickerView.getAdapter();
            adapter.setItems(items, defaultPos);
            selectedPos = defaultPos;
            // The scroll target is 5 - anchorOffset + defaultPos; for example, anchorOffset 1 and
            // defaultPos 2 give position 6.
            int visibleCenter = 5 - anchorOffset + selectedPos;
            pickerView.scrollToPosition(visibleCenter);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // The scroll is posted to the main looper so that it runs after this layout pass. The
            // flag stops later layouts from jumping back to the initial position.
            if (!initialScrollDone) {
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        // indexMap + 1 + selectedPos reduces to 5 - anchorOffset + selectedPos,
                        // the same target that updateItems uses.
                        int indexMap = 5 - anchorOffset - 1;
                        int scrollPOs = indexMap + 1 + selectedPos;
                        pickerView.scrollToPosition(scrollPOs);
                    }
                });
                initialScrollDone = true;
            }
        }

        public interface OnWheelValueListener {
            void onValueChanged(int columnIndex, String value);
        }
    }

    /**
     * Supplies the column count, per-column items and default positions; columns after the first
     * receive the value held for the previous column.
     */
    public static abstract class WheelDataAdapter {
        public abstract int getColumnCount();

        public abstract int getDefaultPos(int columnIndex, String parentValue);

        public abstract ArrayList<String> getFirstColumnData(int columnIndex);

        /**
         * The default ignores parentValue and returns the same data as getFirstColumnData, so
         * columns do not depend on each other unless this is overridden.
         */
        public ArrayList<String> getOtherColumnData(int columnIndex, String parentValue) {
            return getFirstColumnData(columnIndex);
        }
    }


    /**
     * Binds text into each row's content TextView and styles the selected row.
     */
    public static class WheelTextHolder implements ItemBinder<String> {

        @Override
        public void bindItem(@NonNull View itemView, @Nullable String data) {
            if (itemView == null) {
                return;
            }
            TextView textView = itemView.findViewById(R.id.content);
            // A null item is shown as empty text, so a reused row does not keep its previous text.
            if (data == null) {
                textView.setText("");
            } else {
                textView.setText(data);
            }
        }

        @Override
        public int getLayoutRes() {
            return R.layout.view_wheel_picker_text;
        }

        @Override
        public void setItemSelected(@NonNull View itemView, boolean selected) {
            if (itemView == null) {
                return;
            }
            TextView textView = itemView.findViewById(R.id.content);
            // The colour is set after setTextAppearance, so it takes precedence over any colour
            // the style applies.
            if (selected) {
                textView.setTextAppearance(itemView.getContext(), R.style.T16M);
                textView.setTextColor(itemView.getContext()
                        .getResources().getColor(R.color.Black_A85));
            } else {
                textView.setTextAppearance(itemView.getContext(), R.style.T16R);
                textView.setTextColor(itemView.getContext()
                        .getResources().getColor(R.color.Black_A45));
            }
        }

    }
}
