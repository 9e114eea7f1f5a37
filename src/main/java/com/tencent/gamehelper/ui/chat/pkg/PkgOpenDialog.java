/*
 * Builds and runs the popup shown when a chat packet message is opened, filling it from the JSON
 * payload passed in. onCreate must run initViews before initDatas, because initDatas writes to the
 * views and may start the fly controller that initViews creates. The "get" value in the payload
 * picks between a ticket showing the message and amount, and a single failure line. Clicks either
 * dismiss the popup, open PkgReceiveDetailActivity, or open the sender's avatar page. The last two
 * act only when the current game matches the message's game id. onStop stops the fly controller so
 * its effect does not outlive the dialog.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.common.util.CommonUtil;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.UserConfigManager;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.chat.ChatActivity;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import org.json.JSONObject;

public class PkgOpenDialog extends Dialog implements View.OnClickListener {
    /**
     * Created in initViews around the PkgFlyLayout background; started only when "get" is 2 and
     * stopped in onStop.
     */
    private PkgFlyController mPkgFlyController;

    private Context mContext;
    // ticket
    private View mTicketView;
    private TextView mTvNone;
    private TextView mTvMsg;
    private TextView mTvMoney;
    private TextView mTvCurrency;
    private TextView mTvLucky;
    // info
    private TextView mTvArea;
    private TextView mTvServer;
    private TextView mTvName;
    private TextView mTvLevel;
    private TextView mTvJob;
    private ImageView mIvAvatar;
    private ImageView mIvPing;
    // data
    private JSONObject mData;
    /**
     * Game id the packet message belongs to. Both click paths compare it with AccountMgr's current
     * game before doing anything.
     */
    private int mMsgGameId;

    /**
     * Only stores its arguments. Views are looked up later in onCreate, since setContentView has
     * not run yet.
     */
    public PkgOpenDialog(Context context, JSONObject data, int gameId) {
        super(context, AppResources.StyleRes.pkg_loading_dialog);
        mData = data;
        mContext = context;
        mMsgGameId = gameId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.dialog_open_pkg);

        initViews();
        initDatas();

        // The game id reported here comes from UserConfigManager's selected-game key, while
        // initDatas labels the currency with AccountMgr's current game id.
        StatisticsReporter.reportPkgOpenDialog(UserConfigManager.getInstance().getInt("key_current_selected_game_id"),
                CommonUtil.getLong(mData, "roleId"));
    }

    private void initViews() {
        mTicketView = findViewById(AppResources.IdRes.pkg_ticket_view);
        mTvNone = (TextView) findViewById(AppResources.IdRes.tv_pkg_failed);
        mTvMsg = (TextView) findViewById(AppResources.IdRes.tv_pkg_msg);
        mTvMoney = (TextView) findViewById(AppResources.IdRes.tv_pkg_money);
        mTvCurrency = (TextView) findViewById(AppResources.IdRes.tv_pkg_currency);
        mTvLucky = (TextView) findViewById(AppResources.IdRes.pkg_friend_lucky);
        mTvLucky.setOnClickListener(this);
        mTvArea = (TextView) findViewById(AppResources.IdRes.tv_pkg_area);
        mTvServer = (TextView) findViewById(AppResources.IdRes.tv_pkg_server);
        mTvName = (TextView) findViewById(AppResources.IdRes.tv_pkg_rolename);
        mTvLevel = (TextView) findViewById(AppResources.IdRes.tv_pkg_level);
        mTvJob = (TextView) findViewById(AppResources.IdRes.tv_pkg_job);
        mIvAvatar = (ImageView) findViewById(AppResources.IdRes.iv_pkg_avatar);
        // Tapping the avatar and tapping the lucky text both go through onClick, which tells them
        // apart by view id.
        mIvAvatar.setOnClickListener(this);
        mIvPing = (ImageView) findViewById(AppResources.IdRes.iv_pkg_ping);
        findViewById(AppResources.IdRes.pkg_close).setOnClickListener(this);

        PkgFlyLayout layout = (PkgFlyLayout) findViewById(AppResources.IdRes.pkg_open_background);
        // The fly layout gets a reference to this dialog before the controller is built around it.
        layout.setDialog(this);
        mPkgFlyController = new PkgFlyController(getContext(), layout);

        RelativeLayout content = (RelativeLayout) findViewById(AppResources.IdRes.pkg_open_content);
        // Three scale steps played in order make a pop-in bounce: 0.4 to 1.01 in 160 ms, down to
        // 0.98 in 130 ms, then settling at 1 in 140 ms, about 430 ms in all. The decelerate
        // interpolator set on the AnimatorSet applies to each step.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator o1 = ObjectAnimator.ofPropertyValuesHolder(content, PropertyValuesHolder.ofFloat("scaleX", 0.4f, 1.01f),
                PropertyValuesHolder.ofFloat("scaleY", 0.4f, 1.01f)).setDuration(160);
        ObjectAnimator o2 = ObjectAnimator.ofPropertyValuesHolder(content, PropertyValuesHolder.ofFloat("scaleX", 1.01f, 0.98f),
                PropertyValuesHolder.ofFloat("scaleY", 1.01f, 0.98f)).setDuration(130);
        ObjectAnimator o3 = ObjectAnimator.ofPropertyValuesHolder(content, PropertyValuesHolder.ofFloat("scaleX", 0.98f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 0.98f, 1f)).setDuration(140);
        animatorSet.playSequentially(o1, o2, o3);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    private void initDatas() {
        // With no payload the popup shows a toast and dismisses itself. The lucky text's listener
        // is removed so it cannot be tapped during teardown.
        if (mData == null) {
            TGTToast.showToast(getContext(), "link 为空", 0);
            mTvLucky.setOnClickListener(null);
            dismiss();
            return;
        }
        int gameId = AccountMgr.getInstance().getCurrentGameId();
        // A missing "get" reads as -1 and falls to default, leaving both views as the layout
        // declares them. Cases 0 and 3 hide the ticket and show pkg_none_left or pkg_out_of_date
        // with the game name. Cases 1 and 2 show the ticket with "message" and the integer
        // "packet", so a packet of 50 displays "50". Case 2 also starts the fly animation.
        switch (mData.optInt("get", -1)) {
            case 0:
                mTicketView.setVisibility(View.GONE);
                mTvNone.setVisibility(View.VISIBLE);
                mTvNone.setText(getContext().getString(AppResources.StringRes.pkg_none_left, GameNameUtils.getName(gameId)));
                break;
            case 1:
                mTicketView.setVisibility(View.VISIBLE);
                mTvNone.setVisibility(View.GONE);
                mTvCurrency.setText(GameNameUtils.getName(gameId));
                mTvMsg.setText(mData.optString("message"));
                mTvMoney.setText(mData.optInt("packet") + "");
                break;
            case 2:
                mPkgFlyController.start();
                mTicketView.setVisibility(View.VISIBLE);
                mTvNone.setVisibility(View.GONE);
                mTvCurrency.setText(GameNameUtils.getName(gameId));
                mTvMsg.setText(mData.optString("message"));
                mTvMoney.setText(mData.optInt("packet") + "");
                break;
            case 3:
                mTicketView.setVisibility(View.GONE);
                mTvNone.setVisibility(View.VISIBLE);
                mTvNone.setText(getContext().getString(AppResources.StringRes.pkg_out_of_date, GameNameUtils.getName(gameId)));
                break;
            default:
                break;
        }
        // The sender info below is filled for every "get" value. The level view is always hidden
        // here.
        mTvArea.setText(mData.optString("areaName"));
        mTvServer.setText(mData.optString("serverName"));
        mTvJob.setText(mData.optString("desc"));
        mTvLevel.setVisibility(View.GONE);
        mTvName.setText(mData.optString("name"));
        mTvCurrency.setText(GameNameUtils.getName(gameId));
        // A receiverType of exactly 3 shows the ping icon and the pkg_see_luckey label. Any other
        // value, including a missing one, shows pkg_see_detail without the icon.
        if (mData.optInt("receiverType", -1) == 3) {
            mIvPing.setVisibility(View.VISIBLE);
            mTvLucky.setText(mContext.getString(AppResources.StringRes.pkg_see_luckey));
        } else {
            mIvPing.setVisibility(View.GONE);
            mTvLucky.setText(mContext.getString(AppResources.StringRes.pkg_see_detail));
        }
        ImageLoader.getInstance().displayImage(mData.optString("icon"), mIvAvatar);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.pkg_close) {
            dismiss();
        } else if (id == AppResources.IdRes.pkg_friend_lucky) {
            // With no current game info the tap does nothing and the popup stays open.
            GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
            if (item != null) {
                // On a game mismatch, an alert is built on the dialog's context and this popup is
                // dismissed. The alert stays up on its own until its button is pressed.
                if (item.f_gameId != mMsgGameId) {
                    new AlertDialog.Builder(mContext).setMessage("该红包不是当前游戏红包，请切换到对应的游戏查看红包详情")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                    dismiss();
                    return;
                }
                Intent intent = new Intent(mContext, PkgReceiveDetailActivity.class);
                intent.putExtra("PKG_TYPE", mData.optInt("receiverType"));
                intent.putExtra("PKG_MONEY_ID", mData.optString("moneyId"));
                intent.putExtra("PKG_SEND_ROLE_ID", CommonUtil.getLong(mData, "roleId"));
                // Inside ChatActivity the detail screen is started for a result with request code
                // 3000, so the result goes back to that activity. Any other context uses a plain
                // start with no result.
                if (mContext instanceof ChatActivity) {
                    ChatActivity activity = (ChatActivity) mContext;
                    activity.startActivityForResult(intent, 3000);
                } else {
                    mContext.startActivity(intent);
                }
                StatisticsReporter.reportPkgReceiveClick(UserConfigManager.getInstance().getInt("key_current_selected_game_id"),
                        CommonUtil.getLong(mData, "roleId"));
                dismiss();
            }
            return;
        } else if (id == AppResources.IdRes.iv_pkg_avatar) {
            if (mData == null) {
                return;
            }
            GameItem item = AccountMgr.getInstance().getCurrentGameInfo();
            // The avatar opens only when a current game exists and it matches the message's game.
            // Otherwise the tap is ignored and the popup stays open.
            if (item != null && item.f_gameId == mMsgGameId) {
                long roleId = CommonUtil.getLong(mData, "roleId");
                CommonHeaderItem commonHeaderItem = CommonHeaderItem.createItem(CommonUtil.getLong(mData, "userId"),
                        roleId, mData.optInt("vest"), mData.optInt("jumpType"));
                ComAvatarViewGroup.clickAvatar(mContext, commonHeaderItem);
                dismiss();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the fly effect started for "get" 2. It is called even when the effect never
        // started.
        mPkgFlyController.stop();
    }
}
