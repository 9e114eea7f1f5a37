/*
 * Lets the user edit a short note for another user, optionally for one role, and save it to the
 * server. The current note is read from RemarkManager for the user and role ids in the intent. The
 * text watcher enables the save button only while the text differs from that note. onClick sends
 * an AddRemarkScene, and its success callback closes the screen.
 */
package com.tencent.gamehelper.ui.personhomepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.RemarkManager;
import com.tencent.gamehelper.netscene.AddRemarkScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

public class RemarkActivity extends BaseActivity implements View.OnClickListener{
    public static final String USER_ID = "USER_ID";
    public static final String ROLE_ID = "ROLE_ID";

    /**
     * Limit shown in the too-long message in onClick.
     */
    private static final int NAME_MAX_LENGTH = 7;
    private EditText mRemarkEdit;
    private long mUserId;
    private long mRoleId;
    /**
     * Last saved note. It starts empty, is replaced by RemarkManager's value in initData, and is
     * what the text watcher compares against.
     */
    private String mRemark = "";

    private void initData() {
        mUserId = getIntent().getLongExtra(USER_ID, 0);
        mRoleId = getIntent().getLongExtra(ROLE_ID, 0);
        mRemark = RemarkManager.getInstance().getRemark(mUserId, mRoleId);
    }

    private void initView() {
        setTitle("备注");
        mFunctionView.setText("保存");
        mFunctionView.setVisibility(View.VISIBLE);
        // Save starts disabled because the loaded text equals mRemark until the user changes it.
        mFunctionView.setEnabled(false);
        View backView = findViewById(R.id.back);
        backView.setOnClickListener(this);
        mRemarkEdit = (EditText)findViewById(R.id.remark_edit);
        mRemarkEdit.addTextChangedListener(mTextWatcher);
        if (!TextUtils.isEmpty(mRemark)) {
            mRemarkEdit.setText(mRemark);
            // Puts the cursor after the existing text.
            mRemarkEdit.setSelection(mRemark.length());
        }
    }

    public static void startRemarkActivity(Context context, long userId) {
        startRemarkActivity(context, userId, 0);
    }

    /**
     * Notes for one's own account are refused. selfUserId stays 0 when there is no account info,
     * so a userId of 0 is then refused too. The two-argument overload passes roleId 0.
     */
    public static void startRemarkActivity(Context context, long userId, long roleId) {
        long selfUserId = 0;
        AccountMgr.PlatformAccountInfo pf = AccountMgr.getInstance().getPlatformAccountInfo();
        if (pf != null) {
            selfUserId = DataUtil.optLong(pf.userId);
        }

        if (userId == selfUserId) {
            TGTToast.showToast(context,"不能对自己进行备注", Toast.LENGTH_SHORT);
            return;
        }

        Intent intent = new Intent(context, RemarkActivity.class);
        intent.putExtra(USER_ID, userId);
        intent.putExtra(ROLE_ID, roleId);
        context.startActivity(intent);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {}

        @Override
        public void afterTextChanged(Editable s) {
            // The save listener is attached on the first change and left attached; disabling the
            // button is what stops clicks once the text matches mRemark again.
            String name = s.toString();
            if (!TextUtils.equals(name, mRemark)) {
                mFunctionView.setEnabled(true);
                mFunctionView.setOnClickListener(RemarkActivity.this);
            } else {
                mFunctionView.setEnabled(false);
            }
        }
    };

    @Override
    protected void onPgCreate(Bundle bundle) {
        super.onPgCreate(bundle);
        setContentView(R.layout.remark_layout);
        initData();
        initView();
    }

    private void updateRemark(String remark) {
        // Stays up until the network callback hides it, on success or failure.
        showProgress("操作中...");
        BaseNetScene scene = new AddRemarkScene(mUserId, mRoleId, remark);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int errSubCode, String errMsg, JSONObject jsonObj, Object callbackObj) {
                hideProgress();
                if (errCode == 0 && errSubCode == 0) {
                    // Field and view updates and finish go through runOnUiThread, so they run on
                    // the main thread whichever thread delivers the callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRemark = remark;
                            mFunctionView.setEnabled(false);
                            finish();
                        }
                    });
                    TGTToast.showToast("保存成功");
                } else {
                    // Any nonzero errCode or errSubCode shows the server's message and leaves the
                    // screen open for another try.
                    TGTToast.showToast(errMsg, Toast.LENGTH_SHORT);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.funcation:
                String remark = mRemarkEdit.getText().toString();
                // Example: an 8-character note is refused with a toast and nothing is sent, while
                // 7 or fewer go on. A note equal to the saved one sends nothing either.
                if (remark.length() > 7) {
                    showToast("昵称不能超过" + NAME_MAX_LENGTH + "个字");
                } else {
                    if (!TextUtils.equals(remark, mRemark)) {
                        updateRemark(remark);
                    }
                }
                break;

            case R.id.back:
                finish();
                break;
        }
    }
}
