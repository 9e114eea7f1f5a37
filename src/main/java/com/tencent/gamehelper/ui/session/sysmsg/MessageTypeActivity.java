package com.tencent.gamehelper.ui.session.sysmsg;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.storage.MsgStorage;
import com.tencent.gamehelper.utils.DateUtil;
import com.tencent.gamehelper.utils.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageTypeActivity extends BaseActivity implements IEventHandler, View.OnClickListener {
    private ListView mListView;
    List<MessageType> mDataList = new ArrayList<>();
    private Map<Integer, List<MsgInfo>> msgTypeInfoList = new HashMap<>();
    private EventRegProxy mEventRegProxy;
    public static class MessageType {
        public MessageType(int logo, int type, long roleId, long crateTime, String name, String content) {
            this.logo = logo;
            this.type = type;
            this.roleId = roleId;
            this.createTime = crateTime;
            this.name = name;
            this.content = content;
        }

        int logo;
        int type;
        String name;
        long createTime;
        String content;
        int count;
        long roleId;
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
            MessageType messageType = (MessageType)view.getTag(R.id.msg_type);
            openMessageTypeActivity(messageType);
        }
    };

    private BaseAdapter mListAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SimpleDateFormat")
        private String getTime(long v) {
            Date date = new Date(v);
            SimpleDateFormat MD = new SimpleDateFormat("MM月dd");
            String txt = DateUtil.getPassedTimeInfo(v, MD);

            if (txt.contains("月")) {
                txt = txt.replace("月", "-");
            } else if ("昨天".equals(txt)) {
                txt = "昨天\t" + new SimpleDateFormat("HH:mm").format(date);
            } else if ("前天".equals(txt)) {
                txt = "前天\t" + new SimpleDateFormat("HH:mm").format(date);
            } else if ("大前天".equals(txt)) {
                txt = new SimpleDateFormat("MM-dd HH:mm").format(date);
            } else {
                txt = new SimpleDateFormat("HH:mm").format(date);
            }
            return txt;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(MessageTypeActivity.this).inflate(R.layout.msg_type_list_item, null);
            }

            MessageType info = (MessageType) getItem(position);
            ImageView logo = (ImageView) ViewHolder.findAndPutViewById(convertView, R.id.chat_list_item_cover);
            TextView name = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.share_tv_name);
            TextView content = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.share_tv_amount);
            TextView time = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.chat_list_item_time);
            TextView countTv = (TextView) ViewHolder.findAndPutViewById(convertView, R.id.chat_list_item_msg_amount_tips);
            View dot = ViewHolder.findAndPutViewById(convertView, R.id.chat_list_item_msg_tips);

            int msgCount = info.count;
            if (msgCount > 0) {
                if (msgCount > 99) {
                    countTv.setVisibility(View.GONE);
                    dot.setVisibility(View.VISIBLE);
                } else {
                    dot.setVisibility(View.GONE);
                    countTv.setVisibility(View.VISIBLE);
                    countTv.setText(String.valueOf(info.count));
                }
            } else {
                countTv.setVisibility(View.GONE);
                dot.setVisibility(View.GONE);
            }
            logo.setImageResource(info.logo);
            name.setCompoundDrawables(null,  null, null, null);
            name.setText(info.name);
            content.setText(info.content);
            time.setText(getTime(info.createTime * 1000L));
            convertView.setTag(R.id.msg_type, info);
            return convertView;
        }
    };

    private int getMessageTypeLogo(int messageType) {
        switch (messageType) {
        case 6:
            return R.drawable.sysmsg_logo;
        default:
            return R.drawable.sysmsg_logo;
        }
    }

    private String getMessageTypeName(int messageType) {
        switch (messageType) {
        case 6:
            return MessageTypeActivity.this.getResources().getString(R.string.sysmsg_friend_apply);
        default:
            return MessageTypeActivity.this.getResources().getString(R.string.sysmsg_title);
        }
    }

    private List<MsgInfo> getSystemMessage(long roleId) {
       return MsgStorage.getInstance().getSysMessageListByRoleId(roleId);
    }

    private void initData() {
        long roleId = getIntent().getLongExtra("roleId", 0);
        List<MsgInfo> data = getSystemMessage(roleId);
        Map<Integer, Integer> messageCount = new HashMap<Integer, Integer>();
        for (MsgInfo msgInfo : data) {
            boolean msgMap = messageCount.containsKey(msgInfo.f_type);
            if (msgMap) {
                int v = msgInfo.f_sysMsgRead ? messageCount.get(msgInfo.f_type) : messageCount.get(msgInfo.f_type) + 1;
                messageCount.put(msgInfo.f_type, v);
            } else {
                int v = msgInfo.f_sysMsgRead ? 0 : 1;
                messageCount.put(msgInfo.f_type, v);

                MessageType info = new MessageType(getMessageTypeLogo(msgInfo.f_type), msgInfo.f_type, roleId, msgInfo.f_createTime, getMessageTypeName(msgInfo.f_type), msgInfo.f_content);
                mDataList.add(info);
            }

            if (msgTypeInfoList.containsKey(msgInfo.f_type)) {
                List<MsgInfo> list = msgTypeInfoList.get(msgInfo.f_type);
                if (list != null) {
                    list.add(msgInfo);
                    msgTypeInfoList.put(msgInfo.f_type, list);
                }
            } else {
                List<MsgInfo> list = new ArrayList<>();
                list.add(msgInfo);
                msgTypeInfoList.put(msgInfo.f_type, list);
            }
        }

        // 遍历消息类型列表, 填充个数
        for (MessageType messageType : mDataList) {
            messageType.count = messageCount.get(messageType.type);
        }
    }

    private void openMessageTypeActivity(MessageType messageType) {
        if (messageType.type == 6) {
            Intent intent = new Intent(MessageTypeActivity.this, AddFriendActivity.class);
            intent.putExtra("roleId", messageType.roleId);
            startActivity(intent);
            messageType.count = 0;
            List<MsgInfo> msgInfos = msgTypeInfoList.get(messageType.type);

            if (msgInfos != null) {
                for (MsgInfo msgInfo : msgInfos) {

                    if (!msgInfo.f_sysMsgRead) {
                        msgInfo.f_sysMsgRead = true;
                        MsgStorage.getInstance().update(msgInfo, false);
                    }
                }
            }

            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected  void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void  onPgCreate(Bundle savedInstanceState) {
        super.onPgCreate(savedInstanceState);
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_STG_MSG_MOD, this);
        mEventRegProxy.reg(EventId.ON_STG_MSG_ADD, this);
        mEventRegProxy.reg(EventId.ON_STG_MSG_DEL, this);

        setContentView(R.layout.activity_message_type);

        mListView = (ListView)findViewById(R.id.message_type_view);
        mListView.setAdapter(mListAdapter);
        mListView.setOnItemClickListener(onItemClickListener);

        findViewById(R.id.back).setOnClickListener(this);

        initData();
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void eventProc(EventId id, Object param) {
        List<MsgInfo> msgInfos;
        int msgType;
        switch (id) {
            case ON_STG_MSG_ADD:

            case ON_STG_MSG_MOD:

            case ON_STG_MSG_DEL:
                msgInfos = (List<MsgInfo>) param;
                for (int i = 0; i < msgInfos.size(); i++) {
                    MsgInfo msgInfo = msgInfos.get(i);
                    msgType = msgInfo.f_type;
                    List<MsgInfo> list = msgTypeInfoList.get(msgType);
                    List<MsgInfo> newList = new ArrayList<>();
                    long msgId = 0;
                    if (list != null) {
                        String messageId = "";
                        try {
                            String linkData = new JSONArray(msgInfo.f_emojiLinks).getJSONArray(0).getString(3);
                            JSONObject json = new JSONObject(linkData);
                            messageId = json.optString("msgId");
                            msgId = DataUtil.optLong(messageId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            msgId = 0;
                        }
                        if (msgId > 0) {
                            boolean find = false;
                            for (int idx = 0; idx < list.size(); idx++) {
                                MsgInfo tmp = list.get(idx);
                                if (TextUtils.equals(tmp.f_sysMsgId, messageId)) {
                                    newList.add(msgInfo);
                                    find = true;
                                } else {
                                    newList.add(tmp);
                                }
                            }

                            if (!find && msgId > 0) {
                                newList.add(0, msgInfo);
                            }

                            msgTypeInfoList.put(msgType, newList);
                        }
                    }
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEventRegProxy.unRegAll();
    }
}
