/*
 * Overlay with a top bar (back, title, teammate switcher and switch status), a bottom bar (like,
 * chat toggle and input, info, book and add-friend cards) and a chat list that pages in older
 * messages when scrolled to its top. User actions end in calls on the WatchBattleCallback passed
 * to init, which must run before any click, scroll or expand because those paths use callback
 * without a null check. The host pushes state back through updateTeammate, updateSwitchStatus,
 * updateMessages, setBookState, setAddFriendState and setBarrageVisible. hasMore and loadingMore
 * are shared by the scroll listener and updateMessages to gate paging requests.
 */
package com.tencent.g4p.friend.watchbattle.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.tencent.g4p.friend.watchbattle.WatchBattleCallback;
import com.tencent.g4p.friend.watchbattle.model.SeasonCard;
import com.tencent.g4p.friend.watchbattle.model.WatchBattleTeammateInfo;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DensityUtil;
import com.tencent.gamehelper.model.DataResource;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;
import com.tencent.gamehelper.video.uicontroller.UIBaseLayout;
import com.tencent.gamehelper.view.TGTToast;

import java.util.List;

public class WatchBattleFullLayout extends UIBaseLayout {
    private View topView;
    private TextView titleView;
    private View switchLoadingView;
    private View switchCompleteView;
    private RecyclerView chatList;
    private ChatAdapter chatAdapter;
    private ImageView likeButton;
    private LottieAnimationView likeAnimation;
    private View bottomView;
    private View chatInputLayout;

    private View switchCard;
    private TextView switchName;

    private ImageView addFriendIcon;
    private TextView addFriendText;

    private LinearLayoutManager layoutManager;
    private WatchBattleCallback callback;
    private View refreshView;
    private boolean hasMore;
    private boolean loadingMore;
    private BaseActivity activity;
    private ImageView bookIcon;
    private TextView bookText;
    private View rootView;
    private View addFriendCard;
    private View bookCard;
    private ImageView chatToggle;
    private View chatInput;

    /**
     * With an empty list, getItemCount() - 1 is -1 and findLastVisibleItemPosition returns -1 when
     * nothing is laid out, so this reports true.
     */
    private boolean isAtBottom() {
        //最后可见项是ChatAdapter中的最后一项，那么说明已经滚动到了最下面
        return layoutManager.findLastVisibleItemPosition() >= chatAdapter.getItemCount() - 1;
    }

    private boolean isAtTop() {
        // Without this guard an empty or not yet laid out list could never be treated as at the
        // top, and no page request is sent for it.
        if (layoutManager.getChildCount() <= 0) {
            return false;
        }
        // Position 0 is the first adapter row, where the refresh header was added.
        return layoutManager.findFirstVisibleItemPosition() == 0;
    }

    public WatchBattleFullLayout(Context context) {
        this(context, null);
    }

    public WatchBattleFullLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WatchBattleFullLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.watch_battle_full_layout, this, true);
        topView = findViewById(R.id.watch_battle_full_top);
        findViewById(R.id.full_back).setOnClickListener(v -> {
            callback.onBackClick();
        });
        titleView = findViewById(R.id.full_title);
        switchLoadingView = findViewById(R.id.full_switch_loading);
        switchCompleteView = findViewById(R.id.full_switch_complete);

        chatList = findViewById(R.id.full_chat_list);
        //禁用局部刷新动画
        chatList.setItemAnimator(null);
        chatAdapter = new ChatAdapter(context);
        chatAdapter.setItemBackground(R.drawable.radius4_black_a25_bg);
        //添加加载更多
        refreshView = LayoutInflater.from(getContext()).inflate(R.layout.chat_refresh, null);
        chatAdapter.addHeaderView(refreshView);
        chatList.setAdapter(chatAdapter);
        layoutManager = new LinearLayoutManager(getContext());
        chatList.setLayoutManager(layoutManager);
        //添加滚动监听，实现聊天的无限滚动
        chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滚到顶加载更多
                if (hasMore) {
                    // loadingMore stops a fresh request on every onScrolled call while the header
                    // stays visible. It is cleared in updateMessages when an older page is merged,
                    // a request fails or the list is reset.
                    if (!loadingMore) {
                        if (isAtTop()) {
                            loadingMore = true;
                            callback.loadMoreMessages();
                        }
                    }
                }
            }
        });
        likeButton = findViewById(R.id.full_like_btn);
        likeButton.setOnClickListener(v -> {
            callback.onLikeClick();
        });
        likeAnimation = findViewById(R.id.full_like_Lottie);
        bottomView = findViewById(R.id.watch_battle_full_bottom);

        chatToggle = findViewById(R.id.full_chat_toggle);
        chatToggle.setOnClickListener(v -> {
            callback.toggleChat();
        });
        chatInputLayout = findViewById(R.id.full_chat_input_layout);
        chatInput = findViewById(R.id.full_chat_input);
        chatInput.setOnClickListener(v -> {
            showInputDialog();
        });
        findViewById(R.id.full_info_card).setOnClickListener(v -> {
            callback.onInfoCardClick();
        });
        switchCard = findViewById(R.id.full_switch_card);
        switchCard.setOnClickListener(v -> {
            showTeammatePopup();
        });
        switchName = findViewById(R.id.full_switch_name);
        bookCard = findViewById(R.id.full_book_card);
        bookCard.setOnClickListener(v -> {
            callback.onBookClick();
        });
        bookIcon = findViewById(R.id.full_book_icon);
        bookText = findViewById(R.id.full_book_text);
        addFriendCard = findViewById(R.id.full_add_game_friend_card);
        addFriendCard.setOnClickListener(v -> {
            callback.onAddFriendClick();
        });
        addFriendIcon = findViewById(R.id.full_add_game_friend_icon);
        addFriendText = findViewById(R.id.full_add_game_friend_text);
    }

    private void showInputDialog() {
        SimpleInputComponent inputComponent = new SimpleInputComponent(getContext());
        inputComponent.setAtFunctionViewVisible(false);
        inputComponent.setVoteFunctionViewVisible(false);
        inputComponent.dismissAfterSend(true);
        inputComponent.setSendText("发送");
        inputComponent.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        inputComponent.setEditMaxHeight(getResources().getDimensionPixelOffset(R.dimen.landscape_input_edit_max_height));
        inputComponent.setEmojiFunctionViewVisible(false);
        inputComponent.sendCallback(new SimpleInputComponent.InputComponentCallback() {
            @Override
            public void callback(Object... objects) {
                // objects[0] is the typed text and objects[4] the tag list; a message goes out if
                // either one is non-empty.
                String content = objects[0].toString();
                List tags = (List) objects[4];
                if (TextUtils.isEmpty(content) && tags.isEmpty()) {
                    TGTToast.showToast(getResources().getString(R.string.send_comment_toast_empty));
                    return;
                }
                // The limit counts characters of the text only, so a 201-character message shows
                // the limit toast and is not sent.
                if (objects[0].toString().length() > 200) {
                    TGTToast.showToast(
                            getResources().getString(R.string.moment_comment_max_limit, 200));
                    return;
                }
                callback.sendMessage(content, tags);
            }
        });
        inputComponent.setInputHint("给好友一点鼓励吧～");
        inputComponent.showDialog();
    }


    /**
     * A value of 1 for isMyGameFriend shows the like, chat and book controls; any other value
     * hides them and shows the add-friend card with its sent state.
     */
    public void updateTeammate(WatchBattleTeammateInfo info) {
        switchName.setText(info.roleName);
        //是游戏好友
        if (info.isMyGameFriend == 1) {
            likeButton.setVisibility(VISIBLE);
            chatList.setVisibility(VISIBLE);
            chatInputLayout.setVisibility(VISIBLE);
            bookCard.setVisibility(VISIBLE);
            addFriendCard.setVisibility(GONE);
        } else {
            likeButton.setVisibility(GONE);
            chatList.setVisibility(GONE);
            chatInputLayout.setVisibility(GONE);
            bookCard.setVisibility(GONE);
            addFriendCard.setVisibility(VISIBLE);
            setAddFriendState(info.hasSendAddFriend);
        }
    }

    /**
     * Only the three status codes below change the views; any other status leaves them as they
     * are.
     */
    public void updateSwitchStatus(DataResource<Integer> resource) {
        switch (resource.status) {
            case 10000:
                switchLoadingView.setVisibility(VISIBLE);
                switchCompleteView.setVisibility(GONE);


                break;
            case 30000:
                switchLoadingView.setVisibility(GONE);
                switchCompleteView.setVisibility(VISIBLE);
                // Removing the pending hide first restarts the 3000 ms timer on a repeat result,
                // so an older hide cannot cut the newer display short.
                switchCompleteView.removeCallbacks(hideCompleteRunnable);
                switchCompleteView.postDelayed(hideCompleteRunnable, 3000);
                break;
            case 40000:
                switchLoadingView.setVisibility(GONE);
                switchCompleteView.setVisibility(GONE);
                TGTToast.showToast(resource.message);
                break;
        }
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    protected void collapse() {
        // The bottom bar is also moved by the top bar's height, not its own. With topHeight 120 px
        // the top bar goes from 0 to -120 and the bottom bar from 0 to 120 over 150 ms. Before the
        // view is laid out, getHeight is 0 and nothing moves.
        int topHeight = topView.getHeight();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator top = ObjectAnimator.ofFloat(topView, "translationY", 0, -topHeight);
        ObjectAnimator bottom = ObjectAnimator.ofFloat(bottomView, "translationY", 0, topHeight);
        animatorSet.addListener(mAnimListener);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(top, bottom);
        animatorSet.setDuration(150).start();
        // These hide at once, while the bars are still animating.
        likeButton.setVisibility(GONE);
        chatList.setVisibility(GONE);

    }

    @Override
    protected void expand() {
        int topHeight = topView.getHeight();
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator top = ObjectAnimator.ofFloat(topView, "translationY", -topHeight, 0);
        ObjectAnimator bottom = ObjectAnimator.ofFloat(bottomView, "translationY", topHeight, 0);
        animatorSet.addListener(mAnimListener);
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.playTogether(top, bottom);
        animatorSet.setDuration(150).start();

        // Only a game friend gets the like button back, and the chat list returns only if the
        // callback reports chat as visible.
        if (callback.isGameFriend()) {
            likeButton.setVisibility(VISIBLE);
            if (callback.isChatVisible()) {
                chatList.setVisibility(VISIBLE);
            } else {
                chatList.setVisibility(GONE);
            }
        }
    }


    /**
     * Field initializers run before the constructor body calls initView, so the null check covers
     * a run before the views are found.
     */
    private final Runnable hideCompleteRunnable = () -> {
        if (switchCompleteView != null) {
            switchCompleteView.setVisibility(GONE);
        }
    };


    public void updateMessages(DataResource<List<MsgInfo>> resource) {
        switch (resource.status) {
            case 10000:
                // Clears the list and paging flags and shows the header again, so paging starts
                // afresh for the next data.
                hasMore = false;
                loadingMore = false;
                refreshView.setVisibility(VISIBLE);
                chatAdapter.setNewData(null);
                break;
            case 30000:
                // The header stays visible only while the data source reports more to load.
                hasMore = resource.isHasMore;
                if (!hasMore) {
                    refreshView.setVisibility(GONE);
                }
                // A lastIndex of -1 replaces the whole list and jumps to its last row.
                if (resource.lastIndex == -1) {
                    chatAdapter.setNewData(resource.data);
                    //定位到最底部
                    chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                } else {
                    //获取当前可见的第一个项的索引
                    int position = layoutManager.findFirstVisibleItemPosition();
                    //获取该项
                    View firstItemView = layoutManager.getChildAt(0);
                    //计算出该项顶部超出recyclerView顶部的像素值
                    int offset = firstItemView == null ? 0 : firstItemView.getTop();
                    chatAdapter.setNewData(resource.data);
                    // Every earlier row moves down by lastIndex, so re-anchoring at position +
                    // lastIndex with the same top offset keeps the row the user saw at the same
                    // height. For example, a first visible position 0 with top -20 and a lastIndex
                    // of 15 scroll to row 15 at -20 px.
                    layoutManager.scrollToPositionWithOffset(position + resource.lastIndex, offset);
                    loadingMore = false;
                }
                break;
            case 40000:
                // hasMore is left as it was, so reaching the top again can send a fresh request.
                loadingMore = false;
                refreshView.setVisibility(GONE);
                break;
            case 50000:
                // Same reset as the first case, but the header is hidden.
                hasMore = false;
                loadingMore = false;
                refreshView.setVisibility(GONE);
                chatAdapter.setNewData(null);
                break;
            case 100000:
                // This is decided before replaceData, since isAtBottom must measure the old list.
                // The list follows new messages only when something was added and the user was
                // already at the bottom or sent it, so reading older messages is not interrupted.
                boolean ifScrollToBottom = resource.hasAdd && (isAtBottom() || resource.fromSelf);
                chatAdapter.replaceData(resource.data);
                if (ifScrollToBottom) {
                    //定位到最底部
                    chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
                }
                break;
        }
    }

    @Override
    public void autoCollapse(int delayMs) {

    }

    @Override
    public void release() {

    }

    @Override
    public void updateView() {

    }

    @Override
    public void onPlayerEvent(int event, Bundle bundle) {

    }

    /**
     * Must run before any user interaction, and activity must be set before showSeasonCardPopup.
     */
    public void init(BaseActivity activity, WatchBattleCallback callback) {
        this.callback = callback;
        this.activity = activity;
    }

    public void showSeasonCardPopup(SeasonCard seasonCard) {
        SeasonCardPopup popup = new SeasonCardPopup(activity);
        popup.setData(seasonCard);
        View contentView = popup.getContentView();
        // The popup is not laid out yet, so its content is measured with no limits to get its
        // natural size for the offsets.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int offsetX = -(contentView.getMeasuredWidth()+ DensityUtil.dp2px(getContext(),16));
        // A drop-down is placed below its anchor, so moving it up by its own height plus the
        // bottom bar's height puts its bottom edge on the top of the bottom bar. With content 400
        // px and bottom bar 150 px, offsetY is -550.
        int offsetY = -(contentView.getMeasuredHeight()+ bottomView.getHeight());
        PopupWindowCompat.showAsDropDown(popup,bottomView,offsetX,offsetY, Gravity.END);
    }

    public void showTeammatePopup() {
        // Reads the callback's current teammate list and selected index; a picked row is sent back
        // as its position through switchTeammate.
        List<WatchBattleTeammateInfo> infoList = callback.teammates.getValue();
        int selectedPosition = callback.getCurrentIndex();
        TeammatePopup teammatePopup = new TeammatePopup(getContext(), infoList, selectedPosition);
        teammatePopup.setOnItemSelectedListener(position -> {
            callback.switchTeammate(position);
        });
        teammatePopup.show(switchCard);
    }

    public void playLikeAnimation() {
        likeAnimation.playAnimation();
    }

    /**
     * Once a request is sent, the card stops taking clicks and its icon and text are dimmed;
     * otherwise both are restored.
     */
    public void setAddFriendState(boolean hasSendAddFriend) {
        if (hasSendAddFriend) {
            addFriendCard.setClickable(false);
            addFriendIcon.setImageResource(R.drawable.cg_icon_adduserok_dark_a30);
            addFriendText.setTextColor(getResources().getColor(R.color.color_white_30));
        } else {
            addFriendCard.setClickable(true);
            addFriendIcon.setImageResource(R.drawable.cg_icon_adduser_dark);
            addFriendText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Only status 1 leaves the card clickable. Status 2 dims the whole card to 0.3 alpha, status 3
     * keeps full alpha but dims the text, and any other value looks like status 1 but dimmed and
     * not clickable.
     */
    public void setBookState(int status) {
        if (status == 1) {
            bookCard.setClickable(true);
            bookCard.setAlpha(1);
            bookIcon.setImageResource(R.drawable.cg_icon_booked_dark);
            bookText.setText("预约");
            bookText.setTextColor(getResources().getColor(R.color.white));
        } else if (status == 2) {
            bookCard.setClickable(false);
            bookCard.setAlpha(0.3f);
            bookIcon.setImageResource(R.drawable.cg_icon_booking_dark);
            bookText.setText("预约中");
            bookText.setTextColor(getResources().getColor(R.color.white));
        } else if (status == 3) {
            bookCard.setClickable(false);
            bookCard.setAlpha(1);
            bookIcon.setImageResource(R.drawable.cg_icon_bookgame_dark_a30);
            bookText.setText("已预约");
            bookText.setTextColor(getResources().getColor(R.color.color_white_30));
        } else {
            bookCard.setClickable(false);
            bookCard.setAlpha(0.3f);
            bookIcon.setImageResource(R.drawable.cg_icon_booked_dark);
            bookText.setText("预约");
            bookText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Shows or hides the chat list and the input entry together and swaps the toggle icon to
     * match; the surrounding input layout is not changed.
     */
    public void setBarrageVisible(boolean visible) {
        if (visible) {
            chatList.setVisibility(VISIBLE);
            chatInput.setVisibility(VISIBLE);
            chatToggle.setImageResource(R.drawable.cg_icon_barrage_on);
        } else {
            chatList.setVisibility(GONE);
            chatInput.setVisibility(GONE);
            chatToggle.setImageResource(R.drawable.cg_icon_barrage_off);
        }
    }
}
