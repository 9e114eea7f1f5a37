/*
 * Hosts one comment fragment and forwards back-press and key-down events to it. onPgCreate
 * installs the fragment and stores it as the callback, so nothing is forwarded before that setup.
 * The activity's own default handling still runs after each forward.
 */
package com.tencent.gamehelper.ui.information;

import android.os.Bundle;
import android.view.KeyEvent;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.ui.information.comment.CommentNewFragment;
import com.tencent.gamehelper.ui.information.comment.IBackPressCallback;

public class InformationCommentActivity extends BaseActivity {
    private IBackPressCallback mIBackPressCallback;

    @Override
    public void onBackPressed() {
        // The fragment is notified first, but default back handling still runs afterward. If that
        // default handling throws, the activity finishes instead.
        if (mIBackPressCallback != null) {
            mIBackPressCallback.onBackPressed();
        }
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mIBackPressCallback != null) {
            mIBackPressCallback.onKeyDown(keyCode, event);
        }
        // Key events are forwarded without being consumed, so the return value comes only from the
        // base class.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_information_comment);

        CommentNewFragment commentNewFragment = new CommentNewFragment();
        // commitAllowingStateLoss lets the replace go through even if the activity's state was
        // already saved.
        getSupportFragmentManager().beginTransaction().setReorderingAllowed(true).replace(R.id.container, commentNewFragment).commitAllowingStateLoss();
        mIBackPressCallback = commentNewFragment;
        setTitle(getString(R.string.comment));
    }

}
