/*
 * Edits the user's nickname and sends it to the server with the sex and signature taken unchanged
 * from the launching intent, because the edit request carries all three fields. Saving an
 * unchanged name just closes the screen. Saving a changed name first shows a confirm dialog with
 * the remaining change count. The screen closes only after a successful response, so on failure
 * the user stays on it with the typed name.
 */
package com.tencent.gamehelper.ui.personhomepage.editor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.NetSceneEditUserInfo;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.CustomDialogFragment;

import org.json.JSONObject;

public class EditNameFragment extends BaseEditFragment {
    private String nickname;
    private EditText nameInput;
    private int sex;
    private String signature;
    /**
     * Used only in the dialog text; it is not checked here before the request is sent.
     */
    private int nicknameTimes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(AppResources.LayoutRes.fragment_private_edit_name, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();
        nickname = intent.getStringExtra("nickname");
        String text = nickname;
        sex = intent.getIntExtra("sex", 0);
        nicknameTimes = intent.getIntExtra("nicknameTimes", 0);
        signature = intent.getStringExtra("signature");
        nameInput = (EditText) getView().findViewById(AppResources.IdRes.edit_name);
        nameInput.setText(text);
        // The nickname extra must be non-null, since its length places the cursor at the end.
        nameInput.setSelection(text.length());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (nameInput != null) {
            KeyboardUtil.showKeyboard(nameInput);
        }
    }

    @Override
    protected void onSave() {
        final String newNickname = nameInput.getText().toString();
        // TextUtils.equals also counts two nulls as equal. For example, an original "Ann" with
        // input "Ann" finishes at once without any request.
        if (!TextUtils.equals(newNickname, nickname)) {
            String text = String.format("你还有%d次修改机会", nicknameTimes);
            final CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setTitle("提示");
            dialog.setContent(text);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // Only the nickname changes; the sex and signature are sent back exactly as
                    // they came in the intent.
                    NetSceneEditUserInfo netScene = new NetSceneEditUserInfo(sex, newNickname, signature);
                    netScene.setCallback(new NetSceneCallback() {
                        @Override
                        public void onNetEnd(final int errCode, final int subCode, String errMsg, JSONObject responseData, Object extra) {
                            // The callback may arrive after the fragment is detached, so
                            // getActivity is checked here and again on the UI thread before
                            // finishing.
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both codes must be zero; any error keeps the editor open
                                        // with no message shown here.
                                        if (errCode == 0 && subCode == 0) {
                                            if (getActivity() != null) {
                                                getActivity().finish();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                    NetSceneQueue.getInstance().add(netScene);
                }
            });
            dialog.show(getFragmentManager(), "edit_nickname");
        } else {
            getActivity().finish();
        }
    }
}
