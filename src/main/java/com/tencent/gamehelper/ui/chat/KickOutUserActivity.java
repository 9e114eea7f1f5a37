/*
 * Shows a dialog telling the user they were kicked out of a room for the reason passed in the
 * intent, and lets them close it or go to the appeal screen. The activity only hosts this dialog.
 * Each listener attached here (cancel, dismiss, the left button and the appeal button) finishes
 * the activity. The appeal button first opens AppealActivity with the group id taken from the
 * launching intent.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.feedback.AppealActivity;
import com.tencent.gamehelper.ui.skin.StatusBarUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;

public class KickOutUserActivity extends AppCompatActivity {
    /**
     * Intent extra key for the reason text inserted into the dialog message.
     */
    public static final String PUNISH_REASON = "punish_reason";
    private long mGroupId;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        StatusBarUtil.setStatusBarMode(this, true);
        String reason = getIntent().getStringExtra(PUNISH_REASON);
        mGroupId = getIntent().getLongExtra("GROUP_ID", 0);
        // After recreation the fragment manager may restore the earlier dialog under the same tag.
        // Removing it leaves only the dialog built below, whose listeners point at this activity
        // instance.
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag("appeal_dialog");
            if (restored != null) {
                getSupportFragmentManager().beginTransaction().remove(restored).commit();
            }
        }
        CustomDialogFragment df = new CustomDialogFragment();
        df.setOnOperateListener(new CustomDialogFragment.OnOperateListener() {
            @Override
            public void onCancel() {
                KickOutUserActivity.this.finish();
            }

            @Override
            public void onDismiss() {
                KickOutUserActivity.this.finish();
            }
        });
        df.setTitleVisibility(View.GONE);
        df.setContent("您因【"+reason+"】已被管理员踢出房间。什么！无故被踢？我要申诉！");
        df.setLeftButtonText("取消");
        df.setLeftBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                df.dismiss();
                finish();
            }
        });
        SpannableString span = new SpannableString("去申诉");
        // Colours the whole appeal label orange. SPAN_EXCLUSIVE_INCLUSIVE would also extend the
        // span over text added at its end.
        span.setSpan(new ForegroundColorSpan(0xFFF95A08), 0, span.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        df.setRightButtonText(span);
        df.setRightButtonTextColorId(R.color.r_btn_black_orange);
        df.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                df.dismiss();
                Intent intent = new Intent(KickOutUserActivity.this, AppealActivity.class);
                // Forwarded under the same "GROUP_ID" key read in onCreate, so it is 0 when the
                // launcher supplied none.
                intent.putExtra("GROUP_ID", mGroupId);
                KickOutUserActivity.this.startActivity(intent);
                KickOutUserActivity.this.finish();
            }
        });
        df.show(getSupportFragmentManager(), "appeal_dialog");
    }
}
