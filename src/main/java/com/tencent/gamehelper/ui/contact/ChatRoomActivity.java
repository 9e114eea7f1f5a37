/*
 * Hosts ChatRoomGridFragment inside a plain fragment container; launch opens it with a group id
 * and title in the intent.
 */
package com.tencent.gamehelper.ui.contact;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.AppResources;

public class ChatRoomActivity extends BaseActivity {
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);

        setContentView(AppResources.layout.fragment_main_content);

        ChatRoomGridFragment fragment = new ChatRoomGridFragment();
        // Only on a fresh start; after recreation the fragment manager already holds the restored
        // fragment, so adding again would duplicate it.
        if (savedInstanceState == null) getSupportFragmentManager().beginTransaction().add(AppResources.id.fragment_container, fragment).commitAllowingStateLoss();
    }
    /**
     * Puts the group id under "GROUP_ID" and the name under "TITLE".
     */
    public static void launch(Context context, long groupId, String groupName) {
        Intent intent = new Intent(context, ChatRoomActivity.class);
        intent.putExtra("GROUP_ID", groupId);
        intent.putExtra("TITLE", groupName);
        context.startActivity(intent);
    }
}
