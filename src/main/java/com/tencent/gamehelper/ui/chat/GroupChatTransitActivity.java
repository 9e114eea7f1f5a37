/*
 * Opens as a transparent hop: launch stores the session id in an extra, and onCreate hands it to
 * SessionHelper.joinGroupChat with itself as context, then finishes immediately.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.gamehelper.ui.chat.util.SessionHelper;

public class GroupChatTransitActivity extends Activity {

    /**
     * 中转页面：加入群聊后立即关闭
     * @param context
     * @param sessionId 群聊id
     */
    public static void launch(Context context, String sessionId) {
        Intent intent = new Intent(context, GroupChatTransitActivity.class);
        // Starting from a non-Activity context requires the new-task flag.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("KEY_SESSION_ID", sessionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SessionHelper.joinGroupChat(this, getIntent().getStringExtra("KEY_SESSION_ID"));
        finish();
    }
}
