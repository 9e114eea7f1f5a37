/*
 * Shows a received shared-link message and routes taps on it. updateContent picks one of two cards
 * from the link JSON: a group card when "groupInfo" is non-empty, or else a link card with title,
 * summary, icon and an optional play badge. The bound MsgInfo is stored as the tapped view's tag,
 * and mOnClickListener reads it back and calls the static clickLink. LinkRightChatItemView uses
 * clickLink too, so both sides route taps identically. clickLink tries its handlers in a fixed
 * order (button, link button, live room, moment, group, URL), and the first match acts and
 * returns.
 */
package com.tencent.gamehelper.ui.chat.itemview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.entity.HomePageFunction;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.ui.chat.contentview.ChatGroupContentView;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.SessionHelper;
import com.tencent.gamehelper.ui.moment2.SingleMomentActivity;
import com.tencent.gamehelper.ui.role.RoleBindAlertActivity;
import com.tencent.gamehelper.ui.share.model.GroupShareInfo;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.webview.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享链接
 */
public class LinkLeftChatItemView extends BaseLeftChatItemView {

    private View mContent;
    private TextView mTvTitle;
    private TextView mTvSummary;
    private ImageView mIvShareIcon;
    private ImageView mPlayIcon;
    /**
     * Alternative to mContent. After binding non-null link data, exactly one of the two is
     * visible.
     */
    private ChatGroupContentView mGroupContentView;
    private TextView mTvSourceTag;

    public LinkLeftChatItemView(Context context) {
        super(context);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.chat_link_content;
    }

    @Override
    protected void initContentView() {
        mContent = findViewById(R.id.chat_link_view);
        // Left-side bubble background; the right-side view sets the right-side one on the same
        // layout.
        mContent.setBackgroundResource(R.drawable.radius8_chat_left_bg);
        mTvTitle = findViewById(R.id.share_tv_title);
        mTvSummary = findViewById(R.id.share_tv_sunmmary);
        mIvShareIcon = findViewById(R.id.share_iv_icon);
        mPlayIcon = findViewById(R.id.share_iv_video);
        mGroupContentView = findViewById(R.id.info_group);
        mTvSourceTag = findViewById(R.id.tv_source_tag);

        // Tapping the source tag launches the game directly with an empty argument.
        mTvSourceTag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ButtonHandler.launchGameDirectly(getContext(),"");
            }
        });
    }

    @Override
    protected void updateContent(MsgInfo msg) {
        // getLinkData may return null. In that case neither card's visibility or listeners change
        // and only the source tag below is updated.
        JSONObject data = ChatUtil.getLinkData(msg);
        if (data != null){
            String groupInfo = data.optString("groupInfo");
            if(!TextUtils.isEmpty(groupInfo)){
                mContent.setVisibility(GONE);
                mGroupContentView.setVisibility(VISIBLE);
                // The tag is how the shared click listener finds the message, so it must be set on
                // whichever card is shown.
                mGroupContentView.setTag(msg);
                mGroupContentView.setOnClickListener(mOnClickListener);
                mGroupContentView.setOnLongClickListener(mOperaListener);
                GroupShareInfo shareInfo = GroupShareInfo.buildInfo(groupInfo);
                mGroupContentView.updateView(shareInfo);
            }else{
                mContent.setVisibility(VISIBLE);
                mGroupContentView.setVisibility(GONE);
                String title = data.optString("title");
                mTvTitle.setText(title);
                String summary = data.optString("summary");
                // An empty summary falls back to the title, so the second line is never blank
                // while a title exists.
                if (TextUtils.isEmpty(summary)){
                    mTvSummary.setText(title);
                }else{
                    mTvSummary.setText(summary);
                }
                String url = data.optString("icon");
                // Without an icon URL the default share drawable is set explicitly instead of
                // leaving the image as it was.
                if (!TextUtils.isEmpty(url)){
                    GlideUtil.with(getContext()).load(url).into(mIvShareIcon);
                }else {
                    mIvShareIcon.setImageResource(R.drawable.app_share);
                }
                boolean isMomentVideo = data.optBoolean("isMomentVideo");
                if (isMomentVideo){
                    mPlayIcon.setVisibility(VISIBLE);
                }else{
                    mPlayIcon.setVisibility(GONE);
                }

                mContent.setTag(msg);
                mContent.setOnClickListener(mOnClickListener);
                mContent.setOnLongClickListener(mOperaListener);
            }
        }

        // The source tag is shown only when the message is flagged with value 1 as shared from the
        // game. A null message also hides it.
        if (msg!=null && msg.f_isShareMsgFromGame == 1) {
            mTvSourceTag.setText("来自和平精英");
            mTvSourceTag.setVisibility(VISIBLE);
        } else {
            mTvSourceTag.setVisibility(GONE);
        }
    }

    @Override
    protected boolean showInfo() {
        return true;
    }

    /**
     * A view whose tag is not a MsgInfo passes null, and clickLink then returns at once.
     */
    private final OnClickListener mOnClickListener = view->{
        MsgInfo msgInfo = null;
        if(view.getTag() instanceof MsgInfo){
            msgInfo = (MsgInfo)(view.getTag());
        }

        clickLink(mContext, msgInfo);
    };

    /**
     * Static so both link views share one routing path. It returns without action on a null
     * context, null message or missing link data. Only the first matching handler below runs.
     */
    public static void clickLink(Context context, MsgInfo msgInfo){
        if (context == null || msgInfo == null){
            return;
        }
        JSONObject data = ChatUtil.getLinkData(msgInfo);
        if (data == null){
            return;
        }
        // A non-empty "button" string wins over every other field. The page id added to it depends
        // on chat type: 1 uses one page text, any other value uses the other. If putting it
        // throws, the error is only logged and the click proceeds without it.
        String button = data.optString("button", "");
        if (!button.isEmpty()){
            HomePageFunction function = new HomePageFunction(button);

            try {
                String sourceId;
                if (getChatType(msgInfo) == 1) {
                    sourceId = DataReportManager.getPageIdText(106013L);
                }else{
                    sourceId = DataReportManager.getPageIdText(106012L);
                }
                function.param.put("pageId", sourceId);
                function.reportSourceId = sourceId;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ButtonHandler.handleButtonClick(context, function);
            return;
        }

        // Here the whole link JSON, not a button string, is turned into the function to handle.
        if (data.optBoolean("isLinkButton")) {
            HomePageFunction function = new HomePageFunction(data);
            ButtonHandler.handleButtonClick(context, function);
            return;
        }
        // Live-room links start the live screen with fields read by the live screen's own key
        // constants, then report the tap with ext2 "4".
        if (data.optBoolean("isLiveRoom")){
            long liveRoomId = data.optLong(NormalLiveActivity.LIVE_ID_KEY);
            long liveRoomUserId = data.optLong(NormalLiveActivity.LIVE_USER_ID_KEY);
            String platName = data.optString(NormalLiveActivity.PLAT_NAME_KEY);
            String param = data.optString(NormalLiveActivity.PARAM_KEY);
            int anchorSex = data.optInt(NormalLiveActivity.ANCHOR_SEX_KEY);
            String avatarUrl = data.optString(NormalLiveActivity.AVATAR_URL_KEY);
            String nickName = data.optString(NormalLiveActivity.NICK_NAME_KEY);
            NormalLiveActivity.startNormalLive(context, liveRoomId, liveRoomUserId, platName,
                    param, anchorSex, nickName, avatarUrl);

            Map<String,String> ext = new HashMap<>();
            ext.put("ext2", "4");
            DataReportManager.reportModuleLogData(ChatItemView.getPageId(msgInfo), 200054, 2,6,33, ext);
            return;
        }
        // Only a positive moment id opens a moment; 0 or a missing value falls through to the
        // group check. The report is sent before the screen is launched.
        long momentId = data.optLong("momentId");
        if (momentId > 0) {
            Map<String,String> ext = new HashMap<>();
            ext.put("ext2", "2");
            ext.put("ext5", String.valueOf(data.optLong("momentId")));
            DataReportManager.reportModuleLogData(ChatItemView.getPageId(msgInfo), 200054, 2,6,33, ext);
            SingleMomentActivity.launch(context, 0, data.optLong("momentId"), ChatItemView.getPageId(msgInfo));
            return;
        }

        // If buildInfo returns null, the method still returns here, so a non-empty groupInfo never
        // reaches the URL handling.
        String groupInfo = data.optString("groupInfo");
        if(!TextUtils.isEmpty(groupInfo)){
            GroupShareInfo shareInfo = GroupShareInfo.buildInfo(data.optString("groupInfo"));
            if(null != shareInfo){
                Map<String,String> ext = new HashMap<>();
                ext.put("ext1", String.valueOf(shareInfo.groupId));
                ext.put("ext2", "12");
                DataReportManager.reportModuleLogData(ChatItemView.getPageId(msgInfo), 200054, 2,6,33, ext);
                // Derives a session id from the group id when none is given. For example, groupId
                // 123 with an empty sessionId becomes "G#123".
                if(TextUtils.isEmpty(shareInfo.sessionId) && shareInfo.groupId>0){
                    shareInfo.sessionId = "G#"+shareInfo.groupId;
                }
                SessionHelper.joinGroupChat(context, shareInfo.sessionId,1,1,ChatItemView.getPageId(msgInfo));
            }
            return;
        }

        // getRealUrl resolves the raw "url" field. An empty result ends the click.
        boolean isRedirect = data.optBoolean("isRedirect");
        String chatScenes = data.optString("KEY_CHAT_SCENES", "");
        String url = TGTUtils.getRealUrl(data.optString("url"));
        if (TextUtils.isEmpty(url)){
            return;
        }
        if (url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")) {
            if (TextUtils.equals(chatScenes, "GAME_CHAT_SCENES")) {
                TGTToast.showToast("not found LiveChatFragment");
                return;
            }

            // Redirect links open the in-app web view. The "url" extra carries the raw field,
            // while the open-url keys below carry the resolved URL.
            if (isRedirect) {
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("key_webview_title", context.getResources().getString(R.string.information_detail_title));
                intent.putExtra("summary", data.optString("summary"));
                intent.putExtra("icon", data.optString("icon"));
                intent.putExtra("infoId", DataUtil.accurateOptLong(data, "infoId"));
                intent.putExtra("title", data.optString("title"));
                intent.putExtra("url", data.optString("url"));
                intent.putExtra("infoType", data.optInt("infoType"));
                intent.putExtra("game_ID", 20004);
                // When "roleSwitch" is set, an unbound role ends the click without opening
                // anything. "noFunction" instead adds the current role id when one exists.
                if (data.optBoolean("roleSwitch")) {
                    boolean isBindRole = RoleBindAlertActivity.isBindRole(context);
                    if (!isBindRole) {
                        return;
                    }
                    intent.putExtra("key_open_url_with_role",url);
                } else if (data.optBoolean("noFunction")) {
                    intent.putExtra("KEY_OPEN_URL_WITHOUT_FUNCTION",url);
                    Role currentRole = AccountMgr.getInstance().getCurrentRole();
                    if (currentRole != null){
                        intent.putExtra("roleId", currentRole.f_roleId + "");
                    }
                } else {
                    intent.putExtra("open_url", url);
                }

                intent.putExtra("KEY_SHARE_INFO_FROM_CHAT", true);
                intent.putExtra("KEY_WEBVIEW_FROM_INFORMATION", true);
                context.startActivity(intent);
                return;
            }

            // Non-redirect web links are reported with ext2 "1" and the info id, then opened in
            // the info feed. The page id is picked by whether the message is a group chat.
            Map<String,String> ext = new HashMap<>();
            ext.put("ext2", "1");
            ext.put("ext4", data.optString("infoId"));
            DataReportManager.reportModuleLogData(ChatItemView.getPageId(msgInfo), 200054, 2,6,33, ext);
            long infoId = data.optLong("infoId");
            String reportId = DataReportManager.getPageIdText(106012L);
            if(ChatUtil.isGroupChat(msgInfo)){
                reportId = DataReportManager.getPageIdText(106013L);
            }

            // The full link JSON is passed as a string so the feed screen can read any field it
            // needs.
            PGProtocol.getInfoFeedsProtocol().launchFromChat(context, data.toString(), infoId,reportId, true);
        } else {
            try {
                Uri uri = Uri.parse(url);
                ARouter.getInstance().build(uri).navigation(context);
            } catch (Exception exception) {
                exception.printStackTrace();
                TGTToast.showToast("无法打开该链接");
            }
        }

    }
}
