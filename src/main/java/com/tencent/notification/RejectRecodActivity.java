/*
 * Shows blocked-call, blocked-message or notification-block records for the type passed in the
 * intent's rejectType extra. It attaches a RejectRecordFragment configured with that type to the
 * main_content container, then picks the screen title from the same type.
 */
package com.tencent.notification;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;

public class RejectRecodActivity extends BaseActivity {

    private RejectRecordFragment.RejectType rejectType;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.Layout.activity_reject);
        RejectRecordFragment fragment = new RejectRecordFragment();
        // putRejectType turns a missing extra into phone, so the fragment always gets a type.
        RejectRecordFragment.putRejectType(fragment,
                (RejectRecordFragment.RejectType) getIntent().getSerializableExtra("rejectType"));
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
        beginTransaction.add(AppResources.Id.main_content, fragment);
        beginTransaction.commit();

        if (getIntent() != null && getIntent().getExtras() != null) {
            rejectType = (RejectRecordFragment.RejectType) getIntent().getExtras().getSerializable("rejectType");
            // Defaulting to phone here matches the fragment's default, so the title and the list
            // agree when the extra is absent.
            if (rejectType == null) {
                rejectType = RejectRecordFragment.RejectType.phone;
            }
            // Each of the three types gets its own fixed title; the default branch leaves the
            // title unchanged.
            switch (rejectType) {
                case phone :
                    setTitle("\u5c4f\u853d\u624b\u673a\u6765\u7535");
                    break;
                case message :
                    setTitle("\u5c4f\u853d\u624b\u673a\u77ed\u4fe1");
                    break;
                case notify :
                    setTitle("\u8f6f\u4ef6\u901a\u77e5\u5c4f\u853d");
                    break;
                default:
                    break;
            }

        }

    }

}
