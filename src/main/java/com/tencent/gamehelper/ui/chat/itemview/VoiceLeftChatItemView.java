/*
 * Renders an incoming voice chat message. It reads the duration, an optional transcription and the
 * file id from the message's link JSON, and toggles playback through the shared VoiceHelper player
 * on tap. A Lottie animation replaces the static icon while this message's file plays. The play
 * listener is added on attach and removed on detach, and it compares events against mFileId, which
 * each bind overwrites so a recycled view follows only its current message. The chat frame loads
 * asynchronously as a nine-patch, and its config may recolor the text and icons.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.SimpleColorFilter;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.glide.ninepatch.NinePatchConfig;
import com.tencent.glide.ninepatch.NinePatchLoader;
import com.tencent.gvoice.VoiceHelper;

import kotlin.Unit;

import org.json.JSONObject;

public class VoiceLeftChatItemView extends BaseLeftChatItemView {
    private LinearLayout mContent;
    /**
     * File id of the bound message; null when the message has no body. Player events for any other
     * id are ignored.
     */
    private String mFileId;
    private View mSplit;
    private ImageView mVoiceImg;
    private TextView mDurationText;
    private TextView mTranslateText;
    private LottieAnimationView mPlayLottieView;

    public VoiceLeftChatItemView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected boolean showInfo() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_voice_left_content;
    }

    @Override
    protected boolean showChatFrame() {
        return true;
    }

    @Override
    protected void initContentView() {
        mContent = findViewById(R.id.voice_layout);
        mDurationText = findViewById(R.id.chat_text);
        mVoiceImg = findViewById(R.id.voice_img);
        mPlayLottieView = findViewById(R.id.voice_play_lottie);
        mSplit = findViewById(R.id.split);
        mTranslateText = findViewById(R.id.translation_content);
        registerViewTrapdoor(mContent);
    }

    /**
     * Registration is paired with the detach below so the player's listener list does not keep
     * this view after it leaves the window.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VoiceHelper.getInstance().addPlayListener(mPlayListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        VoiceHelper.getInstance().removePlayListener(mPlayListener);
    }

    /**
     * Starts this file if the player is not playing it and logs the tap, otherwise stops the
     * player. The UI is not changed here; onPlayStart and onPlayOver in mPlayListener switch the
     * icon.
     */
    private void playOrStop(MsgInfo msgInfo, String fileId) {
        if (!VoiceHelper.getInstance().isPlaying(fileId)) {
            //语音点击播放
            VoiceHelper.getInstance().startPlay(fileId);
            DataReportManager.reportModuleLogData(ChatItemView.getPageId(msgInfo),
                    200502, 2,
                    6, 23, null);
        } else {
            VoiceHelper.getInstance().stopPlay();
        }
    }

    @Override
    protected void updateContent(MsgInfo msgInfo) {
        JSONObject body = ChatUtil.getLinkData(msgInfo);
        // With no body, every field is reset so a recycled view shows nothing from its previous
        // message and taps do nothing.
        if (body == null) {
            mFileId = null;
            mDurationText.setText(null);
            mTranslateText.setVisibility(GONE);
            mSplit.setVisibility(GONE);
            mContent.setOnClickListener(null);
            updatePlayStatus(false);
            return;
        }
        int duration = ChatUtil.getVoiceDuration(body);
        String text = String.format(getResources().getString(R.string.chat_voice_duration), duration);
        mDurationText.setText(text);
        // The message content is preferred, with the body's "text" as a fallback. If both are
        // empty, the transcription and its divider are hidden.
        String translationString = msgInfo.f_content;
        if (TextUtils.isEmpty(translationString)) translationString = body.optString("text");
        if (TextUtils.isEmpty(translationString)) {
            mTranslateText.setVisibility(GONE);
            mSplit.setVisibility(GONE);
        } else {
            mTranslateText.setVisibility(VISIBLE);
            mSplit.setVisibility(VISIBLE);
            mTranslateText.setText(translationString);
        }

        mFileId = body.optString("fileId");
        // The lambda reads mFileId when tapped, so it always uses the id from the latest bind.
        mContent.setOnClickListener(view -> playOrStop(msgInfo, mFileId));
        // The current player state is read on bind, because a view bound while its file is already
        // playing would get no onPlayStart.
        boolean isPlaying = VoiceHelper.getInstance().isPlaying(mFileId);
        updatePlayStatus(isPlaying);

        // The frame config url is derived from the frame image url, and the bundled left-side
        // placeholder pair is used until they load.
        NinePatchLoader.Companion
                .with(getContext())
                .imageUrl(msgInfo.f_chatFrameUrl)
                .configUrl(ChatUtil.replaceImageUrlToJson(msgInfo.f_chatFrameUrl))
                .placeholderRes(
                        R.drawable.cg_chat_frame_default_left,
                        "cg_chat_frame_default_left.json"
                )
                .onReady((resource, config) -> {
                    NinePatchConfig.TextConfig textConfig = config.getText();
                    if (textConfig != null && textConfig.getColor() != null) {
                        // One config color tints the duration, the transcription, the static icon
                        // and every Lottie layer, since the "**" key path matches all layers.
                        int color = Color.parseColor(textConfig.getColor());
                        mDurationText.setTextColor(color);
                        mTranslateText.setTextColor(color);
                        mVoiceImg.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                        mPlayLottieView.addValueCallback(new KeyPath("**"), LottieProperty.COLOR_FILTER, frameInfo -> new SimpleColorFilter(color));
                    }
                    return Unit.INSTANCE;
                }).into(mContent);
    }

    private void updatePlayStatus(final boolean isPlaying) {
        // Updates are skipped once the hosting activity is finishing.
        if(isActivityFinish(mContext)) return;

        if (isPlaying) {
            mPlayLottieView.setVisibility(VISIBLE);
            mPlayLottieView.playAnimation();
            mVoiceImg.setVisibility(GONE);
        } else {
            mPlayLottieView.setVisibility(GONE);
            // The animation is paused and hidden rather than reset; the static icon takes its
            // place.
            mPlayLottieView.pauseAnimation();
            mVoiceImg.setVisibility(VISIBLE);
        }
    }

    private final VoiceHelper.PlayListener mPlayListener = new VoiceHelper.PlayListener() {
        @Override
        public void onPlayOver(String fileId) {
            if (TextUtils.equals(fileId, mFileId)) {
                updatePlayStatus(false);
            }
        }

        @Override
        public void onPlayStart(String fileId) {
            if (TextUtils.equals(fileId, mFileId)) {
                updatePlayStatus(true);
            }
        }
    };
}
