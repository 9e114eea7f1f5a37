/*
 * A dialog-styled activity lets the user paste a link, have it parsed, and return the result to
 * the caller. The positive button runs in two steps. While praseLinkState is 0 it sends a
 * GetLinkInfoScene, and a successful reply for the text still in the box sets the state to 1. In
 * state 1 it finishes with the JSON built by constructJsonData under "publishData". Every text
 * edit calls initData, which resets the state to 0, so a link must be parsed again after any
 * change.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.netscene.GetLinkInfoScene;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLinkDialogActivity extends Activity {
    private View rootView;

    private TextView messageView;
    private TextView negativeText;
    private TextView positiveText;
    private EditText editText;
    private String returnData;
    /**
     * 0 means the button parses the link; 1 means a parse succeeded and the button adds it.
     */
    private int praseLinkState = 0;
    /**
     * False while a parse request is in flight, so a second tap cannot start another one.
     */
    private boolean requestfinishFlag = true;
    /**
     * The link text sent with the latest parse request.
     */
    private String requestLink;

    /**
     * The flag is cleared before the destroyed check, so a reply that arrives late still unblocks
     * parsing. View updates are posted through the GameTools handler.
     */
    INetSceneCallback callback = new INetSceneCallback() {
        @Override
        public void onNetEnd(int errType, int errCode, String errMsg, JSONObject data, Object extraData) {
            requestfinishFlag = true;
            if (isDestroyed()) {
                return;
            }
            if (errType == 0 && errCode == 0) {
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the reply if the box text has changed since the request, e.g. the
                        // user edited "a" to "ab" before the reply for "a" arrived.
                        if (editText == null || !TextUtils.equals(requestLink, editText.getText().toString().trim())) {
                            return;
                        }
                        if (data != null) {
                            if (messageView != null) {
                                messageView.setText("解析成功");
                                messageView.setTextColor(getResources().getColor(R.color.CgGreen_600));
                            }
                            if (positiveText != null) {
                                positiveText.setText("添加");
                            }
                            // The button now adds instead of parsing; the next text edit sets this
                            // back to 0 through initData.
                            praseLinkState = 1;
                            returnData = constructJsonData(data);
                        } else {
                            if (messageView != null) {
                                messageView.setText("服务器返回数据异常");
                                messageView.setTextColor(getResources().getColor(R.color.CgRed_600));
                            }
                        }
                    }
                });
            } else {
                // On an error reply the state stays 0, so the user can tap the button to parse
                // again.
                GameTools.getInstance().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (messageView != null) {
                            messageView.setText("该链接无法解析，请重新换一个");
                            messageView.setTextColor(getResources().getColor(R.color.CgRed_600));
                        }
                    }
                });
            }
        }
    };

    /**
     * Reads "data" from the reply as a JSON string and builds an object with summary, icon and a
     * button whose uri is the link in the box. The button is stored as a string, not a nested
     * object. If "data" does not parse, or building the object fails, it returns an empty string.
     */
    private String constructJsonData(JSONObject jsonObject) {
        String dataStr = jsonObject.optString("data");
        JSONObject dataJson = null;
        try {
            dataJson = new JSONObject(dataStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (dataJson != null) {
            String summary = dataJson.optString("title");
            String image = dataJson.optString("icon");
            JSONObject requestJson = new JSONObject();
            try {
                requestJson.put("summary", summary);
                requestJson.put("icon", image);
                JSONObject buttonJson = new JSONObject();
                buttonJson.put("type", 10003);
                // Reads the box rather than requestLink; the two match because stale replies were
                // dropped before this runs.
                buttonJson.put("uri", editText.getText().toString().trim());
                requestJson.put("button", buttonJson.toString());
                return requestJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == positiveText) {
                if (praseLinkState == 0) {
                    //解析
                    if (!TextUtils.isEmpty(editText.getText().toString().trim()) && requestfinishFlag) {
                        requestLink = editText.getText().toString().trim();
                        GetLinkInfoScene scene = new GetLinkInfoScene(requestLink);
                        scene.setCallback(callback);
                        SceneCenter.getInstance().doScene(scene);
                        requestfinishFlag = false;
                        messageView.setText("正在解析链接...");
                        messageView.setTextColor(getResources().getColor(R.color.Black_A65));
                    }
                } else {
                    //添加
                    Intent intent = new Intent();
                    intent.putExtra("publishData", returnData);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            } else if (v == negativeText) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    };

    /**
     * Restores the parse state: it shows the configured outLinkTip, or a default tip when that is
     * empty. A config string that fails to parse leaves the message unchanged, but the button
     * reset below still runs.
     */
    private void initData() {
        String configTpl = ConfigManager.getInstance().getStringConfig("moment_config_params");
        try {
            JSONObject jsonObject = new JSONObject(configTpl);
            String outLinkTip = jsonObject.optString("outLinkTip");
            if (TextUtils.isEmpty(outLinkTip)) {
                outLinkTip = "目前仅支持添加腾讯视频链接";
            }
            messageView.setTextColor(getResources().getColor(R.color.Black_A65));
            messageView.setText(outLinkTip);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        positiveText.setText("解析");
        // The button color shows whether there is text to parse. An empty box is still not sent,
        // because onClick checks for text.
        if (editText.getText().length() > 0) {
            positiveText.setTextColor(getResources().getColor(R.color.CgLink_600));
        } else {
            positiveText.setTextColor(getResources().getColor(R.color.Black_A25));
        }
        praseLinkState = 0;
    }

    private void initView() {
        rootView = findViewById(R.id.root_container);
        // Runs on every layout pass; it lifts the dialog 70dp while the keyboard is shown and sets
        // the margin back to 0 otherwise.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                boolean isShow = KeyboardUtil.isKeyBoardShown(rootView);
                if (isShow){
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    params.bottomMargin = DeviceUtils.dp2px(AddLinkDialogActivity.this, 70);
                    rootView.setLayoutParams(params);
                }else {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    params.bottomMargin = 0;
                    rootView.setLayoutParams(params);
                }
            }
        });
        messageView = findViewById(R.id.message);
        editText = findViewById(R.id.edit_add_link);
        positiveText = findViewById(R.id.positive_text);
        negativeText = findViewById(R.id.negative_text);
        negativeText.setOnClickListener(onClickListener);
        positiveText.setOnClickListener(onClickListener);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, even one that restores the same text, puts the button back in the
                // parse state.
                initData();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * The context must be an Activity, because of the cast; the result comes back to it through
     * onActivityResult with request code 9.
     */
    public static void show(Context context) {
        if (context != null) {
            Activity activity = (Activity) context;
            Intent intent = new Intent(context, AddLinkDialogActivity.class);
            activity.startActivityForResult(intent, 9);
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // no enter animation
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // The title feature is requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dialog_add_link_layout);
        setFinishOnTouchOutside(false);
        initView();
        // Runs after initView because it writes to the views found there.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
