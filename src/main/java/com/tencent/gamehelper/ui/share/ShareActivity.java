/*
 * Full-screen activity on a TranslucentBaseActivity base that shows the share dialog described by
 * a ShareProps extra and closes when the dialog does. launch packs the orientation and ShareProps
 * into the intent; onPgCreate hides the action bar, goes full screen and calls init, which applies
 * the orientation, turns the props into web or image share info and shows ShareDialogV2. onDestroy
 * dismisses the dialog if it is still showing.
 */
package com.tencent.gamehelper.ui.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.gamehelper.TranslucentBaseActivity;
import com.tencent.gamehelper.social.core.info.ShareImageInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;

public class ShareActivity extends TranslucentBaseActivity {
    public static final String SHARE_PROPERTIES = "SHARE_PROPERTIES";
    public static final String SCREEN_ORIENTATION = "SCREEN_ORIENTATION";

    private ShareDialogV2 mShareDialog2;

    private void init() {
        Intent intent = getIntent();

        if(intent.hasExtra(SCREEN_ORIENTATION)) {
            int o = intent.getIntExtra(SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Only portrait and landscape are honoured; any other orientation value, such as
            // reverse landscape, falls back to portrait.
            if(o != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && o != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                o = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            // Orientation is requested only when it differs, avoiding a needless request that can
            // recreate the activity.
            if(getRequestedOrientation() != o) {
                setRequestedOrientation(o);
            }
        }

        if(!intent.hasExtra(SHARE_PROPERTIES)) {
            return;
        }

        ShareProps sp = intent.getParcelableExtra(SHARE_PROPERTIES);
        if(sp == null) {
            return;
        }

        mShareDialog2 = new ShareDialogV2(this);
        // The activity exists only to carry the dialog, so closing the dialog also finishes the
        // activity.
        mShareDialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        switch (sp.type) {
            case ShareProps.TYPE_WEB_SHARE:
                ShareUrlInfo shareUrlInfo = new ShareUrlInfo();
                shareUrlInfo.setSupportShareTypes(sp.types)
                        .setTitle(sp.title)
                        .setSummary(sp.summary)
                        .setTargetUrl(sp.targetUrl)
                        .setImgUrl(sp.imgs)
                        .setBundle(sp.bundle);
                mShareDialog2.setShareInfo(shareUrlInfo);
                break;
            case ShareProps.TYPE_IMG_SHARE:
            // Single and list image shares use the same ShareImageInfo with only types and images;
            // title, summary, target URL and bundle are not passed on.
            case ShareProps.TYPE_IMG_LIST_SHARE:
                ShareImageInfo shareImgInfo = new ShareImageInfo();
                shareImgInfo.setSupportShareTypes(sp.types)
                        .setImgUrl(sp.imgs);

                mShareDialog2.setShareInfo(shareImgInfo);
                break;
            default:
                break;
        }
        mShareDialog2.show();
    }

    /**
     * o is an ActivityInfo screen orientation constant; a null context or null sp starts nothing.
     */
    public static void launch(Context context, ShareProps sp, int o) {
        if(context == null || sp == null) {
            return;
        }

        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra(SCREEN_ORIENTATION, o);
        intent.putExtra(SHARE_PROPERTIES, sp);
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // The fade on close mirrors the fade applied on open in onPgCreate.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog here keeps its window from outliving the activity.
        if(mShareDialog2 != null && mShareDialog2.isShowing()) {
            mShareDialog2.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        if(getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        init();
    }
}
