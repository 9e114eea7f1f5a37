/*
 * Base fragment for a comment screen. onViewCreated captures the host activity and calls init,
 * which reads the target id, title, info id, event and module ids and the enableComment flag from
 * the activity's intent. init also binds the input box, submit button, shadow overlay and refresh
 * layout, and attaches the text watcher and global-layout listener. Keyboard changes, shadow
 * clicks and the back key move mCommentMode between new-comment and reply modes. The submit button
 * sends through commitComment or commitReplyComment, which subclasses provide, and a back press
 * sets the activity result from hasSubmitComment.
 */
package com.tencent.gamehelper.ui.information.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.ui.information.BgPageView;
import com.tencent.gamehelper.utils.KeyboardUtil;

public abstract class BaseCommentFragment extends BaseFragment implements IBackPressCallback, View.OnClickListener {

    /**
     * onBackPressed sets this result code on the host activity when hasSubmitComment is true, and
     * COMMENT_NONE otherwise.
     */
    public static final int COMMENT_SUCCESS = 100;
    public static final int COMMENT_NONE = -100;

    protected BgPageView mBgPageView;
    protected Button mBtnSubmit;
    protected Activity mActivity;

    protected long mInfoId;
    protected String mInfoTitle;
    protected int eventId;
    protected int modId;

    protected EditText mEtComment;
    protected View mShadowView;
    protected SmartRefreshLayout mRefreshLayout;

    /**
     * Only read here, in onBackPressed, to pick between COMMENT_SUCCESS and COMMENT_NONE.
     */
    protected boolean hasSubmitComment;
    /**
     * Records whether the last layout pass saw the keyboard, so the layout listener can leave
     * reply mode only when the keyboard goes from shown to hidden.
     */
    protected boolean isKeyBoardShown = false;

    /**
     * 是否已经加载到了底部
     */
    protected boolean isLastPage;
    protected String mTargetId;

    /**
     * The comment being replied to; onClick passes it to commitReplyComment in reply mode.
     */
    protected Comment mComment;
    /**
     * Starts in new-comment mode; the back key, a shadow click and the keyboard closing during a
     * reply all return it to NEW_COMMENT_MODE.
     */
    protected int mCommentMode = NEW_COMMENT_MODE;
    public static final int NEW_COMMENT_MODE = 1;
    public static final int REPLY_COMMENT_MODE = 2;
    /**
     * Set in init from RoleManager.checkFunctionLimit(7); the text watcher enables submit only
     * when this is true.
     */
    protected boolean mLimitFunction;
    /**
     * Overwritten in init from the "enableComment" intent extra, which defaults to true.
     */
    private boolean mEnableComment = true;

    protected Handler mHandler = GameTools.getInstance().getHandler();

    /**
     * Hides the soft keyboard on any touch of the attached view, swallowing any exception from the
     * lookup. It consumes the touch only while the refresh layout is refreshing.
     */
    protected View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            try{
                InputMethodManager im = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (im.isActive()) {
                    im.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }catch(Exception e){}
            return mRefreshLayout.getState() == RefreshState.Refreshing;
        }
    };

    protected TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text passes two gates: enableComment, then mLimitFunction. Failing either
            // disables submit, clears the box and shows a toast. The clear fires this callback
            // again with empty text, which only disables the button.
            if (!TextUtils.isEmpty(mEtComment.getText().toString())) {
                if(!mEnableComment){
                    mBtnSubmit.setEnabled(false);
                    mEtComment.setText("");
                    Activity activity = getActivity();
                    // The toast prefers the intent's "commentLimitTips" extra and falls back to
                    // the function_limit string; with no activity the message stays empty.
                    String msg = "";
                    if(activity != null){
                        msg = activity.getIntent().getStringExtra("commentLimitTips");
                        if(TextUtils.isEmpty(msg)){
                            msg = activity.getString(R.string.function_limit);
                        }
                    }
                    showToast(msg);
                } else  {
                    if(mLimitFunction){
                        // Valid text removes any drawable shown inside the input box before
                        // enabling submit.
                        mEtComment.setCompoundDrawables(null,null,null,null);
                        mBtnSubmit.setEnabled(true);
                    }else{
                        mBtnSubmit.setEnabled(false);
                        mEtComment.setText("");
                        showToast(getResources().getString(R.string.function_limit));
                    }
                }
            } else {
                mBtnSubmit.setEnabled(false);
            }

        }
    };


    protected ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Layout passes can arrive after the view is gone or before onViewCreated stores the
            // activity, so those are ignored.
            if (getView() == null || mActivity == null) {
                return;
            }

            View rootView = mActivity.findViewById(android.R.id.content);

            if (KeyboardUtil.isKeyBoardShown(rootView)) {
                mShadowView.setVisibility(View.VISIBLE);
                isKeyBoardShown = true;
            } else {
                // In reply mode the hint and mode reset only on a shown-to-hidden transition; a
                // pass where the keyboard was already hidden keeps the chosen reply target.
                if (mCommentMode == REPLY_COMMENT_MODE) {
                    if (isKeyBoardShown) {
                        mShadowView.setVisibility(View.GONE);
                        mEtComment.setHint("写评论");
                        mCommentMode = NEW_COMMENT_MODE;
                    }
                } else if (mCommentMode == NEW_COMMENT_MODE) {
                    mShadowView.setVisibility(View.GONE);
                }

                isKeyBoardShown = false;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // init returns early without doing anything if this is null, so it must be set first.
        mActivity = getActivity();

        init();
    }

    protected void init() {
        View rootView = getView();
        Activity activity = mActivity;

        if (activity == null || rootView == null) {
            return;
        }

        Intent intent = activity.getIntent();
        // Missing extras give null strings and 0 for the numeric ids.
        mTargetId = intent.getStringExtra("information_comment_target_id");
        mInfoTitle = intent.getStringExtra("information_detail_title");
        mInfoId = intent.getLongExtra("KEY_INFORMATION_INFO_ID", 0);

        eventId = intent.getIntExtra("eventId", 0);
        modId = intent.getIntExtra("modId", 0);

        RelativeLayout rootLayout = (RelativeLayout) rootView.findViewById(R.id.tgt_information_comment_rootview);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        mShadowView = rootView.findViewById(R.id.tgt_information_comment_shadowview);
        mShadowView.setOnClickListener(this);

        mEtComment = (EditText) rootView.findViewById(R.id.tgt_comment_et_comment);
        mEtComment.addTextChangedListener(mTextWatcher);
        mBtnSubmit = (Button) rootView.findViewById(R.id.tgt_comment_btn_submit);
        mBtnSubmit.setOnClickListener(this);

        mRefreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        // Read once here, so the limit does not change while the fragment lives.
        mLimitFunction = RoleManager.getInstance().checkFunctionLimit(7);

        mEnableComment = intent.getBooleanExtra("enableComment",true);
    }

    /**
     * The back key returns to new-comment mode and hides the shadow. It does not clear the typed
     * text or consume the event.
     */
    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mShadowView.setVisibility(View.GONE);
            mEtComment.setHint("写评论");
            mCommentMode = NEW_COMMENT_MODE;
        }
    }

    /**
     * Only sets the result code; finishing the activity is left to the caller.
     */
    @Override
    public void onBackPressed() {
        if (mActivity != null) {
            if (hasSubmitComment) {
                mActivity.setResult(COMMENT_SUCCESS);
            } else {
                mActivity.setResult(COMMENT_NONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tgt_comment_btn_submit) {
            // When checkAuthAndRole(true) returns true the click is dropped and nothing is sent.
            if(GameAuthChecker.checkAuthAndRole(true)){
                return;
            }
            if (mCommentMode == NEW_COMMENT_MODE) {
                commitComment();
            } else if (mCommentMode == REPLY_COMMENT_MODE) {
                commitReplyComment(mComment);
            }
        } else if (id == R.id.tgt_information_comment_shadowview) {
            hideShadowView();
        }
    }

    /**
     * Used for shadow clicks: it closes the keyboard if it is shown, hides the shadow and goes
     * back to new-comment mode with the default hint.
     */
    protected void hideShadowView() {
        View rootView = getView();
        if (rootView == null || mActivity == null) {
            return;
        }

        View v = mActivity.findViewById(android.R.id.content);

        if (KeyboardUtil.isKeyBoardShown(v)) {
            KeyboardUtil.hideKeybord(mEtComment);
        }
        mShadowView.setVisibility(View.GONE);
        mEtComment.setHint("写评论");
        mCommentMode = NEW_COMMENT_MODE;
    }

    /**
     * Subclasses send a new comment; onClick calls this only in NEW_COMMENT_MODE.
     */
    abstract void commitComment();

    /**
     * Subclasses send a reply. The argument is mComment at click time, which stays null unless
     * something assigns it.
     */
    abstract void commitReplyComment(Comment comment);

    @Override
    public void onDestroyView() {
        // The activity and window checks skip the listener removal when either is missing.
        if (mActivity != null && mActivity.getWindow() != null) {
            mActivity.getWindow().getDecorView().getViewTreeObserver()
                    .removeOnGlobalLayoutListener(mGlobalLayoutListener);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
