/*
 * Shows a received voice message with its rounded duration, optional transcript and a speaker icon
 * that animates while the clip plays. Tapping the bubble or transcript toggles playback through
 * the GvoiceHelper singleton, refusing to start when GangUpManager reports the user in a team.
 * playListener is registered on attach and removed on detach. It switches the icon only for events
 * whose file id matches the bound voiceMsg, so a reused view ignores other clips.
 */
package com.tencent.g4p.chat.itemview;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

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

/**
 * 功能：语音消息 左侧
 */
public class VoiceLeftChatItemViewV2 extends ChatItemViewV2 {
    private TextView chatText,translationText;
    private LinearLayout voiceLayout;
    private View splitLine;
    /**
     * Model of the bound message; when null, the play listener and click handlers do nothing.
     */
    private ChatVoiceMsgModel voiceMsg;
    private ImageView voiceImage;
    private GvoiceHelper.PlayListener playListener = new GvoiceHelper.PlayListener() {
        @Override
        public void onPlayOver(String fileId) {
            if (voiceMsg != null && TextUtils.equals(fileId, voiceMsg.fileID)) {
                updateVoiceIcon(false);
            }
        }

        @Override
        public void onStartPlay(String fileId) {
            if (voiceMsg != null && TextUtils.equals(fileId, voiceMsg.fileID)) {
                updateVoiceIcon(true);
            }
        }
    };


    public VoiceLeftChatItemViewV2(@NonNull Context context) {
        super(context);
    }

    /**
     * Toggles playback: a clip already playing is stopped; otherwise, unless the user is in a
     * team, it is downloaded and played on the current activity.
     */
    private void playVoice(String fileId) {
        boolean isPlaying = GvoiceHelper.getInstance().isPlaying(fileId);
        if (!isPlaying) {
            if (GangUpManager.getInstance().isInTeam()) {
                TGTToast.showToast("已在开黑房间内，无法使用语音功能");
                return;
            }
            GvoiceHelper.getInstance().downloadAndPlay(MainApplication.gCurrentActivity, fileId);
        } else {
            GvoiceHelper.getInstance().stopPlayFile();
        }
    }

    /**
     * Skipped when isActivityInvalid is true for the icon's context, so no image load starts
     * there; true loads the animated icon, false the static one.
     */
    private void updateVoiceIcon(boolean play) {
        Context context = voiceImage.getContext();
        if (isActivityInvalid(context)) {
            return;
        }
        if (play) {
            GlideUtil.with(context).load(R.drawable.team_voice_icon_left_gif).into(voiceImage);
        } else {
            GlideUtil.with(context).load(R.drawable.team_voice_icon_left).into(voiceImage);
        }
    }

    @Override
    protected void initViews() {
        chatText = findViewById(R.id.chat_text);
        translationText = findViewById(R.id.translation_content);
        voiceLayout = findViewById(R.id.voice_layout);
        splitLine = findViewById(R.id.split);
        voiceImage = findViewById(R.id.voice_img);
    }

    @Override
    protected void bindData() {
        // voiceMsg is cleared before returning so stale playback events stop updating this view.
        if (msgWrapper == null) {
            voiceMsg = null;
            return;
        }
        final MsgInfoV2 info = msgWrapper.msgInfo;
        if (info == null) {
            voiceMsg = null;
            return;
        }
        voiceMsg = ChatUtils.parseVoiceModel(info);
        if (voiceMsg == null) {
            return;
        }
        // Duration is rounded up and capped at 60: 2.1 becomes 3, 75.4 becomes 60.
        int duration = (int) Math.ceil(voiceMsg.duration);
        if (duration > 60) {
            duration = 60;
        }
        chatText.setText(duration + "\"s     ");
        // Prefers the message text and falls back to the text in the voice model; with neither,
        // the transcript and divider are hidden.
        String content = info.text;
        if (TextUtils.isEmpty(content)) {
            content = voiceMsg.text;
        }
        final String text = content;
        if (TextUtils.isEmpty(text)) {
            translationText.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        } else {
            translationText.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
            translationText.setText(text);
        }
        GlideUtil.with(voiceImage.getContext()).load(R.drawable.team_voice_icon_left).into(voiceImage);
        voiceLayout.setOnClickListener(v -> {
            if (voiceMsg != null) {
                playVoice(voiceMsg.fileID);
            }
        });
        translationText.setOnClickListener(v -> {
            if (voiceMsg != null) {
                playVoice(voiceMsg.fileID);
            }
        });
        voiceLayout.setOnTouchListener(touchListener);
        // Returning true consumes the long press; the menu gets the transcript text.
        voiceLayout.setOnLongClickListener(v -> {
            showInteractiveMenu(text);
            return true;
        });
        // At bind time, shows the animated icon if this clip is already playing.
        updateVoiceIcon(GvoiceHelper.getInstance().isPlaying(voiceMsg.fileID));
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_voice_left_view_v2;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with removal on detach so the singleton stops notifying this view once it leaves
        // the window.
        GvoiceHelper.getInstance().addPlayListener(playListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GvoiceHelper.getInstance().removePlayListener(playListener);
    }
}
