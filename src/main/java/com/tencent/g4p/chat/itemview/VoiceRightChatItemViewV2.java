/*
 * Renders an outgoing voice message: a duration label, optional text under a divider, a speaker
 * icon that animates while this message's audio plays, and a spinner or error icon for send
 * status. The base constructor inflates the layout and calls initViews; setData later calls
 * bindData, which parses the voice model from the current wrapper. Tapping the bubble or its text
 * starts or stops playback through the GvoiceHelper singleton. The icon animation is switched by
 * the play listener, which is registered only while the view is attached to a window and reacts
 * only to this item's file ID; voiceModel is the state shared by that listener and the click
 * handlers.
 */
package com.tencent.g4p.chat.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.itemview.common.ChatItemViewV2;
import com.tencent.g4p.chat.model.ChatVoiceMsgModel;
import com.tencent.g4p.chat.model.MsgInfoV2;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gvoice.GvoiceHelper;

public class VoiceRightChatItemViewV2 extends ChatItemViewV2 {

    private TextView chatText;
    private TextView translationText;
    private ConstraintLayout voiceLayout;
    private ImageView voiceImage;
    private ProgressBar loadingBar;
    private ImageView errorIcon;
    private View splitLine;

    private ChatVoiceMsgModel voiceModel;

    /**
     * Playback callbacks arrive for whichever file the helper plays, so each callback compares the
     * file ID with the bound model's and ignores other messages. It returns early when no voice
     * model is bound yet or the last bind found no message.
     */
    private GvoiceHelper.PlayListener playListener = new GvoiceHelper.PlayListener() {
        @Override
        public void onPlayOver(String fileID) {
            if (voiceModel == null) return;

            if(TextUtils.equals(fileID, voiceModel.fileID)) {
                updateVoiceIcon(false);
            }
        }

        @Override
        public void onStartPlay(String fileID) {
            if (voiceModel == null) return;

            if(TextUtils.equals(fileID, voiceModel.fileID)) {
                updateVoiceIcon(true);
            }
        }
    };

    public VoiceRightChatItemViewV2(@NonNull Context context) {
        super(context);
    }

    /**
     * If this file is not playing, it starts download and playback against the current activity,
     * unless the user is in a team room, in which case only a toast is shown. If it is playing, it
     * stops playback. The icon is not changed here; it follows from the listener's start and over
     * callbacks.
     */
    private void toggleVoicePlayback(String fileID) {
        if (!GvoiceHelper.getInstance().isPlaying(fileID)) {
            if (GangUpManager.getInstance().isInTeam()) {
                TGTToast.showToast("已在开黑房间内，无法使用语音功能");
            } else {
                GvoiceHelper.getInstance().downloadAndPlay(MainApplication.gCurrentActivity, fileID);
            }
        } else {
            GvoiceHelper.getInstance().stopPlayFile();
        }
    }

    /**
     * The icon is loaded only when the view's context is a live Activity, since isActivityInvalid
     * returns true for any other context and for destroyed or finishing activities.
     */
    private void updateVoiceIcon(boolean isPlaying) {
        final Context ctx = voiceImage.getContext();
        if (isActivityInvalid(ctx)) return;

        if (isPlaying) {
            GlideUtil.with(ctx)
                    .load(R.drawable.team_voice_icon_right_gif)
                    .into(voiceImage);
        } else {
            GlideUtil.with(ctx)
                    .load(R.drawable.team_voice_icon_right)
                    .into(voiceImage);
        }
    }

    @Override
    protected void initViews() {

        // These fields get no initializers, because initViews runs inside the base constructor and
        // a field initializer would run afterwards and overwrite the found views.
        chatText = (TextView) findViewById(R.id.chat_text);
        translationText = (TextView) findViewById(R.id.translation_content);
        voiceLayout = (ConstraintLayout) findViewById(R.id.voice_layout);
        voiceImage = (ImageView) findViewById(R.id.voice_img);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        errorIcon = (ImageView) findViewById(R.id.error);
        splitLine = findViewById(R.id.split);
    }

    @Override
    protected void bindData() {
        MsgInfoV2 msgInfo = null != msgWrapper ? msgWrapper.msgInfo : null;
        // Clearing voiceModel keeps the listener and click handlers from acting on the previous
        // message's file when this view is rebound without data.
        if (msgInfo == null) {
            voiceModel = null;
            return;
        }
        voiceModel = ChatUtils.parseVoiceModel(msgInfo);

        if (voiceModel == null) return;

        // 语音时长，最多显示 60 秒
        int voiceTime = (int)Math.ceil(voiceModel.duration);
        // The duration is rounded up and capped, so 3.2 shows as 4 and 75 shows as 60.
        voiceTime = voiceTime > 60 ? 60 : voiceTime;
        String txt = "     "+voiceTime+"\"s";
        chatText.setText(txt);

        // 消息文本为空时使用语音模型中的文本
        String text = msgInfo.text;
        // An empty message text falls back to the model's text; when both are empty, the text view
        // and divider are hidden.
        if (TextUtils.isEmpty(text)) {
            text = voiceModel.text;
        }
        if (TextUtils.isEmpty(text)) {
            translationText.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        } else {
            translationText.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
            translationText.setText(text);
        }


        // 默认语音图标
        GlideUtil.with(voiceImage.getContext())
                .load(R.drawable.team_voice_icon_right)
                .into(voiceImage);

        // Both handlers read voiceModel at click time, so after a rebind they act on the newly
        // bound file.
        voiceLayout.setOnClickListener(v -> { if (voiceModel != null) toggleVoicePlayback(voiceModel.fileID); });
        translationText.setOnClickListener(v -> { if (voiceModel != null) toggleVoicePlayback(voiceModel.fileID); });
        // A reused view may be bound to a message whose audio is already playing, so the icon is
        // set from the helper's current state rather than left at the default loaded just above.
        updateVoiceIcon(GvoiceHelper.getInstance().isPlaying(voiceModel.fileID));

        // 发送状态：0=已发送，1=发送中，2=发送失败
        switch (msgWrapper.sendStatus) {
            // Any send status other than 0, 1 or 2 leaves the spinner and error icon as they were.
            case 1: {
                loadingBar.setVisibility(View.VISIBLE);
                errorIcon.setVisibility(View.INVISIBLE);
            }
            break;
            case 0: {
                loadingBar.setVisibility(View.INVISIBLE);
                errorIcon.setVisibility(View.INVISIBLE);
            }
            break;
            case 2: {
                loadingBar.setVisibility(View.INVISIBLE);
                errorIcon.setVisibility(View.VISIBLE);
            }
            break;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_voice_right_view_v2;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Adding on attach and removing on detach keeps the helper's listener list limited to
        // views on screen.
        GvoiceHelper.getInstance().addPlayListener(playListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GvoiceHelper.getInstance().removePlayListener(playListener);
    }
}
