/*
 * Shows a pop-up list of hot words, and tapping one publishes a send-message event carrying that
 * word's text and id, then closes the pop-up. The constructor sets the layout, then initView finds
 * the list and attaches the click listener, then initAdapter fills the rows from the supplied
 * list. Each row's TextView stores its word id as a view tag, and the click handler reads that tag
 * back.
 */
package com.tencent.tga.liveplugin.live.bottom.chat;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.protocol.tga.chatMsg.MsgType;
import com.tencent.tga.liveplugin.base.notification.NotificationCenter;
import com.tencent.tga.liveplugin.base.util.commonadapter.CommonAdapter;
import com.tencent.tga.liveplugin.base.util.commonadapter.ViewHolder;
import com.tencent.tga.liveplugin.base.view.BasePopWindow;
import com.tencent.tga.liveplugin.live.LiveEvent;
import com.tencent.tga.liveplugin.live.player.bean.HotWordBean;
import com.tencent.tga.plugin.R;

import java.util.List;

public class ChatHotWordDialog extends BasePopWindow {
    private static final String TAG = "ChatHotWordDialog";

    private ListView mListView;
    private CommonAdapter mListViewAdapter;
    private List<HotWordBean> mHotWordList;

    public ChatHotWordDialog(View anchor, List<HotWordBean> hotWordList) {
        super(anchor, true, null);
        setLayout(R.layout.tga_chat_hotword_dialog);
        this.mHotWordList = hotWordList;
        // initView must run before initAdapter, because initAdapter calls setAdapter on mListView,
        // which stays null until initView assigns it.
        initView();
        initAdapter();
    }

    private void initAdapter() {
        mListViewAdapter = new CommonAdapter<HotWordBean>(mContext, mHotWordList, R.layout.tga_chat_hotword_item_view) {
            @Override
            public void convert(ViewHolder helper, HotWordBean item) {
                TextView hotWord = (TextView) helper.getView(R.id.hotword_item);
                hotWord.setTextColor(Color.parseColor("#323A42"));
                hotWord.setText(item.content);
                // The id goes onto the view itself, so the click handler can recover it from the
                // clicked row without indexing back into mHotWordList.
                hotWord.setTag(R.id.tga_hotword_tag, item.id);
            }
        };
        mListView.setAdapter(mListViewAdapter);
        mListView.invalidate();
    }

    private void initView() {
        mListView = (ListView) root.findViewById(R.id.list_hotword);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click is ignored unless the clicked row view is itself a TextView that carries
                // the id tag.
                if (view instanceof TextView && view.getTag(R.id.tga_hotword_tag) != null) {
                    // This cast only succeeds if the stored tag is an Integer; anything else
                    // throws ClassCastException.
                    int hotWordId = (int) view.getTag(R.id.tga_hotword_tag);
                    sendHotWord(((TextView) view).getText().toString(), hotWordId);
                }
            }
        });
    }

    private void sendHotWord(String wordStr, int wordId) {
        // The word is sent as a hot-word message type with its id, and the pop-up is dismissed
        // right after publishing.
        NotificationCenter.defaultCenter().publish(new LiveEvent.SendMsg(wordStr, true, MsgType.kMsgTypeHotWord.getValue(), wordId));
        dismiss();
    }

}
