/*
 * Hosts the media picker: on creation it sets its content layout and title, then asks the
 * permission dispatcher for read access to external storage. Once access is granted, either at
 * once or after the system prompt, requestExtStorage runs. onExtStorageGot then copies the
 * caller's intent extras into the arguments of a new MediaSelectorFragment and places it in the
 * content frame. A refusal goes to one of two handlers, depending on whether the system will still
 * show a rationale for the permission.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.commonui.R;

import permissions.dispatcher.PermissionRequest;

public class MediaSelectorActivity extends BaseActivity {
    /**
     * Goes through the dispatcher, which calls requestExtStorage directly when the permission is
     * already held and otherwise shows the rationale first.
     */
    private void getReadStoragePermission() {
        MediaSelectorActivityPermissionsDispatcher.requestExtStorageWithCheck(this);
    }

    private void onExtStorageGot() {
        // A fragment already in the frame, as after the activity is recreated and the fragment
        // manager restores it, means the picker is set up; returning here keeps a second copy from
        // being added.
        if (this.getSupportFragmentManager().findFragmentById(R.id.content_frame) != null) {
            return;
        }
        // Every value is read with a default and put back under the very same key string, so the
        // fragment finds each argument even when the caller left an extra out; for example an
        // intent with no extras yields select mode 1, up to 9 items, 3 columns and preview on.
        Intent intent = getIntent();
        int select_mode = intent.getIntExtra("EXTRA_SELECT_MODE", 1);

        int max_select_count = intent.getIntExtra("EXTRA_SELECT_COUNT", 9);

        boolean isShowCamera = intent.getBooleanExtra("EXTRA_SHOW_CAMERA", false);

        int column = intent.getIntExtra("EXTRA_GRID_COLUMN", 3);

        int categoryStyle = intent.getIntExtra("EXTRA_SINGLE_CATEGORY", 0);

        String userChooseFilePath = intent.getStringExtra("EXTRA_CATEGORY_PATH");

        boolean isShowTime = intent.getBooleanExtra("EXTRA_SHOW_TIME", false);

        boolean isShowPreview = intent.getBooleanExtra("EXTRA_SHOW_PREVIEW", true);

        boolean isDirectSelectMode = intent.getBooleanExtra("EXTRA_IS_DIRECT_SELECT_MODE", false);

        boolean isSupportGif = intent.getBooleanExtra("EXTRA_GIF", false);

        boolean disableCountText = intent.getBooleanExtra("EXTRA_IS_DISABLE_COUNT_TEXT ", false);

        int selectMediaType = intent.getIntExtra("EXTRA_SELECT_MEDIA_TYPE ", 0);

        boolean showOrigin = intent.getBooleanExtra("EXTRA_SHOW_ORIGINAL_OPTION", false);

        long maxMaxVideoSize = intent.getLongExtra("EXTRA_MAX_VIDEO_FILE_SIZE", 0);
        long maxMaxImageSize = intent.getLongExtra("EXTRA_MAX_IMAGE_FILE_SIZE", 0);

        long maxVideoDuration = intent.getLongExtra("EXTRA_MAX_VIDEO_DURATION", 0);

        int maxVideoCount = intent.getIntExtra("EXTRA_MAX_VIDEO_COUNT", 9);
        int maxImageCount = intent.getIntExtra("EXTRA_MAX_IMAGE_COUNT", 9);

        boolean isMutualExclusive = intent.getBooleanExtra("EXTRA_MUTUAL_EXCLUSIVE", false);

        Fragment selectFragment = new MediaSelectorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_SELECT_MODE", select_mode);
        bundle.putInt("EXTRA_SELECT_COUNT", max_select_count);
        bundle.putBoolean("EXTRA_SHOW_CAMERA", isShowCamera);
        bundle.putInt("EXTRA_GRID_COLUMN", column);
        bundle.putInt("EXTRA_SINGLE_CATEGORY", categoryStyle);
        bundle.putString("EXTRA_CATEGORY_PATH", userChooseFilePath);
        bundle.putBoolean("EXTRA_SHOW_TIME", isShowTime);
        bundle.putBoolean("EXTRA_SHOW_PREVIEW", isShowPreview);
        bundle.putBoolean("EXTRA_IS_DIRECT_SELECT_MODE", isDirectSelectMode);
        bundle.putBoolean("EXTRA_GIF", isSupportGif);
        bundle.putBoolean("EXTRA_IS_DISABLE_COUNT_TEXT ", disableCountText);
        bundle.putInt("EXTRA_SELECT_MEDIA_TYPE ", selectMediaType);
        bundle.putBoolean("EXTRA_SHOW_ORIGINAL_OPTION", showOrigin);
        bundle.putLong("EXTRA_MAX_VIDEO_FILE_SIZE", maxMaxVideoSize);
        bundle.putLong("EXTRA_MAX_IMAGE_FILE_SIZE", maxMaxImageSize);
        bundle.putLong("EXTRA_MAX_VIDEO_DURATION", maxVideoDuration);
        bundle.putInt("EXTRA_MAX_VIDEO_COUNT", maxVideoCount);
        bundle.putInt("EXTRA_MAX_IMAGE_COUNT", maxImageCount);
        bundle.putBoolean("EXTRA_MUTUAL_EXCLUSIVE", isMutualExclusive);
        selectFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even when called after the activity's
        // state has been saved, where commit would throw instead.
        this.getSupportFragmentManager().beginTransaction().setReorderingAllowed(true)
                .add(R.id.content_frame, selectFragment).commitAllowingStateLoss();
    }

    void onDeniedReadExtStorage() {
        this.normalDeniedAction();
    }

    @Override
    protected void onPgCreate(Bundle bundle) {
        super.onPgCreate(bundle);
        setContentView(R.layout.activity_content);
        this.setTitle("选择图片");

        getReadStoragePermission();

    }

    /**
     * Called by the dispatcher when storage is refused and no rationale should be shown any more.
     */
    public void onReadExtStorageNeverAsk() {
        this.permissionNeverAskAction(this.getString(R.string.permission_storage_content), this.getString(R.string.permission_refuse_storage));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The super call comes first; the dispatcher then routes the grant results to
        // requestExtStorage, onReadExtStorageNeverAsk or onDeniedReadExtStorage.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MediaSelectorActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
                grantResults);
    }

    /**
     * The request passed in asks the system for the permission when proceeded and calls
     * onDeniedReadExtStorage when cancelled.
     */
    public void readExtStoragePermShowRationale(PermissionRequest request) {
        this.showRationale(request,
                this.getString(R.string.permission_storage_content),
                this.getString(R.string.permission_pre_storage));
    }

    public void requestExtStorage() {
        // Both paths to a granted permission end here, so the rationale is hidden before the
        // picker fragment is added.
        hidePermissionRationale();

        this.onExtStorageGot();
    }
}
