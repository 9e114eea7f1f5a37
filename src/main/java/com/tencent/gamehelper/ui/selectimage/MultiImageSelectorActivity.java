/*
 * Picks images through MultiImageSelectorFragment once storage access is handled: creation sets
 * the layout and title and asks the generated permissions dispatcher to request storage, and the
 * dispatcher calls back into requestExtStorage, the rationale hook or the denied and never-ask
 * hooks. requestExtStorage copies the launching intent's options into the fragment's arguments and
 * adds the fragment. Permission results are passed back to the dispatcher so it can choose the
 * callback.
 */
package com.tencent.gamehelper.ui.selectimage;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

import permissions.dispatcher.PermissionRequest;

/**
 * Multi image selector
 */
public class MultiImageSelectorActivity extends BaseActivity {

    private void getReadStoragePermission() {
        MultiImageSelectorActivityPermissionsDispatcher.requestExtStorageWithCheck(this);
    }

    public void requestExtStorage() {
        hidePermissionRationale();
        onExtStorageGot();
    }

    private void onExtStorageGot() {
        // Returns early if the frame already holds a fragment, so a repeated grant callback or a
        // recreated activity never stacks a second picker.
        if (getSupportFragmentManager().findFragmentById(R.id.content_frame) != null) {
            return;
        }
        Intent intent = getIntent();
        // Key strings match ImageScanFragment's EXTRA_SELECT_MODE and EXTRA_SELECT_COUNT, and the
        // defaults 1 and 9 equal its MODE_MULTI and MAX_SELECT_COUNT.
        int mode = intent.getIntExtra("EXTRA_SELECT_MODE", 1);
        int maxNum = intent.getIntExtra("EXTRA_SELECT_COUNT", 9);
        boolean isShow = intent.getBooleanExtra("EXTRA_SHOW_CAMERA", false);
        int columnNum = intent.getIntExtra("EXTRA_GRIDVIEW_COLUMN", 3);
        int singleCategory = intent.getIntExtra("EXTRA_SINGLE_CATEGORY", 0);
        String categoryPath = intent.getStringExtra("EXTRA_CATEGORY_PATH");
        boolean showTime = intent.getBooleanExtra("EXTRA_SHOW_TIME", false);
        boolean showPreview = intent.getBooleanExtra("EXTRA_SHOW_PREVIEW", true);
        boolean isDirectSelect= intent.getBooleanExtra("EXTRA_IS_DIRECT_SELECT_MODE", false);
        boolean needGif = intent.getBooleanExtra("EXTRA_GIF", false);

        Fragment fragment = new MultiImageSelectorFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("EXTRA_SELECT_MODE", mode);
        bundle.putInt("EXTRA_SELECT_COUNT", maxNum);
        bundle.putBoolean("EXTRA_SHOW_CAMERA", isShow);
        bundle.putInt("EXTRA_GRIDVIEW_COLUMN", columnNum);
        bundle.putInt("EXTRA_SINGLE_CATEGORY", singleCategory);
        bundle.putString("EXTRA_CATEGORY_PATH", categoryPath);
        bundle.putBoolean("EXTRA_SHOW_TIME", showTime);
        bundle.putBoolean("EXTRA_SHOW_PREVIEW", showPreview);
        bundle.putBoolean("EXTRA_IS_DIRECT_SELECT_MODE", isDirectSelect);
        bundle.putBoolean("EXTRA_GIF", needGif);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.content_frame, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        setTitle("选择图片");

        getReadStoragePermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant results to the dispatcher, which chooses between the granted, denied and
        // never-ask callbacks.
        MultiImageSelectorActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void onDeniedReadExtStorage() {
        normalDeniedAction();
    }

    public void onReadExtStorageNeverAsk() {
        // Shows the storage-permission explanation together with the message for a permanent
        // refusal.
        permissionNeverAskAction(getString(R.string.permission_storage_content), getString(R.string.permission_refuse_storage));
    }

    public void readExtStoragePermShowRationale(PermissionRequest request) {
        showRationale(request, getString(R.string.permission_storage_content), getString(R.string.permission_pre_storage));
    }
}
