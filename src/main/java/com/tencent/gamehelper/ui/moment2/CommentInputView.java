/*
 * Comment input bar with an EditText, a send button and an emoji panel that toggles against the
 * soft keyboard. Each emoji inserted as an image span is tracked in mLinkList by a Link whose
 * start and lenth are measured with ChatUtil.getUtfByteLength. addEmoji, deleteEmoji and the
 * TextWatcher keep those positions matched to the edited text. Send hands the raw text plus
 * strings built from the links to mCallback. showCommentDialog installs a callback that validates
 * length limits, builds a CommentItem and passes it to the CommentWrapper's listener.
 */
package com.tencent.gamehelper.ui.moment2;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.ui.chat.emoji.Emoji;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPage;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.emoji.OnEmojiSelectListener;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CommentInputView extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    protected EditText mEditText;
    /**
     * Links are stored in text order. Their start values must follow every edit, because deletion
     * and sending both locate emoji by these positions.
     */
    protected List<Link> mLinkList = new ArrayList<>();
    /**
     * Set by addEmoji just before it inserts a span. It tells the TextWatcher not to shift the
     * Link that was just added at the insertion point. The watcher clears it again after every
     * change.
     */
    protected boolean isLinkInput;
    private boolean shouldDismissAfterSend;
    private CheckBox mCbEmoji;
    private View mEmojiView;
    private ViewPager mVpEmoji;
    private CirclePageIndicator mEmojiIndicator;
    private List<EmojiPage> mEmojis;
    private TextView mTvSend;
    private Callback mCallback;
    private CommentWrapper mWrapper;

    public CommentInputView(Context context) {
        this(context, null);
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        mContext = context;
        // The layout is attached to this view, so init can look up its children with findViewById
        // on this.
        LayoutInflater.from(context).inflate(R.layout.comment_input_view, this, true);
        init();
        initData();
    }

    private void init() {
        mEditText = findViewById(R.id.text_input);
        mEditText.setOnClickListener(this);
        mEditText.setOnKeyListener(mOnKeyListener);
        mTvSend = findViewById(R.id.action_send);
        mTvSend.setOnClickListener(this);
        // The button stays disabled until the TextWatcher or the focus listener sees non-empty
        // text.
        mTvSend.setEnabled(false);

        mVpEmoji = findViewById(R.id.tgt_chat_emoji_viewpager);
        mEmojiIndicator = findViewById(R.id.tgt_chat_emoji_indicator);

        mCbEmoji = findViewById(R.id.function_emoji);
        mCbEmoji.setOnClickListener(this);
        mEmojiView = findViewById(R.id.tgt_chat_emoji_view);

        mEditText.setOnFocusChangeListener(mOnFocusChangeListener);
        mEditText.addTextChangedListener(mTextWatcher);
        mEmojis = EmojiGenerator.getInstance(mContext).getEmoji().getEmojiPage();
        EmojiPagerAdapter mEmojiPagerAdapter = new EmojiPagerAdapter(mEmojis, mOnEmojiSelectListener,
                mContext, mVpEmoji);
        mVpEmoji.setAdapter(mEmojiPagerAdapter);
        mEmojiIndicator.setViewPager(mVpEmoji);
        // The shared emoji layout contains a dice button that this view never shows.
        findViewById(R.id.chat_emoji_dice).setVisibility(GONE);
    }

    protected OnEmojiSelectListener mOnEmojiSelectListener = new OnEmojiSelectListener() {
        @Override
        public void OnEmojiSelect(Emoji emoji) {
            // The delete icon on the emoji pages removes the emoji before the cursor. Entries
            // without a name are ignored.
            if (emoji.f_resId == R.drawable.face_del_ico_dafeult) {
                deleteEmoji();
            } else if (!TextUtils.isEmpty(emoji.f_name)) {
                addEmoji(emoji);
            }
        }
    };


    protected View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // On key down, deleteEmoji returning true consumes the event, so an emoji directly
            // before the cursor is removed as one unit. When it returns false, the EditText
            // handles the key as a normal single-character delete.
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    return deleteEmoji();
                }
            }
            return false;
        }
    };

    /**
     * Finds the Link whose end (start + lenth) equals the byte position of the cursor, removes it
     * from the list and deletes its text. Returns false when the cursor is at 0 or no links exist,
     * so the caller falls back to normal deletion.
     */
    protected boolean deleteEmoji() {
        int currentPos = mEditText.getSelectionStart();
        if (currentPos == 0 || mLinkList.size() == 0) {
            return false;
        } else {
            Editable editable = mEditText.getText();
            int currentUtfPos = ChatUtil.getUtfByteLength(editable.toString().substring(0, currentPos));
            for (int i = 0; i < mLinkList.size(); i++) {
                Link link = mLinkList.get(i);
                if (link.start + link.lenth == currentUtfPos) {
                    mLinkList.remove(i);
                    // The byte start of the link is converted back to a character index through
                    // the length of the string EmojiUtil.getCopiedString returns. If it returns
                    // null, the index is 0.
                    String reduceStr = EmojiUtil.getCopiedString(editable.toString(), link.start);
                    int srcPos = 0;
                    if (reduceStr != null) {
                        srcPos = reduceStr.length();
                    }
                    // This edit also runs mTextWatcher. The link has already been removed from the
                    // list, so only the links after it get shifted.
                    editable.delete(srcPos, srcPos + link.lenth);
                    return true;
                }
            }
        }
        return false;
    }

    protected void addEmoji(Emoji emoji) {
        String txt = mEditText.getText().toString();
        // Beyond 198 characters a toast is shown and nothing is inserted.
        if (txt.length() > 198) {
            TGTToast.showToast("已达到字数上限");
            return;
        }
        isLinkInput = true;
        int currentPos = mEditText.getSelectionStart();
        int byteLen = ChatUtil.getUtfByteLength(txt.substring(0, currentPos));
        Link link = new Link(1, byteLen, 2, emoji.f_fileName);

        // The new link is placed before any existing link with the same start. When the insert
        // fires the TextWatcher, the first link found at the insertion point is the one spared
        // from shifting, because of isLinkInput. For example, with an existing link at 4 and a new
        // one at 4, the new one stays at 4 and the old one moves to 4 + inputLen.
        int insertPos = -1;
        for (int i = 0; i < mLinkList.size(); i++) {
            if (mLinkList.get(i).start == byteLen) {
                insertPos = i;
                break;
            }
        }
        if (insertPos != -1) {
            mLinkList.add(insertPos, link);
        } else {
            mLinkList.add(link);
        }

        SpannableString span = EmojiUtil.getEmojiSpan(emoji.f_resId, "em");
        mEditText.getText().insert(currentPos, span);
    }

    protected View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focusing the text field collapses the emoji panel. The send button is re-enabled if
            // text is already present.
            if (hasFocus) {
                if (mCbEmoji != null) {
                    mCbEmoji.setChecked(false);
                    mEmojiView.setVisibility(GONE);
                }
                if (mEditText != null && mEditText.getText().length() > 0) {
                    mTvSend.setEnabled(true);
                }
            }
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        int inputLen;
        int beforeLen;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Byte length of the whole text before the change. afterTextChanged compares it with
            // the new length to get inputLen, which is positive for an insert and negative for a
            // delete.
            beforeLen = ChatUtil.getUtfByteLength(s);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                mTvSend.setEnabled(true);
            } else {
                mTvSend.setEnabled(false);
            }

            int currentPos = mEditText.getSelectionStart();
            inputLen = ChatUtil.getUtfByteLength(s) - beforeLen;
            // After a delete, the removed byte range is [delStart, delStart - inputLen). A link
            // overlapping it is dropped. For example, a link at 4 with lenth 2 and a one-byte
            // delete at 5 gives delStart 5 and inputLen -1; 4 < 6 and 6 > 5, so the link is
            // removed.
            if (inputLen < 0 && mLinkList.size() > 0) {
                // Drop links whose text overlapped the removed range.
                int delStart = ChatUtil.getUtfByteLength(s.toString().substring(0, currentPos));
                // Iterating from the end lets items be removed without skipping the next index.
                for (int i = mLinkList.size() - 1; i >= 0; i--) {
                    Link link = mLinkList.get(i);
                    if (link.start < delStart - inputLen && link.start + link.lenth > delStart) {
                        mLinkList.remove(i);
                    }
                }
            }
            // With the cursor at the end of the text, or no links left, no link lies behind the
            // edit, so nothing needs shifting.
            if (currentPos == mEditText.getText().length() || mLinkList.size() == 0) {
                isLinkInput = false;
                return;
            }
            // shift the byte offsets of links behind the edit position by the inserted/removed length
            inputLen = ChatUtil.getUtfByteLength(s) - beforeLen;
            // Subtracting inputLen gives the byte position where the edit began for an insert, or
            // where the removed range ended for a delete. For example, deleting bytes 4 to 6 gives
            // delStart 4 and inputLen -2, so the result is 6, and a link starting at 6 moves to 4.
            int currentUtfPos = ChatUtil.getUtfByteLength(mEditText.getText().toString().substring(0, currentPos)) -
                    inputLen;
            for (int i = 0; i < mLinkList.size(); i++) {
                Link link = mLinkList.get(i);
                if (link.start > currentUtfPos) {
                    link.start = link.start + inputLen;
                } else if (link.start == currentUtfPos) {
                    // Only the first link at the insertion point is left in place during an emoji
                    // insert. Any other link there, or any link at that point during typed text or
                    // a delete, moves by inputLen.
                    if (inputLen > 0 && isLinkInput) {
                        isLinkInput = false;
                    } else {
                        link.start = link.start + inputLen;
                    }
                }
            }
            isLinkInput = false;
        }
    };

    private void initData() {
        shouldDismissAfterSend = false;
    }

    public void setInputHint(String hint) {
        if (mEditText != null) {
            mEditText.setHint(hint);
        }
    }

    public void dismissAfterSend(boolean dismiss) {
        shouldDismissAfterSend = dismiss;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.function_emoji) {
            // The emoji checkbox swaps between the emoji panel and the soft keyboard, so at most
            // one of them is shown.
            if (mEmojiView.getVisibility() == VISIBLE) {
                KeyboardUtil.showKeybord(mEditText);
                mEmojiView.setVisibility(GONE);
                mCbEmoji.setChecked(false);
            } else {
                KeyboardUtil.hideKeybord(mEditText);
                mEmojiView.setVisibility(VISIBLE);
                mCbEmoji.setChecked(true);
            }

        } else if (id == R.id.action_send) {
            if (mCallback == null) return;
            String text = mEditText.getText().toString();
            // The plain text and the list of links are turned into the two strings passed with it,
            // so the callback receives text, converted links and emoji links in that order.
            String links = EmojiUtil.getAfterTranText(text, mLinkList);
            String emojiLinks = EmojiUtil.getEmojiLinkStr(mLinkList);
            mCallback.callback(text, links, emojiLinks);
            // The text is cleared before the list. The watcher's run for this edit returns early
            // because the cursor ends up at position 0 of empty text.
            mEditText.setText("");
            mLinkList.clear();
            if (shouldDismissAfterSend) {
                KeyboardUtil.hideKeybord(mEditText);
            }
        }
    }

    /**
     * Only hides the soft keyboard. hideKeyboard also collapses the emoji panel.
     */
    public void HideKeyboard() {
        KeyboardUtil.hideKeybord(mEditText);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        if (visibility == GONE) {
            if (mEditText != null) {
                mEditText.setCursorVisible(false);
            }
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    public void hideKeyboard() {
        KeyboardUtil.hideKeybord(mEditText);
        mEmojiView.setVisibility(GONE);
        mCbEmoji.setChecked(false);
    }

    public void sendCallback(Callback callback) {
        mCallback = callback;
    }

    public void setCommentWrapper(CommentWrapper wrapper) {
        mWrapper = wrapper;
    }

    /**
     * Replaces any earlier send callback with one that validates the input and posts a
     * CommentItem. A non-null comm turns the comment into a reply, and the hint then names that
     * user.
     */
    public void showCommentDialog(long feedId, CommentItem comm) {
        dismissAfterSend(true);
        sendCallback(new Callback() {
            @Override
            public void callback(Object... objects) {
                String comment = objects[1].toString();
                String allLinks = objects[2].toString();
                // onClick passes three values, so objects.length is 3 here and both emojiLinks and
                // allLinks come from objects[2]. A value of "[]" counts as no emoji.
                String emojiLinks = objects.length > 3 ? objects[3].toString() : objects[2].toString();
                if (emojiLinks == null || "[]".equals(emojiLinks)) {
                    emojiLinks = "";
                }
                if (TextUtils.isEmpty(comment) && TextUtils.isEmpty(allLinks)) {
                    TGTToast.showToast(mContext.getString(R.string.moment_input_tips));
                    return;
                }
                // Limits apply to the raw text length in objects[0]. The minimum is skipped when
                // emoji are present and disabled when negative. The maximum is disabled unless
                // positive. For example, with a minimum of 5, "hi" without emoji is rejected with
                // a toast.
                int maxLen = ConfigManager.getInstance().getIntConfig("MOMENT_COMMENT_MAX_LIMIT_LENGTH");
                int minLen = ConfigManager.getInstance().getIntConfig("MOMENT_COMMENT_MIN_LIMIT_LENGTH");
                int len = objects[0].toString().length();
                if (minLen >= 0 && len < minLen && emojiLinks.isEmpty()) {
                    TGTToast.showToast(mContext.getString(R.string.moment_comment_min_limit, minLen));
                    return;
                } else if (maxLen > 0 && len > maxLen) {
                    TGTToast.showToast(mContext.getString(R.string.moment_comment_max_limit, maxLen));
                    return;
                }
                CommentItem commentItem = getCommentItem(mWrapper, comm);
                if (commentItem == null) {
                    return;
                }
                // New comments are shown with a fixed relative time label, since no server time
                // exists yet.
                commentItem.timeDesc = "刚刚";
                commentItem.text = comment;
                commentItem.links = allLinks;
                addComment(feedId, commentItem);
            }
        });
        if (comm != null)
            setInputHint(mContext.getString(R.string.moment_reply_to, comm.user.nickname));
        setVisibility(VISIBLE);
    }

    /**
     * Both branches read wrapper.user, so setCommentWrapper must have been called before a comment
     * is sent. A null reply builds a top-level comment from the wrapper's feedId and gameId.
     */
    private CommentItem getCommentItem(CommentWrapper wrapper, CommentItem reply) {
        CommentItem commentItem;
        if (reply == null) {
            commentItem = CommentItem.initFromUser(wrapper.user, wrapper.feedId, wrapper.gameId);
        } else {
            commentItem = CommentItem.initFromReplyUser(wrapper.user, reply);
        }

        return commentItem;
    }

    /**
     * Without a wrapper, the comment is dropped silently.
     */
    private void addComment(long feedId, CommentItem commentItem){
        if (mWrapper != null){
            mWrapper.commentListener.onCommentAdd(feedId, commentItem);
        }
    }

    public void deleteComment(long feedId, CommentItem item){
        if (mWrapper != null){
            mWrapper.commentListener.onCommentDelete(feedId, item);
        }
    }
}
