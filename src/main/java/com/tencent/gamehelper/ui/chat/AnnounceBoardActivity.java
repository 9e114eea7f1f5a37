/*
 * Shows or edits a chat group's announcement, using the "data" JSON and the "groupId" passed in
 * the launching intent. Managers get an edit box and a submit button; other users get a read-only
 * view with the manager name, time and content. Submitting sends SetGroupAnnounceScene. On success
 * it sends a local broadcast and finishes.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.base.foundationutil.JsonFieldReader;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.netscene.SetGroupAnnounceScene;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

public class AnnounceBoardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Action of the local broadcast sent after a successful submit.
     */
    public static final String DESTROY_PARENT_ACTIVITY_BROADCAST = "com.tencent.gamehelper.destroy_parent_activity";

    private EditText mEditText; //编辑框
    /**
     * Guards against repeated submits; it is reset in onResume, when the text is empty, and after
     * the network callback.
     */
    private boolean isSaving;
    private long mGroupId; //聊天室群id

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.layout.activity_announce_board);

        mEditText = (EditText) findViewById(AppResources.id.text_input);

        if (getFunctionView() != null) {
            getFunctionView().setText("提交");
        }

        final Intent intent = getIntent();
        String data = intent.getStringExtra("data");
        mGroupId = intent.getLongExtra("groupId", 0);
        // A missing group id (read as 0) or empty data closes the screen at once.
        if (mGroupId == 0 || TextUtils.isEmpty(data)) {
            finish();
            return;
        }

        // Starting from an empty object means a parse failure leaves every lookup at its default:
        // isManager false and noticeTime 0, so the read-only view shows the placeholder texts.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isManager = jsonObject.optBoolean("isManager");
        String content = getResources().getString(AppResources.string.notice_content_empty);
        String managerName = getResources().getString(AppResources.string.notice_manager_default);
        String timeStr = "";
        long time = JsonFieldReader.getLong(jsonObject, "noticeTime");
        // A noticeTime of 0 means no announcement, so the placeholder content and default manager
        // name stay and the time is empty; any other value uses the server fields and a time
        // prefixed with a full-width colon.
        if (time != 0) {
            content = jsonObject.optString("notice");
            managerName = jsonObject.optString("managerName");
            timeStr = "：" + DateUtil.formatDate(time, "MM-dd HH:mm");
        }

        if (!isManager) {
            setTitle(AppResources.string.group_announce_title);

            findViewById(AppResources.id.text_show).setVisibility(View.VISIBLE);
            findViewById(AppResources.id.text_input).setVisibility(View.GONE);

            if (getFunctionView() != null) {
                getFunctionView().setVisibility(View.GONE);
            }

            ((TextView) findViewById(AppResources.id.notice_manager)).setText(managerName);
            ((TextView) findViewById(AppResources.id.notice_time)).setText(timeStr);
            ((TextView) findViewById(AppResources.id.notice_content)).setText(content);
        } else {
            setTitle(AppResources.string.group_announce_edit_title);

            findViewById(AppResources.id.text_show).setVisibility(View.GONE);
            findViewById(AppResources.id.text_input).setVisibility(View.VISIBLE);

            if (getFunctionView() != null) {
                getFunctionView().setVisibility(View.VISIBLE);
                getFunctionView().setOnClickListener(this);
            }

            // A manager with no announcement yet starts with the placeholder text in the edit box.
            mEditText.setText(content);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        isSaving = false;
        // The keyboard is raised only in edit mode, where the input is visible.
        if (mEditText.getVisibility() == View.VISIBLE) {
            KeyboardUtil.showKeyboard(mEditText);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == AppResources.id.funcation) {
            saveAnnounceText();
        }
    }

    /**
     * 保存
     */
    private void saveAnnounceText() {
        if (isSaving) {
            return;
        }
        isSaving = true;

        // 20004 is used both in the stored role-id key and as the scene's first argument.
        long roleId = UserConfigManager.getInstance().getLong("key_current_selected_roleid_" + 20004);
        final String content = mEditText.getText().toString();

        // Empty text is not sent, and the flag is cleared so another tap can retry.
        if (TextUtils.isEmpty(content)) {
            isSaving = false;
            return;
        }

        SetGroupAnnounceScene setNoticeScene = new SetGroupAnnounceScene(20004, roleId, mGroupId, content);
        setNoticeScene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(final int result, final int c_sub, final String c_detail, JSONObject jsonObject, Object o) {
                // The result is handled on the UI thread because it changes views and the
                // activity.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Success needs both result and c_sub to be 0; otherwise the server's
                        // c_detail is shown and the screen stays open.
                        if (result == 0 && c_sub == 0) {
                            showToast("提交成功");
                            KeyboardUtil.hideKeyboard(mEditText);
                            // 通知父界面关闭
                            Intent intent = new Intent(DESTROY_PARENT_ACTIVITY_BROADCAST);
                            LocalBroadcastManager.getInstance(AnnounceBoardActivity.this).sendBroadcast(intent);
                            finish();
                        } else {
                            showToast(c_detail);
                        }
                        isSaving = false;
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(setNoticeScene);
    }
}
