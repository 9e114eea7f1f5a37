/*
 * Popup listing preset hot-word messages the user can send with one tap. The list shown is the one
 * given to the constructor. A tap reads the id that the adapter stored in the row view's tag, then
 * sendHotWord reports the send and, if chat is switched on, publishes a SendMsg event through
 * NotificationCenter. The popup is dismissed after every send attempt, whether or not the message
 * went out.
 */
package com.tencent.tga.liveplugin.live.player.playcontroller;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.gamehelper.tga.R;
import com.tencent.protocol.tga.chatMsg.MsgType;
import com.tencent.tga.liveplugin.base.notification.NotificationCenter;
import com.tencent.tga.liveplugin.base.util.ToastUtil;
import com.tencent.tga.liveplugin.base.view.BasePopWindow;
import com.tencent.tga.liveplugin.live.LiveEvent;
import com.tencent.tga.liveplugin.live.bottom.chat.ChatUitl;
import com.tencent.tga.liveplugin.live.player.bean.HotWordBeanNew;
import com.tencent.tga.liveplugin.live.player.playcontroller.adapter.HotWordAdapter;
import com.tencent.tga.liveplugin.live.player.playview.PlayView;
import com.tencent.tga.liveplugin.live.room.RoomInfoManager;
import com.tencent.tga.liveplugin.live.support.LiveSupportController;
import com.tencent.tga.liveplugin.report.ReportManager;

public class HotWordDialog extends BasePopWindow {
    private static final String TAG = "HotWordDialog";
    private final HotWordBeanNew mHotWordList;

    public HotWordDialog(View anchor, HotWordBeanNew hotwords) {
        super(anchor, true, null);
        setLayout(R.layout.tga_hotword_dialog);
        mHotWordList = hotwords;
        initView();
    }

    private void initView() {
        RecyclerView listview = root.findViewById(R.id.list_hotword);
        listview.setLayoutManager(new LinearLayoutManager(mContext));
        BaseQuickAdapter hotWordAdapter = new HotWordAdapter(mAnchor);
        listview.setAdapter(hotWordAdapter);
        hotWordAdapter.setNewData(mHotWordList);
        hotWordAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // Rows without the tag, and positions past the end of the list, send nothing and leave
            // the popup open.
            if (view.getTag(R.id.tga_hotword_tag) != null) {
                int tag = (int) view.getTag(R.id.tga_hotword_tag);
                if (mHotWordList != null && mHotWordList.size() > i) {
                    sendHotWord(mHotWordList.get(i).getText(), tag, mHotWordList.get(i).isHot());
                }
            }
        });
    }

    private void sendHotWord(String text, int id, boolean isHot) {
        ReportManager.getInstance().commonReportFun("TVWordBarrageHotWordSend", false,
                RoomInfoManager.INSTANCE.getCurrRoomId(), id + "", PlayView.isFullscreen() ? "1" : "0");
        ReportManager.getInstance().report_UserBehaviorSingle(1903, "id", id);
        // When chat is switched off nothing is sent and a maintenance toast is shown instead, but
        // both reports above have already gone out.
        if (ChatUitl.mInstance.isChatSwitchOpen()) {
            // The message type is hot-match-word when the entry is hot and plain hot-word
            // otherwise; the event carries the tag id and the currently worn badge id.
            NotificationCenter.defaultCenter().publish(new LiveEvent.SendMsg(text, true,
                    isHot ? MsgType.kMsgTypeHotMatchWord.getValue() : MsgType.kMsgTypeHotWord.getValue(),
                    id, LiveSupportController.INSTANCE.getWearingBadgeId()));
        } else {
            ToastUtil.show("系统维护中，暂停此服务");
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
