/*
 * Bottom dialog that shows a title and a block of text with a close button. Its height is capped
 * at the screen height minus the same minimum top margin used by the mention dialog.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

public class BottomTextDialog extends BottomDialog {

    private ImageView closeButton;
    private ConstraintLayout container;
    private TextView titleView;
    private TextView contentView;

    public BottomTextDialog(Context context) {
        this(context, 0);
    }

    public BottomTextDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_bottom_text;
    }

    @Override
    public void initView() {
        closeButton = findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        titleView = findViewById(R.id.title);
        contentView = findViewById(R.id.content);
        container = findViewById(R.id.dialogRoot);

        int screenHeight = DeviceUtils.getScreenHeight(getContext());
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.at_group_member_dialog_min_mt);
        // Example: on a 1600 px screen with a 500 px margin, the dialog grows to at most 1100 px.
        container.setMaxHeight(screenHeight - margin);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            // Stays unclickable until showBottomDialog turns it back on, which blocks repeated
            // taps while closing.
            closeButton.setClickable(false);
            dissmissDialog(true);
        }
    }

    /**
     * Can be called repeatedly; each call replaces both texts and re-enables close before showing.
     */
    public void showBottomDialog(String title, String content) {
        titleView.setText(title);
        contentView.setText(content);
        closeButton.setClickable(true);
        showDialog();
    }
}
