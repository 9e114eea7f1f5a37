/*
 * Renders an outgoing voice chat bubble. bindData shows the capped duration, the transcript from
 * the voice model and a send-state indicator, and makes the bubble and the transcript tap targets
 * that stop or start playback. Playback runs through the GvoiceHelper singleton. This view
 * registers its two listeners when attached to a window and removes them when detached, so only
 * attached rows react. playingCallback turns the row to playing when the start report names the
 * file this row requested, resetCallback returns it to idle on any end report, and the playing
 * flag tells the tap handlers which way to go.
 */
package com.tencent.g4p.chat.itemview;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tencent.g4p.chat.ChatUtils;
import com.tencent.g4p.chat.itemview.common.ChatItemViewV2;
import com.tencent.g4p.chat.model.ChatVoiceMsgModel;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.gamehelper.MainApplication;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gvoice.GvoiceHelper;

public class VoiceRightChatItemView extends ChatItemViewV2 {
    private TextView chatText;
    private TextView translationText;
    private ConstraintLayout voiceLayout;
    private View splitLine;
    private ImageView voiceImage;
    /**
     * Send-state indicators driven by msgWrapper.sendStatus in bindData; after a bind with status
     * 0, 1 or 2, at most one of them is visible.
     */
    private ProgressBar loadingBar;
    private ImageView errorIcon;
    /**
     * Set only by playingCallback and cleared by resetVoiceIcon or by the stop branch of
     * togglePlay; the tap handlers read it.
     */
    private boolean playing;
    /**
     * File id of this row's pending play request; it is compared with the start report and cleared
     * once it matches.
     */
    private String requestedFileId;

    public VoiceRightChatItemView(@NonNull Context context) {
        super(context);
        playing = false;
    }

    @Override
    protected void initViews() {
        chatText = (TextView) findViewById(R.id.chat_text);
        translationText = (TextView) findViewById(R.id.translation_content);
        voiceLayout = (ConstraintLayout) findViewById(R.id.voice_layout);
        voiceImage = (ImageView) findViewById(R.id.voice_img);
        loadingBar = (ProgressBar) findViewById(R.id.loading);
        errorIcon = (ImageView) findViewById(R.id.error);
        splitLine = findViewById(R.id.split);
    }

    @Override
    protected int getLayout() {
        return R.layout.chat_voice_right_view;
    }

    @Override
    protected void bindData() {
        int maxLength = 20;
        // Without a message or a parsable voice model nothing is bound, leaving earlier text and
        // handlers in place.
        if (msgWrapper == null || msgWrapper.msgInfo == null) {
            return;
        }
        ChatVoiceMsgModel voiceModel = ChatUtils.parseVoiceModel(msgWrapper.msgInfo);
        if (voiceModel == null) {
            return;
        }
        // shown duration is rounded up and capped at 20 seconds
        int temp = (int) Math.ceil(voiceModel.duration.floatValue());
        // maxLength starts at 20 and is replaced by the rounded duration only when that is not
        // larger. For example, 7.1 gives 8 and the label shows 8, while 31.0 gives 31 and the
        // label keeps 20.
        if (temp <= maxLength) {
            maxLength = temp;
        }
        chatText.setText("     " + maxLength + "\"s");
        // Only the voice model's transcript is used here; when it is null or empty, the transcript
        // view and its divider are hidden.
        translationText.setText(voiceModel.text);
        if (TextUtils.isEmpty(voiceModel.text)) {
            translationText.setVisibility(View.GONE);
            splitLine.setVisibility(GONE);
        } else {
            translationText.setVisibility(VISIBLE);
            splitLine.setVisibility(VISIBLE);
            translationText.setText(voiceModel.text);
        }
        // The static icon is loaded on each bind, so the bubble always starts with the idle image.
        Glide.with(voiceImage.getContext()).load(R.drawable.team_voice_icon_right).into(voiceImage);
        // A tap while playing stops the shared player and calls resetVoiceIcon directly to clear
        // the flag and restore the icon; otherwise togglePlay starts a request.
        voiceLayout.setOnClickListener(v -> {
            if (playing) {
                GvoiceHelper.getInstance().stopPlayFile();
                resetVoiceIcon();
            } else {
                togglePlay(voiceModel);
            }
        });
        translationText.setOnClickListener(v -> {
            if (playing) {
                GvoiceHelper.getInstance().stopPlayFile();
                resetVoiceIcon();
            } else {
                togglePlay(voiceModel);
            }
        });
        // Status 0 hides both indicators, 1 shows only the loading bar and 2 shows only the error
        // icon; any other value leaves both as the previous bind set them.
        switch (msgWrapper.sendStatus) {
            case 0:
                loadingBar.setVisibility(INVISIBLE);
                errorIcon.setVisibility(INVISIBLE);
                break;
            case 1:
                loadingBar.setVisibility(VISIBLE);
                errorIcon.setVisibility(View.INVISIBLE);
                break;
            case 2:
                loadingBar.setVisibility(INVISIBLE);
                errorIcon.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * Sets playing only once the player reports the start. The Activity checks keep Glide away from
     * a destroyed or finishing host.
     */
    private GvoiceHelper.PlayListener playingCallback = new GvoiceHelper.PlayListener() {
        @Override
        public void onStartPlay(String filePath) {
            // Reports for other files are ignored. requestedFileId is cleared once it matches, so
            // a later start report for the same file needs a fresh tap.
            if (!TextUtils.equals(filePath, requestedFileId)) {
                return;
            }
            requestedFileId = null;
            playing = true;
            if (voiceImage.getContext() instanceof Activity && !((Activity) voiceImage.getContext()).isDestroyed() && !((Activity) voiceImage.getContext()).isFinishing()) {
                Glide.with(voiceImage.getContext()).load(R.drawable.team_voice_icon_right_gif).into(voiceImage);
            }
        }

        @Override
        public void onPlayOver(String filePath) {
        }
    };

    /**
     * Registered as the second play listener. Any result returns the bubble to idle.
     */
    private GvoiceHelper.PlayListener resetCallback = new GvoiceHelper.PlayListener() {
        @Override
        public void onStartPlay(String filePath) {
        }

        @Override
        public void onPlayOver(String filePath) {
            // No file check is made here: the end of any playback the helper reports while this
            // view is attached returns this bubble to idle.
            resetVoiceIcon();
        }
    };

    private void togglePlay(ChatVoiceMsgModel voiceModel) {
        if (!playing) {
            // Inside a team room the request is refused with a toast, and nothing is sent to the
            // player.
            if (GangUpManager.getInstance().isInTeam()) {
                TGTToast.showToast("已在开黑房间内，无法使用语音功能");
            } else {
                // The request id is stored before the call, so it is in place whenever the start
                // report arrives. The listeners come from onAttachedToWindow, so a view that is
                // not attached gets no reports.
                requestedFileId = voiceModel.fileID;
                GvoiceHelper.getInstance().downloadAndPlay(MainApplication.gCurrentActivity, voiceModel.fileID);
            }
        } else {
            // Clears the flag and stops the player, without reloading the icon.
            playing = false;
            GvoiceHelper.getInstance().stopPlayFile();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the removal in onDetachedFromWindow, so the helper does not hold the
        // listeners of a detached view.
        GvoiceHelper.getInstance().addPlayListener(playingCallback);
        GvoiceHelper.getInstance().addPlayListener(resetCallback);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GvoiceHelper.getInstance().removePlayListener(playingCallback);
        GvoiceHelper.getInstance().removePlayListener(resetCallback);
    }

    private void resetVoiceIcon() {
        // The flag drops before the Activity check, so the state is idle even when the host is
        // destroyed or finishing and the icon stays unchanged.
        playing = false;
        if (voiceImage.getContext() instanceof Activity && !((Activity) voiceImage.getContext()).isDestroyed() && !((Activity) voiceImage.getContext()).isFinishing()) {
            Glide.with(voiceImage.getContext()).load(R.drawable.team_voice_icon_right).into(voiceImage);
        }
    }
}
