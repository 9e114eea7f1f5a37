/*
 * Lets the user rename a group chat. The name passed in the intent is prefilled, typing is capped
 * at 20 characters, and Finish sends the new name to the server. On success it stores a local
 * system message announcing the change, returns the new name to the caller and broadcasts the same
 * intent locally, then closes. On failure it shows the server's error and stays open. A progress
 * dialog covers the request and also blocks repeated submits.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.GameUpdateSelfGroup;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

public class ModifyGroupNameActivity extends BaseActivity implements View.OnClickListener {

    //输入框
    EditText mEtName;
    TextView mTvCancel;
    TextView mTvFinish;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group_name);
        initView();
    }

    private void initView() {
        mEtName = (EditText) findViewById(R.id.edit_name);
        mTvCancel = (TextView) findViewById(R.id.function_left);
        mTvFinish = (TextView) findViewById(R.id.funcation);
        // getDimension returns pixels, which is why both buttons set their size with
        // COMPLEX_UNIT_PX instead of having it scaled again as sp.
        int mTitleSize = (int) getResources().getDimension(R.dimen.textsize_22px);

        findViewById(R.id.back).setVisibility(View.GONE);
        mTvFinish.setVisibility(View.VISIBLE);
        mTvFinish.setBackgroundColor(Color.TRANSPARENT);
        mTvFinish.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        mTvFinish.setOnClickListener(this);
        mTvFinish.setText(getString(R.string.finish));

        mTvCancel.setVisibility(View.VISIBLE);
        mTvCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        mTvCancel.setText(getString(R.string.cancel));
        mTvCancel.setOnClickListener(this);
        setTitle(getString(com.tencent.gamehelper.R.string.edit_group_name));

        String groupName = getIntent().getStringExtra("MODIFIED_GROUP_NAME");
        if (!TextUtils.isEmpty(groupName)) {
            mEtName.setText(groupName);
            mEtName.setSelection(groupName.length());
        }
        // Attached after the prefill, so the initial setText does not pass through the watcher.
        mEtName.addTextChangedListener(mTextWatcher);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int length = s.length();
            // Pasting 25 characters keeps only the first 20 and puts the cursor at the end. The
            // resulting setText calls this method again, but with length 20 it makes no further
            // change.
            if (length > 20) {
                String newString = s.toString().subSequence(0, 20).toString();
                mEtName.setText(newString);
                mEtName.setSelection(newString.length());
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.function_left :
                finish();
                break;
            case R.id.funcation:
                if (TextUtils.isEmpty(mEtName.getText().toString())) {
                    showToast("请出入群聊名称");
                } else {
                    // A request is already running while progress is visible, so a second tap on
                    // Finish sends nothing.
                    if (isShowingProgress()) {
                        return;
                    }
                    modifyGroupName();
                }
                break;
        }
    }

    private void modifyGroupName() {
        showProgress("修改中...");
        Intent intent=getIntent();
        // Role and group ids come from the launching intent and fall back to 0 when absent.
        final long roleId = intent.getLongExtra("MODIFIED_ROLE_ID", 0);
        final long groupId = intent.getLongExtra("MODIFIED_GROUP_ID", 0);
        final String groupName = mEtName.getText().toString();

        BaseNetScene scene = new GameUpdateSelfGroup(roleId, groupId, groupName);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errType, String errMsg, JSONObject data, Object object) {
                // Hidden first on every outcome, so after a failure the Finish button works again.
                hideProgress();
                String msgTips = "";
                if (errCode == 0 && errType == 0) {
                    msgTips = getString(R.string.modify_success);
                    MsgInfo msg = new MsgInfo();
                    msg.f_fromRoleId = roleId;
                    msg.f_toRoleId = 0;
                    msg.f_groupId = groupId;
                    msg.f_type = 7;
                    msg.f_from = 2;
                    msg.f_msgType = 0;
                    long longTimeStamp = ConfigManager.getInstance().getLongConfig("long_time_stamp");
                    // Adds the stored "long_time_stamp" value to local milliseconds and converts
                    // the sum to seconds. For example, 1,700,000,000,000 ms plus 5,000 gives
                    // 1,700,000,005.
                    msg.f_createTime = (System.currentTimeMillis() + longTimeStamp)/1000;
                    msg.f_content = "你将群聊名称修改为" + groupName;
                    MsgStorage.getInstance().add(msg);

                    // The same intent serves as the activity result and as the local broadcast.
                    // The new name travels under the key this screen reads on start.
                    Intent intent = new Intent("ACTION_MODIFY_SELF_GROUP_NAME");
                    intent.putExtra("MODIFIED_GROUP_NAME", groupName);
                    setResult(Activity.RESULT_OK, intent);

                    LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
                    finish();
                } else {
                    msgTips = "" + errMsg;
                }
                TGTToast.showToast(msgTips);

            }
        });
        SceneCenter.getInstance().doScene(scene);
    }
}
