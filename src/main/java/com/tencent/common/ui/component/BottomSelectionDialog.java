/*
 * Shows a bottom dialog with a checkbox list of options, where tapping a row toggles that option's
 * id in a shared selection list. showBottomSelectionDialog copies the options, shows the dialog
 * and posts adapter binding to the UI thread. It relies on initView having bound mTitle and the
 * list first. The commit button is enabled only while at least one id is selected. Commit passes
 * the selection to the listener and dismisses; close only dismisses.
 */
package com.tencent.common.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BottomSelectionDialog extends BottomDialog {
    private ImageView mCloseBtn;
    private TextView mRightBtn;
    private TextView mTitle;
    private ListView mSelectionListView;
    private SelectionListener mSelectListener;
    /**
     * Holds option ids, not list positions. Nothing shown ever clears it, so selections carry over
     * if the dialog is shown again.
     */
    private ArrayList<Integer> mSelectedList = new ArrayList<>();
    private ArrayList<SelectionOption> mOptionList = new ArrayList<>();

    private BaseAdapter mSelectionAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return mOptionList.size();
        }

        @Override
        public Object getItem(int position) {
            return mOptionList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SelectionOption option = mOptionList.get(position);
            if (convertView == null) {
                // A new row is inflated only when there is no recycled view to reuse.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_selection_item, null);
            }
            TextView title = ViewHolder.findAndPutViewById(convertView, R.id.item_title);
            title.setText(option.text);
            CheckBox selector = ViewHolder.findAndPutViewById(convertView, R.id.item_select);
            // The checked state is recomputed from mSelectedList on every bind, so a recycled row
            // never keeps a stale check.
            selector.setChecked(mSelectedList.contains(option.id));
            // Taps then reach the list's item click listener instead of toggling the checkbox
            // directly, which keeps the checkbox and mSelectedList in step.
            selector.setClickable(false);
            return convertView;
        }
    };

    public BottomSelectionDialog(Context context) {
        super(context);
    }

    /**
     * 自定义 确认 按钮的背景色和背景字体的颜色。
     */
    private void setCommitBtnEnable(boolean enable) {
        if (enable) {
            mRightBtn.setEnabled(true);
            mRightBtn.setBackgroundResource(R.drawable.mine_bottom_orange_bg);
            mRightBtn.setTextColor(getContext().getResources().getColor(R.color.Black_A85));
        } else {
            mRightBtn.setEnabled(false);
            mRightBtn.setBackgroundResource(R.drawable.mine_bottom_gray_bg);
            mRightBtn.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bottom_selection;
    }

    @Override
    public void initView() {
        mCloseBtn = getWindow().findViewById(R.id.close);
        mCloseBtn.setOnClickListener(this);

        mRightBtn = getWindow().findViewById(R.id.commit);
        mRightBtn.setOnClickListener(this);

        mTitle = getWindow().findViewById(R.id.title);

        mSelectionListView = getWindow().findViewById(R.id.selection_list);
        mSelectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SelectionOption selection = mOptionList.get(position);
                if (mSelectedList.contains(selection.id)) {
                    // Boxing makes this call remove(Object) rather than remove(int index). For id
                    // 3, it removes the value 3, not the element at index 3.
                    mSelectedList.remove(Integer.valueOf(selection.id));
                } else {
                    mSelectedList.add(Integer.valueOf(selection.id));
                }
                // For example, unticking the only selected id leaves the size at 0, which disables
                // commit.
                setCommitBtnEnable((null != mSelectedList && mSelectedList.size() > 0));
                mSelectionAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            // Blocks a second tap while the dismissal runs.
            mCloseBtn.setClickable(false);
            dissmissDialog(true);
        } else if (id == R.id.commit) {
            mRightBtn.setClickable(false);
            if (null != mSelectListener) {
                // The listener receives the live list itself, which this dialog keeps changing on
                // later taps.
                mSelectListener.onSelectionCommitted(mSelectedList);
            }
            dissmissDialog(true);
        }
    }

    public void showBottomSelectionDialog(String title, List<SelectionOption> selectionOptions, SelectionListener selectListener) {
        mSelectListener = selectListener;
        mTitle.setText(title);
        // With null or empty options the dialog is not shown, although the listener and title have
        // already been set.
        if (null != selectionOptions && selectionOptions.size() > 0) {
            mOptionList.clear();
            mOptionList.addAll(selectionOptions);
            showDialog();
            // Reflects any ids still selected from an earlier showing.
            setCommitBtnEnable((null != mSelectedList && mSelectedList.size() > 0));

            // The adapter is attached in a posted task after showDialog, and the refresh then
            // draws the newly copied options.
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    mSelectionListView.setAdapter(mSelectionAdapter);
                    mSelectionAdapter.notifyDataSetChanged();

                }
            });
        }
    }

    public static class SelectionOption {
        public int id;
        public String text;
    }

    public interface SelectionListener {
        void onSelectionCommitted(ArrayList<Integer> selection);
    }
}
