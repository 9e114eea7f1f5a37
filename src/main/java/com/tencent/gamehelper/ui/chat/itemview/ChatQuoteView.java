/*
 * Renders a compact quote card for a quoted chat message and makes it tappable. updateView is the
 * single entry point: it hides the card for a null message, otherwise picks an update* method by
 * msgInfo.f_type. Each update* method sets the shared quoteText and quoteImage views and replaces
 * the view's click listener. That listener calls a matching handleClick* method, which opens a
 * dialog, media browser, profile, voice playback or external app. Some handlers then call
 * reportQuoteClick with a small click-kind code. Because the card is rebound for each message,
 * most branches set the image visibility explicitly so a previous message's image does not linger.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.elem.ElemImage;
import com.tencent.gamehelper.ui.chat.itemview.gift.BaseGiftChatItemView;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyAddGameFriend;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyEquipThank;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyEscapeEquipThank;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyVideo;
import com.tencent.gamehelper.ui.chat.netscene.JoinGameReportScene;
import com.tencent.gamehelper.ui.chat.util.ChatMediaBrowserHelper;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.MsgHelper;
import com.tencent.gamehelper.ui.chat.widget.ChatQuoteTextDialog;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;
import com.tencent.gamehelper.ui.moment.common.CenterImageSpan;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.utils.Util;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.gvoice.VoiceHelper;
import com.tencent.tlog.Logger;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * 聊天引用卡片布局
 */
public class ChatQuoteView extends FrameLayout {

    private static final String TAG = "ChatQuoteView";

    /**
     * Text line shared by all message kinds; it holds either plain quote text or a sender prefix
     * followed by an inline icon span and content.
     */
    private TextView quoteText;
    /**
     * Thumbnail shown for image, video and non-group link quotes; the other branches set it GONE.
     */
    private ImageView quoteImage;

    public ChatQuoteView(@NonNull Context context) {
        this(context, null);
    }

    public ChatQuoteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors chain here, so the layout is inflated once whether the view is
     * built from code or from XML.
     */
    public ChatQuoteView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * Picks the analytics page id for reportQuoteClick. Group chat is checked before official
     * chat, and any other chat keeps the first value.
     */
    private int getPageId(MsgInfo msgInfo) {
        int pageId = 106012;
        if (ChatUtil.isGroupChat(msgInfo)) {
            pageId = 106013;
        } else if (ChatUtil.isOfficialChat(msgInfo)) {
            pageId = 106005;
        }
        return pageId;
    }

    /**
     * Binds the card to a quoted message. Null hides the whole card and returns, so callers can
     * pass a missing quote directly; otherwise the card is made visible before the content is
     * bound.
     */
    public void updateView(MsgInfo msgInfo) {
        if (null == msgInfo) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The branches below format f_fromUserName into their text, so an empty name is filled
        // from user info first.
        if (TextUtils.isEmpty(msgInfo.f_fromUserName)) {
            MsgInfo.updateUserInfo(msgInfo);
        }
        // Several type codes share a handler (1/11 image, 60/62 recall, 66/68/78 match apply,
        // 79/80 gift). Any code not listed falls to the unsupported notice, so a new message type
        // needs its own case here to be displayed.
        switch (msgInfo.f_type) {
            case 0:
                updateTextQuote(msgInfo);
                break;
            case 1:
            case 11:
                updateImageQuote(msgInfo);
                break;
            case 2:
                updateLinkQuote(msgInfo);
                break;
            case 55:
                updateGameProfileQuote(msgInfo);
                break;
            case 61:
                updateHomeProfileQuote(msgInfo);
                break;
            case 57:
                updateGameInviteQuote(msgInfo);
                break;
            case 67:
                updateEscapeProfileQuote(msgInfo);
                break;
            case 64:
                updateAddGameFriendQuote(msgInfo);
                break;
            case 65:
                updateBecomeGameFriendQuote(msgInfo);
                break;
            case 70:
                updateChatTeamInviteQuote(msgInfo);
                break;
            case 72:
                updateFriendRankShareQuote(msgInfo);
                break;
            case 71:
                updateGroupRankShareQuote(msgInfo);
                break;
            case 73:
                updateEscapeEquipThankQuote(msgInfo);
                break;
            case 59:
                updateVoiceQuote(msgInfo);
                break;
            case 77:
                updateEquipThankQuote(msgInfo);
                break;
            case 76:
                updateVideoQuote(msgInfo);
                break;
            case 66:
            case 68:
            case 78:
                updateMatchUserApply(msgInfo);
                break;
            case 79:
            case 80:
                updateGiftQuote(msgInfo);
                break;
            case 60:
            case 62:
                updateRecallQuote(msgInfo);
                break;
            case 63:
                updateCrossServerTeamInviteQuote(msgInfo);
                break;
            default:
                updateUnSupportQuote(msgInfo);
                break;
        }
    }

    private void initView(Context context) {
        // Inflates with this FrameLayout as the root, so the two child views are found directly on
        // this view.
        LayoutInflater.from(context).inflate(R.layout.chat_quote_view, this);
        quoteText = findViewById(R.id.quote_text);
        quoteImage = findViewById(R.id.quote_image);
    }

    /**
     * Recalled messages show only the sender and a fixed notice, and the click listener is cleared
     * so a tap does nothing.
     */
    private void updateRecallQuote(MsgInfo msgInfo) {
        Logger.log(TAG, "updateRecallQuote: " + msgInfo);
        quoteText.setText(String.format("%s: %s", msgInfo.f_fromUserName, "[该消息已被撤回]"));
        quoteImage.setVisibility(GONE);
        setOnClickListener(null);
    }

    /**
     * Inline emoji are sized by chat_quote_emoji_size here, while the tap dialog re-renders the
     * same message with the larger chat_quote_big_emoji_size.
     */
    private void updateTextQuote(MsgInfo msgInfo) {
        int size = getResources().getDimensionPixelSize(R.dimen.chat_quote_emoji_size);
        CharSequence content = ChatUtil.getQuoteMsgText(msgInfo, size, size);
        quoteText.setText(content);
        quoteImage.setVisibility(GONE);
        setOnClickListener(v -> handleClickText(msgInfo));
    }

    /**
     * Uses the same quote-text helper with both sizes 0, as the card-style types do, but clears
     * the click listener instead of routing taps.
     */
    private void updateMatchUserApply(MsgInfo msgInfo){
        CharSequence content = ChatUtil.getQuoteMsgText(msgInfo, 0, 0);
        quoteText.setText(content);
        quoteImage.setVisibility(GONE);
        setOnClickListener(null);
    }

    /**
     * The text shows only the sender prefix; the thumbnail comes from the link JSON parsed by
     * ElemImage and is loaded with the default square options.
     */
    private void updateImageQuote(MsgInfo msgInfo) {
        quoteText.setText(String.format("%s: ", msgInfo.f_fromUserName));
        quoteImage.setVisibility(VISIBLE);
        JSONObject linkObj = ChatUtil.getLinkData(msgInfo);
        ElemImage elemImage = new ElemImage(linkObj);
        GlideUtil.with(this)
                .load(elemImage.thumb)
                .apply(OptionsUtil.sDefault1x1Options)
                .into(quoteImage);
        setOnClickListener(v -> handleClickImage(msgInfo));
    }

    /**
     * Group-share links, meaning a non-empty groupInfo, get fixed text and no image. Other links
     * show a link icon, the title and, if present, the icon URL. On null link data the method only
     * logs and returns, without touching the text, image or listener.
     */
    private void updateLinkQuote(MsgInfo msgInfo) {
        JSONObject linkData = ChatUtil.getLinkData(msgInfo);
        if(linkData == null){
            Logger.log(TAG,"updateLinkQuote empty link: " + msgInfo);
            return;
        }
        String groupInfo = linkData.optString("groupInfo");
        if (!TextUtils.isEmpty(groupInfo)) {
            quoteText.setText(String.format("%s: [推荐群聊，快来加入吧！]", msgInfo.f_fromUserName));
            quoteImage.setVisibility(GONE);
        } else {
            // The prefix ends with a space, and the span below covers that last character so the
            // icon takes its place. For a sender "Ann", "Ann: " has length 5 and the span covers
            // index 4 to 5.
            SpannableStringBuilder spanStr = new SpannableStringBuilder(String.format("%s: ", msgInfo.f_fromUserName));
            Drawable drawable = getResources().getDrawable(R.drawable.cg_quote_link);
            int iconSize = DeviceUtils.dp2px(getContext(),12);
            // Bounds are set to a 12dp square to give the icon its size inside the span.
            drawable.setBounds(0, 0, iconSize, iconSize);
            CenterImageSpan linkSpan = new CenterImageSpan(drawable, 2, 2);
            spanStr.setSpan(linkSpan, spanStr.length() - 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStr.append(linkData.optString("title"));
            quoteText.setText(spanStr);
            quoteImage.setVisibility(VISIBLE);
            // An empty icon URL skips the Glide load while the image view stays visible.
            String url = linkData.optString("icon");
            if (!TextUtils.isEmpty(url)) {
                GlideUtil.with(getContext())
                        .load(url)
                        .into(quoteImage);
            }
        }
        setOnClickListener(v -> handleClickLink(msgInfo));
    }

    /**
     * Uses the same prefix-and-icon layout as links, with a voice icon followed by the duration
     * formatted through the chat_voice_duration string. fileId is read once at bind time and
     * captured by the listener. Null link data logs and returns without rebinding.
     */
    private void updateVoiceQuote(MsgInfo msgInfo) {
        JSONObject linkData = ChatUtil.getLinkData(msgInfo);
        if(linkData == null){
            Logger.log(TAG,"updateLinkQuote empty link: " + msgInfo);
            return;
        }
        SpannableStringBuilder spanStr = new SpannableStringBuilder(String.format("%s: ", msgInfo.f_fromUserName));
        Drawable drawable = getResources().getDrawable(R.drawable.cg_quote_voice);
        int iconSize = DeviceUtils.dp2px(getContext(),12);
        drawable.setBounds(0, 0, iconSize, iconSize);
        CenterImageSpan voiceSpan = new CenterImageSpan(drawable, 2, 2);
        spanStr.setSpan(voiceSpan, spanStr.length() - 1, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int duration = ChatUtil.getVoiceDuration(linkData);
        spanStr.append(String.format(getResources().getString(R.string.chat_voice_duration), duration));
        quoteText.setText(spanStr);
        quoteImage.setVisibility(GONE);
        String fileId = linkData.optString("fileId");
        setOnClickListener(v -> handleClickVoice(msgInfo, fileId));
    }

    /**
     * The card-style types from here down share one pattern: quote text built by
     * ChatUtil.getQuoteMsgText with emoji sizes 0, no image, and a listener routed to the type's
     * own click handler.
     */
    private void updateHomeProfileQuote(MsgInfo msgInfo) {
        CharSequence content = ChatUtil.getQuoteMsgText(msgInfo, 0, 0);
        quoteText.setText(content);
        quoteImage.setVisibility(GONE);
        setOnClickListener(v -> handleClickHomeProfile(msgInfo));
    }

    private void updateGameProfileQuote(MsgInfo msgInfo) {
        CharSequence content = ChatUtil.getQuoteMsgText(msgInfo, 0, 0);
        quoteText.setText(content);
        quoteImage.setVisibility(GONE);
        setOnClickListener(v -> handleClickGameProfile(msgInfo));
    }

    private void updateEscapeProfileQuote(MsgInfo msgInfo) {
        CharSequence content = ChatUtil.getQuoteMsgText(msgInfo, 0, 0);
        quoteText.setText(content);
        quoteImage.setVisibility(GONE);
        setOnClickListener(v -> handleClickEscapeProfile(msgInfo));
    }

    private void updateGameInviteQuote(MsgInfo msgInfo) {
        CharSequence content = ChatUtil.getQuoteMsgText(msgInfo, 0, 0);
        quoteText.setText(content);
        quoteImage.setVisibility(GONE);
        setOnClickListener(v -> handleClickGameInvite(msgInfo));
    }

    private void updateAddGameFriendQuote(MsgInfo msgInfo) {
        CharSequence content = ChatUtil.getQuoteMsgText(msgInfo, 0, 0);
        quoteText.setText(content);
        quoteImage.setVisibility(GONE);
        setOnClickListener(v -> handleClickAddGameFriend(msgInfo));
    }

    private void updateBecomeGameFriendQuote(MsgInfo msgInfo) {
        CharSequence content = ChatUtil.getQuoteMsgText(msgInfo, 0, 0);
        quoteText.setText(content);
        quoteImage.setVisibility(GONE);
        setOnClickListener(v -> handleClickBecomeGameFriend(msgInfo));
    }

    private void updateChatTeamInviteQuote(MsgInfo msgInfo) {
        CharSequence content = ChatUtil.getQuoteMsgText(msgInfo, 0, 0);
        quoteText.setText(content);
        quoteImage.setVisibility(GONE);
        setOnClickListener(v -> handleClickChatTeamInvite(msgInfo));
    }

    private void updateCrossServerTeamInviteQuote(MsgInfo msgInfo) {
        CharSequence content = ChatUtil.getQuoteMsgText(msgInfo, 0, 0);
        quoteText.setText(content);
        quoteImage.setVisibility(GONE);
        setOnClickListener(v -> handleClickCrossServerTeamInvite(msgInfo));
    }

    private void updateFriendRankShareQuote(MsgInfo msgInfo) {
        CharSequence content = ChatUtil.getQuoteMsgText(msgInfo, 0, 0);
        quoteText.setText(content);
        quoteImage.setVisibility(GONE);
        setOnClickListener(v -> handleClickFriendRankShare(msgInfo));
    }

    private void updateGroupRankShareQuote(MsgInfo msgInfo) {
        CharSequence content = ChatUtil.getQuoteMsgText(msgInfo, 0, 0);
        quoteText.setText(content);
        quoteImage.setVisibility(GONE);
        setOnClickListener(v -> handleClickGroupRankShare(msgInfo));
    }

    private void updateEscapeEquipThankQuote(MsgInfo msgInfo) {
        CharSequence content = ChatUtil.getQuoteMsgText(msgInfo, 0, 0);
        quoteText.setText(content);
        quoteImage.setVisibility(GONE);
        setOnClickListener(v -> handleClickEscapeEquipThank(msgInfo));
    }

    /**
     * The video body is parsed from the link string in f_emojiLinks. If parsing gives null the
     * method returns with nothing rebound; otherwise it shows the sender prefix and the cover
     * image.
     */
    private void updateVideoQuote(MsgInfo msgInfo) {
        IMMsgBodyVideo msgBodyVideo = JsonUtils.fromJson(ChatUtil.getLinkStr(msgInfo.f_emojiLinks), IMMsgBodyVideo.class);
        if (msgBodyVideo == null) {
            return;
        }
        quoteText.setText(String.format("%s: ", msgInfo.f_fromUserName));
        quoteImage.setVisibility(VISIBLE);
        GlideUtil.with(this).load(msgBodyVideo.coverUrl).apply(OptionsUtil.sDefault1x1Options).into(quoteImage);
        setOnClickListener(v -> handleClickVideo(msgInfo));
    }

    private void updateEquipThankQuote(MsgInfo msgInfo) {
        CharSequence content = ChatUtil.getQuoteMsgText(msgInfo, 0, 0);
        quoteText.setText(content);
        quoteImage.setVisibility(GONE);
        setOnClickListener(v -> handleClickEquipThank(msgInfo));
    }

    /**
     * Gift taps are handed to the gift item view's cardClick, so the quote reacts the same way as
     * the full gift item.
     */
    private void updateGiftQuote(MsgInfo msgInfo) {
        CharSequence content = ChatUtil.getQuoteMsgText(msgInfo, 0, 0);
        quoteText.setText(content);
        quoteImage.setVisibility(GONE);
        setOnClickListener(v -> BaseGiftChatItemView.cardClick(msgInfo, getContext()));
    }

    /**
     * Fallback for unknown types: it logs the message, shows the sender with a not-supported
     * notice, and disables clicks.
     */
    private void updateUnSupportQuote(MsgInfo msgInfo) {
        Logger.log(TAG, "updateUnSupportQuote: " + msgInfo);
        quoteText.setText(String.format("%s: %s", msgInfo.f_fromUserName, "当前版本不支持显示该消息类型"));
        quoteImage.setVisibility(GONE);
        setOnClickListener(null);
    }

    /**
     * Builds the full message text rather than the quote summary, with the big emoji size, and
     * shows it in a dialog; reported as click kind 1.
     */
    private void handleClickText(MsgInfo msgInfo) {
        int size = getResources().getDimensionPixelSize(R.dimen.chat_quote_big_emoji_size);
        CharSequence content = ChatUtil.getMsgText(msgInfo.f_type, msgInfo.f_content, msgInfo.f_emojiLinks, size, size);
        new ChatQuoteTextDialog(getContext(), content).show();

        reportQuoteClick(msgInfo, 1);
    }

    /**
     * Image and video taps both open the media browser for this message, but only image taps are
     * reported (kind 2).
     */
    private void handleClickImage(MsgInfo msgInfo) {
        ChatMediaBrowserHelper.openMediaBrowser(getContext(), msgInfo);

        reportQuoteClick(msgInfo, 2);
    }

    /**
     * Toggles playback of the captured fileId through the shared VoiceHelper, so a second tap
     * while playing stops it. Reported as kind 6.
     */
    private void handleClickVoice(MsgInfo msgInfo, String fileId) {
        if (VoiceHelper.getInstance().isPlaying(fileId)) {
            VoiceHelper.getInstance().stopPlay();
        } else {
            VoiceHelper.getInstance().startPlay(fileId);
        }

        reportQuoteClick(msgInfo, 6);
    }

    private void handleClickVideo(MsgInfo msgInfo) {
        ChatMediaBrowserHelper.openMediaBrowser(getContext(), msgInfo);
    }

    /**
     * Reuses the link item view's click logic so a quoted link opens the same way as the original
     * message; reported as kind 3.
     */
    private void handleClickLink(MsgInfo msgInfo) {
        LinkLeftChatItemView.clickLink(getContext(), msgInfo);

        reportQuoteClick(msgInfo, 3);
    }

    /**
     * Game and home profile taps both report kind 5. The escape profile handler below opens the
     * same record home but sends no report.
     */
    private void handleClickGameProfile(MsgInfo msgInfo) {
        PGProtocol.getBattleRecordProtocol().openRecordHome(getContext(), msgInfo.f_fromUserId, msgInfo.f_fromRoleId);

        reportQuoteClick(msgInfo, 5);
    }

    private void handleClickHomeProfile(MsgInfo msgInfo) {
        ChatUtil.openHomeProfile(getContext(), msgInfo);

        reportQuoteClick(msgInfo, 5);
    }

    private void handleClickEscapeProfile(MsgInfo msgInfo) {
        PGProtocol.getBattleRecordProtocol().openRecordHome(getContext(), msgInfo.f_fromUserId, msgInfo.f_fromRoleId);
    }

    /**
     * Launches an external game app by deep link to join the invited team. If the package is
     * missing, only a toast is shown. A null account or null link data logs and returns before the
     * report, so those taps are not counted as kind 4.
     */
    private void handleClickGameInvite(MsgInfo msgInfo) {
        boolean installed = Util.isAppIntalled("com.tencent.tmgp.pubgmhd");
        if (installed) {
            AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
            if (account == null) {
                Logger.log(TAG, "handleClickGameInvite PlatformAccountInfo is null");
                return;
            }
            JSONObject jsonObject = ChatUtil.getLinkData(msgInfo);
            if (jsonObject == null) {
                Logger.log(TAG, "handleClickGameInvite linkData is null");
                return;
            }
            // teamID falls back to 0 when absent, and sourceType defaults to 1.
            long teamID = jsonObject.optLong("teamID");
            int sourceType = jsonObject.optInt("sourceType", 1);
            int plat;
            // Platform code follows login type: loginType 1 maps to plat 2, anything else to plat
            // 1. Camp type: sourceType 1 maps to 21, any other value (for example 2) maps to 22.
            if (account.loginType == 1) {
                plat = 2;
            } else {
                plat = 1;
            }
            int campType;
            if (sourceType == 1) {
                campType = 21;
            } else {
                campType = 22;
            }

            // Locale.US keeps %d as ASCII digits in the URI whatever the device locale. Example:
            // teamID 42, loginType 1 and no sourceType give teamid=42,roleid=0,plat=2,campType=21.
            Uri uri = Uri.parse(String.format(Locale.US, "pubgmhd1106467070://?exdata:method=join_team,teamid=%d,roleid=%d,plat=%d,campType=%d"
                    , teamID, 0L, plat, campType));
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // If no activity handles the URI, startActivity throws and the same not-installed
            // toast is shown. The join report scene below is still sent.
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
            }

            JoinGameReportScene scene = new JoinGameReportScene(msgInfo.f_toRoleId, msgInfo.f_fromRoleId, 2);
            SceneCenter.getInstance().doScene(scene);
        } else {
            TGTToast.showToast(Util.getUnInstallAppStr("com.tencent.tmgp.pubgmhd"));
        }

        reportQuoteClick(msgInfo, 4);
    }

    /**
     * Only the receiving side may answer: the sender's own tap returns, as does an unparseable
     * body or one with replyOp 1. Otherwise a confirm dialog without a title names both roles. Its
     * right button hands the reply to MsgHelper and closes the dialog.
     */
    private void handleClickAddGameFriend(MsgInfo msgInfo) {
        if (msgInfo.f_fromUserId == AccountMgr.getInstance().getMyselfUserId()) {
            return;
        }
        IMMsgBodyAddGameFriend content = JsonUtils.fromJson(ChatUtil.getLinkStr(msgInfo.f_emojiLinks), IMMsgBodyAddGameFriend.class);
        if (content == null) {
            return;
        }

        if (content.replyOp == 1) {
            return;
        }

        CustomDialogFragment dialogFragment = new CustomDialogFragment();
        dialogFragment.setContent(String.format("是否通过%s向%s发出的好友申请？", content.applicantGameRoleName, content.replyerGameRoleName));
        dialogFragment.setTitleVisibility(GONE);
        dialogFragment.setRightOnClickListener(v -> {
            MsgHelper.handleReplyAddGameFriendClick(msgInfo, content);
            dialogFragment.dismiss();
        });
        // Requires the view's context to be a BaseActivity; any other context makes this cast
        // throw.
        dialogFragment.show(((BaseActivity) getContext()).getSupportFragmentManager(), "confirm_dialog");
    }

    private void handleClickBecomeGameFriend(MsgInfo msgInfo) {
        ButtonHandler.launchGameDirectly(getContext());
    }

    /**
     * Parses team info from the link string. A null result stops here; otherwise MsgHelper handles
     * the invite.
     */
    private void handleClickChatTeamInvite(MsgInfo msgInfo) {
        ChatTeamInfo content = JsonUtils.fromJson(ChatUtil.getLinkStr(msgInfo.f_emojiLinks), ChatTeamInfo.class);
        if (content == null) {
            return;
        }
        MsgHelper.handleChatTeamInviteClick(getContext(), content);
    }

    private void handleClickCrossServerTeamInvite(MsgInfo msgInfo) {
        MsgHelper.handleCrossServerTeamInviteClick(getContext(), msgInfo);
    }

    private void handleClickFriendRankShare(MsgInfo msgInfo) {
        MsgHelper.handleFriendRankShareClick(getContext(), msgInfo);
    }

    private void handleClickGroupRankShare(MsgInfo msgInfo) {
        MsgHelper.handleGroupRankShareClick(getContext(), msgInfo);
    }

    /**
     * Opens the single battle record for the current user's own role. If the current user sent the
     * message, the sender role is used; otherwise the recipient role is used. A null body returns.
     */
    private void handleClickEscapeEquipThank(MsgInfo msgInfo) {
        IMMsgBodyEscapeEquipThank body = JsonUtils.fromJson(ChatUtil.getLinkStr(msgInfo.f_emojiLinks), IMMsgBodyEscapeEquipThank.class);
        if (body == null) {
            return;
        }
        long userId = AccountMgr.getInstance().getMyselfUserId();
        long roleId = userId == msgInfo.f_fromUserId ? msgInfo.f_fromRoleId : msgInfo.f_toRoleId;
        PGProtocol.getSingleRecordProtocol().openSingleRecord(getContext(), roleId, body.battleId, body.battleMode, null);
    }

    private void handleClickEquipThank(MsgInfo msgInfo) {
        IMMsgBodyEquipThank msgBody = JsonUtils.fromJson(ChatUtil.getLinkStr(msgInfo.f_emojiLinks), IMMsgBodyEquipThank.class);
        MsgHelper.handleEquipThankClick(getContext(), msgInfo, msgBody);
    }

    /**
     * Wraps the click kind as ext1 and reports it under the page id for this chat kind; the other
     * numeric arguments are passed as they stand.
     */
    private void reportQuoteClick(MsgInfo msgInfo, int type) {
        Map<String, String> map = new HashMap<>();
        map.put("ext1", String.valueOf(type));
        DataReportManager.reportModuleLogData(getPageId(msgInfo), 200470, 2, 6, 33, map);
    }
}
