/*
 * Translucent activity that exists only to show one single-button dialog with the text passed in
 * the DIALOG_TEXT extra. The activity finishes when the dialog is cancelled, dismissed or its
 * button is pressed. The title is hidden, and the button reads "知道了" in orange.
 */
package com.tencent.gamehelper.ui.window;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.tencent.gamehelper.TranslucentBaseActivity;
import com.tencent.gamehelper.view.CustomDialogFragment;

/**
 *Activity 中展示dialog
 */
public class DialogFloatActivity extends TranslucentBaseActivity {

    /**
     * Intent extra key for the dialog body; if the extra is absent, the content is set to null.
     */
    public static final String DIALOG_TEXT = "DIALOG_TEXT";

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        //  隐藏ActionBar
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        Intent intent = getIntent();
        String dialogText = intent.getStringExtra(DIALOG_TEXT);

        final CustomDialogFragment dialogFragment = new CustomDialogFragment();
        // Both cancel and dismiss call finish, so the translucent activity never stays open
        // without its dialog.
        dialogFragment.setOnOperateListener(new CustomDialogFragment.OnOperateListener() {
            @Override
            public void onCancel() {
                finish();
            }

            @Override
            public void onDismiss() {
                finish();
            }
        });

        dialogFragment.setTitleVisibility(View.GONE);
        dialogFragment.setContent(dialogText);

        dialogFragment.setSingleBtn(true);
        SpannableString spannableString = new SpannableString("知道了");
        // The ARGB color 0xFFF95A08 is fully opaque and spans the whole label.
        ForegroundColorSpan span = new ForegroundColorSpan(0xFFF95A08);
        spannableString.setSpan(span, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        dialogFragment.setLeftButtonText(spannableString);
        dialogFragment.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog and closes the activity in the same click.
                dialogFragment.dismiss();
                finish();
            }
        });

        dialogFragment.show(getSupportFragmentManager(), "dialog_float_activity");
    }
}
