/*
 * Edits the user's signature while showing a live count of characters left out of 30. On save it
 * strips tab and line-break characters and compares the result with the original text. A changed
 * signature is sent with the unchanged nickname and sex from the intent, and the screen closes
 * only after a successful response.
 */
package com.tencent.gamehelper.ui.personhomepage.editor;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.NetSceneEditUserInfo;
import com.tencent.gamehelper.utils.KeyboardUtil;

import org.json.JSONObject;

public class EditSignatureFragment extends BaseEditFragment {
    private String nickname;
    private int sex;
    private String signature;
    private EditText signatureInput;
    private TextView leftCountView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(AppResources.LayoutRes.fragment_private_edit_signature, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Intent intent = getActivity().getIntent();
        nickname = intent.getStringExtra("nickname");
        sex = intent.getIntExtra("sex", 0);
        signature = intent.getStringExtra("signature");
        signatureInput = (EditText) getView().findViewById(AppResources.IdRes.edit_name);
        leftCountView = (TextView) getView().findViewById(AppResources.IdRes.left_count);
        signatureInput.setText(signature);
        // The signature extra must be non-null, since its length places the cursor at the end.
        signatureInput.setSelection(signature.length());
        // The watcher is added after setText, so filling in the initial text does not trigger it;
        // the explicit call below sets the first count.
        signatureInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateLeftCount();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        updateLeftCount();
    }

    private void updateLeftCount() {
        // Left = 30 minus the current length, floored at 0. For example, 12 characters gives 18
        // and 35 characters gives 0; typing past 30 is not blocked here.
        int max = 30;
        int leftCount = max - signatureInput.getText().length();
        if (leftCount < 0) {
            leftCount = 0;
        }
        String text = String.format(getString(AppResources.StringRes.signature_left_count), leftCount);
        leftCountView.setText(text);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (signatureInput != null) {
            KeyboardUtil.showKeyboard(signatureInput);
        }
    }

    @Override
    protected void onSave() {
        // Carriage returns, line feeds and tabs are removed before comparing. For example,
        // "hi\nthere" becomes "hithere", and if that equals the stored signature no request is
        // sent.
        String newSignature = signatureInput.getText().toString().replaceAll("[\r\n\t]", "");
        if (!TextUtils.equals(newSignature, signature)) {
            NetSceneEditUserInfo netScene = new NetSceneEditUserInfo(sex, nickname, newSignature);
            netScene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(final int errCode, final int subCode, String errMsg, JSONObject responseData, Object extra) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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
        } else {
            // An unchanged signature after stripping closes the screen without a request.
            getActivity().finish();
        }
    }
}
