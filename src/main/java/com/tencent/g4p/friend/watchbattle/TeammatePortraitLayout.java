/*
 * Portrait panel below the battle video, showing teammate tabs, a switch loading view, a chat list
 * and input, a like button, a season info card and appoint/add-friend views. Taps go to two view
 * models taken from the activity; bindViewModels assigns them and has to run before any tap.
 * Observers registered there feed the teammate list, current teammate, switch state, chat data,
 * likes, season data and friend statuses back into the views. For non-friends the chat is dimmed
 * and disabled rather than removed, and there are no sliding bars. A king card icon is shown when
 * the king card SDK result has kingcard == 1 and the network is mobile. It is updated from
 * EventBus events, with registration tied to window attach and detach.
 */
package com.tencent.g4p.friend.watchbattle;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.PopupWindowCompat;
import androidx.lifecycle.ViewModelProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.tencent.g4p.friend.watchbattle.model.SeasonData;
import com.tencent.g4p.friend.watchbattle.model.WatchBattleTeammateInfo;
import com.tencent.g4p.friend.watchbattle.viewmodel.WatchBattleViewModel;
import com.tencent.g4p.friend.watchbattle.viewmodel.WatchBattleChannelViewModel;
import com.tencent.g4p.friend.watchbattle.widget.AddFriendView;
import com.tencent.g4p.friend.watchbattle.widget.AppointFriendView;
import com.tencent.g4p.friend.watchbattle.widget.SeasonDataPopup;
import com.tencent.g4p.friend.watchbattle.widget.SwitchLoadingView;
import com.tencent.g4p.friend.watchbattle.widget.TeammateChatView;
import com.tencent.g4p.friend.watchbattle.widget.TeammateTabIndicator;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.pg.kingcardcoresdk.KingCardCordSdk;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.view.TGTToast;

import dualsim.common.OrderCheckResult;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeammatePortraitLayout extends ConstraintLayout {

    private TeammateTabIndicator tabIndicator;
    private SwitchLoadingView loadingView;
    private TextView addFriendTipsView;
    private View chatTipsView;
    private Group chatGroup;
    private TeammateChatView chatView;
    private TextView chatInputView;
    private LottieAnimationView likeLottie;
    private AppointFriendView appointFriendView;
    private AddFriendView addFriendView;
    private ImageView kingCardIcon;
    /**
     * Latest king card result: read from the SDK at construction, then replaced by each
     * OrderCheckResult event.
     */
    private OrderCheckResult kingCardResult;

    private WatchBattleChannelViewModel viewModel;
    private WatchBattleViewModel chatViewModel;
    private BaseActivity activity;

    public TeammatePortraitLayout(Context context) {
        this(context, null);
    }

    public TeammatePortraitLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeammatePortraitLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The rotate button calls startWatch and each tab calls switchRole; their results come back
     * through the observers set in bindViewModels.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.teammate_portrait_layout, this, true);
        findViewById(R.id.video_rotate).setOnClickListener(v -> viewModel.startWatch());
        tabIndicator = (TeammateTabIndicator) this.findViewById(R.id.indicator);
        tabIndicator.setOnTabClickListener((position, info) -> viewModel.switchRole(info));
        loadingView = (SwitchLoadingView) findViewById(R.id.portrait_switch_loading);
        addFriendTipsView = (TextView) this.findViewById(R.id.add_friend_tips_view);
        chatTipsView = this.findViewById(R.id.chat_tips_view);
        chatGroup = (Group) this.findViewById(R.id.chat_group);

        chatView = (TeammateChatView) findViewById(R.id.chat_list);
        chatView.setLoadMoreHandler(() -> chatViewModel.loadMoreMsgs());
        findViewById(R.id.like_btn).setOnClickListener(v -> chatViewModel.sendLike());
        likeLottie = (LottieAnimationView) findViewById(R.id.like_Lottie);
        chatInputView = (TextView) findViewById(R.id.chat_input);
        chatInputView.setOnClickListener(v -> showChatInput());
        findViewById(R.id.info_card).setOnClickListener(v -> chatViewModel.loadSeasonData());
        appointFriendView = (AppointFriendView) findViewById(R.id.appoint_friend);
        appointFriendView.setOnClickListener(v -> chatViewModel.appointFriend());
        addFriendView = (AddFriendView) findViewById(R.id.add_friend);
        addFriendView.setOnClickListener(view -> chatViewModel.addFriend());

        // The icon starts hidden and is shown only if the result already has kingcard == 1 and the
        // network is mobile when the view is built. Later changes arrive through kingcardlisten.
        kingCardIcon = (ImageView) findViewById(R.id.kingcard_kingicon);
        kingCardIcon.setVisibility(GONE);
        kingCardResult = KingCardCordSdk.getInstance().GetKingcardResult();
        if (kingCardResult.kingcard == 1 && NetTools.getInstance().isMobile()) {
            kingCardIcon.setVisibility(VISIBLE);
        }
    }

    /**
     * Same dialog and send checks as the landscape layout, but without the IME flag or the edit
     * height cap.
     */
    private void showChatInput() {
        SimpleInputComponent dialog = new SimpleInputComponent(getContext());
        dialog.setAtFunctionViewVisible(false);
        dialog.setVoteFunctionViewVisible(false);
        dialog.dismissAfterSend(true);
        dialog.setEmojiFunctionViewVisible(false);
        dialog.setSendText(getResources().getString(R.string.chat_send));
        dialog.setChatMode(true);
        dialog.sendCallback(new SimpleInputComponent.InputComponentCallback() {
            @Override
            public void callback(Object... objects) {
                // Index 0 holds the text and index 4 the picture list. Empty text with no pictures
                // is refused, and so is text over 200 characters.
                String content = objects[0].toString();
                List<com.tencent.gamehelper.ui.chat.emoji.Link> pics = (List)objects[4];
                if(TextUtils.isEmpty(content) && pics.isEmpty()) {
                    TGTToast.showToast(getResources().getString(R.string.send_comment_toast_empty));
                    return;
                }else if (objects[0].toString().length() > 200) {
                    TGTToast.showToast(getResources().getString(R.string.moment_comment_max_limit, 200));
                    return;
                }
                chatViewModel.sendMessage(content, pics);
            }
        });
        dialog.setInputHint(getResources().getString(R.string.chat_send_hint));
        dialog.showDialog();;
    }

    /**
     * Uses the same activity-scoped ViewModelProvider, so these are the same instances a landscape
     * layout in this activity gets. Unlike landscape, it observes teammateList for the tabs and
     * does not observe title or showMessages.
     */
    public void bindViewModels(BaseActivity activity) {
        this.activity = activity;
        viewModel = new ViewModelProvider(activity).get(WatchBattleChannelViewModel.class);
        viewModel.switchState.observe(activity, this::showLoadingState);
        viewModel.teammateList.observe(activity, this::setTeammateList);
        viewModel.currentTeammate.observe(activity, this::updateTeammate);
        chatViewModel = new ViewModelProvider(activity).get(WatchBattleViewModel.class);
        chatViewModel.likeEvent.observe(activity, this::playLikeAnimation);
        chatViewModel.chatData.observe(activity, this::setChatData);
        chatViewModel.seasonData.observe(activity, this::showSeasonPopup);
        chatViewModel.appointStatus.observe(activity, this::setAppointStatus);
        chatViewModel.addFriendStatus.observe(activity, this::setAddFriendStatus);
    }

    /**
     * Sticky and delivered on the main thread, so registering immediately hands over the last
     * posted OrderCheckResult even if it was posted before attach. Unlike initView, the icon is
     * set in both directions here, so it can be hidden again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void kingcardlisten(OrderCheckResult orderCheckResult) {
        kingCardResult = orderCheckResult;
        if(kingCardIcon == null) {
            kingCardIcon = (ImageView)findViewById(R.id.kingcard_kingicon);
        }
        if (kingCardResult.kingcard == 1 && NetTools.getInstance().isMobile()) {
            kingCardIcon.setVisibility(VISIBLE);
        } else {
            kingCardIcon.setVisibility(GONE);
        }
    }

    /**
     * The boolean is ignored; the animation is skipped while this layout is GONE.
     */
    public void playLikeAnimation(boolean newLike) {
        if(getVisibility() == GONE) {
            return;
        }
        likeLottie.playAnimation();
    }

    /**
     * Does nothing while hidden or when the activity window token is not valid. The popup is
     * measured first, then centred horizontally over bottom_layout and placed just above it. With
     * a 1080 px wide, 200 px tall bottom layout and a 600x400 px popup, offsetX = (1080-600)/2 =
     * 240 and offsetY = -(400+200) = -600.
     */
    public void showSeasonPopup(SeasonData data) {
        if(getVisibility() == GONE) {
            return;
        }
        if(!DialogUtil.isWindowTokenValid(activity)) {
            return;
        }
        SeasonDataPopup popup = new SeasonDataPopup(activity);
        popup.bindData(data);
        View contentView = popup.getContentView();
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        View bottomLayout = findViewById(R.id.bottom_layout);
        //横向居中
        int offsetX = (bottomLayout.getWidth() - contentView.getMeasuredWidth()) / 2;
        //纵向在底部容器上面
        int offsetY = -(contentView.getMeasuredHeight() + bottomLayout.getHeight());
        PopupWindowCompat.showAsDropDown(popup, bottomLayout, offsetX, offsetY, Gravity.START);
    }

    /**
     * Registering here and unregistering in onDetachedFromWindow keeps EventBus delivering only
     * while the view is attached; each reattach receives the sticky result again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    public void setAddFriendStatus(boolean hasAdded) {
        addFriendView.setStatus(hasAdded);
    }

    public void setAppointStatus(int status) {
        appointFriendView.setStatus(status);
    }

    public void setChatData(DataResource<List<MsgInfo>> value) {
        chatView.setChatData(value);
    }

    /**
     * The selected tab is updated first. Friends (isMyGameFriend == 1) get the chat group, an
     * enabled full-opacity input and the appoint view. Anyone else gets the add-friend tip and
     * button, a hidden chat group, and an input at 0.3 alpha that ignores taps. The chat tips view
     * is set to INVISIBLE rather than GONE, so its space in the constraint layout stays reserved.
     */
    public void updateTeammate(WatchBattleTeammateInfo teammateInfo) {
        tabIndicator.selectTeammate(teammateInfo);

        if(teammateInfo.isMyGameFriend == 1) {
            chatTipsView.setVisibility(VISIBLE);
            chatGroup.setVisibility(VISIBLE);
            chatInputView.setClickable(true);
            chatInputView.setAlpha(1.0f);
            appointFriendView.setVisibility(VISIBLE);
            addFriendTipsView.setVisibility(GONE);
            addFriendView.setVisibility(GONE);
        }else {
            chatTipsView.setVisibility(INVISIBLE);
            chatGroup.setVisibility(GONE);
            chatInputView.setClickable(false);
            chatInputView.setAlpha(0.3f);
            appointFriendView.setVisibility(GONE);
            addFriendTipsView.setVisibility(VISIBLE);
            addFriendView.setVisibility(VISIBLE);
        }
    }

    public void showLoadingState(DataResource<Integer> value) {
        loadingView.updateState(value.status, value.message);
    }

    public void setTeammateList(List<WatchBattleTeammateInfo> teammates) {
        tabIndicator.setTeammates(teammates);
    }
}
