/*
 * Full-screen input dialog for typing a live-room chat message. Text changes enable the send
 * button and keep a count of remaining characters, cutting input that passes the configured
 * maximum. Sending by the keyboard's send action or by the send button passes the trimmed text to
 * the listener and closes the dialog. Tapping the backdrop closes it without sending, and every
 * close goes through dismiss, which hides the keyboard first.
 */
package com.tencent.gamehelper.video.uicontroller;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.video.R;
import com.tencent.gamehelper.view.TGTToast;

public class SpeakView extends Dialog implements View.OnClickListener {

    private TextView mChatActionSend;
    private EditText mEditText;
    private TextView mChatMsgInputTips;
    private IOnSpeakEventListener mOnSpeakEventListener = null;

    public SpeakView(Context context) {
        // The content view must be set before initView, which looks up its children.
        super(context, R.style.transparent_dialog);
        setContentView(getLayoutRes());
        initView();
    }

    private TextView.OnEditorActionListener mOnEditorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // Other editor actions return false so their default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendDanmaku();
                dismiss();
                return true;
            }
            return false;
        }
    };

    private void sendDanmaku() {
        String msg = mEditText.getText().toString().trim();
        // Whitespace-only input and a missing listener both send nothing, yet both callers still
        // dismiss the dialog.
        if (mOnSpeakEventListener != null && !msg.isEmpty()) {
            mOnSpeakEventListener.onSpeak(msg);
        }
    }

    @Override
    public void dismiss() {
        // Covers every close path: the backdrop tap, the send button and the editor send action.
        KeyboardUtil.hideKeybord(mEditText);
        super.dismiss();
    }

    public int getLayoutRes() {
        return R.layout.live_speak_view;
    }

    public void initView() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // ADJUST_RESIZE shrinks the window above the soft keyboard so the input row stays visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        findViewById(R.id.container).setOnClickListener(this);
        mChatActionSend = findViewById(R.id.chat_action_send);
        mChatActionSend.setOnClickListener(this);
        // Stays disabled until the first text change.
        mChatActionSend.setEnabled(false);
        mChatMsgInputTips = findViewById(R.id.chat_msg_input_tips);
        mEditText = findViewById(R.id.chat_msg_input);
        PGProtocol.getCommentProtocol().setCommentHint(109002, mEditText, "LIVE_ROOM_TALK");
        mEditText.setOnEditorActionListener(mOnEditorActionListener);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any change, including deleting all text, enables the button; sendDanmaku still
                // skips empty text.
                mChatActionSend.setEnabled(true);
            }
            @Override
            public void afterTextChanged(Editable editable) {
                String inputText = mEditText.getText().toString().trim();
                int length = inputText.length();
                int maxLength = getContext().getResources().getInteger(R.integer.live_chat_input_text_max);
                // The count uses the trimmed text. With a maximum of 30 and 32 trimmed characters,
                // the text is cut to 30, and setText runs this watcher again, whose else branch
                // then shows 0 remaining.
                if (length > maxLength) {
                    mChatMsgInputTips.setText("0");
                    TGTToast.showToast(getContext().getResources().getString(R.string.live_chat_input_text_max, maxLength), Toast.LENGTH_SHORT);
                    inputText = inputText.substring(0, maxLength);
                    mEditText.setText(inputText);
                    // Puts the cursor at the end of the replaced text.
                    mEditText.setSelection(mEditText.length());
                } else {
                    mChatMsgInputTips.setText(maxLength - length + "");
                }
            }
        });
        // The keyboard is requested 200 ms later on the main looper instead of during
        // construction.
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeybord(mEditText);
            }
        }, 200);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.container) {
            dismiss();
        } else if (id == R.id.chat_action_send){
            sendDanmaku();
            mChatActionSend.setEnabled(false);
            dismiss();
        }
    }

    public void setOnSpeakEventListener(IOnSpeakEventListener onSpeakEventListener) {
        mOnSpeakEventListener = onSpeakEventListener;
    }

    public interface IOnSpeakEventListener {
        void onSpeak(String msg);
    }
}
