/*
 * Shows the chosen team region as text and, when tapped, opens a one-column wheel picker in a
 * bottom dialog to change it. The configs passed to setData are copied into a private list, and
 * the selection is kept only as an index into that list. The picker works with names alone, so
 * confirming a choice maps the picked name back to an index with getPosition before the label
 * changes. setData must run before a selection can exist, and it always resets the selection to
 * the first entry.
 */
package com.tencent.gamehelper.ui.chatteam.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamDivLimitConfig;
import com.tencent.gamehelper.utils.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 组队大区限制组件
 */
public class DivLimitView extends LinearLayout {

    private TextView divTextView;

    private final List<ChatTeamDivLimitConfig> dataList = new ArrayList<>();
    private int selectedPosition;

    public DivLimitView(Context context) {
        this(context, null);
    }

    public DivLimitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DivLimitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        // The layout must be inflated before initView, because initView looks up the text view
        // inside it.
        inflate(context, R.layout.layout_chat_team_div_limit, this);
        initView();
    }

    private ArrayList<String> getColumnList(List<ChatTeamDivLimitConfig> configs) {
        ArrayList<String> list = new ArrayList<>();
        if (configs == null || configs.isEmpty()) {
            return list;
        }

        for (ChatTeamDivLimitConfig config : configs) {
            list.add(config.name);
        }
        return list;
    }

    /**
     * Returns the first index whose name matches, or -1 if none does, so duplicate names always
     * resolve to the earliest entry.
     */
    private int getPosition(List<ChatTeamDivLimitConfig> configs, String name) {
        int size = configs.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(configs.get(i).name, name)) {
                return i;
            }
        }
        return -1;
    }

    private void initView() {
        setOnClickListener(v -> showDivLimitPickerView());
        divTextView = findViewById(R.id.div_text);
    }

    private WheelDataPickerView makeDivLimitPickerView(ArrayList<String> list, int defaultPos) {
        WheelDataPickerView pickerView = new WheelDataPickerView(getContext());
        pickerView.setAdapter(new WheelDataPickerView.WheelDataAdapter() {
            @Override
            public int getColumnCount() {
                return 1;
            }

            @Override
            public ArrayList<String> getFirstColumnData(int pos) {
                return list;
            }

            @Override
            public int getDefaultPos(int column, String firstItem) {
                return defaultPos;
            }
        });
        pickerView.setCenterTitle(getResources().getString(R.string.chat_team_div_limit));
        pickerView.setLeftTopText(getResources().getString(R.string.cancel));
        pickerView.setRightTopText(getResources().getString(R.string.confirm));
        return pickerView;
    }

    /**
     * Ignores a position equal to the current one, as well as -1 or anything past the end, so an
     * unknown name leaves both the selection and the label unchanged.
     */
    private void setSelectedPosition(int position) {
        if (position == selectedPosition) {
            return;
        }

        if (position == -1 || position >= dataList.size()) {
            return;
        }

        selectedPosition = position;
        divTextView.setText(dataList.get(position).name);
    }

    private void showDivLimitPickerView() {
        // The current index is passed as the wheel's default, so the picker opens on the entry now
        // shown.
        WheelDataPickerView pickerView = makeDivLimitPickerView(getColumnList(dataList), selectedPosition);
        BottomDialog dialog = DialogUtil.showBottomPopupWindow(getContext(), pickerView);
        pickerView.setLeftTopBtnOnClickListener(v -> dialog.dissmissDialog(true));
        // Confirm reads the first and only column's string, maps it back to an index and closes
        // the dialog; Cancel just closes it.
        pickerView.setRightTopBtnOnClickListener(v -> {
            String[] strings = pickerView.getResultArray();
            setSelectedPosition(getPosition(dataList, strings[0]));
            dialog.dissmissDialog(true);
        });
    }

    /**
     * After setData with an empty list, selectedPosition is 0 but the size is 0, so this returns
     * null.
     */
    public ChatTeamDivLimitConfig getSelectedItem() {
        if (selectedPosition >= 0 && selectedPosition < dataList.size()) {
            return dataList.get(selectedPosition);
        }
        return null;
    }

    public void setData(List<ChatTeamDivLimitConfig> configs) {
        dataList.clear();
        if (configs != null && !configs.isEmpty()) {
            dataList.addAll(configs);
        }

        // Any earlier selection is dropped; with no configs the label becomes an empty string.
        selectedPosition = 0;
        String defaultDiv = "";
        if (dataList.size() > 0) {
            defaultDiv = dataList.get(selectedPosition).name;
        }

        divTextView.setText(defaultDiv);
    }

    public void setSelectedItem(ChatTeamDivLimitConfig config) {
        // The config is matched by name rather than by identity, and it is dereferenced, so it
        // must be non-null.
        setSelectedPosition(getPosition(dataList, config.name));
    }

}
