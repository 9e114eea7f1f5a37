/*
 * Lets the user compose and publish a moment: text with topic, emoji and at links plus at most one
 * attachment kind (up to nine images, one video, an outside link or a forwarded moment), with
 * optional vote card, group card, oasis map, timed date, visibility and AIGC declaration. The
 * activity intent's PUBLISH_MODE and publishData extras choose the mode. handleShare reads them
 * and updatePublishView lays out the screen, and onActivityResult switches modes by writing
 * PUBLISH_MODE back into the intent. Picked images and videos start uploading at once; publish,
 * dispatchPublishAction and a per-mode submit method build an AddMomentScene, and a submit that
 * finds uploads unfinished parks a callback field that reruns it when the upload ends. While the
 * fragment lives, a repeating PGTimer task sends the text and uploaded media for topic suggestions
 * shown in a horizontal list.
 */
package com.tencent.gamehelper.ui.moment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.base.ui.Callback2;
import com.tencent.common.media.BitmapUtils;
import com.tencent.common.media.MediaPickerHelper;
import com.tencent.common.ui.component.BottomOptionDialog;
import com.tencent.common.ui.component.TimeSelectorDialog;
import com.tencent.common.ui.dialog.CommonCenterDialog;
import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.common.widget.PGGridLayoutManager;
import com.tencent.g4p.minepage.adapter.DragItemTouchCallback;
import com.tencent.g4p.minepage.component.MineEntrance;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.DirManager;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.base.utils.DeviceExternalUtils;
import com.tencent.gamehelper.base.utils.PGTimer;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.eventbus.OasisMapMessageEvent;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.manager.FeedRightManager;
import com.tencent.gamehelper.manager.LevelAuthorityManager;
import com.tencent.gamehelper.model.FeedItem;
import com.tencent.gamehelper.model.UgcCreateItemBean;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.netscene.AddMomentScene;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.netscene.MomentVideoUploadSignScene;
import com.tencent.gamehelper.protocols.ProtocolCallback;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.aigcdeclaration.AIGCDeclarationUtil;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.moment.adapter.MomentImageAdapter;
import com.tencent.gamehelper.ui.moment.adapter.MomentRecommendTopicAdapter;
import com.tencent.gamehelper.ui.moment.common.util.AtFunctionUtil;
import com.tencent.gamehelper.ui.moment.model.MomentData;
import com.tencent.gamehelper.ui.moment.model.MomentImage;
import com.tencent.gamehelper.ui.moment.model.MomentTopicData;
import com.tencent.gamehelper.ui.moment.model.OasisMapInfo;
import com.tencent.gamehelper.ui.moment.model.TopicItem;
import com.tencent.gamehelper.ui.moment.model.WOasisZonetablistResponse;
import com.tencent.gamehelper.ui.moment.view.SubmitGroupView;
import com.tencent.gamehelper.ui.moment.vote.SubmitVoteCard;
import com.tencent.gamehelper.ui.moment.vote.UrlMapManager;
import com.tencent.gamehelper.ui.moment.vote.VoteInfo;
import com.tencent.gamehelper.ui.moment2.ContextWrapper;
import com.tencent.gamehelper.ui.moment2.MomentUtils;
import com.tencent.gamehelper.ui.moment2.section.OasisMapCardView;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.ui.share.ShareUtil;
import com.tencent.gamehelper.ui.share.model.GroupShareInfo;
import com.tencent.gamehelper.utils.FileUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.interfaces.OnItemClickListener;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.h.c.a.a.f;
import com.tencent.h.c.a.a.h_2;
import com.tencent.h.c.a.a.i_2;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.tlog.b;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the privacy, image, oasis, vote, timed-sending and declaration buttons. It
 * also treats view ids 1, 2 and 4 as the visibility options that showMomentPermissionDialog
 * registers with this fragment as listener.
 */
public class SubmitMomentFragment extends SubmitMomentBaseFragment implements View.OnClickListener {
    /**
     * 文本最小长度限制
     */
    private int mMinLength = 0;

    /**
     * 文本最大长度限制
     */
    private int mMaxLength = 500;

    private final static String TAG = "SubmitMomentFragment|" + SubmitMomentActivity.class.getSimpleName();

    /**
     * Grid model for up to nine cells. While there is room, the last entry is a placeholder with
     * isAddView set, so new images are inserted at size()-1; a list of nine real images has no
     * placeholder. A size of 1 therefore means no real image, which several checks rely on.
     */
    private List<MomentImage> mImageList = new ArrayList<>();

    // 底部输入框
    private MomentInputComponent mMomentEditText;

    // 字数提示
    private TextView mInputCountTextView;

    /**
     * Visibility value 1, 2 or 4, as listed at updatePermission. calculatePumission turns any
     * other value into 2, while submitVideoUrlMoment sends this field unmapped.
     */
    private int mPermission = 1;

    // 谁可见
    private TextView mPrivacyBtn;

    // AIGC声明
    private TextView mAIGCDeclarationBtn;

    /**
     * Option id chosen in the AIGC declaration list, 0 at start. It is sent through setDeclaration
     * in every AddMomentScene, and setDeclarationText labels the values 0 and 1.
     */
    private int mDeclaration;

    /**
     * Type number passed to AddMomentScene. updatePublishView sets it per publish mode (2 for mode
     * 0, 6 for modes 1, 6 and 7, 3 for modes 2 and 5, 7 for mode 3), and the link picker result
     * sets 4. The text-only path of submitMomentWithCompress sends 1 instead of this field.
     */
    private int mMomentType = 2;

    // 图片列表
    private RecyclerView mImageRecylerView;

    // 视频封面
    private String mVideoCoverPath;

    // 视频
    private String mVideoLocalPath;

    // 发布模式
    private int mPublishMode = 0;

    // 腾讯云上传
    private f mTXUGCPublish;

    /**
     * Upload result kept by onPublishComplete when its a field is 0. A non-null value lets
     * submitVideoMoment post at once and lets the topic runnable add a video block in mode 2; each
     * uploadVideo call first resets it to null.
     */
    private i_2 videoUploaded = null;

    /**
     * Holds 0, 1, 2 or 3 for video rotation metadata of 0, 90, 180 or 270 degrees, or the value
     * copied from a camera result or from publishData in mode 5.
     */
    private int mOrientation;

    /**
     * Video length in whole seconds, rounded up from milliseconds in onActivityResult: 12001 ms
     * gives 13 and 12000 ms gives 12.
     */
    private long mDurationTime;

    // 视频播放
    private TXLivePlayer mTXLivePlayer;

    // 视频播放窗口
    private TXCloudVideoView mReplayVideoView;

    /**
     * Width of the video as displayed. It is swapped with the height for 90 and 270 degree
     * rotations, and in URL mode the cover bitmap's size overwrites both.
     */
    private int mVideoWidth;

    private int mVideoHeight;

    // 转发动态的时候的id
    private long mForwardId;

    /**
     * Read from publishData in forward mode; the value 3 shows the video mark on the forwarded
     * preview.
     */
    private int mForwardType;

    /**
     * Author id of the forwarded moment, parsed from publishData with accurateOptLong in
     * handlePublishMoment.
     */
    private long mAuthorUserId;

    /**
     * Vote card view; its getVoteInfo() decides whether every submit attaches a vote id.
     */
    private SubmitVoteCard mSubmitVoteCard;

    // 分享到群要传的信息
    private SubmitGroupView mSubmitGroupView;

    /**
     * True while no oasis map is attached. The map event sets it false, which stops the map chip
     * and the toolbar button from opening another list; tapping the attached card sets it back to
     * true.
     */
    private boolean mapCardClick = true;
    /**
     * Zone chip state: 0 while a zone name is shown and 1 while the no-zone text is shown. The
     * zone click handler only reads it when mOasisType is 2.
     */
    int typeIndex = 0;

    private LinearLayout mTimedSendingContainer;

    private TextView mTVTimed;

    private MomentImageAdapter mImageAdapter;

    private View bottomBg;

    /**
     * Saved as cameraPath in onSaveInstanceState and recreated as a file in onRestoreInstance.
     */
    private File mTmpFile;

    /**
     * publishData of the link picker result. Mode 4 publishing is enabled only when it is
     * non-empty, and submitOutLinkMoment parses it.
     */
    private String outlinkJson;

    /**
     * 代表点击 + 号时的类型(视频还是相册)，当权限申请通过后会立即执行
     */
    private int mSelectType = -1;

    /**
     * Set to false when the intent carries a non-zero old_moment_id. From then on
     * setTimedSendingEnable keeps the timed button disabled at half alpha whatever argument it
     * gets; no shown code sets it back to true.
     */
    private boolean canChangeTimedIcon = true;

    /**
     * PGTimer key for the topic runnable. Start, stop and onDestroy all use this key, so there is
     * one schedule to cancel.
     */
    private static final String TIMER_KEY = "RelatedTopic";
    /**
     * Single file that receives the thumbnail of every picked video, so each pick overwrites the
     * last one; handlePublishVideo loads it with no-cache options for that reason.
     */
    private static final String COVER_PATCH = DirManager.imageCacheDirectory() + "momentlocalvideothumbnail.jpg";

    private RecyclerView mRecommendTopicRecyclerView;
    private MomentRecommendTopicAdapter recommendTopicAdapter;

    /**
     * Handles the suggested-topic response. Only type 0 with code 0 is processed, and a missing
     * data object or list leaves the current suggestions untouched.
     */
    private final INetSceneCallback mRelatedTopicCallback = (type, code, msg, response, extra) -> {
        if (type == 0 && code == 0) {
            List<MomentTopicData> list = new ArrayList<>();
            JSONObject data = response.optJSONObject("data");
            if (data == null){
                return;
            }
            JSONArray topicList = data.optJSONArray("list");
            if (topicList == null) {
                return;
            }

            // Builds the complete new list first, running insertTopicSign on each parsed item, so
            // the adapter can compare whole lists before anything changes on screen.
            for (int i = 0; i < topicList.length(); i++) {
                JSONObject topic = topicList.optJSONObject(i);
                MomentTopicData momentTopicData = JsonUtils.fromJson(topic.toString(), MomentTopicData.class);
                MomentTopicData.Companion.insertTopicSign(momentTopicData);
                list.add(momentTopicData);
            }
            // When isDiff finds nothing new, the adapter and layout are left alone, so repeating
            // the same answer every tick causes no refresh.
            if (!recommendTopicAdapter.isDiff(list)) {
                return;
            }
            // Must be asked before updateList, because after it the adapter already holds the new
            // list; the answer decides whether to scroll back to the first chip.
            boolean isLastScroll = recommendTopicAdapter.isScrollToFirst(list);
            // Passes the topics already present in the text so the adapter can mark those chips as
            // selected.
            recommendTopicAdapter.updateList(list, mMomentEditText.getTopics());
            if (isLastScroll) {
                mRecommendTopicRecyclerView.scrollToPosition(0);
            }
            // The suggestion count may have moved between zero and non-zero, so the anchors of the
            // bottom controls and the background height are recomputed.
            updatetopicUI();
            updateBottomBgHeight();
        }
    };
    /**
     * Tracks whether the PGTimer schedule is active, so start never schedules twice and stop only
     * cancels a live schedule.
     */
    private volatile boolean isRelatedTopicRunning = false;
    /**
     * Text and media JSON of the last request. They let a tick skip the request when there is no
     * media now or before and the text is unchanged.
     */
    private volatile String lastMedia = "", lastInput = "";
    /**
     * Request id for topic queries; initView rebuilds it as the openid config plus the current
     * millis when an openid exists.
     */
    private String reqId = String.valueOf(System.currentTimeMillis());
    /**
     * Runs at once and then every 5000 ms while scheduled. It builds a media JSON from uploaded
     * images (media_type 2) or, in mode 2 only, from an uploaded video (media_type 3), and images
     * win when both exist. The text comes from filterEmojiAt.
     */
    private final Runnable mRelatedTopicRunnable = () -> {
        // Falls back to an empty string when the input or its text is null, so the comparisons
        // below need no null checks.
        String afterTrans = mMomentEditText == null || mMomentEditText.getText() == null ? "" : MomentRecommendTopicAdapter.Companion.filterEmojiAt(mMomentEditText);
        // Only images that already have an entry in uploadedFiles are described, in grid order; an
        // image still uploading is left out until the upload callback restarts the timer.
        List<UploadFile> imageList = getUploadedFiles(mImageList);
        String media = "";
        JSONObject firstJson = new JSONObject();
        JSONObject contentJson = new JSONObject();
        try {
            if (imageList.size() > 0) {
                JSONArray images = new JSONArray();
                for (UploadFile imageFile : imageList) {
                    JSONObject imageJson = new JSONObject();
                    imageJson.put("p", imageFile.resourceUrl);
                    // Size string is width, 'x', height, e.g. 1080x1920, the same form
                    // submitWithImageList sends.
                    imageJson.put("s", imageFile.width + "x" + imageFile.height);
                    images.put(imageJson);
                }
                contentJson.put("images", images);
                firstJson.put("media_type", 2);
                firstJson.put("media", contentJson);
                media = firstJson.toString();
            } else if (videoUploaded != null && mPublishMode == 2) {
                JSONObject videoJson = new JSONObject();
                videoJson.put("width", mVideoWidth);
                videoJson.put("height", mVideoHeight);
                videoJson.put("orientation", mOrientation);
                videoJson.put("duration", mDurationTime);
                videoJson.put("thumb", videoUploaded.f);
                videoJson.put("originalVid", videoUploaded.c);
                videoJson.put("originalUrl", videoUploaded.d);
                contentJson.put("video", videoJson);
                firstJson.put("media_type", 3);
                firstJson.put("media", contentJson);
                media = firstJson.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Text-only case, with no media now and none in the last request. An unchanged text is
        // skipped, and text shorter than RELATED_TOPIC_TEXT_LENGTH clears the suggestions instead
        // of querying. When either media string is non-empty, every tick sends a request.
        if (TextUtils.isEmpty(lastMedia) && TextUtils.isEmpty(media)) {
            if (TextUtils.equals(lastInput, afterTrans)) {
                b.a(TAG, "TextUtils.equals(lastInput, afterTrans): " + TextUtils.equals(lastInput, afterTrans));
                return;
            }
            // With a threshold of 10 and a counted length of 6, the list is cleared and no request
            // goes out; at 10 or more the request is sent.
            int maxLength = ConfigManager.getInstance().getIntConfig("RELATED_TOPIC_TEXT_LENGTH");
            int length = MomentRecommendTopicAdapter.Companion.calculateLength(mMomentEditText);
            if (length < maxLength) {
                b.a(TAG, "topicLength < maxInputCount " + length + " " + maxLength);
                recommendTopicAdapter.clearData();
                updatetopicUI();
                return;
            }
        }
        // Stored before the request goes out, so the next tick compares against what was sent
        // whatever the response turns out to be.
        lastMedia = media;
        lastInput = afterTrans;
        MomentRecommendTopicAdapter.Companion.getRelatedTopic(reqId, afterTrans, media, mRelatedTopicCallback);
    };
    /**
     * Selecting a chip inserts a topic link at the cursor with source "1". Deselecting removes
     * every occurrence of the topic name from the text and reports the removal with the topic id.
     */
    private final MomentRecommendTopicAdapter.OnItemSelectListener mTopicItemSelectListener = (item, selected) -> {
        if (mMomentEditText == null) {
            return;
        }
        Editable text = mMomentEditText.getText();
        if (text == null) {
            return;
        }
        if (selected) {
            mMomentEditText.appendTopicLink(mMomentEditText.getSelectionStart(), item.getName(), item.getId(), "1");
        } else {
            // 移除所有的关联话题
            while (true) {
                // Re-reads the text on each pass because deleteContent changes it; the loop ends
                // when indexOf finds no further occurrence.
                String content = text.toString();
                int start = content.indexOf(item.getName());
                if (start == -1) {
                    break;
                }
                int end = start + item.getName().length();
                // Widens the range by one character when a space follows the name, e.g. for name X
                // in "X hi" the range covers "X " so "hi" is left. The length check keeps end + 1
                // inside the text.
                if (content.length() >= end + 1) {
                    String last = content.substring(end, end + 1);
                    if (" ".equals(last)) {
                        end++;
                    }
                }
                mMomentEditText.deleteContent(item.getName(), start, end);
            }
            Map<String, String> params = new HashMap<>();
            params.put("type", "1");
            params.put("ext2", "5");
            params.put("ext5",item.getId());
            DataReportManager.reportModuleLogData(103005, 400056, 4, 3 , 33, params);

        }
    };

    /**
     * Re-anchors the counter, privacy button and both oasis chips: aligned to the bottom of
     * bottom_bg when there are no suggestions, or placed above the suggestion list when there are.
     * Each branch removes the other branch's rule first, since LayoutParams would otherwise keep
     * both.
     */
    private void updatetopicUI() {
        RelativeLayout.LayoutParams mInputCountTextViewParams = (RelativeLayout.LayoutParams) mInputCountTextView.getLayoutParams();
        RelativeLayout.LayoutParams mPrivacyBtnParams = (RelativeLayout.LayoutParams) mPrivacyBtn.getLayoutParams();
        RelativeLayout.LayoutParams oasisZoneParams = (RelativeLayout.LayoutParams) oasisZone.getLayoutParams();
        RelativeLayout.LayoutParams oasisMapParams = (RelativeLayout.LayoutParams) oasisMap.getLayoutParams();
        if (recommendTopicAdapter.getItemCount() == 0) {
            mInputCountTextViewParams.removeRule(RelativeLayout.ABOVE);
            mInputCountTextViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.bottom_bg);

            mPrivacyBtnParams.removeRule(RelativeLayout.ABOVE);
            mPrivacyBtnParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.bottom_bg);

            oasisMapParams.removeRule(RelativeLayout.ABOVE);
            oasisMapParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.bottom_bg);

            oasisZoneParams.removeRule(RelativeLayout.ABOVE);
            oasisZoneParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.bottom_bg);

            mRecommendTopicRecyclerView.setVisibility(View.GONE);
        } else {
            mInputCountTextViewParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            mInputCountTextViewParams.addRule(RelativeLayout.ABOVE, R.id.recommend_topic_list);

            mPrivacyBtnParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            mPrivacyBtnParams.addRule(RelativeLayout.ABOVE, R.id.recommend_topic_list);

            oasisMapParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            oasisMapParams.addRule(RelativeLayout.ABOVE, R.id.recommend_topic_list);

            oasisZoneParams.removeRule(RelativeLayout.ALIGN_BOTTOM);
            oasisZoneParams.addRule(RelativeLayout.ABOVE, R.id.recommend_topic_list);
            mRecommendTopicRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cancels only when a schedule is active. Calling stop and then start restarts the period, so
     * the runnable fires right away (delay 0) after media changes instead of waiting up to five
     * seconds.
     */
    private void stopRelatedTopicRunnable() {
        if (isRelatedTopicRunning) {
            PGTimer.getInstance().cancel(TIMER_KEY);
            isRelatedTopicRunning = false;
        }
    }

    /**
     * Schedules with zero delay and a 5000 ms period. It is called on every text change, but only
     * the first call while inactive creates a schedule.
     */
    private void startRelatedTopicRunnable() {
        if (!isRelatedTopicRunning) {
            PGTimer.getInstance().schedule(TIMER_KEY, mRelatedTopicRunnable, 0L, 5000L);
            isRelatedTopicRunning = true;
        }
    }

    /**
     * Only decides whether setVoteBtnEnable shows the vote button.
     */
    private boolean canShowVote() {
        return hasVoteRight();
    }

    /**
     * True only when the switch state read for createMomentVote is 0 and LevelAuthorityManager
     * grants MOMENT_CREATE_VOTE.
     */
    private boolean hasVoteRight() {
        boolean isSwitchOpen = (ConfigManager.getInstance().getSwitchState(
                "createMomentVote", 1) == 0) ? true : false;
        boolean authority = LevelAuthorityManager.getInstance().checkAuth(
                "MOMENT_CREATE_VOTE", false);
        return isSwitchOpen && authority;
    }

    /**
     * 删除单张图片
     *
     * @param image
     */
    private void deleteImage(MomentImage image) {
        // A list of nine holds either nine images or eight plus the placeholder. If the last entry
        // was an image, removing one would leave a full-size list with no add cell, so a
        // placeholder is appended. Otherwise the entry is just removed.
        if (image != null) {
            int index = mImageList.indexOf(image);
            if (index != -1) {
                if (mImageList.size() == 9) {
                    MomentImage last = mImageList.get(8);
                    mImageList.remove(mImageList.indexOf(image));
                    if (!last.isAddView) {
                        MomentImage momentImage = new MomentImage("0", "");
                        momentImage.isAddView = true;
                        mImageList.add(momentImage);
                    }
                } else {
                    mImageList.remove(mImageList.indexOf(image));
                }
                updateGridView();
            }
        }
        // Runs even when the image is null or not found, so the publish button always matches the
        // current list.
        updatePublishState();
    }

    /**
     * 修改谁可见状态 public - 1 public & private - 2 private - 4
     *
     * @param permission
     */
    private void updatePermission(int permission) {
        // Maps 1, 2 and 4 to an icon and a label (public, friends only, only me). Any other value,
        // such as 0 from missing saved data, leaves the button with no icon and empty text while
        // still storing the value.
        if (mPermission != permission) {
            mPermission = permission;
        }
        Drawable drawableLeft = null;
        String strS = "";

        if (permission == 1) {
            drawableLeft = getResources().getDrawable(R.drawable.cg_icon_feedspublic);
            strS = "公开";
        } else if (permission == 2) {
            drawableLeft = getResources().getDrawable(R.drawable.cg_icon_feedsprivacy);
            strS = "仅好友";
        } else if (permission == 4) {
            drawableLeft = getResources().getDrawable(R.drawable.cg_icon_feedslock);
            strS = "仅自己";
        }
        mPrivacyBtn.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
        mPrivacyBtn.setText(strS);
    }

    /**
     * 显示删除视频确认框
     */
    private void showDeleteVideoConfirmDialog() {
        // Returns without showing anything once the fragment is gone, since the dialog needs the
        // activity's fragment manager.
        if (isDestroyed_()) {
            return;
        }
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent("确认删除该视频？");
        dialog.setRightButtonText("删除");
        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirming writes PUBLISH_MODE 0 into the activity intent, so handleShare rebuilds the
        // screen in image mode. The topic timer then restarts, and its runnable ignores the video
        // because it only reads the video in mode 2.
        dialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().getIntent().putExtra("PUBLISH_MODE", 0);
                handleShare();
                updatePublishState();
                stopRelatedTopicRunnable();
                startRelatedTopicRunnable();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "del_video");
    }

    // 处理分享信息
    private void handleShare() {
        // Reloads the mode and the share flag from the intent on every call. Writing PUBLISH_MODE
        // into the intent and then calling this is how the delete, pick and camera handlers switch
        // modes.
        if (isDestroyed_()) {
            return;
        }
        Intent intent = getActivity().getIntent();
        mPublishMode = intent.getIntExtra("PUBLISH_MODE", 0);
        mFromShare = intent.getBooleanExtra("FROM_SHARE", false);
        long oldMomentId = intent.getLongExtra("old_moment_id", 0L);
        // A non-zero old_moment_id locks timed sending for the rest of the fragment's life.
        if (oldMomentId != 0L) {
            canChangeTimedIcon = false;
        }
        updatePublishView();
    }

    /**
     * Shows one of the four preview areas for the current mode and sets the toolbar buttons. Mode
     * 4 and unknown values fall to default and change nothing here; mode 4 is laid out in
     * onActivityResult instead.
     */
    private void updatePublishView() {
        final Intent intent = getActivity().getIntent();
        View normalView = mRootView.findViewById(R.id.feed_publish_normal_view);
        View linkView = mRootView.findViewById(R.id.feed_publish_link_view);
        View videoView = mRootView.findViewById(R.id.feed_publish_video_view);
        View momentView = mRootView.findViewById(R.id.feed_publish_moment_view);
        switch (mPublishMode) {
            case 0:
                // Image mode; handlePublishImages appends any image paths listed in publishData in
                // front of the placeholder.
                mMomentType = 2;
                // 照片显示图片，链接&视频隐藏
                normalView.setVisibility(View.VISIBLE);
                linkView.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                momentView.setVisibility(View.GONE);
                // 允许添加图片
                setImageBtnEnable(true);
                setVoteBtnEnable(true);
                setLinkBtnEnable(true);
                setTimedSendingEnable(true);

                // 显示图片
                handlePublishImages();
                break;
            // Link given by the intent. handlePublishLink hides the delete button, so this link
            // cannot be removed on this screen.
            case 1:
                mFunctionView.setEnabled(true);
                mMomentType = 6;
                normalView.setVisibility(View.GONE);
                linkView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                momentView.setVisibility(View.GONE);
                // 显示外链
                handlePublishLink();
                setImageBtnEnable(false);
                setVoteBtnEnable(false);
                setLinkBtnEnable(false);
                setTimedSendingEnable(true);
                break;
            // Local video mode. handlePublishVideo sizes the preview from mVideoWidth and
            // mVideoHeight, so callers set those fields before handleShare runs, as
            // onActivityResult does.
            case 2:
                // 视频赋值
                mMomentType = 3;
                mFunctionView.setEnabled(true);
                normalView.setVisibility(View.GONE);
                linkView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                momentView.setVisibility(View.GONE);
                // 禁止图片选取
                setImageBtnEnable(false);
                setVoteBtnEnable(false);
                setLinkBtnEnable(false);
                setTimedSendingEnable(true);
                // 显示视频信息
                handlePublishVideo();
                break;
            // Forward mode disables images, vote, link and timed sending; submitForwardMoment
            // later sends the forwarded moment's publishData unchanged as the media string.
            case 3:
                mFunctionView.setEnabled(true);
                mMomentType = 7;
                normalView.setVisibility(View.GONE);
                linkView.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                momentView.setVisibility(View.VISIBLE);
                // 显示被转发的动态信息
                handlePublishMoment();
                // 禁止分图和图片选取
                setImageBtnEnable(false);
                setVoteBtnEnable(false);
                setLinkBtnEnable(false);
                setTimedSendingEnable(false);
                break;
            // Video given by URL in publishData. Orientation and size come from its JSON, and the
            // cover bitmap later replaces width and height. A publishData that does not parse
            // leaves the preview empty while the buttons are still disabled.
            case 5:
                mMomentType = 3;
                normalView.setVisibility(View.GONE);
                linkView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                momentView.setVisibility(View.GONE);
                String dataJson = intent.getStringExtra("publishData");
                try {
                    final JSONObject json = new JSONObject(dataJson);
                    mOrientation = json.optInt("orientation");
                    mVideoWidth = json.optInt("width");
                    mVideoHeight = json.optInt("height");
                    handlePublishVideoByUrlLink(json.optString("videoUrl"), json.optString("coverUrl"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // 禁止图片选取
                setImageBtnEnable(false);
                setVoteBtnEnable(false);
                setLinkBtnEnable(false);
                setTimedSendingEnable(false);
                break;
            // Transfer edit: the function button reads Save, the earlier text, links and
            // visibility are restored from transfer_moment_save, and publishing hands the data
            // back to the caller instead of posting.
            case 6:
                mFunctionView.setEnabled(true);
                mFunctionView.setText(R.string.save);
                mMomentType = 6;
                // 转发转让时读取上次填写的内容
                restoreLastTransferData(intent);
                normalView.setVisibility(View.GONE);
                linkView.setVisibility(View.VISIBLE);
                videoView.setVisibility(View.GONE);
                momentView.setVisibility(View.GONE);
                // 隐藏删除外链功能
                handlePublishLink();
                setImageBtnEnable(false);
                setVoteBtnEnable(false);
                setLinkBtnEnable(true);
                setTimedSendingEnable(false);
                break;
            // Shows no preview area but still reads the intent's link data. publish() skips the
            // minimum-length check in this mode, and dispatchPublishAction has no case 7, so it
            // goes through submitMomentWithCompress.
            case 7:
                mFunctionView.setEnabled(true);
                mMomentType = 6;
                normalView.setVisibility(View.GONE);
                linkView.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                momentView.setVisibility(View.GONE);
                handlePublishLink();
                setImageBtnEnable(false);
                setVoteBtnEnable(false);
                setLinkBtnEnable(false);
                setTimedSendingEnable(true);
                break;
            default:
                break;
        }
    }

    /**
     * Enables or disables publishing and returns the same flag. Modes 1, 3 and 5 need publishData
     * and no more than mMaxLength characters. Mode 2 needs a local video path, and mode 4 needs
     * the picked link JSON. Other modes need text or at least one real image, within the length
     * limit.
     */
    private boolean updatePublishState() {
        switch (mPublishMode) {
            case 1:
            case 3:
            case 5:
                // Returns false without touching the button when the fragment has no activity.
                if (getActivity() == null) {
                    return false;
                }
                String dataJson = getActivity().getIntent().getStringExtra("publishData");
                if (TextUtils.isEmpty(dataJson)) {
                    setPublishEnable(false);
                    return false;
                } else {
                    int length = mMomentEditText.getText().length();
                    // 防止输入文字过多时能够显示错误输入状态
                    if (length > mMaxLength) {
                        setPublishEnable(false);
                        return false;
                    }
                }
                setPublishEnable(true);
                return true;
            case 2:
                if (!TextUtils.isEmpty(mVideoLocalPath) && (mMomentEditText.getText() == null || mMomentEditText.getText().length() <= mMaxLength)) {
                    setPublishEnable(true);
                    return true;
                } else {
                    setPublishEnable(false);
                    return false;
                }
            case 4:
                if (TextUtils.isEmpty(outlinkJson)) {
                    setPublishEnable(false);
                    return false;
                } else {
                    setPublishEnable(true);
                    return true;
                }
            default:
                int length = mMomentEditText.getText().length();
                // Empty text with only the placeholder (size 1) disables; empty text with one
                // image (size 2) enables; 501 characters with a 500 limit disables whatever the
                // images.
                if ((length == 0 && mImageList.size() <= 1) || length > mMaxLength) {
                    setPublishEnable(false);
                    return false;
                } else {
                    setPublishEnable(true);
                    return true;
                }
        }
    }

    /**
     * 显示外链
     */
    private void handlePublishLink() {
        // Used for links that come from the intent (modes 1, 6 and 7) and hides their delete
        // button. The link picker path in onActivityResult shows the button and calls
        // handlePublishLinkWithIntent directly.
        if (isDestroyed_()) {
            return;
        }
        Intent intent = getActivity().getIntent();
        mRootView.findViewById(R.id.delete_btn).setVisibility(View.GONE);
        handlePublishLinkWithIntent(intent);
    }

    /**
     * 根据 intent 中的数据显示外链
     */
    private void handlePublishLinkWithIntent(Intent intent) {
        // Reads icon, summary and isVideo from publishData. When icon and summary are both empty
        // it returns before filling the views or wiring the delete handler.
        String dataJson = intent.getStringExtra("publishData");
        try {
            final JSONObject json = new JSONObject(dataJson);
            String icon = json.optString("icon");
            String summary = json.optString("summary");
            if (TextUtils.isEmpty(icon) && TextUtils.isEmpty(summary)) {
                return;
            }
            TextView title = mRootView.findViewById(R.id.link_title);
            ImageView pic = mRootView.findViewById(R.id.link_pic);
            title.setText(summary);
            RequestOptions options = new RequestOptions()
                    .fallback(R.drawable.def_link)
                    .error(R.drawable.def_link);
            // def_link is shown both when the icon is null and when loading fails.
            GlideUtil.with(SubmitMomentFragment.this).load(icon).apply(options).into(pic);
            boolean isVideo = json.optBoolean("isVideo");
            if (isVideo) {
                mRootView.findViewById(R.id.link_video).setVisibility(View.VISIBLE);
            }
            mRootView.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CustomDialogFragment dialog = new CustomDialogFragment();
                    dialog.setTitleVisibility(View.GONE);
                    dialog.setContent("确认删除该链接？");
                    dialog.setRightButtonText("删除");
                    dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Confirming switches the intent back to mode 0 and rebuilds through
                    // handleShare. The activity is checked first because the dialog can still be
                    // open while the activity finishes.
                    dialog.setRightOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Activity activity = getActivity();
                            if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                                getActivity().getIntent().putExtra("PUBLISH_MODE", 0);
                                handleShare();
                                updatePublishState();
                            }
                        }
                    });
                    dialog.show(getActivity().getSupportFragmentManager(), "del_out_link");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示被转发的动态
     */
    private void handlePublishMoment() {
        // Fills the forwarded-moment preview from publishData: picture url, author name with a
        // leading @, content text, and the forward and author ids read with accurateOptLong. A
        // JSON error leaves the fields that were not yet read unchanged.
        if (isDestroyed_()) {
            return;
        }
        Activity activity = getActivity();

        Intent intent = activity.getIntent();

        String dataJson = intent.getStringExtra("publishData");

        ImageView image = mRootView.findViewById(R.id.feed_moment_img);
        TextView author = mRootView.findViewById(R.id.feed_moment_author);
        TextView content = mRootView.findViewById(R.id.feed_moment_content);
        View videoMark = mRootView.findViewById(R.id.video_mark);

        try {
            final JSONObject json = new JSONObject(dataJson);
            String url = json.optString("url");
            GlideUtil.with(activity).load(url).into(image);
            author.setText("@" + json.optString("author"));
            mAuthorUserId = DataUtil.accurateOptLong(json, "authorUserId");
            mForwardType = json.optInt("forwardType");
            if (mForwardType == 3) {
                videoMark.setVisibility(View.VISIBLE);
            } else {
                videoMark.setVisibility(View.GONE);
            }
            content.setText(json.optString("content"));
            mForwardId = DataUtil.accurateOptLong(json, "forwardId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示选中的视频
     */
    private void handlePublishVideo() {
        // Width is 144dp for portrait and 192dp otherwise, and height keeps the video's ratio
        // capped at 256dp. 1080x1920 gives 144 by 256dp and 1920x1080 gives 192 by 108dp. With
        // width 0 the float division gives infinity, so the height falls to the cap, or to 0 when
        // the height is 0 too.
        ImageView videoImage = mRootView.findViewById(R.id.feed_video_img);
        if (videoImage == null) {
            return;
        }
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            View playView = mRootView.findViewById(R.id.feed_publish_video_view);
            ViewGroup.LayoutParams params = playView.getLayoutParams();
            if (mVideoHeight > mVideoWidth) {
                params.width = DeviceUtils.dp2px(getActivity(), 144.0f);
            } else {
                params.width = DeviceUtils.dp2px(getActivity(), 192.0f);
            }
            int maxHeight = DeviceUtils.dp2px(getActivity(), 256.0f);
            params.height = (int) Math.min(params.width * 1.0f / mVideoWidth * mVideoHeight, maxHeight);
            playView.setLayoutParams(params);

            GlideUtil.with(activity).load("file://" + mVideoCoverPath).apply(OptionsUtil.sNoCacheOptions).into(videoImage);
            // A tap opens the media browser on a single video entry built from the stored fields;
            // without a local path nothing opens.
            playView.setOnClickListener(v -> {
                if (!TextUtils.isEmpty(mVideoLocalPath)) {
                    MediaUri videoInfo = new MediaUri(mVideoLocalPath);
                    videoInfo.isVideo = true;
                    videoInfo.coverPath = mVideoCoverPath;
                    videoInfo.duration = mDurationTime;
                    videoInfo.width = mVideoWidth;
                    videoInfo.height = mVideoHeight;
                    videoInfo.videoOrientation = mOrientation;
                    ArrayList<MediaUri> list = new ArrayList<>();
                    list.add(videoInfo);
                    MediaPickerHelper.browseMedia(getContext(), 0, list, true);
                }
            });

            ImageView del = mRootView.findViewById(R.id.feed_video_del);
            if (del == null) {
                return;
            }
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteVideoConfirmDialog();
                }
            });
        }
    }

    /**
     * Loads the cover URL as a bitmap and, once it is ready, takes the bitmap's width and height
     * as the video size before showing it. Unlike handlePublishVideo, it does not resize the
     * preview box.
     */
    private void handlePublishVideoByUrlLink(String videoUrl, String coverUrl) {
        final ImageView videoImage = mRootView.findViewById(R.id.feed_video_img);
        if (videoImage == null) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            GlideUtil.with(getContext()).asBitmap().load(coverUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap shareBitmap, Transition<? super Bitmap> transition) {
                    mVideoHeight = shareBitmap.getHeight();
                    mVideoWidth = shareBitmap.getWidth();
                    videoImage.setImageBitmap(shareBitmap);
                }
            });
            ImageView del = mRootView.findViewById(R.id.feed_video_del);
            if (del == null) {
                return;
            }
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteVideoConfirmDialog();
                }
            });
        }
    }

    /**
     * 显示传入的图片
     */
    private void handlePublishImages() {
        // Adds each path in publishData's images array in front of the placeholder until the list
        // reaches nine; then, if the last entry is the placeholder, the next path replaces it and
        // the rest are ignored. Starting from the placeholder alone with ten paths, paths 1 to 8
        // are inserted, path 9 replaces the placeholder and path 10 is dropped.
        if (isDestroyed_()) {
            return;
        }

        Intent intent = getActivity().getIntent();

        String dataJson = intent.getStringExtra("publishData");

        // The broad catch covers a missing publishData as well as invalid JSON; either way the
        // list stays as it was.
        try {
            JSONArray jsonArray = new JSONObject(dataJson).optJSONArray("images");
            if (jsonArray != null && jsonArray.length() > 0) {
                mFunctionView.setEnabled(true);
                for (int index = 0; index < jsonArray.length(); index++) {
                    String picPath = jsonArray.optString(index);
                    if (mImageList.size() < 9) {
                        MomentImage image = new MomentImage("0", picPath);
                        mImageList.add(mImageList.size() - 1, image);
                    } else if (mImageList.size() == 9 && mImageList.get(8).isAddView) {
                        MomentImage image = new MomentImage("0", picPath);
                        mImageList.set(8, image);
                        break;
                    } else{
                        break;
                    }
                }
                updateGridView();
                updatePublishState();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Works on the views initView looked up, and must run before handleShare because the image
     * path inserts in front of the placeholder created here.
     */
    private void initData() {
        Activity activity = getActivity();
        int minLength = ConfigManager.getInstance().getIntConfig("MIN_MOMENT_WORD_NUM");
        int maxLength = ConfigManager.getInstance().getIntConfig("MAX_MOMENT_WORD_NUM");
        if (maxLength > 0) {
            mMaxLength = maxLength;
        } else {
            mMaxLength = 500;
        }
        // Users whose feed right has no content limit get 999, even when the config gives a larger
        // maximum.
        if (FeedRightManager.getInstance().getFeedRightBean(AccountMgr.getInstance().getMyselfUserId())
                .hasFeedContentNoLimit()) {
            mMaxLength = 999;
        }
        // With max 500, a config minimum of 10 is used; 600 or -1 is ignored and the default 0
        // stays.
        if (minLength >= 0 && minLength < mMaxLength) {
            mMinLength = minLength;
        }
        mInputCountTextView.setText(String.valueOf(mMaxLength));
        // Adds a placeholder only to an empty list, so a list restored from saved state, which
        // carries its own placeholder, does not get a second one.
        if (mImageList.size() <= 0) {
            MomentImage imageItem = new MomentImage("0", "");
            // 增加+图片的标记
            imageItem.isAddView = true;
            // 加号fake
            mImageList.add(imageItem);
        }
        updateGridView();
        // uploadVideo only starts the upload step when this field is non-null.
        mTXUGCPublish = new f(activity);

        String defaultTopic = activity.getIntent().getStringExtra("DEFAULT_TOPIC");
        String defaultTopicId = activity.getIntent().getStringExtra("DEFAULT_TOPIC_ID");
        // A default topic from the intent is inserted at position 0 with source "4", the same
        // source handleTopics uses.
        if (!TextUtils.isEmpty(defaultTopic)) {
            mMomentEditText.appendTopicLink(0, defaultTopic, defaultTopicId, "4");
        }
        // Labels from the intent are passed unchanged to every AddMomentScene.
        lables = activity.getIntent().getStringExtra("DEFAULT_LABLES");

        mMomentEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeybord(mMomentEditText);

            }
        }, 200);

        // A group share in the intent shows the group card and hides the media previews; an info
        // without sessionId is ignored.
        GroupShareInfo info = GroupShareInfo.buildInfo(activity.getIntent().getStringExtra("groupInfo"));
        if ( info != null && !TextUtils.isEmpty(info.sessionId)) {
            handleAddGroupInfo(info);
        }
    }

    /**
     * Shows the group card, hides all four preview areas and disables the image and link buttons.
     */
    private void handleAddGroupInfo(GroupShareInfo info) {
        if (info == null || TextUtils.isEmpty(info.sessionId)){
            return;
        }
        mSubmitGroupView.setVisibility(View.VISIBLE);
        mSubmitGroupView.updateView(info);

        View normalView = mRootView.findViewById(R.id.feed_publish_normal_view);
        View linkView = mRootView.findViewById(R.id.feed_publish_link_view);
        View videoView = mRootView.findViewById(R.id.feed_publish_video_view);
        View momentView = mRootView.findViewById(R.id.feed_publish_moment_view);
        normalView.setVisibility(View.GONE);
        linkView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        momentView.setVisibility(View.GONE);

        setImageBtnEnable(false);
        setLinkBtnEnable(false);

    }

    /**
     * Same layout change as the group card, for a vote: the card is shown, the previews are hidden
     * and the image and link buttons are disabled. A null info changes nothing.
     */
    private void handleAddVote(final VoteInfo info) {
        if (info == null) {
            return;
        }
        mSubmitVoteCard.setVisibility(View.VISIBLE);
        mSubmitVoteCard.updateView(info);
        View normalView = mRootView.findViewById(R.id.feed_publish_normal_view);
        View linkView = mRootView.findViewById(R.id.feed_publish_link_view);
        View videoView = mRootView.findViewById(R.id.feed_publish_video_view);
        View momentView = mRootView.findViewById(R.id.feed_publish_moment_view);
        normalView.setVisibility(View.GONE);
        linkView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        momentView.setVisibility(View.GONE);

        setImageBtnEnable(false);
        setLinkBtnEnable(false);
    }

    /**
     * Last flags passed to the image, oasis and link setters; handleDeleteVote re-applies the
     * image and link ones after rebuilding the view.
     */
    private boolean mImageLastEnable = false;
    private boolean mOasisLastEnable = false;
    private boolean mLinkLastEnable = false;

    /**
     * Enabled only when both canChangeTimedIcon and the argument are true. Visibility and the
     * click listener follow MomentUtils.canSetTimedSending alone, whatever the argument. Nothing
     * happens when the emoji layout or the button is missing.
     */
    public void setTimedSendingEnable(boolean enable) {
        if (mRealEmojiLayoutView == null) {
            return;
        }
        View timedSendingBtn = mRealEmojiLayoutView.findViewById(R.id.timed_sending_btn);
        if (timedSendingBtn == null) {
            return;
        }
        timedSendingBtn.setAlpha(canChangeTimedIcon && enable ? 1.0f : 0.5f);
        timedSendingBtn.setEnabled(canChangeTimedIcon && enable);
        if (MomentUtils.canSetTimedSending()) {
            timedSendingBtn.setVisibility(View.VISIBLE);
            timedSendingBtn.setOnClickListener(this);
        } else {
            timedSendingBtn.setVisibility(View.GONE);
            timedSendingBtn.setOnClickListener(null);
        }
    }

    /**
     * 添加表情框弹出上方的图片按钮
     *
     * @param enable
     */
    public void setImageBtnEnable(boolean enable) {
        // Stores the flag before applying it so handleDeleteVote can restore it; nothing is stored
        // when the view is missing.
        if (mRealEmojiLayoutView == null) {
            return;
        }
        View imgView = mRealEmojiLayoutView.findViewById(R.id.image_btn);
        if (imgView == null) {
            return;
        }
        mImageLastEnable = enable;
        imgView.setAlpha(enable ? 1.0f : 0.5f);
        imgView.setEnabled(enable);
    }

    /**
     * Kept at half alpha and disabled while a map is attached; removing the map card enables it
     * again.
     */
    public void setOasisBtnEnable(boolean enable) {
        if (mRealEmojiLayoutView == null) {
            return;
        }
        View oasisBtnView = mRealEmojiLayoutView.findViewById(R.id.oasis_map_btn);
        if (oasisBtnView == null) {
            return;
        }
        mOasisLastEnable = enable;
        oasisBtnView.setAlpha(enable ? 1.0f : 0.5f);
        oasisBtnView.setEnabled(enable);
    }
    /**
     * The argument only sets alpha and the enabled state; visibility depends on hasVoteRight
     * alone.
     */
    public void setVoteBtnEnable(boolean enable) {
        if (mRealEmojiLayoutView == null) {
            return;
        }
        View voteBtnView = mRealEmojiLayoutView.findViewById(R.id.vote_moment_btn);
        if (voteBtnView == null) {
            return;
        }
        voteBtnView.setAlpha(enable ? 1.0f : 0.5f);
        voteBtnView.setEnabled(enable);
        if (canShowVote()) {
            voteBtnView.setVisibility(View.VISIBLE);
        } else {
            voteBtnView.setVisibility(View.GONE);
        }

    }

    /**
     * Whatever the argument, the link button ends up hidden; only the null checks can stop that.
     */
    public void setLinkBtnEnable(boolean enable) {
        if (mRealEmojiLayoutView == null) {
            return;
        }
        View linkBtnView = mRealEmojiLayoutView.findViewById(R.id.out_link_btn);
        if (linkBtnView == null) {
            return;
        }
        linkBtnView.setVisibility(View.GONE);
    }

    /**
     * Minute-precision format for the timed-sending label, i.e. year-month-day hour:minute
     * followed by the label text.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Keys inside the transfer_moment_save JSON that restoreLastTransferData reads;
     * submitTransferMoment writes text, links and secret under the same names.
     */
    private static final String KEY_TRANSFER_TITLE = "text";
    private static final String KEY_TRANSFER_SECRET = "secret";
    private static final String KEY_TRANSFER_LINK = "links";
    /**
     * Null means publish immediately. It is set only after the dialog's past-time and 15-day
     * checks, cleared when the timed row is hidden, and passed to setSchedule by every submit.
     */
    private Date mTimedSendingDate;

    /**
     * Any value other than VISIBLE hides the row and clears the date, so hiding the row also
     * cancels the timed publish. The bottom background is then resized for the 36dp row.
     */
    private void setTimeSendingContainerVisible(int visible) {
        if (visible == View.VISIBLE) {
            mTimedSendingContainer.setVisibility(View.VISIBLE);
        } else {
            mTimedSendingContainer.setVisibility(View.GONE);
            mTimedSendingDate = null;
        }
        updateBottomBgHeight();
    }

    /**
     * Rebuilds the text with 25dp emoji images, moves the cursor to the end, restores the emoji
     * link list and applies the saved visibility. A missing or empty extra leaves the input alone;
     * a JSON with no secret gives 0, which leaves the privacy button blank.
     */
    private void restoreLastTransferData(Intent intent) {
        String transferMomentJson = intent.getStringExtra("transfer_moment_save");
        if (!TextUtils.isEmpty(transferMomentJson)) {
            try {
                JSONObject json = new JSONObject(transferMomentJson);
                String text = json.optString(KEY_TRANSFER_TITLE);
                String links = json.optString(KEY_TRANSFER_LINK);
                int referer = json.optInt(KEY_TRANSFER_SECRET);

                int imageWidth = DeviceUtils
                        .dp2px(GameTools.getInstance().getContext(), 25.0f);
                int imageHeight = DeviceUtils
                        .dp2px(GameTools.getInstance().getContext(), 25.0f);
                CharSequence afterTransferText = EmojiUtil
                        .generateEmojiCharSequence(text, links, imageWidth, imageHeight);
                mMomentEditText.setText(afterTransferText);
                mMomentEditText.setSelection(mMomentEditText.getText().length());
                List<Link> momentLinks = Link.getEmojiLinkList(links);
                mMomentEditText.setEmojiLinList(momentLinks);
                updatePermission(referer);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示表情框布局
     * 获取系统关于键盘变化分布局
     */
    private void showEmojiLayout() {
        // Called on each global layout change. With the keyboard showing, the emoji panel is sized
        // to the keyboard height plus the top menu height. With the keyboard gone, and the change
        // not caused by the switch button, a visible panel shrinks back to the top menu height.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View contentView = activity.findViewById(android.R.id.content);
        boolean isKeyboardShowing = KeyboardUtil.isKeyBoardShown(contentView);
        if (isKeyboardShowing) {
            Rect r = new Rect();
            mRootView.getWindowVisibleDisplayFrame(r);
            float emojiSmileHeight = GameTools.getInstance()
                    .getContext().getResources().getDimension(R.dimen.moment_emoji_top_menu_height);
            int height = (int) (KeyboardUtil.getKeyBordHeight(activity) + emojiSmileHeight);
            mEmojiLayoutView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = mEmojiLayoutView.getLayoutParams();
            // 保存键盘高度
            params.height = height;
            // Only the first measured height is kept in keyboardHeight; later layouts resize the
            // panel but leave the stored value alone.
            if (keyboardHeight == 0) {
                keyboardHeight = height;
            }
            mEmojiLayoutView.setLayoutParams(params);
            // 显示表情布局
            showEmojiLayout(true);
            mRealEmojiLayoutView.requestLayout();
        } else if (!mClickSwitchBtn) {
            if (mEmojiLayoutView.getVisibility() == View.VISIBLE) {
                // 效果就是隐藏键盘
                ViewGroup.LayoutParams params = mEmojiLayoutView.getLayoutParams();
                params.height = (int) getResources()
                        .getDimension(R.dimen.moment_emoji_top_menu_height);
                mEmojiLayoutView.setLayoutParams(params);
                showEmojiLayout(false);
            }
        }
    }

    /**
     * Appends each entry of the topics array in KEY_HOMEPAGEFUNCTION_PARAM at the cursor, wrapping
     * the name in # on both sides and tagging source "4". A missing array or a malformed entry
     * ends the loop through the JSONException catch, keeping topics already added.
     */
    private void handleTopics() {
        if (isDestroyed_()) {
            return;
        }
        Intent intent = getActivity().getIntent();
        boolean isHomePageParam = intent.hasExtra("KEY_HOMEPAGEFUNCTION_PARAM");
        if (isHomePageParam) {
            String dataJson = intent.getStringExtra("KEY_HOMEPAGEFUNCTION_PARAM");
            try {
                JSONArray topics = new JSONObject(dataJson).getJSONArray("topics");
                if (topics != null && topics.length() > 0) {
                    for (int i = 0; i < topics.length(); i++) {
                        JSONObject topic = topics.getJSONObject(i);
                        String topicName = topic.optString("name");
                        String topicId = topic.optString("id", "");
                        MomentInputComponent inputComponent = getMomentInputComponent();
                        if (inputComponent != null) {
                            inputComponent.appendTopicLink(inputComponent.getSelectionStart(), "#" + topicName + "#", topicId, "4");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts to the main thread so any thread may call it. true enables the view with the brand
     * background, false disables it with the grey one, and a null view is ignored inside the
     * posted task.
     */
    private void okShow(final TextView ok, final boolean type) {
        MainLooper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (type) {
                    if (ok != null) {
                        ok.setEnabled(true);
                        ok.setBackgroundResource(R.drawable.radius2_g_bran_bg);
                        ok.setTextColor(getResources().getColor(R.color.Black_A85));
                    }
                } else {
                    if (ok != null) {
                        ok.setEnabled(false);
                        ok.setBackgroundResource(R.drawable.radius2_black_a4_bg);
                        ok.setTextColor(getResources().getColor(R.color.Black_A25));
                    }
                }
            }
        });
    }

    /**
     * Looks up and wires every view the class uses. Fields such as mMomentEditText,
     * recommendTopicAdapter, oasisZone and mapCard stay null until it has run.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initView(View rootView) {
        // With an openid config, reqId becomes openid plus the current millis; otherwise the
        // millis value from field initialisation stays.
        String openId = ConfigManager.getInstance().getStringConfig("openid");
        if (!TextUtils.isEmpty(openId)) {
            reqId = openId + System.currentTimeMillis();
        }
        mMomentEditText = rootView.findViewById(R.id.moment_et_content);
        mMomentEditText.setOnClickListener(this);

        mMomentEditText.setTextChanged(new MomentInputComponent.TextChanged() {
            @Override
            public void textChanged(Editable editable) {
                // The counter shows the characters left and turns red once over the limit, e.g.
                // 520 typed with a 500 limit shows -20. Each change also re-checks publishing and
                // makes sure the topic timer runs.
                if (editable.length() > mMaxLength) {
                    mInputCountTextView.setTextColor(getResources().getColor(R.color.CgRed_600));
                } else {
                    mInputCountTextView.setTextColor(getResources().getColor(R.color.Black_A45));
                }
                mInputCountTextView.setText(String.valueOf(mMaxLength - editable.length()));
                updatePublishState();
                startRelatedTopicRunnable();
            }

            @Override
            public void updateTopic() {
                // Keeps the chips' selected state in step with the topics currently in the text.
                recommendTopicAdapter.updateSelect(mMomentEditText.getTopics());
            }
        });
        // 点击输入框隐藏键盘
        mMomentEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // On down or move inside the input, calls onEmojiDownClick and hides the keyboard;
                // returning false lets the edit text still handle the touch.
                if (v.getId() == R.id.moment_et_content) {
                    if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN) {
                        onEmojiDownClick();
                        KeyboardUtil.hideKeybord(mEmojiLayoutView);
                    }
                }
                return false;
            }
        });
        // Topic insertion is turned off when the screen was opened from the contest circle.
        if (mFromContestCircle) {
            mMomentEditText.setTopicAvaliable(false);
        }
        setCurrentInputComponent(mMomentEditText);

        // 限制字数提示
        mInputCountTextView = rootView.findViewById(R.id.submit_moment_input_amount);
        mPrivacyBtn = rootView.findViewById(R.id.privacy);
        mPrivacyBtn.setOnClickListener(this);
        mAIGCDeclarationBtn = rootView.findViewById(R.id.aigc_declaration);
        mAIGCDeclarationBtn.setOnClickListener(this);
        bottomBg = rootView.findViewById(R.id.bottom_bg);
        mRecommendTopicRecyclerView = rootView.findViewById(R.id.recommend_topic_list);
        mRecommendTopicRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recommendTopicAdapter = new MomentRecommendTopicAdapter(getContext());
        recommendTopicAdapter.setOnTopicItemClickListener(mTopicItemSelectListener);
        mRecommendTopicRecyclerView.setAdapter(recommendTopicAdapter);

        mImageRecylerView = rootView.findViewById(R.id.image_recyclerview);

        // Three-column grid with 4dp gaps. Drag reordering runs through DragItemTouchCallback on
        // the adapter, and onDragEnd copies the adapter's order back into mImageList.
        PGGridLayoutManager layoutManager = new PGGridLayoutManager(getContext(), 3);
        mImageRecylerView.setLayoutManager(layoutManager);
        mImageRecylerView.addItemDecoration(new MineEntrance.GridSpaceItemDecoration(3, DeviceUtils.dp2px(getContext(), 4), DeviceUtils.dp2px(getContext(), 4)));
        mImageAdapter = new MomentImageAdapter(getContext(), mImageListener);
        DragItemTouchCallback dragCallback = new DragItemTouchCallback(mImageAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragCallback);
        itemTouchHelper.attachToRecyclerView(mImageRecylerView);
        mImageRecylerView.setAdapter(mImageAdapter);

        // 视频播放器
        mReplayVideoView = rootView.findViewById(R.id.replay_view);
        // 隐藏表情框布局，点击键盘后显示保存的键盘高度显示表情
        showEmojiLayout(false);
        // 显示图片选择按钮
        final View imgView = mRealEmojiLayoutView.findViewById(R.id.image_btn);
        // The image and oasis buttons sit in the emoji panel and are made visible here; later
        // enable calls only change their alpha and enabled state.
        imgView.setVisibility(View.VISIBLE);

        imgView.setOnClickListener(this);
        final View oasisBtnView = mRealEmojiLayoutView.findViewById(R.id.oasis_map_btn);
        oasisBtnView.setVisibility(View.VISIBLE);
        oasisBtnView.setOnClickListener(this);
        /**投票*/
        mSubmitVoteCard = (SubmitVoteCard)rootView.findViewById(R.id.feed_publish_vote_view);
        // Deleting the vote asks first in a dialog that cannot be dismissed by back or an outside
        // tap; only the confirm button calls handleDeleteVote.
        mSubmitVoteCard.setVoteCardListener(new SubmitVoteCard.IVoteCardListener() {
            @Override
            public void deleteVote() {
                DoubleButtonConfig doubleButtonConfig = new DoubleButtonConfig("取消", "确认",
                        null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleDeleteVote();
                    }
                });
                CommonCenterDialog.Builder builder = new CommonCenterDialog.Builder(getActivity());
                builder.setContent("确认删除吗？");
                builder.setDoubleButtonConfig(doubleButtonConfig);
                builder.setCancelable(false);
                builder.setCanceledOnTouchOutside(false);
                Dialog commonCenterDialog = builder.build();
                commonCenterDialog.setOwnerActivity(getActivity());
                commonCenterDialog.show();
            }
        });
        rootView.findViewById(R.id.vote_moment_btn).setOnClickListener(this);
        /**群分享*/
        mSubmitGroupView = (SubmitGroupView )rootView.findViewById(R.id.feed_publish_group_view);
        mSubmitGroupView.setGroupCardListener(new SubmitGroupView.IGroupCardListener() {
            @Override
            public void deleteGroupInfo() {
                handleDeleteGroup();
            }
        });

        // Tapping the timed row reopens the time dialog, and its delete icon cancels the schedule
        // through onClick.
        mTimedSendingContainer = rootView.findViewById(R.id.timed_sending_container);
        mTimedSendingContainer.setOnClickListener(this);
        mTVTimed = rootView.findViewById(R.id.tv_timed);
        View mIVTimed = rootView.findViewById(R.id.iv_delete_timed);
        mIVTimed.setOnClickListener(this);

        oasisZone = rootView.findViewById(R.id.submit_moment_oasis_zone);
        oasisMap = rootView.findViewById(R.id.submit_moment_oasis_map);
        mapCard = (OasisMapCardView) rootView.findViewById(R.id.feed_oasis_map_card);

        ContextWrapper contextWrapper = new ContextWrapper();
        contextWrapper.published = true;
        mapCard.initView(getActivity(), contextWrapper);
        // Tapping the attached map card removes it. Both map ids and currentMap are cleared,
        // mOasisType goes back to 1, and the map chip and oasis button are unlocked.
        mapCard.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mapCard.setVisibility(View.GONE);
                mOasisUGCModId = null;
                mOasisModId = null;
                mOasisType = 1;
                currentMap = null;
                mapCardClick = true;
                oasisMap.setAlpha(1f);
                setOasisBtnEnable(true);
            }
        });
        zoneName = ((TextView)rootView.findViewById(R.id.zone_name));
        // Three cases. With no zone yet, or in type 2 with a zone shown, the chip is styled as
        // selected and the zone picker opens. In type 2 with no zone shown, the chosen zone comes
        // back. Otherwise the chip switches to no zone, hiding the map chip and setting source
        // type "2" and zone key "#".
        oasisZone.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if (zoneBean == null || (mOasisType == 2 && typeIndex == 0)) {
                     v.setBackgroundResource(R.drawable.radius2_brand_bg);
                     ((ImageView)rootView.findViewById(R.id.imageView42)).setImageResource(R.drawable.cg_icon_topic_section_white);
                     ((TextView)rootView.findViewById(R.id.zone_name)).setTextColor(getResources().getColor(R.color.WhiteA100));
                     rootView.findViewById(R.id.zone_xin).setVisibility(View.GONE);
                     showZoneDialog();
                 } else if (mOasisType == 2 && typeIndex == 1) {
                     setZoneShow(rootView, true);
                     typeIndex = 0;
                     oasisZone.setVisibility(View.VISIBLE);
                     oasisMap.setVisibility(View.VISIBLE);
                     zoneName.setText(zoneBean.zoneName);
                 } else {
                     setZoneShow(rootView, false);
                     typeIndex = 1;
                     oasisZone.setVisibility(View.VISIBLE);
                     oasisMap.setVisibility(View.INVISIBLE);
                     zoneName.setText("不带上任何版块与明星");
                     mOasisSourceType = "2";
                     zoneKey = "#";
                 }
             }

             // A null zone from the picker means no zone and sets the same state as the toggle. A
             // chosen zone becomes zoneBean and supplies the source type and zone key that every
             // submit passes on.
             private void showZoneDialog() {
                 PGProtocol.getOasisProtocol().showZoneDialog(getActivity(), new ProtocolCallback() {
                     @Override
                     public void callback(Object item) {
                         WOasisZonetablistResponse.Zone zone = (WOasisZonetablistResponse.Zone) item;
                         if (zone == null) {
                             typeIndex = 1;
                             oasisZone.setVisibility(View.VISIBLE);
                             oasisMap.setVisibility(View.INVISIBLE);
                             zoneName.setText("不带上任何版块与明星");
                             mOasisSourceType = "2";
                             zoneKey = "#";
                         } else {
                             typeIndex = 0;
                             zoneBean = zone;
                             oasisZone.setVisibility(View.VISIBLE);
                             oasisMap.setVisibility(View.VISIBLE);
                             zoneName.setText(zoneBean.zoneName);
                             oasisZone.setBackgroundResource(R.drawable.radius2_brand_bg);
                             ((ImageView)rootView.findViewById(R.id.imageView42)).setImageResource(R.drawable.cg_icon_topic_section_white);
                             ((TextView)rootView.findViewById(R.id.zone_name)).setTextColor(getResources().getColor(R.color.WhiteA100));
                             rootView.findViewById(R.id.zone_xin).setVisibility(View.GONE);
                             mOasisSourceType = zone.sourceType;
                             zoneKey = zone.zoneKey;
                         }
                     }
                 });
             }
         }
        );
        // The callback given to the map list is empty; the chosen map arrives through
        // OnOasisMapMessageEvent.
        oasisMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mapCardClick) {
                    return;
                }
                PGProtocol.getOasisProtocol().showMapListDialog(getActivity(), mContext, currentMap, mOasisUGCModId, new ProtocolCallback() {
                    @Override
                    public void callback(Object item) {
                    }
                });
            }
        });

        DataReportManager.reportModuleLogData(103005, 500001, 5
                , 3 , 33, null);
    }

    /**
     * true gives brand-coloured selected styling and hides zone_xin; false gives grey styling and
     * shows it.
     */
    final void setZoneShow(View v, boolean check) {
        if (check) {
            v.findViewById(R.id.submit_moment_oasis_zone).setBackgroundResource(R.drawable.radius2_corner_brand_a10);
            ((ImageView)v.findViewById(R.id.imageView42)).setImageResource(R.drawable.cg_icon_topic_section_cur);
            ((TextView)v.findViewById(R.id.zone_name)).setTextColor(getResources().getColor(R.color.CgBrand_600));
            v.findViewById(R.id.zone_xin).setVisibility(View.GONE);
        } else {
            v.findViewById(R.id.submit_moment_oasis_zone).setBackgroundResource(R.drawable.radius2_black_a4_bg);
            ((ImageView)v.findViewById(R.id.imageView42)).setImageResource(R.drawable.cg_icon_topic_section);
            ((TextView)v.findViewById(R.id.zone_name)).setTextColor(getResources().getColor(R.color.Black_A65));
            v.findViewById(R.id.zone_xin).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bottom-bar chips; null until initView, which is why showOasisDiscussionMap and
     * updateBottomBgHeight check them.
     */
    private View oasisZone;
    private View oasisMap;
    private OasisMapCardView mapCard;
    /**
     * Zone chosen in the picker. publish() refuses an oasis-map publish while it is null.
     */
    WOasisZonetablistResponse.Zone zoneBean;

    /**
     * Row views of the circle picker list, filled by SubmitMomentFragment$CircleListAdapterHolder_ViewBinding.
     */
    static class CircleListAdapterHolder {
        View select;
        TextView textView;
        ImageView imageView;
        View selectContainer;
        View itemConatiner;
    }
    /**
     * Map from the last OasisMapMessageEvent. It is handed back to the map list dialog and cleared
     * when the card is removed.
     */
    private UgcCreateItemBean currentMap;
    TextView zoneName;
    /**
     * True only for source type "1"; every other value, including the "2" set for no zone, counts
     * as not an oasis-map publish.
     */
    public boolean isOasisMapPublish() {
        return !TextUtils.isEmpty(mOasisSourceType) && mOasisSourceType.equals("1");
    }
    /**
     * Height is 48dp, or 88dp with suggestions, plus 36dp each for a visible zone chip and a
     * visible timed row. For example, suggestions plus a timed row give 124dp; an INVISIBLE chip
     * adds nothing.
     */
    private void updateBottomBgHeight() {
        RelativeLayout.LayoutParams bottomBgParams = (RelativeLayout.LayoutParams) bottomBg.getLayoutParams();
        if (recommendTopicAdapter.getItemCount() > 0) {
            bottomBgParams.height = DeviceUtils.dp2px(getContext(), 88);
        } else {
            bottomBgParams.height = DeviceUtils.dp2px(getContext(), 48);
        }
        if (oasisZone != null && oasisZone.getVisibility() == View.VISIBLE) {
            bottomBgParams.height += DeviceUtils.dp2px(getContext(), 36);
        }
        if (mTimedSendingContainer != null && mTimedSendingContainer.getVisibility() == View.VISIBLE) {
            bottomBgParams.height += DeviceUtils.dp2px(getContext(), 36);
        }
        bottomBg.setLayoutParams(bottomBgParams);
    }

    /**
     * Updates the stored activity height before resizing the emoji panel, and does nothing after
     * the fragment is destroyed.
     */
    @Override
    protected void onGlobalLayoutChanged() {
        if (isDestroyed_()) {
            return;
        }
        DeviceExternalUtils.updateActivityHeight(getActivity());
        showEmojiLayout();
    }

    /**
     * Option 1 asks for camera access: the video recorder when MomentData.getIsRecV() is 1 and no
     * image is chosen yet, otherwise the plain camera. Option 4 asks for storage to open the
     * picker. The permission callbacks launch the actual screens.
     */
    @Override
    protected void onPopupSelectedWindowChoice(int index) {
        Map<String, String> reportMap = new HashMap<>();
        switch (index) {
            case 1:
                mSelectType = index;
                if(MomentData.getIsRecV() == 1 && mImageList.size() <= 1){
                    requestVideoPermission();
                }else {
                    requestCameraPermission();
                }

                reportMap.put("type", "1");
                DataReportManager.reportModuleLogData(103005, 200123, 2
                        , 3 , 33, reportMap);
                break;
            case 4:
                mSelectType = index;
                requestAccessExtStoragePermission();
                reportMap.put("type", "4");
                DataReportManager.reportModuleLogData(103005, 200123, 2
                        , 3 , 33, reportMap);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAccessExtStoragePermissionGot() {
        super.onAccessExtStoragePermissionGot();
        if (mSelectType == 4) {
            mSelectType = -1;
            // Free slots when the placeholder is present: with 3 images (size 4), max is 9 - 3 =
            // 6.
            int max = 9 - (mImageList.size() - 1);
            // With no image yet and the recording flag set to 1, the mixed picker opens with its
            // own fixed limits instead of max.
            if(MomentData.getIsRecV() == 1 && mImageList.size() <= 1){
                MediaPickerHelper.pickMixedWithLimits(this
                        , 1000
                        , 9
                        , false
                        , false
                        , false
                        , 1
                        , 9);
            }else {
                MediaPickerHelper.pickMediaDefault(this
                        , 1000
                        , max);
            }

        }
    }

    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
        mSelectType = -1;
        MediaPickerHelper.openVideoCamera(getActivity(), this, true, true);
    }

    @Override
    public void onVideoPermissionGot(){
        super.onVideoPermissionGot();
        mSelectType = -1;
        // Non-positive config values fall back to 2 and 10 seconds before the camera opens.
        int shortVideoDuration = ConfigManager.getInstance().getIntConfig("MOMENT_VIDEO_SHORT_DURATION", 2);
        int maxVideoDuration = ConfigManager.getInstance().getIntConfig("MOMENT_VIDEO_LIMIT_DURATION", 60);
        if (shortVideoDuration <= 0) {
            shortVideoDuration = 2;
        }
        if (maxVideoDuration <= 0) {
            maxVideoDuration = 10;
        }
        MediaPickerHelper.openCameraWithLimits(getActivity(), this, true, shortVideoDuration, maxVideoDuration, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isDestroyed_()) {
            return;
        }
        final Activity activity = getActivity();
        if (data != null) {
            // 设置新图片
            if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
                ArrayList<MediaUri> videoList = MediaPickerHelper.getSelectedMedia(data);
                if (videoList != null && !videoList.isEmpty()) {
                    MediaUri currentMedia = videoList.get(0);
                    // Only the first item decides: a video switches to video mode, otherwise every
                    // returned item is treated as an image.
                    if (currentMedia.isVideo) {
                        MediaMetadataRetriever retriever = null;
                        try {
                            final String videoPath = currentMedia.localPath;
                            // The thumbnail is saved to COVER_PATCH when one can be made, but the
                            // cover path is set either way.
                            final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 2);
                            if (bitmap != null) {
                                FileUtil.saveBitmapToSDFile(bitmap, COVER_PATCH, Bitmap.CompressFormat.JPEG);
                            }
                            // 本地缩略存储位置
                            mVideoCoverPath = COVER_PATCH;
                            // 视频存储位置
                            mVideoLocalPath = videoPath;

                            retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(videoPath);

                            long duration;
                            // Non-positive durations fall back to 2 and 10 seconds, and the size
                            // limit never drops below 50 MB.
                            long shortVideoDuration = ConfigManager.getInstance().getIntConfig("MOMENT_VIDEO_SHORT_DURATION", 2);
                            long maxVideoDuration = ConfigManager.getInstance().getIntConfig("MOMENT_VIDEO_LIMIT_DURATION", 10);
                            long maxVideoSize = ConfigManager.getInstance().getIntConfig("MOMENT_VIDEO_LIMIT_SIZE", 50);
                            long minVideoSize = 50L;
                            if (shortVideoDuration <= 0) {
                                shortVideoDuration = 2;
                            }
                            if (maxVideoDuration <= 0) {
                                maxVideoDuration = 10;
                            }
                            if (maxVideoSize < minVideoSize) {
                                maxVideoSize = minVideoSize;
                            }
                            duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));

                            // Durations are compared in ms. With limits 2 and 10, 1500 ms is too
                            // short, 11000 ms passes and 11001 ms is too long. The file length is
                            // then compared with maxVideoSize MB. Each rejection returns after its
                            // toast, and the finally block still releases the retriever.
                            if (duration < shortVideoDuration * 1000) {
                                // 过短视频
                                TGTToast.showToast("上传视频不能少于" + shortVideoDuration + "秒");
                                return;
                            } else if (duration > (maxVideoDuration + 1) * 1000) {
                                // 过长视频
                                TGTToast.showToast("上传视频不能超过" + maxVideoDuration + "秒");
                                return;
                            } else if ((!TextUtils.isEmpty(videoPath) ? FileUtil.getFileLength(videoPath) : 0L) > maxVideoSize * 1024 * 1024) {
                                // 过大视频
                                TGTToast.showToast("上传视频不能大于" + maxVideoSize + "M");
                                return;
                            }


                            // Rounds up to whole seconds, e.g. 9400 ms gives 10.
                            mDurationTime = duration / 1000;
                            if (duration % 1000 != 0) {
                                mDurationTime++;
                            }
                            mVideoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            mVideoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                            // Rotation 90 or 270 swaps width and height so they describe the
                            // displayed picture, e.g. 1920x1080 with rotation 90 becomes 1080x1920
                            // with orientation 1.
                            int orientation = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
                            if (orientation == 90) {
                                mOrientation = 1;
                                int tmp = mVideoWidth;
                                mVideoWidth = mVideoHeight;
                                mVideoHeight = tmp;
                            } else if (orientation == 0) {
                                mOrientation = 0;
                            } else if (orientation == 180) {
                                mOrientation = 2;
                            } else if (orientation == 270) {
                                mOrientation = 3;
                                int tmp = mVideoWidth;
                                mVideoWidth = mVideoHeight;
                                mVideoHeight = tmp;
                            }
                            b.a(TAG, "coverPath =" + mVideoCoverPath + "/n videoPath = " + mVideoLocalPath);
                            // Writing PUBLISH_MODE 2 and calling handleShare switches the screen
                            // to video mode; the upload then starts as an auto upload.
                            activity.getIntent().putExtra("PUBLISH_MODE", 2);
                            handleShare();
                            uploadVideo(true);
                            updatePublishState();
                            // Returns on success, so the updatePublishState after the catch only
                            // runs after an exception, e.g. missing metadata making the parse
                            // fail.
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            if (retriever != null) {
                                try {
                                    retriever.release();
                                } catch (java.io.IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        updatePublishState();
                    } else {
                        // Same fill rule as handlePublishImages: insert before the placeholder,
                        // replace it at nine, drop the rest; then the new images are
                        // auto-uploaded.
                        for (MediaUri image : videoList) {
                            if (mImageList.size() < 9) {
                                MomentImage imageItem = new MomentImage(image);
                                mImageList.add(mImageList.size() - 1, imageItem);
                            } else if (mImageList.size() == 9 && mImageList.get(8).isAddView) {
                                MomentImage imageItem = new MomentImage(image);
                                mImageList.set(8, imageItem);
                                break;
                            } else {
                                break;
                            }
                        }
                        updateGridView();
                        uploadImage(true);
                        updatePublishState();
                    }
                }
            }
            // The picked link switches to mode 4 directly rather than through the intent, so any
            // later handleShare call reads the intent's mode again.
            if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
                final View mNormalView = mRootView.findViewById(R.id.feed_publish_normal_view);

                final View mLinkView = mRootView.findViewById(R.id.feed_publish_link_view);

                final View mVideoView = mRootView.findViewById(R.id.feed_publish_video_view);

                final View mMomentView = mRootView.findViewById(R.id.feed_publish_moment_view);

                mPublishMode = 4;
                setImageBtnEnable(false);
                setVoteBtnEnable(false);
                setLinkBtnEnable(true);
                switch (mPublishMode) {
                    case 4:
                        mFunctionView.setEnabled(true);
                        mMomentType = 4;
                        mNormalView.setVisibility(View.GONE);
                        mLinkView.setVisibility(View.VISIBLE);
                        mVideoView.setVisibility(View.GONE);
                        mMomentView.setVisibility(View.GONE);
                        // Unlike intent links, a picked link can be removed, so its delete button
                        // is shown; the result intent supplies the link data.
                        mRootView.findViewById(R.id.delete_btn).setVisibility(View.VISIBLE);
                        handlePublishLinkWithIntent(data);
                        outlinkJson = data.getStringExtra("publishData");
                        break;
                    default:
                        break;
                }
                updatePublishState();
            }
        }
        // 设置新图片
        if (requestCode == 1001) {
            // The camera result is taken from getSingleMedia; a null result returns before
            // anything else happens.
            if (resultCode == Activity.RESULT_OK) {
                MediaUri singleVideo = MediaPickerHelper.getSingleMedia(data);
                if (singleVideo == null) {
                    return;
                }
                if (singleVideo.isVideo) {
                    // 本地缩略存储位置
                    mVideoCoverPath = singleVideo.coverPath;
                    // 视频存储位置
                    mVideoLocalPath = singleVideo.localPath;
                    // The camera video is sized from its cover image, and a missing size or a
                    // negative dimension ends the handling before any mode change.
                    int[] size = BitmapUtils.getImageSize(mVideoCoverPath);
                    if (size == null || size.length != 2) {
                        return;
                    }
                    mVideoWidth = size[0];
                    mVideoHeight = size[1];
                    if (mVideoHeight < 0 || mVideoWidth < 0) {
                        TGTToast.showToast("视频无效");
                        return;
                    }
                    mDurationTime = singleVideo.duration;
                    mOrientation = singleVideo.videoOrientation;
                    b.a(TAG, "coverPath =" + mVideoCoverPath + "/n videoPath = " + mVideoLocalPath);
                    activity.getIntent().putExtra("PUBLISH_MODE", 2);
                    handleShare();
                    uploadVideo(true);
                    updatePublishState();
                    setVoteBtnEnable(false);
                    setLinkBtnEnable(false);
                } else {
                    String path = singleVideo.localPath;
                    if (!TextUtils.isEmpty(path)) {
                        File file = new File(path);
                        // Broadcasts a media scan for the new photo file so other apps can index
                        // it.
                        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        Uri contentUri = FileUtil.getUriFromFile(getContext(), file);
                        mediaScanIntent.setData(contentUri);
                        getActivity().sendBroadcast(mediaScanIntent);
                        // The photo goes before the placeholder, or replaces it at nine; with nine
                        // real images it is not added.
                        if (mImageList.size() < 9) {
                            MomentImage imageItem = new MomentImage(singleVideo);
                            mImageList.add(mImageList.size() - 1, imageItem);
                        } else if (mImageList.size() == 9
                                                && mImageList.get(8).isAddView) {
                            MomentImage imageItem = new MomentImage(singleVideo);
                            mImageList.set(8, imageItem);
                        }
                    }
                    updateGridView();
                    uploadImage(true);
                    setVoteBtnEnable(false);
                    setLinkBtnEnable(false);
                }
            }
            // Runs for any 1001 result code, so a cancelled capture still refreshes the publish
            // button.
            updatePublishState();
        }
        // The vote editor either reports cancellation, which removes the vote, or returns a
        // VoteInfo that fills the card.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            boolean cancel = data.getBooleanExtra(VoteCreateActivity.Companion.getKEY_VOTE_CANCEL(), false);
            if (cancel) {
                handleDeleteVote();
            } else {
                if (data.hasExtra(VoteCreateActivity.Companion.getKEY_VOTE_INFO())) {
                    VoteInfo voteInfo = (VoteInfo) data.getSerializableExtra(VoteCreateActivity.Companion.getKEY_VOTE_INFO());
                    if (voteInfo == null) {
                        return;
                    }
                    handleAddVote(voteInfo);
                }
            }
        }
    }

    /**
     * Hides the card, rebuilds the current mode's layout, re-applies the stored image and link
     * states and clears the UrlMapManager map.
     */
    private void handleDeleteVote() {
        mSubmitVoteCard.setVisibility(View.GONE);
        updatePublishView();
        setLinkBtnEnable(mLinkLastEnable);
        setImageBtnEnable(mImageLastEnable);
        UrlMapManager.INSTANCE.clearMap();
    }

    /**
     * Hides the group card and rebuilds the current mode's layout, which shows the mode's preview
     * area again.
     */
    private void handleDeleteGroup() {
        mSubmitGroupView.setVisibility(View.GONE);
        updatePublishView();
    }

    /**
     * Hides the keyboard from the emoji panel before the base class decides what back does.
     */
    @Override
    public boolean onBackPressed() {
        if (mEmojiLayoutView != null) {
            KeyboardUtil.hideKeybord(mEmojiLayoutView);
        }
        return super.onBackPressed();
    }

    /**
     * Transfer mode warns about unsaved changes; other modes ask to leave editing. Only the right
     * button finishes the activity.
     */
    @Override
    protected void alertToExit() {
        final CustomDialogFragment dialog = new CustomDialogFragment();
        dialog.setTitleVisibility(View.GONE);
        dialog.setContent(mPublishMode == 6 ?
                getString(R.string.no_save_exit_title) : getString(R.string.exit_edit_confirm));
        dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getActivity().finish();
            }
        });
        dialog.show(getActivity().getSupportFragmentManager(), "exit");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.privacy) {
            showMomentPermissionDialog();
        } else if (id == 1) {
            updatePermission(1);
        } else if (id == 2) {
            updatePermission(2);
        } else if (id == 4) {
            updatePermission(4);
        } else if (id == R.id.image_btn) {
            onKeyboardDownClick();
            createImageSelectPopupWindow();
            DataReportManager.reportModuleLogData(103005, 200122, 2
                    , 3 , 33, null);
        } else if (id == R.id.oasis_map_btn) {
            // Ignored while a map is attached, as with the map chip.
            if (!mapCardClick) {
                return;
            }
            PGProtocol.getOasisProtocol().showMapListDialog(getActivity(), mContext, currentMap, mOasisUGCModId, new ProtocolCallback() {
                @Override
                public void callback(Object item) {
                }
            });

        } else if (id == R.id.moment_et_content) {
            // Tapping the input resets the emoji toggle to the face icon.
            mKeyBoardEmojiBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.cg_icon_face_nor));
        } else if (id == R.id.vote_moment_btn) {//投票
            // Request code 10 is matched in onActivityResult; the current vote, if any, is passed
            // in for editing.
            VoteCreateActivity.Companion.showVote(getActivity(), 10,
                    mSubmitVoteCard.getVoteInfo());
        } else if (id == R.id.timed_sending_btn || id == R.id.timed_sending_container) {
            showTimedSendingDialog();
        } else if (id == R.id.iv_delete_timed) {
            setTimeSendingContainerVisible(View.GONE);
            TGTToast.showToast("已取消定时发布");
        } else if (id == R.id.aigc_declaration) {
            // The chosen option id replaces mDeclaration and the label is refreshed from it.
            AIGCDeclarationUtil.showAuthorDeclarationOptions(getContext(), mDeclaration, (item) -> {
                mDeclaration = item.getId();
                setDeclarationText(mDeclaration);
            });
        }
    }

    /**
     * Ids other than 0 and 1 leave the label as it was.
     */
    private void setDeclarationText(int declaration) {
        if (declaration == 0) {
            mAIGCDeclarationBtn.setText("添加声明");
        } else if (declaration == 1) {
            mAIGCDeclarationBtn.setText("已添加声明");
        }
    }

    /**
     * Rejects a time in the past or more than 15 days ahead with a toast and keeps the old value.
     * A valid time is stored, shown and the row made visible, and an existing value preselects the
     * dialog.
     */
    private void showTimedSendingDialog() {
        onKeyboardDownClick();
        TimeSelectorDialog timeSelectorDialog = new TimeSelectorDialog(mContext, "定时发布时间");
        timeSelectorDialog.setListener(new TimeSelectorDialog.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date time) {
                if (MomentUtils.isOldTime(time)) {
                    TGTToast.showToast("定时发布时间不得早于当前");
                } else if (MomentUtils.isMore15Day(time)) {
                    TGTToast.showToast("定时发布时间不得设置为15天之后");
                } else {
                    mTimedSendingDate = time;
                    String start = dateFormat.format(mTimedSendingDate);
                    mTVTimed.setText(start + " 定时发布");
                    setTimeSendingContainerVisible(View.VISIBLE);
                }
            }
        });
        if (mTimedSendingDate != null) {
            timeSelectorDialog.setDate(mTimedSendingDate);
        }
        timeSelectorDialog.show();
    }

    /**
     * Constant 1, passed to every scene constructor that takes it.
     */
    public Integer calculateSyncFriendFeed() {
        return 1;
    }

    /**
     * Passes 1 and 4 through and turns everything else, including 2 and a restored 0, into 2.
     */
    public Integer calculatePumission() {
        if (mPermission == 1 ||
                mPermission == 4) {
            return mPermission;
        } else {
            return 2;
        }
    }

    //区分入口
    private Integer calculateSubmitFrom() {
        // The scenes receive null as their submit source.
        return null;
    }

    /**
     * Checks in order: minimum length (skipped in mode 7), then a zone when publishing to an oasis
     * map, then a timed date that has already passed, which asks through showPublishMomentDialog
     * before dispatching. Otherwise it dispatches at once.
     */
    @Override
    protected void publish() {
        if (mMomentEditText.getText().length() < mMinLength && mPublishMode != 7) {
            showToast("至少输入" + mMinLength + "个字");
            return;
        }

        if(isOasisMapPublish() && zoneBean == null) {
            showToast("请选择版块");
            return;
        }

        if (mTimedSendingDate != null && MomentUtils.isOldTime(mTimedSendingDate)) {
            MomentUtils.showPublishMomentDialog(mContext, () -> dispatchPublishAction());
        } else {
            dispatchPublishAction();
        }
    }

    /**
     * The function button is disabled first so a second tap cannot start a second publish. The
     * progress dismiss listener from uploadVideo and several failure paths enable it again.
     */
    private void dispatchPublishAction() {
        mFunctionView.setEnabled(false);
        switch (mPublishMode) {
            case 1:
                submitButtonMoment();
                break;
            case 2:
                submitVideoMoment();
                break;
            case 3:
                submitForwardMoment();
                break;
            case 4:
                submitOutLinkMoment(outlinkJson);
                break;
            case 5:
                // Mode 5 reads vid as an int and sends it as a decimal string. A missing duration
                // makes getLong throw, and nothing is sent.
                String dataJson = getActivity().getIntent().getStringExtra("publishData");
                try {
                    final JSONObject json = new JSONObject(dataJson);
                    String videoUrl = json.optString("videoUrl");
                    String coverUrl = json.optString("coverUrl");
                    int id = json.optInt("vid");
                    long duration = json.getLong("duration");
                    submitVideoUrlMoment(coverUrl, videoUrl, Integer.toString(id), duration);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                submitTransferMoment();
                break;
            // Modes 0 and 7 and any unlisted value take the image/text path.
            default:
                submitMomentWithCompress();
                break;
        }
    }

    private void submitVideoMoment() {
        submitVideoMoment(true);
    }

    /**
     * Posts at once when the upload result exists. Otherwise it starts an upload if none is
     * running and parks a callback that re-enters with false, so the progress dialog is not shown
     * a second time.
     */
    private void submitVideoMoment(boolean needShowProgressDialog) {
        if (needShowProgressDialog) {
            showProgress("正在发布");
        }
        if (videoUploaded != null) {
            submitVideoUrlMoment(videoUploaded.f, videoUploaded.d, videoUploaded.c, mDurationTime);
        } else {
            if (!isUploading) {
                uploadVideo(false);
            }
            // onPublishComplete calls this after a successful upload; it clears itself so later
            // uploads go back to restarting the topic timer.
            uploadedVideoCallback = new Callback2<Object>() {
                @Override
                public void onCallback(Object data) {
                    submitVideoMoment(false);
                    uploadedVideoCallback = null;
                }
            };
        }
    }

    /**
     * Shared by image and video uploads; each upload sets it on start and clears it in its
     * completion paths.
     */
    private boolean isUploading = false;

    /**
     * Requests an upload sign with MomentVideoUploadSignScene, copies the video to a temporary
     * file and hands sign, copy and cover to mTXUGCPublish. Progress drives the overlay;
     * completion stores the result or resumes a waiting submit.
     */
    private void uploadVideo(final boolean autoUpload) {
        if (isDestroyed_()) {
            return;
        }

        // Auto uploads use the same daily counter key as uploadImage. time is the shifted epoch
        // seconds divided by 86400, so the key changes once a day. Once the stored count passes
        // 20, nothing is uploaded ahead and the upload waits until publish calls with false.
        if (autoUpload) {
            long timestamp = System.currentTimeMillis() / 1000;
            timestamp -= 28800;
            long time = timestamp / 86400;
            int count = ConfigManager.getInstance().getIntConfig("MOMENT_AUTO_UPLOAD_IMAGE_COUNT" + time, 0);
            if (count > 20) {
                return;
            }
            ConfigManager.getInstance().putIntConfig("MOMENT_AUTO_UPLOAD_IMAGE_COUNT" + time, count + 1);
        }

        // Cleared first so a submit made during this upload waits for it instead of using an older
        // result.
        videoUploaded = null;
        isUploading = true;
        TextView progressText = (TextView) findViewById(R.id.upload_video_progress_text);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.upload_video_progress);
        if (progressText != null && progressBar != null) {
            progressText.setText("");
            progressBar.setProgress(0);
        }
        ((BaseActivity) getActivity()).setOnProgressDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs whenever the activity's progress dialog is dismissed, giving the user the
                // function button back.
                mFunctionView.setEnabled(true);
            }
        });
        AccountMgr.PlatformAccountInfo accountInfo = AccountMgr.getInstance().getPlatformAccountInfo();
        b.a(TAG, "MomentVideoUploadSignScene req, userid=" + accountInfo.userId);
        BaseNetScene scene = new MomentVideoUploadSignScene(DataUtil.parseStringToLong(accountInfo.userId), accountInfo.token);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject response, Object extraData) {
                if (isDestroyed_()) {
                    return;
                }
                boolean success = flag == 0;
                success = success && errCode == 0;

                if (success) {
                    if (response != null) {
                        String sign = response.optString("data");
                        b.a(TAG, "MomentVideoUploadSignScene return, sign received");
                        if (mTXUGCPublish != null) {
                            // The copy lives at DirManager.ROOT_PATH/temp/uploadVideoCopy.<ext>;
                            // any earlier copy is deleted first, and the copy is deleted again on
                            // completion.
                            String tempFileDir = DirManager.ROOT_PATH + "/temp";
                            final String tempFilePath = tempFileDir.concat("/uploadVideoCopy.").concat(FileUtil.getFileExt(mVideoLocalPath));
                            FileUtil.deleteFile(tempFilePath);
                            FileUtil.copyFile(mVideoLocalPath, tempFilePath);
                            final h_2 param = new h_2();
                            param.a = sign;
                            param.b = tempFilePath;
                            param.d = mVideoCoverPath;
                            mTXUGCPublish.s(new com.tencent.h.c.a.a.g() {
                                @Override
                                public void onPublishComplete(i_2 uploadResult) {
                                    FileUtil.deleteFile(tempFilePath);
                                    setUploadViewState(false);
                                    isUploading = false;
                                    // A null result only hides the progress dialog.
                                    if (uploadResult == null) {
                                        hideDialogProgress();
                                        return;
                                    }
                                    if (uploadResult.a == 0) {
                                        videoUploaded = uploadResult;
                                        // Success resumes a waiting submit or, with none waiting,
                                        // restarts the topic timer so suggestions can use the
                                        // video.
                                        if (uploadedVideoCallback != null) {
                                            uploadedVideoCallback.onCallback(null);
                                        } else {
                                            stopRelatedTopicRunnable();
                                            startRelatedTopicRunnable();
                                        }
                                    } else {
                                        hideDialogProgress();
                                        b.d(TAG, "TXUGCPublish error, code=" + uploadResult.a + " msg=" + uploadResult.b);
                                    }
                                }

                                @Override
                                public void onPublishProgress(long uploadBytes, long totalBytes) {
                                    // Rounded down, e.g. 3 MB of 8 MB gives 37 percent.
                                    int percent = (int) (100.0f * uploadBytes / totalBytes);
                                    setUploadViewState(true);
                                    TextView progressText = (TextView) findViewById(R.id.upload_video_progress_text);
                                    ProgressBar progressBar = (ProgressBar) findViewById(R.id.upload_video_progress);
                                    if (progressText != null && progressBar != null) {
                                        progressText.setText("上传..." + percent + "%");
                                        progressBar.setProgress(percent);
                                    }
                                }
                            });
                            mTXUGCPublish.q(param);
                        }
                    } else {
                        isUploading = false;
                        hideDialogProgress();
                    }
                } else {
                    isUploading = false;
                    hideDialogProgress();
                    b.d(TAG, "MomentVideoUploadSignScene return error, code=" + errCode + " msg=" + errMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * true shows the progress text, bar and mask and hides the play mark; false does the reverse.
     * Nothing changes unless all four views exist.
     */
    private void setUploadViewState(boolean visibility) {
        TextView progressText = (TextView) findViewById(R.id.upload_video_progress_text);
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.upload_video_progress);
        View playMark = findViewById(R.id.play_mark);
        View uploadMask = findViewById(R.id.upload_mask);
        if (progressText != null && progressBar != null && uploadMask != null && playMark != null) {
            progressText.setVisibility(visibility ? View.VISIBLE : View.GONE);
            progressBar.setVisibility(visibility ? View.VISIBLE : View.GONE);
            uploadMask.setVisibility(visibility ? View.VISIBLE : View.GONE);
            playMark.setVisibility(visibility ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Every uploaded image result for this screen; entries are only ever added. Submit and topic
     * code match entries to grid items through fileID equal to the image path.
     */
    private List<UploadFile> uploadedFiles = new ArrayList<>();
    /**
     * Set by a submit that found images still uploading. The upload callback runs it instead of
     * restarting the topic timer, and the callback clears it.
     */
    private Callback2<Object> uploadedCallback = null;

    /**
     * 如果能确认是相同的文件，就不再重复上传
     */
    public void uploadImage(boolean autoUpload) {
        // Only images without a matching fileID in uploadedFiles are sent; an empty list returns
        // at once.
        List<MomentImage> list = getUnuploadImageList(mImageList);
        if (list.size() == 0) {
            return;
        }
        // Auto uploads count images against the daily key and stop once the stored count passes
        // 150; at 148, three images are still sent and the count becomes 151.
        if (autoUpload) {
            long timestamp = System.currentTimeMillis() / 1000;
            timestamp -= 28800;
            long time = timestamp / 86400;
            int count = ConfigManager.getInstance().getIntConfig("MOMENT_AUTO_UPLOAD_IMAGE_COUNT" + time, 0);
            if (count > 150) {
                return;
            }
            ConfigManager.getInstance().putIntConfig("MOMENT_AUTO_UPLOAD_IMAGE_COUNT" + time, count + list.size());
        }

        b.b("upload_trace", "start prepare upload image in advance." + " image count %d ", list.size());
        isUploading = true;
        uploadImagesToIM(list, new Callback2<List<UploadFile>>() {
            @Override
            public void onCallback(List<UploadFile> files) {
                int preSize = uploadedFiles.size();
                uploadedFiles.addAll(getUnuploadImageList(files)); // 去重，防止在多次上传图片时重复
                isUploading = false;
                b.b("upload_trace", "uploaded list size %d, add %d", uploadedFiles.size(), uploadedFiles.size() - preSize);
                // A waiting submit runs again; with none waiting, the topic timer restarts so
                // suggestions see the new images.
                if (uploadedCallback != null) {
                    uploadedCallback.onCallback(null);
                } else {
                    stopRelatedTopicRunnable();
                    startRelatedTopicRunnable();
                }
            }
        });
    }

    /**
     * With at most the placeholder in the list, posts text only with type 1 and an empty image
     * array. Otherwise it submits once every image has an uploaded entry, or shows progress,
     * starts an upload if none is running, and re-enters from uploadedCallback when the upload
     * ends.
     */
    private void submitMomentWithCompress() {
        if (mImageList.size() <= 1) {
            JSONArray jsonArray = new JSONArray();
            String text = mMomentEditText.getText().toString();
            // Link starts were measured on the untrimmed text, so each is moved back by the UTF
            // byte length of what findPreSpace returns. If that is two ASCII spaces, a link at 5
            // moves to 3.
            int length = ChatUtil.getUtfByteLength(EmojiUtil.findPreSpace(text));
            List<Link> links = mMomentEditText.getRealLink();
            for (Link link : links) {
                link.start -= length;
            }
            text = AtFunctionUtil.Companion.trimText(text, links);
            text = EmojiUtil.getAfterTranText(text, links);
            String linkStr = EmojiUtil.getEmojiLinkStr(links);

            b.j("ABC", "开始发布动态");

            AddMomentScene scene = new AddMomentScene(mUserId, mGameId, mRoleId, calculatePumission(), 1, text, jsonArray.toString(), linkStr, mForwardId,
                    mMomentEditText.calculateAtUserListIds(),calculateSyncFriendFeed(),calculateSubmitFrom(), lotteryId, lables);
            scene.setFromContestCircle(mFromContestCircle);
            scene.setOldMomentId(mOldMomentId);
            scene.setOasisModId(mOasisModId, mOasisSourceType, zoneKey);
            scene.setOasisUGCModId(mOasisUGCModId, mOasisSourceType, zoneKey);
            scene.setSchedule(mTimedSendingDate);
            scene.setDeclaration(mDeclaration);
            if (mSubmitVoteCard.getVoteInfo() != null) {
                scene.setVoteId(mSubmitVoteCard.getVoteInfo().getVoteId());
            }
            if (mSubmitGroupView.getGroupInfo() != null) {
                scene.setGroupInfo(GroupShareInfo.getJsonString(mSubmitGroupView.getGroupInfo()));
            }
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObject, Object extraData) {
                    if (isDestroyed_()) {
                        return;
                    }
                    final Activity activity = getActivity();
                    // On success, a TOPIC_ITEM extra opens that topic page and finishes. Otherwise
                    // the activity finishes with RESULT_OK, reports share success when opened from
                    // a share, and clears the URL map.
                    if (flag == 0 && errCode == 0) {
                        hideProgress();
                        b.j("ABC", "发布动态成功");
                        Intent intent = activity.getIntent();
                        Serializable item = intent.getSerializableExtra("TOPIC_ITEM");
                        if (item != null && item instanceof TopicItem) {
                            TopicItem topicItem = (TopicItem) item;
                            TopicMomentActivity.launch(mContext, topicItem);
                            activity.finish();
                        } else {
                            activity.setResult(Activity.RESULT_OK);
                            activity.setIntent(intent == null ? new Intent() : intent);
                            activity.finish();
                            if (mFromShare) {
                                onShareSuccess();
                            }
                            UrlMapManager.INSTANCE.clearMap();
                        }
                    }else {
                        b.j("ABC", "发布动态失败");
                        hideDialogProgress();
                        showToast(errMsg);
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        } else {
            // Any image without an uploaded entry means waiting for the upload rather than
            // posting.
            List<MomentImage> unuploadList = getUnuploadImageList(mImageList);
            if (unuploadList.size() == 0) {
                // Files are collected in grid order, so the drag order is the order that gets
                // published.
                List<UploadFile> list = getUploadedFiles(mImageList);
                b.b("upload_trace", "image list are all upload complete." + " image list size %d", list.size());
                submitWithImageList(list);
            } else {
                b.b("upload_trace", "image list not upload complete." + " count %d", unuploadList.size());
                showProgress("正在发布");
                if (!isUploading) {
                    uploadImage(false);
                }
                uploadedCallback = new Callback2<Object>() {
                    @Override
                    public void onCallback(Object data) {
                        submitMomentWithCompress();
                        uploadedCallback = null;
                    }
                };
            }
        }
    }

    /**
     * Builds an array of {p, s} objects, shifts and trims the text like the text-only path, and
     * posts with mMomentType. An empty list only hides the progress dialog.
     */
    private void submitWithImageList(List<UploadFile> imageList) {
        if (imageList.size() > 0) {
            JSONArray jsonArray = new JSONArray();
            for (UploadFile imageFile : imageList) {

                JSONObject obj = new JSONObject();
                try {

                    obj.put("p", imageFile.resourceUrl);
                    obj.put("s", imageFile.width + "x" + imageFile.height);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(obj);
            }

            String text = mMomentEditText.getText().toString();
            int length = ChatUtil.getUtfByteLength(EmojiUtil.findPreSpace(text));
            List<Link> links = mMomentEditText.getRealLink();
            for (Link link : links) {
                link.start -= length;
            }
            text = AtFunctionUtil.Companion.trimText(text, links);
            String afterTransferText = EmojiUtil.getAfterTranText(text, links);
            String linkStr = EmojiUtil.getEmojiLinkStr(links);
            CharSequence content = EmojiUtil
                    .generateEmojiCharSequence(afterTransferText, linkStr, 80, 80);
            boolean isOnlyText = TextUtils.isEmpty(content);

            b.j("ABC", "开始发布动态");

            AddMomentScene scene = new AddMomentScene(mUserId, mGameId, mRoleId, calculatePumission(), mMomentType, afterTransferText, jsonArray.toString(), linkStr, mForwardId,
                    mMomentEditText.calculateAtUserListIds(),calculateSyncFriendFeed(),calculateSubmitFrom(),lotteryId,lables);
            scene.setFromContestCircle(mFromContestCircle);
            scene.setOldMomentId(mOldMomentId);
            scene.setOasisModId(mOasisModId, mOasisSourceType, zoneKey);
            scene.setOasisUGCModId(mOasisUGCModId, mOasisSourceType, zoneKey);
            scene.setSchedule(mTimedSendingDate);
            scene.setDeclaration(mDeclaration);
            if (mSubmitVoteCard.getVoteInfo() != null) {
                scene.setVoteId(mSubmitVoteCard.getVoteInfo().getVoteId());
            }
            if (mSubmitGroupView.getGroupInfo() != null) {
                scene.setGroupInfo(GroupShareInfo.getJsonString(mSubmitGroupView.getGroupInfo()));
            }/** 群分享信息*/
            scene.setCallback(new INetSceneCallback() {
                @Override
                public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObject, Object extraData) {
                    if (isDestroyed_()) {
                        return;
                    }
                    final Activity activity = getActivity();
                    // Progress is hidden before the result is checked, so both outcomes close it.
                    hideDialogProgress();
                    if (flag == 0 && errCode == 0) {
                        b.j("ABC", "发布动态成功");
                        Intent intent = activity.getIntent();
                        activity.setResult(Activity.RESULT_OK);
                        activity.setIntent(intent == null ? new Intent() : intent);
                        activity.finish();
                        if (mFromShare) {
                            onShareSuccess();
                        }
                    }else {
                        b.j("ABC", "发布动态失败");
                        showToast(errMsg);
                    }
                }
            });
            SceneCenter.getInstance().doScene(scene);
        } else {
            hideDialogProgress();
        }
    }

    /**
     * Sends the forwarded moment's publishData unchanged as the media string, with the text
     * converted by getAfterTranText.
     */
    private void submitForwardMoment() {
        if (isDestroyed_()) {
            return;
        }
        final BaseActivity activity = (BaseActivity) getActivity();

        List<Link> links = mMomentEditText.getRealLink();

        Intent intent = activity.getIntent();

        String publishData = intent.getStringExtra("publishData");

        String text = mMomentEditText.getText().toString();
        String afterTextTransfer = EmojiUtil.getAfterTranText(text, links);

        String linkStr = EmojiUtil.getEmojiLinkStr(links);

        AddMomentScene scene = new AddMomentScene(mUserId, mGameId, mRoleId, calculatePumission(), mMomentType, afterTextTransfer, publishData, linkStr, mForwardId,
                mMomentEditText.calculateAtUserListIds(), calculateSyncFriendFeed(),calculateSubmitFrom(), lotteryId, lables);
        scene.setFromContestCircle(mFromContestCircle);
        scene.setOldMomentId(mOldMomentId);
        scene.setOasisModId(mOasisModId, mOasisSourceType, zoneKey);
        scene.setOasisUGCModId(mOasisUGCModId, mOasisSourceType, zoneKey);
        scene.setSchedule(mTimedSendingDate);
        scene.setDeclaration(mDeclaration);
        if (mSubmitVoteCard.getVoteInfo() != null) {
            scene.setVoteId(mSubmitVoteCard.getVoteInfo().getVoteId());
        }
        if (mSubmitGroupView.getGroupInfo() != null) {
            scene.setGroupInfo(GroupShareInfo.getJsonString(mSubmitGroupView.getGroupInfo()));
        }/** 群分享信息*/
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObject, Object extraData) {
                if (isDestroyed_()) {
                    return;
                }
                hideDialogProgress();
                if (flag == 0 && errCode == 0) {
                    b.j("ABC", "发布动态成功");
                    Intent intent = activity.getIntent();
                    activity.setResult(Activity.RESULT_OK);
                    activity.setIntent(intent == null ? new Intent() : intent);
                    activity.finish();
                    if (mFromShare) {
                        onShareSuccess();
                    }
                    // 在互动计数中，所有跟被转发的那条动态有关系的item，都应该更新转发数字。
                    FeedItem item = FeedManager.getInstance().getItemById(mForwardId);
                    // A cached item, when found, gets its forward count raised, and an
                    // ON_STG_FEED_FORWARD_MOD event carries it to listeners.
                    if (item != null) {
                        item.addOrRemoveForward(true);
                        EventCenter.getInstance().postEvent(EventId.ON_STG_FEED_FORWARD_MOD, item);
                    }
                }else {
                    b.j("ABC", "发布动态失败");
                    showToast(errMsg);
                    // Failure enables the function button again for another attempt.
                    setFunctionViewState(true);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Posts the change to the UI thread so callers need not be on it; does nothing once the
     * fragment is destroyed.
     */
    private void setFunctionViewState(Boolean isEnable){
        if (isDestroyed_()){
            return;
        }
        ((BaseActivity)getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mFunctionView.setEnabled(isEnable);
            }
        });
    }

    /**
     * Serves both uploaded videos (cover, URL and id from the upload result) and mode 5 (values
     * from publishData). This constructor form takes mPermission as it is and no sync-friend or
     * submit-source values.
     */
    private void submitVideoUrlMoment(String coverUrl, String videoUrl, String videoId, long duration) {
        b.a(TAG, "TXUGCPublish success, url=" + videoUrl + " id=" + videoId);
        String text = mMomentEditText.getText().toString();
        int length = ChatUtil.getUtfByteLength(EmojiUtil.findPreSpace(text));
        List<Link> links = mMomentEditText.getRealLink();
        for (Link link : links) {
            link.start -= length;
        }
        text = AtFunctionUtil.Companion.trimText(text, links);
        String afterTransferText = EmojiUtil.getAfterTranText(text, links);
        String linkStr = EmojiUtil.getEmojiLinkStr(links);

        // The video object carries width, height, orientation, duration, thumb and the original id
        // and URL; a failed put leaves the later keys out.
        JSONObject obj = new JSONObject();
        try {
            obj.put("width", mVideoWidth);
            obj.put("height", mVideoHeight);
            obj.put("orientation", mOrientation);
            obj.put("duration", duration);
            obj.put("thumb", coverUrl);
            obj.put("originalVid", videoId);
            obj.put("originalUrl", videoUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        AddMomentScene scene = new AddMomentScene(mUserId, mGameId, mRoleId, mPermission, mMomentType, afterTransferText, obj.toString(), linkStr, mForwardId,
                mMomentEditText.calculateAtUserListIds(), lotteryId, lables);
        scene.setFromContestCircle(mFromContestCircle);
        scene.setOldMomentId(mOldMomentId);
        scene.setOasisModId(mOasisModId, mOasisSourceType, zoneKey);
        scene.setOasisUGCModId(mOasisUGCModId, mOasisSourceType, zoneKey);
        scene.setSchedule(mTimedSendingDate);
        scene.setDeclaration(mDeclaration);
        if (mSubmitVoteCard.getVoteInfo() != null) {
            scene.setVoteId(mSubmitVoteCard.getVoteInfo().getVoteId());
        }
        if (mSubmitGroupView.getGroupInfo() != null) {
            scene.setGroupInfo(GroupShareInfo.getJsonString(mSubmitGroupView.getGroupInfo()));
        }/** 群分享信息*/
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObject, Object extraData) {

                // Progress is hidden first. Success finishes the activity only if it is still
                // alive, and failure shows the server message.
                hideDialogProgress();
                if (flag == 0 && errCode == 0) {
                    b.a(TAG, "发布视频动态成功");
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        return;
                    }
                    getActivity().finish();
                }else{
                    b.d(TAG, "发布视频动态失败");
                    showToast(errMsg);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * 提交一次发布接口
     */
    private void submitButtonMoment() {
        // Posts mode 1: the intent's publishData is the media string unchanged, and the text is
        // converted by getAfterTranText.
        if (isDestroyed_()) {
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String publishData = activity.getIntent().getStringExtra("publishData");
        String text = mMomentEditText.getText().toString();
        List<Link> links = mMomentEditText.getRealLink();
        String afterTextTransfer = EmojiUtil.getAfterTranText(text, links);
        String linkStr = EmojiUtil.getEmojiLinkStr(links);

        AddMomentScene scene = new AddMomentScene(mUserId, mGameId, mRoleId, calculatePumission(),
                mMomentType, afterTextTransfer,
                publishData, linkStr, mForwardId,
                mMomentEditText.calculateAtUserListIds(), calculateSyncFriendFeed(),calculateSubmitFrom(), lotteryId, lables);
        scene.setFromContestCircle(mFromContestCircle);
        scene.setOldMomentId(mOldMomentId);
        scene.setOasisModId(mOasisModId, mOasisSourceType, zoneKey);
        scene.setOasisUGCModId(mOasisUGCModId, mOasisSourceType, zoneKey);
        scene.setSchedule(mTimedSendingDate);
        scene.setDeclaration(mDeclaration);
        if (mSubmitVoteCard.getVoteInfo() != null) {
            scene.setVoteId(mSubmitVoteCard.getVoteInfo().getVoteId());
        }
        if (mSubmitGroupView.getGroupInfo() != null) {
            scene.setGroupInfo(GroupShareInfo.getJsonString(mSubmitGroupView.getGroupInfo()));
        }
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObject, Object extraData) {
                if (isDestroyed_()) {
                    return;
                }
                // The URL map is cleared whatever the result.
                UrlMapManager.INSTANCE.clearMap();
                hideDialogProgress();
                if (flag == 0 && errCode == 0) {
                    b.j("ABC", "发布动态成功");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    if (mFromShare) {
                        onShareSuccess();
                    }
                } else {
                    b.j("ABC", "发布动态失败");
                    showToast(errMsg);
                    setFunctionViewState(true);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Sends nothing to the server. It packs the converted text, links, role id, visibility as
     * secret and the at-user ids into publishData and returns it to the caller with RESULT_OK;
     * empty text or links are left out of the JSON.
     */
    private void submitTransferMoment() {
        DataReportManager.reportModuleLogData(103016, 200299, 2
                , 3 , 33, null);
        String text = mMomentEditText.getText().toString();
        List<Link> links = mMomentEditText.getRealLink();
        String afterTextTransfer = EmojiUtil.getAfterTranText(text, links);
        String linkStr = EmojiUtil.getEmojiLinkStr(links);
        ArrayList ids = mMomentEditText.calculateAtUserListIds();
        int referer = calculatePumission();

        JSONObject json = new JSONObject();
        Intent intentData = new Intent();
        try {
            if (!TextUtils.isEmpty(afterTextTransfer)) {
                json.put("text", afterTextTransfer);
            }
            if (!TextUtils.isEmpty(linkStr)) {
                json.put("links", linkStr);
            }
            json.put("roleId", mRoleId);
            json.put("secret", referer);
            if (ids != null && ids.size() > 0) {
                // Joins ids with commas, e.g. ids 5 and 8 become "5,8".
                StringBuilder builder = new StringBuilder("" + ids.get(0));
                for (int i = 1; i < ids.size(); i++) {
                    builder.append(("," + ids.get(i)));
                }
                json.put("atUserList", builder.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        intentData.putExtra("publishData", json.toString());
        ((Activity) mContext).setResult(Activity.RESULT_OK, intentData);
        ((Activity) mContext).finish();
    }

    //链接转发动态
    private void submitOutLinkMoment(String out_link_data) {
        // Turns the picked link's summary, icon and button uri into a {title, image, link} object,
        // appending share channel 8 to the uri. If parsing fails partway, the media string stays
        // empty because it is only set at the end.
        if (isDestroyed_()) {
            return;
        }
        JSONObject json = null;
        String linkJson = "";
        try {
            json = new JSONObject(out_link_data);
            JSONObject linkInfo = new JSONObject();
            linkInfo.put("title", json.opt("summary"));
            linkInfo.put("image", json.opt("icon"));
            JSONObject buttonJson = new JSONObject(json.optString("button"));
            String uri = buttonJson.optString("uri");
            uri = ShareUtil.appendShareChannel(uri, 8);
            linkInfo.put("link", uri);
            linkJson = linkInfo.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String text = mMomentEditText.getText().toString();
        List<Link> links = mMomentEditText.getRealLink();
        String transfer = EmojiUtil.getAfterTranText(text, links);
        String linkStr = EmojiUtil.getEmojiLinkStr(links);

        AddMomentScene scene = new AddMomentScene(mUserId, mGameId, mRoleId, calculatePumission(), mMomentType,
                transfer, linkJson, linkStr, mForwardId,
                mMomentEditText.calculateAtUserListIds(),calculateSyncFriendFeed(),calculateSubmitFrom(),lotteryId,lables);
        scene.setFromContestCircle(mFromContestCircle);
        scene.setOldMomentId(mOldMomentId);
        scene.setOasisModId(mOasisModId, mOasisSourceType, zoneKey);
        scene.setOasisUGCModId(mOasisUGCModId, mOasisSourceType, zoneKey);
        scene.setSchedule(mTimedSendingDate);
        scene.setDeclaration(mDeclaration);
        if (mSubmitVoteCard.getVoteInfo() != null) {
            scene.setVoteId(mSubmitVoteCard.getVoteInfo().getVoteId());
        }
        if (mSubmitGroupView.getGroupInfo() != null) {
            scene.setGroupInfo(GroupShareInfo.getJsonString(mSubmitGroupView.getGroupInfo()));
        }/** 群分享信息*/
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int flag, int errCode, String errMsg, JSONObject jsonObject, Object extraData) {
                if (isDestroyed_()) {
                    return;
                }
                hideDialogProgress();
                if (flag == 0 && errCode == 0) {
                    b.j("ABC", "发布动态成功");
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                    if (mFromShare) {
                        onShareSuccess();
                    }
                } else {
                    b.j("ABC", "发布动态失败");
                    showToast(errMsg);
                    setFunctionViewState(true);
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Pushes the list to the adapter. The image button is enabled only in mode 0 while a
     * placeholder is present, and vote and link are allowed only with no real image. The grid
     * height covers at most three rows of 106dp cells plus 4dp margin.
     */
    private void updateGridView() {
        mImageAdapter.updateData(mImageList);
        mImageAdapter.notifyDataSetChanged();
        setImageBtnEnable(false);
        if(mPublishMode == 0){
            for (MomentImage image : mImageList) {
                if (image.isAddView) {
                    setImageBtnEnable(true);
                }
            }
        }
        if (mImageList.size() > 1) {
            setVoteBtnEnable(false);
            setLinkBtnEnable(false);
        } else {
            setVoteBtnEnable(true);
            setLinkBtnEnable(true);
        }
        // Five entries give 2 rows, 220dp; nine give 3 rows, 330dp.
        int rows = (int) Math.ceil(mImageList.size() / 3.0);
        if (rows > 3) {
            rows = 3;
        }
        int margin = DeviceUtils.dp2px(getContext(), 4);
        int size = DeviceUtils.dp2px(getContext(), 106);
        int height = (size + margin) * rows;
        mImageRecylerView.getLayoutParams().height = height;
    }

    // 筛选出尚未上传的图片或文件
    private <T> List<T> getUnuploadImageList(List<T> imageList) {
        // Works for MomentImage and UploadFile alike: an item counts as uploaded when an
        // uploadedFiles entry has a fileID equal to the image path or to the file's fileID. A
        // placeholder MomentImage counts as uploaded once uploadedFiles has any entry.
        List<T> unuploadList = new ArrayList<T>();
        for (T item : imageList) {
            boolean find = false;
            for (UploadFile file : uploadedFiles) {
                if (item instanceof MomentImage) {
                    MomentImage image = (MomentImage) item;
                    if (file.fileID.equals(image.image) || image.isAddView) {
                        find = true;
                        break;
                    }
                }
                if (item instanceof UploadFile && file.fileID.equals(((UploadFile) item).fileID)) {
                    find = true;
                    break;
                }
            }
            if (!find) {
                unuploadList.add(item);
            }
        }
        return unuploadList;
    }

    /**
     * Keeps grid order and takes the first uploaded file whose fileID equals each item's path;
     * items with no match, such as the placeholder, are left out.
     */
    private List<UploadFile> getUploadedFiles(List<MomentImage> imglist) {
        b.d("upload_debug", "getUploadedFiles ");
        printImageList();

        List<UploadFile> filelist = new ArrayList<UploadFile>();
        for (MomentImage uri : imglist) {
            for (UploadFile file : uploadedFiles) {
                if (file.fileID.equals(uri.image)) {
                    filelist.add(file);
                    break;
                }
            }
        }

        printUploadFiles(filelist);

        return filelist;
    }

    /**
     * Joins the current image paths with " + " and passes the text to b.d under the upload_debug
     * tag.
     */
    private void printImageList() {
        StringBuilder builder = new StringBuilder();
        for (MomentImage image : mImageList) {
            builder.append(" + " + image.image);
        }
        b.d("upload_debug", builder.toString());
    }

    /**
     * Same tracing for the fileIDs of the given list.
     */
    private void printUploadFiles(List<UploadFile> filelist) {
        b.d("upload_debug", " printUploadFiles");
        StringBuilder builder = new StringBuilder();
        for (UploadFile file : filelist) {
            builder.append(" + " + file.fileID);
        }
        b.d("upload_debug", builder.toString());
    }

    /**
     * Refreshes oasis chip visibility, closes the emoji panel and shows the keyboard 200 ms later.
     */
    @Override
    public void onResume() {
        super.onResume();
        showOasisDiscussionMap();

        if (mMomentEditText != null) {
            onEmojiDownClick();
            showEmojiLayout(false);
            mMomentEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtil.showKeybord(mMomentEditText);
                }
            }, 200);
        }
    }

    /**
     * Saves into a nested bundle under submitMomentActivity: camera path, each grid entry's url,
     * add-view and gif flags, the emoji links, the converted text with its link string, and the
     * visibility.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle state = new Bundle();
        if (mTmpFile != null) {
            state.putString("cameraPath", mTmpFile.getAbsolutePath());
        }
        JSONArray imageArray = new JSONArray();
        for (MomentImage image : mImageList) {
            JSONObject json = new JSONObject();
            try {
                json.put("url", image.image);
                json.put("isAddView", image.isAddView);
                json.put("isGif", image.isGif);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            imageArray.put(json);
        }
        state.putString("imageList", imageArray.toString());
        JSONArray linkArray = new JSONArray();
        List<Link> links = mMomentEditText.getEmojiLinks();
        for (Link link : links) {
            JSONObject json = new JSONObject();
            try {
                json.put("extra", link.extra);
                json.put("info", link.info);
                json.put("length", link.lenth);
                json.put("start", link.start);
                json.put("type", link.type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            linkArray.put(json);
        }
        state.putString("linkList", linkArray.toString());
        String afterTranText = EmojiUtil.getAfterTranText(mMomentEditText.getText().toString(), links);
        String emojiLinkStr = EmojiUtil.getEmojiLinkStr(links);
        state.putString("afterTranText", afterTranText);
        state.putString("emojiLinkStr", emojiLinkStr);
        state.putInt("permission", mPermission);
        outState.putBundle("submitMomentActivity", state);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Stops playback if a player exists, cancels the topic timer and unregisters from EventBus,
     * matching the register in onViewCreated.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTXLivePlayer != null) {
            mTXLivePlayer.stopPlay(true);
            mTXLivePlayer = null;
            mReplayVideoView.onDestroy();
        }
        PGTimer.getInstance().cancel(TIMER_KEY);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Order matters: restoring first fills mImageList so initData adds no second placeholder, and
     * initData must come before handleShare and handleTopics, which fill views it prepares.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        onRestoreInstance(savedInstanceState);
        EventBus.getDefault().register(this);

        initData();
        handleShare();
        handleTopics();
        updatePublishState();
    }

    /**
     * Reverses onSaveInstanceState: rebuilds grid entries with id "0", refills the input's emoji
     * link list in place, recreates the camera file and sets the text through
     * generateEmojiCharSequence with 25dp emoji. A null bundle or a missing nested bundle changes
     * nothing.
     */
    private void onRestoreInstance(Bundle savedInstance) {
        if (savedInstance != null) {
            Bundle submitMomentActivityState = savedInstance.getBundle("submitMomentActivity");
            if (submitMomentActivityState != null) {
                String imageStr = submitMomentActivityState.getString("imageList");
                try {
                    mImageList.clear();
                    JSONArray arr = new JSONArray(imageStr);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject json = arr.optJSONObject(i);
                        String url = json.optString("url");
                        boolean isAddView = json.optBoolean("isAddView");
                        boolean isGif = json.optBoolean("isGif", false);
                        MomentImage image = new MomentImage("0", url);
                        image.isAddView = isAddView;
                        image.isGif = isGif;
                        mImageList.add(image);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String cameraPath = submitMomentActivityState.getString("cameraPath");
                // The grid is refreshed here only when a camera path was saved; otherwise initData
                // refreshes it later.
                if (mTmpFile == null && cameraPath != null) {
                    mTmpFile = FileUtil.createNewFile(cameraPath, true);
                    updateGridView();
                }

                // Links are added to the list the input returns, so the input sees them without
                // another setter call.
                String linkStr = submitMomentActivityState.getString("linkList");
                try {
                    List<Link> links = mMomentEditText.getEmojiLinks();
                    links.clear();
                    JSONArray arr = new JSONArray(linkStr);
                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject json = arr.optJSONObject(i);
                        String extra = json.optString("extra");
                        String info = json.optString("info");
                        int length = json.optInt("length");
                        int start = json.optInt("start");
                        int type = json.optInt("type");
                        Link link = new Link(type, start, length, info);
                        links.add(link);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String text = submitMomentActivityState.getString("afterTranText");
                String emojiray = submitMomentActivityState.getString("emojiLinkStr");
                mMomentEditText.setIsFromStore(true);
                int imageWidth = DeviceUtils.dp2px(GameTools.getInstance()
                        .getContext(), 25.0f);
                int imageHeight = DeviceUtils.dp2px(GameTools.getInstance()
                        .getContext(), 25.0f);
                CharSequence content = EmojiUtil.generateEmojiCharSequence(text, emojiray, imageWidth, imageHeight);
                mMomentEditText.setText(content);
                int permission = submitMomentActivityState.getInt("permission", 1);
                mPermission = permission;
                updatePermission(permission);
            }
        }
    }

    @Override
    public void updateView() {

    }

    /**
     * In transfer mode, any text, link or at-user counts as an edit. Elsewhere a visible link or
     * video preview, any real image or non-empty text counts.
     */
    @Override
    public boolean hasEditedContent() {

        if (mPublishMode == 6) {
            String content = mMomentEditText.getText().toString();
            List<Link> links = mMomentEditText.getRealLink();
            ArrayList userIds = mMomentEditText.calculateAtUserListIds();
            return !TextUtils.isEmpty(content) || !links.isEmpty() || !userIds.isEmpty();
        } else {
            View outLinkView = mRootView.findViewById(R.id.feed_publish_link_view);
            View videoView = mRootView.findViewById(R.id.feed_publish_video_view);
            return (outLinkView != null && outLinkView.getVisibility() == View.VISIBLE) ||
                    (videoView != null && videoView.getVisibility() == View.VISIBLE) ||
                    mImageList.size() > 1 || !TextUtils.isEmpty(mMomentEditText.getText().toString());
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.submit_moment_layout;
    }

    /**
     * 添加图片框点击按钮
     */
    protected void createImageSelectPopupWindow() {
        // Offers options 1 and 4, the two that onPopupSelectedWindowChoice handles.
        int[] datas = {1, 4};
        createImageSelectPopupWindow(datas);
    }

    /**
     * Connects grid cells to this fragment: the add cell opens the source popup, an image opens
     * the viewer, delete removes it, and drag end copies the order back.
     */
    private MomentImageAdapter.IImageListener mImageListener = new MomentImageAdapter.IImageListener() {
        @Override
        public void onAddImgClick() {
            onKeyboardDownClick();
            createImageSelectPopupWindow();
            DataReportManager.reportModuleLogData(103005, 200122, 2
                    , 3 , 33, null);
        }

        @Override
        public void onNormalImgClick(MomentImage imageBean) {
            onKeyboardDownClick();
            //查看大图
            toImageScanActivity(imageBean);
        }

        @Override
        public void onDelImgClick(MomentImage imageBean) {
            // Deleting restarts the topic timer so suggestions reflect the remaining images.
            deleteImage(imageBean);
            stopRelatedTopicRunnable();
            startRelatedTopicRunnable();
        }

        // Reordering happens only inside the adapter, so its list is copied back into mImageList.
        @Override
        public void onDragEnd() {
            if (mImageList != null) {
                mImageList.clear();
            }
            mImageList.addAll(mImageAdapter.getImageList());
            printImageList();
        }
    };

    /**
     * Browses only real images, starting at the tapped one; its index is taken after the
     * placeholder has been dropped.
     */
    private void toImageScanActivity(MomentImage imageBean) {
        if (imageBean != null) {
            ArrayList<MediaUri> photoUriArray = new ArrayList<>();

            for (MomentImage image : mImageList) {
                if (!image.isAddView) {
                    photoUriArray.add(image);
                }
            }
            int index = photoUriArray.indexOf(imageBean);
            MediaPickerHelper.browseMedia(getContext(), index, photoUriArray, true);
        }
    }

    /**
     * Set by submitVideoMoment while an upload is unfinished; onPublishComplete runs it instead of
     * restarting the topic timer.
     */
    private Callback2<Object> uploadedVideoCallback = null;

    /**
     * A header plus three options with item ids 1, 2 and 4, whose clicks come back to this
     * fragment's onClick.
     */
    public void showMomentPermissionDialog() {
        BottomOptionDialog permissionDialog = new BottomOptionDialog(getContext());
        List<BottomOptionDialog.OptionItem> optionItemList = new ArrayList<>();
        BottomOptionDialog.OptionItem header = new BottomOptionDialog.OptionItem();
        header.type = 0;
        header.title = "选择可见范围";
        optionItemList.add(header);
        BottomOptionDialog.OptionItem publicItem = new BottomOptionDialog.OptionItem();
        publicItem.title = "所有玩家可见";
        publicItem.listener = this;
        publicItem.itemId = 1;
        optionItemList.add(publicItem);
        BottomOptionDialog.OptionItem privatePublicItem = new BottomOptionDialog.OptionItem();
        privatePublicItem.title = "仅游戏、社区好友可见";
        privatePublicItem.listener = this;
        privatePublicItem.itemId = 2;
        optionItemList.add(privatePublicItem);
        BottomOptionDialog.OptionItem privateItem = new BottomOptionDialog.OptionItem();
        privateItem.title = "仅自己可见";
        privateItem.listener = this;
        privateItem.itemId = 4;
        optionItemList.add(privateItem);
        permissionDialog.showBottomOptionDialog(optionItemList);
    }

    // 选择绿洲地图后的回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnOasisMapMessageEvent(OasisMapMessageEvent event) {
        // Receives the chosen map on the main thread. It stores the map, shows it on the card,
        // keeps its id as mOasisModId for map type 1 or mOasisUGCModId otherwise, and locks the
        // map chip and oasis button until the card is removed. A null event or item changes
        // nothing.
        if (event != null) {
            final UgcCreateItemBean itemBean = event.itemBean;
            if (itemBean != null) {
                Log.w("oasis_debug", "onEvent: " + itemBean.ugcmName);
                currentMap = itemBean;
                if (mapCard != null) {
                    mapCard.setVisibility(View.VISIBLE);
                    final FeedItem feedItem = new FeedItem();
                    final OasisMapInfo info = new OasisMapInfo();
                    feedItem.oasisUgcMapInfo = info;
                    info.ugcmId = currentMap.ugcmId;
                    info.ugcmName = currentMap.ugcmName;
                    info.authorName = currentMap.authorName;
                    info.tags = new ArrayList<>();
                    feedItem.oasisUgcMapInfo.score = currentMap.score;
                    feedItem.oasisUgcMapInfo.picture = currentMap.picture;
                    for(UgcCreateItemBean.Tag tag : currentMap.tags) {
                        OasisMapInfo.Tag t = new OasisMapInfo.Tag();
                        t.tagName = tag.name;
                        t.tagId = tag.id;
                        feedItem.oasisUgcMapInfo.tags.add(t);
                    }
                    mapCard.updateView(feedItem);
                    mapCard.setVisibility(View.VISIBLE);
                }
                // Only one of the two map ids is set at a time; the other is cleared.
                if (event.itemBean.mapType == 1) {
                    mOasisModId = currentMap.ugcmId;
                    mOasisUGCModId = null;
                } else {
                    mOasisUGCModId = currentMap.ugcmId;
                    mOasisModId = null;
                }
                oasisMap.setAlpha(0.6f);
                mapCardClick = false;
                setOasisBtnEnable(false);
            }

        }
    }

    /**
     * For source type "1" both chips show and the toolbar oasis button is hidden. Otherwise the
     * chips become invisible with zero height and margin. The toolbar button then shows only when
     * the source type is not "0" and the screen is neither from a share nor a forward.
     */
    private void showOasisDiscussionMap() {
        if (oasisZone == null || oasisMap == null) {
            return;
        }
        if (isOasisMapPublish()) {
            oasisZone.setVisibility(View.VISIBLE);
            oasisMap.setVisibility(View.VISIBLE);
            mRealEmojiLayoutView.findViewById(R.id.oasis_map_btn).setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mOasisSourceType) && mOasisSourceType.equals("0")) {
                mRealEmojiLayoutView.findViewById(R.id.oasis_map_btn).setVisibility(View.GONE);
            } else if (!mFromShare && mForwardId == 0L) {
                mRealEmojiLayoutView.findViewById(R.id.oasis_map_btn).setVisibility(View.VISIBLE);
            } else {
                mRealEmojiLayoutView.findViewById(R.id.oasis_map_btn).setVisibility(View.GONE);
            }
            oasisZone.setVisibility(View.INVISIBLE);
            oasisMap.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)oasisZone.getLayoutParams();
            params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
            params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics());
            oasisZone.setLayoutParams(params);
        }

        updateBottomBgHeight();

    }

}
