/*
 * Renders one shared key-layout or sensitivity setting as a card: a user header, finger and device
 * tags, the update date, like, share and subscription counters, a use count and a use button. A
 * subclass supplies the layout through getLayoutId, and the constructors inflate it, look up the
 * child views and route their clicks to onClick. bind must run before any click, because nearly
 * every handler reads itemInfo. Likes, subscriptions, shares and use counts are sent as network
 * scenes whose callbacks update itemInfo and the counter views on the UI thread. Each user action
 * is also reported to DataReportManager under pageId.
 */
package com.tencent.g4p.sentivity.widget;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.tencent.common.media.FriendRelationUtil;
import com.tencent.g4p.sentivity.data.SentivityItemInfo;
import com.tencent.g4p.sentivity.scene.LikeCustomSetting;
import com.tencent.g4p.sentivity.scene.ShareCustomSetting;
import com.tencent.g4p.sentivity.scene.UseCustomSetting;
import com.tencent.g4p.sentivity.scene.WatchCustomSetting;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.PGProtocol;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.ServerConfig;
import com.tencent.gamehelper.entity.CommonHeaderItem;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.global.GlobalData;
import com.tencent.gamehelper.module_externally.R;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.social.core.callback.SocialShareCallback;
import com.tencent.gamehelper.social.core.info.BaseShareInfo;
import com.tencent.gamehelper.social.core.info.ShareUrlInfo;
import com.tencent.gamehelper.social.core.report.ShareReportEntity;
import com.tencent.gamehelper.social.core.report.ShareReportUtil;
import com.tencent.gamehelper.social.dialog.ShareDialogV2;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.transfer.ButtonHandler;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.CustomDialogFragment;
import com.tencent.gamehelper.view.PraiseImageView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.commonheader.ComFollowView;
import com.tencent.gamehelper.view.commonheader.ComLeftNickNameGroup;
import com.tencent.gamehelper.view.commonheader.ComRoleDescTextView;
import com.tencent.gamehelper.widget.ExceptionLayout;
import com.tencent.gamehelper_foundation.netscene.INetSceneCallback;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyPosSentivityItemBase extends FrameLayout implements View.OnClickListener {

    /**
     * Log tag; it is always the simple name of this base class, even in subclasses, because it
     * uses the class literal.
     */
    String tag = KeyPosSentivityItemBase.class.getSimpleName();
    /**
     * First argument of every reportModuleLogData call here; stays 0 until setPageId is called.
     */
    private int pageId;
    /**
     * Set by bind; when true, tapping a finger or device tag does nothing.
     */
    private boolean isReadOnly;

    /**
     * 展示风格
     * 1: 显示用户信息栏(默认)
     * 2: 隐藏用户信息栏
     */
    private int style = 1;

    /**
     * 1: 已使用
     * 2: 未使用
     */
    public int state = 1;
    /**
     * When true, the whole-card click does nothing and setInvalid has swapped the content sections
     * for the empty state.
     */
    private boolean invalid = false;

    public RelativeLayout userInfoContainer;
    public RelativeLayout tagsTimeContainer;
    public RelativeLayout evaluationContainer;
    public ExceptionLayout emptyContainer;

    /**
     * Constructor context. The network callbacks cast it to Activity and showUseDialog casts it to
     * BaseActivity, so the card has to be created with such a context.
     */
    public Context context;

    public ComAvatarViewGroup avatarView;
    public ComLeftNickNameGroup nickNameView;
    public ComRoleDescTextView roleDescView;
    public ComFollowView followView;

    public LinearLayout tagsContainer;
    public TextView updateTimeText;

    public PraiseImageView likeImage;
    public TextView likeValueText;

    public ImageView shareImage;
    public TextView shareValueText;

    public ImageView subscriptionImage;
    public TextView subscriptionValueText;
    public Button useButton;

    public TextView userCountText;
    /**
     * Data for the shown setting, null until bind; handlers and callbacks read and change it in
     * place.
     */
    public SentivityItemInfo itemInfo;

    /**
     * Set while a like request is in flight so that repeated taps are ignored; the request
     * callback clears it on success and on failure.
     */
    private boolean isLikeProcessing;

    /**
     * Only inflates and wires the views; style and the use-button text keep their field defaults
     * until setStyle or setState is called.
     */
    public KeyPosSentivityItemBase(@NonNull Context context) {
        super(context);

        initView(context);
    }

    public KeyPosSentivityItemBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Reads ks_style and ks_state and falls back to the field initialisers (1 and 1) when an
        // attribute is absent; the TypedArray is recycled before the views exist.
        TypedArray ts = context.obtainStyledAttributes(attrs, R.styleable.KeyPosSentivityItemBase);
        style = ts.getInt(R.styleable.KeyPosSentivityItemBase_ks_style, style);
        state = ts.getInt(R.styleable.KeyPosSentivityItemBase_ks_state, state);
        ts.recycle();

        // applyStyle and updateUseButtonText touch inflated views, so they have to follow
        // initView.
        initView(context);
        applyStyle();
        updateUseButtonText();
    }

    /**
     * Does not read the attribute set, so style and state stay at 1 with this constructor.
     */
    public KeyPosSentivityItemBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        applyStyle();
        updateUseButtonText();
    }


    /**
     * Stores the context, inflates the subclass layout into this frame and caches each child view
     * used later. Every id must exist in that layout, because listeners are set on the lookup
     * results directly.
     */
    public void initView(Context context) {
        this.context = context;
        // The base class returns -1, so only a subclass that overrides getLayoutId gets views; for
        // the base class nothing is inflated and the view fields stay null.
        if (getLayoutId() == -1) {
            Log.e(tag, "InitView: please dont use KeyPosSentivityItemBase class,use Derived class instead" );
            return;
        }

        LayoutInflater.from(context).inflate(getLayoutId(), this, true);

        userInfoContainer = findViewById(R.id.sentivity_square_item_userinfo_container);
        tagsTimeContainer = findViewById(R.id.sentivity_square_item_tags_time_container);
        evaluationContainer = findViewById(R.id.sentivity_square_item_evaluation_container);
        emptyContainer = findViewById(R.id.sentivity_square_item_empty_container);

        avatarView = findViewById(R.id.sentivity_square_item_avatar);
        nickNameView = findViewById(R.id.sentivity_square_item_name_text);
        roleDescView = findViewById(R.id.sentivity_square_item_name_bottom);
        followView = findViewById(R.id.sentivity_square_item_subscription_image);

        tagsContainer = findViewById(R.id.sentivity_square_item_tags_container);
        updateTimeText = findViewById(R.id.sentivity_square_item_update_time);


        likeImage = findViewById(R.id.sentivity_square_item_evaluation_like_image);
        likeValueText = findViewById(R.id.sentivity_square_item_evaluation_like_value);

        shareImage = findViewById(R.id.sentivity_square_item_evaluation_share_image);
        shareValueText = findViewById(R.id.sentivity_square_item_evaluation_share_value);

        subscriptionImage = findViewById(R.id.sentivity_square_item_evaluation_subscription_image);
        subscriptionValueText = findViewById(R.id.sentivity_square_item_evaluation_subscription_value);
        useButton =  findViewById(R.id. sentivity_square_item_evaluation_use_image);
        userCountText = findViewById(R.id.sentivity_square_item_evaluation_user_count);

        useButton.setOnClickListener(this);
        likeImage.setOnClickListener(this);
        likeValueText.setOnClickListener(this);
        shareImage.setOnClickListener(this);
        shareValueText.setOnClickListener(this);
        subscriptionImage.setOnClickListener(this);
        subscriptionValueText.setOnClickListener(this);
        // The container gets this listener too, so a tap on its empty space is handled by onClick,
        // matches no branch there and does nothing, instead of reaching the card-level detail
        // listener below.
        evaluationContainer.setOnClickListener(this);
        // A tap anywhere else on the card opens the detail page, unless the card is invalid.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(invalid)
                    return;

                long inValidUserId = itemInfo.userId;

                // A user id of 0 marks a deleted account, and a toast is shown instead of the
                // page. Subscribe, like and share start with the same check.
                if (inValidUserId == 0) {
                    TGTToast.showToast("该用户已注销");
                    return;
                }

                openDetailUrl(inValidUserId, itemInfo.settingType);
            }
        });
    }

    /**
     * Layout resource hook; -1 means there is no layout, which initView logs and then skips.
     */
    public int getLayoutId() {
        return  -1;
    }

    /**
     * Shows the like total, or the like label when the total is not positive, and sets the heart
     * icon. The icon is animated only when isAnim is true: a tap passes true and a rollback passes
     * false.
     */
    public void updateLikeState(boolean isAnim) {

        if(itemInfo.totalLikeNum>0)
            likeValueText.setText(String.valueOf(itemInfo.totalLikeNum));
        else
            likeValueText.setText("赞");
        likeImage.setLikeStatus(itemInfo.liked,isAnim);
    }

    /**
     * Picks the filled or outline subscribe icon from watched and shows the watch total, or the
     * subscribe label when the total is not positive.
     */
    public void updateSubscribeState() {

        if(itemInfo.watched){
            subscriptionImage.setImageResource(R.drawable.cg_icon_subscribed_16);
        }else{
            subscriptionImage.setImageResource(R.drawable.cg_icon_subscribe_16);
        }

        if(itemInfo.totalWatchNum>0)
            subscriptionValueText.setText(String.valueOf(itemInfo.totalWatchNum));
        else
            subscriptionValueText.setText("订阅");
    }

    /**
     * State 1 (already used) labels the button as update and any other state labels it as use;
     * showUseDialog acts only for states other than 1.
     */
    public void updateUseButtonText() {

        if(state == 1) {
            useButton.setText("更新");
        } else {
            useButton.setText("使用");
        }
    }

    /**
     * Style 1 shows the user header and 2 hides it; any other value leaves visibility unchanged.
     */
    private void applyStyle() {
        switch (style) {
            case 1:
                userInfoContainer.setVisibility(VISIBLE);
                break;
            case 2:
                userInfoContainer.setVisibility(GONE);
                break;
        }
    }

    /**
     * Sends the opposite of the current watched flag to the server. itemInfo and the icon change
     * only in the success callback, so nothing changes on screen before the server confirms.
     */
    public void toggleSubscribe() {

        long inValidUserId = itemInfo.userId;

        if (inValidUserId == 0) {
            TGTToast.showToast("该用户已注销");
            return;
        }

        if (itemInfo.watched) {

            // A last argument of 0 asks to unsubscribe.
            BaseNetScene scene = new WatchCustomSetting(itemInfo.userId, itemInfo.settingType, itemInfo.shareCode, 0);

            scene.setCallback((errCode, errSubCode, strErrMsg, json, object) -> {
                // Both result codes must be 0. The callback may run off the main thread, so it
                // switches to the Activity UI thread before touching views; a failure only writes
                // a log line.
                if(errCode == 0 && errSubCode == 0) {
                    ((Activity)context).runOnUiThread(() -> {

                        itemInfo.updateWatched(false);
                        updateSubscribeState();
                    });
                } else {
                    com.tencent.tlog.b.j(tag,"Dev01" + ":取消订阅失败：" + strErrMsg);
                }
            });
            SceneCenter.getInstance().doScene(scene);

            // The report is sent right after the request is queued, before its result is known.
            Map<String, String> commParamMap = DataReportManager.getCommonParam((String)null,""+ SentivityItemInfo.convertSettingType(itemInfo.settingType),(String)null,(String)null,(String)null);
            Map<String, String> extParamMap = DataReportManager.getExtParam((String)null,(String)null,(String)null,(String)null,(String)null,""+itemInfo.userId,(String)null,(String)null,""+state);
            DataReportManager.reportModuleLogData(pageId, 200019, 2, 4, 22, commParamMap, extParamMap);

        } else {

            // A last argument of 1 asks to subscribe.
            BaseNetScene scene = new WatchCustomSetting(itemInfo.userId, itemInfo.settingType, itemInfo.shareCode, 1);

            scene.setCallback((errCode, errSubCode, strErrMsg, json, object) -> {
                if(errCode == 0 && errSubCode == 0) {
                    ((Activity)context).runOnUiThread(() -> {

                        itemInfo.updateWatched(true);
                        updateSubscribeState();
                    });
                    TGTToast.showToast("订阅成功");
                } else {
                    com.tencent.tlog.b.j(tag,"Dev01" + ":订阅失败：" + strErrMsg);
                }
            });
            SceneCenter.getInstance().doScene(scene);

            {
                Map<String, String> commParamMap = DataReportManager.getCommonParam(null,""+ SentivityItemInfo.convertSettingType(itemInfo.settingType),(String)null,(String)null,(String)null);
                Map<String, String> extParamMap = DataReportManager.getExtParam(null,null,null,null,null, ""+itemInfo.userId,null,null, ""+state);
                DataReportManager.reportModuleLogData(pageId,200014, 2, 14, 22, commParamMap, extParamMap);
            }
        }

    }

    /**
     * Optimistic toggle: it flips liked and redraws at once, then sends the request and undoes the
     * change if the request fails. A blacklisted user gets a tip and nothing changes.
     */
    public void toggleLike() {

        long inValidUserId = itemInfo.userId;

        if (inValidUserId == 0) {
            TGTToast.showToast("该用户已注销");
            return;
        }

        if(FriendRelationUtil.isAppBlacklisted(itemInfo.userId)){
            TGTToast.showToast(context.getResources().getString(R.string.blacklist_interact_limit_tip));
            return;
        }

        // Drops taps until the previous request's callback clears the flag, so two opposite like
        // requests are never in flight together.
        if(isLikeProcessing)
            return;
        isLikeProcessing = true;

        // Runs before the flip, so the report uses the old liked value.
        reportLikeAction();
        // Example: liked false gives isLike true, the request carries 1, and on failure
        // updateLiked(false) is called and the view repaints only if that call returns true.
        boolean isLike = !itemInfo.liked;
        itemInfo.updateLiked(isLike);
        updateLikeState(true);

        BaseNetScene  scene = new LikeCustomSetting(itemInfo.userId, itemInfo.settingType,itemInfo.shareCode,isLike?1:0);
        scene.setCallback((errCode, errSubCode, strErrMsg, json, object) -> {
            if(errCode != 0 || errSubCode != 0)
            {
                // 请求失败时回滚点赞状态
                if(itemInfo.updateLiked(!isLike))
                    updateLikeState(false);
            }
            // Cleared whatever the outcome, so a failed request does not lock the like button.
            isLikeProcessing = false;
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Chooses the action id from liked as it stands before toggleLike flips it: one id when the
     * user is about to unlike, the other when the user is about to like.
     */
    private void reportLikeAction() {

        Map<String, String> commParamMap = DataReportManager.getCommonParam((String)null,""+ SentivityItemInfo.convertSettingType(itemInfo.settingType),(String)null,(String)null,(String)null);
        Map<String, String> extParamMap = DataReportManager.getExtParam((String)null,(String)null,(String)null,(String)null,(String)null,""+itemInfo.userId,(String)null,(String)null,""+state);

        if(itemInfo.liked)
            DataReportManager.reportModuleLogData(pageId,200056, 2, 14, 22, commParamMap, extParamMap);
        else
            DataReportManager.reportModuleLogData(pageId,200055, 2, 14, 22, commParamMap, extParamMap);
    }

    /**
     * Removes both share-success registrations made by share, so a detached card stops receiving
     * those events.
     */
    @Override
    protected void onDetachedFromWindow() {
        EventCenter.getInstance().unregEventProc(EventId.ON_STG_SHARE_SUCCESS, eventHandler);
        EventCenter.getInstance().unregEventProc(EventId.ON_STG_SOCIAL_SHARE_SUCCESS, eventHandler);
        super.onDetachedFromWindow();

    }

    /**
     * Shared by both share events. Each handler checks the event id and the item id again and
     * ignores anything else.
     */
    private IEventHandler eventHandler = new IEventHandler() {
        @Override
        public void eventProc(EventId evtID, Object param) {
            if(evtID == EventId.ON_STG_SOCIAL_SHARE_SUCCESS)
                onSocialShareSuccess(evtID, param);
            if (evtID == EventId.ON_STG_SHARE_SUCCESS) {
                onShareSuccess(evtID, param);
            }
        }
    };

    /**
     * Only a BaseShareInfo whose report article id equals userId_settingType belongs to this card;
     * for example user 42 with setting type 3 gives 42_3. showShareDialog puts that same id in its
     * ShareReportEntity.
     */
    private void onSocialShareSuccess(EventId id, Object extra) {
        if(id != EventId.ON_STG_SOCIAL_SHARE_SUCCESS)
            return;
        if(extra == null || !(extra instanceof BaseShareInfo))
            return;

        BaseShareInfo shareInfo = (BaseShareInfo)extra;

        if(!TextUtils.equals(shareInfo.getReportInfo().articleid, itemInfo.userId+"_"+itemInfo.settingType))
            return;

        // Unregisters on the first match so that one share is counted once; the other share event
        // stays registered until detach.
        EventCenter.getInstance().unregEventProc(EventId.ON_STG_SOCIAL_SHARE_SUCCESS, eventHandler);

        // Reports the share to the server, then on success raises the visible counter by one
        // without refetching the totals.
        BaseNetScene scene = new ShareCustomSetting(itemInfo.userId, itemInfo.settingType);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int subCmd, int errCode, String strErrMsg, JSONObject responseJsonObject, Object reqContext) {
                if (errCode == 0 && subCmd == 0) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The share label stands for a count of 0, so it becomes 1; otherwise
                            // the text is parsed and incremented, e.g. 7 becomes 8.
                            // itemInfo.totalShareNum is left unchanged.
                            if (shareValueText.getText().toString().equals("分享")) {
                                shareValueText.setText("1");
                            } else {
                                shareValueText.setText(String.valueOf((Integer.parseInt(shareValueText.getText().toString())) + 1));
                            }
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Same flow as onSocialShareSuccess for the other share event, whose payload is a map with an
     * id entry that must equal userId_settingType.
     */
    private void onShareSuccess(EventId id, Object extra) {
        if (id != EventId.ON_STG_SHARE_SUCCESS)
            return;
        if (!(extra instanceof Map)) {
            return;
        }
        Map<String, String> params = (Map<String, String>)extra;
        String shareInfoId = params.get("id");
        // TextUtils.equals treats a missing id as null, which never equals the non-null item id
        // built here.
        if (!TextUtils.equals(shareInfoId, itemInfo.userId+"_"+itemInfo.settingType)) {
            return;
        }

        EventCenter.getInstance().unregEventProc(EventId.ON_STG_SHARE_SUCCESS, eventHandler);

        BaseNetScene scene = new ShareCustomSetting(itemInfo.userId, itemInfo.settingType);
        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int subCmd, int errCode, String strErrMsg, JSONObject responseJsonObject, Object reqContext) {
                if (errCode == 0 && subCmd == 0) {
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (shareValueText.getText().toString().equals("分享")) {
                                shareValueText.setText("1");
                            } else {
                                shareValueText.setText(String.valueOf((Integer.parseInt(shareValueText.getText().toString())) + 1));
                            }
                        }
                    });
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /**
     * Registers for both share-success events before the dialog opens, so a finished share can be
     * matched back to this card. The registration is undone on the first match or on detach.
     */
    public void share() {
        long inValidUserId = itemInfo.userId;

        if (inValidUserId == 0) {
            TGTToast.showToast("该用户已注销");
            return;
        }

        if(FriendRelationUtil.isAppBlacklisted(itemInfo.userId)){
            TGTToast.showToast(context.getResources().getString(R.string.blacklist_interact_limit_tip));
            return;
        }

        EventCenter.getInstance().regEventProc(EventId.ON_STG_SHARE_SUCCESS, eventHandler);
        EventCenter.getInstance().regEventProc(EventId.ON_STG_SOCIAL_SHARE_SUCCESS, eventHandler);

        showShareDialog();

        Map<String, String> commParamMap = DataReportManager.getCommonParam((String)null,""+ SentivityItemInfo.convertSettingType(itemInfo.settingType),(String)null,(String)null,(String)null);
        Map<String, String> extParamMap = DataReportManager.getExtParam((String)null,(String)null,(String)null,(String)null,(String)null,""+itemInfo.userId,(String)null,(String)null,""+state);
        DataReportManager.reportModuleLogData(pageId,200101, 2, 14, 22, commParamMap, extParamMap);
    }

    /**
     * The setting type picks the detail-URL template, title, preview image and summary: 0 for a
     * key layout, 3 for a vehicle key layout, and anything else for sensitivity.
     */
    private void showShareDialog() {
        String urlFormat, shareTitle, shareDescription;
        ArrayList<String> shareImages = new ArrayList<>();

        // Share channel ids, passed unchanged to ShareDialogV2 as the supported types.
        int[] supportShareTypes = new int[]{1, 2, 3, 4, 8, 5};
        if (itemInfo.settingType == 0) {
            urlFormat = ServerConfig.GetKeyDetailUrl();
            shareTitle = itemInfo.nickname + "的键位方案";
            shareImages.add("https://img.example/images/keysense/iconkey.jpg");
            shareDescription = "我分享了一个好用的键位给你，点开即可复制键位码";
        } else if (itemInfo.settingType == 3) {
            urlFormat = getVehiclesKeyDetailUrl();
            shareTitle = itemInfo.nickname + "的载具键位方案";
            shareImages.add("https://img.example/images/baike/jianwei/zaijufenxiang.png");
            shareDescription = "我分享了一个好用的载具键位给你，点开即可复制键位码";
        }else {
            urlFormat = ServerConfig.GetSensitiveDetailUrl();
            shareTitle = itemInfo.nickname + "的灵敏度设置";
            shareImages.add("https://img.example/images/keysense/iconsense.jpg");
            shareDescription =  "我分享了一个好用的灵敏度设置给你，点开即可复制灵敏度码";
        }

        // Each template is filled with the user id, the original channel and the server index, in
        // that order; the vehicle template takes them as %d, %s and %d.
        String shareTargetUrl = String.format(urlFormat, itemInfo.userId, GameTools.getInstance().getOriginalChannel(), GlobalData.getServerIndex());
        // The bundle carries a JSON string with the target URI and a type value for the moment
        // button. If building the JSON throws, the stack trace is printed and the partly filled
        // object is still stored.
        Bundle momentBundle = new Bundle();
        momentBundle.putBoolean("isRedirect", true);
        JSONObject momentJsonObject = new JSONObject();
        try {
            momentJsonObject.put("uri",shareTargetUrl);
            momentJsonObject.put("type",10003);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        momentBundle.putString("momentButton",momentJsonObject.toString());

        ShareDialogV2 shareDialogV2 = new ShareDialogV2(context);

        // The report id userId_settingType set here is the value both share-success handlers match
        // against.
        shareDialogV2.setShareInfo(
                new ShareUrlInfo()
                        .setTitle(shareTitle)
                        .setSummary(shareDescription)
                        .setTargetUrl(shareTargetUrl)
                        .setImgUrl(shareImages)
                        .setBundle(momentBundle)
                        .setRoleId(-1L)
                        .setReportInfo(new ShareReportEntity(ShareReportUtil.ShareAction.SHARE_ACTION_SENSE.getActionName(),
                                itemInfo.userId+"_"+itemInfo.settingType))
                        .setSupportShareTypes(supportShareTypes),
                new SocialShareCallback() {
                    @Override
                    public void shareSuccess(int shareTo, BaseShareInfo baseShareInfo) {
                        // Reports the channel the item was shared to; reporting is skipped if
                        // itemInfo has become null by then.
                        if (itemInfo != null) {
                            Map<String, String> commParamMap = DataReportManager.getCommonParam((String)null,""+SentivityItemInfo.convertSettingType(itemInfo.settingType),(String)null,(String)null,(String)null);
                            Map<String, String> extParamMap = DataReportManager.getExtParam(""+ shareTo,(String) null,(String) null,(String) null,(String) null,""+itemInfo.userId,(String) null,(String) null,""+state);
                            DataReportManager.reportModuleLogData(pageId, 200068, 2, 14, 22, commParamMap, extParamMap);
                        }
                    }
                });
        shareDialogV2.show();
    }

    /**
     * Vehicle detail template with placeholders for user id, channel and server index. It goes
     * through ServerConfig.getH5RealUrl, and callers fill it with String.format.
     */
    private String getVehiclesKeyDetailUrl(){
        String urlFormat = "https://test.example/camp/share/vehiclesSet?friendUserId=%d&cChannelId=%s&serverIndex=%d";
        urlFormat = ServerConfig.getH5RealUrl(urlFormat);
        return urlFormat;
    }


    /**
     * Acts only for states other than 1. It shows a dialog with the copied-code hint, copies
     * shareCode to the clipboard, refreshes the use count and reports the tap.
     */
    public void showUseDialog() {
        if(state != 1) {
            CustomDialogFragment dialog = new CustomDialogFragment();
            dialog.setTitleVisibility(View.GONE);
            dialog.setContent(buildCopiedHint());
            dialog.setLeftButtonText("取消");
            dialog.setRightButtonText("前往");

            // Cancel only closes the dialog.
            dialog.setLeftBtnOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            // Go closes the dialog, launches the game and reports that choice.
            dialog.setRightOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ButtonHandler.launchGame(context);
                    Map<String, String> commParamMap = DataReportManager.getCommonParam((String)null,""+SentivityItemInfo.convertSettingType(itemInfo.settingType),(String)null,(String)null,(String)null);
                    Map<String, String> extParamMap = DataReportManager.getExtParam((String)null,(String)null,(String)null,(String)null,(String)null,""+itemInfo.userId,(String)null,(String)null,""+state);
                    DataReportManager.reportModuleLogData(pageId, 200304, 2, 14, 33, commParamMap, extParamMap);
                }
            });

            // Needs a BaseActivity context for its fragment manager; clickable text is switched on
            // after show, for the ClickableSpan in the hint.
            dialog.show(((BaseActivity)context).getSupportFragmentManager(), "WatchSuccessDialog");
            dialog.setNeedClickableText(true);



            // The code is copied as soon as the dialog opens, whether or not the user chooses go.
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", itemInfo.shareCode);
            clipboardManager.setPrimaryClip(clipData);
            loadUseCount();

            Map<String, String> commParamMap = DataReportManager.getCommonParam((String)null,""+SentivityItemInfo.convertSettingType(itemInfo.settingType),(String)null,(String)null,(String)null);
            Map<String, String> extParamMap = DataReportManager.getExtParam((String)null,(String)null,(String)null,(String)null,(String)null,""+itemInfo.userId,(String)null,(String)null,""+state);
            DataReportManager.reportModuleLogData(pageId, 200195, 2, 14, 33, commParamMap, extParamMap);
        }
    }

    /**
     * Hint layout: a header naming a key code (types 0 and 3) or a sensitivity code, then the
     * share code on its own grey line, then the help link.
     */
    private SpannableStringBuilder buildCopiedHint() {
        SpannableStringBuilder spannableBuilder;
        if(itemInfo.settingType == 0 || itemInfo.settingType == 3){
            spannableBuilder = new SpannableStringBuilder("键位码已复制\n可在游戏内搜索方案使用\n");
        }else{
            spannableBuilder = new SpannableStringBuilder("灵敏度已复制\n可在游戏内搜索方案使用\n");
        }
        final SpannableString keyCode = new SpannableString(itemInfo.shareCode + "\n");
        keyCode.setSpan(new ForegroundColorSpan(Color.parseColor("#A4A29E")), 0, keyCode.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableBuilder.append(keyCode);

        // The link text is six characters long, so spans from 0 to 6 cover all of it with an
        // underline, a click handler and the brand colour.
        final SpannableString useDesc = new SpannableString("查看使用说明");
        useDesc.setSpan(new UnderlineSpan(), 0, 6,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        useDesc.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the help page for the setting type, using the same split as the share
                // dialog: 0, 3, and everything else.
                if (itemInfo.settingType == 0 ) {
                    TGTUtils.openUrl(context, "键位使用说明", "键位使用说明", "https://site.example/camp/tool/usekeyssetting");
                }else if(itemInfo.settingType == 3 ){
                    TGTUtils.openUrl(context, "键位使用说明", "键位使用说明", "https://test.example/camp/tool/useVehiclessetting");
                } else {
                    TGTUtils.openUrl(context, "灵敏度使用说明", "灵敏度使用说明", "https://site.example/camp/tool/usecustomercode");
                }

            }
        }, 0, 6,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        useDesc.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.CgBrand_600)), 0, 6,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableBuilder.append(useDesc);

        return spannableBuilder;
    };

    /**
     * Fills every counter from itemInfo without animation; any total that is not positive shows
     * the label word instead of a number.
     */
    public void updateCounts() {
        if(itemInfo.totalLikeNum>0)
            likeValueText.setText(String.valueOf(itemInfo.totalLikeNum));
        else
            likeValueText.setText("赞");

        likeImage.setLikeStatus(itemInfo.liked);

        if(itemInfo.totalShareNum>0)
            shareValueText.setText(String.valueOf(itemInfo.totalShareNum));
        else
            shareValueText.setText("分享");

        if(itemInfo.totalWatchNum>0)
            subscriptionValueText.setText(String.valueOf(itemInfo.totalWatchNum));
        else
            subscriptionValueText.setText("订阅");

        if(itemInfo.watched){
            subscriptionImage.setImageResource(R.drawable.cg_icon_subscribed_16);
        }else{
            subscriptionImage.setImageResource(R.drawable.cg_icon_subscribe_16);
        }

        // Totals of 10000 or more are shown in units of ten thousand with one decimal: 12345 gives
        // 1.2345, which formats as 1.2 and gets the ten-thousand suffix. Smaller totals show the
        // raw count.
        if(itemInfo.totalUseNum >= 10000) {
            String useNum = new DecimalFormat(".0").format(itemInfo.totalUseNum / 10000f);
            userCountText.setText(useNum+"万人已使用");
        } else {
            userCountText.setText(itemInfo.totalUseNum+"人已使用");
        }
    }

    /**
     * Attaches the data and refreshes the card in order: the header only when hasUserInfo is set,
     * then the tags, the update date and the counters.
     */
    public void bind(boolean isReadOnly, SentivityItemInfo itemInfo) {
        this.itemInfo = itemInfo;
        this.isReadOnly = isReadOnly;
        if(itemInfo.hasUserInfo)
            updateHeader();
        addTags(this.itemInfo.finger, this.itemInfo.device);

        // lastUpdateTime is in seconds and is multiplied by 1000 as a long. A date in the current
        // year drops the year (MM-dd); other dates show yyyy-MM-dd.
        Calendar now = Calendar.getInstance();
        int currentYear = now.get(Calendar.YEAR);
        Date date = new Date(itemInfo.lastUpdateTime * (long)1000);
        // The same Calendar is reused: the current year is read first, then the calendar is moved
        // to the update time.
        now.setTime(date);
        int year = now.get(Calendar.YEAR);

        SimpleDateFormat format = null;

        if (currentYear == year)
            format = new SimpleDateFormat("MM-dd", Locale.CHINA);
        else
            format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);


        String dateString = format.format(now.getTime());

        updateTimeText.setText("更新于: " + dateString);

        updateCounts();
    }

    /**
     * Fills the avatar, nickname, role line and follow button from itemInfo; the role line reads
     * roleName | ladder.
     */
    public void updateHeader() {
        CommonHeaderItem headerItem = buildHeaderItem();
        avatarView.updateView(this.context,headerItem);
        nickNameView.updateView(getContext(), headerItem);
        nickNameView.setNickNameSize(1, 14);
        nickNameView.setUserLevelViewVisibility(View.GONE);


        roleDescView.updateView(itemInfo.userId, itemInfo.certStyle, itemInfo.certDesc, itemInfo.roleName + " | " + itemInfo.ladder);

        followView.setInvalidUserTips("该用户已注销");
        followView.update(itemInfo.userId);
        // A tap on the follow view reports one action id for subscribe and another for
        // unsubscribe, under this card's pageId.
        followView.setClickReportHandler((isSubscribe, reportExternalParam) -> {
            int actionId = isSubscribe ? 200070 : 200073;
            DataReportManager.reportModuleLogData(pageId, actionId, 2, 4, 24, reportExternalParam);
        });
    }

    public void setPageId(int id) {
        this.pageId = id;
    }

    /**
     * Returns false before bind, otherwise hasDetail from the data.
     */
    public boolean isFlagged() {
        if (itemInfo == null) {
            return false;
        }
        return itemInfo.hasDetail;
    }

    /**
     * Maps itemInfo fields onto a CommonHeaderItem for the avatar and nickname views.
     */
    private CommonHeaderItem buildHeaderItem() {
        CommonHeaderItem headerItem = new CommonHeaderItem();
        headerItem.sex = itemInfo.sex;
        headerItem.hideSex = itemInfo.hideSex;
        headerItem.userId = itemInfo.userId;
        headerItem.nickName = itemInfo.nickname;
        headerItem.avatar = itemInfo.icon;

        headerItem.online = itemInfo.online;
        headerItem.roleName = itemInfo.roleName;
        return headerItem;
    }

    /**
     * Rebuilds the tag row as two fixed-size chips, finger first and device second. Tapping a chip
     * opens the sensitivity square filtered by that value, unless the card is read-only.
     */
    private void addTags(String finger, String  device) {
        tagsContainer.removeAllViews();

        List<String> tagDatas = new ArrayList<>();
        tagDatas.add(finger);
        tagDatas.add(device);

        for (int i = 0; i < tagDatas.size(); ++i) {

            String text = tagDatas.get(i);
            TextView tag = new TextView(this.context);
            tag.setText(text);
            tag.setWidth(DeviceUtils.dp2px(this.context, 40));
            tag.setHeight(DeviceUtils.dp2px(this.context, 24));
            tag.setTextAppearance(this.context, R.style.T12R);
            tag.setBackgroundResource(R.drawable.radius2_corner_black_a4);
            tag.setGravity(Gravity.CENTER);
            tag.setTextColor(this.context.getResources().getColor(R.color.Black_A65));

            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!isReadOnly){
                        // A chip whose text equals finger filters by finger and the other filters
                        // by device; when finger and device are equal, both chips filter by
                        // finger.
                        if(TextUtils.equals(text, finger)){
                            PGProtocol.getRouterProtocol().openSensitivitySquare(context, text, "");
                        }else{
                            PGProtocol.getRouterProtocol().openSensitivitySquare(context,"",  text);
                        }
                    }

                }
            });

            tagsContainer.addView(tag);

            // The margin is set after addView, because the chip has LinearLayout params only once
            // it is inside tagsContainer.
            if(i != 0) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tag.getLayoutParams();
                params.setMarginStart(DeviceUtils.dp2px(this.context, 12));
                tag.setLayoutParams(params);
            }

        }
    }

    /**
     * True hides the header, tags and counters and shows the empty state. False restores them, and
     * the header follows style just as applyStyle would.
     */
    public void setInvalid(boolean isInvalid) {
        this.invalid = isInvalid;

        if(invalid) {
            userInfoContainer.setVisibility(View.GONE);
            tagsTimeContainer.setVisibility(View.GONE);
            evaluationContainer.setVisibility(View.GONE);
            emptyContainer.showNothing();
        } else {

            if(style == 1)
                userInfoContainer.setVisibility(View.VISIBLE);
            else
                userInfoContainer.setVisibility(View.GONE);

            tagsTimeContainer.setVisibility(View.VISIBLE);
            evaluationContainer.setVisibility(View.VISIBLE);
            emptyContainer.showResult();
        }
    }

    /**
     * Updates the used flag and the button label together.
     */
    public void setState(int state) {
        this.state = state;
        updateUseButtonText();
    }

    public void setStyle(int style) {
        this.style = style;
        applyStyle();
    }

    /**
     * Dispatches by view id; each icon and its count text trigger the same action.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == likeImage.getId() || v.getId() == likeValueText.getId())
            toggleLike();
        else if(v.getId() == shareImage.getId() || v.getId() == shareValueText.getId())
            share();
        else if(v.getId() == subscriptionImage.getId() || v.getId() == subscriptionValueText.getId())
            toggleSubscribe();
        else if(v.getId() == useButton.getId()){
            showUseDialog();
        }
    }

    /**
     * Builds the detail URL from the template for the setting type and opens it with the app-wide
     * context from GameTools, not this view's context.
     */
    public void openDetailUrl(long userId, int settingType){

        if(settingType == 0 ) {
            String detailUrl = ServerConfig.GetKeyDetailUrl();
            String shareTargetUrl = String.format(detailUrl, userId, GameTools.getInstance().getOriginalChannel(), GlobalData.getServerIndex());

            TGTUtils.openUrl(GameTools.getInstance().getContext(),"键位详情", "分享", shareTargetUrl);
        }else if(settingType == 3 ){
            String detailUrl = getVehiclesKeyDetailUrl();
            String shareTargetUrl = String.format(detailUrl, userId, GameTools.getInstance().getOriginalChannel(), GlobalData.getServerIndex());

            TGTUtils.openUrl(GameTools.getInstance().getContext(),"键位详情", "分享", shareTargetUrl);

        }else {
            String detailUrl = ServerConfig.GetSensitiveDetailUrl();
            String shareTargetUrl = String.format(detailUrl, userId, GameTools.getInstance().getOriginalChannel(), GlobalData.getServerIndex());

            TGTUtils.openUrl(GameTools.getInstance().getContext(),"灵敏度详情", "分享", shareTargetUrl);
        }
    }

    /**
     * Records a use on the server and shows the returned total. The view update is posted to the
     * main looper and skipped if the Activity is finishing or destroyed.
     */
    public void loadUseCount() {

        BaseNetScene scene = new UseCustomSetting(itemInfo.userId, itemInfo.settingType);

        scene.setCallback(new INetSceneCallback() {
            @Override
            public void onNetEnd(int errCode, int i1, String str, JSONObject json, Object obj) {
                if(errCode == 0 && i1 == 0) {
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(context instanceof Activity && (((((Activity)context).isDestroyed() || ((Activity)context).isFinishing())))) {
                                return;
                            }

                            // totalUseNum is replaced only when a data object is present, and
                            // optInt gives 0 if the key is missing. This text is always the plain
                            // count, without the ten-thousand format used by updateCounts.
                            JSONObject data = json.optJSONObject("data");
                            if (data != null) {
                                itemInfo.totalUseNum = data.optInt("totalUseNum");
                            }

                            userCountText.setText(itemInfo.totalUseNum+"人已使用");
                        }
                    });
                }
            }
        });

        SceneCenter.getInstance().doScene(scene);

    }
}
