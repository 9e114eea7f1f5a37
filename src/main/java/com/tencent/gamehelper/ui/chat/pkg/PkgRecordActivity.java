/*
 * Hosts the package record screen: a header with the user's name, avatar, and received and sent
 * totals, above a two-page pager of received and sent record fragments. onPgCreate runs initViews
 * for the action bar, the click handlers and the resend receiver, then setupContent, which loads
 * the role, fills the header, requests the summary and picks the starting page. Radio buttons and
 * pager stay in step from both sides: clicks select pages and page changes check buttons. A
 * resend-success broadcast closes the screen.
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
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.common.util.CommonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.PkgSummaryNetScene;
import com.tencent.gamehelper.statistics.StatisticsReporter;

import org.json.JSONObject;

/**
 * 红包记录
 */
@SuppressLint("UseSparseArrays")
public class PkgRecordActivity extends BaseActivity implements View.OnClickListener {

  @BindView(AppResources.IdRes.rb_pkg_received)
  RadioButton mRbReceived;
  @BindView(AppResources.IdRes.rb_pkg_given)
  RadioButton mRbGiven;
  @BindView(AppResources.IdRes.vp_pkg_record)
  ViewPager mVpRecord;
  @BindView(AppResources.IdRes.tv_pkg_name)
  TextView mTvName;
  @BindView(AppResources.IdRes.iv_pkg_avatar)
  ImageView mIvAvatar;
  @BindView(AppResources.IdRes.tv_pkg_receive_money)
  TextView mTvReceiveMoney;
  @BindView(AppResources.IdRes.tv_pkg_received_amount)
  TextView mTvReceiveAmount;
  @BindView(AppResources.IdRes.tv_pkg_sent_amount)
  TextView mTvSentAmount;
  @BindView(AppResources.IdRes.tv_pkg_sent_money)
  TextView mTvSentMoney;

  private Role role;
  private RecordPagerAdapter pagerAdapter;

  /**
   * Listens for the local resend-success broadcast registered in initViews; receiving it finishes
   * this activity.
   */
  private PkgResendReceiver resendReceiver = new PkgResendReceiver() {
    @Override
    public void onResendSuccess(Intent intent) {
      PkgRecordActivity.this.finish();
    }
  };

  /**
   * setupContent sets role, so the entry report after it sees the current role and is skipped when
   * there is none.
   */
  @Override
  protected void onPgCreate(Bundle savedInstanceState) {
    super.onPgCreate(savedInstanceState);
    setContentView(AppResources.LayoutRes.activity_pkg_records);
    initViews();
    setupContent(getIntent());
    // 进入页面埋点上报
    if (role != null) {
      StatisticsReporter.reportPkgRecordEnter(role.f_gameId, role.f_roleId);
    }
  }

  private void initViews() {
    ActionBar actionBar = getSupportActionBar();
    // The custom action bar view is set before the title, function and back views below are looked
    // up with findViewById.
    actionBar.setCustomView(AppResources.LayoutRes.pkg_action_bar_layout);
    ButterKnife.bind(this);
    mRbGiven.setOnClickListener(this);
    mRbReceived.setOnClickListener(this);

    TextView title = (TextView) findViewById(AppResources.IdRes.title);
    title.setText(GameNameUtils.getPkgTitle());
    TextView pkgFuction = (TextView) findViewById(AppResources.IdRes.pkg_function);
    pkgFuction.setVisibility(View.VISIBLE);
    pkgFuction.setText(AppResources.StringRes.pkg_pick);
    pkgFuction.setOnClickListener(this);
    View subTitle = findViewById(AppResources.IdRes.pkg_sub_title);
    subTitle.setVisibility(View.VISIBLE);
    View back = findViewById(AppResources.IdRes.back);
    back.setOnClickListener(this);
    // 注册再次发送广播
    IntentFilter intentFilter = new IntentFilter("ACTION_PKG_RESEND_SUCCESS");
    LocalBroadcastManager.getInstance(this).registerReceiver(resendReceiver, intentFilter);
  }

  private void setupContent(Intent intent) {
    role = AccountMgr.getInstance().getCurrentRole();
    // A new pager adapter is built on every call, including calls from onNewIntent.
    pagerAdapter = new RecordPagerAdapter(getSupportFragmentManager());
    mVpRecord.setAdapter(pagerAdapter);
    mVpRecord.setOnPageChangeListener(pageChangeListener);
    // 设置昵称和头像
    AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
    // Name and avatar fall back separately. With no platform account, both come from the global
    // config. Otherwise the contact's nickname or avatar is used when it is non-empty, and the
    // config value when the contact is missing or that field is empty.
    if (platformAccountInfo == null) {
      mTvName.setText(GlobalConfig.getInstance().getString("nickname"));
      ImageLoader.getInstance().displayImage(GlobalConfig.getInstance().getString("avatar"), mIvAvatar);
    } else {
      long userId = CommonUtil.parseLong(platformAccountInfo.userId);
      AppContact mAppContact = AppContactManager.getInstance().getAppContact(userId);
      if (mAppContact != null && !TextUtils.isEmpty(mAppContact.f_nickname)) {
        mTvName.setText(mAppContact.f_nickname);
      } else {
        mTvName.setText(GlobalConfig.getInstance().getString("nickname"));
      }
      if (mAppContact != null && !TextUtils.isEmpty(mAppContact.f_avatar)) {
        ImageLoader.getInstance().displayImage(mAppContact.f_avatar, mIvAvatar);
      } else {
        ImageLoader.getInstance().displayImage(GlobalConfig.getInstance().getString("avatar"), mIvAvatar);
      }
    }
    requestSummary();
    // 默认选中“收到的”
    int type = intent.getIntExtra("PKG_RECORD_TYPE", -1);
    if (type == 2) {
      mVpRecord.setCurrentItem(1);
    } else {
      mVpRecord.setCurrentItem(0);
    }
  }

  /**
   * The radio buttons switch pages, the function text opens the pick page and reports the click
   * when a role exists, and back closes the screen.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == AppResources.IdRes.rb_pkg_received) {
      mVpRecord.setCurrentItem(0);
    } else if (id == AppResources.IdRes.rb_pkg_given) {
      mVpRecord.setCurrentItem(1);
    } else if (id == AppResources.IdRes.pkg_function) {
      openPickPage();
      // 点击埋点上报
      if (role != null) {
        StatisticsReporter.reportPkgPickClick(role.f_gameId, role.f_roleId);
      }
    } else if (id == AppResources.IdRes.back) {
      finish();
    }
  }

  public void openPickPage() {
    Intent intent = new Intent(this, PkgPickActivity.class);
    startActivity(intent);
  }

  /**
   * Reruns the full setup with the new intent, so the header, the summary, the pager adapter and
   * the starting page follow the newest request.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    initViews();
    setupContent(intent);
  }

  /**
   * Has exactly two pages: 0 is the received records fragment and 1 the sent records fragment. A
   * count of 2 keeps the pager's positions within these two cases.
   */
  private class RecordPagerAdapter extends FragmentPagerAdapter {

    public RecordPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override
    public Fragment getItem(int position) {
      Fragment fragment = null;
      if (position == 0) {
        fragment = new PkgReceivedRecordFrament();
      } else if (position == 1) {
        fragment = new PkgSentRecordFrament();
      }
      return fragment;
    }

    @Override
    public int getCount() {
      return 2;
    }
  }

  /**
   * Asks for the received and sent totals of the current role's game; nothing is sent without a
   * role.
   */
  private void requestSummary() {
    if (role != null) {
      PkgSummaryNetScene netScene = new PkgSummaryNetScene(role.f_gameId);
      netScene.setCallback(summaryCallback);
      NetSceneQueue.getInstance().addScene(netScene);
    }
  }

  private NetSceneCallback summaryCallback = new NetSceneCallback() {
    @Override
    public void onNetEnd(final int code, final int errorCode, final String errorMsg, final JSONObject responseJson,
                         Object obj) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (code == 0 && errorCode == 0) {
            if (responseJson != null) {
              JSONObject jsonObject = responseJson.optJSONObject("data");
              // Counts and amounts start at 0, so a response without data still fills all four
              // header fields, with zeros.
              int receiveNum = 0;
              long receiveAmount = 0L;
              int sendNum = 0;
              long sendAmount = 0L;
              if (jsonObject != null) {
                receiveNum = jsonObject.optInt("receiveNum");
                receiveAmount = CommonUtil.optLong(jsonObject, "receiveAmount");
                sendNum = jsonObject.optInt("sendNum");
                sendAmount = CommonUtil.optLong(jsonObject, "sendAmount");
              }
              // Amounts are shown as the raw number followed by the unit text for the current game
              // id; for example, a receiveAmount of 1200 shows as "1200" followed by that unit.
              // Counts go through formatted string resources.
              String gameName = GameNameUtils.getAmountUnit(AccountMgr.getInstance().getCurrentGameId());
              mTvReceiveAmount.setText(getString(AppResources.StringRes.pkg_received, receiveNum));
              mTvReceiveMoney.setText(receiveAmount + gameName);
              mTvSentAmount.setText(getString(AppResources.StringRes.pkg_given, sendNum));
              mTvSentMoney.setText(sendAmount + gameName);
            }
          } else {
            showToast(errorMsg + "");
          }
        }
      });
    }
  };

  /**
   * Checks the radio button that matches the swiped-to page; together with onClick, this keeps
   * buttons and pages mirroring each other.
   */
  private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
      if (position == 0) {
        mRbReceived.setChecked(true);
      } else if (position == 1) {
        mRbGiven.setChecked(true);
      }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  };

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Pairs with the registration in initViews, so the receiver does not stay registered after the
    // activity is destroyed.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(resendReceiver);
  }
}
