/*
 * Hosts the background display fragment. start() launches this activity with a type and a user id
 * in the intent, and onPgCreate reads the type back to decide which fragment to place in the
 * container.
 */
package com.tencent.g4p.minepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.g4p.minepage.fragment.BgDisplayFragment;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;

/**
 * description: 背景展示页
 */
public class BgDisplayActivity extends BaseActivity {
    
    private BaseFragment contentFragment = null;
    /**
     * 打开背景展示页，id 不大于 0 时不打开
     * @param context
     * @param curRoleId 以 "userId" 传给页面的 id
     */
    public static void start(Context context, long curRoleId) {
        // Ids of zero or below start nothing, so the page is never opened without an id.
        if (curRoleId <= 0) {
            return;
        }
        Intent intent = new Intent(context, BgDisplayActivity.class);
        intent.putExtra("type",  1);
        intent.putExtra("userId", curRoleId);
        context.startActivity(intent);
    }
    
    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_private_editor);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        int type = getIntent().getIntExtra("type", 0);
        // Only type 1 yields a fragment; any other type, or a missing one (default 0), leaves the
        // container empty.
        if (type == 1) {
            contentFragment = new BgDisplayFragment();
        }
        if (contentFragment != null) {
            getSupportFragmentManager().beginTransaction().setReorderingAllowed(true)
                    .add(R.id.fragment_container, contentFragment)
                    .commitAllowingStateLoss();
        }
    }
}
