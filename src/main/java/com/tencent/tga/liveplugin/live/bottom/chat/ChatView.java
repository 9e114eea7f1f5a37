/*
 * Shows a live room's chat panel and routes its input and output through a ChatPresenter. Incoming
 * messages are posted to the UI thread and appended to a capped queue that backs the list adapter.
 * While the presenter reports the list as touched, other users' messages are parked in a smaller
 * cache until addCacheChatMsg flushes them. Outgoing text goes from handleSendMsg to send, which
 * applies the room's cooldown, and then to sendChatMsg, which issues a ChatProxy request and
 * publishes LiveEvent.SendChatMsg when the server accepts it. The view also creates its hot-word
 * popup, combo progress view and banner view on first use, and releaseView tears them down.
 */
package com.tencent.tga.liveplugin.live.bottom.chat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.tga.liveplugin.base.util.AppLog;
import com.loopj.android.tgahttp.Configs.Configs;
import com.tencent.protocol.tga.expressmsg.BusinessType;
import com.tencent.tga.liveplugin.base.notification.NotificationCenter;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.base.util.ToastUtil;
import com.tencent.tga.liveplugin.base.util.commonadapter.CommonAdapter;
import com.tencent.tga.liveplugin.base.util.commonadapter.ViewHolder;
import com.tencent.tga.liveplugin.base.view.BaseView;
import com.tencent.tga.liveplugin.base.view.BaseViewInter;
import com.tencent.tga.liveplugin.base.view.ChatTextView;
import com.tencent.tga.liveplugin.base.view.RedDotImageView;
import com.tencent.tga.liveplugin.base.view.RulesPopView;
import com.tencent.tga.liveplugin.live.LiveConfig;
import com.tencent.tga.liveplugin.live.LiveEvent;
import com.tencent.tga.liveplugin.live.ResourcesUitls;
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgBean;
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgEntity;
import com.tencent.tga.liveplugin.live.bottom.chat.presenter.ChatPresenter;
import com.tencent.tga.liveplugin.live.common.bean.UnityBean;
import com.tencent.tga.liveplugin.live.common.util.LimitQueue;
import com.tencent.tga.liveplugin.live.player.bean.HotWordBean;
import com.tencent.tga.liveplugin.live.player.bean.RoomInfo;
import com.tencent.tga.liveplugin.live.support.bean.MultiClickShowBean;
import com.tencent.tga.liveplugin.live.support.bean.SupportUserProfileValue;
import com.tencent.tga.liveplugin.live.support.view.HengFuView;
import com.tencent.tga.liveplugin.live.support.view.MultiClickCircleProgressView;
import com.tencent.tga.liveplugin.live.player.playcontroller.HotWordDialog;
import com.tencent.tga.liveplugin.live.player.playview.PlayView;
import com.tencent.tga.liveplugin.live.player.proxy.ChatProxy;
import com.tencent.tga.liveplugin.networkutil.NetProxy;
import com.tencent.tga.liveplugin.networkutil.NetUtils;
import com.tencent.tga.liveplugin.networkutil.PBDataUtils;
import com.tencent.tga.liveplugin.networkutil.UserInfo;
import com.tencent.tga.liveplugin.networkutil.VersionUtil;
import com.tencent.tga.liveplugin.report.ReportManager;
import com.tencent.tga.plugin.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Layout, listeners and adapter are set up in the constructor through initView, so every public
 * method may assume the child views already exist.
 */
public class ChatView extends BaseView<ChatPresenter, ChatView> implements BaseViewInter {
    private static final String TAG = "ChatView";
    /**
     * Created elsewhere; this view only forwards screen changes to it and dismisses its popWindow
     * on release.
     */
    public ChatPopwindow mChatPopwindow;
    public TextView mEditTextView;
    public ListView mListView;
    public RelativeLayout mChatTips;
    public RedDotImageView mEntranceStorageView;
    public ChatHotWordDialog mHotWordDialog;
    /** Speaking permission checked by the presenter: 0 rank too low, 1 etiquette quiz pending, other values pass. */
    public int status = -1;
    /**
     * Its queue object is handed directly to the adapter, so an offer followed by
     * notifyDataSetChanged is enough to show a new row.
     */
    public LimitQueue<ChatMsgBean> mChatList = new LimitQueue<>(200);
    public RulesPopView mGiftBarRulesView;
    public com.tencent.tga.liveplugin.live.treasure.TreasureEntranceView mTreasureView;
    /**
     * Holds other users' messages while the list is being touched; addChatMsg and addCacheChatMsg
     * both lock on this object.
     */
    public LimitQueue<ChatMsgBean> mCahcheChatList = new LimitQueue<>(20);
    /**
     * Created lazily by getPresenter so every listener wired in initView receives the same
     * instance.
     */
    private ChatPresenter mChatPresenter;
    private CommonAdapter mChatListAda;
    private TextView mTvSend;
    private View mRootView;
    private FrameLayout mSupportRootView;

    public ChatView(Context context) {
        super(context);
        initView();
    }

    public ChatView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    @Override
    protected ChatPresenter getPresenter() {
        if (mChatPresenter == null)
            mChatPresenter = new ChatPresenter();
        return mChatPresenter;
    }

    /**
     * Order matters: setmEditText and the hot-word dismiss listener use mTvSend, so they must not
     * run before this method has assigned it.
     */
    private void initView() {
        // Sets a static flag on LiveConfig, so its value is shared beyond this view instance.
        LiveConfig.isChatSleect = true;
        setClipChildren(false);
        // Inflated with a null parent and attached below with addView, so the layout root's own
        // layout params are not applied.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.tga_mvp_chat_view, null);
        mEditTextView = (TextView) mRootView.findViewById(R.id.edit_text);
        mEditTextView.setOnClickListener(getPresenter());
        mEditTextView.setHintTextColor(0xFF9A9A9A);
        mChatTips = (RelativeLayout) mRootView.findViewById(R.id.rl_chat_tips);
        mChatTips.setOnClickListener(getPresenter());
        mRootView.findViewById(R.id.edit_hot).setOnClickListener(getPresenter());
        mEntranceStorageView = (RedDotImageView) mRootView.findViewById(R.id.entrance_storage_view);
        mEntranceStorageView.setOnClickListener(getPresenter());
        mListView = (ListView) mRootView.findViewById(R.id.pull_refresh_chatlist);
        // The presenter records touch state here, and addChatMsg reads that state through
        // isOnTouch to decide whether to cache.
        mListView.setOnTouchListener(getPresenter());
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Forwards every scroll position so the presenter can decide whether to show or
                // hide the chat tips.
                getPresenter().checkChatTips(firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
        addView(mRootView);
        initAdapter();
        mSupportRootView = (FrameLayout) mRootView.findViewById(R.id.root_support_view);
        mTvSend = (TextView) mRootView.findViewById(R.id.mTvSend);
        mTvSend.setOnClickListener(getPresenter());
        mRootView.findViewById(R.id.entrance_function_container).setOnClickListener(getPresenter());
        mRootView.findViewById(R.id.iv_emoji).setOnClickListener(getPresenter());
        mCheerIcon = mRootView.findViewById(R.id.entrance_cheer_icon);
        mCheerIcon.setOnClickListener(getPresenter());
    }

    /**
     * Empties the message list, refreshes the adapter so the rows disappear, and asks the
     * presenter to hide the tips.
     */
    public void clear() {
        mChatList.clear();
        mChatListAda.notifyDataSetChanged();
        getPresenter().disMissChatTips();
    }

    /**
     * A null or empty msg resets the hint and disables the send button; any other text is shown in
     * black and enables it.
     */
    public void setmEditText(String msg) {
        if (mEditTextView != null){
            if (TextUtils.isEmpty(msg)){
                mEditTextView.setText("");
                mEditTextView.setHintTextColor(0xFF9A9A9A);
                mEditTextView.setHint(R.string.tga_hint_live_chat);
                mTvSend.setBackgroundResource(R.drawable.tga_send_btn_gray_bg);
                mTvSend.setClickable(false);
            }else {
                mEditTextView.setTextColor(Color.BLACK);
                mEditTextView.setText(msg);
                mTvSend.setBackgroundResource(R.drawable.tga_seng_btn_bg);
                mTvSend.setClickable(true);
            }
        }

    }

    /**
     * Starts at 0, so the first send passes the cooldown check unless chatCD exceeds the current
     * epoch time in milliseconds.
     */
    private long mLastSendMsgTime = 0;

    /**
     * Paddings are converted from dp once, and convert styles each row from the message type.
     */
    private void initAdapter() {
        final int leftPadding = DeviceUtils.dip2px(getContext(), 16);
        final int duileiPadding = DeviceUtils.dip2px(getContext(), 8);
        mChatListAda = new CommonAdapter<ChatMsgBean>(getContext(), mChatList.queue, R.layout.tga_item_chat_view) {
            @Override
            public void convert(ViewHolder holder, ChatMsgBean message) {
                if (message != null && !TextUtils.isEmpty(message.text)) {
                    ChatTextView textMsg = (ChatTextView) holder.getView(R.id.chat_context);
                    textMsg.setText(message.text);
                    textMsg.uid = message.uid;
                    textMsg.setTextColor(message.textColor);
                    textMsg.setMovementMethod(LinkMovementMethod.getInstance());
                    // Reset on every bind because rows are recycled; only the type 3 branch sets
                    // them again.
                    textMsg.type = 0;
                    textMsg.width = 0;
                    Drawable leftDrawable;
                    // Types 0 and 1 are plain text with no icon or background.
                    if (message.type == 1 || message.type == 0) {
                        textMsg.setCompoundDrawables(null, null, null, null);
                        textMsg.setBackgroundColor(0);
                        textMsg.setPadding(leftPadding, 0, leftPadding, 0);
                    } else if (message.type == 2 && message.leftBitMap != null) {
                        leftDrawable = new BitmapDrawable(getResources(), message.leftBitMap);
                        int h = DeviceUtils.dip2px(getContext(), 40);
                        int w = message.leftBitMap.getWidth() * h / message.leftBitMap.getHeight();
                        leftDrawable.setBounds(0, 0, w, h);
                        textMsg.setCompoundDrawables(leftDrawable, null, null, null);
                        textMsg.setBackground(ResourcesUitls.Companion.getDrawable(getContext(), message.bgResId));
                        textMsg.setPadding(leftPadding, duileiPadding, leftPadding, duileiPadding);
                        textMsg.setCompoundDrawablePadding(duileiPadding);
                    } else if (message.type == 3) {
                        if (message.leftBitMap != null) {
                            leftDrawable = new BitmapDrawable(getResources(), message.leftBitMap);
                            int h = DeviceUtils.dip2px(getContext(), 20);
                            int w = message.leftBitMap.getWidth() * h / message.leftBitMap.getHeight();
                            leftDrawable.setBounds(0, 0, w, h);
                            textMsg.setCompoundDrawables(leftDrawable, null, null, null);
                            textMsg.setCompoundDrawablePadding(duileiPadding);
                            textMsg.width = DeviceUtils.dip2px(getContext(), 40);
                        } else {
                            textMsg.setCompoundDrawables(null, null, null, null);
                            textMsg.width = DeviceUtils.dip2px(getContext(), 16);
                        }
                        textMsg.setPadding(leftPadding, duileiPadding / 4, leftPadding, duileiPadding / 4);
                        textMsg.setBackgroundColor(0);
                        textMsg.type = 3;
                        // Baseplate colours are parsed by ChatInfoUtil with 0 passed as the second
                        // argument.
                        textMsg.baseplateStart = ChatInfoUtil.Companion.matchesChatTextColor(message.baseplateStart, 0);
                        textMsg.baseplateEnd = ChatInfoUtil.Companion.matchesChatTextColor(message.baseplateEnd, 0);
                        textMsg.invalidate();
                    } else if (message.type == 2) {
                        AppLog.info(TAG, String.format("context==  %s  ,bgres==  %s  ,leftBitMap==  %s  ", message.text, message.bgResId, message.leftBitMap));
                        textMsg.setCompoundDrawables(null, null, null, null);
                        textMsg.setBackgroundColor(0);
                        textMsg.setPadding(leftPadding, 0, leftPadding, 0);
                    }
                }
            }
        };
        mListView.setAdapter(mChatListAda);
        mListView.invalidate();
    }

    //加入消息列表
    synchronized public void addChatMsg(final ChatMsgBean chatMsgBean) {
        //执行Runnable中的run()方法：run()方法中的程序就执行在UI线程中了
        mListView.post(new Runnable() {
            // While the user touches the list, messages from others are cached, but the user's own
            // messages are always shown at once.
            public void run() {
                try {
                    //滑动的时候
                    if (getPresenter().isOnTouch && !chatMsgBean.isSelf) {
                        //如果锁定了，先把消息缓存
                        synchronized (mCahcheChatList) {
                            mCahcheChatList.offer(chatMsgBean);
                        }
                    } else {
                        //直播播间弹幕
                        if (chatMsgBean != null) {
                            // setSelection on the last index scrolls the list to the newest
                            // message.
                            mChatList.offer(chatMsgBean);
                            mChatListAda.notifyDataSetChanged();
                            mListView.setSelection(mChatList.size() - 1);
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the Runnable is printed and dropped, so a bad message does
                    // not crash the UI thread.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Moves every cached message into the chat list in arrival order, then empties the cache; the
     * presenter calls this once touching ends.
     */
    synchronized public void addCacheChatMsg() {
        //执行Runnable中的run()方法：run()方法中的程序就执行在UI线程中了
        mListView.post(new Runnable() {
            // Runs on the UI thread and holds the cache lock, so addChatMsg cannot add to the
            // cache while it is being drained.
            public void run() {
                synchronized (mCahcheChatList) {
                    if (mCahcheChatList != null && mCahcheChatList.size() > 0) {
                        for (ChatMsgBean chatMsgBean : mCahcheChatList.queue) {
                            mChatList.offer(chatMsgBean);
                            mChatListAda.notifyDataSetChanged();
                            // Each message refreshes the adapter and scrolls to the end, so the
                            // list lands on the last cached message.
                            mListView.setSelection(mChatList.size() - 1);
                        }
                        mCahcheChatList.clear();
                    }
                }
            }
        });
    }

    /**
     * The notice is inserted only into an empty list, so it can only ever be the first row; a
     * non-empty list just gets an adapter refresh.
     */
    public synchronized void addSysNotice(String str) {
        if (!TextUtils.isEmpty(str)) {//拿到系统公告后，更新数据
            if (mChatList != null && mChatList.size() == 0) {
                mChatList.offer(getPresenter().getSysNotice(getContext(), str));
            }
            mChatListAda.notifyDataSetChanged();
        }
    }

    /**
     * With isSend set, the message is sent and the input is cleared; otherwise the text is only
     * copied into the input and the send button is enabled.
     */
    public void handleSendMsg(LiveEvent.SendMsg sendMsg) {
        if (sendMsg.isSend) {
            send(sendMsg);
            setmEditText("");
        } else {
            setmEditText(sendMsg.msg);
        }
    }

    /**
     * Text that is empty after trimming is dropped. chatCD is compared with a millisecond
     * difference: with chatCD 3000, a send 2000 ms after the last accepted one fails the check and
     * shows a toast.
     */
    public void send(LiveEvent.SendMsg sendMsg) {
        if (Configs.Debug) AppLog.warn(TAG, "chat cd = " + RoomInfo.getInstanc().chatCD);
        if (TextUtils.isEmpty(sendMsg.msg.trim())) return;
        if ((System.currentTimeMillis() - mLastSendMsgTime) > RoomInfo.getInstanc().chatCD) {
            // The timestamp only moves on accepted sends, so a rejected attempt does not extend
            // the cooldown.
            mLastSendMsgTime = System.currentTimeMillis();
            sendChatMsg(sendMsg.msg, sendMsg.msgType, sendMsg.hotid);
        } else {
            // The rejection toast is delayed by 500 ms, and the rejected text is not queued for a
            // later retry.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    long sendCdTime = Math.abs((System.currentTimeMillis() - mLastSendMsgTime) / 1000);
                    ToastUtil.show(getContext(), "您的发言过于频繁，请稍后再试");
                }
            }, 500);
        }
    }

    /**
     * Does nothing without a room id; otherwise it builds the ChatProxy request and handles its
     * reply in the callback.
     */
    public void sendChatMsg(String text, final int msgType, int hotwordId) {
        if (TextUtils.isEmpty(RoomInfo.getInstanc().roomId))
            return;
        // mRandom supplies a fresh random int for each request, passed as the third Param
        // argument.
        ChatProxy.Param chatProxyParam = new ChatProxy.Param(RoomInfo.getInstanc().roomId, text, mRandom.nextInt());
        chatProxyParam.nick = UnityBean.getmInstance().nikeName;
        chatProxyParam.msgType = msgType;
        chatProxyParam.hotwordId = hotwordId;
        chatProxyParam.mode = VersionUtil.getMachineCode(getContext());
        String badgeId = "";
        AppLog.info(TAG, "sendChatMsg  badgeId" + badgeId);
        // badgeId and medal_id are always sent empty, while the team medal id and level come from
        // UserInfo, with the level sent as a string.
        chatProxyParam.badgeId = "";
        chatProxyParam.medal_id = "";
        chatProxyParam.team_medal_id = UserInfo.getInstance().team_medal_id;
        chatProxyParam.team_medal_level = UserInfo.getInstance().team_medal_level + "";
        AppLog.info(TAG, "chatProxyParam.medal_id :" + chatProxyParam.medal_id);
        new ChatProxy().postReq(new NetProxy.Callback() {
            @Override
            public void onSuc(int code) {
                // chatRsp is read from the same Param object given to postReq, so the reply is
                // only visible through that object.
                if (chatProxyParam.chatRsp == null) {
                    AppLog.info(TAG, "chatRsp is null");
                } else {
                    // A result of 0 builds an entity for the sent message, marked with isSel, and
                    // publishes it so subscribers of LiveEvent.SendChatMsg receive it.
                    if (chatProxyParam.chatRsp.result == 0) {
                        ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
                        chatMsgEntity.vipLevel = String.valueOf(UserInfo.getInstance().userLevel);

                        chatMsgEntity.roomId = RoomInfo.getInstanc().roomId;
                        chatMsgEntity.name = chatProxyParam.nick;
                        chatMsgEntity.text = chatProxyParam.text;
                        chatMsgEntity.isSel = true;
                        chatMsgEntity.msgType = BusinessType.BUSINESS_TYPE_ROOM_CHAT_NOTIFY.getValue();
                        chatMsgEntity.uid = UnityBean.getmInstance().gameUid;
                        chatMsgEntity.textColor = ChatInfoUtil.Companion.getSChatTextColor();
                        chatMsgEntity.badgeId = "";
                        chatMsgEntity.medal_id = "";
                        chatMsgEntity.team_medal_id = UserInfo.getInstance().team_medal_id;
                        chatMsgEntity.team_medal_level = UserInfo.getInstance().team_medal_level + "";
                        AppLog.info(TAG, "chatMsgEntity.medal_id :" + chatMsgEntity.medal_id);
                        NotificationCenter.defaultCenter().publish(new LiveEvent.SendChatMsg(chatMsgEntity));
                    } else if (chatProxyParam.chatRsp.errmsg != null) {
                        String errorStr = PBDataUtils.byteString2String(chatProxyParam.chatRsp.errmsg);
                        if (!TextUtils.isEmpty(errorStr)) {
                            ToastUtil.show(getContext(), errorStr);
                        }
                    }
                    if (Configs.Debug) AppLog.info(TAG, String.format("sendChatMsg 成功 %d ", code));
                }
            }

            @Override
            public void onFail(int code) {
                // Network failure is only logged in debug builds; the user gets no message.
                if (Configs.Debug) AppLog.warn(TAG, "sendChatMsg 失败 " + code);
            }
        }, chatProxyParam);
    }

    /**
     * Tells the rules popup and chat popup that the screen mode changed; any Throwable is logged
     * so the switch itself goes on.
     */
    public void switchScreen(boolean isFulleScreen) {
        try {
            AppLog.info(TAG, "switchScreen  isFulleScreen==" + isFulleScreen);
            if (mGiftBarRulesView != null) {
                mGiftBarRulesView.screenChange();
            }
            if (mChatPopwindow != null) {
                mChatPopwindow.screenChange();
            }
        } catch (Throwable e) {
            AppLog.info(TAG, "switchScreen exception== " + e.getMessage());
        }
    }

    /**
     * Builds the hot-word dialog on first use. If hotStrs is empty it returns before creating the
     * dialog, so a later call tries again.
     */
    public void showHotPopWindow() {
        try {
            if (mHotWordDialog == null) {
                List<HotWordBean> list = new LinkedList<>();
                if (TextUtils.isEmpty(RoomInfo.getInstanc().hotStrs)) {
                    return;
                }
                AppLog.info(TAG, " hot list" + RoomInfo.getInstanc().hotStrs);
                //  "1::阿萨德;;2::谁asdf;;3::阿达;;"
                final String arr[] = RoomInfo.getInstanc().hotStrs.split(";;");
                for (String anArr : arr) {
                    String e[] = anArr.split("::");
                    list.add(new HotWordBean(Integer.parseInt(e[0].trim()), e[1]));
                }

                // A malformed entry throws before this line, and the outer catch leaves
                // mHotWordDialog null, so the next call parses again.
                mHotWordDialog = new ChatHotWordDialog(this, list);

                // When the dialog closes, the send button is enabled again only if the input holds
                // text.
                mHotWordDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (mEditTextView != null && mEditTextView.getText().toString() != null && !mEditTextView.getText().toString().equals("")) {
                            mTvSend.setBackgroundResource(R.drawable.tga_seng_btn_bg);
                            mTvSend.setClickable(true);
                        } else {
                            mTvSend.setBackgroundResource(R.drawable.tga_send_btn_gray_bg);
                            mTvSend.setClickable(false);
                        }
                    }
                });
            }

            // Shows the dialog only when it is not already showing and the network is available;
            // the send button stays disabled while it is open.
            if (!mHotWordDialog.isShowing() && NetUtils.isNetworkAvailable(getContext())) {
                mHotWordDialog.showLeft(DeviceUtils.dip2px(getContext(), 175), DeviceUtils.dip2px(getContext(), 180), DeviceUtils.dip2px(getContext(), 12), DeviceUtils.dip2px(getContext(), 44));
                mTvSend.setBackgroundResource(R.drawable.tga_send_btn_gray_bg);
                mTvSend.setClickable(false);
                // Reports the panel click with the room id and "1" for fullscreen or "0"
                // otherwise.
                ReportManager.getInstance().commonReportFun("TVWordBarragePanelClick", false, RoomInfo.getInstanc().roomId, PlayView.isFullscreen() ? "1" : "0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Random mRandom = new Random();

    private HengFuView mHengFuView;

    private View mCheerIcon;

    private MultiClickCircleProgressView mMultiClickView;

    /** Shows the combo progress over the support area and starts it with the first support. */
    public void initMultiClickView(MultiClickShowBean bean) {
        // Created once and added to the support area, or to this view when that container was not
        // found; later calls reuse it and restart it with the new bean.
        if (mMultiClickView == null) {
            mMultiClickView = new MultiClickCircleProgressView(getContext());
            mMultiClickView.setChatView(this);
            ViewGroup parent = mSupportRootView != null ? mSupportRootView : this;
            parent.addView(mMultiClickView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mMultiClickView.setVisibility(View.VISIBLE);
        mMultiClickView.start(bean);
    }

    /** Ends a running combo, if any. */
    public void stopMultiClickView() {
        if (mMultiClickView != null) {
            mMultiClickView.stopMultiClick();
        }
    }

    /**
     * Hides the lottery entrance. This chat view carries none (the entrances sit in the entrance
     * container of the live fragment), so there is nothing to hide.
     */
    public void setLotteryGone() {
    }

    /** Hides the red-packet entrance; as with the lottery, this chat view carries none. */
    public void setRedPackGone() {
    }

    /** Ends the combo, closes the popups and detaches the presenter; the view is not used after. */
    public void releaseView() {
        // Stops the combo first, then dismisses whichever popups are showing, and only then
        // detaches the presenter, which those steps may still use.
        stopMultiClickView();
        if (mHotWordDialog != null && mHotWordDialog.isShowing()) {
            mHotWordDialog.dismiss();
        }
        if (mChatPopwindow != null && mChatPopwindow.popWindow != null && mChatPopwindow.popWindow.isShowing()) {
            mChatPopwindow.popWindow.dismiss();
        }
        deAttach();
    }

    /** The cheer entrance shows as selected while the user wears a team medal. */
    public void updateSupportIcon(SupportUserProfileValue value) {
        if (mCheerIcon != null) {
            // A null value or a medal level of 0 or less leaves the icon unselected.
            mCheerIcon.setSelected(value != null && value.getMedal_level() > 0);
        }
    }

    /**
     * Called once a room is entered: entering another room empties the chat and shows the room
     * tips again.
     */
    public void onEnterRoomSuccess(com.tencent.tga.liveplugin.live.room.bean.RoomInfo roomInfo) {
        // Delegates to the presenter, which owns the room-change handling.
        getPresenter().onEnterRoomSuccess(roomInfo);
    }

    /**
     * Shows the gift banners held by HengfuDataUtil over the chat; the banner view is added to the
     * support area on first use.
     */
    public void showHnegfu() {
        // Created once, like the combo view, with this view set as its parent; each call shows the
        // banners again.
        if (mHengFuView == null) {
            mHengFuView = new HengFuView(getContext());
            mHengFuView.setParent(this);
            ViewGroup parent = mSupportRootView != null ? mSupportRootView : this;
            parent.addView(mHengFuView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHengFuView.show();
    }
}
