/*
 * Full-screen host for FriendApplyListFragment. getFragment creates the fragment and keeps it in
 * mFragment, so getContentFragment returns that same instance afterwards. onPgCreate slides the
 * screen in from the bottom and hides the built-in action bar and title, leaving the fragment's
 * own header.
 */
package com.tencent.gamehelper.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tencent.common.component.PGActivity;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;

public class FriendApplyListActivity extends PGActivity {
    private PGBaseFragment mFragment;

    public static void launch(Context context) {
        // No task flag is added, so this relies on a non-null context that can start an activity
        // directly.
        Intent intent = new Intent(context, FriendApplyListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public PGBaseFragment getContentFragment() {
        // Stays null until the base class has called getFragment.
        return mFragment;
    }

    @Override
    public PGBaseFragment getFragment() {
        mFragment = new FriendApplyListFragment();
        return mFragment;
    }

    @Override
    public String getFragmentTitle() {
        return "游戏好友申请列表";
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        // The entry animation is set right after the base creation step, so the screen slides up
        // from the bottom while the old one stays still.
        overridePendingTransition(R.anim.anim_bottom_in, R.anim.empty);
        hideInternalActionBar();
        TextView title = this.mTitleView;
        // mTitleView is checked for null before use because the base class may not have set it.
        if (title != null) {
            title.setVisibility(View.GONE);
        }
    }
}
