/*
 * Reshapes SingleMomentActivity into a single-moment overlay. The top bar is hidden, the outer
 * content gets the Black_A65 background and closes the page when tapped, and the content layout
 * gets a rounded white top with a top margin of one title bar height. The overridden initView
 * applies these changes right after the base layout is built. Column and topic ids come from the
 * launch intent, and isOnlyMoment reports true.
 */
package com.tencent.gamehelper.ui.moment2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;

/**
 * 仅用于展示单条动态的页面
 */
public class SingleOnlyMomentActivity extends SingleMomentActivity {

    /**
     * 初始化一些内容
     */
    private void initOnly(){
        // Runs after each initView, so a restored page (built in onRestoreInstanceState) also
        // hides the top bar and sets the backgrounds.
        isFromContestCircle = false;
        findViewById(R.id.single_moment_topbar_content).setVisibility(View.GONE);
        findViewById(R.id.single_moment_content).setBackgroundResource(R.color.Black_A65);
        ((ViewGroup)findViewById(R.id.single_moment_content)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        View contentLayout = findViewById(R.id.content_layout);
        contentLayout.setBackgroundResource(R.drawable.radius8_white_top_bg);
        // This cast requires content_layout to sit inside a LinearLayout. The margin is pushed
        // back through setLayoutParams so the change is applied.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.topMargin = getResources().getDimensionPixelSize(R.dimen.base_title_bar_height);
        contentLayout.setLayoutParams(lp);
        // These are null when the extras are absent, since launch writes columnId and topicId only
        // when they are non-empty.
        columnId = getIntent().getStringExtra("columnId");
        topicId = getIntent().getStringExtra("topicId");
    }

    /**
     *
     * @param scene 场景
     * @param feedId 动态id
     * @param type 动态类型
     * @param columnId 栏目id
     * @param topicId 话题id
     */
    public static void launch(Context ctx, int scene, long feedId, int type, int sourcePageId, String columnId, String topicId) {

        // A null context returns silently without starting anything.
        if (ctx == null) {
            return;
        }
        Intent intent = new Intent(ctx, SingleOnlyMomentActivity.class);
        intent.putExtra("scene", scene);
        intent.putExtra("feedId", feedId);
        intent.putExtra("type", type);
        intent.putExtra("sourcePageId", sourcePageId);
        if (!TextUtils.isEmpty(columnId)){
            intent.putExtra("columnId", columnId);
        }
        if (!TextUtils.isEmpty(topicId)){
            intent.putExtra("topicId", topicId);
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
        // context, so the flag is added only in that case.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    public void initView() {
        super.initView();
        initOnly();
    }

    @Override
    public boolean isOnlyMoment() {
        return true;
    }

    @Override
    public void initAdapterFeedItem() {
        mRecyclerAdapter.initFeedItem(mFeedItem, true, true);
    }

    @Override
    public void onPgCreate(Bundle savedInstanceState) {
        changePageAnimDirection(PageAnimType.Bottom_In_Out);
        super.onPgCreate(savedInstanceState);
        setBkgContainerColor(Color.TRANSPARENT);
        setRequestedOrientationWithoutAndroidO(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
