/*
 * Hosts one FriendInterFragment in a full-screen activity. The static launcher packs userId,
 * roleId and modeType into the intent extras. onPgCreate then inflates the container layout, hides
 * the action bar and adds the fragment only on a fresh start.
 */
package com.tencent.gamehelper.ui.friendinter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.module_externally.R;

public class FriendInterActivity extends BaseActivity {

    public static void gotoFriendInterActivity(Context context,long userId, long roleId, int modeType){
        if(context == null){
            return;
        }
        Intent intent = new Intent(context, FriendInterActivity.class);
        intent.putExtra("userId",userId);
        intent.putExtra("roleId",roleId);
        intent.putExtra("modeType",modeType);
        // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
        // not an Activity, such as the application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_content);
        getSupportActionBar().hide();
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // another here would stack a duplicate in the container.
        if (savedInstanceState != null) {
            return;
        }

        FriendInterFragment fragment = new FriendInterFragment();
        getSupportFragmentManager().beginTransaction()
                .setReorderingAllowed(true)
                .add(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }
}
