/*
 * Lets the user write a short comment when forwarding an item to their feed, and hands that text
 * back to the caller. launch passes an image URL and a description as extras and starts the screen
 * for a result; onPgCreate shows both, attaches the text watcher and sets up the action bar. The
 * watcher caps the trimmed text at MAX_INPUT_NUM characters and enables saving only when text
 * remains. Saving returns the trimmed text under KEY_TRANSFER_RESULT with RESULT_OK, while
 * cancelling goes through a confirmation dialog.
 */
package com.tencent.gamehelper.ui.information.tgl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.bumptech.glide.Glide;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.utils.ContextHolder;
import com.tencent.gamehelper.utils.IntentUtils;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;

public class TglTranferMomentActivity extends BaseActivity {

    /**
     * The caller matches this request code in onActivityResult to read KEY_TRANSFER_RESULT.
     */
    public static final int TRANSFER_REQUEST_CODE = 1000;
    private TextView mSaveBtn;
    private static final String KEY_IMAGE_URL = "image_url";
    private static final String KEY_INFO_DESC= "info_desc";
    private ImageView infoImageView;
    private TextView infoDescView;
    private String imageUrl;
    private String infoDesc;
    private static final int MAX_INPUT_NUM = 30;

    public static final String KEY_TRANSFER_RESULT = "transfer_result";

    private AppCompatEditText mInputView;

    private void initActionBar() {
        this.setTitle(R.string.forward_to_dynamic);
        this.setLeftButtonText(R.string.cancel);
        this.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitVideoConfirmDialog();
            }
        });
        // The action bar's function view is reused as the save button; it starts disabled, and
        // only the text watcher enables it.
        mSaveBtn = getFunctionView();
        mSaveBtn.setText(R.string.save);
        mSaveBtn.setTextColor(getResources().getColorStateList(R.color.publish_btn_text_color_selector));
        mSaveBtn.setVisibility(View.VISIBLE);
        mSaveBtn.setWidth(DeviceUtils.dp2px(TglTranferMomentActivity.this, 64));
        mSaveBtn.setTextSize(14);
        mSaveBtn.setEnabled(false);
        mSaveBtn.setBackgroundResource(R.drawable.publish_btn_selector);
        mSaveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result = mInputView.getText().toString().trim();
                Intent intent = new Intent();
                intent.putExtra(KEY_TRANSFER_RESULT, result);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Needs an Activity because the result comes back through startActivityForResult with
     * TRANSFER_REQUEST_CODE.
     */
    public static void launch(Activity activity, String imageUrl, String infoDesc) {
        Intent intent = new Intent(activity, TglTranferMomentActivity.class);
        intent.putExtra(KEY_IMAGE_URL, imageUrl);
        intent.putExtra(KEY_INFO_DESC, infoDesc);
        activity.startActivityForResult(intent, TRANSFER_REQUEST_CODE);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_tgl_tranfer_moment);
        imageUrl = IntentUtils.getIntentStringExtra(getIntent(), KEY_IMAGE_URL);
        infoDesc = IntentUtils.getIntentStringExtra(getIntent(), KEY_INFO_DESC);
        infoImageView = findViewById(R.id.info_image);
        infoDescView = findViewById(R.id.info_desc);
        mInputView = findViewById(R.id.content_input);
        mInputView.addTextChangedListener(textWatcher);
        Glide.with(this).load(imageUrl).into(infoImageView);
        infoDescView.setText(infoDesc);
        initActionBar();
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Reads the trimmed text from the field rather than from s. For example, 35 characters
            // are cut to the first 30, the cursor moves to the end, and a toast explains the
            // limit.
            String content = mInputView.getText().toString().trim();
            if (content.length() > MAX_INPUT_NUM) {
                // setText calls this method again with the shortened text, which is now within the
                // limit, so truncation happens only once; because the trimmed value is written
                // back, leading and trailing spaces are dropped on this path.
                mInputView.setText(content.substring(0, MAX_INPUT_NUM));
                mInputView.setSelection(MAX_INPUT_NUM);
                TGTToast.showToast(R.string.tgl_content_length_tip);
            }
            // content is the value from before truncation, but truncation never leaves it empty,
            // so the button state still matches the field.
            if (TextUtils.isEmpty(content)) {
                mSaveBtn.setEnabled(false);
            } else {
                mSaveBtn.setEnabled(true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * The left button only closes the dialog so editing can continue; the right button finishes
     * the screen without setting a result, so the caller receives the default cancelled result.
     */
    public void showExitVideoConfirmDialog() {
        CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent(ContextHolder.getApplicationContext().getString(R.string.tip_no_save_exit));
        dialog.setRightButtonText(ContextHolder.getApplicationContext().getString(R.string.sure));
        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "");

    }

}
