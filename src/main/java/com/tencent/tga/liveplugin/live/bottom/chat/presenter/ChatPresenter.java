/*
 * Drives the chat bar and message list: it dispatches clicks from the input field, emoji, send,
 * hot-phrase, function-center, cheer and new-messages controls, and puts speaking behind the
 * view's status check. Touch events and scroll positions together decide when the "more messages"
 * tip is shown and when cached messages are flushed into the list. Attaching a view requests the
 * user's support profile to refresh the cheer icon, and entering a different room clears the list
 * and adds a system notice. The support dialog is rebuilt on each open and blocked from reopening
 * until its data request calls back.
 */
package com.tencent.tga.liveplugin.live.bottom.chat.presenter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tencent.gamehelper.tga.R;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.protocol.tga.chatMsg.MsgType;
import com.tencent.tga.liveplugin.base.notification.NotificationCenter;
import com.tencent.tga.liveplugin.base.presenter.BasePresenter;
import com.tencent.tga.liveplugin.base.util.NoDoubleClickUtils;
import com.tencent.tga.liveplugin.base.util.ToastUtil;
import com.tencent.tga.liveplugin.live.LiveEvent;
import com.tencent.tga.liveplugin.live.bottom.chat.ChatPopwindow;
import com.tencent.tga.liveplugin.live.bottom.chat.ChatView;
import com.tencent.tga.liveplugin.live.bottom.chat.DanmuPoliteDialog;
import com.tencent.tga.liveplugin.live.bottom.chat.bean.ChatMsgBean;
import com.tencent.tga.liveplugin.live.bottom.chat.model.ChatModel;
import com.tencent.tga.liveplugin.live.common.ConfigHelper;
import com.tencent.tga.liveplugin.live.functioncenter.view.FunctionCenterDialog;
import com.tencent.tga.liveplugin.live.room.RoomInfoManager;
import com.tencent.tga.liveplugin.live.room.bean.RoomInfo;
import com.tencent.tga.liveplugin.live.support.LiveSupportController;
import com.tencent.tga.liveplugin.live.support.LiveSupportDialog;
import com.tencent.tga.liveplugin.live.support.bean.MultiClickShowBean;
import com.tencent.tga.liveplugin.live.support.bean.SupportUserProfileValue;
import com.tencent.tga.liveplugin.report.ReportManager;
import com.tencent.tlog.b;

public class ChatPresenter extends BasePresenter<ChatView, ChatModel> implements View.OnClickListener,View.OnTouchListener{

    /**
     * Created lazily by getModel.
     */
    private ChatModel mChatModel;

    /**
     * Last room entered; compared by room id so that re-entering the same room keeps its chat
     * history.
     */
    private RoomInfo mCurRoomInfo;

    /**
     * True while the user is touching the list or is scrolled away from the bottom; cleared
     * whenever the tip is dismissed.
     */
    public boolean isOnTouch = false;

    private LiveSupportDialog mSupportDialog;
    /**
     * Forwards support results to the view, skipping them when no view is attached; the profile
     * update ignores the passed value and rereads the wearing profile from the controller.
     */
    private final LiveSupportDialog.OnSupportActionListener mSupportListener = new LiveSupportDialog.OnSupportActionListener() {
        @Override
        public void onFirstSupportSuccess(@NonNull MultiClickShowBean curBean) {
            if (getView() != null) {
                getView().initMultiClickView(curBean);
            }
        }

        @Override
        public void updateWearingProfile(SupportUserProfileValue value) {
            if (getView() != null) {
                getView().updateSupportIcon(LiveSupportController.INSTANCE.getWearingProfile());
            }
        }
    };

    /**
     * Set just before the support dialog's data request and cleared in its callback, so
     * showSupportDialog returns early while a request is in flight.
     */
    private boolean isSupportRequesting = false;

    /**
     * Status 0 shows a rank-requirement toast and 1 opens the politeness dialog, both blocking the
     * action; any other status passes. The dialog path casts the view's context to
     * FragmentActivity.
     */
    private boolean isExamPass() {
        int status = getView().status;
        switch (status) {
            case 0:
                TGTToast.showToast("当前角色历史最高段位达到不屈白银V以上时，将开启直播间发言功能");
                return false;
            case 1:
                DanmuPoliteDialog.Companion.newInstance().showDialog(( (FragmentActivity)getView().getContext() ).getSupportFragmentManager());
                return false;
            default:
                break;
        }
        return true;
    }

    //请求助威身份
    private void reqUserProfile() {
        // The callback returns null only to satisfy its declared return type, and it rereads the
        // view because it may have been detached while the request ran.
        LiveSupportController.INSTANCE.reqUserProfile(value -> {
            ChatView view = getView();
            if (view != null) {
                view.updateSupportIcon(value);
            }
            return null;
        });
    }

    //edittext中添加弹幕的内容
    public void addMsgToEditText(String item) {
        // Filling the input goes through the same status check as typing.
        if(!isExamPass()) {
            return;
        }
        getView().setmEditText(item);
    }

    //检查消息列表拖到底部是否显示更多消息图标
    public void checkChatTips(LinearLayoutManager manager) {
        checkChatTips(manager.findFirstVisibleItemPosition(), manager.getChildCount(), manager.getItemCount());
    }

    /**
     * With first visible 10, 8 visible and 30 in total, 10+8+5=23 is below 30, so the tip is
     * shown; with 23 in total the tip is dismissed instead. Nothing changes while isUpdate is
     * false, that is, while a finger is down.
     */
    public void checkChatTips(int pastVisibleItem, int visibleCount, int totalCount) {
        if(isUpdate){
            //判断是否滑到底部，距底部超过5条时才显示
            if ((pastVisibleItem + visibleCount + 5) < totalCount ) {
                isOnTouch = true;
                if (getView().mChatTips.getVisibility() != View.VISIBLE) {
                    getView().mChatTips.setVisibility( View.VISIBLE );
                }
            } else {
                //最后一条消息
                disMissChatTips();
            }
        }
    }

    /**
     * Cached messages are flushed into the list before the tip is hidden, so returning to the
     * bottom shows what arrived meanwhile.
     */
    public void disMissChatTips() {
        getView().addCacheChatMsg();
        isOnTouch = false;
        getView().mChatTips.setVisibility( View.GONE );
    }

    //生成系统提示消息
    public ChatMsgBean getSysNotice(Context context, String text) {
        // One color span covers the whole text; INCLUSIVE_EXCLUSIVE makes text inserted at the
        // start take the color and text appended at the end not take it.
        ChatMsgBean chatMsgBean = new ChatMsgBean();
        SpannableStringBuilder gift = new SpannableStringBuilder(text);
        chatMsgBean.textColor = context.getResources().getColor(R.color.tga_chat_fore_system_color);
        gift.setSpan(new ForegroundColorSpan(chatMsgBean.textColor), 0, text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        chatMsgBean.text = gift;
        return chatMsgBean;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.edit_text) {
            if(!isExamPass()) {
                return ;
            }
            showChatPopWindow(false);
        } else if (id == R.id.rl_chat_tips) {
            //滑到底部
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }
            isOnTouch = false;
            getView().mChatTips.setVisibility( View.GONE );
            getView().mListView.smoothScrollToPosition( getView().mChatList.size() - 1 );
        } else if(id == R.id.entrance_function_container) {
            if (ConfigHelper.getInstance().getConfig("functioncenter_switch")) {
                FunctionCenterDialog functionCenterDialog = new FunctionCenterDialog();
                functionCenterDialog.show(((FragmentActivity) getView().getContext()), FunctionCenterDialog.class.getSimpleName());
            } else {
                ToastUtil.show(getView().getContext(), "暂未开放，敬请期待");
            }
            // Reports 0 when the function-center switch is on and 1 when it is off.
            ReportManager.getInstance().report_UserBehaviorSingle(1710, "Status", ConfigHelper.getInstance().getConfig("functioncenter_switch")?0:1);
        } else if(id == R.id.edit_hot) {
            getView().showHotPopWindow();
        } else if(id == R.id.mTvSend) {
            //发送聊天消息
            NotificationCenter.defaultCenter().publish(new LiveEvent.SendMsg(getView().mEditTextView.getText().toString(), true, MsgType.kMsgTypeNormaL.getValue(),0, LiveSupportController.INSTANCE.getWearingBadgeId()));
        } else if(id == R.id.iv_emoji) {
            if(!isExamPass()) {
                return ;
            }
            showChatPopWindow(true);
            // The report fires even if showChatPopWindow returned early on its double-click guard.
            ReportManager.getInstance().report_UserBehaviorSingle(17506, "ScreenType", 0);
        } else if (id == R.id.entrance_cheer_icon) {
            showSupportDialog();
        }
    }

    //进入房间成功, 切换到新房间时清空聊天记录并添加系统提示
    public void onEnterRoomSuccess(RoomInfo roomInfo) {
        // A first entry, with no current room, or a different room id clears the list and adds the
        // configured tip; the same id keeps it. The current room is then replaced unless an
        // exception aborted first, which is only printed.
        try{
            if ((this.mCurRoomInfo == null || !TextUtils.equals(mCurRoomInfo.getRoomid(), roomInfo.getRoomid()))) {
                getView().clear();
                getView().addSysNotice(ConfigHelper.getInstance().getStringConfig("room_tips"));
            }
            this.mCurRoomInfo = roomInfo;
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Set false on finger down and true on finger up, so checkChatTips ignores scroll updates
     * during a drag.
     */
    boolean isUpdate =true;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(MotionEvent.ACTION_DOWN == event.getAction()){
            isUpdate = false;
            isOnTouch = true;
        }else if(MotionEvent.ACTION_UP == event.getAction()){
            isUpdate = true;
            // On release, last visible 20 with 30 messages gives 24 below 30, keeping isOnTouch
            // set; with 24 messages the tip is dismissed. Any other action, including cancel,
            // leaves both flags unchanged.
            if((getView().mListView.getLastVisiblePosition() + 4) < getView().mChatList.size()){
                isOnTouch = true;
            } else {
                disMissChatTips();
            }
        }
        // Returning false lets the list still receive and handle the touch.
        return false;
    }

    private void showChatPopWindow(boolean wantShowEmoji) {
        // Rapid repeat opens are dropped before any text is read.
        if (NoDoubleClickUtils.isOpenPopDoubleClick()) {
            return;
        }
        String message = getView().mEditTextView.getText().toString().trim();
        // A new popup is built unless one is showing; the inline field is cleared 50 ms after its
        // trimmed text went to the popup.
        if (getView().mChatPopwindow != null && getView().mChatPopwindow.popWindow.isShowing()) {
            return;
        }
        getView().mChatPopwindow = new ChatPopwindow(getView().getContext(), 30, false);
        if (message == null || "".equals( message )) {
            getView().mChatPopwindow.show(getView().mEditTextView, "", wantShowEmoji);
        } else {
            getView().mChatPopwindow.show(getView().mEditTextView, message, wantShowEmoji);
        }
        getView().mEditTextView.postDelayed( new Runnable() {
            @Override public void run() {
                getView().mEditTextView.setText( "" );
            }
        }, 50 );
    }

    //助威弹出框
    public void showSupportDialog() {
        // The checks run in order: a request in flight or a dialog already open, no current room
        // (logged), a support switch other than 1, then the gift switch being off; each stops the
        // open.
        if (isSupportRequesting || LiveSupportDialog.Companion.isOpen()) {
            return;
        }
        if (RoomInfoManager.INSTANCE.getCurrentRoomInfo() == null) {
            b.a("BasePresenter", "RoomInfoManager.INSTANCE.getCurrentRoomInfo() is null");
            return;
        }
        //非直播时段不支持助威
        if (RoomInfoManager.INSTANCE.getCurrentRoomInfo().getSupport_switch() != 1) {
            TGTToast.showToast("非直播间段暂不支持助威");
            return;
        }
        if (!ConfigHelper.getInstance().getConfig("gift_switch")) {
            TGTToast.showToast("系统维护，暂时无法为战队助威");
            return;
        }
        // Any running multi-click view is stopped and a stale dialog dismissed before a new dialog
        // and listener replace them.
        getView().stopMultiClickView();
        if (mSupportDialog != null && mSupportDialog.isShowing()) {
            mSupportDialog.dismiss();
        }
        mSupportDialog = new LiveSupportDialog(getView().getContext());
        mSupportDialog.setActionListener(mSupportListener);
        isSupportRequesting = true;
        mSupportDialog.reqData(() -> {
            isSupportRequesting = false;
            return null;
        });
    }

    @Override
    public void attach(ChatView view) {
        // super.attach runs first so the profile callback can find the view through getView.
        super.attach(view);
        reqUserProfile();
    }

    /**
     * Builds the model on first call and returns the same instance afterwards.
     */
    @Override protected ChatModel getModel() {
        if (mChatModel == null) {
            mChatModel = new ChatModel();
        }
        return mChatModel;
    }
}
