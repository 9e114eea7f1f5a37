/*
 * Renders a battle record message sent by the user as a card, with the same title and three value
 * and label pairs as the received card. It also shows the message's send status with a loading
 * spinner and an error icon. bindData parses the items from the message and stops before changing
 * anything when the wrapper, message or parsed list is missing.
 */
package com.tencent.g4p.chat.itemview;

import android.content.Context;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.itemview.common.ChatItemViewV2;
import com.tencent.g4p.chat.model.ChatBattleModel;
import com.tencent.gamehelper.R;

import java.util.List;

public class BattleRecordRightChatItemView extends ChatItemViewV2 {


    private TextView title;

    private TextView firContent;
    private TextView secContent;
    private TextView thirdContent;

    private TextView firContentDesc;
    private TextView secContentDesc;
    private TextView thirdContentDesc;

    //send status
    private ProgressBar loading;
    private ImageView error;


    public BattleRecordRightChatItemView(Context context) {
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

        loading = findViewById(R.id.loading);
        error = findViewById(R.id.error);

    }

    @Override
    protected void bindData() {
        if (msgWrapper == null || msgWrapper.msgInfo == null) return;
        List<ChatBattleModel.InnerItem> items = ChatUtils.parseBattleItems(msgWrapper.msgInfo);
        if (items == null) {
            return;
        }
        // Needs at least four parsed items. The first forms the title as "key-value" after the
        // fixed prefix, and items 1 to 3 fill the pairs below.
        title.setText("实力卡 · 全部-" + items.get(0).k + "-" + items.get(0).v.v);
        firContentDesc.setText(items.get(1).k);
        firContent.setText(items.get(1).v.v);

        secContentDesc.setText(items.get(2).k);
        secContent.setText(items.get(2).v.v);

        thirdContentDesc.setText(items.get(3).k);
        thirdContent.setText(items.get(3).v.v);

        // Status 0 hides both indicators, 1 shows only the spinner, and 2 shows only the error
        // icon. Any other value leaves both as the last bind set them.
        switch (msgWrapper.sendStatus) {
            case 0:
                loading.setVisibility(INVISIBLE);
                error.setVisibility(INVISIBLE);
                break;
            case 1:
                loading.setVisibility(VISIBLE);
                error.setVisibility(INVISIBLE);
                break;
            case 2:
                loading.setVisibility(INVISIBLE);
                error.setVisibility(VISIBLE);
                break;
        }

    }

    @Override
    protected int getLayout() {
        return R.layout.chat_battle_record_right_view;
    }
}
