/*
 * Concrete bottom bar using home_bottom_layout: it binds the container and five buttons by id and
 * routes the buttons' clicks to the base class handler.
 */
package com.tencent.gamehelper.ui.personhomepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.common.util.handler.UiHandler;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.personhomepage.entity.HomePageInfo;

public class HomeBottomView extends BaseHomeBottomView {

    public HomeBottomView(Context context) {
        super(context);
    }

    public HomeBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_bottom_layout;
    }

    @Override
    public void initView() {
        mHomeBottomLayout = findViewById(R.id.home_bottom_layout);

        mAddGameFriendBtn = findViewById(R.id.add_game_friend_btn);
        mAddGameFriendBtn.setOnClickListener(this);

        mSendMsgBtn = findViewById(R.id.send_msg_btn);
        mSendMsgBtn.setOnClickListener(this);

        mAddFriendBtn = findViewById(R.id.add_friend_btn);
        mAddFriendBtn.setOnClickListener(this);

        mDelBlacklistBtn = findViewById(R.id.del_blacklist_btn);
        mDelBlacklistBtn.setOnClickListener(this);

        mShareBtn = findViewById(R.id.share_app_btn);
        mShareBtn.setOnClickListener(this);

        // 200 ms after construction the whole view is hidden if the fragment is set and its page
        // info is missing or has user id 0; if the fragment is still unset then, nothing changes.
        UiHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mHomePageBaseFragment != null) {
                    HomePageInfo homePageInfo = mHomePageBaseFragment.getHomePageInfo();
                    if (homePageInfo == null || homePageInfo.mUserId == 0) {
                        setVisibility(View.GONE);
                    }
                }
            }
        }, 200);
    }
}
