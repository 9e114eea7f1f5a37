/*
 * Shows a moment message list chosen by the CONTACT_INFO_SCENES intent extra, with a title that
 * matches it. onPgCreate stores the planId extra in the shared static
 * ApplicationUtil.launchPlanId, and initView then sets the title and adds the list fragment,
 * passing the same scenes value in its arguments.
 */
package com.tencent.gamehelper.ui.moment.message;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ApplicationUtil;

/**
 * Description: 动态消息分类列表页面
 */
public class MessageMomentActivity extends BaseActivity {
    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.fragment_main_content);
        Intent intent = getIntent();
        // Missing extras default to 0, which gives the feed_new_msg title and a
        // MessageMomentFragment.
        ApplicationUtil.launchPlanId = intent.getIntExtra("planId", 0);
        initView(intent.getIntExtra("CONTACT_INFO_SCENES", 0));
    }

    private void initView(int scenes) {
        updateTitle(scenes);

        Fragment fragment;
        // Only -2 opens the tabbed comment fragment; every other value, including 0, uses
        // MessageMomentFragment.
        if (scenes == -2) {
            //评论列表
            fragment = new MessageCommentFragment();
        } else {
            //其他场景展示同一个列表fragment
            fragment = new MessageMomentFragment();
        }

        Bundle bundle = new Bundle();
        bundle.putInt("CONTACT_INFO_SCENES", scenes);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add proceed instead of throwing if the activity state
        // was already saved.
        getSupportFragmentManager().beginTransaction().setReorderingAllowed(true)
                .add(R.id.fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    private void updateTitle(int scenes) {
        // Values -3, -2, -1 and -4 get their own titles; any other value falls back to
        // feed_new_msg.
        if (scenes == -3) {
            setTitle(R.string.message_at);
        } else if (scenes == -2) {
            setTitle(R.string.message_comment);
        } else if (scenes == -1) {
            setTitle(R.string.message_good);
        } else if (scenes == -4) {
            setTitle(R.string.message_charge);
        } else {
            setTitle(getString(R.string.feed_new_msg));
        }
    }
}
