/*
 * Bottom dialog with a title and a single text field, whose save button is enabled only while the
 * text is at least minLength characters long. showBottomDialog sets the title, hint, initial text,
 * input filters and callback, and later opens the keyboard. Save hides the keyboard and passes the
 * text to the callback, which is then left to close the dialog. Without a callback, save simply
 * closes the dialog.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.ui.chat.util.LengthInputFilter;
import com.tencent.gamehelper.ui.chat.util.SpaceInputFilter;
import com.tencent.gamehelper.utils.KeyboardUtil;

public class BottomEditTextDialog extends BottomDialog {

    private ImageView closeButton;
    private TextView saveBtn;
    private TextView titleView;
    private EditText editText;

    /**
     * Set on each showBottomDialog call and read by the text watcher on every edit.
     */
    private int minLength;
    private OnSaveCallback saveCallback;

    public BottomEditTextDialog(Context context) {
        this(context, 0);
    }

    public BottomEditTextDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bottom_edit_text;
    }

    @Override
    public void initView() {
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        saveBtn = findViewById(R.id.save);
        saveBtn.setOnClickListener(this);

        titleView = findViewById(R.id.title);
        editText = findViewById(R.id.edit_text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with minLength 2, "a" disables save and "ab" enables it.
                updateSaveBtn(s.length() >= minLength);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            // Stays unclickable until the next showBottomDialog call turns it back on, which
            // blocks repeated taps while closing.
            closeButton.setClickable(false);
            dissmissDialog(true);
        } else if (v.getId() == R.id.save) {
            KeyboardUtil.hideKeybord(editText);
            if (saveCallback != null) {
                // The dialog stays open here; closing it is up to the callback.
                saveCallback.onSave(editText.getText().toString());
            } else {
                dissmissDialog(true);
            }
        }
    }

    @Override
    public void dismiss() {
        // Hides the keyboard on every dismissal path, not only on save.
        KeyboardUtil.hideKeybord(editText);
        super.dismiss();
    }

    public void showBottomDialog(String title, String hint, CharSequence text, boolean allowSpace, int minLength, int maxLength, OnSaveCallback saveCallback) {
        // Assigned before setText below. setText fires the text watcher, so the new text is
        // checked against the new limit.
        this.minLength = minLength;
        this.saveCallback = saveCallback;
        titleView.setText(title);
        editText.setHint(hint);
        if (!TextUtils.isEmpty(text)) {
            editText.setText(text);
            // Places the cursor after the prefilled text.
            editText.setSelection(text.length());
        } else {
            editText.setText("");
        }
        // Replaces any earlier filters. When spaces are not allowed, SpaceInputFilter runs before
        // the length filter.
        if (allowSpace) {
            editText.setFilters(new InputFilter[] {new LengthInputFilter(maxLength)});
        } else {
            editText.setFilters(new InputFilter[] {new SpaceInputFilter(), new LengthInputFilter(maxLength)});
        }
        // Posted to run 300 ms later, so focusing and opening the keyboard happen after showDialog
        // below has been called.
        MainLooper.getInstance().postDelayed(() -> {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            KeyboardUtil.showKeybord(editText);
        }, 300);
        closeButton.setClickable(true);
        showDialog();
    }

    /**
     * Sets the text color, background and clickability of the save button together, so its look
     * always matches whether it can be tapped.
     */
    private void updateSaveBtn(boolean enable) {
        if (enable) {
            saveBtn.setTextColor(context.getResources().getColor(R.color.Black_A85));
            saveBtn.setBackgroundResource(R.drawable.radius2_g_bran_bg);
            saveBtn.setClickable(true);
        } else {
            saveBtn.setTextColor(context.getResources().getColor(R.color.Black_A25));
            saveBtn.setBackgroundResource(R.drawable.radius2_corner_black_a4);
            saveBtn.setClickable(false);
        }
    }

    public interface OnSaveCallback {
        void onSave(String value);
    }
}
