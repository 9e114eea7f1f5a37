/*
 * Hosts the appeal form in a single fragment: onPgCreate sets a right-out page animation, inflates
 * a container layout, titles the page and adds an AppealFragment into content_frame.
 */
package com.tencent.gamehelper.feedback;

import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;

/**
 * 申诉界面，存放申诉fragment
 */

public class AppealActivity extends BaseActivity {
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        changePageAnimDirection(PageAnimType.Right_Out_Only);
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        setTitle("申诉");
        // On recreation the fragment manager restores the earlier fragment, so adding another
        // would stack a duplicate.
        if (savedInstanceState != null) {
            return;
        }
        AppealFragment appealFragment = new AppealFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.content_frame, appealFragment)
                .commitAllowingStateLoss();
    }
}
