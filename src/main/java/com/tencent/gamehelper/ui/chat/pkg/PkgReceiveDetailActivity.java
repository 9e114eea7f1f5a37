/*
 * Shows the details of one sent red packet and the paged list of who received it, and lets the
 * user resend it. onPgCreate binds the views, then initData reads the packet id from the Intent
 * and queues a detail request and a first receive-list request. Their callbacks fill the header,
 * status and tip views and append records to the list that the adapter shows. The scroll listener
 * loads further pages while the server's lastIndex cursor is positive. The loading, expired and
 * showSwitchRole flags are shared between the two callbacks and the listener. resend rebuilds a
 * packet message for the original receiver through ChatMessageSender.
 */
package com.tencent.gamehelper.ui.chat.pkg;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.common.util.CommonUtil;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.AppContactManager;
import com.tencent.gamehelper.manager.ContactManager;
import com.tencent.gamehelper.manager.RoleFriendShipManager;
import com.tencent.gamehelper.manager.RoleManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.GameItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.ContactInfoNetScene;
import com.tencent.gamehelper.netscene.NetSceneCallback;
import com.tencent.gamehelper.netscene.NetSceneQueue;
import com.tencent.gamehelper.netscene.PkgDetailNetScene;
import com.tencent.gamehelper.netscene.PkgReceiveListNetScene;
import com.tencent.gamehelper.statistics.StatisticsReporter;
import com.tencent.gamehelper.ui.chat.ChatMessageSender;
import com.tencent.gamehelper.view.LoadingDialog;
import com.tencent.gamehelper.view.LoadingFooterView;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 红包统计页
 */
public class PkgReceiveDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.pkg_detail_tv_title)
    TextView mTvTitle;

    /**
     * Bound to the same view id as mTvTipsSent. This field only gets the empty-state text, while
     * mTvTipsSent gets the click listener.
     */
    @BindView(R.id.tv_pkg_tips_sent)
    TextView mTvSentTips;

    @BindView(R.id.tv_pkg_use_tips)
    TextView mTvUseTips;

    @BindView(R.id.lv_pkg_record)
    ListView mLvReceive;

    /**
     * Shown by listCallback only when no records arrived, the packet is not expired and the
     * switch-role prompt is not shown. detailCallback hides it for expired or unsent packets.
     */
    @BindView(R.id.tv_pkg_no_record_tips)
    View mEmptyView;

    /**
     * The divider and withdraw prompt are made visible only for the sender's own expired packet
     * when part of it is still left.
     */
    @BindView(R.id.pkg_distribute_expire_divider)
    View mExpireDivider;

    /**
     * Replaces the list when an expired packet was never claimed at all, that is when leftNum
     * equals sendNum.
     */
    @BindView(R.id.expire_empty_view)
    View mExpireEmptyView;

    /**
     * Reused for two prompts: the withdraw prompt on expired packets, and the switch-role prompt
     * when another of the user's roles sent the packet without delivering it.
     */
    @BindView(R.id.pkg_expire_tips_withdraw)
    View mExpireWithdrawView;

    @BindView(R.id.tv_pkg_expire_left)
    TextView mTvExpireLeft;

    @BindView(R.id.tv_pkg_expire_right)
    TextView mTvExpireRight;

    @BindView(R.id.iv_pkg_avatar)
    ImageView mIvAvatar;

    @BindView(R.id.iv_pkg_ping)
    ImageView mIvPing;

    @BindView(R.id.iv_pkg_state)
    ImageView mIvPkgState;

    @BindView(R.id.tv_pkg_msg)
    TextView mTvMsg;

    @BindView(R.id.tv_pkg_tips_append)
    TextView mTvTipsAppend;

    @BindView(R.id.tv_pkg_name)
    TextView mTvName;

    @BindView(R.id.tv_pkg_job)
    TextView mTvJob;

    @BindView(R.id.tv_pkg_level)
    TextView mTvLevel;

    @BindView(R.id.tv_pkg_distribute)
    TextView mTvDistribute;

    @BindView(R.id.tv_pkg_tips_sent)
    TextView mTvTipsSent;

    @BindView(R.id.tv_pkg_withdraw)
    TextView mTvWithdraw;

    @BindView(R.id.tv_pkg_tips_resend)
    TextView mTvTipsResend;

    @BindView(R.id.tv_pkg_send_again)
    TextView mTvResend;

    @BindView(R.id.tv_pkg_server)
    TextView mTvServer;

    @BindView(R.id.tv_pkg_server_area)
    TextView mTvArea;

    /**
     * Footer appended to the list. It is made visible while a further page is being requested and
     * hidden again when the list response arrives.
     */
    private LoadingFooterView footerView;

    /**
     * Taken from the PKG_MONEY_ID extra. It is required, because without it initData shows an
     * error toast and finishes, and it is sent with both requests.
     */
    private String pkgMoneyId;
    private PkgReceiveAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so listCallback appends to it and then
     * calls notifyDataSetChanged.
     */
    private List<PkgReceiveItem> receiveList;
    /**
     * Paging cursor. It starts at 0 for the first page and is then replaced by each list response.
     * Further pages are requested only while it is greater than 0.
     */
    private int lastIndex;

    private GameItem gameItem;
    private Role currentRole;

    /**
     * Filled from the detail response's info object. orderId, message and receiver are reused by
     * resend to rebuild the packet message.
     */
    private String orderId;
    private long receiver;
    private String message;
    /**
     * Sender identity from senderInfo. It is used for the avatar click, for the own-packet and
     * owned-role checks, and to pick the sending role in resend.
     */
    private long roleId;
    private long userId;
    private int vest;
    private int jumpType;
    /**
     * Set in requestReceiveList and cleared when the list response is handled. This stops the
     * scroll listener from queuing a second page request while one is pending.
     */
    private boolean loading;

    /**
     * Read by listCallback as it stands when the list response is handled. So whether the empty
     * view appears depends on whether the detail response was processed first.
     */
    private boolean expired;
    /**
     * Copied from the detail response. Zero here selects the switch-role prompt for a packet sent
     * by another of the user's roles.
     */
    private long sendTime;// 0代表未发送
    /**
     * Set when the switch-role prompt is shown, so that listCallback does not then show the normal
     * empty view over it.
     */
    private boolean showSwitchRole;

    /**
     * Bound to the main looper so that the delayed dialog dismissal after a resend runs on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Handles the packet detail response. info supplies the counts, expiry and resend data;
     * senderInfo supplies the sender's profile and decides which title and prompts apply.
     */
    private NetSceneCallback detailCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, final JSONObject jso, Object object) {
            // The parsed values are applied inside runOnUiThread because they update views.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On any error only a toast appears. Concatenating with "" guarantees a String
                    // argument even when errMsg is null.
                    if(flag == 0 && errCode == 0) {
                        if(jso != null) {
                            JSONObject data = jso.optJSONObject("data");
                            if(data != null) {
                                // Both counts stay 0 when info is missing, so the senderInfo
                                // branch below then treats the packet as having nothing left.
                                int sendNum = 0;
                                int leftNum = 0;

                                JSONObject info = data.optJSONObject("info");
                                JSONObject senderInfo = data.optJSONObject("senderInfo");
                                if(info != null) {
                                    sendTime = CommonUtil.optLong(info, "sendTime");
                                    receiver = CommonUtil.optLong(info, "receiver");
                                    orderId = info.optString("orderId");
                                    message = info.optString("message");

                                    sendNum = info.optInt("number");
                                    leftNum = info.optInt("leftNum");
                                    int leftCurrency = info.optInt("leftCurrency");
                                    // Claimed count is sendNum minus leftNum. For example, 10 sent
                                    // with 3 left formats as 7 out of 10 through the
                                    // pkg_distribute_info resource.
                                    mTvDistribute.setText(getString(R.string.pkg_distribute_info, sendNum - leftNum, sendNum));
                                    mTvMsg.setText(message);
                                    int receiverType = info.optInt("receiverType");
                                    // The adapter gets the receiver type as well. Only type 3
                                    // shows mIvPing.
                                    adapter.setReceiverType(receiverType);
                                    if(receiverType == 3) {
                                        mIvPing.setVisibility(View.VISIBLE);
                                    } else {
                                        mIvPing.setVisibility(View.GONE);
                                    }
                                    // The sender is the current account when the platform userId
                                    // string equals senderUserId. Only the sender sees the
                                    // remaining currency appended, for example "，剩余50" plus the
                                    // currency name.
                                    boolean bSelfSend = false;
                                    AccountMgr.PlatformAccountInfo platformAccountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
                                    if(platformAccountInfo != null) {
                                        if(platformAccountInfo.userId.equals(info.optString("senderUserId"))) {
                                            bSelfSend = true;
                                            mTvDistribute.append("，剩余" + leftCurrency + GameNameUtils.getCurrencyName(AccountMgr.getInstance().getCurrentGameId()));
                                        }
                                    }

                                    // Expiry is read once here and kept for listCallback and the
                                    // sender checks below.
                                    expired = info.optBoolean("isExpire");
                                    String gameName = GameNameUtils.getCurrencyName(AccountMgr.getInstance().getCurrentGameId());
                                    if(expired) {
                                        mTvDistribute.append("，已过期");
                                        mIvPkgState.setImageResource(R.drawable.pkg_expire_logo);
                                        mIvPkgState.setVisibility(View.VISIBLE);
                                        mTvExpireLeft.setText(getString(R.string.pkg_not_distribute, gameName, leftCurrency + gameName));
                                        mEmptyView.setVisibility(View.GONE);
                                        // The receive list may still be empty because its response
                                        // has not arrived yet. In that case the use tips are
                                        // hidden.
                                        if(receiveList.size() == 0) {
                                            mTvUseTips.setVisibility(View.GONE);
                                        }

                                        // If nothing was claimed, the list is replaced by the
                                        // expired empty view. If part was claimed, the list stays
                                        // and the sender also gets the divider and withdraw
                                        // prompt. A fully claimed expired packet gets neither.
                                        if(leftNum == sendNum) {
                                            mLvReceive.setVisibility(View.GONE);
                                            mExpireEmptyView.setVisibility(View.VISIBLE);
                                            if(bSelfSend) {
                                                mExpireWithdrawView.setVisibility(View.VISIBLE);
                                            }
                                        } else if(leftNum > 0) {
                                            if(bSelfSend) {
                                                mExpireDivider.setVisibility(View.VISIBLE);
                                                mExpireWithdrawView.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    } else {
                                        // If a live packet is fully claimed, setText replaces the
                                        // whole distribution line, including the sender's
                                        // remaining-currency suffix appended above.
                                        if(leftNum == 0) {
                                            mTvDistribute.setText(getString(R.string.pkg_distribute_finished,
                                                    sendNum, sendNum, info.optInt("currency"), gameName, info.optString("duration")));
                                            mIvPkgState.setImageResource(R.drawable.pkg_none_left);
                                            mIvPkgState.setVisibility(View.VISIBLE);
                                        }
                                    }
                                }

                                // Fills the sender header and records the sender ids that the
                                // later branches and the click handlers depend on.
                                if(senderInfo != null) {
                                    String myRoleName = senderInfo.optString("roleName");
                                    mTvName.setText(myRoleName);
                                    mTvLevel.setText("Lv" + senderInfo.optString("level"));
                                    mTvJob.setText(senderInfo.optString("roleJob"));
                                    ImageLoader.getInstance().displayImage(senderInfo.optString("roleIcon"), mIvAvatar);
                                    String serverName = senderInfo.optString("serverName", "");
                                    mTvServer.setText(serverName);
                                    String areaName = senderInfo.optString("areaName", "");
                                    mTvArea.setText(areaName);
                                    // Both names default to an empty string, so the area is hidden
                                    // when both are missing as well as when they match.
                                    if(serverName.equals(areaName)) {
                                        mTvArea.setVisibility(View.GONE);
                                    } else {
                                        mTvArea.setVisibility(View.VISIBLE);
                                    }

                                    // Stored in fields because onClick's avatar branch and resend
                                    // read them after this callback has finished.
                                    roleId = CommonUtil.optLong(senderInfo, "roleId");
                                    userId = CommonUtil.optLong(senderInfo, "userId");
                                    vest = senderInfo.optInt("vest");
                                    jumpType = senderInfo.optInt("jumpType");

                                    // A match with the current role's id marks the packet as the
                                    // user's own. Resend is offered only while some is left and
                                    // the packet has not expired.
                                    if(currentRole != null && currentRole.f_roleId == roleId) {
                                        // 自己的红包
                                        if(leftNum > 0 && info.optBoolean("isExpire") == false) {
                                            mTvResend.setVisibility(View.VISIBLE);
                                        }
                                        mTvTitle.setText(getString(R.string.pkg_mine));
                                    } else {
                                        // 不是自己的红包
                                        if(RoleManager.getInstance().containsRole(roleId)) {
                                            // The sender is another role owned by this account.
                                            // Expired packets change nothing here.
                                            if(expired) {
                                                // 过期了
                                            } else {
                                                // For an unsent packet, the withdraw area is reused
                                                // as a switch-role prompt naming the sending role.
                                                // The withdraw button, right text and empty view are
                                                // hidden.
                                                if(sendTime == 0) {// 0代表未发送
                                                    showSwitchRole = true;
                                                    mExpireWithdrawView.setVisibility(View.VISIBLE);
                                                    mTvExpireLeft.setText(getString(R.string.pkg_switch_to_resend, myRoleName));
                                                    mTvWithdraw.setVisibility(View.GONE);
                                                    mTvExpireRight.setVisibility(View.GONE);
                                                    mEmptyView.setVisibility(View.GONE);
                                                    // INVISIBLE rather than GONE keeps the list's layout
                                                    // space while hiding its content.
                                                    mLvReceive.setVisibility(View.INVISIBLE);
                                                    mTvDistribute.append("，未发送");
                                                    mTvTitle.setText(getString(R.string.pkg_record));
                                                } else if(leftNum == sendNum) {
                                                    // 红包都未被领取
                                                    mTvTipsResend.setVisibility(View.GONE);
                                                    // If no one has claimed it yet, the resend tip is
                                                    // hidden and the send-again text is appended to the
                                                    // append tip instead.
                                                    mTvTipsAppend.append(getString(R.string.pkg_send_again));
                                                }
                                            }
                                        } else {
                                            // The sender is not one of this account's roles, so
                                            // the record title is shown and the resend tip is
                                            // disabled.
                                            mTvTitle.setText(getString(R.string.pkg_record));
                                            mTvTipsResend.setEnabled(false);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        showToast(errMsg + "");
                    }
                }
            });
        }
    };

    /**
     * Handles one page of receive records, appends it to the shared list and toggles the list,
     * empty and tip views to match the total so far.
     */
    private NetSceneCallback listCallback = new NetSceneCallback() {
        @Override
        public void onNetEnd(int flag, int errCode, String errMsg, final JSONObject jso, Object object) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Cleared before parsing and on every outcome, so a failed page does not block
                    // later scroll-triggered requests.
                    loading = false;
                    footerView.setVisibility(View.GONE);
                    if(jso != null) {
                        JSONObject data = jso.optJSONObject("data");
                        if(data != null) {
                            // Replaced even when the page is empty. A missing lastIndex reads as
                            // 0, which ends paging.
                            lastIndex = data.optInt("lastIndex");
                            JSONArray list = data.optJSONArray("list");
                            if(list != null && list.length() > 0) {
                                for(int i = 0; i < list.length(); i++) {
                                    JSONObject obj = list.optJSONObject(i);
                                    // Each array element becomes one PkgReceiveItem appended after
                                    // the earlier pages.
                                    PkgReceiveItem record = new PkgReceiveItem(obj);
                                    receiveList.add(record);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // Judged on the total across all pages. When it is empty, the empty view is
                    // shown only if detailCallback has not already chosen the expired or
                    // switch-role layout.
                    if(receiveList.size() > 0) {
                        mLvReceive.setVisibility(View.VISIBLE);
                        mEmptyView.setVisibility(View.GONE);
                        mTvUseTips.setVisibility(View.VISIBLE);
                    } else {
                        mLvReceive.setVisibility(View.GONE);
                        if(!expired && !showSwitchRole) {
                            mEmptyView.setVisibility(View.VISIBLE);
                            mTvSentTips.setText(getString(R.string.pkg_no_gotten_tips, GameNameUtils.getCurrencyName(AccountMgr.getInstance().getCurrentGameId())));
                        }
                    }
                }
            });
        }
    };

    /**
     * Requests the next page when scrolling stops with the footer in view.
     */
    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(final AbsListView absListView, int i) {
            // Items occupy positions 0 to count-1 and the footer sits at position count. For
            // example, with 20 items the footer is position 20, so the last visible position
            // equals 20 only once the footer shows.
            if(lastIndex > 0 && absListView.getLastVisiblePosition() == adapter.getCount() && !loading) {
                footerView.setVisibility(View.VISIBLE);
                requestReceiveList();
            } else if(lastIndex == 0) {
                // With no further pages, only the footer's loading indicator is hidden.
                footerView.setLoadingVisibility(View.GONE);
            }
        }

        @Override
        public void onScroll(AbsListView absListView, int i, int i1, int i2) {
        }
    };

    /**
     * The order matters: the layout must be set before initViews binds it, and initData needs the
     * bound list and tip views.
     */
    @Override
    protected void onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        setContentView(R.layout.activity_pkg_receive_detail);
        initViews();
        initData();

        // This reads currentRole directly, so it runs only when initData has set a role.
        if(currentRole != null) {
            StatisticsReporter.reportDetailView(currentRole.f_gameId, currentRole.f_roleId);
        }
    }

    private void initViews() {
        // The custom action bar is set before the lookups below, which find the sub-title and back
        // views.
        getSupportActionBar().setCustomView(R.layout.pkg_action_bar_layout);

        ButterKnife.bind(this);
        findViewById(R.id.pkg_sub_title).setVisibility(View.VISIBLE);
        findViewById(R.id.back).setOnClickListener(this);

        mTvTipsResend.setOnClickListener(this);
        mTvTipsSent.setOnClickListener(this);
        mTvWithdraw.setOnClickListener(this);
        mTvResend.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);

        // The footer is added before initData sets the adapter, which ListView requires on older
        // platform versions.
        footerView = new LoadingFooterView(getApplicationContext());
        footerView.setVisibility(View.GONE);
        mLvReceive.addFooterView(footerView);
        mLvReceive.setOnScrollListener(scrollListener);

        // When opened from the record page, the entry back into the records is hidden rather than
        // given a click listener.
        boolean isFromRecord = getIntent().getBooleanExtra("FROM_RECORD", false);
        if(isFromRecord) {
            findViewById(R.id.pkg_function).setVisibility(View.GONE);
        } else {
            findViewById(R.id.pkg_function).setOnClickListener(this);
        }

        // Lets another screen close this one after a successful resend. The receiver is
        // unregistered in onDestroy.
        IntentFilter localFiler = new IntentFilter("ACTION_PKG_RESEND_SUCCESS");
        LocalBroadcastManager.getInstance(this).registerReceiver(resendReceiver, localFiler);
    }

    /**
     * Resets paging, builds the list and adapter, composes the use tips and starts both requests.
     */
    private void initData() {
        lastIndex = 0;
        // If either is null, requestDetail and requestReceiveList return without sending anything,
        // and the page stays unfilled.
        gameItem = AccountMgr.getInstance().getCurrentGameInfo();
        currentRole = AccountMgr.getInstance().getCurrentRole();
        receiveList = new ArrayList<>();
        adapter = new PkgReceiveAdapter(this, receiveList);
        mLvReceive.setAdapter(adapter);
        // The tip is built in three parts: the resource text, then a clickable colored word, then
        // the closing resource text.
        mTvUseTips.setText(getString(R.string.pkg_use_tips, GameNameUtils.getCurrencyName(AccountMgr.getInstance().getCurrentGameId())));

        // The span opens the pick screen when tapped. updateDrawState drops the underline and
        // shadow that link styling would add.
        SpannableString spanString = new SpannableString("提取");
        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PkgReceiveDetailActivity.this, PkgPickActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setUnderlineText(false);
                paint.clearShadowLayer();
            }
        };
        // The range 0 to 2 covers both characters of the two-character word.
        spanString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#d65645")), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTvUseTips.append(spanString);
        mTvUseTips.append(getString(R.string.pkg_use_tips_end));
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        mTvUseTips.setMovementMethod(LinkMovementMethod.getInstance());

        // pkg id
        Intent intent = getIntent();
        // Without the id there is nothing to query, so the activity closes right away.
        if(intent.hasExtra("PKG_MONEY_ID")) {
            pkgMoneyId = intent.getStringExtra("PKG_MONEY_ID");
            // The detail and first list page are queued back to back, and their callbacks handle
            // the responses independently.
            requestDetail();
            requestReceiveList();
        } else {
            showToast("参数错误");
            finish();
        }
    }

    /**
     * Queues the detail query for this packet on behalf of the current role and game. The result
     * is handled by detailCallback.
     */
    private void requestDetail() {
        if(gameItem == null || currentRole == null) {
            return;
        }
        PkgDetailNetScene pkgDetailNetScene = new PkgDetailNetScene(currentRole.f_roleId, gameItem.f_gameId, pkgMoneyId);
        pkgDetailNetScene.setCallback(detailCallback);
        NetSceneQueue.getInstance().add(pkgDetailNetScene);
    }

    /**
     * Sends lastIndex as the cursor: 0 for the first page, then the value returned by the previous
     * page.
     */
    private void requestReceiveList() {
        if(gameItem == null || currentRole == null) {
            return;
        }
        loading = true;
        PkgReceiveListNetScene pkgReceiveListNetScene = new PkgReceiveListNetScene(currentRole.f_roleId, gameItem.f_gameId, pkgMoneyId, lastIndex);
        pkgReceiveListNetScene.setCallback(listCallback);
        NetSceneQueue.getInstance().add(pkgReceiveListNetScene);
    }

    /**
     * Dispatches by view id to navigation, resend, withdraw and the avatar profile.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.back) {
            finish();
        } else if(viewId == R.id.tv_pkg_tips_sent) {
            Intent intent = new Intent(this, PkgRecordActivity.class);
            // The record screen is opened with type 2 here, whereas the function entry opens it
            // with no type.
            intent.putExtra("PKG_RECORD_TYPE", 2);
            startActivity(intent);
        } else if(viewId == R.id.pkg_function) {
            startActivity(new Intent(this, PkgRecordActivity.class));
            StatisticsReporter.reportFunctionClick(currentRole.f_gameId, currentRole.f_roleId);
        } else if(viewId == R.id.tv_pkg_tips_resend || viewId == R.id.tv_pkg_send_again) {
            // The argument true allows one contact fetch if the receiver is not yet known locally.
            resend(true);
            StatisticsReporter.reportSendAgainClick(currentRole.f_gameId, currentRole.f_roleId);
        } else if(viewId == R.id.tv_pkg_withdraw) {
            startActivity(new Intent(this, PkgPickActivity.class));
        } else if(viewId == R.id.iv_pkg_avatar) {
            ComAvatarViewGroup.clickAvatar(this, CommonHeaderItem.createItem(userId, roleId, vest, jumpType));
        }
    }

    // 再次发送红包，生成新的红包消息
    private void resend(boolean syncContact) {
        // If the receiver is unknown and a sync is allowed, the contact is fetched and resend runs
        // again with false, whatever the fetch result. If the contact is still missing then,
        // nothing is sent.
        Contact contact = ContactManager.getInstance().getContact(receiver);
        if(contact == null && syncContact) {
            ContactInfoNetScene contactInfoNetScene = new ContactInfoNetScene(receiver, null);
            contactInfoNetScene.setCallback(new NetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jso, Object object) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resend(false);
                        }
                    });
                }
            });
            NetSceneQueue.getInstance().add(contactInfoNetScene);
        } else if(contact != null) {
            // 发送到对应的聊天页面去
            if(contact.f_groupType <= 0) {
                // A group type of zero or less takes the direct-message path, which needs the
                // sender's role and the user's own contact.
                Role role = RoleManager.getInstance().getRoleByRoleId(roleId);
                AppContact appContact = AppContactManager.getInstance().getMySelfContact();
                if(role != null && appContact != null) {
                    AppContact friendContact = null;
                    // A friend app contact is needed unless vest is 1 or there is no userId. If it
                    // is missing, the resend stops silently before any dialog appears.
                    if(contact.f_vest != 1 && contact.f_userId > 0) {
                        friendContact = AppContactManager.getInstance().getAppContact(contact.f_userId);
                        if(friendContact == null) {
                            return;
                        }
                    }
                    // The dialog is non-cancelable so it stays up until the send callback
                    // dismisses it.
                    final LoadingDialog loadingDialog = new LoadingDialog(this);
                    loadingDialog.setTips("正在发送，请稍候...");
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();

                    long sendStart = System.currentTimeMillis();
                    final long startTime = sendStart;
                    ChatMessageSender.sendPkgMessage(appContact, role, friendContact, contact, role.f_gameId, orderId, message, true, pkgMoneyId,
                            new NetSceneCallback() {
                                @Override
                                public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject jso, Object object) {
                                    // The dialog stays up for about 500 ms in total. For example,
                                    // a reply after 120 ms gets a delay of 380 ms. After more than
                                    // 500 ms the delay is negative and the Runnable runs on the
                                    // next turn of the main loop.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.dismiss();
                                            if(flag == 0 && errCode == 0) {
                                                showToast("重发成功！");
                                                // After a successful resend this page closes.
                                                finish();
                                            } else {
                                                showToast(errMsg + "");
                                            }
                                        }
                                    }, 500 - (System.currentTimeMillis() - startTime));
                                }
                            }
                    );
                }
            } else {
                // The group path needs the friendship between the sending role and the group
                // receiver. Without it, nothing is sent and no dialog is shown.
                RoleFriendShip roleFriendShip = RoleFriendShipManager.getInstance().getShipByRoleContact(roleId, receiver);
                if(roleFriendShip != null) {
                    Role role = RoleManager.getInstance().getRoleByRoleId(roleId);

                    final LoadingDialog loadingDialog = new LoadingDialog(this);
                    loadingDialog.setTips("正在发送，请稍候...");
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    long sendStart = System.currentTimeMillis();
                    final long startTime = sendStart;

                    // Same dialog timing and result handling as the direct path, but sent through
                    // the group sender with the friendship record.
                    ChatMessageSender.sendGroupPkgMessage(contact, role, roleFriendShip, orderId, message, true, pkgMoneyId,
                            new NetSceneCallback() {
                                @Override
                                public void onNetEnd(final int flag, final int errCode, final String errMsg, final JSONObject jso, Object object) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingDialog.dismiss();
                                            if(flag == 0 && errCode == 0) {
                                                showToast("重发成功！");
                                                finish();
                                            } else {
                                                showToast(errMsg + "");
                                            }
                                        }
                                    }, 500 - (System.currentTimeMillis() - startTime));
                                }
                            });
                }
            }
        }
    }

    /**
     * Finishes this page whenever ACTION_PKG_RESEND_SUCCESS is broadcast locally.
     */
    private PkgResendReceiver resendReceiver = new PkgResendReceiver() {
        @Override
        public void onReceived(Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initViews.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(resendReceiver);
    }
}
