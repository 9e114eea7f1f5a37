/*
 * Renders an incoming voice chat bubble. bindData reads the voice model from the bound message,
 * shows the rounded duration and any transcript, and makes the bubble and the transcript tap
 * targets that stop or start playback. A play request goes to the GvoiceHelper singleton, which
 * reports back through two listeners. playingCallback switches the row to playing and to the
 * animated icon only when the reported file matches requestedFileId, and resetCallback returns it
 * to idle when playback ends. The playing flag is shared by the tap handlers, the callbacks and
 * resetVoiceIcon, and decides whether a tap stops or starts playback.
 */
package com.tencent.g4p.chat.itemview;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.itemview.common.ChatItemViewV2;
import com.tencent.g4p.chat.model.ChatVoiceMsgModel;
import com.tencent.g4p.chat.model.MsgInfoV2;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gvoice.GvoiceHelper;

public class VoiceLeftChatItemView extends ChatItemViewV2 {

    private TextView chatText;
    private TextView translationText;
    private LinearLayout voiceLayout;
    private View splitLine;
    private ImageView voiceImage;

    /**
     * True from the start report of this row's own request until a stop tap or any end report; the
     * tap handlers read it to choose between stopping and starting.
     */
    private boolean playing;

    /** The file of this row's own play request, until its playback reports the start. */
    private String requestedFileId;

    public VoiceLeftChatItemView(@NonNull Context context) {
        super(context);
        playing = false;
    }

    @Override
    protected void initViews() {
        chatText = (TextView) findViewById(R.id.chat_text);
        translationText = (TextView) findViewById(R.id.translation_content);
        voiceLayout = (LinearLayout) findViewById(R.id.voice_layout);
        splitLine = findViewById(R.id.split);
        voiceImage = (ImageView) findViewById(R.id.voice_img);
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_voice_left_view;
    }

    @Override
    protected void bindData() {
        int maxLength = 20;
        // Nothing is bound when there is no message or it does not parse as a voice model, so the
        // views keep whatever they showed before.
        if (msgWrapper == null || msgWrapper.msgInfo == null) {
            return;
        }
        MsgInfoV2 msgInfo = msgWrapper.msgInfo;
        ChatVoiceMsgModel voiceModel = ChatUtils.parseVoiceModel(msgInfo);
        if (voiceModel == null) {
            return;
        }
        // shown duration is rounded up and capped at 20 seconds
        int temp = (int) Math.ceil(voiceModel.duration.floatValue());
        // Example: a duration of 3.2 gives ceil 4 and a label with 4; 25.7 gives 26, which is cut
        // to 20.
        int seconds = temp > maxLength ? maxLength : temp;
        chatText.setText(seconds + "\"s     ");
        // The message's own text comes first; the transcript inside the voice model is used only
        // when that is null or empty, and when both are empty the transcript view and its divider
        // are hidden.
        String tempString = msgInfo.text;
        if (TextUtils.isEmpty(tempString)) {
            tempString = voiceModel.text;
        }
        if (TextUtils.isEmpty(tempString)) {
            translationText.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        } else {
            translationText.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
            translationText.setText(tempString);
        }
        // Each bind loads the static icon, so the bubble starts with the idle image whatever it
        // showed before.
        Glide.with(voiceImage.getContext()).load(R.drawable.team_voice_icon_left).into(voiceImage);
        // Both handlers capture this bind's voiceModel. A tap while playing stops the shared
        // player and calls resetVoiceIcon directly, which clears the flag and restores the static
        // icon.
        voiceLayout.setOnClickListener(
                v -> {
                    if (playing) {
                        GvoiceHelper.getInstance().stopPlayFile();
                        resetVoiceIcon();
                    } else {
                        togglePlay(voiceModel);
                    }
                }
        );
        // The transcript is a second tap target with the same stop-or-play behaviour as the
        // bubble.
        translationText.setOnClickListener(
                v -> {
                    if (playing) {
                        GvoiceHelper.getInstance().stopPlayFile();
                        resetVoiceIcon();
                    } else {
                        togglePlay(voiceModel);
                    }
                }
        );
    }

    /**
     * Marks the row as playing only once the player reports the start, then swaps in the animated
     * icon. The Activity checks keep Glide from loading into a destroyed or finishing host.
     */
    private GvoiceHelper.PlayListener playingCallback = new GvoiceHelper.PlayListener() {
        @Override
        public void onStartPlay(String filePath) {
            // Start reports for other files are ignored. requestedFileId is cleared once it
            // matches, so a repeated start of the same file does not trigger this row again
            // without a new tap.
            if (!TextUtils.equals(filePath, requestedFileId)) {
                return;
            }
            requestedFileId = null;
            playing = true;
            if (voiceImage.getContext() instanceof Activity && !((Activity) voiceImage.getContext()).isDestroyed() && !((Activity) voiceImage.getContext()).isFinishing()) {
                Glide.with(voiceImage.getContext()).load(R.drawable.team_voice_icon_left_gif).into(voiceImage);
            }
        }

        @Override
        public void onPlayOver(String filePath) {
        }
    };

    /**
     * Registered as the second play listener. Whatever result it gets, the bubble returns to
     * idle.
     */
    private GvoiceHelper.PlayListener resetCallback = new GvoiceHelper.PlayListener() {
        @Override
        public void onStartPlay(String filePath) {
        }

        @Override
        public void onPlayOver(String filePath) {
            // No file check is made here, so the end of any playback the helper reports resets
            // this row.
            resetVoiceIcon();
        }
    };


    private void togglePlay(ChatVoiceMsgModel voiceModel) {
        if (!playing) {
            // While the user is in a team room, playback is refused with a toast saying voice is
            // unavailable there, and no listener or request is set up.
            if (GangUpManager.getInstance().isInTeam()) {
                TGTToast.showToast("已在开黑房间内，无法使用语音功能");
            } else {
                // Both listeners are added before the download request, so the start and end
                // reports for it can reach this row; playingCallback is added first.
                GvoiceHelper.getInstance().addPlayListener(playingCallback);
                GvoiceHelper.getInstance().addPlayListener(resetCallback);
                // The id is stored before downloadAndPlay, so it is already in place whenever the
                // start report arrives.
                requestedFileId = voiceModel.fileID;
                GvoiceHelper.getInstance().downloadAndPlay(MainApplication.gCurrentActivity, voiceModel.fileID);
            }
        } else {
            GvoiceHelper.getInstance().stopPlayFile();
            playing = false;
        }
    }

    private void resetVoiceIcon() {
        // The flag is cleared before the Activity check, so the row's state returns to idle even
        // when the icon cannot be reloaded into a destroyed or finishing host.
        playing = false;
        if (voiceImage.getContext() instanceof Activity && !((Activity) voiceImage.getContext()).isDestroyed() && !((Activity) voiceImage.getContext()).isFinishing()) {
            Glide.with(voiceImage.getContext()).load(R.drawable.team_voice_icon_left).into(voiceImage);
        }
    }
}
