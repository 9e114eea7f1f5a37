/*
 * A four-box password entry that moves focus forward as characters are typed and backward on
 * delete, enabling boxes one at a time. One shared TextWatcher advances focus and calls checkInput
 * after every change. mListener receives the joined string whenever all boxes are non-empty. onKey
 * handles the delete key for every box and calls mListener2 first. clearAllPassword resets entry
 * to the first box, and setFocusable focuses it and raises the soft keyboard.
 */
package com.tencent.gamehelper.ui.teenager;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tencent.gamehelper.R;
import com.tencent.mars.xlog.Log;

import java.util.Timer;
import java.util.TimerTask;

public class PasswordView extends RelativeLayout implements View.OnKeyListener {

    private Context mContext;
    private EditText et_one;
    private EditText et_two;
    private EditText et_three;
    private EditText et_four;
    /**
     * Called with the joined string each time a change leaves all four boxes filled, which can
     * happen more than once per entry.
     */
    public FinishInputListener mListener;
    /**
     * Called on every delete key press, before anything is removed, with the string as it stood.
     */
    public FinishInputListener2 mListener2;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.teenager_password_view, this);
        init();
    }

    /**
     * All four boxes share one watcher and use this view as key listener. The handlers therefore
     * find the active box from focus, not from their arguments.
     */
    private void init() {
        et_one = findViewById(R.id.password_1);
        et_two =  findViewById(R.id.password_2);
        et_three =  findViewById(R.id.password_3);
        et_four =  findViewById(R.id.password_4);
        et_one.addTextChangedListener(mTextWatcher);
        et_two.addTextChangedListener(mTextWatcher);
        et_three.addTextChangedListener(mTextWatcher);
        et_four.addTextChangedListener(mTextWatcher);
        et_one.setOnKeyListener(this);
        et_two.setOnKeyListener(this);
        et_three.setOnKeyListener(this);
        et_four.setOnKeyListener(this);
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            Log.w("PasswordView", "beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            Log.w("PasswordView", "onTextChanged");
        }

        // Focus moves on only when the edited box holds exactly one character. For example, typing
        // in box one while box two is empty enables and focuses box two. Box three moves on
        // without checking box four, and box four keeps focus.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() == 1) {
                if (et_one.isFocused() && TextUtils.isEmpty(et_two.getText().toString())) {
                    et_one.clearFocus();
                    et_two.setEnabled(true);
                    et_two.requestFocus();
                }else if(et_two.isFocused() && TextUtils.isEmpty(et_three.getText().toString())) {
                    et_two.clearFocus();
                    et_three.setEnabled(true);
                    et_three.requestFocus();
                }else if(et_three.isFocused()) {
                    et_three.clearFocus();
                    et_four.setEnabled(true);
                    et_four.requestFocus();
                }else if(et_four.isFocused()) {
                    et_four.clearFocus();
                    et_four.requestFocus();
                }
            }

            // Runs on every change, including the setText("") calls in onKey and clearAllPassword.
            // Those never complete the check, because they empty a box.
            checkInput();
        }
    };

    /**
     * Compares trimmed text, so a box holding only a space counts as empty.
     */
    private void checkInput() {

        if (!TextUtils.isEmpty(et_one.getText().toString().trim())
                && !TextUtils.isEmpty(et_two.getText().toString().trim())
                && !TextUtils.isEmpty(et_three.getText().toString().trim())
                && !TextUtils.isEmpty(et_four.getText().toString().trim())) {
            if (null != mListener) {
                mListener.onFinish(getStr());
            }
        }

    }

    public void setOnFinishListener(FinishInputListener mListener) {
        this.mListener = mListener;
    }

    public void setOnFinishListener2(FinishInputListener2 mListener2) {
        this.mListener2 = mListener2;
    }

    public interface FinishInputListener {
        public void onFinish(String password);
    }

    public interface FinishInputListener2 {
        public void onFinish(String password);
    }

    /**
     * Empty boxes add nothing: boxes "1", "2", "", "" give "12".
     */
    public String getStr() {
        return et_one.getText().toString().trim()
                + et_two.getText().toString().trim()
                + et_three.getText().toString().trim()
                + et_four.getText().toString().trim();
    }

    /**
     * Box one is emptied and focused first. The rest are emptied and disabled, so typing restarts
     * from the first box.
     */
    public void clearAllPassword() {
        et_one.setText("");
        et_one.requestFocus();
        et_one.setEnabled(true);

        et_two.setText("");
        et_two.setEnabled(false);
        et_three.setText("");
        et_three.setEnabled(false);
        et_four.setText("");
        et_four.setEnabled(false);
    }

    /**
     * Returning true consumes the delete key-down, so the box's own deletion does not run and this
     * method does the clearing. Other keys and key-up events pass through.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if(null != mListener2){
                    mListener2.onFinish(getStr());
                }

                // A filled current box is cleared in place. An empty one hands focus back, clears
                // the previous box and disables itself; for example, delete in an empty box three
                // clears box two and focuses it.
                if (et_four.isFocused()) {
                    if (!TextUtils.isEmpty(et_four.getText().toString().trim())) {
                        //当前有数据，删除当前的数据
                        et_four.setText("");
                        et_four.requestFocus();
                    } else {
                        et_three.requestFocus();
                        et_three.setText("");
                        et_four.setEnabled(false);
                    }

                } else if (et_three.isFocused()) {
                    if (!TextUtils.isEmpty(et_three.getText().toString().trim())) {
                        //当前有数据，删除当前的数据
                        et_three.setText("");
                        et_three.requestFocus();

                    } else {
                        et_two.requestFocus();
                        et_two.setText("");
                        et_three.setEnabled(false);
                    }

                } else if (et_two.isFocused()) {
                    if (!TextUtils.isEmpty(et_two.getText().toString().trim())) {
                        //当前有数据，删除当前的数据
                        et_two.setText("");
                        et_two.requestFocus();
                    } else {
                        et_one.requestFocus();
                        et_one.setText("");
                        et_two.setEnabled(false);
                    }

                } else if (et_one.isFocused()) {
                    // Box one has no previous box, so when it is already empty it just keeps
                    // focus.
                    if (!TextUtils.isEmpty(et_one.getText().toString().trim())) {
                        //当前有数据，删除当前的数据
                        et_one.setText("");
                        et_one.requestFocus();
                    } else {
                        et_one.clearFocus();
                        et_one.requestFocus();
                    }
                }

                return true;
            }
        }
        return false;
    }

    /**
     * Box one is made focusable in touch mode before being focused, and waitPop requests the
     * keyboard afterwards.
     */
    public void setFocusable(){
        et_one.setFocusable(true);
        et_one.setFocusableInTouchMode(true);
        et_one.requestFocus();
        waitPop();
    }

    /**
     * The keyboard request runs on a Timer thread after 300 ms, and each call creates a new Timer.
     */
    private void waitPop() {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_one.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_one, 0);
            }
        }, 300);
    }


}
