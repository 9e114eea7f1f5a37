/*
 * External-video block. update loads the cover with Glide and configures the PlayerView from the
 * item's vid or play URL. Tapping the controller then creates, prepares and starts playback,
 * hiding the controller and cover. getFormData emits only the original play URL. initView must run
 * before update, since it stores the wrapper and finds the views.
 */
package com.tencent.gamehelper.ui.moment.publish.form;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.moment.publish.FormData;
import com.tencent.gamehelper.ui.moment.publish.PublishWrapper;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.video.PlayerView;

import org.json.JSONException;
import org.json.JSONObject;

public class OuterVideoForm extends BaseForm<FormData> {
    private PlayerView mPlayerView;
    private ImageView mIvController;
    private ImageView mIvCover;

    private boolean isVideoReady;

    public OuterVideoForm(@NonNull Context context) {
        super(context);
    }

    @Override
    public JSONObject getFormData() {
        // Serialization uses originPlayUrl, separate from the vid and playUrl used for playback.
        if (mData == null || TextUtils.isEmpty(mData.originPlayUrl)) {
            return null;
        }
        try {
            JSONObject formData = new JSONObject();
            formData.put("type", getFormType());
            formData.put("url", mData.originPlayUrl);
            return formData;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int getFormType() {
        return FormData.Form.OUTER_VIDEO.value;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.outer_video_form;
    }

    @Override
    public void initView(PublishWrapper publishWrapper) {
        super.initView(publishWrapper);
        mPlayerView = findViewById(R.id.outer_player);
        mIvController = findViewById(R.id.outer_controller);
        mIvCover = findViewById(R.id.outer_cover);
        mIvController.setOnClickListener(mOnClickListener);
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.outer_controller) {
                // Taps before a configuring update are ignored.
                if (isVideoReady) {
                    mPlayerView.createPlayer(true, true);
                    mPlayerView.prepare();
                    mPlayerView.start();
                    mIvController.setVisibility(GONE);
                    mIvCover.setVisibility(GONE);
                }
            }
        }
    };

    @Override
    public void update(FormData data) {
        super.update(data);
        // Needs a vid or play URL plus the wrapper, whose activity the player is given. Otherwise
        // the data is stored, but the player is not configured and isVideoReady is not set.
        if (data == null || (TextUtils.isEmpty(data.vid) && TextUtils.isEmpty(data.playUrl))
                || mWrapper == null) {
            return;
        }
        GlideUtil.with(getContext()).load(data.icon).into(mIvCover);
        mPlayerView.hideTopViewWhileSmallLayout(true);
        mPlayerView.setActivity(mWrapper.activity);
        // videoSource is 1 when only a play URL is given and 0 when a vid exists; e.g. an empty
        // vid with playUrl set gives 1.
        mPlayerView.videoId(data.vid)
                .videoPlayUrl(data.playUrl)
                .videoSource(TextUtils.isEmpty(data.vid) ? 1 : 0)
                .videoType(0)
                .videoQuality("shd");
        isVideoReady = true;
    }
}
