/*
 * Abstract base for chat screens. It runs the input bar (text box, emoji and more-functions panel,
 * voice recording, quote bar), passes sends and picks to the BaseChatPresenter in mPresenter, and
 * hosts the list adapters, scroll-driven load-more and new-message tips, share-intent dialogs and
 * the broadcasts that close duplicate chat activities. Emojis and @-mentions typed into the box
 * are tracked as Link records in mLinkList. The text watchers, the insert methods and deleteEmoji
 * keep these links in step with the text, and mATFunction picks byte offsets or encoded offsets
 * for them. initInputView must run before the panels, watchers and recorder are used, and
 * setChatPresenter before any send.
 */
package com.tencent.gamehelper.ui.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.common.media.GameAuthChecker;
import com.tencent.common.media.MediaPickerHelper;
import com.tencent.g4p.normallive.NormalLiveActivity;
import com.tencent.gamehelper.utils2.JsonUtils;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.SafeClickListener;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.EventRegProxy;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.model.AppContact;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.model.OfficialAccountsItem;
import com.tencent.gamehelper.model.Role;
import com.tencent.gamehelper.model.RoleFriendShip;
import com.tencent.gamehelper.netscene.BaseNetScene;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.emoji.Emoji;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPage;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.emoji.OnEmojiSelectListener;
import com.tencent.gamehelper.ui.chat.interfaces.BaseChatInterface;
import com.tencent.gamehelper.ui.chat.interfaces.IChatView;
import com.tencent.gamehelper.ui.chat.itemview.ChatItemView;
import com.tencent.gamehelper.ui.chat.itemview.LiveRoomMyNetImgChatItemView;
import com.tencent.gamehelper.ui.chat.itemview.LiveRoomNetImgChatItemView;
import com.tencent.gamehelper.ui.chat.itemview.NetImgLeftItemView;
import com.tencent.gamehelper.ui.chat.itemview.NetImgRightItemView;
import com.tencent.gamehelper.ui.chat.itemview.VideoLeftChatItemView;
import com.tencent.gamehelper.ui.chat.itemview.VideoRightChatItemView;
import com.tencent.gamehelper.ui.chat.model.ChatItem;
import com.tencent.gamehelper.ui.chat.model.im.IMGetPersonalChatButtonRsp;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyFriendRankShare;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyGroupRankShare;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyHomeProfile;
import com.tencent.gamehelper.ui.chat.model.im.IMMsgBodyVideo;
import com.tencent.gamehelper.ui.chat.netscene.GetHomeProfileScene;
import com.tencent.gamehelper.ui.chat.netscene.GetPersonalChatButtonScene;
import com.tencent.gamehelper.ui.chat.pgaccess.PGCallback;
import com.tencent.gamehelper.ui.chat.pgaccess.VideoProcessCallback;
import com.tencent.gamehelper.ui.chat.presenter.BaseChatPresenter;
import com.tencent.gamehelper.ui.chat.util.ChatExposeHandler;
import com.tencent.gamehelper.ui.chat.util.ChatMediaBrowserHelper;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.util.ReportUtil;
import com.tencent.gamehelper.ui.chat.widget.ChatEditText;
import com.tencent.gamehelper.ui.chat.widget.ChatMoreFunctionView;
import com.tencent.gamehelper.ui.chat.widget.ChatRecentlyViewedView;
import com.tencent.gamehelper.ui.chat.widget.ChatTeamInviteDialog;
import com.tencent.gamehelper.ui.chat.widget.FriendRankShareView;
import com.tencent.gamehelper.ui.chat.widget.GroupRankShareView;
import com.tencent.gamehelper.ui.chatteam.ChatTeamManager;
import com.tencent.gamehelper.ui.chatteam.ChatTeamSettingActivity;
import com.tencent.gamehelper.ui.chatteam.model.ChatTeamInfo;
import com.tencent.gamehelper.ui.selectimage.model.MediaUri;
import com.tencent.gamehelper.ui.share.model.GroupShareInfo;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.utils.ProcessUtil;
import com.tencent.gamehelper.view.BaseInfoShareDialog;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gamehelper.view.GroupShareDialog;
import com.tencent.gamehelper.view.InfoShareDialog;
import com.tencent.gamehelper.view.PanelLayout;
import com.tencent.gamehelper.view.ResultShareDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.commonheader.ComAvatarViewGroup;
import com.tencent.gamehelper.view.pagerindicator.EmojiPageIndicator;
import com.tencent.gamehelper.voice.RecordActionListener;
import com.tencent.gamehelper.voice.RecordImageView;
import com.tencent.gamehelper.voice.RecordStateListener;
import com.tencent.gamehelper.voice.VoiceRecordDialog;
import com.tencent.gamehelper.voice.VoiceRecordManager;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.LogUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the title, load-more, chat scene and the hook overrides (gift, add friend, @
 * picker, chat buttons, reporting). Everything else here works on the protected views once
 * initInputView or a subclass has filled them.
 */
public abstract class BaseChatFragment extends BaseFragment implements BaseChatInterface, IChatView, IEventHandler {

    private static final String TAG = "BaseChatFragment";

    /**
     * Main message list; isLieInBottom with type 0, the scroll listener, checkTwinkleItem and
     * jumpToPosition read it.
     */
    protected ListView mListView;
    /**
     * Second list, checked by isLieInBottom with type 1.
     */
    protected ListView mBelowListView;
    protected TextView mBelowMsgTipNum;
    protected RecyclerView mRecyclerView;
    protected RecyclerView mChatButtonsView;
    protected CustomRootLayout mRootView;
    protected View mChatEmojiView;
    protected PanelLayout mEmojiView;
    protected ViewPager mVpEmoji;
    protected EmojiPageIndicator mEmojiIndicator;
    protected ChatMoreFunctionView mChatFunctionMoreView;

    protected ViewGroup mFunctionMoreContainer;
    protected ImageView mFunctionMoreRedPoint;
    protected CheckBox mCbFunctionMore;
    protected TextView mTvSend;
    protected RecordImageView mMicroBtn;
    protected ImageView mHideMenu;
    protected ImageView mShowMenu;
    protected TextView mNickname;
    protected TextView mMsgTipNum;
    protected ImageView mMsgTipIcon;
    protected View mMsgTipNumContainer;
    protected TextView mBelowMsgTipNumContainer;
    protected ImageView deleteEmojiBg;
    protected ImageView deleteEmoji;
    protected LinearLayout menuLayout;
    protected LinearLayout inputLayout;
    protected LinearLayout menuGroup;
    protected CheckBox mCbEmoji;
    protected ImageView mInputSwitchImg;
    protected ChatEditText mEditText;
    protected TextView mVoiceInputTips;
    protected ViewGroup mVoiceInput;
    protected TextView mQuoteTextView;
    protected View mQuoteView;
    protected ImageView mQuoteDeleteView;
    protected IMMsgBodyHomeProfile homeProfileData;
    protected ArrayList<IMGetPersonalChatButtonRsp.ChatButton> chatButtons;
    protected ViewGroup mPendingContainer;
    protected ViewGroup mTopNoticeContainer;
    protected EventRegProxy mEventRegProxy;
    /**
     * Package-private and set through setChatPresenter. The emoji selector and scroll listener
     * check it for null, but the send, function-panel and permission paths call it directly, so it
     * must be set before the input is usable.
     */
    BaseChatPresenter mPresenter;
    protected long mChatRoleId;
    /**
     * Used as the chat's peer id: sent as groupId for the team entry, compared with the group id
     * of kick-out messages, and carried in both duplicate-close broadcasts.
     */
    protected long mFriendRoleId;
    protected String mSessionId;
    /**
     * Raised just before an emoji or mention is inserted; the watchers read it once to leave the
     * new link's start unshifted, then lower it.
     */
    protected boolean isLinkInput;
    /**
     * Picks the offset scheme for links. False goes with the UTF-8 byte offsets of
     * getUtfByteLength and mTextWatcherWithoutAt. True goes with ChatUtil.getEncodeLength and
     * ATTextWatcher, and also lets mTextWatcher open the member picker on a typed @.
     */
    protected boolean mATFunction = false;
    /**
     * Links of the current input. Those created here are type 1 (emoji) or type 5 (mention), each
     * with a start offset in the active scheme, a length of 2 and an info string; the insert
     * methods try to keep them in ascending start order.
     */
    protected List<Link> mLinkList = new ArrayList<Link>();
    /**
     * Snapshot of mLinkList before the last edit, taken with copyLinkList. ATTextWatcher restores
     * or rebuilds the text from it when an edit hits a mention.
     */
    protected List<Link> mPreLinkList = new ArrayList<Link>();
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * False while the text send cooldown runs; updateSendView and the focus listener won't enable
     * the send button then.
     */
    protected boolean isSendTextEnable = true;
    /**
     * Raised by the panel's delete button right before it sends a synthetic delete key. The focus
     * listener then keeps the panel open, and the key listener lowers the flag and drops the
     * focus.
     */
    protected boolean isEmojiDeleteClick = false;
    /**
     * When false, a tap on the emoji or more box is undone by flipping the box back instead of
     * opening a panel.
     */
    protected boolean canClickEmojiAndFunction = true;

    protected ChatExposeHandler mExposeHandler;
    protected View splitLine;
    /**
     * Raised when mCloseDuplicateActivityReceiver finishes this activity for a newer copy of the
     * same chat.
     */
    protected boolean mDuplicateClose = false;
    /**
     * Set through setIsRecreate and cleared in onDestroy.
     */
    protected boolean mIsRecreate = false;
	protected VoiceRecordManager mVoiceRecordManager;
	protected VoiceRecordDialog mVoiceRecordDialog;

    /**
     * Raised in onPause and lowered by the 2 s check there while the app still counts as in the
     * foreground; onResume reads it together with mGoBackgroundTime.
     */
    protected boolean mGoBackground;
    private long mGoBackgroundTime;

    /**
     * Only mCloseSameTypeReceiver changes it here, setting 0 when a chat of the same scene but
     * another peer id replaces this one.
     */
    protected int mExitType = 1;//聊天界面关闭方式，0结束到好导Tab，1返回上一级路由,
    /**
     * 表情页数据
     */
    protected List<EmojiPage> mEmojis;

    /**
     * Handles three kinds of picks. A dice pick sends a dice message, and a custom emoji is sent
     * at once as a square gif image. Any other emoji with a name is inserted into the input
     * through addEmoji. Picks that send also clear the quote bar, as the other send paths do.
     */
    protected OnEmojiSelectListener mOnEmojiSelectListener = new OnEmojiSelectListener() {
        @Override
        public void OnEmojiSelect(Emoji emoji) {
            if (emoji.emojiType == EmojiPage.SIEVE_EMOJI) {
                if (mPresenter != null) {
                    mPresenter.sendDiceMessage();
                    clearQuote();
                }
            } else if (emoji.emojiType == EmojiPage.COUSTOM_EMOJI) {
                if (mPresenter != null) {
                    // Width and height both take the greet emotion size, so the gif is sent as a
                    // square.
                    int size = getResources().getDimensionPixelOffset(R.dimen.chat_greet_emotion_size);
                    int[] params = new int[]{size, size};
                    mPresenter.sendImgMsg(emoji.url, "gif", params, emoji.emoteName);
                    Map<String, String> prams = new HashMap<>();
                    // Report extras ext11 and ext12 carry the tab and emote ids of the picked
                    // emoji; 9 is passed as the message type to reportSendMessage.
                    prams.put("ext11", emoji.tabId + "");
                    prams.put("ext12", emoji.emoteId + "");
                    reportSendMessage(9, prams);
                    clearQuote();
                }
            } else {
                // Emojis without a name are ignored rather than inserted.
                if (!TextUtils.isEmpty(emoji.f_name)) {
                    addEmoji(emoji);
                }
            }
        }
    };

    /**
     * 文本输入监听
     */
    protected TextWatcher mTextWatcher = new TextWatcher() {
        int beforeStrLen;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // 修改时，后面部分字符长度没有变化
            beforeStrLen = charSequence.length();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Only a single typed character counts. With mentions on, an @ entered alone (i2 == 1)
            // opens the member picker, while pasting "@ab" (count 3) does not.
            if (mATFunction) {
                if (i2 == 1) {
                    String input = (String) charSequence.subSequence(i, i + 1).toString();
                    if (input.equals("@")) {
                        // 弹出选择框
                        showAtChatMemberDialog();
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Refreshes the send and more buttons after every change.
            updateSendView(editable, true);
        }
    };

    /**
     * 文本输入监听
     */
    protected TextWatcher mTextWatcherWithoutAt = new TextWatcher() {
        int beforeStrLen;   // 修改前文本的字符长度
        int beforeLen;// 修改前文本的字节长度
        int inputLen;// 本次修改带来的字节长度变化

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // noUpdate is raised just before this watcher's own setText. All three callbacks skip
            // that pass, and afterTextChanged lowers the flag again.
            if (noUpdate[0]) {
                return;
            }
            // Byte length before the edit; afterTextChanged subtracts it to get the byte change.
            beforeLen = ChatUtil.getUtfByteLength(charSequence);
            beforeStrLen = charSequence.length();
            //获取未修改前链接及表情的起始位置
            CharSequence subChar1 = charSequence.subSequence(0, i);
            CharSequence subChar2 = charSequence.subSequence(0, i + i1);
            // startBytes and endBytes bound the replaced range [i, i + i1) in UTF-8 bytes, the
            // unit link starts use in this mode.
            int startBytes = ChatUtil.getUtfByteLength(subChar1);
            int endBytes = ChatUtil.getUtfByteLength(subChar2);
            List<Link> tempLinks = new ArrayList<>();
            for (Link link : mLinkList) {
                // A link survives unless it lies wholly inside the replaced range. Example: in
                // ASCII text, a link at byte 6 of length 2 and a deletion of chars 6 to 8 give
                // startBytes 6 and endBytes 8. Both 6 < 6 and 8 > 8 fail, so the link is dropped.
                // A plain insertion (i1 == 0) keeps every link of nonzero length.
                if (link.start < startBytes || link.start + link.lenth > endBytes) {
                    tempLinks.add(link);
                }
            }
            // The list object itself is kept; only its contents are replaced.
            mLinkList.clear();
            mLinkList.addAll(tempLinks);
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (noUpdate[0]) {
                return;
            }
            // Looks for a bracketed name such as [smile] anywhere in the text; afterTextChanged
            // uses the flag to turn such names into emoji spans.
            Pattern pattern = Pattern.compile("\\[\\w+\\]");
            isChangeEmoji[0] = pattern.matcher(charSequence).find();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (noUpdate[0]) {
                noUpdate[0] = false;
                return;
            }
            // Cursor position after the edit, used both to shift links and to restore the cursor
            // after a rebuild.
            int edtStart = mEditText.getSelectionStart();

            boolean isAdd = false; // 列表长度增加，即删除：长度减少
            // Growth is judged in chars, against the length saved in beforeTextChanged.
            if (mEditText.getText().length() > beforeStrLen) {
                isAdd = true;
            }
            // With the cursor at the end of the text, no starts are shifted. Otherwise every link
            // at or after the edit point moves by the byte change.
            if (edtStart != mEditText.getText().toString().length() && mLinkList.size() != 0) {
                //更新链接及表情的起始位置
                inputLen = ChatUtil.getUtfByteLength(editable) - beforeLen;
                // inputLen, computed just above, is the signed byte change of this edit: typing
                // one CJK char gives 3, and deleting one ASCII char gives -1.
                String s = mEditText.getText().toString().substring(0, edtStart);
                // Byte offset where the change began: bytes before the cursor minus the change.
                // Example: in ASCII "ab" with an emoji link at byte 2, moving the cursor to 0 and
                // typing "x" gives inputLen 1 and temp 1 - 1 = 0, so the link moves from 2 to 3.
                int temp = ChatUtil.getUtfByteLength(s) - inputLen;
                for (int i = 0; i < mLinkList.size(); i++) {
                    Link link = mLinkList.get(i);
                    if (link.start > temp) {
                        link.start = link.start + inputLen;
                    } else if (link.start == temp) {
                        // A link starting exactly at the edit point is the one just inserted when
                        // isLinkInput is set. addEmoji places the new link before any older link
                        // at that offset, so only the first match is skipped, and the older one
                        // still moves by the insert's 2 bytes.
                        if (inputLen > 0 && isLinkInput) {
                            isLinkInput = false;
                            continue;
                        }
                        link.start = link.start + inputLen;
                    }
                }
                // Lowered on both paths, so a flag left by an insert never applies to a later
                // edit.
                isLinkInput = false;
            } else {
                isLinkInput = false;
            }
            // Only growing edits that contain a bracketed name are converted; the text is rebuilt
            // from its plain string and mLinkList.
            if (isAdd && isChangeEmoji[0]) {
                CharSequence ss = EmojiUtil.generateChatEmojiInputSequence(editable.toString(), mLinkList);
                if (ss.length() > 0) {
                    // Marks the callbacks of the coming setText as this watcher's own change, so
                    // they are not processed again.
                    noUpdate[0] = true;
                    mEditText.setText(ss);
                    // The cursor returns to where it was, capped at the new length: a cursor at 10
                    // in a rebuilt text of 8 chars goes to 8.
                    mEditText.setSelection(Math.min(edtStart, ss.length()));
                }
            }
        }
    };

    /**
     * Reentry guard and bracket flag of mTextWatcherWithoutAt, held in one-element arrays.
     */
    final boolean[] noUpdate = {false};
    final boolean[] isChangeEmoji = {false};
    /**
     * Same pair for ATTextWatcher's onTextChanged and afterTextChanged; its beforeTextChanged
     * reads noUpdate instead.
     */
    final boolean[] noUpdate1 = {false};
    final boolean[] isChangeEmoji1 = {false};

    /**
     * The mention-aware watcher instance; resetData clears its per-edit snapshot.
     */
    protected ATTextWatcher mTextWatcherWithAT = new ATTextWatcher();

    /**
     * Keeps mention and emoji links in step with the text in encoded offsets, where
     * ChatUtil.getEncodeLength counts each link at a fixed width. beforeTextChanged snapshots the
     * old text and the change point. afterTextChanged first rejects edits that land inside a
     * mention by rewriting the text from mPreLinkList. Otherwise it shifts later links by the
     * encoded length change and may rebuild emoji spans.
     */
    public class ATTextWatcher implements TextWatcher {

        /**
         * Text before the edit, and the char index where the edit starts.
         */
        String beforeText;
        int beforeStart;

        /**
         * Encoded length of the whole old text, the encoded offset of the change point, and the
         * old char length.
         */
        int beforeLen;
        int inputLen;
        int start;
        int beforeStrLen;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {
            if (noUpdate[0]) {
                return;
            }
            beforeText = charSequence.toString();
            beforeStart = start;
            // The old text is measured against mPreLinkList, the links that belonged to it.
            beforeLen = ChatUtil.getEncodeLength(charSequence, mPreLinkList);
            String subChar = charSequence.subSequence(0, start).toString();
            this.start = ChatUtil.getEncodeLength(subChar, mPreLinkList);
            beforeStrLen = charSequence.length();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if (noUpdate1[0]) {
                return;
            }
            Pattern pattern = Pattern.compile("\\[\\w+\\]");
            isChangeEmoji1[0] = pattern.matcher(charSequence).find();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (noUpdate1[0]) {
                noUpdate1[0] = false;
                return;
            }
            afterTextInputChanged(editable);

            // Mentions in the old text become two-char placeholders. getOriginLinkList then maps
            // each mention back to its char range in the old display text, so beforeStart can be
            // compared with it in chars.
            String beforeRightData = getEncodeText(beforeText, mPreLinkList);
            List<Link> linkList = getOriginLinkList(beforeRightData, mPreLinkList);
            // An insertion strictly inside a mention, or a deletion starting inside one, is
            // handled whole by the helpers. They rewrite the text and return before the snapshot
            // and the shift below.
            if (editable.length() > beforeText.length() && addedInsideObject(beforeStart, linkList)) {
                return;
            }
            if (editable.length() < beforeText.length() && deletedInsideObject(beforeStart, linkList)) {
                return;
            }
            // This edit is accepted, so its links become the snapshot for the next one.
            mPreLinkList = copyLinkList(mLinkList);

            boolean isAdd = false; // 列表长度增加，即删除：长度减少
            if (mEditText.getText().length() > beforeStrLen) {
                isAdd = true;
            }
            int edtStart = mEditText.getSelectionStart();
            if (edtStart != mEditText.getText().toString().length() && mLinkList.size() != 0) {
                //更新链接及表情的起始位置
                inputLen = ChatUtil.getEncodeLength(editable, mLinkList) - beforeLen;
                // inputLen is the signed change in encoded length. Links after the encoded change
                // point saved in beforeTextChanged move by it.
                for (int i = 0; i < mLinkList.size(); i++) {
                    Link link = mLinkList.get(i);
                    if (link.start > start) {
                        link.start = link.start + inputLen;
                    } else if (link.start == start) {
                        // Unlike the byte watcher, this skips a link at the change point whenever
                        // isLinkInput is set, whatever the sign of the change.
                        if (isLinkInput) {
                            isLinkInput = false;
                        } else {
                            link.start = link.start + inputLen;
                        }
                    }
                }
                isLinkInput = false;
            } else {
                isLinkInput = false;
            }
            // Same bracket-name rebuild as the byte watcher, guarded by noUpdate1.
            if (isAdd && isChangeEmoji1[0]) {
                CharSequence ss = EmojiUtil.generateChatEmojiInputSequence(editable.toString(), mLinkList);
                if (ss.length() > 0) {
                    noUpdate1[0] = true;
                    mEditText.setText(ss);
                    mEditText.setSelection(Math.min(edtStart, ss.length()));
                }
            }
        }

        /**
         * Drops the per-edit snapshot so the next edit starts fresh.
         */
        public void resetData() {
            beforeText = null;
            beforeStart = 0;
            beforeLen = 0;
            inputLen = 0;
            start = 0;
            beforeLen = 0;
        }

        private boolean deletedInsideObject(int start, List<Link> linkList) {
            for (int i = 0; i < linkList.size(); i++) {
                Link link = linkList.get(i);
                if (start >= link.start && start < link.start + link.lenth) {
                    StringBuilder sb = new StringBuilder(beforeText);
                    // Cuts the whole display name, not just the deleted char.
                    sb.replace(link.start, link.start + link.lenth, "");

                    int findIndex = 0;
                    int atLinkList = -1;
                    for (int j = 0; j < mPreLinkList.size(); j++) {
                        Link newLink = mPreLinkList.get(j);
                        // Counts only mentions, because linkList was built from them alone while
                        // mPreLinkList also holds emojis.
                        if (newLink.type == 5) {
                            if (findIndex == i) {
                                atLinkList = j;
                                break;
                            }
                            findIndex += 1;
                        }
                    }

                    if (atLinkList != -1) {
                        mPreLinkList.remove(atLinkList);
                        for (int j = atLinkList; j < mPreLinkList.size(); j++) {
                            Link newLink = mPreLinkList.get(j);
                            // Later links lose the mention's 2 encoded units.
                            newLink.start -= 2;
                        }
                        // mLinkList gets the same Link objects, so both lists agree after the
                        // rewrite.
                        mLinkList = copyLinkList(mPreLinkList);

                        // Detached while the text is replaced, so this setText does not run the
                        // watcher again; it is added back right after.
                        mEditText.removeTextChangedListener(this);
                        // Round trip: the cut text is encoded with the remaining links, then
                        // decoded to rebuild mention names and emoji spans.
                        String allEncodeText = getEncodeText(sb.toString(), mPreLinkList);
                        CharSequence displayText = getDecodeText(allEncodeText, mPreLinkList);
                        mEditText.setText(displayText);
                        mEditText.setSelection(link.start);
                        mEditText.addTextChangedListener(this);
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * Undoes an insertion made strictly inside a mention, from the char after its first char
         * up to its last char. For a 5-char mention at 3, insertions at 4 to 7 are undone, while 3
         * (before the @) and 8 (after the trailing space) are allowed.
         */
        private boolean addedInsideObject(int start, List<Link> linkList) {
            for (int i = 0; i < linkList.size(); i++) {
                Link link = linkList.get(i);
                if (start > link.start && start <= link.start + link.lenth - 1) {
                    // 重置文本，和linkList
                    mEditText.removeTextChangedListener(this);
                    // Rebuilds the old display text from the snapshot and restores mLinkList from
                    // it; the cursor goes to the end, not to the edit point.
                    String originData = getEncodeText(beforeText, mPreLinkList);
                    CharSequence displayText = getDecodeText(originData, mPreLinkList);
                    mLinkList = copyLinkList(mPreLinkList);
                    mEditText.setText(displayText);
                    // getDecodeText returns null when a prefix cannot be cut, so the cursor is
                    // moved only for a real text.
                    if (displayText != null) {
                        mEditText.setSelection(displayText.length());
                    }
                    mEditText.addTextChangedListener(this);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 按下删除键时，若光标位于表情或链接之后则整体删除
     */
    protected View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // if keyPress is DELETE
            boolean isDelete = false;
            // Only the key-down of delete tries a whole-link removal; returning true then keeps
            // the editor from also deleting one char.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                isDelete = deleteEmoji();
            }
            // Runs for every key event, down and up, so the delete button's icon follows whether
            // the text is empty.
            if (mEditText != null) {
                int len = mEditText.getText().toString().length();
                if (deleteEmoji != null) {
                    deleteEmoji.setImageResource(len == 0 ? R.drawable.cg_icon_delete_emoji_disable : R.drawable.cg_icon_delete_emoji_enable);
                }
                // The panel button requested focus to deliver its key; that focus is dropped again
                // here.
                if (isEmojiDeleteClick) {
                    isEmojiDeleteClick = false;
                    mEditText.clearFocus();
                }
            }
            return isDelete;
        }
    };

    /**
     * On gaining focus, the more box is unchecked and the send button is enabled if there is text
     * and no cooldown. The panel closes unless the focus came from the panel's own delete button.
     */
    protected View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (mCbEmoji != null && mCbFunctionMore != null) {
                    mCbFunctionMore.setChecked(false);
                }
                if (mEditText != null && mEditText.getText().length() > 0 && isSendTextEnable) {
                    mTvSend.setEnabled(true);
                }
                if (mEmojiView != null && !isEmojiDeleteClick) {
                    hideEmojiView();
                }
            }
        }
    };

    /**
     * Returns false in every case, so the list still receives the touch for scrolling and item
     * clicks.
     */
    protected View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            // 点击列表时收起键盘和面板
            if (KeyboardUtil.isKeyBoardShown(mEditText) || mEmojiView.getVisibility() == View.VISIBLE) {
                hideInput();
            }
            return false;
        }
    };

    protected String getEncodeText(String allDataText, List<Link> linkList) {
        StringBuilder sbData = new StringBuilder(allDataText);
        for (Link link : linkList) {
            if (link.type == 5) {
                int atStartDecode = 0;
                try {
                    // subByteString cuts the first link.start bytes, and the char length of that
                    // piece is the mention's char index; for "你a" and a link at byte 4, that index
                    // is 2.
                    atStartDecode = ChatUtil.subByteString(sbData.toString().getBytes("UTF-8"), 0, link.start).length();
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is a charset every Java runtime must support, so this catch is not
                    // expected to run; the index would stay 0.
                    e.printStackTrace();
                }
                sbData.replace(atStartDecode, atStartDecode + ChatUtil.getRoleName(link.info).length(), "at");
            }
        }
        return sbData.toString();
    }

    /**
     * Maps encoded text back for mentions only, the inverse of getEncodeText: from encoded byte
     * offsets it gives each mention's char start and name length in the display text. Emoji links
     * are left out. changeStartNum carries the growth of earlier mentions: if the first mention's
     * getDiffLength is 3, a second mention at char 8 of the encoded text sits at char 11 on
     * screen.
     */
    protected List<Link> getOriginLinkList(String encodeText, List<Link> linkList) {
        List<Link> newLinkList = new ArrayList<>();
        try {
            byte[] allByte = encodeText.getBytes("UTF-8");
            int changeStartNum = 0;
            for (Link link : linkList) {
                if (link.type == 5) {
                    String subEncode = ChatUtil.subByteString(allByte, 0, link.start);
                    String roleItemName = ChatUtil.getRoleName(link.info);

                    // New Link objects, so the caller's list keeps its own starts and lengths.
                    Link newLink = new Link(link);
                    newLink.start = subEncode.length();
                    newLink.start = newLink.start + changeStartNum;
                    newLink.lenth = roleItemName.length();
                    changeStartNum += ChatUtil.getDiffLength(link);
                    newLinkList.add(newLink);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return newLinkList;
    }

    /**
     * Turns encoded text back into display text. Each link's 2-char placeholder is replaced by an
     * emoji span (type 1) or by the mention name (any other type). With no links the plain string
     * is returned. The result is null if a prefix for a link cannot be cut, and the partly built
     * text if anything throws.
     */
    protected CharSequence getDecodeText(String originData, List<Link> linkList) {
        SpannableStringBuilder temp = new SpannableStringBuilder(originData);
        try {
            if (linkList.size() == 0) {
                return originData;
            }
            int startPendingNum = 0; // 作为增减list的定位基准
            for (Link link : linkList) {
                SpannableString span;
                // 标志此内容是属于链接类型
                // 如果是表情，那从资源映射中取出内容放进去
                if (link.type == 1) {
                    span = EmojiUtil.getEmojiByFileName(link.info);//根据表情文件名添加
                } else {
                    String atName = ChatUtil.getRoleName(link.info);
                    span = new SpannableString(atName);
                }
                int startPending = 0; // 每次刷新开始位置
                String subTHPending;
                if (link.start == 0) { // @在头部
                    subTHPending = "";
                } else { // @不在头部
                    // getCopiedString gives the prefix covering the link's byte offset plus the
                    // growth so far; its char length is where the placeholder sits in temp.
                    subTHPending = EmojiUtil.getCopiedString(temp.toString(), link.start + startPendingNum); // 返回的是encode的string
                    if (subTHPending == null) {
                        return null;
                    }
                    startPending = subTHPending.length(); // 添加表情及链接，要移动开始位置
                }
                // 用显示内容替换长度为2的占位字符
                temp.replace(startPending, startPending + 2, span);
                // A name is longer than its placeholder, so later byte offsets move by the name's
                // UTF-8 length minus 2; emoji spans add nothing here. Example: an ASCII 5-char
                // name at byte 0 adds 3, so a link at byte 5 is looked up at byte 8.
                if (link.type == 5) {
                    int lengthSubOne = EmojiUtil.getUtfBytes(span).length - 2;
                    startPendingNum += lengthSubOne;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return temp;
    }


    /**
     * 表情选择
     *
     * @param emoji
     */
    protected void addEmoji(Emoji emoji) {
        if (mPresenter == null) {
            return;
        }

        String oldText = mEditText.getText().toString();
        // When mPresenter.isBelongToAdmin(), a text already over 198 chars gets a toast instead of
        // the emoji.
        if (mPresenter.isBelongToAdmin() && oldText.length() > 198) {
            showToast("已达到字数上限");
            return;
        }

        // Without mentions, the new link starts at the cursor's UTF-8 byte offset. With mentions,
        // it starts at the encoded offset, the old list is copied into mPreLinkList first, and
        // sortLinkList moves the link into order.
        if (!mATFunction) {
            // Raised before the insert so the watcher does not shift the new link.
            isLinkInput = true;
            int edtStart = mEditText.getSelectionStart();
            // 获取两个字节的开始垂标
            String s = oldText.substring(0, edtStart);
            int temp = ChatUtil.getUtfByteLength(s);
            Link link = new Link(1, temp, 2, emoji.f_fileName);
            int pos = -1;
            for (int i = 0; i < mLinkList.size(); i++) {
                Link tempLink = mLinkList.get(i);
                // Placing the new link first among links at the same offset makes it the one the
                // watcher skips, while the older link moves past the new 2 bytes. Example: with an
                // emoji link at byte 4 and a second emoji added at the same cursor, the new link
                // sits at 4 and the old one ends up at byte 6.
                if (tempLink.start == temp) {
                    pos = i;
                    break;
                }
            }

            if (pos != -1) {
                mLinkList.add(pos, link);
            } else {
                mLinkList.add(link);
            }

            SpannableString sp = EmojiUtil.getEmojiSpan(emoji.f_resId, "em");

            mEditText.getText().insert(edtStart, sp);
        } else {
            isLinkInput = true;
            int edtStart = mEditText.getSelectionStart();
            // 获取两个字节的开始垂标
            String s = oldText.substring(0, edtStart);
            int temp = ChatUtil.getEncodeLength(s, mLinkList);
            Link link = new Link(1, temp, 2, emoji.f_fileName);
            // The snapshot is taken before the list changes, so ATTextWatcher sees the pre-insert
            // links as the old state.
            mPreLinkList = copyLinkList(mLinkList);
            mLinkList.add(link);
            sortLinkList();

            SpannableString sp = EmojiUtil.getEmojiSpan(emoji.f_resId, "em");

            mEditText.getText().insert(edtStart, sp);
        }
    }

    /**
     * Shallow copy: a new list holding the same Link objects. Changing a link's start through one
     * list changes it in the other; only adding and removing stay separate.
     */
    protected List<Link> copyLinkList(List<Link> linkList) {
        List<Link> newLinkList = new ArrayList<>();
        newLinkList.addAll(linkList);

        return newLinkList;
    }

    /**
     * One backward pass over adjacent pairs, swapping each pair whose later start is not larger.
     * This is enough when only a newly appended link is out of place. Example: starts [0, 5, 9, 3]
     * become [0, 3, 5, 9]. Equal starts are swapped too, so the new link lands before an older
     * link at the same offset.
     */
    protected void sortLinkList() {
        int size = mLinkList.size() - 1;

        for (int i = size; i > 0; i--) {
            if (mLinkList.get(i).start <= mLinkList.get(i - 1).start) {
                Link tempLink = mLinkList.get(i);
                mLinkList.set(i, mLinkList.get(i - 1));
                mLinkList.set(i - 1, tempLink);
            }
        }
    }


    /**
     * 如果光标停留在链接　即时是编辑也只能全部删除
     *
     * @return 是否整体删除了表情或链接
     */
    protected boolean deleteEmoji() {
        // With mentions on, only an emoji (type 1) whose encoded end equals the cursor's encoded
        // offset is removed here, together with the 2 chars before the cursor. Mentions are left to
        // ATTextWatcher's delete handling.
        if (mATFunction) {
            int selection = mEditText.getSelectionStart();
            // There is nothing to remove at the start of the text or with no links; false lets the
            // key delete one char as usual.
            if (selection == 0 || mLinkList.size() == 0) {
                return false;
            }
            // 获取文本，和两个字节开始垂标
            Editable text = mEditText.getText();
            String s = text.toString().substring(0, selection);
            // Encoded offset of the cursor, compared with each emoji's encoded end.
            int temp = ChatUtil.getEncodeLength(s, mLinkList);

            for (int i = 0; i < mLinkList.size(); i++) {
                Link tempLink = mLinkList.get(i);
                int end = tempLink.start + tempLink.lenth;
                if (tempLink.type == 1 && end == temp) {
                    // 因为emoji可以连续输入，所以光标不在emoji后面说明不是删除emoji
                    mPreLinkList = copyLinkList(mLinkList);
                    mLinkList.remove(i);
                    // The emoji's 2 chars just before the cursor are deleted; the watchers then
                    // see an ordinary 2-char deletion.
                    text.delete(selection - tempLink.lenth, selection);
                    return true;
                }
            }

        } else {
            int selection = mEditText.getSelectionStart();
            // Same early exit as the mention branch.
            if (selection == 0 || mLinkList.size() == 0) {
                return false;
            }

            // 获取文本，和两个字节开始垂标
            Editable text = mEditText.getText();
            // Cursor offset in UTF-8 bytes; a link whose end equals it sits right before the
            // cursor.
            int temp = ChatUtil.getUtfByteLength(text.toString().substring(0, selection));

            for (int i = 0; i < mLinkList.size(); i++) {
                Link tempLink = mLinkList.get(i);
                if (tempLink.start + tempLink.lenth == temp) {
                    // 因为emoji可以连续输入，所以光标不在emoji后边说明不是删除emoji
                    // 读取被删除的链接内容
                    String delLink = EmojiUtil.getCopiedString(text.toString(), tempLink.start);
                    int length = 0;
                    if (delLink != null) {
                        length = delLink.length();
                    }
                    //如果删除的时候超过长度，不可使用
                    if (length + tempLink.lenth > text.length()) {
                        return false;
                    }
                    // The link is removed before the text, so the byte watcher's beforeTextChanged
                    // finds nothing left to drop.
                    mLinkList.remove(i);
                    text.delete(length, length + tempLink.lenth);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Closes both the keyboard and the panel, after first telling the root layout that the panel
     * is being cancelled.
     */
    protected void hideInput() {
        mRootView.setIsCancelPanel(true);
        hideFunctionView();
        KeyboardUtil.hideKeybord(mEditText);
    }

    /**
     * Unchecking the boxes here does not reopen anything, since mCbListener acts only on pressed
     * boxes.
     */
    protected void hideEmojiView() {
        if (mEmojiView != null) {
            mEmojiView.setVisibility(View.GONE);
            mChatEmojiView.setVisibility(View.GONE);
            mCbEmoji.setChecked(false);
            mChatFunctionMoreView.setVisibility(View.GONE);
            mCbFunctionMore.setChecked(false);
        }
    }

    /**
     * The panel takes the keyboard's height once that is known; until then it wraps its pages, so
     * the chat list keeps the rest (PanelLayout starts at the screen's height).
     */
    private void boundEmojiViewHeight() {
        if (KeyboardUtil.getKeyboardHeight() > 0) {
            mEmojiView.refreshHeight();
        } else if (mEmojiView.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = mEmojiView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            mEmojiView.setLayoutParams(params);
        }
    }

    /**
     * The emoji and more pages share mEmojiView; showing one hides the other and sets both boxes
     * to match.
     */
    protected void showEmojiView() {
        if (mEmojiView != null) {
            boundEmojiViewHeight();
            mEmojiView.setVisibility(View.VISIBLE);
            mChatEmojiView.setVisibility(View.VISIBLE);
            mCbEmoji.setChecked(true);
            mChatFunctionMoreView.setVisibility(View.GONE);
            mCbFunctionMore.setChecked(false);
        }
    }

    protected void showFunctionMoreView() {
        if (mEmojiView != null) {
            boundEmojiViewHeight();
            mEmojiView.setVisibility(View.VISIBLE);
            mChatEmojiView.setVisibility(View.GONE);
            mCbEmoji.setChecked(false);
            mChatFunctionMoreView.setVisibility(View.VISIBLE);
            mCbFunctionMore.setChecked(true);
        }
    }

    /**
     * Hides the whole panel but leaves its inner pages as they were; the show methods set them
     * again.
     */
    protected void hideFunctionView() {
        if (mCbEmoji != null) {
            mCbEmoji.setChecked(false);
        }
        if (mCbFunctionMore != null) {
            mCbFunctionMore.setChecked(false);
        }
        if (mEmojiView != null) {
            mEmojiView.setVisibility(View.GONE);
        }
    }

    /**
     * Needs the pager, indicator and delete buttons found by initInputView; mEmojis keeps the same
     * page list the adapter shows.
     */
    protected void initEmojiData() {
        List<EmojiPage> emojiDatas = EmojiGenerator.getInstance(getContext()).getEmoji().getAllEmojiAndSievePage();
        mEmojis = emojiDatas;
        mVpEmoji.setAdapter(new EmojiPagerAdapter(emojiDatas, mOnEmojiSelectListener, getContext(), mVpEmoji));
        // Keeps up to 10 pages on each side of the current one alive while swiping.
        mVpEmoji.setOffscreenPageLimit(10);
        mEmojiIndicator.setViewPager(mVpEmoji);
        mEmojiIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Ignores positions outside the page list.
                if (position < 0 || position >= mEmojis.size()) {
                    return;
                }
                // The delete button and its background show only on default emoji pages.
                if (mEmojis.get(position).emojiPageType != EmojiPage.DEFAULT_EMOJI) {
                    deleteEmoji.setVisibility(View.GONE);
                    deleteEmojiBg.setVisibility(View.GONE);
                } else {
                    deleteEmoji.setVisibility(View.VISIBLE);
                    deleteEmojiBg.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Handles taps on the more panel by function type. Most types close the panel and clear the
     * quote before acting. The album pick only asks for storage permission, and the camera pick
     * closes the panel inside onCameraSelect.
     */
    private final ChatMoreFunctionView.OnFunctionClickListener mFunctionClickListener = type -> {
        switch (type) {
            case 1:// 相册
                onChoosePicSelect();
                break;
            case 2:// 拍摄
                onCameraSelect();
                break;
            case 3:// 档案
                reportMoreFunctionClick(type, 200302, "1");
                hideFunctionView();
                clearQuote();
                mPresenter.sendGameProfileMsg();
                break;
            case 4:// 主页
                reportMoreFunctionClick(type, 200302, "2");
                hideFunctionView();
                clearQuote();
                mPresenter.sendHomeProfileMsg(homeProfileData);
                break;
            case 5:// 跨服组队
                reportMoreFunctionClick(type, 200079, "");
                hideFunctionView();
                clearQuote();
                mPresenter.sendCrossServerTeamInviteMsg();
                break;
            case 6:// 加好友
                hideFunctionView();
                clearQuote();
                showAddGameFriendDialog();
                break;
            case 7:
                reportMoreFunctionClick(type, 200302, "3");
                hideFunctionView();
                clearQuote();
                mPresenter.sendEscapeProfileMsg();
                break;
            case 8: {// 战队
                reportMoreFunctionClick(type, 200080, "");
                hideFunctionView();
                clearQuote();
                Bundle bundle = new Bundle();
                // userId and roleId are added only when the presenter knows those contacts;
                // groupId is always mFriendRoleId.
                if (mPresenter.getAppContact() != null) {
                    bundle.putLong("userId", mPresenter.getAppContact().f_userId);
                }
                if (mPresenter.getContact() != null) {
                    bundle.putLong("roleId", mPresenter.getContact().f_roleId);
                }
                bundle.putLong("groupId", mFriendRoleId);
                handleChatTeamClick(bundle);
                break;
            }
            case 9:// 排行榜
                hideFunctionView();
                clearQuote();
                GroupRankActivity.launch(getContext(), mFriendRoleId, 2);
                break;
            case 10:// 礼物
                reportMoreFunctionClick(type, 0, "");
                hideFunctionView();
                clearQuote();
                onGiftFunctionClick();
                break;
            default:
                break;
        }
    };

    /**
     * The shot starts in onVideoPermissionGot once permission is granted.
     */
    public void onCameraSelect() {
        hideFunctionView();
        requestVideoPermission();
    }

    /**
     * The picker opens in onAccessExtStoragePermissionGot; picked media come back through
     * onActivityResult.
     */
    public void onChoosePicSelect() {
        requestAccessExtStoragePermission();
    }

    protected void onGiftFunctionClick() {
        // overwrite
    }

    /**
     * When blocked, the box is flipped back so its state stays as it was before the tap. A second
     * tap on the open emoji page brings the keyboard back; otherwise the keyboard is hidden and
     * the emoji page shown. Voice input is closed either way, and the send button is refreshed.
     */
    protected void handleFunctionEmojiClick() {
        if (!canClickEmojiAndFunction) {
            mCbEmoji.setChecked(!mCbEmoji.isChecked());
            return;
        }
        if (mEmojiView.getVisibility() == View.VISIBLE && mChatEmojiView.getVisibility() == View.VISIBLE) {
            KeyboardUtil.showKeybord(mEditText);
        } else {
            if (KeyboardUtil.isKeyBoardShown(mEditText)) {
                KeyboardUtil.hideKeybord(mEditText);
            }
            showEmojiView();
        }
        hideVoiceInput();
        updateSendView(mEditText.getText(), false);
    }

    /**
     * Same toggle for the more page, without the send button refresh.
     */
    protected void handleFunctionMoreClick() {
        if (!canClickEmojiAndFunction) {
            mCbFunctionMore.setChecked(!mCbFunctionMore.isChecked());
            return;
        }
        if (mEmojiView.getVisibility() == View.VISIBLE && mChatFunctionMoreView.getVisibility() == View.VISIBLE) {
            KeyboardUtil.showKeybord(mEditText);
        } else {
            if (KeyboardUtil.isKeyBoardShown(mEditText)) {
                KeyboardUtil.hideKeybord(mEditText);
            }
            showFunctionMoreView();
        }
        hideVoiceInput();
    }

    /**
     * The red point is refreshed on every change of the more box, including changes made in code.
     * Panels open only for changes the user pressed, so setChecked calls elsewhere do not loop
     * back here.
     */
    protected CompoundButton.OnCheckedChangeListener mCbListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            int id = compoundButton.getId();
            if (id == R.id.function_more) {
                updateFunctionMoreRedPoint();
            }
            if (!compoundButton.isPressed()) {
                return;
            }
            if (id == R.id.function_emoji) {
                handleFunctionEmojiClick();
            } else if (id == R.id.function_more) {
                handleFunctionMoreClick();
            }
        }
    };

    /**
     * The point shows only while the presenter reports something new and the more box is
     * unchecked.
     */
    protected void updateFunctionMoreRedPoint() {
        boolean newHomeState = mPresenter.hasNewFunctionMore();
        boolean isChecked = mCbFunctionMore.isChecked();
        mFunctionMoreRedPoint.setVisibility(newHomeState && !isChecked ? View.VISIBLE : View.GONE);
    }

    /**
     * 切换输入框和语音输入的view
     */
    protected void switchInput() {
        // Going to voice saves the quote bar's visibility in its visible_tag and hides the bar.
        // Going back to text restores that saved value and shows the keyboard.
        if (mVoiceInput.getVisibility() == View.VISIBLE) {
            mInputSwitchImg.setImageResource(R.drawable.cg_icon_voice_normal);
            mVoiceInput.setVisibility(View.GONE);
            mEditText.setVisibility(View.VISIBLE);
            KeyboardUtil.showKeybord(mEditText);
            // Reads the visibility the voice branch saved in the tag.
            mQuoteView.setVisibility((int) mQuoteView.getTag(R.id.visible_tag));
            updateSendView(mEditText.getText(), false);
        } else {
            mInputSwitchImg.setImageResource(R.drawable.cg_icon_keyboard);
            mVoiceInput.setVisibility(View.VISIBLE);
            mEditText.setVisibility(View.GONE);
            KeyboardUtil.hideKeybord(mEditText);
            mQuoteView.setTag(R.id.visible_tag, mQuoteView.getVisibility());
            mQuoteView.setVisibility(View.GONE);
            // In voice mode the send button gives way to the more button.
            mTvSend.setVisibility(View.GONE);
            if (mFunctionMoreContainer != null) {
                mFunctionMoreContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏录音输入
     */
    protected void hideVoiceInput() {
        // Unlike switchInput, this restores the quote bar only when a saved visibility exists, and
        // does not show the keyboard.
        if (mVoiceInput != null && mVoiceInput.getVisibility() == View.VISIBLE) {
            mInputSwitchImg.setImageResource(R.drawable.cg_icon_voice_normal);
            mVoiceInput.setVisibility(View.GONE);
            mEditText.setVisibility(View.VISIBLE);
            Object visibleTag = mQuoteView.getTag(R.id.visible_tag);
            if (visibleTag instanceof Integer) {
                mQuoteView.setVisibility((Integer) visibleTag);
            }
        }
    }

    /**
     * Hook for the three self-group events of eventProc; empty here.
     */
    protected void postEventRedirect(EventId eventId, @androidx.annotation.Nullable Object oj) {

    }

    protected void setTitle(CharSequence text) {
        // Empty titles are ignored, so the current title stays.
        if (mNickname != null && !TextUtils.isEmpty(text)) {
            mNickname.setText(text);
        }
    }

    protected abstract void initTitle();

    private final SafeClickListener mInputClickListener = new SafeClickListener() {
        @Override
        public void onClicked(View view) {
            int id = view.getId();
            // The send button converts the text and its links with getAfterEmojiText and sends
            // them as type 1. Links are cleared before the box is emptied, so the watchers see no
            // links during that clearing change. The send is reported even when it fails.
            if (id == R.id.chat_action_send) {
                String text = mEditText.getText().toString();
                text = EmojiUtil.getAfterEmojiText(text, mLinkList);
                if (sendMessage(text, mLinkList, 1)) {
                    mPreLinkList.clear();
                    mLinkList.clear();
                    mEditText.setText("");
                }

                reportSendMessage(1, null);
            } else if (id == R.id.iv_input_switch) {
                // Switching is blocked while the presenter disallows operations.
                if (mPresenter.isOperationDisallow()) {
                    return;
                }
                switchInput();
                hideFunctionView();
            } else if (id == R.id.chat_quote_delete) {
                clearQuote();
            } else if (id == R.id.chat_msg_input) {
                if (GameAuthChecker.checkAuthAndRole(true)) {

                }
            }
        }
    };

    /**
     * 加载更多数据
     */
    protected abstract void loadMore(int msgId, BaseChatPresenter.LoadMoreCallback callback, int top);

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Counts as a return to the front only if the pause began more than 90 s ago and the 2
            // s check in onPause still saw the app in the background. Example: pause, 100 s away,
            // resume calls appGoFront. A pause with the app still in front after 2 s leaves
            // mGoBackground false, so there is no call.
            if (mGoBackground && Math.abs(mGoBackgroundTime - System.currentTimeMillis()) > 90000) {
                LogUtil.logInfo(TAG, "appGoFront, isForground:" + ProcessUtil.isAppInForeground(getActivity()));
                appGoFront();
                mGoBackground = false;
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, "", e);
        }
    }

    /**
     * Hook for a return after a long stay in the background; empty here.
     */
    protected void appGoFront() {

    }

    @Override
    public void onPause() {
        super.onPause();
        mGoBackground = true;
        // Two seconds after the pause, the flag is set from ProcessUtil.isAppInForeground, so a
        // pause that leaves the app in the foreground does not count.
        MainLooper.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                mGoBackground = !ProcessUtil.isAppInForeground(getActivity());
                LogUtil.logInfo(TAG, "mGoBackground:" + mGoBackground);
            }
        }, 2000);
        mGoBackgroundTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Timers, the recorder and its dialog are stopped first, so none of them fires into a
        // destroyed fragment.
        if (mMsgTimer != null) {
            mMsgTimer.cancel();
        }
        if (mPhotoTimer != null) {
            mPhotoTimer.cancel();
        }
        if (mVoiceRecordManager != null) {
            mVoiceRecordManager.release();
        }
        if (mVoiceRecordDialog != null) {
            mVoiceRecordDialog.dismissDialog();
        }
        // Each receiver is unregistered in its own try, so a failure for one does not skip the
        // others.
        try {
            LocalBroadcastManager.getInstance(GameTools.getInstance().getContext())
                    .unregisterReceiver(mCloseDuplicateActivityReceiver);
        } catch (Exception e) {
            LogUtil.printException(e);
        }
        try {
            LocalBroadcastManager.getInstance(GameTools.getInstance().getContext())
                    .unregisterReceiver(mModifySelfGroupNameReceiver);
        } catch (Exception e) {
            LogUtil.printException(e);
        }
        try {
            LocalBroadcastManager.getInstance(GameTools.getInstance().getContext())
                    .unregisterReceiver(mCloseSameTypeReceiver);
        } catch (Exception e) {
            LogUtil.printException(e);
        }
        try {
            if (mEventRegProxy != null) {
                mEventRegProxy.unRegAll();
            }
            if (mListView != null) {
                // Hides the keyboard using the list's window token.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(mListView.getWindowToken(), 0);
                }
            }
        } catch (Exception e) {
            LogUtil.printException(e);
        }
        mIsRecreate = false;
        // The presenter is detached after every other cleanup step.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    @Override
    public boolean onBackPressed() {
        // False leaves the back press to the host.
        return false;
    }

    @Override
    public void onAccessExtStoragePermissionGot() {
        super.onAccessExtStoragePermissionGot();
        // Opens the photo picker with this fragment as the result target.
        mPresenter.openPhotoStore(this);
    }

    @Override
    public void onVideoPermissionGot() {
        super.onVideoPermissionGot();
        mPresenter.takeShoot(getActivity(), this, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 1000 carries a multi-pick and 1001 a single item; both are reported as type 2 before
            // sending. Other codes, such as 6 from the picture preview, are not handled here.
            if (requestCode == 1000) {
                reportSendMessage(2, null);
                List<MediaUri> mediaUris = MediaPickerHelper.getSelectedMedia(data);
                sendMediaMessage(mediaUris);
            } else if (requestCode == 1001) {
                reportSendMessage(2, null);
                MediaUri mediaUri = MediaPickerHelper.getSingleMedia(data);
                sendMediaMessage(mediaUri);
            }
        }
    }

    /**
     * Short form without a send callback.
     */
    protected boolean sendMessage(String text, List<Link> linkList, int type) {
        return sendMessage(text, linkList, type, null);
    }

    protected boolean sendMessage(String text, List<Link> linkList, int type, PGCallback pgCallback) {
        // The quote bar is cleared only when the presenter accepts the send, and the presenter's
        // result is passed back.
        if (mPresenter.sendTextMsg(text, linkList, type, pgCallback)) {
            clearQuote();
            return true;
        }
        return false;
    }

    /**
     * Same pattern as sendMessage: the quote is cleared on success only.
     */
    protected boolean sendMultiImgMessage(List<String> selectPictures) {
        if (mPresenter.sendMultiImgMessage(selectPictures)) {
            clearQuote();
            return true;
        }
        return false;
    }

    protected boolean sendImgMessage(String path) {
        if (mPresenter.sendImgMessage(path)) {
            clearQuote();
            return true;
        }
        return false;
    }

    protected boolean sendMediaMessage(MediaUri mediaUri) {
        if (mPresenter.sendMediaMessage(mediaUri)) {
            clearQuote();
            return true;
        }
        return false;
    }

    protected boolean sendMediaMessage(List<MediaUri> mediaUris) {
        if (mPresenter.sendMediaMessage(mediaUris)) {
            clearQuote();
            return true;
        }
        return false;
    }

    /**
     * Called by ATTextWatcher for each edit, after the reentry guard and before its own checks;
     * empty here.
     */
    protected void afterTextInputChanged(Editable s) {

    }

    public void setChatPresenter(BaseChatPresenter chatPresenter) {
        this.mPresenter = chatPresenter;
    }

    @Override
    public void setIsRecreate(boolean isRecreate) {
        this.mIsRecreate = isRecreate;
    }

    /**
     * Scene key compared in both close broadcasts.
     */
    public abstract String getChatScene();

    @Override
	public void onCreate(Bundle savedInstanceState) {
		// The receiver registered here is unregistered in onDestroy and sets the title from the
		// renamed group name.
		super.onCreate(savedInstanceState);
		// 注册广播,接受自己的群聊名称修改消息
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("ACTION_MODIFY_SELF_GROUP_NAME");
		LocalBroadcastManager.getInstance(GameTools.getInstance().getContext())
				.registerReceiver(mModifySelfGroupNameReceiver, intentFilter);

    }

    /**
     * Finishes this activity when a chat with the same scene and the same peer id opens in another
     * activity, as told by the activity hash code in the broadcast. The sender also receives its
     * own broadcast, and the hash comparison skips it. Missing extras read as 0.
     */
    private BroadcastReceiver mCloseDuplicateActivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String chatScene = intent.getStringExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_CHATSCENE");
            long chatRoleId = intent.getLongExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_ROLEID", 0);
            int activityHashCode = intent.getIntExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_HASHCODE", 0);
            if (TextUtils.equals(getChatScene(), chatScene) && mFriendRoleId == chatRoleId && getActivity() != null && getActivity().hashCode() != activityHashCode) {
                mDuplicateClose = true;
                getActivity().finish();
            }
        }
    };

    // ---- chat room input: recent pictures panel, send cooldowns and click monitoring ----

    /** Recent pictures panel: the list, its empty view, and the send button of the panel. */
    protected View mRecentImgView;
    protected com.meetme.android.horizontallistview.HorizontalListView mHlvRecentImg;
    protected View mHlvRecentImgEmpty;
    protected List<String> mRecentImgsData;
    protected com.tencent.gamehelper.ui.adapter.RecentPicsAdapter mRecentPicsAdapter;
    protected TextView mTvSendPic;
    protected CheckBox mCbRecentPic;
    /** Path of the camera picture being taken. */
    protected String mUploadImgPath;
    /** True while the text (mCountDown) or picture (mPhotoCountDown) send cooldown runs. */
    protected boolean mCountDown = false;
    /**
     * Both cooldown flags are set by callers and lowered by the timers' onFinish; executeMsgTimer
     * and executePhotoTimer do not raise them.
     */
    protected boolean mPhotoCountDown = false;
    /**
     * False during the picture cooldown; the picture listener and isPhotoFunctionEnable read it.
     */
    protected boolean isSendPhotoEnable = true;
    /** Seconds left of the picture cooldown. */
    protected int mPhotoCountDownTime = 0;
    protected boolean mReOpen = false;
    protected com.tencent.gamehelper.ui.chat.presenter.VipPresenter mVipPresenter;
    /** Click monitoring of a chat room: window (ms), click count to watch, report rate, click limit. */
    protected long mMonitorStartTime;
    protected int mStatisticTimes = 60 * 1000;
    protected int mMonitorClickTimes = 50;
    protected int mStatisticRate = 20;
    protected int mMaxClickTimes = 300;
    /**
     * Current cooldown timers. A new one cancels the old, and onDestroy cancels both.
     */
    private android.os.CountDownTimer mMsgTimer;
    private android.os.CountDownTimer mPhotoTimer;

    /** A picked recent picture enables the panel's send button unless the picture cooldown runs. */
    protected com.tencent.gamehelper.ui.adapter.RecentPicsAdapter.OnPictureSelectChangeListener mOnPictureSelectChangeListener =
            new com.tencent.gamehelper.ui.adapter.RecentPicsAdapter.OnPictureSelectChangeListener() {
                @Override
                public void onPictureSelect(String path) {
                    if (mTvSendPic != null) {
                        // Enabled only for a non-empty path and outside the picture cooldown.
                        mTvSendPic.setEnabled(!TextUtils.isEmpty(path) && isSendPhotoEnable);
                    }
                }
            };

    /** A tap on a recent picture previews the list from it; the preview answers with request code 6. */
    protected android.widget.AdapterView.OnItemClickListener mOnPreviewImageItemClickListener =
            new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                    // Ignores out-of-range positions and a missing list.
                    if (getActivity() == null || mRecentImgsData == null || position < 0 || position >= mRecentImgsData.size()) {
                        return;
                    }
                    ArrayList<com.tencent.gamehelper.view.photoview.ImgUri> images = new ArrayList<>();
                    for (int i = 0; i < mRecentImgsData.size(); i++) {
                        // Each picture's id is its index as a string.
                        images.add(new com.tencent.gamehelper.view.photoview.ImgUri("" + i, mRecentImgsData.get(i)));
                    }
                    Intent intent = new Intent(getActivity(), ChatPreviewImageActivity.class);
                    intent.putExtra("CHAT_IMG_PREVIEW_DATA", images);
                    intent.putExtra("CHAT_IMG_PREVIEW_INDEX", position);
                    startActivityForResult(intent, 6);
                }
            };

    /** Text send cooldown: the send button counts the seconds down and is enabled again at the end. */
    protected void executeMsgTimer(int seconds) {
        // A running cooldown is cancelled, so a new call restarts the count.
        if (mMsgTimer != null) {
            mMsgTimer.cancel();
        }
        isSendTextEnable = false;
        if (mTvSend != null) {
            mTvSend.setEnabled(false);
        }
        // Total time as long milliseconds, with one tick per second.
        mMsgTimer = new android.os.CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (mTvSend != null) {
                    // Rounds to the nearest second: 2990 ms shows 3s and 2400 ms shows 2s.
                    mTvSend.setText((int) (millisUntilFinished / 1000.0 + 0.5) + "s");
                }
            }

            @Override
            public void onFinish() {
                // When the cooldown ends sending is allowed again, but the button is enabled only
                // if there is text and the recent pictures panel is closed.
                mCountDown = false;
                isSendTextEnable = true;
                if (mTvSend != null) {
                    mTvSend.setText("发送");
                    boolean hasText = mEditText != null && mEditText.getText().length() > 0;
                    boolean panelOpen = mRecentImgView != null && mRecentImgView.getVisibility() == View.VISIBLE;
                    mTvSend.setEnabled(hasText && !panelOpen);
                }
            }
        };
        mMsgTimer.start();
    }

    /** Picture send cooldown, shown on the recent pictures panel's send button. */
    protected void executePhotoTimer(int seconds) {
        if (mPhotoTimer != null) {
            mPhotoTimer.cancel();
        }
        isSendPhotoEnable = false;
        // mPhotoCountDownTime follows the timer: the full seconds now, the rounded remainder on
        // each tick, and 0 at the end.
        mPhotoCountDownTime = seconds;
        if (mTvSendPic != null) {
            mTvSendPic.setEnabled(false);
        }
        mPhotoTimer = new android.os.CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                mPhotoCountDownTime = (int) (millisUntilFinished / 1000.0 + 0.5);
                if (mTvSendPic != null) {
                    mTvSendPic.setText(mPhotoCountDownTime + "s");
                }
            }

            @Override
            public void onFinish() {
                mPhotoCountDown = false;
                isSendPhotoEnable = true;
                mPhotoCountDownTime = 0;
                if (mTvSendPic != null) {
                    mTvSendPic.setText("发送");
                    // Re-enabled only when the adapter still has a selected picture.
                    mTvSendPic.setEnabled(mRecentPicsAdapter != null && !TextUtils.isEmpty(mRecentPicsAdapter.getSelectedImage()));
                }
            }
        };
        mPhotoTimer.start();
    }

    /**
     * Taps counted in the current monitoring window.
     */
    private int mMonitorClickCount = 0;

    /**
     * Click monitoring of a chat room: taps are counted per window of mStatisticTimes ms; the
     * mMonitorClickTimes-th tap is logged (for mStatisticRate percent of windows) and taps beyond
     * mMaxClickTimes are swallowed until the window ends.
     */
    protected CustomRootLayout.TouchInterceptor mTouchEventDispatchListener = new CustomRootLayout.TouchInterceptor() {
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            long now = System.currentTimeMillis();
            // A tap more than mStatisticTimes after the window start opens a new window; with the
            // start still 0, the first tap always does.
            if (now - mMonitorStartTime > mStatisticTimes) {
                mMonitorStartTime = now;
                mMonitorClickCount = 0;
            }
            mMonitorClickCount++;
            // now % 100 is below mStatisticRate (20) for 20 of the 100 possible values, so only
            // some windows log. Example: a 50th tap at a time ending in 37 logs nothing.
            if (mMonitorClickCount == mMonitorClickTimes && (now % 100) < mStatisticRate) {
                com.tencent.tlog.TLogger.log("BaseChatFragment", "click monitor: " + mMonitorClickCount + " taps in " + (now - mMonitorStartTime) + "ms, chat " + mFriendRoleId);
            }
            // With the defaults, every down event from tap 301 on is consumed until a new window
            // starts; the toast shows once, on tap 301.
            if (mMonitorClickCount > mMaxClickTimes) {
                if (mMonitorClickCount == mMaxClickTimes + 1) {
                    showToast("操作太频繁，请稍后再试");
                }
                return true;
            }
            return false;
        }
    };

    /** Official messages of the chat; screens that show them override this. */
    public void onOfficiallyMsgAdd(List<MsgInfo> msgList) {
    }

    /** The app's current role follows the chatting role when it belongs to another game. */
    protected void syncGame(Role role) {
        if (role == null) {
            return;
        }
        Role current = AccountMgr.getInstance().getCurrentRole();
        // Only a different game switches the role; another role of the same game is left as the
        // current one.
        if (current == null || current.f_gameId != role.f_gameId) {
            AccountMgr.getInstance().setCurrentRole(role);
        }
    }

    /**
     * Whether the stored relation of the role with the group no longer fits the group's type (a
     * chat room became a self-built group or the reverse).
     */
    protected boolean checkGroupTypeChange(Contact group, long chatRoleId) {
        // Groups without a positive type, missing relations and private-chat relations never count
        // as changed.
        if (group == null || group.f_groupType <= 0) {
            return false;
        }
        RoleFriendShip ship = com.tencent.gamehelper.manager.RoleFriendShipManager.getInstance().getShipByRoleContact(chatRoleId, group.f_roleId);
        if (ship == null || RoleFriendShip.isPrivateChat(ship)) {
            return false;
        }
        // Compares only the isSelfGroup result for the type the group should have with the result
        // for the stored type.
        int expectedType = RoleFriendShip.getGroupShipType(group.f_groupType, true);
        return RoleFriendShip.isSelfGroup(expectedType) != RoleFriendShip.isSelfGroup(ship.f_type);
    }

    /** Tells the user the group changed its type; confirming closes the chat. */
    protected void showGroupTypeChangeDialog() {
        // Without an activity or fragment manager no dialog is shown.
        if (getActivity() == null || getFragmentManager() == null) {
            return;
        }
        final com.tencent.gamehelper.view.ConfirmDialog dialog = new com.tencent.gamehelper.view.ConfirmDialog();
        dialog.setTitle("提示");
        dialog.setContent("该群的类型已变更，请重新进入");
        dialog.setConfirmText("确定");
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        dialog.show(getFragmentManager(), "group_type_change");
    }

    /**
     * The chat room's top action: its title is shown in the top notice bar and a tap runs the
     * action through the function router. No title hides the bar.
     */
    protected void handleTopAction(final JSONObject topAction) {
        if (mTopNoticeContainer == null || getContext() == null) {
            return;
        }
        // Old views are removed first, so each call replaces the bar's content.
        mTopNoticeContainer.removeAllViews();
        if (topAction == null || TextUtils.isEmpty(topAction.optString("title"))) {
            mTopNoticeContainer.setVisibility(View.GONE);
            return;
        }
        TextView actionView = new TextView(getContext());
        actionView.setText(topAction.optString("title"));
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole topAction object is handed to the router as the command.
                com.tencent.gamehelper.router.FunctionRouter.route(v.getContext(), new com.tencent.gamehelper.entity.CommandRequest(topAction));
            }
        });
        mTopNoticeContainer.addView(actionView);
        mTopNoticeContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Enters the group (the sub group subGroupId when positive, else groupId) as roleId; force 1
     * asks to enter even when the hall is chosen from outside. While connecting, connectingText
     * shows connectingTip; on success the chat and input frames replace the connecting frame, on
     * failure a tap on the text retries. callback gets the reply either way.
     */
    protected void openGroupConnection(final String roleId, final long groupId, final com.tencent.gamehelper_foundation.netscene.INetSceneCallback callback,
                                       final View chatFrame, final View connectingFrame, final TextView connectingText, final View inputFrame,
                                       final String connectingTip, final long subGroupId, final int force) {
        // The tip and a cleared click listener also reset the text when a retry starts.
        if (connectingText != null) {
            connectingText.setText(connectingTip);
            connectingText.setOnClickListener(null);
        }
        long role = 0;
        try {
            // An unparsable roleId leaves role at 0, and the request is still sent.
            role = Long.parseLong(roleId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        com.tencent.gamehelper.netscene.ChangeSubGroupScene scene =
                new com.tencent.gamehelper.netscene.ChangeSubGroupScene(role, 0, subGroupId > 0 ? subGroupId : groupId, force);
        scene.setCallback(new com.tencent.gamehelper_foundation.netscene.INetSceneCallback() {
            @Override
            public void onNetEnd(final int retCode, final int errCode, final String errMsg, final JSONObject response, final Object userData) {
                // The reply is handled on the UI thread. If the fragment has lost its activity or
                // view by then, nothing runs, the callback included.
                MainLooper.runOnUiThread(() -> {
                    if (getActivity() == null || getView() == null) {
                        return;
                    }
                    if (retCode == 0 && errCode == 0) {
                        if (connectingFrame != null) connectingFrame.setVisibility(View.GONE);
                        if (chatFrame != null) chatFrame.setVisibility(View.VISIBLE);
                        if (inputFrame != null) inputFrame.setVisibility(View.VISIBLE);
                    } else if (connectingText != null) {
                        connectingText.setText("聊天室连接失败，请点击重试");
                        connectingText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A retry repeats the call with the same arguments.
                                openGroupConnection(roleId, groupId, callback, chatFrame, connectingFrame, connectingText, inputFrame, connectingTip, subGroupId, force);
                            }
                        });
                    }
                    if (callback != null) {
                        callback.onNetEnd(retCode, errCode, errMsg, response, userData);
                    }
                });
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    /** Pictures can be sent once the picture cooldown is over. */
    protected boolean isPhotoFunctionEnable() {
        return isSendPhotoEnable;
    }

    /** Clears the unread counts of the session (type, roleId, belongRoleId) when it is stored. */
    protected void resetSession(int sessionType, long roleId, long belongRoleId) {
        // Unknown sessions are left alone; a stored one gets both counters zeroed and is saved.
        com.tencent.gamehelper.model.Session session = com.tencent.gamehelper.manager.SessionMgr.getInstance().getSession(sessionType, roleId, belongRoleId);
        if (session != null) {
            session.f_newMsg = 0;
            session.f_newAtMsg = 0;
            com.tencent.gamehelper.storage.SessionStorage.getInstance().update(session);
        }
    }

    /** No selection menu (copy, paste) and no long press on the input. */
    protected void disableCopyAndPaste(android.widget.EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setLongClickable(false);
        // Refusing to create the action mode keeps the selection menu from appearing.
        editText.setCustomSelectionActionModeCallback(new android.view.ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, android.view.Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, android.view.Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, android.view.MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {
            }
        });
    }


    /**
     * Registers this fragment's receiver first and then announces itself, so older chats with the
     * same scene and peer id close. This fragment also gets the broadcast, but the hash check
     * skips it. Needs an attached activity.
     */
    protected void initDuplicateActivityClose() {
        IntentFilter intentFilter = new IntentFilter("ACTION_CLOSE_DUPLICATE_CHATACTIVITY");
        LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).registerReceiver(mCloseDuplicateActivityReceiver, intentFilter);
        Intent intent = new Intent();
        intent.setAction("ACTION_CLOSE_DUPLICATE_CHATACTIVITY");
        intent.putExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_ROLEID", mFriendRoleId);
        intent.putExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_HASHCODE", getActivity().hashCode());
        intent.putExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_CHATSCENE", getChatScene());
        LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Updates the title only when the broadcast carries a non-empty name.
     */
    private BroadcastReceiver mModifySelfGroupNameReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String modifiedName = intent.getStringExtra("MODIFIED_GROUP_NAME");
            if (!TextUtils.isEmpty(modifiedName)) {
                setTitle(modifiedName);
            }
        }
    };

    public void setChatRoleId(long chatRoleId) {
        this.mChatRoleId = chatRoleId;
    }

    /**
     * Acts only when the quote bar is visible; the presenter's quote id goes back to 0.
     */
    protected void clearQuote() {
        if (mQuoteView != null && mQuoteView.getVisibility() == View.VISIBLE) {
            mQuoteView.setVisibility(View.GONE);
            mQuoteTextView.setText("");
            mPresenter.setQuoteMsgId(0);
        }
    }

    /**
     * Loaded once from resources, on the first quote.
     */
    protected int mQuoteEmojiSize;

    /**
     * A quote request from a message row shows the quote bar with that message's text and stores
     * its server id in the presenter. It then leaves voice input for the text box and brings up
     * the keyboard.
     */
    private ChatItemView.IQuoteListener onQuoteClickListener = msgInfo -> {
        mQuoteView.setVisibility(View.VISIBLE);
        mPresenter.setQuoteMsgId(msgInfo.f_svrId);
        if (mQuoteEmojiSize == 0) {
            // 引用消息发送者，消息内容 的大小和内容消息的图片大小一致
            mQuoteEmojiSize = (int) getContext().getResources().getDimension(R.dimen.chat_quote_emoji_size);
        }
        mQuoteTextView.setText(ChatUtil.getQuoteMsgText(msgInfo, mQuoteEmojiSize, mQuoteEmojiSize));

        // 引用时，如果当前是语音输入模式，切换到键盘输入
        if (mVoiceInput != null && mVoiceInput.getVisibility() == View.VISIBLE) {
            // The quote bar's saved visibility tag is left untouched here.
            mInputSwitchImg.setImageResource(R.drawable.cg_icon_voice_normal);
            mVoiceInput.setVisibility(View.GONE);
            mEditText.setVisibility(View.VISIBLE);
        }
        if (!KeyboardUtil.isKeyBoardShown(mEditText)) {
            mEditText.requestFocus();
            KeyboardUtil.showKeybord(mEditText);
        }
    };

    protected boolean isActivityActive() {
        Activity activity = getActivity();
        // True only for an attached activity that is neither finishing nor destroyed.
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    protected void finishActivity() {
        Activity activity = getActivity();
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * Called by the add-friend function case; empty here.
     */
    protected void showAddGameFriendDialog() {
        // overwrite
    }

    /**
     * Works like initDuplicateActivityClose, but receivers match the scene only, so any other chat
     * of the same scene closes.
     */
    protected void initSameSceneActivityClose() {
        IntentFilter intentFilter = new IntentFilter("ACTION_CLOSE_DUPLICATE_CHATSCENEACTIVITY");
        LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).registerReceiver(mCloseSameTypeReceiver, intentFilter);
        Intent intent = new Intent();
        intent.setAction("ACTION_CLOSE_DUPLICATE_CHATSCENEACTIVITY");
        intent.putExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_HASHCODE", getActivity().hashCode());
        intent.putExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_CHATSCENE", getChatScene());
        intent.putExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_FRIENDROLEID", mFriendRoleId);
        LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).sendBroadcast(intent);
    }

    private BroadcastReceiver mCloseSameTypeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String chatScene = intent.getStringExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_CHATSCENE");
            long friendRoleId = intent.getLongExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_FRIENDROLEID", -1);
            int activityHashCode = intent.getIntExtra("KEY_CLOSE_DUPLICATE_CHATACTIVITY_HASHCODE", 0);
            // Any other activity of the same scene closes. If its peer id differs from the
            // sender's, mExitType becomes 0. A missing peer id reads as -1 here.
            if (TextUtils.equals(getChatScene(), chatScene) && getActivity() != null && getActivity().hashCode() != activityHashCode) {
                if (mFriendRoleId != friendRoleId) {
                    mExitType = 0;
                }
                getActivity().finish();
            }
        }
    };

    /**
     * Finds and wires the input bar, voice button and panel. It must run before initEmojiData and
     * the panel methods, which use the views found here. initVoiceRecord is called after mMicroBtn
     * and mVoiceInputTips are found because it uses them.
     */
    protected void initInputView(View root) {
        inputLayout = root.findViewById(R.id.input_frame);
        mInputSwitchImg = root.findViewById(R.id.iv_input_switch);
        mInputSwitchImg.setVisibility(View.VISIBLE);
        mInputSwitchImg.setOnClickListener(mInputClickListener);

        mVoiceInput = root.findViewById(R.id.voice_input);
        mVoiceInputTips = root.findViewById(R.id.voice_input_tips);
        mMicroBtn = root.findViewById(R.id.iv_microphone);
        initVoiceRecord();

        mEditText = (ChatEditText) root.findViewById(R.id.chat_msg_input);
        mEditText.setOnClickListener(mInputClickListener);
        mEditText.setOnKeyListener(mOnKeyListener);
        mEditText.setOnFocusChangeListener(mOnFocusChangeListener);
        // Only mTextWatcher is added here; it opens the @ picker and refreshes the send button.
        mEditText.addTextChangedListener(mTextWatcher);

        mQuoteView = root.findViewById(R.id.ll_chat_quote);
        mQuoteTextView = root.findViewById(R.id.chat_quote_text);
        mQuoteDeleteView = root.findViewById(R.id.chat_quote_delete);
        mQuoteDeleteView.setOnClickListener(mInputClickListener);

        mCbEmoji = (CheckBox) root.findViewById(R.id.function_emoji);
        mCbEmoji.setOnCheckedChangeListener(mCbListener);

        mFunctionMoreContainer = root.findViewById(R.id.function_more_container);
        mFunctionMoreRedPoint = root.findViewById(R.id.function_more_red_point);
        mCbFunctionMore = root.findViewById(R.id.function_more);
        mCbFunctionMore.setOnCheckedChangeListener(mCbListener);

        mTvSend = (TextView) root.findViewById(R.id.chat_action_send);
        mTvSend.setOnClickListener(mInputClickListener);
        // Disabled until text arrives.
        mTvSend.setEnabled(false);

        // emoji panel
        mEmojiView = (PanelLayout) root.findViewById(R.id.tgt_chat_emoji_view);
        // Minimum height from resources; boundEmojiViewHeight sets the height when the panel is
        // shown.
        mEmojiView.setMinimumHeight((int) getResources().getDimension(R.dimen.emoji_view_default_height));
        mChatEmojiView = mEmojiView.findViewById(R.id.chat_emoji_container);
        mVpEmoji = (ViewPager) root.findViewById(R.id.tgt_chat_emoji_viewpager);
        mEmojiIndicator = (EmojiPageIndicator) root.findViewById(R.id.tgt_chat_emoji_indicator);
        deleteEmoji = (ImageView) root.findViewById(R.id.chat_emoji_delete);
        deleteEmojiBg = (ImageView) root.findViewById(R.id.chat_emoji_delete_bg);
        // The panel's delete button fakes a key-down delete through an input connection, so it
        // goes through mOnKeyListener like a keyboard delete. Focus is requested first so the key
        // reaches the box.
        deleteEmoji.setOnClickListener(v -> {
            isEmojiDeleteClick = true;
            mEditText.requestFocus();
            InputConnection inputConnection = mEditText.onCreateInputConnection(new EditorInfo());
            if (inputConnection != null) {
                inputConnection.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
        mChatFunctionMoreView = mEmojiView.findViewById(R.id.chat_more_function_container);
        mChatFunctionMoreView.setFunctionClickListener(mFunctionClickListener);
    }

    public String getNewMsgTips(int num) {
        // Counts below 99 show as the number, and 99 and above show the 99+ text, so 98 and 99
        // read differently.
        return num < 99 ? String.format("%d条新消息", num) : "99+条新消息";
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {
        // Any back event, down or up, first closes an open panel and is consumed; false leaves the
        // key to the host.
        if (ev.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mEmojiView != null && mEmojiView.getVisibility() == View.VISIBLE) {
                if (mCbEmoji != null) {
                    mCbEmoji.setChecked(false);
                }
                if (mCbFunctionMore != null) {
                    mCbFunctionMore.setChecked(false);
                }
                mEmojiView.setVisibility(View.GONE);
                return true;
            }
        }
        return false;
    }

    /**
     * Top of the first row that is not a time row, taken from the list child at index i + 1; 0
     * without a list or a laid-out child.
     */
    public int getSelectionTop() {
        if (mListView == null) {
            return 0;
        }
        int top = 0;
        for (int i = 0, count = mPresenter.getChatList().size(); i < count; i++) {
            if (mPresenter.getChatList().get(i).isTypeTime()) {
                continue;
            }
            View view = mListView.getChildAt(i + 1);
            if (view != null) {
                top = view.getTop();
            }
            break;
        }
        return top;
    }

    // 下滑加载更多
    protected boolean mLoadMore = false;
    /**
     * Raised while a load-more runs, so further scroll callbacks don't start another.
     */
    protected volatile boolean mRefreshing = false;
    protected boolean mBelowLoadMore = true;
    protected volatile boolean mBelowRefreshing = false;
    protected AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (mExposeHandler != null) {
                mExposeHandler.getScrollListener().onScrollStateChanged(view, scrollState);
            }
        }

        @Override
        public void onScroll(final AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (mPresenter == null) {
                return;
            }
            if (mExposeHandler != null) {
                mExposeHandler.getScrollListener().onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            // Older messages load once the top row is visible, the list has rows and no load is
            // running; mLoadMore false stops this for good.
            if (mLoadMore && view != null && view.getCount() > 0 && view.getChildCount() > 0 && view.getFirstVisiblePosition() == 0 && !mRefreshing) {
                mRefreshing = true;
                int firstPosition = 0;
                try {
                    for (int i = 0; i < mPresenter.getChatList().size(); i++) {
                        if (!mPresenter.getChatList().get(i).isTypeTime()) {
                            // The top of the first non-time row is passed to loadMore as the
                            // offset to keep.
                            firstPosition = view.getChildAt(i + 1).getTop();
                            break;
                        }
                    }
                } catch (Exception e) {
                    LogUtil.printException(e);
                }

                // 数据可以继续加载
                final int top = firstPosition;
                loadMore(0, complete -> {
                    // The guard is lowered on every answer; complete also turns loading off and
                    // hides the refresh header.
                    mRefreshing = false;
                    if (complete) {
                        mLoadMore = false; // 最多拉这么多数据
                        mListView.findViewById(R.id.chat_refresh_frame).setVisibility(View.GONE);
                        mListView.findViewById(R.id.chat_refresh_progressbar).setVisibility(View.GONE);
                    }
                }, top);
            } else {
                if (mPresenter.getChatList().size() > 0) {
                    int size = mPresenter.getChatList().size();
                    // 获取底部阅读到的item
                    int minPosition = size - mPresenter.getNewMsgNum();
                    // Each scroll callback with the last visible row past the first unread one
                    // counts one message as read. Example: 50 rows and 5 new give 45, and a last
                    // visible position of 47 lowers the count to 4.
                    if (mListView.getLastVisiblePosition() > minPosition) {
                        mPresenter.setNewMsgNum(mPresenter.getNewMsgNum() - 1);
                    }
                    // The count is reset when it runs out or the list sits at its bottom (last
                    // visible position at least the row count).
                    if (mPresenter.getNewMsgNum() <= 0 || isLieInBottom(0, size)) {
                        mPresenter.setNewMsgNum(0);
                    }

                    updateJumpItemsAndTips(mListView.getFirstVisiblePosition());
                    checkTwinkleItem();
                }
            }
        }
    };

    /**
     * 跳转到的条目若可见，则短暂高亮一次
     */
    protected void checkTwinkleItem() {
        // Set by jumpToPosition when a flash is wanted.
        Object tag = mListView.getTag(R.id.twinkle_tag);
        if (!(tag instanceof Integer)) {
            return;
        }
        int twinklePosition = (Integer) tag;
        int firstVisiblePosition = mListView.getFirstVisiblePosition();
        int lastVisiblePosition = mListView.getLastVisiblePosition();
        // The row's child index is its position minus the first visible one; it flashes for 500
        // ms.
        if (twinklePosition >= firstVisiblePosition && twinklePosition <= lastVisiblePosition) {
            View itemView = mListView.getChildAt(twinklePosition - firstVisiblePosition);
            itemView.setBackgroundColor(getResources().getColor(R.color.Black_A4));
            MainLooper.getInstance().postDelayed(
                    () -> itemView.setBackgroundColor(getResources().getColor(R.color.Transparent)), 500);
        }
        // The tag is cleared whether or not the row was visible, so the flash is tried only once.
        mListView.setTag(R.id.twinkle_tag, null);
    }

    @Override
    public void jumpToPosition(int position, boolean twinkle) {
        if (mListView != null) {
            // Puts the row at the list's top edge.
            mListView.setSelectionFromTop(position, 0);
            mListView.setTag(R.id.twinkle_tag, twinkle ? Integer.valueOf(position) : null);
        }
    }

    protected void updateJumpItemsAndTips(int firstVisibleItem) {
        // 更新可用的跳转列表，移除不可用的项
        mPresenter.removeInvalidJumpItems(firstVisibleItem);
        if (mMsgTipNumContainer == null) {
            return;
        }
        // UI work is posted to the list, so it runs after the current scroll callback.
        mListView.post(() -> {
            ChatItem lastJump = mPresenter.getLastJumpItem();
            // 找到可用的跳转项，更新 UI
            if (lastJump != null) {
                mMsgTipNumContainer.setVisibility(View.VISIBLE);
                mMsgTipIcon.setImageResource(R.drawable.cg_icon_goup);
                // 被@ 显示高亮
                if (lastJump.mMsg.f_beAt) {
                    mMsgTipNum.setText("有人@我");
                    mMsgTipNum.setTextColor(getResources().getColor(R.color.CgDOrange_600));
                } else {
                    mMsgTipNum.setText(getNewMsgTips(mPresenter.getUpNewMsgNum()));
                    mMsgTipNum.setTextColor(getResources().getColor(R.color.CgLink_600));
                }
            } else if (mPresenter.getNewMsgNum() > 0) {
                // 没有可用的跳转项，但存在新消息，显示新消息提醒
                mMsgTipNumContainer.setVisibility(View.VISIBLE);
                mMsgTipIcon.setImageResource(R.drawable.cg_icon_goto_light);
                mMsgTipNum.setText(getNewMsgTips(mPresenter.getNewMsgNum()));
                mMsgTipNum.setTextColor(getResources().getColor(R.color.CgLink_600));
            } else {
                // 消息已经阅读完，隐藏 UI
                mMsgTipNumContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Send shows and is enabled only with text and no text cooldown; otherwise the more button
     * shows. Only this method sets the delete button's enabled icon.
     */
    protected void updateSendView(Editable editable, boolean fromInput) {
        if (isSendTextEnable && mTvSend != null && editable.length() > 0) {
            mTvSend.setEnabled(true);
            mTvSend.setVisibility(View.VISIBLE);
            deleteEmoji.setImageResource(R.drawable.cg_icon_delete_emoji_enable);
            if (mFunctionMoreContainer != null) {
                mFunctionMoreContainer.setVisibility(View.GONE);
            }
        } else if (mTvSend != null) {
            mTvSend.setEnabled(false);
            mTvSend.setVisibility(View.GONE);
            if (mFunctionMoreContainer != null) {
                mFunctionMoreContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isLieInBottom(int type, int num) {
        // Type 0 checks the main list and type 1 the below list. A missing list, a list without
        // laid-out rows, or any other type gives true; otherwise the last visible position must be
        // at least num. Example: type 0 with last visible 49 and num 50 gives false.
        if (type == 0 && mListView == null) {
            return true;
        }

        if (type == 1 && mBelowListView == null) {
            return true;
        }

        int lastPosition = -1;
        if (type == 0) {
            lastPosition = mListView.getLastVisiblePosition();
        } else if (type == 1) {
            lastPosition = mBelowListView.getLastVisiblePosition();
        }

        if (lastPosition < 0) {
            return true;
        }
        return lastPosition >= num;
    }

    public void insertAtContact(String nickName, long fromUserId, long fromRoleId) {
        try {
            isLinkInput = true;
            String nickname = "@" + nickName + " ";
            int edtStart = mEditText.getSelectionStart();
            JSONObject contact = new JSONObject();
            contact.put("nickname", nickname);
            contact.put("userId", fromUserId);
            contact.put("roleId", fromRoleId);
            int temp = ChatUtil.getEncodeLength(mEditText.getText().toString().substring(0, edtStart), mLinkList);
            Link link = new Link(5, temp, 2, contact.toString());
            mPreLinkList = copyLinkList(mLinkList);
            mLinkList.add(link);
            sortLinkList();
            mEditText.getText().insert(edtStart, nickname);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as insertAtContact for the mention of everyone, marked by isAll 1 in the info.
     */
    public void insertAtAll() {
        try {
            isLinkInput = true;
            int edtStart = mEditText.getSelectionStart();
            JSONObject contact = new JSONObject();
            contact.put("nickname", "@所有人 ");
            contact.put("isAll", 1);
            int temp = ChatUtil.getEncodeLength(mEditText.getText().toString().substring(0, edtStart), mLinkList);
            Link link = new Link(5, temp, 2, contact.toString());
            mPreLinkList = copyLinkList(mLinkList);
            mLinkList.add(link);
            sortLinkList();
            mEditText.getText().insert(edtStart, "@所有人 ");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registrations made here are dropped by unRegAll in onDestroy.
        mEventRegProxy = new EventRegProxy();
        mEventRegProxy.reg(EventId.ON_SELF_GROUP_DISSOLVE, this);
        mEventRegProxy.reg(EventId.ON_SELF_GROUP_MEMBER_MODIFY, this);
        mEventRegProxy.reg(EventId.ON_GROUP_KICK_OUT_USER, this);
        mEventRegProxy.reg(EventId.ON_SELF_GROUP_IN_OUT_CHANGE, this);
        mEventRegProxy.reg(EventId.ON_UPDATE_MSG_LOCAL_PATH, this);
        // The home profile entry of the more panel depends on this request.
        fetchHomeProfileData();
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void eventProc(EventId id, @Nullable Object oj) {
        switch (id) {
            case ON_SELF_GROUP_IN_OUT_CHANGE:
            case ON_SELF_GROUP_MEMBER_MODIFY:
            case ON_SELF_GROUP_DISSOLVE:
                // Passed to subclasses through postEventRedirect.
                postEventRedirect(id, oj);
                break;
            case ON_GROUP_KICK_OUT_USER:
                // Closes only when the message is for this group and the removed role is the
                // chatting role.
                if (mPresenter != null && oj instanceof MsgInfo && getActivity() != null) {
                    MsgInfo info = (MsgInfo) oj;
                    Role role = mPresenter.getChattingRole();
                    // 若是当前群聊被踢出，需要关闭聊天界面
                    if (info.f_groupId == mFriendRoleId && role != null && info.f_toRoleId == role.f_roleId) {
                        getActivity().finish();
                    }
                }
                break;
            case ON_UPDATE_MSG_LOCAL_PATH:
                // 下载后，跟新媒体消息的本地路径
                MainLooper.getInstance().post(() -> {
                    // The payload type is checked on the main thread; other payloads are ignored.
                    if (oj instanceof MediaUri) {
                        MediaUri mediaUri = (MediaUri) oj;
                        if (mediaUri.isVideo) {
                            ChatMediaBrowserHelper.updateMsgVideoLocalPath(mediaUri.msgId, mediaUri.localPath);
                        } else {
                            ChatMediaBrowserHelper.updateMsgImageLocalPath(mediaUri.msgId, mediaUri.localPath);
                        }
                    }
                });
                break;
        }
    }

    /**
     * Asks for the current role's home profile. Only a successful reply with homeEnable 1 and a
     * parsed body stores homeProfileData and shows the home entry in the more panel, which
     * function case 4 then sends.
     */
    public void fetchHomeProfileData() {
        Role role = AccountMgr.getInstance().getCurrentRole();
        if (role == null) {
            return;
        }
        BaseNetScene scene = new GetHomeProfileScene(role.f_roleId);
        scene.setCallback((errCode, errMsg, reqData, rspData, flag) -> {
            if (errCode != 0 || errMsg != 0) {
                return;
            }
            JSONObject data = rspData.optJSONObject("data");
            if (data == null) {
                return;
            }
            boolean homeEnable = data.optInt("homeEnable", 0) == 1;
            if (!homeEnable) {
                return;
            }
            homeProfileData = JsonUtils.fromJson(data.toString(), IMMsgBodyHomeProfile.class);
            if (homeProfileData != null) {
                if (mChatFunctionMoreView != null) {
                    mChatFunctionMoreView.showHomeProfile();
                }
            }
        });
        SceneCenter.getInstance().doScene(scene);
    }

    public void fetchPersonalChatButton(long friendRoleId) {

        // Needs the presenter's contact, whose roleId is sent along with friendRoleId.
        if (mPresenter == null || mPresenter.getContact() == null) {
            return;
        }

        GetPersonalChatButtonScene scene = new GetPersonalChatButtonScene(friendRoleId, mPresenter.getContact().f_roleId);
        SceneCenter.getInstance().doScene(scene, (errCode, errMsg, reqData, rspData, flag) -> {
            if (errCode != 0 || errMsg != 0) {
                return;
            }
            String butonStr = rspData.optString("data", "");
            IMGetPersonalChatButtonRsp buttonObj = JsonUtils.fromJson(butonStr, IMGetPersonalChatButtonRsp.class);
            if (buttonObj == null) {
                return;
            }
            chatButtons = buttonObj.getButtonList();
            // chatButtons is replaced by any parsed list, but subclasses are told only when the
            // list is non-empty.
            if (chatButtons != null && !chatButtons.isEmpty()) {
                isBottomButtonCanShow = true;
                notifyChatButtonChange();
            }
        });
    }

    protected void notifyChatButtonChange() {
        // overwrite
    }

    private boolean isBottomButtonCanShow = false;

    /**
     * Routes a share intent by its data type, 0 to 12; other types are ignored. Intents without
     * the share flag return at once, and a flagged intent is expected to carry KEY_SHARE_BUNDLE.
     */
    protected void handleShareEvent(Intent intent) {
        if (!intent.getBooleanExtra("KEY_INFORMATION_SHARE", false)) {
            return;
        }
        Bundle bundle = intent.getBundleExtra("KEY_SHARE_BUNDLE");
        int shareDataType = bundle.getInt("KEY_SHARE_DATA_TYPE", 0);
        switch (shareDataType) {
            case 0:
                shareInformation(bundle);
                break;
            case 1:
                shareImage(bundle);
                break;
            case 2:
                shareButton(bundle);
                break;
            case 3:
                shareLiveRoom(bundle);
                break;
            case 4:
                shareMoment(bundle);
                break;
            case 5:
                shareGroup(bundle);
                break;
            case 6:
                shareTeam(bundle);
                break;
            case 7:
                shareGroupRank(bundle);
                break;
            case 8:
                shareFriendRank(bundle);
                break;
            case 9:
                shareOutImage(bundle);
                break;
            case 10:
                shareOutInformation(bundle);
                break;
            case 11:
                shareOutVideo(bundle);
                break;
            case 12:
                shareVideoMessage(bundle);
                break;
        }
    }

    private void showRecentlyViewedInfo(Bundle bundle, ViewGroup viewGroup) {
        String title = bundle.getString("KEY_SHARE_TITLE");
        String icon = bundle.getString("KEY_SHARE_IMG_URL");
        ChatRecentlyViewedView recentlyViewedView = new ChatRecentlyViewedView(getContext());
        // Closing or sending removes the card; sending posts the information as a type 2 share
        // card.
        recentlyViewedView.setData(icon, "刚刚浏览的资讯", title, view -> viewGroup.removeView(recentlyViewedView), view -> {
            sendMessage(null, getInfoShareLink(bundle), 2);
            viewGroup.removeView(recentlyViewedView);
        });
        viewGroup.addView(recentlyViewedView);
    }

    private void showRecentlyViewedMoment(Bundle bundle, ViewGroup viewGroup) {
        String title = bundle.getString("KEY_SHARE_TITLE");
        String icon = bundle.getString("KEY_SHARE_IMG_URL");
        ChatRecentlyViewedView recentlyViewedView = new ChatRecentlyViewedView(getContext());
        recentlyViewedView.setData(icon, "刚刚浏览的动态", title, view -> viewGroup.removeView(recentlyViewedView), view -> {
            sendMessage(null, getMomentShareLink(bundle), 2);
            viewGroup.removeView(recentlyViewedView);
        });
        viewGroup.addView(recentlyViewedView);
    }

    /**
     * 十分钟内浏览过的资讯或动态，展示快捷分享入口
     */
    protected void showRecentlyViewed(Bundle bundle, ViewGroup viewGroup) {
        // Shown only for a view time within the last 10 minutes (600000 ms): viewed 9 minutes ago
        // it shows, and a time of 0 never does. Only data types 0 and 4 have a card.
        long time = bundle.getLong("KEY_RECENTLY_VIEWED_TIME");
        if (time > 0 && System.currentTimeMillis() - time <= 60 * 1000 * 10) {
            int shareDataType = bundle.getInt("KEY_SHARE_DATA_TYPE");
            if (shareDataType == 0) {
                showRecentlyViewedInfo(bundle, viewGroup);
            } else if (shareDataType == 4) {
                showRecentlyViewedMoment(bundle, viewGroup);
            }
        }
    }

    /**
     * 信息流分享按钮
     */
    private void shareButton(Bundle bundle) {
        // Builds the card from the linkButton JSON plus title, summary and icon; if that JSON
        // fails to parse, the card carries an empty object.
        InfoShareDialog shareDialog = new InfoShareDialog(getActivity());
        String tile = bundle.getString("KEY_SHARE_TITLE");
        String summary = bundle.getString("KEY_SHARE_SUMMARY");
        String icon = bundle.getString("KEY_SHARE_IMG_URL");
        String linkButton = bundle.getString("linkButton");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = new JSONObject(linkButton);
            jsonObject.put("isLinkButton", true);
            jsonObject.put("title", tile);
            jsonObject.put("summary", summary);
            jsonObject.put("icon", icon);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<Link> link = new ArrayList<>();
        link.add(new Link(2, 0, 0, jsonObject.toString()));
        shareDialog.setDialogInfo(tile, summary, icon);
        shareDialog.setOnViewClickListener(new InfoShareDialog.OnViewClickListener() {
            @Override
            public void OnNegativeClick() {
                // Cancelling reports the cancel and closes the chat activity.
                notifyShareFinish(false);
                getActivity().finish();
            }

            @Override
            public void OnPositiveClick(String text) {
                // The card goes first; any text typed in the dialog follows as its own type 1
                // message.
                sendMessage(null, link, 2);
                if (!TextUtils.isEmpty(text)) {
                    sendMessage(text, null, 1);
                }
                notifyShareFinish(true);
            }
        });
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.show();
    }

    /**
     * 信息流
     */
    private void shareInformation(Bundle bundle) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        InfoShareDialog shareDialog = new InfoShareDialog(activity);
        String tile = bundle.getString("KEY_SHARE_TITLE");
        String summary = bundle.getString("KEY_SHARE_SUMMARY");
        String icon = bundle.getString("KEY_SHARE_IMG_URL");
        shareDialog.setDialogInfo(tile, summary, icon);
        shareDialog.setOnViewClickListener(new InfoShareDialog.OnViewClickListener() {
            @Override
            public void OnNegativeClick() {
                notifyShareFinish(false);
                getActivity().finish();
            }

            @Override
            public void OnPositiveClick(String text) {
                // The information goes as a type 2 card built by getInfoShareLink.
                sendMessage(null, getInfoShareLink(bundle), 2);
                if (!TextUtils.isEmpty(text)) {
                    sendMessage(text, null, 1);
                }
                notifyShareFinish(true);
            }
        });
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.show();
    }

    /**
     * Packs the information into the JSON of one type 2 link with start and length 0. Non-redirect
     * entries also carry target, domain and counters; commentAmount defaults to -1 and isNew to 1
     * when absent.
     */
    private List<Link> getInfoShareLink(Bundle bundle) {
        JSONObject json = new JSONObject();
        try {
            json.put("url", bundle.getString("KEY_SHARE_LINK"));
            json.put("title", bundle.getString("KEY_SHARE_TITLE"));
            json.put("summary", bundle.getString("KEY_SHARE_SUMMARY"));
            json.put("icon", bundle.getString("KEY_SHARE_IMG_URL"));
            json.put("infoId", bundle.getLong("infoId"));
            // roleSwitch is copied as whatever object the bundle holds.
            json.put("roleSwitch", bundle.get("roleSwitch"));
            json.put("KEY_CHAT_SCENES", bundle.getString("KEY_CHAT_SCENES", ""));
            json.put("KEY_CHAT_CONTACT_PRIMARY_KEY", bundle.getLong("KEY_CHAT_CONTACT_PRIMARY_KEY", 0));
            json.put("imageGroupId", bundle.getLong("imageGroupId"));
            json.put("groupOnlineNum", bundle.getString("groupOnlineNum"));
            json.put("noFunction", bundle.getBoolean("noFunction"));
            json.put("infoType", bundle.getInt("infoType"));
            json.put("button", bundle.getString("button"));
            boolean isRedirect = bundle.getBoolean("isRedirect");
            json.put("isRedirect", isRedirect);
            if (!isRedirect) {
                json.put("targetId", bundle.getString("targetId"));
                json.put("domain", bundle.getString("domain"));
                json.put("source", bundle.getInt("source"));
                json.put("commentAmount", bundle.getInt("commentAmount", -1));
                json.put("eventId", bundle.getInt("eventId"));
                json.put("modId", bundle.getInt("modId"));
                json.put("toFlag", bundle.getBoolean("toFlag"));
                json.put("isNew", bundle.getInt("isNew", 1));
            }
        } catch (JSONException e) {
            LogUtil.logThrowable(TAG, e);
        }
        List<Link> linkList = new ArrayList<>();
        linkList.add(new Link(2, 0, 0, json.toString()));

        return linkList;
    }

    /**
     * 分享群排行
     */
    private void shareGroupRank(Bundle bundle) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String data = bundle.getString("KEY_SHARE_EXTRA");
        // The raw extra JSON is parsed for the preview view and also sent unchanged as the payload
        // of a type 34 link.
        IMMsgBodyGroupRankShare shareBody = JsonUtils.fromJson(data, IMMsgBodyGroupRankShare.class);
        GroupRankShareView shareView = new GroupRankShareView(activity, true);
        shareView.setBackgroundResource(R.drawable.radius4_chat_share_bg);
        shareView.setData(shareBody);
        BaseInfoShareDialog dialog = new BaseInfoShareDialog(activity);
        dialog.setTitle("分享群排行");
        dialog.setContentView(shareView);
        List<Link> links = new ArrayList<>();
        links.add(new Link(34, 0, 0, data));
        dialog.setOnViewClickListener(new BaseInfoShareDialog.OnViewClickListener() {
            @Override
            public void OnPositiveClick(String data) {
                sendMessage(null, links, 34);
                if (!TextUtils.isEmpty(data)) {
                    sendMessage(data, null, 1);
                }
                notifyShareFinish(true);
            }

            @Override
            public void OnNegativeClick() {
                notifyShareFinish(false);
                activity.finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 分享好友排行
     */
    private void shareFriendRank(Bundle bundle) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String data = bundle.getString("KEY_SHARE_EXTRA");
        // Same as shareGroupRank with type 35.
        IMMsgBodyFriendRankShare shareBody = JsonUtils.fromJson(data, IMMsgBodyFriendRankShare.class);
        FriendRankShareView shareView = new FriendRankShareView(activity, true);
        shareView.setBackgroundResource(R.drawable.radius4_chat_share_bg);
        shareView.setData(shareBody);
        BaseInfoShareDialog dialog = new BaseInfoShareDialog(activity);
        dialog.setTitle("分享好友排行");
        dialog.setContentView(shareView);
        List<Link> links = new ArrayList<>();
        links.add(new Link(35, 0, 0, data));
        dialog.setOnViewClickListener(new BaseInfoShareDialog.OnViewClickListener() {
            @Override
            public void OnPositiveClick(String data) {
                sendMessage(null, links, 35);
                if (!TextUtils.isEmpty(data)) {
                    sendMessage(data, null, 1);
                }
                notifyShareFinish(true);
            }

            @Override
            public void OnNegativeClick() {
                notifyShareFinish(false);
                activity.finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 图片
     */
    private void shareImage(Bundle bundle) {
        // Success is reported whether or not the presenter accepted the image.
        sendImgMessage(bundle.getString("KEY_SHARE_IMG_URL"));
        notifyShareFinish(true);
    }

    /**
     * 动态
     */
    private void shareMoment(Bundle bundle) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        InfoShareDialog shareDialog = new InfoShareDialog(activity);
        String tile = bundle.getString("KEY_SHARE_TITLE");
        String summary = bundle.getString("KEY_SHARE_SUMMARY");
        String icon = bundle.getString("KEY_SHARE_IMG_URL");
        shareDialog.setDialogInfo(tile, summary, icon);
        String extra = bundle.getString("KEY_SHARE_EXTRA");
        // A parsable extra with isMomentVideo shows the play icon; parse errors are logged and the
        // dialog still shows.
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject extraObj = new JSONObject(extra);
                boolean isMomentVideo = extraObj.optBoolean("isMomentVideo");
                shareDialog.setVideoPlayIconVisible(isMomentVideo);
            } catch (Exception e) {
                LogUtil.logThrowable(TAG, e);
            }
        }
        shareDialog.setOnViewClickListener(new InfoShareDialog.OnViewClickListener() {
            @Override
            public void OnNegativeClick() {
                notifyShareFinish(false);
                getActivity().finish();
            }

            @Override
            public void OnPositiveClick(String text) {
                sendMessage(null, getMomentShareLink(bundle), 2);
                if (!TextUtils.isEmpty(text)) {
                    sendMessage(text, null, 1);
                }
                notifyShareFinish(true);
            }
        });
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.show();
    }

    /**
     * Moment cards are always marked isRedirect true; momentId and isMomentVideo come from the
     * extra when it is set.
     */
    private List<Link> getMomentShareLink(Bundle bundle) {
        JSONObject json = new JSONObject();
        try {
            String extra = bundle.getString("KEY_SHARE_EXTRA");
            if (!TextUtils.isEmpty(extra)) {
                JSONObject extraObj = new JSONObject(extra);
                json.put("isMomentVideo", extraObj.optBoolean("isMomentVideo"));
                json.put("momentId", extraObj.optLong("momentId"));
            }
            json.put("url", bundle.getString("KEY_SHARE_LINK"));
            json.put("title", bundle.getString("KEY_SHARE_TITLE"));
            json.put("summary", bundle.getString("KEY_SHARE_SUMMARY"));
            json.put("icon", bundle.getString("KEY_SHARE_IMG_URL"));
            json.put("isRedirect", true);
            json.put("KEY_CHAT_SCENES", bundle.getString("KEY_CHAT_SCENES", ""));
            json.put("KEY_CHAT_CONTACT_PRIMARY_KEY", bundle.getLong("KEY_CHAT_CONTACT_PRIMARY_KEY", 0));
        } catch (Exception e) {
            LogUtil.logThrowable(TAG, e);
        }
        List<Link> linkList = new ArrayList<>();
        linkList.add(new Link(2, 0, 0, json.toString()));

        return linkList;
    }

    /**
     * 群
     */
    private void shareGroup(Bundle bundle) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        GroupShareDialog shareDialog = new GroupShareDialog(activity);
        String scene = bundle.getString("KEY_CHAT_SCENES");
        String intentInfo = bundle.getString("KEY_SHARE_EXTRA");
        JSONObject json = new JSONObject();
        String groupInfo = "";
        // Without an extra, the card's JSON stays empty and the dialog gets group info built from
        // an empty string.
        if (!TextUtils.isEmpty(intentInfo)) {
            try {
                JSONObject msgExtra = new JSONObject(intentInfo);
                json.put("groupInfo", msgExtra.optString("groupInfo"));
                groupInfo = msgExtra.optString("groupInfo");
                json.put("isRedirect", true);
                json.put("KEY_CHAT_SCENES", scene != null ? scene : "");
                json.put("KEY_CHAT_CONTACT_PRIMARY_KEY", bundle.getLong("KEY_CHAT_CONTACT_PRIMARY_KEY", 0));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        List<Link> links = new ArrayList<>();
        links.add(new Link(2, 0, 0, json.toString()));
        shareDialog.setDialogInfo(GroupShareInfo.buildInfo(groupInfo));
        shareDialog.setOnViewClickListener(new GroupShareDialog.OnViewClickListener() {
            @Override
            public void onEnterClick(String data) {
                sendMessage(null, links, 2);
                if (!TextUtils.isEmpty(data)) {
                    sendMessage(data, null, 1);
                }
                notifyShareFinish(true);
            }

            @Override
            public void onCancelClick() {
                // Cancelling here reports the cancel but, unlike the other share dialogs, keeps
                // the chat open.
                notifyShareFinish(false);
            }
        });
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.show();
    }

    /**
     * 对外分享图片
     */
    private void shareOutImage(Bundle args) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String imageUrl = args.getString("KEY_SHARE_IMG_URL");
        String data = args.getString("KEY_SHARE_OUT_TYPE");
        String sign = args.getString("KEY_SHARE_OUT_SIGN");
        // The image is loaded first to learn its size, and the dialog is built once it is ready.
        // On failure only a toast shows, and no share result is broadcast.
        GlideUtil.with(this).asBitmap().load(imageUrl).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                TGTToast.showToast(getString(R.string.share_img_loaded_failed));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                MainLooper.runOnUiThread(() -> {
                    InfoShareDialog shareDialog = new InfoShareDialog(activity);
                    shareDialog.setLargeImageInfo(imageUrl);
                    shareDialog.setOnViewClickListener(new InfoShareDialog.OnViewClickListener() {
                        @Override
                        public void OnNegativeClick() {
                            notifyShareFinish(false);
                            getActivity().finish();
                        }

                        @Override
                        public void OnPositiveClick(String text) {
                            boolean result =
                                    mPresenter.sendOutImgMessage(imageUrl, "jpg", new int[]{width, height}, data, new PGCallback() {
                                        @Override
                                        public void onRecvMsg(final int errCode, String errMsg, JSONObject data) {
                                            // The share succeeded when errCode is 0; a result
                                            // dialog then shows the sign taken from the intent.
                                            if (errCode == 0) {
                                                // 分享成功
                                                ResultShareDialog resultShareDialog = new ResultShareDialog(activity);
                                                resultShareDialog.setSign(sign);
                                                resultShareDialog.show();
                                            }
                                        }
                                    });
                            // The quote bar is cleared only if the presenter accepted the image.
                            if (result) {
                                clearQuote();
                            }
                            if (!TextUtils.isEmpty(text)) {
                                sendMessage(text, null, 1);
                            }
                            notifyShareFinish(true);
                        }
                    });
                    shareDialog.setCanceledOnTouchOutside(false);
                    shareDialog.show();
                });
            }
        });
    }

    /**
     * 对外分享资讯
     */
    private void shareOutInformation(Bundle bundle) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        InfoShareDialog shareDialog = new InfoShareDialog(activity);
        String title = bundle.getString("KEY_SHARE_TITLE");
        String summary = bundle.getString("KEY_SHARE_SUMMARY");
        String icon = bundle.getString("KEY_SHARE_IMG_URL");
        String data = bundle.getString("KEY_SHARE_OUT_TYPE");
        String sign = bundle.getString("KEY_SHARE_OUT_SIGN");
        shareDialog.setDialogInfo(title, summary, icon);
        shareDialog.setOnViewClickListener(new InfoShareDialog.OnViewClickListener() {
            @Override
            public void OnNegativeClick() {
                notifyShareFinish(false);
                getActivity().finish();
            }

            @Override
            public void OnPositiveClick(String text) {
                // The typed text goes to sendShareTextMsg with the card and, if non-empty, is also
                // sent on its own afterwards.
                boolean result = mPresenter.sendShareTextMsg(text, getInfoShareLink(bundle), 2, data, new PGCallback() {
                    @Override
                    public void onRecvMsg(final int errCode, String errMsg, JSONObject data) {
                        if (errCode == 0) {
                            // 分享成功
                            ResultShareDialog resultShareDialog = new ResultShareDialog(activity);
                            resultShareDialog.setSign(sign);
                            resultShareDialog.show();
                        }
                    }
                });
                if (result) {
                    clearQuote();
                }
                if (!TextUtils.isEmpty(text)) {
                    sendMessage(text, null, 1);
                }
                notifyShareFinish(true);
            }
        });
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.show();
    }

    /**
     * 对外分享视频
     */
    private void shareOutVideo(Bundle args) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        String imageUrl = args.getString("KEY_SHARE_IMG_URL");
        String data = args.getString("KEY_SHARE_OUT_TYPE");
        String sign = args.getString("KEY_SHARE_OUT_SIGN");
        // An empty video url ends the share with no dialog and no result broadcast.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        if (mPresenter != null) {
            // The dialog appears only after the presenter has processed the video; errors show as
            // a toast.
            mPresenter.processVideoInfo(imageUrl, new VideoProcessCallback() {
                @Override
                public void onError(String message) {
                    TGTToast.showToast(message);
                }

                @Override
                public void onSuccess(MediaUri uri) {
                    MainLooper.runOnUiThread(() -> {
                        InfoShareDialog shareDialog = new InfoShareDialog(activity);
                        shareDialog.setLargeVideoInfo(uri.image);
                        shareDialog.setOnViewClickListener(new InfoShareDialog.OnViewClickListener() {
                            @Override
                            public void OnNegativeClick() {
                                notifyShareFinish(false);
                                getActivity().finish();
                            }

                            @Override
                            public void OnPositiveClick(String text) {
                                boolean result = mPresenter.sendVideoUrlMsg(uri, data, new PGCallback() {
                                    @Override
                                    public void onRecvMsg(final int errCode, String errMsg, JSONObject data) {
                                        if (errCode == 0) {
                                            // 分享成功
                                            ResultShareDialog resultShareDialog = new ResultShareDialog(activity);
                                            resultShareDialog.setSign(sign);
                                            resultShareDialog.show();
                                        }
                                    }
                                });
                                if (result) {
                                    clearQuote();
                                }
                                if (!TextUtils.isEmpty(text)) {
                                    sendMessage(text, null, 1);
                                }
                                notifyShareFinish(true);
                            }
                        });
                        shareDialog.setCanceledOnTouchOutside(false);
                        shareDialog.show();
                    });
                }
            });
        }
    }

    /**
     * 直播间
     */
    private void shareLiveRoom(Bundle bundle) {
        InfoShareDialog shareDialog = new InfoShareDialog(getActivity());
        String title = bundle.getString("KEY_SHARE_TITLE");
        String summary = bundle.getString("KEY_SHARE_SUMMARY");
        String url = bundle.getString("KEY_SHARE_LINK");
        String icon = bundle.getString("KEY_SHARE_IMG_URL");
        String scene = bundle.getString("KEY_CHAT_SCENES");
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("summary", summary);
            json.put("icon", icon);
            json.put("url", url);
            json.put("isLiveRoom", true);
            json.put("KEY_CHAT_SCENES", scene != null ? scene : "");
            json.put("KEY_CHAT_CONTACT_PRIMARY_KEY", bundle.getLong("KEY_CHAT_CONTACT_PRIMARY_KEY", 0));
            json.put(NormalLiveActivity.LIVE_ID_KEY, bundle.getLong(NormalLiveActivity.LIVE_ID_KEY));
            json.put(NormalLiveActivity.LIVE_USER_ID_KEY, bundle.getLong(NormalLiveActivity.LIVE_USER_ID_KEY));
            json.put(NormalLiveActivity.PLAT_NAME_KEY, bundle.getString(NormalLiveActivity.PLAT_NAME_KEY));
            String paramKey = bundle.getString(NormalLiveActivity.PARAM_KEY);
            // Anchor details go into the card only when PARAM_KEY is set.
            if (!TextUtils.isEmpty(paramKey)) {
                json.put(NormalLiveActivity.PARAM_KEY, paramKey);
                json.put(NormalLiveActivity.ANCHOR_SEX_KEY, bundle.getInt(NormalLiveActivity.ANCHOR_SEX_KEY));
                json.put(NormalLiveActivity.AVATAR_URL_KEY, bundle.getString(NormalLiveActivity.AVATAR_URL_KEY));
                json.put(NormalLiveActivity.NICK_NAME_KEY, bundle.getString(NormalLiveActivity.NICK_NAME_KEY));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<Link> links = new ArrayList<>();
        links.add(new Link(2, 0, 0, json.toString()));
        shareDialog.setDialogInfo(title, summary, icon);
        shareDialog.setOnViewClickListener(new InfoShareDialog.OnViewClickListener() {
            @Override
            public void OnNegativeClick() {
                notifyShareFinish(false);
                if (getActivity() != null)
                    getActivity().finish();
            }

            @Override
            public void OnPositiveClick(String data) {
                sendMessage(null, links, 2);
                if (!TextUtils.isEmpty(data)) {
                    sendMessage(data, null, 1);
                }
                notifyShareFinish(true);
                DataReportManager.reportModuleLogData(106012, 200182, 2, 9, 22, null);
            }
        });
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.show();
    }

    /**
     * 分享战队弹框
     */
    private void shareTeam(Bundle bundle) {
        ChatTeamInfo chatTeamInfo =
                (ChatTeamInfo) bundle.getSerializable("KEY_SHARE_TEAM_INFO");
        // A team share reports its result; the function panel's team entry opens the same dialog
        // without reporting.
        showChatTeamInviteDialog(chatTeamInfo, true);
    }

    /**
     * 战队邀请弹框，notifyShare 为 true 时回传分享结果
     */
    private void showChatTeamInviteDialog(ChatTeamInfo chatTeamInfo, boolean notifyShare) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        ChatTeamInviteDialog shareDialog = new ChatTeamInviteDialog(activity);
        shareDialog.setDialogInfo(chatTeamInfo);
        shareDialog.setRightOnClickListener(v -> {
            if (mPresenter != null) {
                mPresenter.sendChatTeamInviteMsg(chatTeamInfo);
            }
            // Only a share reports the result.
            if (notifyShare) {
                notifyShareFinish(true);
            }
        });

        shareDialog.setLeftBtnOnClickListener(v -> {
            // Outside a share, this listener does nothing.
            if (notifyShare) {
                notifyShareFinish(false);
                getActivity().finish();
            }
        });

        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.show();
    }

    /**
     * 战队入口逻辑
     */
    public void handleChatTeamClick(Bundle bundle) {
        // Members invite to their own team; others get the create screen, with the bundle built by
        // the team function case.
        if (ChatTeamManager.getInstance().isInTeam()) {
            showChatTeamInviteDialog(ChatTeamManager.getInstance().getMyTeamInfo(), false);
        } else {
            ChatTeamSettingActivity.launchCreate(getActivity(), bundle);
        }
    }

    /**
     * 分享视频消息
     */
    private void shareVideoMessage(Bundle bundle) {
        IMMsgBodyVideo msgBody = new IMMsgBodyVideo();
        msgBody.url = bundle.getString("url");
        msgBody.coverUrl = bundle.getString("coverUrl");
        // The video url and cover url are required; the other fields default to 0 or null.
        if (TextUtils.isEmpty(msgBody.url) || TextUtils.isEmpty(msgBody.coverUrl)) {
            LogUtil.logWarn(TAG, "shareVideoMessage, url or coverUrl empty");
            return;
        }
        msgBody.compressUrl = bundle.getString("compressUrl");
        msgBody.duration = bundle.getFloat("duration", 0);
        msgBody.size = bundle.getLong("size", 0);
        msgBody.orientation = bundle.getInt("orientation", 0);
        msgBody.vid = bundle.getString("vid");
        msgBody.width = bundle.getInt("width", 0);
        msgBody.height = bundle.getInt("height", 0);
        List<Link> links = new ArrayList<>();
        // The body travels as JSON in a type 39 link of length 2 and is sent as a type 39 message.
        links.add(new Link(39, 0, 2, JsonUtils.toJson(msgBody)));
        if (mPresenter.sendTextMsg(null, links, 39, null)) {
            clearQuote();
        }
        // Success is reported even if the presenter refused the send.
        notifyShareFinish(true);
    }

    /**
     * 通知分享回调
     */
    final void notifyShareFinish(boolean succ) {
        Intent intent = new Intent();
        // Success or cancel is told to listeners by the broadcast action alone, with no extras.
        intent.setAction(succ ? "com.tencent.gamehelper.ACTION_SHARE_SEND" : "com.tencent.gamehelper.ACTION_SHARE_CANCEL");
        LocalBroadcastManager.getInstance(GameTools.getInstance().getContext()).sendBroadcast(intent);
    }

    /**
     * Opened by mTextWatcher on a typed @; empty here.
     */
    protected void showAtChatMemberDialog() {
        // overwrite
    }

	/**
	 * Links the microphone button, recorder and dialog. A press starts recording, a release stops
	 * and uploads, sliding out cancels, and sliding back shows the recording state again. The
	 * recorder's callbacks drive the dialog and the button's look, and a successful upload is sent
	 * as a voice message. Recording is capped at 60 s (1000 * 60 ms).
	 */
	private void initVoiceRecord() {
		mVoiceRecordManager = new VoiceRecordManager(getContext());
		mVoiceRecordManager.setMaxRecordTime(1000 * 60);
		mVoiceRecordDialog = new VoiceRecordDialog(getContext());
		mMicroBtn.setRecordActionListener(new RecordActionListener() {
			@Override
			public boolean startRecord() {
				return mVoiceRecordManager.startRecord();
			}

			@Override
			public void stopRecord() {
				mVoiceRecordManager.stopRecordAndUpload();
			}

			@Override
			public void cancelRecord() {
				mVoiceRecordManager.cancelRecord();
			}
		});
		mMicroBtn.setMoveActionListener(new RecordImageView.MoveActionListener() {
			@Override
			public void moveToCancelState() {
				// The cancel and record looks switch only while a recording runs.
				if (mVoiceRecordManager.isRecording()) {
					mVoiceRecordDialog.showCancelState();
				}
			}

			@Override
			public void moveToRecordState() {
				if (mVoiceRecordManager.isRecording()) {
					mVoiceRecordDialog.showRecordState();
				}
			}
		});
		mVoiceRecordManager.setRecordStateListener(new RecordStateListener() {
			@Override
			public void onRecordStart() {
				mVoiceRecordDialog.showCheckingMicState();
				mMicroBtn.setBackgroundResource(R.drawable.radius2_corner_black_a8);
				mVoiceInputTips.setTextColor(getResources().getColor(R.color.Black_A25));
			}

			@Override
			public void onRecordUpload(boolean result, float duration, String wavPath, String errMsg) {
				if (!result) {
					// A failed upload shows the recorder's message, or a generic one when that is
					// empty, and sends nothing.
					TGTToast.showToast(TextUtils.isEmpty(errMsg) ? "录音失败" : errMsg);
					return;
				}
				// On success, errMsg is passed on as the fileId argument.
				sendVoiceMsg(duration, wavPath, errMsg);
			}

			@Override
			public void onRecordProgress(int currentDuration, int maxDuration) {
				// The dialog shows the time left: max minus current.
				mVoiceRecordDialog.updateProgress(maxDuration - currentDuration);
			}

			@Override
			public void onRecordCancel(int currentDuration) {
				// Cancel, stop and error each close the dialog and restore the button's idle look.
				mVoiceRecordDialog.dismissDialog();
				mMicroBtn.setBackgroundResource(R.drawable.radius2_corner_black_a4);
				mVoiceInputTips.setTextColor(getResources().getColor(R.color.Black_A85));
			}

			@Override
			public void onRecordStop(float duration) {
				mVoiceRecordDialog.dismissDialog();
				mMicroBtn.setBackgroundResource(R.drawable.radius2_corner_black_a4);
				mVoiceInputTips.setTextColor(getResources().getColor(R.color.Black_A85));
			}

			@Override
			public void onRecordError(int errCode, String errMsg) {
				mVoiceRecordDialog.dismissDialog();
				mMicroBtn.setBackgroundResource(R.drawable.radius2_corner_black_a4);
				mVoiceInputTips.setTextColor(getResources().getColor(R.color.Black_A85));
			}

			@Override
			public void onRecordMicReady() {
				mVoiceRecordDialog.showRecordingState();
				mVoiceRecordDialog.setMicState(true);
			}

			@Override
			public void onPermissionRequired() {
				requestAudioPermission();
			}
		});
	}

	/**
	 * The float duration is boxed into the presenter's Float parameter.
	 */
	public boolean sendVoiceMsg(Float voiceLen, String playPath, String fileId) {
		return mPresenter.sendVoiceMsg(voiceLen, playPath, fileId);
	}

	protected void initView(View root) {
	}

	public void showCompleteTagDialog(String content, List<String> defaultText, List<String> existSuffixText) {
	}

	/**
	 * Reporting hook called by the send paths with a message type; empty here.
	 */
	public void reportSendMessage(int msgType, Map<String, String> prams) {

	}

	protected void reportMoreFunctionClick(int type, int moduleId, String opt) {

	}

    @Override
    public void updateDanmakuView(MsgInfo msgInfo, int type) {
    }

    @Override
    public void updateTitleRemark() {
    }

    /**
     * 统计当前聊天列表中的图片和视频消息个数
     */
    private int getCurrentMediaCount() {
        int count = 0;
        if (mPresenter != null && mPresenter.getChatList() != null) {
            for (ChatItem item : mPresenter.getChatList()) {
                int type = item.mType;
                // Only the six listed types count; the whole list is walked on each call, and the
                // adapters call this in getView for every media row.
                if (type != 17 && type != 18 && type != 39 && type != 37 && type != 93 && type != 94) {
                    continue;
                }
                count++;
            }
        }
        return count;
    }

    /**
     * Told the number of selected messages after each tap in select mode.
     */
    public interface ISelectChangeListener {
        void onSelectedChange(int selectCount);
    }

    /**
     * 聊天页面适配器
     */
    protected class ChatListAdapter extends BaseAdapter {
        /**
         * Session message ids picked in select mode, capped at 20; rows come from the presenter's
         * chat list and row views from ChatItemView by message type.
         */
        private final ArrayList<Integer> mSelectMsgIds = new ArrayList<>();
        private RoleFriendShip mShip;
        private boolean mSelectMode;
        private ISelectChangeListener mSelectChangeListener;

        @Override
        public int getCount() {
            if (mPresenter == null) {
                return 0;
            }
            return mPresenter.getChatList().size();
        }

        public ArrayList<Integer> getSelectMsgIds() {
            return mSelectMsgIds;
        }

        @Override
        public ChatItem getItem(int position) {
            return mPresenter.getChatList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Row views are recycled per mType, so every mType must lie in 0 to 101.
            return 102;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).mType;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ChatItem item = getItem(position);
            if (convertView == null) {
                // A recycled view always has the same view type, so it is reused without checks.
                convertView = ChatItemView.createChatItemView(item, getActivity());
            }
            ChatItemView chatItemView = (ChatItemView) convertView;
            // 多选模式
            if (mSelectMode) {
                chatItemView.setSelectMode();
                if (item.canSelect()) {
                    chatItemView.setSelectable(true);
                    chatItemView.setOnClickListener(v -> {
                        if (mSelectMsgIds.contains(item.mMsg.f_sessionMsgId)) {
                            // Cast to Integer so remove works by value, not index; remove(5) would
                            // drop the sixth entry instead.
                            mSelectMsgIds.remove((Integer) item.mMsg.f_sessionMsgId);
                            notifyDataSetChanged();
                        } else {
                            // A 21st pick is refused with a toast.
                            if (mSelectMsgIds.size() >= 20) {
                                TGTToast.showToast("单次举报最多添加20条聊天证据");
                            } else {
                                mSelectMsgIds.add(item.mMsg.f_sessionMsgId);
                                notifyDataSetChanged();
                            }
                        }
                        if (mSelectChangeListener != null) {
                            mSelectChangeListener.onSelectedChange(mSelectMsgIds.size());
                        }
                    });
                    chatItemView.updateSelectStatus(mSelectMsgIds.contains(item.mMsg.f_sessionMsgId));
                } else {
                    chatItemView.setSelectable(false);
                    chatItemView.setOnClickListener(null);
                }
            }
            chatItemView.setData(item, mShip);
            ComAvatarViewGroup avatarViewGroup = (ComAvatarViewGroup) chatItemView.findViewById(R.id.common_avatar_view);
            if (avatarViewGroup != null) {
                avatarViewGroup.setBorderVisible(View.GONE);
                avatarViewGroup.setOnHandleClickReportListener(() -> {
                    // Avatar taps are reported with a code that tells own messages from others',
                    // and only when a relation is set.
                    if (item != null && this.mShip != null) {
                        Role role = AccountMgr.getInstance().getCurrentRole();
                        if (role != null && item.mMsg.f_fromRoleId == role.f_roleId) {
                            DataReportManager.reportModuleLogData(106013, 200259, 2, 6, 33, null);
                        } else {
                            DataReportManager.reportModuleLogData(106013, 200116, 2, 6, 33, null);
                        }
                    }
                });
                // With a relation of type 8, a tap on an avatar only shows a toast.
                if (this.mShip != null && this.mShip.f_type == 8) {
                    avatarViewGroup.setCustomClickListener((View v) -> TGTToast.showToast("你已不在群聊中"));
                } else {
                    avatarViewGroup.setCustomClickListener(null);
                }
            }
            View v = chatItemView.findViewById(R.id.avatar);
            if (v != null) {
                if (item.mIsSender) {//如果是自己的头像，不可艾特，直接置空onAvatarLongClickListener
                    v.setTag(R.id.com_avatar_data, null);
                } else {
                    v.setTag(R.id.com_avatar_data, item.getMsg());
                }
                // isAvatarClickable returns true, so the long press is bound whenever a relation
                // is set.
                if (isAvatarClickable(chatItemView)) {
                    if (this.mShip != null) {
                        v.setOnLongClickListener(onAvatarLongClickListener);
                    }
                } else {
                    v.setOnClickListener(null);
                    v.setOnLongClickListener(null);
                }
            }
            View bottomLayout = chatItemView.findViewById(R.id.bottomlayout);
            if (bottomLayout != null) {
                // Only the last row without a quote view keeps its bottom space (INVISIBLE); the
                // others drop it.
                if (position < getCount() - 1 || chatItemView.hasQuoteView()) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.INVISIBLE);
                }
            }
            chatItemView.setQuoteListener(onQuoteClickListener);
            if (convertView instanceof NetImgRightItemView
                    || convertView instanceof NetImgLeftItemView
                    || convertView instanceof LiveRoomNetImgChatItemView
                    || convertView instanceof LiveRoomMyNetImgChatItemView
                    || convertView instanceof VideoLeftChatItemView
                    || convertView instanceof VideoRightChatItemView) {
                // 当前页面已经加载的媒体个数（图片和视频消息）
                int loadedMsgSize = getCurrentMediaCount();
                // 为图片和视频消息设置。用来计算媒体消息的准确 position，每次 notifyDataSetChanged 再更新
                convertView.setTag(R.id.loaded_msg_size, loadedMsgSize);
                // Media rows are tagged with the list's media count and with host1 set to 1.
                convertView.setTag(R.id.host1, 1);
            }
            return convertView;
        }

        /**
         * Copies the given ids, so later changes to that list do not touch the selection.
         */
        public void setSelectMode(boolean selectMode, ArrayList<Integer> selectedIds) {
            this.mSelectMode = selectMode;
            this.mSelectMsgIds.clear();
            if (selectedIds != null) {
                this.mSelectMsgIds.addAll(selectedIds);
            }
        }

        public void setRoleFriendShip(RoleFriendShip ship) {
            mShip = ship;
        }

        // 是否可点击头像添加文字提示
        private boolean isAvatarClickable(ChatItemView chatItemView) {
            return true;
        }

        public void setOnSelectedChangeListener(ISelectChangeListener selectedChangeListener) {
            this.mSelectChangeListener = selectedChangeListener;
        }
    }

    // 长按头像在输入框中插入@该成员
    private View.OnLongClickListener onAvatarLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Own messages carry a null tag, so their long press only consumes the event.
            Object object = v.getTag(R.id.com_avatar_data);
            if (object instanceof MsgInfo) {
                MsgInfo msgInfo = (MsgInfo) object;
                insertAtContact(msgInfo.f_fromUserName, msgInfo.f_fromUserId, msgInfo.f_fromRoleId);
                KeyboardUtil.showKeybord(mEditText);
                DataReportManager.reportModuleLogData(106013, 200159, 2, 6, 33, null);
            }
            // True so no click follows the long press.
            return true;
        }
    };


    /**
     * 公众号聊天页面适配器
     */
    protected class OfficialChatListAdapter extends BaseAdapter {

        /**
         * Same row handling as ChatListAdapter but with the official account item, and without
         * select mode, avatar handling or the quote listener.
         */
        private OfficialAccountsItem mAccountItem;

        @Override
        public int getCount() {
            if (mPresenter == null) {
                return 0;
            }
            return mPresenter.getChatList().size();
        }

        @Override
        public ChatItem getItem(int position) {
            return mPresenter.getChatList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 102;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).mType;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ChatItem item = getItem(position);
            if (convertView == null) {
                convertView = ChatItemView.createChatItemView(item, getActivity());
            }
            ChatItemView chatItemView = (ChatItemView) convertView;
            chatItemView.setData(item, mAccountItem);
            View bottomLayout = chatItemView.findViewById(R.id.bottomlayout);
            if (bottomLayout != null) {
                if (position < getCount() - 1 || chatItemView.hasQuoteView()) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.INVISIBLE);
                }
            }
            if (convertView instanceof NetImgRightItemView
                    || convertView instanceof NetImgLeftItemView
                    || convertView instanceof LiveRoomNetImgChatItemView
                    || convertView instanceof LiveRoomMyNetImgChatItemView
                    || convertView instanceof VideoLeftChatItemView
                    || convertView instanceof VideoRightChatItemView) {
                // 当前页面已经加载的媒体个数（图片和视频消息）
                int loadedMsgSize = getCurrentMediaCount();
                // 为图片和视频消息设置。用来计算媒体消息的准确 position，每次 notifyDataSetChanged 再更新
                convertView.setTag(R.id.loaded_msg_size, loadedMsgSize);
            }
            return convertView;
        }

        public void setAccountItem(OfficialAccountsItem item) {
            mAccountItem = item;
        }
    }

    /**
     * 私聊页面适配器
     */
    protected class PrivateChatListAdapter extends BaseAdapter {

        /**
         * Private chat rows get both app contacts, the role and the contact; avatar taps are
         * reported by whether the message came from mRole.
         */
        private AppContact mMySelfContact;
        private Role mRole;
        private AppContact mUserContact;
        private Contact mContact;
        @Override
        public int getCount() {
            if (mPresenter == null) {
                return 0;
            }
            return mPresenter.getChatList().size();
        }

        @Override
        public ChatItem getItem(int position) {
            return mPresenter.getChatList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 102;
        }

        @Override
        public int getItemViewType(int position) {
            return getItem(position).mType;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ChatItem item = getItem(position);
            if (convertView == null) {
                convertView = ChatItemView.createChatItemView(item, getActivity());
            }
            ChatItemView chatItemView = (ChatItemView) convertView;
            chatItemView.setData(item, mMySelfContact, mRole, mUserContact, mContact);
            ComAvatarViewGroup avatarViewGroup = (ComAvatarViewGroup) chatItemView.findViewById(R.id.common_avatar_view);
            if (avatarViewGroup != null) {
                avatarViewGroup.setOnHandleClickReportListener(() -> {
                    if (mRole != null && mContact != null && item != null) {
                        if (item.mMsg.f_fromRoleId == mRole.f_roleId) {
                            DataReportManager.reportModuleLogData(106012, 200259, 2, 6, 33, null);
                        } else {
                            ReportUtil.reportWithFriendType(mContact.f_roleId, mContact.f_userId, 106012, 200116, 2, 6, 33);
                        }
                    }
                });
            }
            View bottomLayout = chatItemView.findViewById(R.id.bottomlayout);
            if (bottomLayout != null) {
                if (position < getCount() - 1 || chatItemView.hasQuoteView()) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    bottomLayout.setVisibility(View.INVISIBLE);
                }
            }
            chatItemView.setQuoteListener(onQuoteClickListener);
            if (convertView instanceof NetImgRightItemView
                    || convertView instanceof NetImgLeftItemView
                    || convertView instanceof LiveRoomNetImgChatItemView
                    || convertView instanceof LiveRoomMyNetImgChatItemView
                    ||convertView instanceof VideoRightChatItemView
                    ||convertView instanceof VideoLeftChatItemView) {
                // 当前页面已经加载的媒体个数（图片和视频消息）
                int loadedMsgSize = getCurrentMediaCount();
                // 为图片和视频消息设置。用来计算媒体消息的准确 position，每次 notifyDataSetChanged 再更新
                convertView.setTag(R.id.loaded_msg_size, loadedMsgSize);
            }
            return convertView;
        }

        public void setContact(Contact contact) {
            mContact = contact;
        }

        public void setRole(Role role) {
            mRole = role;
        }

        public void setUserContact(AppContact userContact) {
            mUserContact = userContact;
        }

        public void setMySelfContact(AppContact mySelfContact) {
            mMySelfContact = mySelfContact;
        }
    }
}
