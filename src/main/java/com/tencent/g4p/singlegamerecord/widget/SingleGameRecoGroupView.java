/*
 * Shows a recommended group-chat card: a background image, the group photo and name, one of theme,
 * game mode or male and female counts, an online count, and an auto-scrolling banner of message
 * views. bindGroup stores the RecoGroupInfo, fills the card, hands the same info to the inner
 * BannerAdapter, restarts the banner and sends an exposure report. A tap on the card joins the
 * group chat by session id and sends a click report. Both reports read pageId and reportType at
 * the moment they are sent, so setReportIds or setPageId should run before bindGroup.
 */
package com.tencent.g4p.singlegamerecord.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.RequestOptions;
import com.tencent.common.ui.AutoScrollBanner;
import com.tencent.common.ui.SideCornerTransformation;
import com.tencent.g4p.singlegamerecord.data.RecoGroupInfo;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.battlerecord.R;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SingleGameRecoGroupView extends FrameLayout {
    private BannerAdapter adapter;
    private AutoScrollBanner banner;
    private RecoGroupInfo groupInfo;
    private TextView maleCount;
    private ImageView bgFrame;
    private ImageView bgPic;
    private ImageView avatar;
    private TextView groupName;
    private TextView gameMode;
    private TextView theme;
    private View sexContainer;
    private TextView femaleCount;
    private TextView onlineText;
    private int pageId;
    private int reportType;

    public SingleGameRecoGroupView(@NonNull Context context) {
        this(context, null);
    }

    public SingleGameRecoGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SingleGameRecoGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_single_game_reco_group, this, true);
        this.bgFrame = (ImageView) findViewById(R.id.group_bg_frame);
        this.bgPic = (ImageView) findViewById(R.id.group_bg_pic);
        this.avatar = (ImageView) findViewById(R.id.group_avatar);
        this.groupName = (TextView) findViewById(R.id.group_name);
        this.gameMode = (TextView) findViewById(R.id.game_mode);
        this.theme = (TextView) findViewById(R.id.theme);
        this.sexContainer = findViewById(R.id.group_sex_container);
        this.maleCount = (TextView) findViewById(R.id.group_male_count);
        this.femaleCount = (TextView) findViewById(R.id.group_female_count);
        this.onlineText = (TextView) findViewById(R.id.online_text);
        this.banner = (AutoScrollBanner) findViewById(R.id.group_info_banner);
        this.banner.setDirection(3);
        this.banner.setDuration(3000);
        this.adapter = new BannerAdapter();
        this.banner.setBannerAdapter(this.adapter);
        // Once the banner finishes setting up, it is stopped and a restart is scheduled, the same
        // pair of calls that bindGroup makes after each new info.
        this.banner.setOnInitFinishListener(() -> {
            if (this.banner != null) {
                this.banner.stopBanner();
                this.banner.scheduleRestart();
            }
        });
        // Taps before any group is bound are ignored. After that, the card joins the bound group's
        // chat through sessionId and logs a click with the current pageId and reportType.
        setOnClickListener(v -> {
            if (this.groupInfo == null) {
                return;
            }
            PGProtocol.getChatProtocol().joinGroupChat(getContext(), this.groupInfo.sessionId);
            Map<String, String> params = buildReportParams(this.reportType);
            DataReportManager.reportModuleLogData(this.pageId, 200054, 2, 4, 35, params);
        });
    }

    /**
     * Reads groupInfo.groupId, so it must only run after a group is bound, which both callers
     * ensure. A reportType of 0 or less leaves out the "type" key, for example after setPageId;
     * ext2 is always "12".
     */
    private Map<String, String> buildReportParams(int reportType) {
        Map<String, String> params = new HashMap<>();
        if (reportType > 0) {
            params.put("type", String.valueOf(reportType));
        }
        params.put("ext2", String.valueOf(12));
        params.put("ext5", String.valueOf(this.groupInfo.groupId));
        return params;
    }

    public void setReportIds(int pageId, int reportId) {
        this.pageId = pageId;
        this.reportType = reportId;
    }

    /**
     * Binding the same instance again returns at once, so changes made inside that object are not
     * redrawn and no second exposure is reported. A null info keeps the card that was shown
     * before.
     */
    public void bindGroup(RecoGroupInfo info) {
        if (this.groupInfo == info) {
            return;
        }
        if (info == null) {
            return;
        }
        this.groupInfo = info;
        int corner = DeviceUtils.dp2px(getContext(), 8.0f);
        // Only the top corners of the background are rounded, by 8dp, and the same default banner
        // drawable serves as both placeholder and error image.
        RequestOptions opt = new RequestOptions().placeholder(R.drawable.cg_default_3x1_indexbanner).error(R.drawable.cg_default_3x1_indexbanner).transform(new SideCornerTransformation(SideCornerTransformation.CornerType.TOP, corner)).disallowHardwareConfig();
        GlideUtil.with(getContext()).load(info.backgroundPic).apply(opt).into(this.bgPic);
        GlideUtil.with(getContext()).load(info.groupPhotoUrl).apply(OptionsUtil.sAvatarGroupOptions).into(this.avatar);
        this.groupName.setText(info.groupName);
        // Exactly one of theme, game mode or sex counts is shown. A non-empty theme other than
        // "不限" wins; otherwise an empty or "不限" game mode shows the female and male counts;
        // otherwise the game mode text is shown. For example, theme "" with a real game mode shows
        // only the game mode.
        if (!TextUtils.isEmpty(info.theme) && !"不限".equals(info.theme)) {
            this.gameMode.setVisibility(8);
            this.sexContainer.setVisibility(8);
            this.theme.setVisibility(0);
            this.theme.setText(info.theme);
        } else if (TextUtils.isEmpty(info.gameMode) || "不限".equals(info.gameMode)) {
            this.gameMode.setVisibility(8);
            this.theme.setVisibility(8);
            this.sexContainer.setVisibility(0);
            this.femaleCount.setText(String.valueOf(info.femaleCount));
            this.maleCount.setText(String.valueOf(info.maleCount));
        } else {
            this.theme.setVisibility(8);
            this.sexContainer.setVisibility(8);
            this.gameMode.setVisibility(0);
            this.gameMode.setText(info.gameMode);
        }
        // onlineCount is boxed for the %d placeholder and formatted with the device's default
        // locale.
        this.onlineText.setText(String.format(Locale.getDefault(), "%d人在线", Integer.valueOf(info.onlineCount)));
        // The adapter gets the new info before stopBanner and scheduleRestart run, so the banner
        // restarts with this group's messages rather than the previous group's.
        this.adapter.setInfo(info);
        this.banner.stopBanner();
        this.banner.scheduleRestart();
        Map<String, String> params = buildReportParams(this.reportType);
        // Sent immediately on each bind of a new instance, using the report ids set at that
        // moment.
        DataReportManager.reportModuleLogDataImmidiately(this.pageId, 300003, 3, 4, 25, params);
    }

    public void setBgFrameView(int resId) {
        this.bgFrame.setImageResource(resId);
    }

    /**
     * Keeps pageId but sets reportType to 0, which removes the "type" key from later reports.
     */
    public void setPageId(int pageId) {
        setReportIds(pageId, 0);
    }

    /**
     * Decides how many banner pages exist and builds a new SingleGameRecoGroupMsgView for each
     * page, reading only the info handed over by bindGroup.
     */
    private class BannerAdapter extends AutoScrollBanner.BannerAdapter {
        private RecoGroupInfo info;

        void setInfo(RecoGroupInfo info) {
            this.info = info;
        }

        @Override
        public int getCount() {
            if (this.info == null) {
                return 0;
            }
            if (this.info.messages != null && !this.info.messages.isEmpty()) {
                if (this.info.recoFlag != 10002 || this.info.reviewFlag != 20002) {
                    return this.info.messages.size();
                }
                return 1;
            }
            return 1;
        }

        @Override
        public View getView(int position) {
            // A new message view is created on every call; views are not reused.
            SingleGameRecoGroupMsgView msgView = new SingleGameRecoGroupMsgView(SingleGameRecoGroupView.this.getContext());
            RecoGroupInfo.GroupMessage msg = null;
            // position indexes into messages; msg stays null only for a null or empty list.
            if (this.info.messages != null && !this.info.messages.isEmpty()) {
                msg = this.info.messages.get(position);
            }
            if (this.info.recoFlag != 10002) {
                return null;
            }
            // With reviewFlag 20002 the page shows the owner's avatar and the group description
            // instead of a message. The icon is hidden first; ownerGender 1 then shows the male
            // icon, 2 the female icon, and any other value leaves it hidden.
            if (this.info.reviewFlag == 20002) {
                msgView.setSexIcon(true, false);
                msgView.setAvatar(this.info.ownerAvatar);
                msgView.setGroupMsg(this.info.groupDesc);
                if (this.info.ownerGender == 1) {
                    msgView.setSexIcon(true, true);
                } else {
                    msgView.setSexIcon(false, this.info.ownerGender == 2);
                }
            } else if (this.info.reviewFlag == 20001) {
                if (msg != null) {
                    msgView.setSexIcon(msg.isMale, true);
                    msgView.setAvatar(msg.avatar);
                    msgView.setGroupMsg(msg.content);
                } else {
                    msgView.setSexIcon(true, false);
                    msgView.setAvatar(this.info.ownerAvatar);
                    msgView.setGroupMsg(this.info.groupDesc);
                    if (this.info.ownerGender == 1) {
                        msgView.setSexIcon(true, true);
                    } else {
                        msgView.setSexIcon(false, this.info.ownerGender == 2);
                    }
                }
            }
            return msgView;
        }
    }
}
