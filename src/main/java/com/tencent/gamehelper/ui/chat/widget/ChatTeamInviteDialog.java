/*
 * A dialog for a team invite, showing a ChatTeamInviteView with two buttons. The constructor sets
 * the layout, wires both buttons and widens the window to full width. Each button calls its
 * optional listener and then closes the dialog. The listeners are read when tapped, so they can be
 * set any time before then.
 */
package com.tencent.gamehelper.ui.chat.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;
import com.tencent.gamehelper.ui.chatteam.widget.ChatTeamInviteView;

/**
 * 组队开黑弹框
 */
public class ChatTeamInviteDialog extends Dialog {

    private ChatTeamInviteView inviteView;
    private View.OnClickListener leftBtnOnClickListener;
    private View.OnClickListener rightOnClickListener;


    public ChatTeamInviteDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_chat_team_invite);
        initView();

        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // A width of -1 equals MATCH_PARENT, which makes the dialog span the full screen width.
        layoutParams.width = -1;
        this.getWindow().setAttributes(layoutParams);
    }

    private void initView() {
        inviteView = findViewById(R.id.invite_view);

        // The optional left listener runs first and the dialog closes afterwards, so the listener
        // sees it still showing.
        findViewById(R.id.left_btn).setOnClickListener(v -> {
            if (leftBtnOnClickListener != null) {
                leftBtnOnClickListener.onClick(v);
            }
            this.dismiss();
        });
        findViewById(R.id.right_btn).setOnClickListener(v -> {
            if (rightOnClickListener != null) {
                rightOnClickListener.onClick(v);
            }
            this.dismiss();
        });
    }

    /**
     * Hands the info straight to the invite view, which does all the display work.
     */
    public void setDialogInfo(ChatTeamInfo info) {
        inviteView.setData(info);
    }

    public void setLeftBtnOnClickListener(View.OnClickListener leftBtnOnClickListener) {
        this.leftBtnOnClickListener = leftBtnOnClickListener;
    }

    public void setRightOnClickListener(View.OnClickListener rightOnClickListener) {
        this.rightOnClickListener = rightOnClickListener;
    }
}
