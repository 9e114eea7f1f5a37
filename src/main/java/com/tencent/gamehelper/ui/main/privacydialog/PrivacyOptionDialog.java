/*
 * A bottom dialog that edits a single privacy bitmask. It shows one checkbox per PrivacyConfig
 * label, and each checkbox reflects and toggles the bit at that label's position. The caller
 * passes the starting mask in and reads the public value field after dismissal. Confirm only
 * dismisses; the edits are already in value.
 */
package com.tencent.gamehelper.ui.main.privacydialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.core.R;

public class PrivacyOptionDialog extends BottomDialog {
    /**
     * Bit i is set when audience PrivacyConfig.Contents[i] is allowed; callers read this after
     * dismissal.
     */
    public int value;
    public PrivacyOptionDialog(Context context, int value) {
        super(context);
        this.value = value;
        setCanceledOnTouchOutside(false);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.privacy_extent_dialog;
    }


    @Override
    public void initView() {
        findViewById(R.id.confirm).setOnClickListener(this);
        ListView optionList = findViewById(R.id.option_list);
        optionList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return PrivacyConfig.Contents.size();
            }

            @Override
            public String getItem(int position) {
                return PrivacyConfig.Contents.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.privacy_extent_option, parent, false);
                }
                TextView extentText = convertView.findViewById(R.id.extent_text);
                extentText.setText(getItem(position));
                CheckBox optionSwitch = convertView.findViewById(R.id.option_switch);
                // The check state comes from the bit at this position, e.g. position 2 tests mask
                // 4, so value 5 checks rows 0 and 2.
                optionSwitch.setChecked((value & 1 << position) > 0);
                // The listener is set again on every bind, so a recycled row always toggles the
                // bit of the position it now shows.
                optionSwitch.setOnClickListener((v) -> {
                    // XOR flips just this bit; the box is then set from the new mask so it stays
                    // in sync with value.
                    value = value ^ (1 << position);
                    optionSwitch.setChecked((value & 1 << position) > 0);
                });
                return convertView;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm) {
            dismiss();
        }
    }
}
