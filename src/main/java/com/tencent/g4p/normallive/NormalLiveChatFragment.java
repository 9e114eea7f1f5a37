/*
 * Shows the live room chat area: a message list, an input box with a send button, a more-messages
 * button and the anchor info header. Messages and danmaku come from an activity-scoped
 * LiveBarrageViewModel, whose LiveData feed the list adapter and the activity's PlayerView, and
 * sends go through trySendMessage to viewModel.sendBarrage. Anchor-info events fill liveUserId,
 * liveRoomId and pid where the arguments left them unset, reveal the keyboard layout and start the
 * barrage stream once liveUserId and pid are known. onViewCreated must run initView before
 * initViewModel, because the observers use chatAdapter and chatList. stickToBottom, refreshed when
 * scrolling stops, decides whether new messages scroll into view or show the more-messages button.
 */
package com.tencent.g4p.normallive;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.common.media.GameAuthChecker;
import com.tencent.g4p.infobundle.util.SimpleTextWatcher;
import com.tencent.g4p.normallive.barrage.LiveBarrageViewModel;
import com.tencent.g4p.normallive.model.AnchorInfoInfoData;
import com.tencent.g4p.normallive.model.DanmakuInfo;
import com.tencent.g4p.normallive.widget.NormalLiveAnchorInfoView;
import com.tencent.g4p.normallive.widget.MsgTextAdapter;
import com.tencent.gamehelper.PGBaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.utils.thread.ThreadPool;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.NetTools;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.video.PlayerView;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.tlog.TLogUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * 普通直播弹幕区域
 */
public class NormalLiveChatFragment extends PGBaseFragment implements View.OnClickListener, IEventHandler {

    private NormalLiveAnchorInfoView anchorInfoView;
    private RecyclerView chatList;
    private LinearLayoutManager layoutManager;
    private MsgTextAdapter chatAdapter;
    private EditText inputEdit;
    private TextView sendButton;
    private TextView moreMsgButton;
    private PlayerView playerView;
    private LinearLayout keyboardLayout;
    private EventRegProxy eventRegProxy;

    /**
     * Read from the fragment arguments in onCreate; eventProc fills them from the anchor info only
     * while they are still 0, null or empty.
     */
    private long liveUserId;
    private String liveRoomId;
    private String pid;

    private LiveBarrageViewModel viewModel;
    /**
     * Starts true so the first batch of messages scrolls to the end; set false only by the
     * idle-scroll check when the user has scrolled away from the last item.
     */
    private boolean stickToBottom = true;
    private AnchorInfoInfoData anchorInfo;
    private int viewPageType;
    /**
     * Captured in initView after setSingleLine, so that onResume can bring back the single-line
     * input type after it has set TYPE_NULL.
     */
    private int savedInputType;

    /**
     * Enables the send button on the first non-blank text but never disables it; only a successful
     * sendMessage does that.
     */
    TextWatcher inputTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String str = inputEdit.getText().toString().trim();
            int max = getResources().getInteger(R.integer.live_chat_input_text_max);
            int valueLength = str.length();
            TLogUtil.log("NormalLiveChatFragment", "length = " + valueLength + " s = " + s);
            if (valueLength > 0 && !sendButton.isEnabled()) {
                sendButton.setEnabled(true);
            }
            // Over the limit, the trimmed text is cut to max characters with the cursor at the
            // end, e.g. max 50 and 55 typed characters leave 50. The setText call runs this
            // watcher again, but then the length equals max and nothing more happens.
            if (valueLength > max) {
                TGTToast.showToast(getResources().getString(R.string.live_chat_input_text_max, max), Toast.LENGTH_SHORT);
                inputEdit.setText(str.substring(0, max));
                inputEdit.setSelection(inputEdit.length());
            }
        }
    };

    /**
     * Any earlier proxy is unregistered first, so that creating the view again does not leave this
     * handler registered twice.
     */
    private void initEvent() {
        if (eventRegProxy != null) {
            eventRegProxy.unRegAll();
        }
        eventRegProxy = new EventRegProxy();
        eventRegProxy.reg(EventId.ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS, this);
        eventRegProxy.reg(EventId.ON_NORMAL_LIVEROOM_ANCHOR_HOME_INFO_SUCCESS, this);
    }

    private void initViewModel() {
        // Scoped to the activity, so other fragments of the same activity get the same view model.
        // The observers follow this fragment's view lifecycle.
        viewModel = new ViewModelProvider(requireActivity()).get(LiveBarrageViewModel.class);
        viewModel.messagesLiveData.observe(getViewLifecycleOwner(), this::onMessagesChanged);
        viewModel.danmakuLiveData.observe(getViewLifecycleOwner(), this::onDanmakuUpdated);
    }


    private void hideMoreMsgButton() {
        moreMsgButton.setEnabled(false);
        moreMsgButton.setVisibility(View.GONE);
    }

    /**
     * Called from the send button and from the player's danmaku input. Only when trySendMessage
     * accepts the text does it jump to the newest message, set stickToBottom, hide the keyboard,
     * clear the input and disable the send button.
     */
    private void sendMessage(String msg) {
        if (trySendMessage(msg)) {
            chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
            stickToBottom = true;
            KeyboardUtil.hideKeybord(inputEdit);
            inputEdit.setText("");
            sendButton.setEnabled(false);
        }
    }

    /**
     * True when the last visible position is at or past the last index, e.g. 20 items with
     * position 19 visible gives true and position 17 gives false.
     */
    private boolean isAtBottom() {
        int visibleItemPosition = layoutManager.findLastVisibleItemPosition();
        return visibleItemPosition >= chatAdapter.getItemCount() - 1;
    }

    /**
     * Returns false without sending on empty text, before the view model exists, or with no
     * network (after a toast). Otherwise it reports the action with the anchor's avatar URL, or an
     * empty string when there is none, and hands the text to the view model. A true result means
     * the text was handed off, not that it was delivered.
     */
    private boolean trySendMessage(String msg) {
        if (TextUtils.isEmpty(msg) || viewModel == null) {
            return false;
        }
        if (!NetTools.getInstance().isConnected()) {
            showToast("网络不可用，请检查网络");
            return false;
        }
        String avatar = "";
        if (anchorInfo != null && anchorInfo.mAvatarUrl != null) {
            avatar = anchorInfo.mAvatarUrl;
        }
        DataReportManager.reportModuleLogData(
                109002,
                10901002,
                2,
                9,
                1,
                NormalLiveActivity.buildReportParams(avatar));
        viewModel.sendBarrage(liveUserId, pid, liveRoomId, msg);
        return true;
    }

    private void showMoreMsgButton() {
        moreMsgButton.setVisibility(View.VISIBLE);
        moreMsgButton.setEnabled(true);
    }

    /**
     * Replaces the whole adapter data with the new list, then either follows the newest message or
     * offers the more-messages button, depending on stickToBottom.
     */
    private void onMessagesChanged(List<MsgInfo> msgs) {
        chatAdapter.setNewData(msgs);
        if (stickToBottom) {
            chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
            hideMoreMsgButton();
        } else {
            showMoreMsgButton();
        }
    }

    private void onDanmakuUpdated(DanmakuInfo update) {
        if (playerView != null && update != null) {
            playerView.updateDanmakuView(update.msgInfo, update.type);
        }
    }

    /**
     * Changes to views are posted to the UI thread, while the field updates run on the thread that
     * delivers the event.
     */
    @Override
    public void eventProc(EventId eventId, Object event) {
        switch (eventId) {
            case ON_NORMAL_LIVEROOM_NET_GET_ANCHORINFO_SUCCESS:
                //打开键盘
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (keyboardLayout != null) {
                                keyboardLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
                if (event instanceof Bundle) {
                    // Only the first anchor info is kept; later events reuse it and do not replace
                    // it. The event bundle is copied before it is read.
                    if (anchorInfo == null) {
                        Bundle bundle = new Bundle((Bundle) event);
                        anchorInfo = (AnchorInfoInfoData) bundle.get(NormalLiveActivity.ANCHOR_INFO_DATA_KEY);
                    }
                    if (anchorInfo != null) {
                        ThreadPool.runUITask(() -> {
                            // The posted task can run after the fragment or its view has gone, so
                            // it checks both before touching the header.
                            if (isDestroyed_() || anchorInfoView == null) {
                                return;
                            }
                            anchorInfoView.setAnchorInfoInfoData(anchorInfo);
                        });
                        // Values from the arguments take precedence; the room id falls back to
                        // mLivePlatName, the same value onCreate reads under PLAT_NAME_KEY.
                        if (liveUserId == 0) {
                            liveUserId = anchorInfo.mLiveUserId;
                        }
                        if (liveRoomId == null || liveRoomId.isEmpty()) {
                            liveRoomId = anchorInfo.mLivePlatName;
                        }
                        if (pid == null || pid.isEmpty()) {
                            pid = anchorInfo.mPid;
                        }
                        // The stream needs a non-zero user id and a non-empty pid, but liveRoomId
                        // may still be null or empty. Each matching event calls startBarrage
                        // again.
                        if (liveUserId != 0 && pid != null && !pid.isEmpty()) {
                            if (viewModel != null) {
                                viewModel.startBarrage(liveUserId, liveRoomId, pid);
                            }
                        }
                    }
                }
                break;
            case ON_NORMAL_LIVEROOM_ANCHOR_HOME_INFO_SUCCESS:
                // The contact JSON must parse, and its uid must match the stored anchor's mUid, so
                // this event is ignored until anchor info has arrived. The header is bound only
                // for a positive mUid.
                if (!(event instanceof JSONObject)) {
                    return;
                }
                JSONObject jsonObject = (JSONObject) event;
                AppContact contact = AppContact.initFromJson(jsonObject);
                if (contact == null) {
                    return;
                }
                int uid = jsonObject.optInt("uid");
                if (anchorInfo == null || (uid != anchorInfo.mUid)) {
                    return;
                }
                if (anchorInfo.mUid > 0) {
                    ThreadPool.runUITask(() -> {
                        if (isDestroyed_() || anchorInfoView == null) {
                            return;
                        }
                        anchorInfoView.setVisibility(View.VISIBLE);
                        anchorInfoView.bindContactWithPosition(contact, viewPageType);
                    });
                }
                break;
        }
    }

    /**
     * Finds the views, attaches the list adapter and sets the starting state: send disabled,
     * more-messages hidden and keyboard layout hidden until anchor info arrives.
     */
    protected void initView(View view) {
        anchorInfoView = view.findViewById(R.id.normal_live_anchor_info_view);
        chatList = view.findViewById(R.id.listview);
        layoutManager = new LinearLayoutManager(getContext());
        chatList.setLayoutManager(layoutManager);
        chatAdapter = new MsgTextAdapter(getContext());
        chatList.setAdapter(chatAdapter);
        chatList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // stickToBottom is recomputed only when scrolling stops, so a fling still in
                // motion does not count as leaving the bottom.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    stickToBottom = isAtBottom();
                }
            }
        });
        inputEdit = view.findViewById(R.id.chat_msg_input);
        inputEdit.setOnClickListener(this);
        inputEdit.addTextChangedListener(inputTextWatcher);
        inputEdit.setSingleLine();
        savedInputType = inputEdit.getInputType();
        sendButton = view.findViewById(R.id.chat_action_send);
        sendButton.setOnClickListener(this);
        sendButton.setEnabled(false);
        moreMsgButton = view.findViewById(R.id.chat_more_msg_img);
        moreMsgButton.setEnabled(false);
        moreMsgButton.setVisibility(View.GONE);
        moreMsgButton.setOnClickListener(v -> {
            chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
            hideMoreMsgButton();
            stickToBottom = true;
        });
        // The player lives in the activity's layout, not this fragment's, and may be absent. Text
        // entered on the player goes straight to sendMessage.
        playerView = requireActivity().findViewById(R.id.live_video);
        if (playerView != null) {
            playerView.setOnDanmakuChangeListener(text -> sendMessage(text));
        }
        keyboardLayout = view.findViewById(R.id.live_keyboard);
        keyboardLayout.setVisibility(View.GONE);
        CommentCheckManager.getInstance().setCommentHint(
                109002,
                inputEdit,
                "LIVE_ROOM_TALK");
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.chat_action_send) {
            // A true result from checkAuthAndRole stops the send, as does a failed comment check.
            // Only then is the input text sent.
            if (GameAuthChecker.checkAuthAndRole(true)) {
                return;
            }
            if (!CommentCheckManager.getInstance()
                    .beforeClickCommentCheck(getContext(), false, "LIVE_ROOM_TALK")) {
                return;
            }
            sendMessage(inputEdit.getText().toString());
        } else if (id == R.id.chat_msg_input) {
            // Tapping the input only runs the check; its result is not used here.
            GameAuthChecker.checkAuthAndRole(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys leave the ids at 0 or null, which eventProc can later fill from the
            // anchor info.
            liveUserId = bundle.getLong(NormalLiveActivity.LIVE_USER_ID_KEY);
            liveRoomId = bundle.getString(NormalLiveActivity.PLAT_NAME_KEY);
            pid = bundle.getString(NormalLiveActivity.PID_KEY);
            bundle.getLong(NormalLiveActivity.LIVE_ID_KEY);
            viewPageType = bundle.getInt(NormalLiveRoomViewPageFragment.viewPageType);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.normal_live_room_chat_fragment, container, false);
    }

    /**
     * Releases the view model's work, drops event registrations and detaches the player's danmaku
     * listener so the player no longer calls into this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (viewModel != null) {
            viewModel.onDestroy();
        }
        if (eventRegProxy != null) {
            eventRegProxy.unRegAll();
        }
        if (playerView != null) {
            playerView.setOnDanmakuChangeListener(null);
        }
    }

    /**
     * Each resume first restores the saved input type, then sets TYPE_NULL to block typing if the
     * auth check returns true or the comment check fails, and refreshes the hint.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (null != inputEdit) {
            inputEdit.setInputType(savedInputType);
            if (GameAuthChecker.checkAuthAndRole(false)) {
                inputEdit.setInputType(InputType.TYPE_NULL);
            }
            if (!CommentCheckManager.getInstance().commentCheck("LIVE_ROOM_TALK")) {
                inputEdit.setInputType(InputType.TYPE_NULL);
            }
            CommentCheckManager.getInstance().setCommentHint(
                    109002,
                    inputEdit,
                    "LIVE_ROOM_TALK");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initViewModel();
        initEvent();
    }
}
