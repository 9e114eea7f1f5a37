/*
 * Shows a full-width dialog anchored to the screen bottom that holds a WheelView of strings. It
 * fills the wheel from a private adapter that owns its item list and enlarges the selected row. A
 * wheel change listener keeps both the adapter's highlight and mCurrentSelect up to date. Either
 * button passes mCurrentSelect to the optional OnWheelCallback and then dismisses the dialog.
 */
package com.tencent.gamehelper.view;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.feedback.AbstractWheelAdapter;
import com.tencent.gamehelper.feedback.WheelView;

import java.util.ArrayList;
import java.util.List;

public class WheelDialog extends Dialog implements View.OnClickListener{

    /**
     * Rows shown at once until setVisibleItems changes it.
     */
    private static final int DEFAULT_VISIBLE_ITEMS = 4;
    private WheelAdapter mAdapter;
    private Context mContext;
    private OnWheelCallback mOnWheelCallback;
    /**
     * Last index reported by the wheel's change listener; 0 until the first change.
     */
    private int mCurrentSelect;

    TextView mTvTitle;
    TextView mTvLeft;
    TextView mTvRight;
    WheelView mWheelView;

    public WheelDialog(Context context) {
        super(context, R.style.loading_dialog);
        mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_wheel);

        // The window attributes are set after setContentView, making the dialog bottom-aligned and
        // as wide as its parent.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mWheelView = (WheelView) findViewById(R.id.wheel_view);

        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);

        mWheelView.setWheelBackground(R.drawable.wheel_bg);
        mWheelView.setWheelForeground(R.drawable.wheel_val);
        mWheelView.setVisibleItems(DEFAULT_VISIBLE_ITEMS);
        mWheelView.setShadowColor(0xEEFFFFFF, 0xCCFFFFFF, 0x55FFFFFF);
        List<String> items = new ArrayList<>();
        // The adapter owns this list; setData copies into it rather than replacing it.
        mAdapter = new WheelAdapter(items);
        mWheelView.setViewAdapter(mAdapter);

        mWheelView.addChangingListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Both copies of the selection move together, so the button callbacks and the
                // enlarged row agree.
                mCurrentSelect = newValue;
                if (mAdapter != null) {
                    mAdapter.updateSelectedIndex(newValue);
                }
            }
        });
    }

    public void setCurrentItem(int index, boolean animate) {
        mWheelView.setCurrentItem(index, animate);
    }

    public void setData(List<String> data) {
        if (mAdapter != null) {
            mAdapter.updateData(data);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons dismiss even when no callback is set.
        if (id == R.id.tv_left) {
            if (mOnWheelCallback != null) {
                mOnWheelCallback.onLeftClick(mCurrentSelect);
            }
            dismiss();
        }
        else if (id == R.id.tv_right) {
            if (mOnWheelCallback != null) {
                mOnWheelCallback.onRightClick(mCurrentSelect);
            }
            dismiss();
        }
    }

    public void setCurrentItem(int index) {
        mWheelView.setCurrentItem(index);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setOnWheelCallback(OnWheelCallback callback) {
        mOnWheelCallback = callback;
    }

    public void setLeftText(String text) {
        mTvLeft.setText(text);
    }

    public void setRightText(String text) {
        mTvRight.setText(text);
    }

    public void setVisibleItems(int count)  {
        mWheelView.setVisibleItems(count);
    }

    /**
     * Renders each string in a recycled row view, using the larger text size for the row at
     * mSelectIndex.
     */
    private class WheelAdapter extends AbstractWheelAdapter {

        private int mSelectIndex;
        private List<String> mItems;

        public WheelAdapter(List<String> items) {
            mItems = items;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View itemView = cachedView;
            if (itemView == null) {
                // Inflated without a parent; later calls reuse the cached view and only rebind
                // text and size.
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_wheel, null);
            }
            TextView textView = (TextView) itemView.findViewById(R.id.tv_wheel_item);
            textView.setText(mItems.get(index));
            if (index == mSelectIndex) {
                // 40px dimension for the selected row, 32px for the others, applied in pixel
                // units.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.n_textsize_40px));
                itemView.setSelected(true);
            }
            else {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.n_textsize_32px));
                itemView.setSelected(false);
            }
            return itemView;
        }

        @Override
        public int getItemsCount() {
            return mItems.size();
        }

        public void updateData(List<String> items) {
            // Null leaves the current items; an empty list clears them.
            if (items == null) return;
            mItems.clear();
            mItems.addAll(items);
            notifyDataChangedEvent();
        }

        public void updateSelectedIndex(int selectedIndex) {
            mSelectIndex = selectedIndex;
            // The change event makes the wheel rebuild its rows, so the text sizes follow the new
            // index.
            notifyDataChangedEvent();
        }
    }

    /**
     * Both methods receive the index selected when the button was pressed.
     */
    public interface OnWheelCallback {

        void onLeftClick(int index);

        void onRightClick(int index);
    }
}
