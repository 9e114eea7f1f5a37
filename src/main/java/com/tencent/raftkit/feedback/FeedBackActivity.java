/*
 * Collects a display name and a contact from the user, pre-filling both from a private preferences
 * file, and hands them to TuXiaoChaoActivity as intent extras. One button submits only when both
 * fields are non-empty. A second submits anonymously with nulls. A third opens an external chat
 * through a view intent. Both submit paths go through saveAndOpenFeedback, which stores the values
 * before it starts the next screen, so the form comes back filled in next time.
 */
package com.tencent.raftkit.feedback;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.tencentlib.R;
import com.tencent.raftkit.common.ui.BaseActivity;

public class FeedBackActivity extends BaseActivity {
    /**
     * Holds the last submitted values under the keys "name" and "contact". It is read by
     * bindEditText and written by saveAndOpenFeedback, so it must be assigned before either runs.
     */
    SharedPreferences prefs;
    EditText nameInput;
    EditText contactInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.raftkit_activity_feedback);
        setTitle(R.string.raftkit_feedback_title);
        showBackButton();

        // This has to come before the two bindEditText calls, because they read the cached values
        // from prefs.
        prefs = getSharedPreferences("raftkit_feedback", MODE_PRIVATE);
        nameInput = bindEditText(R.id.name, "name");
        contactInput = bindEditText(R.id.contact, "contact");

        findViewById(R.id.next).setOnClickListener(v -> submitFeedback());
        findViewById(R.id.anonymous_next).setOnClickListener(v -> submitAnonymous());
        findViewById(R.id.chat).setOnClickListener(v -> openWorkWxChat());
    }

    /**
     * Finds the field and restores the cached text for the key. A missing or empty cache leaves
     * whatever text the layout gave the field.
     */
    private EditText bindEditText(@IdRes int id, String key) {
        EditText editText = findViewById(id);
        String cache = prefs.getString(key, "");
        if (!TextUtils.isEmpty(cache)) {
            editText.setText(cache);
        }
        return editText;
    }

    /**
     * The name is checked before the contact, so when both are empty only the name prompt shows
     * and focus lands on the name field. TextUtils.isEmpty checks only length, so whitespace-only
     * input passes.
     */
    private void submitFeedback() {
        Context context = getApplicationContext();

        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, R.string.raftkit_feedback_input_name, Toast.LENGTH_SHORT).show();
            nameInput.requestFocus();
            return;
        }

        String contact = contactInput.getText().toString();
        if (TextUtils.isEmpty(contact)) {
            Toast.makeText(context, R.string.raftkit_feedback_input_contact, Toast.LENGTH_SHORT).show();
            contactInput.requestFocus();
            return;
        }

        saveAndOpenFeedback(name, contact);
    }

    /**
     * Fires ACTION_VIEW for a fixed URI. If no installed app can handle it, the
     * ActivityNotFoundException is swallowed and the tap does nothing.
     */
    private void openWorkWxChat() {
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse("wxwork://message?uin=1000000000000000"));

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // ignore
        }
    }

    /**
     * Passing nulls means the next screen sees no name and uses its anonymous nickname and default
     * avatar.
     */
    private void submitAnonymous() {
        saveAndOpenFeedback(null, null);
    }

    /**
     * A null value passed to putString removes the key, so an anonymous submission clears the
     * cached name and contact. apply() writes asynchronously. The extra keys "key_name" and
     * "key_contact" must match what TuXiaoChaoActivity reads.
     */
    private void saveAndOpenFeedback(String name, String contact) {
        prefs.edit()
                .putString("name", name)
                .putString("contact", contact)
                .apply();

        Intent intent = new Intent(this, TuXiaoChaoActivity.class)
                .putExtra("key_name", name)
                .putExtra("key_contact", contact);
        startActivity(intent);
    }
}
