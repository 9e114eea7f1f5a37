package com.tencent.gamehelper.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 申诉的Fragment: the user who was kicked out of a chat room (GROUP_ID in the activity's intent)
 * writes why the kick was wrong; the text goes to the feedback service together with the room.
 */
public class AppealFragment extends BaseFragment {

    private EditText mReasonEdit;
    private Button mSubmitBtn;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int padding = DeviceUtils.dp2px(inflater.getContext(), 16);
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        mReasonEdit = new EditText(inflater.getContext());
        mReasonEdit.setHint("请填写申诉理由");
        mReasonEdit.setGravity(Gravity.TOP | Gravity.START);
        mReasonEdit.setMinLines(5);
        root.addView(mReasonEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        mSubmitBtn = new Button(inflater.getContext());
        mSubmitBtn.setText("提交");
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnParams.topMargin = padding;
        root.addView(mSubmitBtn, btnParams);
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        return root;
    }

    private void submit() {
        String reason = mReasonEdit.getText().toString().trim();
        if (TextUtils.isEmpty(reason)) {
            TGTToast.showToast("请填写申诉理由");
            return;
        }
        Activity activity = getActivity();
        long groupId = activity == null ? 0 : activity.getIntent().getLongExtra("GROUP_ID", 0);
        // Disabled while the request runs, so one appeal is sent once.
        mSubmitBtn.setEnabled(false);
        AppealScene scene = new AppealScene(groupId, reason);
        scene.setCallback((result, returnCode, returnMsg, response, extra) -> {
            Activity current = getActivity();
            if (current == null) {
                return;
            }
            current.runOnUiThread(() -> {
                if (result == 0 && returnCode == 0) {
                    TGTToast.showToast("申诉已提交");
                    current.finish();
                } else {
                    mSubmitBtn.setEnabled(true);
                    TGTToast.showToast(TextUtils.isEmpty(returnMsg) ? "提交失败，请稍后再试" : returnMsg);
                }
            });
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * The appeal is filed as a feedback; content says it is an appeal, groupId names the room.
     */
    private static class AppealScene extends BaseNetScene {
        private final Map<String, Object> params = new HashMap<>();

        AppealScene(long groupId, String reason) {
            params.put("gameId", AccountMgr.getInstance().getCurrentGameId());
            params.put("groupId", groupId);
            params.put("content", "申诉：" + reason);
        }

        @Override
        public String getSceneCmd() {
            return "/game/addfeedback";
        }

        @Override
        protected Map<String, Object> getRequestParams() {
            return params;
        }

        @Override
        protected int onNetEnd(int result, int returnCode, String returnMsg, JSONObject response) {
            return 0;
        }
    }
}
