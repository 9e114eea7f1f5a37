/*
 * Full-screen landscape overlay for watching a teammate's battle, made of a sliding top bar
 * (title, teammate switch card, switch loading view) and a sliding bottom bar (chat list, like
 * button, chat input, barrage toggle, season card, appoint and add-friend views). Taps go either
 * to local popups or to two view models taken from the activity. Results flow back through
 * LiveData observers registered in bindViewModels. Both view model fields start null, so
 * bindViewModels has to run before the user can tap anything. toggleBars slides both bars out or
 * in together, and the shared animation listener is the only place that updates the topShown and
 * animating flags.
 */
package com.tencent.g4p.friend.watchbattle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.tencent.g4p.friend.watchbattle.widget.TeammateListPopup;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.view.TGTToast;

import java.util.List;

/**
 * 组队看战横屏layout
 */
public class TeammateLandscapeLayout extends FrameLayout {

    /**
     * The two bars moved by the slide animations; only topView's height is measured, and it is
     * used as the travel distance for both bars.
     */
    private View topView;
    private View bottomView;
    //top
    private TextView titleView;
    private View switchCardView;
    private TextView switchNameView;
    private SwitchLoadingView switchLoadingView;

    //bottom
    private TeammateChatView chatView;
    private ImageView likeButton;
    private LottieAnimationView likeLottie;
    private View chatInputLayout;
    private View chatInputView;
    private ImageView chatToggleView;

    private AppointFriendView appointFriendView;
    private AddFriendView addFriendView;

    private WatchBattleChannelViewModel teamViewModel;
    private WatchBattleViewModel chatViewModel;
    private BaseActivity activity;
    /**
     * True while the bars are on screen. It is flipped only when an animation ends, so during an
     * animation it still holds the state from before the tap.
     */
    private boolean topShown = true;
    /**
     * Set on animation start and cleared on end or cancel. While it is set, toggleBars ignores
     * taps, which stops overlapping animations from flipping topShown twice.
     */
    private boolean animating = false;

    public TeammateLandscapeLayout(Context context) {
        this(context, null);
    }

    public TeammateLandscapeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TeammateLandscapeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Moves both bars off screen over 150 ms. With a top bar height of 120 px, topView goes from 0
     * to -120 and bottomView from 0 to +120. The like button and chat list are hidden at once, not
     * when the animation ends. topShown becomes false in onAnimationEnd.
     */
    private void hideBars() {
        int barHeight = topView.getHeight();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator topAnima = ObjectAnimator.ofFloat(topView, "translationY", 0F, -barHeight);
        ObjectAnimator bottomAnima = ObjectAnimator.ofFloat(bottomView, "translationY", 0F, barHeight);
        animatorSet.addListener( animationListener);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(topAnima, bottomAnima);
        animatorSet.setDuration(150).start();

        likeButton.setVisibility(GONE);
        chatView.setVisibility(GONE);
    }

    /**
     * Reverse of hideBars. The like button and chat list are restored only for a game friend, and
     * the chat list only if messages are switched on. For anyone else they stay GONE as hideBars
     * or updateTeammate left them.
     */
    private void showBars() {
        int barHeight = topView.getHeight();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator topAnima = ObjectAnimator.ofFloat(topView, "translationY", -barHeight, 0F);
        ObjectAnimator bottomAnima = ObjectAnimator.ofFloat(bottomView, "translationY", barHeight, 0F);
        animatorSet.addListener(animationListener);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(topAnima, bottomAnima);
        animatorSet.setDuration(150).start();

        if(chatViewModel.isMyGameFriend()) {
            likeButton.setVisibility(VISIBLE);
            if(chatViewModel.isShowMessages()) {
                chatView.setVisibility(VISIBLE);
            }else {
                chatView.setVisibility(GONE);
            }
        }
    }

    /**
     * Shared by every animation set that hideBars and showBars create. A cancel clears animating
     * but does not flip topShown, so the flag keeps its value from before the animation.
     */
    private final AnimatorListenerAdapter animationListener = new AnimatorListenerAdapter() {


        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            topShown = !topShown;
            animating = false;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
        }
    };

    /**
     * Runs from the constructor, before bindViewModels. The click lambdas read teamViewModel and
     * chatViewModel only when tapped, so they pick up whatever bindViewModels assigned.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.teammate_landscape_layout, this, true);
        topView = findViewById(R.id.teammate_landscape_top);
        bottomView = findViewById(R.id.teammate_landscape_bottom);
        ((ImageView)findViewById(R.id.landscape_back)).setOnClickListener(v -> teamViewModel.stopWatch());
        titleView = (TextView) findViewById(R.id.landscape_title);
        switchCardView = findViewById(R.id.landscape_switch_card);
        switchCardView.setOnClickListener(v -> showTeammateList());
        switchNameView = (TextView) findViewById(R.id.landscape_switch_name);
        switchLoadingView = (SwitchLoadingView) findViewById(R.id.landscape_switch_loading);

        chatView = (TeammateChatView) findViewById(R.id.landscape_chat_list);
        chatView.setItemBgRes(R.drawable.radius4_black_a25_bg);
        // Older messages are requested from chatViewModel; they come back through the chatData
        // observer into setChatData.
        chatView.setLoadMoreHandler(() -> chatViewModel.loadMoreMsgs());
        likeButton = (ImageView) findViewById(R.id.landscape_like_btn);
        likeButton.setOnClickListener(v -> chatViewModel.sendLike());
        likeLottie = (LottieAnimationView) findViewById(R.id.landscape_like_Lottie);
        chatInputLayout = findViewById(R.id.landscape_chat_input_layout);
        chatInputView = findViewById(R.id.landscape_chat_input);
        chatInputView.setOnClickListener(v -> showChatInput());
        chatToggleView = (ImageView) findViewById(R.id.landscape_chat_toggle);
        // Only flips the state in the view model. The icon and visibility change later, when the
        // showMessages observer calls setBarrageEnabled.
        chatToggleView.setOnClickListener(v -> chatViewModel.toggleShowMessages());
        // Season data is loaded asynchronously and shown by showSeasonPopup when seasonData emits.
        findViewById(R.id.landscape_info_card).setOnClickListener(v -> chatViewModel.loadSeasonData());
        appointFriendView = (AppointFriendView) findViewById(R.id.landscape_appoint_friend);
        appointFriendView.setOnClickListener(v -> chatViewModel.appointFriend());
        addFriendView = (AddFriendView) findViewById(R.id.landscape_add_friend);
        addFriendView.setOnClickListener(view -> chatViewModel.addFriend());
    }

    /**
     * Builds a new input dialog on every tap, with the @, vote and emoji functions hidden.
     * IME_FLAG_NO_EXTRACT_UI stops the keyboard from taking over the whole screen with its own
     * editor in landscape, and the edit box height is capped by a dimension resource.
     */
    private void showChatInput() {
        SimpleInputComponent dialog = new SimpleInputComponent(getContext());
        dialog.setAtFunctionViewVisible(false);
        dialog.setVoteFunctionViewVisible(false);
        dialog.dismissAfterSend(true);
        dialog.setSendText(getResources().getString(R.string.chat_send));
        dialog.setChatMode(true);
        dialog.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        dialog.setEditMaxHeight(getResources().getDimensionPixelOffset(R.dimen.landscape_input_edit_max_height));
        dialog.setEmojiFunctionViewVisible(false);
        dialog.sendCallback(new SimpleInputComponent.InputComponentCallback() {
            @Override
            public void callback(Object... objects) {
                // The callback passes the text at index 0 and the picture list at index 4. Sending
                // is refused when the text is empty and there are no pictures, or when the text
                // exceeds 200 characters: 200 characters are sent, 201 only show the limit toast.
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
     * Shows or hides the chat list and input together and swaps the toggle icon. It does not look
     * at topShown or friendship; those checks are made in updateTeammate and showBars.
     */
    public void setBarrageEnabled(boolean enabled) {
        if(enabled) {
            chatView.setVisibility(View.VISIBLE);
            chatInputView.setVisibility(View.VISIBLE);
            chatToggleView.setImageResource(R.drawable.cg_icon_barrage_on);
        }else {
            chatView.setVisibility(View.GONE);
            chatInputView.setVisibility(View.GONE);
            chatToggleView.setImageResource(R.drawable.cg_icon_barrage_off);
        }
    }

    /**
     * Only isMyGameFriend == 1 counts as a friend. Friends get the like button, chat input and
     * appoint view. The chat list is shown only while the bars are visible and messages are
     * enabled. chatViewModel can still be null here, because currentTeammate is observed before
     * chatViewModel is assigned and LiveData may deliver a stored value during observe. Any other
     * value shows only the add-friend view.
     */
    public void updateTeammate(WatchBattleTeammateInfo teammateInfo) {
        switchNameView.setText(teammateInfo.roleName);

        if(teammateInfo.isMyGameFriend ==1 ) {
            likeButton.setVisibility(View.VISIBLE);
            boolean showChat = topShown && chatViewModel != null && chatViewModel.isShowMessages();
            chatView.setVisibility(showChat ? View.VISIBLE : View.GONE);
            chatInputLayout.setVisibility(View.VISIBLE);
            appointFriendView.setVisibility(View.VISIBLE);
            addFriendView.setVisibility(GONE);
        }else {
            likeButton.setVisibility(View.GONE);
            chatView.setVisibility(View.GONE);
            chatInputLayout.setVisibility(View.GONE);
            appointFriendView.setVisibility(GONE);
            addFriendView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoadingState(DataResource<Integer> value) {
        switchLoadingView.updateState(value.status, value.message);
    }

    public void setTitleText(CharSequence title) {
        titleView.setText(title);
    }

    public void setChatData(DataResource<List<MsgInfo>> value) {
        chatView.setChatData(value);
    }

    //======================MVVM==============

    public void bindViewModels(BaseActivity activity) {
        this.activity = activity;
        teamViewModel = new ViewModelProvider(activity).get(WatchBattleChannelViewModel.class);
        teamViewModel.title.observe(activity, this::setTitleText);
        teamViewModel.switchState.observe(activity, this::showLoadingState);
        teamViewModel.currentTeammate.observe(activity, this::updateTeammate);
        chatViewModel = new ViewModelProvider(activity).get(WatchBattleViewModel.class);
        chatViewModel.likeEvent.observe(activity, this::playLikeAnimation);
        chatViewModel.showMessages.observe(activity, this::setBarrageEnabled);
        chatViewModel.chatData.observe(activity, this::setChatData);
        chatViewModel.seasonData.observe(activity, this::showSeasonPopup);
        chatViewModel.appointStatus.observe(activity, this::setAppointStatus);
        chatViewModel.addFriendStatus.observe(activity, this::setAddFriendStatus);
    }

    /**
     * The boolean is ignored. The animation is skipped while this layout is GONE, so only the
     * visible orientation layout plays a shared like event.
     */
    public void playLikeAnimation(boolean newLike) {
        if(getVisibility() == GONE) {
            return;
        }
        likeLottie.playAnimation();
    }

    /**
     * Does nothing while hidden or when the activity window token is not valid. The content is
     * measured unconstrained to learn its size before showing, then anchored to bottomView with
     * END gravity. For a 300x200 px popup, a 16 px D0 dimension and a 100 px bottom bar, offsetX =
     * -(300+16) = -316 and offsetY = -(200+100) = -300, which puts the popup above the bottom bar.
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
        int offsetX = getResources().getDimensionPixelOffset(R.dimen.D0);
        offsetX = -(contentView.getMeasuredWidth() + offsetX);
        int offsetY = -(contentView.getMeasuredHeight() + bottomView.getHeight());
        PopupWindowCompat.showAsDropDown(popup, bottomView, offsetX, offsetY, Gravity.END);
    }

    /**
     * The popup opens with the current list and the selected index. Choosing an entry calls
     * switchRole, and progress and the new teammate come back through the switchState and
     * currentTeammate observers.
     */
    public void showTeammateList() {
        List<WatchBattleTeammateInfo> teammates = teamViewModel.getTeammates();
        int index = teamViewModel.findCurrentIndex();
        TeammateListPopup popup = new TeammateListPopup(getContext(), teammates, index);
        popup.setOnTeammateClickListener((i, watchBattleTeammateInfo) -> teamViewModel.switchRole(watchBattleTeammateInfo));
        popup.showAtView(switchCardView);
    }

    /**
     * Ignored while an animation is running; otherwise hides or shows according to topShown. Two
     * quick taps therefore give one slide, not two.
     */
    public void toggleBars() {
        if(animating) {
            return;
        }

        if(topShown) {
            hideBars();
        }else {
            showBars();
        }
    }

    public void setAddFriendStatus(boolean hasAdded) {
        addFriendView.setStatus(hasAdded);
    }

    public void setAppointStatus(int status) {
        appointFriendView.setStatus(status);
    }
}
