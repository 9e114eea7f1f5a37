/*
 * Shows a comment bar with an input box, thumb-up and comment counts, and a scrolling list of live
 * comments above it. Incoming comments are appended through updateScrollingComment, and a Runnable
 * posted on a Handler removes the oldest every 1.5 seconds and asks for more when few remain. A
 * layout listener swaps the bar between its typing and idle layouts whenever the soft keyboard
 * appears or disappears. User actions are forwarded to a CommentActionCallback, and callers should
 * invoke release when done so the handler and layout listener are detached.
 */
package com.tencent.gamehelper.ui.comment;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.LiveComment;
import com.tencent.gamehelper.ui.information.InforLiveCommentHelper;
import com.tencent.gamehelper.ui.information.InformationDetailCommentListController;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.PraiseImageView;
import com.tencent.gamehelper.view.SlideDisableListView;
import com.tencent.gamehelper.view.TGTToast;

import java.util.ArrayList;
import java.util.List;

public class CommentView extends FrameLayout {

    private Context mContext;
    SlideDisableListView mSlideDisableListView;
    private LiveCommentsAdapter mAdapter;
    public EditText mEditText;
    PraiseImageView mIvGoodUp;
    View mShadow;
    public TextView mTvCommentAmount;
    TextView mTvThumbUpAmount;
    public Button mBtnSubmit;
    ImageButton mCommentToggle;
    LinearLayout mCommentView;
    View mRootView;
    public ImageView ivComment;

    /**
     * True while the live comment list is meant to be on screen; the toggle button reads it to
     * decide whether a tap opens or closes the list.
     */
    private boolean isDisplayLiveComment;
    private Handler mHandler;
    private boolean isThumbUp;
    private CommentActionCallback mCommentActionCallback;
    private CommentProps mCommentProps;
    private List<LiveComment> mLiveComments = new ArrayList<>();
    /**
     * Guards against starting a second scroll cycle: set when displayLiveComment posts the
     * runnable, cleared when the cycle hides the list, on refresh, or on release.
     */
    private boolean mExecuteDisplay;
    /**
     * Whether live comments are switched on at all; it is recomputed from the helper's saved
     * preference and forced off when comments are shown at the content bottom.
     */
    private boolean isOpenLiveComment = true;
    private InforLiveCommentHelper liveCommentHelper;
    InformationDetailCommentListController commentListController;

    // Scrolls one live comment away every 1.5s; hides the list once it stays short for a few ticks
    Runnable mRunnable = new Runnable() {
        // Counts ticks spent with one to three comments left; it returns to zero only when the
        // list is hidden.
        int executeCount = 0;

        @Override
        public void run() {
            if (mLiveComments.size() > 0) {
                // Three items are kept on screen. Example: with 10 comments, ticks remove one at a
                // time, and the drop from 8 to 7 triggers requestNextPageData, as does every later
                // drop. Once 3 remain, the fourth short tick hides the list, about 6 seconds
                // later.
                if (mLiveComments.size() > 3) {
                    mLiveComments.remove(0);
                    mAdapter.updateData(mLiveComments);
                    if (mLiveComments.size() <= 7) {
                        if (mCommentActionCallback != null) {
                            mCommentActionCallback.requestNextPageData();
                        }
                    }
                    mHandler.postDelayed(this, 1500);
                } else {
                    executeCount++;
                    if (executeCount > 3) {
                        executeCount = 0;
                        mHandler.removeCallbacksAndMessages(null);
                        mSlideDisableListView.setVisibility(View.GONE);
                        isDisplayLiveComment = false;
                        mExecuteDisplay = false;
                    } else {
                        mHandler.postDelayed(this, 1500);
                    }
                }
            } else {
                // Reached when the list was emptied, for example by refreshScrollingComment, so
                // the pending cycle ends here and hides the list.
                if (mHandler != null) {
                    mHandler.removeCallbacksAndMessages(null);
                    mSlideDisableListView.setVisibility(View.GONE);
                    isDisplayLiveComment = false;
                    mExecuteDisplay = false;
                }
            }
        }
    };

    private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Keyboard up means the user is typing: the shadow and submit button show, and the
            // toggle and the counters are hidden to make room.
            if (isKeyBoardShown(mRootView)) {
                mShadow.setVisibility(View.VISIBLE);
                mBtnSubmit.setVisibility(View.VISIBLE);
                mCommentToggle.setVisibility(View.GONE);
                findViewById(R.id.comment_amount_view).setVisibility(GONE);
                findViewById(R.id.good_view).setVisibility(GONE);
            } else {
                mShadow.setVisibility(View.GONE);
                mBtnSubmit.setVisibility(View.GONE);
                mCommentToggle.setVisibility(View.VISIBLE);
                findViewById(R.id.comment_amount_view).setVisibility(VISIBLE);
                findViewById(R.id.good_view).setVisibility(VISIBLE);
            }
            // Runs after either branch, so when comments are shown at the content bottom the
            // toggle stays hidden whatever the keyboard state, and the controller also gets each
            // layout pass.
            if (commentListController != null && commentListController.isShowCommentInContentBottom()) {
                commentListController.onGlobalLayout(mRootView);
                mCommentToggle.setVisibility(GONE);
            }
        }
    };

    public CommentView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CommentView(Context context, AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommentView(Context context, AttributeSet attrs,
                       int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        init();
    }

    private void init() {
        // Inflated without a parent and then added, so this FrameLayout becomes the parent of the
        // whole comment layout.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.comment_layout, null);
        addView(rootView);

        mSlideDisableListView = (SlideDisableListView) rootView.findViewById(R.id.slide_disable_list_view);
        mEditText = (EditText) rootView.findViewById(R.id.edit_text);
        mIvGoodUp = (PraiseImageView) rootView.findViewById(R.id.good_up);
        mShadow = rootView.findViewById(R.id.shadow);
        mTvCommentAmount = (TextView) rootView.findViewById(R.id.comment_amount);
        mTvThumbUpAmount = (TextView) rootView.findViewById(R.id.good_amount);
        mBtnSubmit = (Button) rootView.findViewById(R.id.submit);
        mCommentToggle = (ImageButton) rootView.findViewById(R.id.comment_list_toggle);
        mCommentView = (LinearLayout) rootView.findViewById(R.id.base_comment_view);
        mRootView = rootView.findViewById(R.id.root_view);
        ivComment = (ImageView) rootView.findViewById(R.id.iv_comment);

        mEditText.setOnClickListener(mOnClickListener);
        mEditText.addTextChangedListener(mTextWatcher);
        // The listener is attached to the inner root view; release removes it from the same
        // observer.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
        mAdapter = new LiveCommentsAdapter(mContext);
        mSlideDisableListView.setAdapter(mAdapter);

        findViewById(R.id.good_up).setOnClickListener(mOnClickListener);
        findViewById(R.id.comment_list_toggle).setOnClickListener(mOnClickListener);
        findViewById(R.id.comment_amount_view).setOnClickListener(mOnClickListener);
        findViewById(R.id.submit).setOnClickListener(mOnClickListener);

        initLiveCommentHelper();
    }

    private void initLiveCommentHelper() {
        // Starts from the helper's saved preference: if live comments were last closed, the toggle
        // shows the closed icon and new comments will not start the scroll cycle.
        isOpenLiveComment = false;
        liveCommentHelper = new InforLiveCommentHelper();
        isOpenLiveComment = !liveCommentHelper.isCloseFirst();
        if (!isOpenLiveComment) {
            mCommentToggle.setBackgroundResource(R.drawable.close_live_comment);
        } else {
            mCommentToggle.setBackgroundResource(R.drawable.open_live_comment);
        }
    }

    public void setProperties(CommentProps commentProps) {
        mCommentProps = commentProps;
    }

    /**
     * Empty or null input is ignored. New comments go to the tail, and scrolling starts only if no
     * cycle is running and live comments are switched on.
     */
    public void updateScrollingComment(List<LiveComment> liveComments) {
        if (liveComments != null && liveComments.size() > 0) {
            mLiveComments.addAll(liveComments);
            if (mAdapter != null) {
                mAdapter.updateData(mLiveComments);
            }
            if (mLiveComments.size() > 0 && !mExecuteDisplay && isOpenLiveComment) {
                displayLiveComment();
            }
        }
    }

    /**
     * Any runnable pending on the previous handler is removed before a fresh Handler is created on
     * the calling thread's looper, so only one cycle ticks at a time. The first removal happens
     * 1.5 seconds after display.
     */
    private void displayLiveComment() {
        mExecuteDisplay = true;
        isOpenLiveComment = true;
        isDisplayLiveComment = true;
        mSlideDisableListView.setVisibility(VISIBLE);
        if (mHandler != null) {
            mHandler.removeCallbacks(mRunnable);
        }
        mHandler = new Handler();
        if (null != mRunnable) {
            mHandler.postDelayed(mRunnable, 1500);
        }
    }

    /**
     * Only the data is cleared; a still-pending tick finds the list empty and hides the view, and
     * the cleared flag lets the next updateScrollingComment restart the cycle.
     */
    public void refreshScrollingComment() {
        mExecuteDisplay = false;
        mLiveComments.clear();
        if (mAdapter != null) {
            mAdapter.updateData(mLiveComments);
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        // Evaluated once, when this view is constructed, so later changes to the role's function
        // limits are not seen by this watcher.
        private boolean limitFunction = RoleManager.getInstance().checkFunctionLimit(7);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The comment switch in the props takes precedence over the role limit. Clearing the
            // text re-enters this method with empty text, which leaves the submit button disabled.
            if (!TextUtils.isEmpty(mEditText.getText().toString())) {
                if (mCommentProps != null && mCommentProps.enableComment == 0) {
                    mBtnSubmit.setEnabled(false);
                    mEditText.setText("");
                    TGTToast.showToast(TextUtils.isEmpty(mCommentProps.commentLimitTips) ? mContext.getString(R.string.function_limit) : mCommentProps.commentLimitTips);
                } else {
                    if (limitFunction) {
                        mBtnSubmit.setEnabled(true);
                    } else {
                        mBtnSubmit.setEnabled(false);
                        mEditText.setText("");
                        TGTToast.showToast(getResources().getString(R.string.function_limit), Toast.LENGTH_SHORT);
                    }
                }
            } else {
                mBtnSubmit.setEnabled(false);
            }
        }
    };

    /**
     * Treats the keyboard as shown when the visible frame ends more than 100 dp above the screen
     * bottom. Example: density 3 gives a 300 px threshold; screen height 2340 with frame bottom
     * 1500 gives 840, so it reports shown.
     */
    private boolean isKeyBoardShown(View rootView) {
        if (rootView == null) {
            return false;
        }
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = dm.heightPixels - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.good_up) {
                if (mCommentProps != null && mCommentProps.enableThumbUp == 0) {
                    TGTToast.showToast(TextUtils.isEmpty(mCommentProps.thumbLimitTips) ? mContext.getString(R.string.function_limit) : mCommentProps.thumbLimitTips);
                } else {
                    if (mCommentActionCallback != null) {
                        // Requests the opposite of the last state set through
                        // updateCommentAndThumbInfo; the local flag only changes when the caller
                        // pushes new props back.
                        mCommentActionCallback.thumbUp(!isThumbUp);
                    }
                }
            } else if (id == R.id.comment_amount_view) {
                if (mCommentActionCallback != null) {
                    mCommentActionCallback.openCommentPage();
                }
            } else if (id == R.id.submit) {
                if (mCommentActionCallback != null) {
                    mCommentActionCallback.submitComment(mEditText.getText().toString());
                }
            } else if (id == R.id.comment_list_toggle) {
                // Read before the helper is updated, so it reflects the preference as it was
                // before this tap.
                boolean isCloseFirst = liveCommentHelper.isCloseFirst();
                if (isDisplayLiveComment) {
                    isDisplayLiveComment = false;
                    isOpenLiveComment = false;
                    mCommentToggle.setBackgroundResource(R.drawable.close_live_comment);
                    mSlideDisableListView.setVisibility(View.GONE);
                    liveCommentHelper.closeLiveComment();
                } else {
                    isDisplayLiveComment = true;
                    isOpenLiveComment = true;
                    mCommentToggle.setBackgroundResource(R.drawable.open_live_comment);
                    mSlideDisableListView.setVisibility(View.VISIBLE);
                    liveCommentHelper.openLiveComment();
                }
                // Only when the user reopens after live comments had been closed is the scroll
                // cycle restarted; an ordinary open just makes the list visible again.
                if (isCloseFirst && isDisplayLiveComment) {
                    displayLiveComment();
                }
            }
        }
    };

    public void updateCommentAndThumbInfo(CommentProps commentProps) {
        updateCommentAndThumbInfo(commentProps, false);
    }

    /**
     * Null props are ignored; the thumb state, comment count and thumb-up count are applied
     * together, with the animation flag passed only to the thumb icon.
     */
    public void updateCommentAndThumbInfo(CommentProps commentProps, boolean animation) {
        if (commentProps != null) {
            setThumbUp(commentProps.isThumpUp, animation);
            setCommentAmount(commentProps.commentAmount);
            setThumbUpAmount(commentProps.thumbUpAmount);
        }
    }

    /**
     * Stores the state that the next thumb-up tap inverts, and makes the icon visible in case the
     * layout starts hidden.
     */
    private void setThumbUp(boolean isThumbUp, boolean animation) {
        this.isThumbUp = isThumbUp;
        mIvGoodUp.setVisibility(VISIBLE);
        mIvGoodUp.setLikeStatus(isThumbUp, animation);
    }

    private void setCommentAmount(String amount) {
        mTvCommentAmount.setText(amount);
    }

    private void setThumbUpAmount(String amount) {
        mTvThumbUpAmount.setText(amount);
    }

    /**
     * Stops any pending scroll tick and detaches the layout listener. The removal call exists only
     * from API 16, hence the version check, and any failure there is ignored.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mExecuteDisplay = false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mGlobalLayoutListener);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clearing the text also runs the text watcher, which disables the submit button before the
     * keyboard is hidden.
     */
    public void resetCommentComponentState() {
        mEditText.setText("");
        KeyboardUtil.hideKeybord(mEditText);
    }

    public void setCommentActionCallback(CommentActionCallback commentActionCallback) {
        mCommentActionCallback = commentActionCallback;
    }

    /**
     * Gives the view below a bottom margin equal to the bar's height while this view is visible,
     * and zero otherwise; views without margin layout params are left unchanged.
     */
    public void resizeBelowFrameView(View belowView) {
        if (belowView != null) {
            ViewGroup.LayoutParams layoutParams = belowView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                if (getVisibility() == View.VISIBLE) {
                    marginLayoutParams.bottomMargin = getMeasuredCommentViewHeight();
                } else {
                    marginLayoutParams.bottomMargin = 0;
                }
                belowView.setLayoutParams(marginLayoutParams);
            }
        }
    }

    private int getMeasuredCommentViewHeight() {
        // Passing 0 for both specs asks for the unspecified-size measurement, so the result is the
        // bar's natural height even before layout.
        mCommentView.measure(0, 0);
        return mCommentView.getMeasuredHeight();
    }

    /**
     * The controller must be non-null because it is used directly. When it shows comments below
     * the content, live comments are turned off and the list and toggle are hidden; otherwise the
     * saved preference applies again.
     */
    public void setCommentListController(InformationDetailCommentListController infoDetailCommentListController) {
        commentListController = infoDetailCommentListController;
        if (commentListController.isShowCommentInContentBottom()) {
            isOpenLiveComment = false;
            mSlideDisableListView.setVisibility(GONE);
            mCommentToggle.setVisibility(GONE);
        } else {
            isOpenLiveComment = !liveCommentHelper.isCloseFirst();
            mCommentToggle.setVisibility(VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Implemented by the hosting screen; every call from this view is skipped while no callback is
     * set.
     */
    interface CommentActionCallback {
        void openCommentPage();

        void thumbUp(boolean isThumbUp);

        void submitComment(String commentText);

        void requestNextPageData();
    }
}
