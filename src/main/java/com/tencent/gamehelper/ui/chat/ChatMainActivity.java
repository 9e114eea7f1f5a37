/*
 * Opens the chat main screen. launch() starts this activity, the PGActivity base hosts the
 * fragment that getFragment returns, and onPgCreate hides the built-in action bar and title.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.common.component.PGActivity;
import com.tencent.gamehelper.PGBaseFragment;

public class ChatMainActivity extends PGActivity {
    public static void launch(Context context) {
        // A null context is ignored silently, so callers need no null check of their own.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ChatMainActivity.class);
        // Only an Activity context can start an activity inside its own task; any other context,
        // such as an application or service context, gets FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public String getFragmentTitle() {
        return null;
    }

    @Override
    public PGBaseFragment getFragment() {
        return new ChatMainFragmentV2();
    }

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        hideInternalActionBar();
        mTitleView.setVisibility(View.GONE);
    }


}
