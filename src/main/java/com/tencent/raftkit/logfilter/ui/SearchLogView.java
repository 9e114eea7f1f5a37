/*
 * A two-step keyword form: the user submits a first keyword, then optionally a second, and one
 * button submits whichever field is currently editable. Whether a field's EditText is focusable
 * serves as the step state: at first only the first field is, submitting locks the field just
 * used, focusKeyword2 unlocks the second, and resetInputs returns to the start. Submitted text
 * goes to the optional SearchListener.
 */
package com.tencent.raftkit.logfilter.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.textfield.TextInputLayout;
import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.util.ScreenUtils;

public class SearchLogView extends RelativeLayout {

    private   TextInputLayout keyword1Layout;
    private   TextInputLayout keyword2Layout;
    private   TextView        currentDirView;
    private   Button          searchButton;
    @Nullable
    private   SearchListener  listener;

    public interface SearchListener {
        void onKeyword1Submitted(@NonNull String str);

        void onKeyword2Submitted(@NonNull String str);
    }

    public SearchLogView(Context context) {
        super(context);
        initViews(context);
    }

    public SearchLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SearchLogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.raftkit_search_container, this, true);
        setBackgroundColor(getResources().getColor(R.color.raftkit_common_light_gray));
        int hpaddingPx = ScreenUtils.dpToPx(16.0F);
        int vpaddingPx = ScreenUtils.dpToPx(14.0F);
        setPadding(hpaddingPx, vpaddingPx, hpaddingPx, vpaddingPx);
        keyword1Layout = findViewById(R.id.et_keyword1);
        keyword2Layout = findViewById(R.id.et_keyword2);
        // resetInputs needs both layouts to be found first; it puts the form in its first step.
        resetInputs();
        currentDirView = findViewById(R.id.cur_log_dir);
        searchButton = findViewById(R.id.btn_search);
        searchButton.setOnClickListener(v -> onSearchClick());
    }

    /**
     * Hides the keyboard first, then submits the first field if it is still editable, otherwise
     * the second. An empty field submits nothing and stays editable, and if neither field is
     * focusable the click only hides the keyboard.
     */
    protected void onSearchClick() {
        InputMethodManager imm = (InputMethodManager) keyword1Layout.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(keyword1Layout.getWindowToken(), 0);
        }
        // The first field wins when both are focusable.
        if (keyword1Layout.getEditText().isFocusable()) {
            String keyword1 = keyword1Layout.getEditText().getText().toString();
            if (TextUtils.isEmpty(keyword1)) {
                return;
            }
            // The field is locked before the callback, so a second click cannot resubmit the same
            // keyword, even when no listener is set.
            setInputEnabled(keyword1Layout, false);
            if (listener != null) {
                listener.onKeyword1Submitted(keyword1);
            }
        } else if (keyword2Layout.getEditText().isFocusable()) {
            String keyword2 = keyword2Layout.getEditText().getText().toString();
            if (TextUtils.isEmpty(keyword2)) {
                return;
            }
            setInputEnabled(keyword2Layout, false);
            if (listener != null) {
                listener.onKeyword2Submitted(keyword2);
            }
        }
    }

    /**
     * Only makes the second field editable; it does not request focus or change the first field.
     */
    public void focusKeyword2() {
        setInputEnabled(keyword2Layout, true);
    }

    /**
     * Clears both fields and goes back to step one, with the first field editable and the second
     * locked.
     */
    public void resetInputs() {
        keyword1Layout.getEditText().setText("");
        keyword2Layout.getEditText().setText("");
        setInputEnabled(keyword1Layout, true);
        setInputEnabled(keyword2Layout, false);
    }

    /**
     * Both flags are set so the field can take focus from touch as well as from keys, and both are
     * cleared to lock it.
     */
    protected void setInputEnabled(TextInputLayout layout, boolean enabled) {
        layout.getEditText().setFocusable(enabled);
        layout.getEditText().setFocusableInTouchMode(enabled);
    }

    public void setCurrentDir(String text) {
        currentDirView.setText(text);
    }

    public void setListener(@NonNull SearchListener listener) {
        this.listener = listener;
    }
}
