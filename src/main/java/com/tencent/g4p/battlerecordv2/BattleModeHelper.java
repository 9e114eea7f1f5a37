/*
 * Builds the mode title shown in the battle record screen and the bottom-sheet wheel picker used
 * to change that mode. Mode keys such as "classics" are turned into Chinese display names for
 * display, and picked names are turned back into keys before they reach the caller. The title text
 * is the display name plus a trailing space that a dropdown icon span replaces. showModePicker
 * builds the picker through showPickerDialog and createModePicker, shows it in a bottom dialog,
 * and hands the chosen key to ModeSelectListener when confirm is tapped.
 */
package com.tencent.g4p.battlerecordv2;

import android.content.Context;
import android.text.SpannableString;

import com.tencent.common.ui.WheelDataPickerView;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.core.R;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.view.CustomImageSpan;

import java.util.ArrayList;
import java.util.Arrays;

public class BattleModeHelper {

    public static SpannableString createModeTitleSpan(Context context, String mode) {
        String modeName = modeDisplayName(mode);
        // The appended space is the character the icon span covers. Every name from
        // modeDisplayName is four characters long, so the space always sits at index 4, which is
        // why the span range is fixed at 4 to 5. A name of another length would put the icon in
        // the wrong place.
        SpannableString span = new SpannableString(modeName + " ");
        int dropdownIcon = R.drawable.cg_icon_dropdown;
        // 下拉图标替换模式名后的空格
        span.setSpan(new CustomImageSpan(context, dropdownIcon, 2), 4, 5, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
        return span;
    }

    /**
     * Unknown keys fall back to the classic name. A null mode throws NullPointerException, because
     * switch on a String dereferences it.
     */
    private static String modeDisplayName(String mode) {
        switch (mode) {
            case "classics":
                return "经典模式";
            case "vsteam":
                return "团竞模式";
            case "escape":
                return "地铁模式";
            case "losttomb":
                return "古墓迷途";
            default:
                return "经典模式";
        }
    }

    /**
     * Reverses modeDisplayName for the four known names. Any other text maps to "classics", so a
     * picked value always becomes a valid key.
     */
    private static String modeKeyFromName(String modeName) {
        switch (modeName) {
            case "经典模式":
                return "classics";
            case "团竞模式":
                return "vsteam";
            case "地铁模式":
                return "escape";
            case "古墓迷途":
                return "losttomb";
            default:
                return "classics";
        }
    }

    private static WheelDataPickerView createModePicker(Context context, ArrayList<String> modeList, String currentMode) {
        WheelDataPickerView pickerView = new WheelDataPickerView(context);
        pickerView.setAdapter(new WheelDataPickerView.WheelDataAdapter() {
            @Override
            public int getColumnCount() {
                return 1;
            }

            @Override
            public int getDefaultPos(int column, String defaultItem) {
                // The column and default item passed in are ignored; the position comes from the
                // current mode's display name. For example, "escape" becomes "地铁模式", which is
                // index 1 in the list from showModePicker. A name not in the list gives -1, which
                // is clamped to the first row.
                int idx = modeList.indexOf(modeDisplayName(currentMode));
                return idx >= 0 ? idx : 0;
            }

            @Override
            public ArrayList<String> getFirstColumnData(int columnIndex) {
                return modeList;
            }
        });
        pickerView.setCenterTitle("选择模式");
        pickerView.setLeftTopText(context.getString(R.string.cancel));
        pickerView.setRightTopText(context.getString(R.string.ok));
        return pickerView;
    }

    public static void showModePicker(Context context, String currentMode, final ModeSelectListener listener) {
        // The list order sets the wheel's row order, and getDefaultPos looks up positions in this
        // same list.
        ArrayList<String> modeList = new ArrayList<>(Arrays.asList("经典模式", "地铁模式", "古墓迷途", "团竞模式"));
        showPickerDialog(context, modeList, currentMode, listener);
    }

    private static void showPickerDialog(Context context, ArrayList<String> modeList, String currentMode, final ModeSelectListener listener) {
        WheelDataPickerView pickerView = createModePicker(context, modeList, currentMode);
        BottomDialog dialog = DialogUtil.showBottomPopupWindow(context, pickerView);
        // The dialog is created before the listeners are attached so that both button handlers can
        // capture it and dismiss it.
        pickerView.setLeftTopBtnOnClickListener(view -> dialog.dissmissDialog(true));
        pickerView.setRightTopBtnOnClickListener(view -> {
            // The picker has one column, so the first result entry is the picked display name.
            String[] selected = pickerView.getResultArray();
            // Without a listener, confirming only closes the dialog.
            if (listener != null) {
                listener.onModeSelected(modeKeyFromName(selected[0]));
            }
            dialog.dissmissDialog(true);
        });
    }

    public interface ModeSelectListener {
        void onModeSelected(String mode);
    }
}
