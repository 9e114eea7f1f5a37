/*
 * Hosts two pager pages, page 0 for the random package and page 1 for the normal one, with two
 * radio buttons that switch between them. The page-change listener keeps the buttons in step when
 * the user swipes. On create, the title comes from the current game's package config, and the
 * screen finishes if that config is missing. A local broadcast with action
 * ACTION_PKG_RESEND_SUCCESS closes the screen: it is registered in initViews and unregistered in
 * onDestroy. The more button opens PkgMoreDialog and sends a statistics report.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.statistics.StatisticsReporter;

import java.util.HashMap;
import java.util.Map;

public class PkgGroupActivity extends BaseActivity implements View.OnClickListener {
    @BindView(AppResources.IdRes.rb_pkg_normal)
    RadioButton mRbPkgNormal;
    @BindView(AppResources.IdRes.rb_pkg_random)
    RadioButton mRbPkgRandom;

    @BindView(AppResources.IdRes.vp_pkg)
    ViewPager mVpPkg;
    private PkgGroupPagerAdapter mPagerAdapter;

    /**
     * Any resend-success broadcast ends this screen; registering in initViews and unregistering in
     * onDestroy bounds the receiver to this activity's life.
     */
    private PkgResendReceiver mResendReceiver = new PkgResendReceiver() {
        @Override
        public void onResendSuccess(Intent intent) {
            finish();
        }
    };
    /**
     * 红包配置
     */
    private PkgConfig mPkgInfo;

    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_pkg_group);
        // initViews must run first because loadPkgData uses mVpPkg, which ButterKnife.bind fills
        // there.
        initViews();
        loadPkgData();
    }

    private void initViews() {
        getSupportActionBar().setCustomView(AppResources.LayoutRes.pkg_action_bar_layout);
        ButterKnife.bind(this);

        ImageView moreMenu = (ImageView)findViewById(AppResources.IdRes.pkg_more_menu);
        moreMenu.setVisibility(View.VISIBLE);
        moreMenu.setOnClickListener(this);
        // 返回按钮
        View backView = findViewById(AppResources.IdRes.back);
        backView.setOnClickListener(this);
        // 设置切换
        mRbPkgNormal.setOnClickListener(this);
        mRbPkgRandom.setOnClickListener(this);
        // 注册重发成功的广播
        IntentFilter intent= new IntentFilter("ACTION_PKG_RESEND_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(mResendReceiver, intent);
    }

    private void loadPkgData() {
        GameItem game = AccountMgr.getInstance().getCurrentGameInfo();
        // Without a current game the method returns before the adapter is set, so the screen stays
        // open with an empty pager; a missing config instead finishes the screen.
        if (game == null) return;
        mPkgInfo = GameNameUtils.getPkgConfig(game.f_gameId);
        if (mPkgInfo == null) {
        	finish();
            return;
        }

        // 设置标题
        TextView title = (TextView) findViewById(AppResources.IdRes.title);
        title.setText(getString(AppResources.StringRes.pkg_title, mPkgInfo.pkgName));
        
        mPagerAdapter = new PkgGroupPagerAdapter(getSupportFragmentManager());
        mVpPkg.setOnPageChangeListener(mPageChangeListener);
        mVpPkg.setAdapter(mPagerAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The normal button maps to page 1 and the random button to page 0, matching getItem and
        // onPageSelected.
        if (id == AppResources.IdRes.rb_pkg_normal) {
            mVpPkg.setCurrentItem(1);
        } else if (id == AppResources.IdRes.rb_pkg_random) {
            mVpPkg.setCurrentItem(0);
        } else if (id == AppResources.IdRes.pkg_more_menu){
            (new PkgMoreDialog(this)).show();
            Role role = AccountMgr.getInstance().getCurrentRole();
            if (role != null) {
                // The report is sent only when a current role exists; the dialog opens either way.
                StatisticsReporter.reportPkgMoreMenuClick(role.f_gameId, role.f_roleId);
            }
        } else if (id == AppResources.IdRes.back) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancel is set as the result first. If super.onBackPressed throws, finish() still closes
        // the screen, so back always leaves.
        setResult(RESULT_CANCELED);
        try {
            super.onBackPressed();
        } catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mResendReceiver);
    }
    
    @Override
    public void finish() {
    	super.finish();
    	// Every exit path ends here, including back, the back button, the resend broadcast and a
    	// missing config, so all of them play the same slide-out animation.
    	overridePendingTransition(AppResources.AnimRes.empty, AppResources.AnimRes.slide_out_left_to_right);
    }

    class PkgGroupPagerAdapter extends FragmentPagerAdapter {

        @SuppressLint("UseSparseArrays")
        private Map<Integer, Fragment> mFragmentCache = new HashMap<>();

        public PkgGroupPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when the FragmentManager has no fragment attached
         * for the position. A cached entry is returned first; otherwise position 0 gives
         * PkgRandomFragment, 1 gives PkgNormalFragment, and any other position gives null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment item = null;

            if (mFragmentCache.containsKey(position)) {
                item = mFragmentCache.get(position);
            } else {
                if (position == 0) {
                    item = new PkgRandomFragment();
                } else if (position == 1) {
                    item = new PkgNormalFragment();
                }
            }

            return item;
        }

        @Override
        public int getCount() {
            // Bounds the positions the pager asks for to 0 and 1, the only ones getItem builds.
            return 2;
        }
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // Runs on swipes as well as on setCurrentItem from onClick, so the checked button
            // always follows the visible page.
            if (position == 0) {
                mRbPkgRandom.setChecked(true);
            } else if (position == 1) {
                mRbPkgNormal.setChecked(true);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
