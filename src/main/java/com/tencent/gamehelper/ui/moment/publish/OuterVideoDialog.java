/*
 * Lets the user paste a link to a video hosted elsewhere, asks the server to resolve it, and hands
 * the resolved video data back through a callback. init wires the add, clear and cancel buttons
 * and a text watcher. The add button runs insertVideo, which checks that the text is non-empty and
 * a valid URL, then sends a MomentGetVideoInfoScene. On success, the response's "data" object
 * fills a new FormData. A runnable posted to the GameTools handler then shows the success note,
 * dismisses the dialog and passes the FormData to the registered callback. On failure, the server
 * message appears in the notes line and as a toast.
 */
package com.tencent.gamehelper.ui.moment.publish;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentGetVideoInfoScene;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import org.json.JSONObject;

/**
 * 功能：添加外站视频
 */
public class OuterVideoDialog extends Dialog{

    /**
     * Receives the resolved video; it is called only from the success runnable, after the dialog
     * has been dismissed.
     */
    public interface InsertOuterVideoCallback{
        void callback(FormData formData);
    }

    /* 内容描述 */
    private TextView mTvNotes;

    /* 输入框 */
    private EditText mEditText;

    /**
     * Result of the latest parse request; insertVideo resets it to null before each request.
     */
    private FormData mFormData;

    private InsertOuterVideoCallback mInsertOuterVideoCallback;

    /*添加按钮*/
    private TextView mTvAdd;

    private Context mContext;

    /**
     * Constructor.
     * @param context context.
     */
    public OuterVideoDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        this.mContext = context;

        // Called from the constructor so the views exist and are wired before the dialog can be
        // shown.
        init();
    }

    /*显示默认提示语*/
    private void displayAddTips() {
        mTvNotes.setTextColor(mContext.getResources().getColor(R.color.Black_A65));
        mTvNotes.setText(mContext.getString(R.string.link_support_notes));
    }

    /**
     * init.
     */
    private void init() {
        setContentView(R.layout.outer_video_dialog);
        mTvAdd = findViewById(R.id.insert_link);
        mTvNotes = findViewById(R.id.link_tips);
        mEditText = findViewById(R.id.link_input);
        /* 添加按钮点击 */
        mTvAdd.setOnClickListener(mOnClickListener);
        mEditText.addTextChangedListener(mTextWatcher);
        // Starts in the same state the text watcher restores whenever the input is emptied.
        displayAddTips();
        findViewById(R.id.cancel).setOnClickListener(mOnClickListener);
        findViewById(R.id.clear).setOnClickListener(mOnClickListener);
    }

    /**
     * 插入视频.
     */
    private void insertVideo() {
        String originUrl = mEditText.getText().toString();
        // An empty input only toasts and leaves the notes line as it is, while an invalid URL
        // below turns the notes red.
        if (TextUtils.isEmpty(originUrl)) {
            TGTToast.showToast(R.string.moment_publish_url_input_tips);
            return;
        }
        boolean validUrl = DataUtil.isValidUrl(originUrl);
        if (!validUrl) {
            updateNotes(R.color.CgRed_600, mContext.getString(R.string.link_invalid));
            return;
        }
        mFormData = null;
        updateNotes(R.color.Black_A65, mContext.getString(R.string.link_parsing));
        // Captured as a final local so the anonymous callback can store it as originPlayUrl, the
        // link exactly as typed.
        final String url = mEditText.getText().toString();
        BaseNetScene netScene = new MomentGetVideoInfoScene(1, url);
        netScene.setCallback(new INetSceneCallback() {

            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject responseJson, Object extras) {
                // Success needs both flag and errCode to be 0. A successful reply with a null
                // responseJson does nothing, so the notes stay on the parsing text and the dialog
                // stays open.
                if (flag == 0 && errCode == 0) {
                    if (responseJson != null) {
                        JSONObject videoInfo = responseJson.optJSONObject("data");
                        mFormData = new FormData();
                        mFormData.icon = videoInfo.optString("imageUrl");
                        mFormData.vid = videoInfo.optString("vid");
                        mFormData.playUrl = videoInfo.optString("url");
                        mFormData.originPlayUrl = url;
                        // The UI update, dismiss and callback are posted to the GameTools handler
                        // rather than run inside onNetEnd.
                        GameTools.getInstance().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                updateNotes(R.color.CgGreen_600, mContext.getString(R.string.link_parse_success));
                                dismiss();
                                // mFormData is checked again because it is a field, and a later
                                // insertVideo call sets it to null before sending its request.
                                if (mInsertOuterVideoCallback != null && mFormData != null) {
                                    mInsertOuterVideoCallback.callback(mFormData);
                                }
                            }
                        });

                    }
                } else {
                    // Concatenating with "" turns a null errMsg into the text "null" instead of
                    // passing null to the notes view or toast.
                    final String finalErrMsg = errMsg;
                    GameTools.getInstance().getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            updateNotes(R.color.CgRed_600, "" + finalErrMsg);
                        }
                    });
                    TGTToast.showToast("" + finalErrMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(netScene);
    }

    /**
     * One listener serves the add, clear and cancel views and dispatches on the clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.insert_link) {
                insertVideo();
            } else if (id == R.id.clear) {
                // Clearing the text fires afterTextChanged, which restores the default tip and
                // greys the add button.
                mEditText.setText("");
            } else if (id == R.id.cancel) {
                dismiss();
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Only the colour changes: the add button stays clickable when the input is empty, and
        // clicking it then just shows the input toast.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                displayAddTips();
                mTvAdd.setTextColor(mContext.getResources().getColor(R.color.Black_A25));
                return;
            }
            mTvAdd.setTextColor(mContext.getResources().getColor(R.color.CgLink_600));
        }
    };

    private void updateNotes(int colorRes, String notes) {
        mTvNotes.setTextColor(mContext.getResources().getColor(colorRes));
        mTvNotes.setText(notes);
    }

    /**
     * If no callback is set, a successful parse still dismisses the dialog but the result goes
     * nowhere.
     */
    public void setInsertOuterVideoCallback(InsertOuterVideoCallback callback) {
        this.mInsertOuterVideoCallback = callback;
    }

}
