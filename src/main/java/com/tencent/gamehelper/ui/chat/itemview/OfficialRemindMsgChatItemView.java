/*
 * Renders an official reminder message as a card and turns a tap on it into navigation plus a
 * stored read mark. updateViewData fills the title, relative time, tips and emoji content from the
 * message and its link JSON, and wires the card's click and long-click listeners. A tap runs
 * actionClickEvent. It reports the click, looks up the RemindMsg by server id and dispatches its
 * single or combined event through ButtonHandler. It then writes gameId and isMsgRead back into
 * the message's link data, stores the message and posts ON_REMIND_MSG_VISITED. Both paths read
 * mChatItem, so they rely on an item already being bound.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.RemindMsg;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.storage.RemindMsgStorage;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.utils.DateUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p> Description: 官方提醒消息item view。 </p>
 */
public class OfficialRemindMsgChatItemView extends ChatItemView{

    private TextView mTvMomentTitle,mTvMomentTime,mTvMomentContent,mTvTips;
    private LinearLayout mLlParent;
    private Context mContext;
    /**
     * Only the card container is wired to this listener; any other view id falls through with no
     * action.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_parent:
                    actionClickEvent();
                    break;
            }
        }
    };


    public OfficialRemindMsgChatItemView(Context context) {
        super(context);
        mContext = context;
    }

    private void actionClickEvent() {
        // The lookup uses the bound message's server id; with no matching RemindMsg the click is
        // still reported, but no navigation, update or event follows.
        RemindMsg remindMsg = RemindMsgStorage.getInstance().getRemindMsgBySvrId(mChatItem.mMsg.f_svrId);
        MsgInfo msgInfo = mChatItem.mMsg;
        if(msgInfo != null){
            DataReportManager.reportModuleLogData(106005, 200138, 2, 6, 33, DataReportManager.getExtParam(msgInfo.f_fromRoleId + "",
                    !TextUtils.isEmpty(msgInfo.f_nickNameClickDesc) ? msgInfo.f_nickNameClickDesc : msgInfo.f_svrId + "", msgInfo.f_adminMsgId + "", null, null, null, null, null, null, null));
        }
        if(remindMsg != null){
            JSONObject jsonObject = ChatUtil.getLinkData(mChatItem.mMsg);
            // A message whose link data has isLocalCombineMsg set stands for merged reminders and
            // opens the combined event; any other message, including one with no link data, opens
            // the single event.
            String proto = (jsonObject != null && jsonObject.optBoolean("isLocalCombineMsg")) ? remindMsg.f_combineEvent : remindMsg.f_singleEvent;
            HomePageFunction function = new HomePageFunction(proto);
            ButtonHandler.handleButtonClick(mContext, function);
            Map<String, Object> map = new HashMap<>();
            map.put("gameId", remindMsg.f_gameId);
            map.put("isMsgRead", true);
            // The read flag and gameId are merged into the link JSON before the store call, so the
            // saved record carries them; the event is posted afterwards with the same updated
            // MsgInfo.
            msgInfo.f_emojiLinks = ChatUtil.putExtraToLink(jsonObject, msgInfo.f_emojiLinks, map);
            MsgStorage.getInstance().addOrUpdate(msgInfo);
            EventCenter.getInstance().postEvent(EventId.ON_REMIND_MSG_VISITED, msgInfo);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.official_remind_msg_item;
    }

    @Override
    protected void initView() {
        mLlParent = findViewById(R.id.ll_parent);
        mTvMomentTitle = findViewById(R.id.tv_title);
        mTvMomentTime = findViewById(R.id.tv_time);
        mTvMomentContent = findViewById(R.id.tv_content);
        mTvTips = findViewById(R.id.tv_tips);
    }

    @Override
    protected void updateViewData() {
        if(mChatItem == null)
            return;
        MsgInfo msgInfo = mChatItem.mMsg;
        if(msgInfo == null)
            return;
        mLlParent.setTag(msgInfo);
        mLlParent.setOnClickListener(mOnClickListener);
        // Long-press goes to mOperaListener from the parent class, while a plain tap goes to
        // mOnClickListener.
        mLlParent.setOnLongClickListener(mOperaListener);
        mTvMomentTitle.setText(msgInfo.f_content);
        // f_createTime is multiplied by 1000L so a long millisecond value is passed; for example
        // 1700 seconds becomes 1,700,000.
        mTvMomentTime.setText(DateUtil.getDetailPassedTime(msgInfo.f_createTime * 1000L, new SimpleDateFormat("MM-dd HH:mm")));
        JSONObject jsonObject = ChatUtil.getLinkData(msgInfo);
        if(jsonObject != null){
            JSONObject param = jsonObject.optJSONObject("param");
            String links = "";
            if(param != null) {
                // Combined messages skip the per-message links and read mergeTips instead of tips;
                // an empty value falls back to the see_detail string. If param is missing, mTvTips
                // keeps whatever text it already had.
                boolean isLocalCombineMsg = jsonObject.optBoolean("isLocalCombineMsg");
                if(!isLocalCombineMsg){
                    links = param.optString("links");
                }
                String tips = param.optString(isLocalCombineMsg ? "mergeTips" :  "tips");
                if(!TextUtils.isEmpty(tips)){
                    mTvTips.setText(tips);
                }else {
                    mTvTips.setText(mContext.getString(R.string.see_detail));
                }
            }

            int emojiSize = (int)(mContext.getResources().getDimension(R.dimen.feed_emoji_size));
            // The body comes from the link JSON's content field rather than f_content, with emoji
            // sized by feed_emoji_size; an empty result hides the ll_content row, as does missing
            // link data.
            CharSequence content = EmojiUtil.generateChatEmojiCharSequence(jsonObject.optString("content"), links, emojiSize, emojiSize);
            if(!TextUtils.isEmpty(content)){
                findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
                mTvMomentContent.setText(content);
            }else {
                findViewById(R.id.ll_content).setVisibility(View.GONE);
            }
        }else {
            findViewById(R.id.ll_content).setVisibility(View.GONE);
        }
    }
}
