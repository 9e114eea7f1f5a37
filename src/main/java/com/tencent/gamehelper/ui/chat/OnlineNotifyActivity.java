/*
 * Shows a paged list of contacts under the friend-online reminder title. launch puts the caller's
 * role id and a contact list into the intent, adding the new-task flag when the context is not an
 * Activity. onPgCreate sets the layout and then init reads those extras back. init closes the
 * activity unless the role id is positive and the list is non-empty.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.ui.adapter.OnlineNotifyAdapter;
import com.tencent.gamehelper.view.pagerlistview.PageListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnlineNotifyActivity extends BaseActivity {

    private long mMyRoleId;

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
    };

    private void init() {
        setTitle(this.getString(R.string.friend_online_awake));
        Intent intent = getIntent();
        // The default of 0 when the extra is missing makes init finish the activity.
        mMyRoleId = intent.getLongExtra("KEY_CHAT_ROLE_PRIMARY_KEY", 0);
        Serializable obj = intent.getSerializableExtra("KEY_CHAT_CONTACT_LIST");
        boolean exit = true;
        // launch only rejects an id of 0, while this requires a positive one, so a negative id
        // starts the activity and it finishes at once.
        if (obj != null && mMyRoleId > 0) {
            @SuppressWarnings("unchecked")
            List<Contact> list = (List<Contact>) obj;
            if (list.size() > 0) {
                exit = false;
                PageListView pageListView = (PageListView) findViewById(R.id.lv_onlineNotifyContact);
                OnlineNotifyAdapter adapter = new OnlineNotifyAdapter(this, list,mMyRoleId);
                pageListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
        if (exit) {
            finish();
        }
    }

    public static void launch(Context context, long myRoleId,ArrayList<Contact> chatList) {
        // A call that fails any of these checks starts nothing and reports nothing.
        if (myRoleId != 0 && context != null && chatList != null && chatList.size() != 0) {
            Intent i = new Intent(context, OnlineNotifyActivity.class);
            i.putExtra("KEY_CHAT_ROLE_PRIMARY_KEY", myRoleId);
            i.putExtra("KEY_CHAT_CONTACT_LIST",chatList);
            // Starting an activity from a non-Activity context, such as a service or the
            // application context, requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(i);
        }
    }

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        // The layout must be set before init, because init looks up the list view inside it.
        this.setContentView(R.layout.activity_online_notify);
        init();
    }
}
