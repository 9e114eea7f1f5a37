/*
 * Renders a received battle record message as a card. bindData parses the items from the message.
 * The first item builds the title, and items 1 to 3 fill three value and label pairs. It draws
 * nothing new when the wrapper or message is missing or parsing returns null.
 */
package com.tencent.g4p.chat.itemview;

import android.content.Context;
import android.widget.TextView;

import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.itemview.common.ChatItemViewV2;
import com.tencent.g4p.chat.model.ChatBattleModel;
import com.tencent.gamehelper.R;

import java.util.List;

public class BattleRecordLeftChatItemView extends ChatItemViewV2 {

    private TextView title;

    private TextView firContent;
    private TextView secContent;
    private TextView thirdContent;

    private TextView firContentDesc;
    private TextView secContentDesc;
    private TextView thirdContentDesc;


    public BattleRecordLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        title = findViewById(R.id.tv_title);
        firContent = findViewById(R.id.tv_fir_content);
        secContent = findViewById(R.id.tv_sec_content);
        thirdContent = findViewById(R.id.tv_third_content);
        firContentDesc = findViewById(R.id.fir_content_desc);
        secContentDesc = findViewById(R.id.sec_content_desc);
        thirdContentDesc = findViewById(R.id.third_content_desc);

    }

    @Override
    protected void bindData() {
        if (msgWrapper == null || msgWrapper.msgInfo == null) return;
        // The first item holds the overall figures and feeds only the title.
        List<ChatBattleModel.InnerItem> items = ChatUtils.parseBattleItems(msgWrapper.msgInfo); //第一项为全部数据
        if (items == null) {
            return;
        }
        // Needs at least four parsed items: index 3 is read below. The title is the fixed prefix
        // followed by "key-value" of the first item.
        title.setText("实力卡 · 全部-" + items.get(0).k + "-" + items.get(0).v.v);
        firContentDesc.setText(items.get(1).k);
        firContent.setText(items.get(1).v.v);

        secContentDesc.setText(items.get(2).k);
        secContent.setText(items.get(2).v.v);

        thirdContentDesc.setText(items.get(3).k);
        thirdContent.setText(items.get(3).v.v);


    }

    @Override
    protected int getLayout() {
        return R.layout.chat_battle_record_left_view;
    }
}
