/*
 * Hosts one feedback fragment in the content frame and routes the back press through it. On a
 * fresh start the fragment is created and added; after recreation the restored instance is looked
 * up again. Back first hides the soft keyboard, and the fragment may consume the press by
 * returning true from showSelectPictureDialog.
 */
package com.tencent.gamehelper.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.utils.ActivityUtils;

public class FeedbackActivity extends BaseActivity {

    private FeedBackFragment fragment;

    public static void launch(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, FeedbackActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as an application or service.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.Layout2.activity_content);
        setTitle("吐槽反馈");

        if (savedInstanceState == null) {
            fragment = new FeedBackFragment();
            getSupportFragmentManager().beginTransaction().add(AppResources.ViewIds.content_frame, fragment).commitAllowingStateLoss();

        } else {
            // The fragment manager restores the earlier fragment itself, so adding a new one here
            // would stack a duplicate.
            fragment = (FeedBackFragment) getSupportFragmentManager().findFragmentById(AppResources.ViewIds.content_frame);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(AppResources.AnimIds.empty, AppResources.AnimIds.slide_out_left_to_right);
    }

    @Override
    public void onBackPressed() {
        ActivityUtils.setSoftInputVisible(this, false);
        if (!(fragment != null && fragment.showSelectPictureDialog())) {
            try {
                super.onBackPressed();
            } catch (Exception e) {
                finish();
            }
        }
    }


}
