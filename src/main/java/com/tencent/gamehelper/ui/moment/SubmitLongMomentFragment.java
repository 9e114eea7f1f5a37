/*
 * Drives a screen for composing a long post: a title plus a body of rich text, images and outer
 * video links, published through PublishPresenter. initData fills a PublishWrapper with the
 * activity, config, ids and mActionTrigger, then hands it to both the presenter and the
 * PublishLinearLayout body, so body actions come back through the trigger. Picking an image runs
 * from the popup choice through a permission callback and the media picker to onActivityResult.
 * There the file is either sent to ClipImageActivity for a cover or added to the body. The flags
 * mClickSwitchBtn and isMomentFunctionEnable decide how onGlobalLayoutChanged shows the emoji bar
 * and the insert toolbar.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.base.ui.Callback2;
import com.tencent.common.media.MediaPickerHelper;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.ui.clipimage.ClipImageActivity;
import com.tencent.gamehelper.ui.moment.publish.ActionTrigger;
import com.tencent.gamehelper.ui.moment.publish.PublishConfig;
import com.tencent.gamehelper.ui.moment.publish.PublishPresenter;
import com.tencent.gamehelper.ui.moment.publish.PublishWrapper;
import com.tencent.gamehelper.ui.moment.view.PublishLinearLayout;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.utils.KeyboardUtil;

import java.util.ArrayList;

public class SubmitLongMomentFragment extends SubmitMomentBaseFragment implements View.OnClickListener {

    private final static String CROP_FILE_NAME = "crop_long_momment";
    /**
     * publish ignores taps closer than this to the last accepted one. With mLastClick at 10000, a
     * tap at 10500 (gap 500) is dropped and one at 10701 (gap 701) goes through. Because
     * mLastClick starts at 0, the first tap always passes.
     */
    private static final int MIN_CLICK_INTERVAL=700;//按钮可连续点击的时间间隔 700ms
    private long mLastClick;

    private View mInnerEmojiLayout;
    private PublishLinearLayout mBodyContainer;

    private View mInsertFunctionLayout;
    private ScrollView mScrollView;
    private EditText mTitleEdit;
    private PublishPresenter mPublishPresenter;
    private PublishWrapper mWrapper;
    /**
     * Set true by requestCover and false by requestImage, then read in onActivityResult to choose
     * between cropping and inserting.
     */
    private boolean mCropCoverBitmap = false;
    /**
     * -1 means no pending choice; it holds the popup option so the storage permission callback
     * opens the picker only for option 4.
     */
    private int mSelectType = -1;
    /**
     * True once a body input takes focus and false after a title click; decides whether the emoji
     * bar appears when the keyboard shows.
     */
    private boolean isMomentFunctionEnable;

    /**
     * Re-checks the publish button on every body content change reported by mBodyContainer.
     */
    public Callback2<Object> onContentChange = new Callback2<Object>() {
        @Override
        public void onCallback(Object value) {
            setPublishEnable(mPublishPresenter.checkPublish());
        }
    };

    private ActionTrigger mActionTrigger = new ActionTrigger() {
        @Override
        public void requestLocalVideo() {

        }

        @Override
        public void requestOuterVideo() {
            if (!mPublishPresenter.enableAddOuterVideo()) {
                return;
            }
            mPublishPresenter.addOuterVideo();
        }

        @Override
        public void requestImage() {
            if (!mPublishPresenter.enableAddImage()) {
                return;
            }
            mCropCoverBitmap = false;
            // Offers options 1 and 4; the user's pick comes back in onPopupSelectedWindowChoice.
            createImageSelectPopupWindow(
                    new int[] {
                            1,
                            4});
        }

        @Override
        public void requestCover() {
            // Same popup as requestImage, but the flag routes the result to the crop screen.
            mCropCoverBitmap = true;
            createImageSelectPopupWindow(
                    new int[] {
                            1,
                            4});
        }

        @Override
        public void requestScrollToEnd() {
            // Posted instead of called directly, so the scroll runs after the current message and
            // can reach content that was just added.
            GameTools.getInstance().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        }

        @Override
        public void requestInput(MomentInputComponent momentInputComponent) {
            // Focusing a body input leaves emoji-switch mode and takes focus off the title, so the
            // keyboard serves this component.
            mClickSwitchBtn = false;
            isMomentFunctionEnable = true;
            // Topics are disabled for input components when the screen was opened from a contest
            // circle.
            if (mFromContestCircle) {
                momentInputComponent.setTopicAvaliable(false);
            }
            setCurrentInputComponent(momentInputComponent);
            momentInputComponent.setIsArticle(true);
            if (mEmojiLayoutView.getVisibility() == View.GONE) {
                mEmojiLayoutView.setVisibility(View.VISIBLE);
            }
            enableInputFocus(mTitleEdit, false);
            mKeyBoardEmojiBtn.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.cg_icon_face_nor));
        }
    };

    @Override
    protected int getLayoutResId() { return R.layout.fragment_moment_long_submit; }

    /**
     * Does nothing for null. Disabling clears both focus modes, and focus is requested only when
     * enabling.
     */
    private void enableInputFocus(View input, boolean enable) {
        if (input == null) {
            return;
        }
        input.setFocusable(enable);
        input.setFocusableInTouchMode(enable);
        if (enable) {
            input.requestFocus();
        }
    }

    @Override
    protected void initView(View root) {
        if (root == null) {
            return;
        }
        mScrollView = (ScrollView) root.findViewById(R.id.root_scrollview);
        mBodyContainer = (PublishLinearLayout) root.findViewById(R.id.root_container);
        mBodyContainer.setOnContentChangeCallback(onContentChange);
        // The title field is looked up inside the body container, not the root.
        mTitleEdit = mBodyContainer.findViewById(R.id.title_edit);

        mTitleEdit.setOnClickListener(this);

        mInsertFunctionLayout = root.findViewById(R.id.insert_function_layout);
        // mRealEmojiLayoutView is a base class field; this inner panel is the part toggled between
        // full emoji and title-bar-only states.
        mInnerEmojiLayout = mRealEmojiLayoutView.findViewById(R.id.emoji_layout);
        root.findViewById(R.id.function_insert_link).setOnClickListener(this);
        // The link button gets a listener but stays hidden, so the link case in onClick is not
        // reached from it while it is GONE.
        root.findViewById(R.id.function_insert_link).setVisibility(View.GONE);
        root.findViewById(R.id.function_insert_pic).setOnClickListener(this);
        root.findViewById(R.id.function_rich_text).setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void keyboardEmojiSwitch() {
        // If the keyboard is hidden it is shown and the face icon restored. Otherwise it is
        // hidden, the full emoji panel opened and mClickSwitchBtn set so the next layout pass
        // keeps the panel. A null activity leaves contentView null and takes the hide branch.
        View contentView = null;
        Activity activity = getActivity();
        if (activity != null) {
            contentView = activity.findViewById(android.R.id.content);
        }
        if(contentView != null && !KeyboardUtil.isKeyBoardShown(contentView)) {
            KeyboardUtil.showKeybord(getMomentInputComponent());
            mClickSwitchBtn = false;
            mKeyBoardEmojiBtn.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.cg_icon_face_nor));
        } else {
            KeyboardUtil.hideKeybord(getMomentInputComponent());
            mInnerEmojiLayout.setVisibility(View.VISIBLE);
            mClickSwitchBtn = true;
            mKeyBoardEmojiBtn.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.skin_switch_keyboard));
        }
    }


    @Override
    protected void onPopupSelectedWindowChoice(int position) {
        // Any other position is ignored, leaving mSelectType unchanged.
        switch (position) {
            case 1:
                mSelectType = 1;
                requestCameraPermission();
                break;
            case 4:
                mSelectType = 4;
                requestAccessExtStoragePermission();
                break;
        }
    }

    @Override
    protected void onGlobalLayoutChanged() {
        super.onGlobalLayoutChanged();
        if (isDestroyed_()) {
            return;
        }
        // With the keyboard up, the insert toolbar is hidden and only the emoji title bar shows,
        // and only while a body input is active.
        if(KeyboardUtil.isKeyBoardShown(getActivity().findViewById(android.R.id.content))) {
            displayInsertFunction(false);
            if(isMomentFunctionEnable) {
                mEmojiLayoutView.setVisibility(View.VISIBLE);
            } else {
                mEmojiLayoutView.setVisibility(View.GONE);
            }
            showEmojiTitleLayout();
        } else {
            // Keyboard closed without the switch button: the emoji bar goes away and the insert
            // toolbar returns. With the switch button, the full emoji panel stays and the toolbar
            // stays hidden.
            if(!mClickSwitchBtn && mEmojiLayoutView.getVisibility() == View.VISIBLE) {
                mEmojiLayoutView.setVisibility(View.GONE);
            }
            if (mClickSwitchBtn) {
                displayInsertFunction(false);
                showAllEmojiLayout();
            } else {
                displayInsertFunction(true);
                showEmojiTitleLayout();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData must run first because updateView and later callbacks use mPublishPresenter.
        // The final setPublishEnable(false) overrides the true set by updateView, so the button
        // starts disabled until content changes.
        initData();
        updateView();
        setPublishEnable(false);
    }


    private void initData() {
        // The same wrapper goes to both the presenter and the body container; the presenter is
        // attached to the container before the container is initialised.
        PublishConfig config = new PublishConfig();
        mWrapper = new PublishWrapper();
        mWrapper.activity = getActivity();
        mWrapper.config = config;
        mWrapper.actionTrigger = mActionTrigger;
        mWrapper.fragment = this;
        mWrapper.userId = mUserId;
        mWrapper.gameId = mGameId;
        mWrapper.roleId = mRoleId;
        mPublishPresenter = new PublishPresenter(getContext(), mWrapper);
        mPublishPresenter.attachView(mBodyContainer);
        mBodyContainer.initView(mWrapper);
        mPublishPresenter.setFromContestCircle(mFromContestCircle);
        mPublishPresenter.setOldMomentId(mOldMomentId);
        mPublishPresenter.setOasisModId(mOasisModId);
        mPublishPresenter.setOasisUGCModId(mOasisUGCModId, mOasisSourceType);
    }


    private void showAllEmojiLayout() {
        mRealEmojiLayoutView.findViewById(R.id.emoji_layout).setVisibility(View.VISIBLE);
    }

    private void showEmojiTitleLayout() {
        mRealEmojiLayoutView.findViewById(R.id.emoji_layout).setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
        // Toolbar buttons go to the presenter. The title field is handled here because it is not a
        // body input component.
        switch (v.getId()) {
            case R.id.function_insert_link: {
                mPublishPresenter.requestOuterVideo();
                break;
            }
            case R.id.function_insert_pic: {
                mPublishPresenter.requestImage();
                break;
            }
            case R.id.function_rich_text: {
                mPublishPresenter.addRichText();
                break;
            }
            case R.id.title_edit: {
                // Clears both emoji flags so the layout callback hides the emoji bar while the
                // title has the keyboard.
                isMomentFunctionEnable = false;
                //点击标题编辑框时将表情关闭
                mClickSwitchBtn = false;
                mEmojiLayoutView.setVisibility(View.GONE);
                enableInputFocus(mTitleEdit, true);
                KeyboardUtil.showKeybord(mTitleEdit);
                break;
            }
        }
    }

    @Override
    public void updateView() {
        setPublishEnable(true);
    }

    @Override
    protected void publish() {
        // Throttles repeated publish taps using MIN_CLICK_INTERVAL.
        long now = System.currentTimeMillis();
        if ((now - mLastClick) > MIN_CLICK_INTERVAL) {
            mLastClick = now;
            mPublishPresenter.publish();
        }
        return;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isDestroyed_()) {
            return;
        }
        // Codes 1000 and 1001 carry picked images handled here; any other code goes to the
        // presenter.
        if(requestCode == 1000 || requestCode == 1001) {
            String fileName = getFilePathFromSelectPicture(requestCode, resultCode, data);
            if (TextUtils.isEmpty(fileName)) {
                return;
            }
            if (mCropCoverBitmap) {
                // A timestamp suffix keeps each crop output name distinct.
                String savePath = CROP_FILE_NAME + "_" +System.currentTimeMillis();
                ClipImageActivity.startActivity(getActivity(), fileName, savePath, 8, 1);
                // Cleared so the next pick inserts into the body instead of cropping again.
                mCropCoverBitmap = false;
            } else {
                mPublishPresenter.addImage(fileName);
            }
        } else {
            mPublishPresenter.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onVideoPermissionGot() {

    }

    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
        // Clears any pending choice so a later storage permission grant does not also open the
        // picker.
        mSelectType = -1;
        MediaPickerHelper.openVideoCamera(getActivity(), this, true, true);
    }

    @Override
    public void onAccessExtStoragePermissionGot() {
        super.onAccessExtStoragePermissionGot();
        // Opens the picker with request code 1000, which onActivityResult reads through
        // getSelectedMedia.
        if (mSelectType == 4) {
            mSelectType = -1;
            MediaPickerHelper.pickMediaDefault(this, 1000, 1);
        }
    }

    /**
     * Returns null when the result is not RESULT_OK, the selection is empty, or the code is
     * unknown. Only the first item is used, preferring path over localPath.
     */
    private String getFilePathFromSelectPicture(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == 1000) {
            ArrayList<MediaUri> mimeUris = MediaPickerHelper.getSelectedMedia(data);
            if (mimeUris == null || mimeUris.isEmpty()) {
                return null;
            }
            return mimeUris.get(0).path != null? mimeUris.get(0).path: mimeUris.get(0).localPath;
        } else if (requestCode == 1001) {
            MediaUri mimeUri = MediaPickerHelper.getSingleMedia(data);
            return mimeUri != null? mimeUri.path != null? mimeUri.path: mimeUri.localPath : null;
        }
        return null;
    }

    @Override
    public boolean hasEditedContent() {

        // Delegated wholly to the presenter, which owns the body content.
        return mPublishPresenter.hasEditedContent();
    }

    private void displayInsertFunction(boolean display) {
        // Shows the insert toolbar only when the keyboard and full emoji panel are both out of the
        // way, as chosen in onGlobalLayoutChanged.
        mInsertFunctionLayout.setVisibility(display? View.VISIBLE: View.GONE);
    }
}
