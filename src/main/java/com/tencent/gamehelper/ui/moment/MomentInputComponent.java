/*
 * A text box for writing a moment that keeps the typed text and a side list of links in sync. The
 * links are emoji, @-mentions and topics, and each has a start and length measured as encoded byte
 * offsets, not character indexes. A single text watcher drops links erased by an edit, caps
 * newlines, opens the contact or topic picker when "@" or "#" is typed, and then shifts the later
 * links by the edit's byte delta. Picker results come back through onActivityResult with request
 * code 6 or 7 and are inserted as new links. While a link is being inserted, the isLinkInput flag
 * tells the watcher not to shift that new link.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DataUtil;
import com.tencent.gamehelper.base.foundationutil.KeyBoardUtil;
import com.tencent.gamehelper.base.foundationutil.ViewUtil;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.SelectContactActivity;
import com.tencent.gamehelper.ui.chat.emoji.Emoji;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.moment.adapter.MomentRecommendTopicAdapter;
import com.tencent.gamehelper.ui.moment.common.util.AtFunctionUtil;
import com.tencent.gamehelper.view.CEditText;
import com.tencent.gamehelper.view.TGTToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MomentInputComponent extends CEditText {
    /**
     * Callbacks for the host; textChanged runs on every afterTextChanged, and updateTopic runs
     * each time the topics list has just been recomputed.
     */
    public interface TextChanged {
        public void textChanged(Editable editable);
        public void updateTopic();
    }

    /**
     * Character length of the whole text just before the current edit; afterTextChanged compares
     * it with the new length to tell an insert from a delete.
     */
    int boforeTextLen;
    /**
     * UTF byte length of the whole text before the edit, used to get the byte delta inputLen.
     */
    int beforeLen;
    int inputLen;

    /**
     * Stays unlimited unless changed; the code compares it against the text's character length and
     * shows the length-limit toast.
     */
    private int mMaxLength = Integer.MAX_VALUE;
    private Activity mAttachedActivity;
    private BaseFragment mAttachedFragment;
    private TextChanged mTextChanged;
    private boolean mIsFromStore = false;

    /**
     * Every link in the text, in byte offsets. Type 1 comes from addEmoji, 16 from the contact
     * picker and 17 from appendTopicLink. The order matters: when two links share a start, the
     * watcher treats the first one specially.
     */
    private final List<Link> mEmojiLinList = new ArrayList<>();

    private final List<String> topics = new ArrayList<>();

    private boolean isArticle = false;

    private boolean isTopicAvaliable = true;

    /**
     * Passes each cursor move to AtFunctionUtil along with the link list.
     */
    private CEditText.SelectionListener mSelectionChangedListener = new CEditText.SelectionListener() {
        @Override
        public void onSelectionChanged(int selStart, int selEnd) {
            AtFunctionUtil.Companion.selectionChanged(MomentInputComponent.this,
                                                      mEmojiLinList,
                                                      selStart,
                                                      selEnd);
        }
    };

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeLen = ChatUtil.getUtfByteLength(s);
            boforeTextLen = s.length();
            CharSequence preS = s.subSequence(0, start);
            CharSequence nextS = s.subSequence(0, start + count);
            int preLen = ChatUtil.getUtfByteLength(preS);
            int nextLen = ChatUtil.getUtfByteLength(nextS);

            List<Link> guardList = new ArrayList<>();
            for (Link link : mEmojiLinList) {
                if (link.start >= preLen && (link.start + link.lenth) <= nextLen) {

                } else {
                    guardList.add(link);
                }
            }
            mEmojiLinList.clear();
            mEmojiLinList.addAll(guardList);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Looks for newlines in the new text and, when there are more than 30, removes the
            // character just before the cursor so the newline count drops back by one.
            Editable editable = getText();
            String str = s.toString();

            //查看行数
            if (str.contains("\n")) {
                int count_ = 0;
                for (int i = 0; i < editable.length(); i++) {
                    if (editable.charAt(i) == '\n') {
                        count_++;
                    }
                }
                if (count_ > 30) {
                    TGTToast.showToast("已达最大换行数");
                    //删除光标前一个字符
                    if (editable.length() >= 1) {
                        int end = getSelectionStart();
                        // A cursor at 0 or past the end leaves nothing valid to delete, so the cap
                        // is not applied.
                        if (end <= 0 || end > editable.length()) {
                            return;
                        }
                        int delIndex = end - 1;
                        // The watcher is detached so that the delete does not call back into this
                        // watcher.
                        removeTextChangedListener(mTextWatcher);
                        editable.delete(delIndex, end);
                        setSelection(Math.max(0, delIndex));
                        addTextChangedListener(mTextWatcher);
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Runs after every change in this order: length warning, host callback, "@"/"#"
            // detection on inserted text, topic refresh, and finally the link offset shift.
            int sEnd = getText().length();
            if (sEnd >= mMaxLength) {
                TGTToast.showToast("已达到字数上限");
            }
            if(mTextChanged != null) {
                mTextChanged.textChanged(editable);
            }
            int selectionStart = getSelectionStart();
            if (sEnd > boforeTextLen) {
                //增加文字
                String str = editable.subSequence(Math.max(0, selectionStart - (sEnd - boforeTextLen)), selectionStart).toString();
                //查找@
                if("@".equals(str)){
                    popupAtCaontact(false);
                }
                updateTopics();
                if(mTextChanged != null) {
                    mTextChanged.updateTopic();
                }
                //查找#
                if (str.contains("#")) {
                    // At most twice the configured topic count of "#" characters is allowed. With
                    // the default of 3 that is 6; a seventh "#" removes the text just inserted and
                    // stops here, before the offsets are shifted.
                    int mMaxTopicSize = ConfigManager.getInstance().getIntConfig("MOMENT_TOPIC_MAX_SIZE", 3);
                    if (calculateCharCount(editable.toString(), "#") > 2 * mMaxTopicSize) {
                        getText().delete(Math.max(0, selectionStart - (sEnd - boforeTextLen)), selectionStart);
                        TGTToast.showToast("每个动态最多包含3个话题");
                        return;
                    }
                    // The topic picker opens only when the insert is a lone "#", and only when
                    // article mode is off and topics are enabled.
                    if ("#".equals(str) && !isArticle && isTopicAvaliable) {
                        openMomentTopic();
                    }
                }

            } else {
                updateTopics();
                if(mTextChanged != null) {
                    mTextChanged.updateTopic();
                }
            }

            //修复info的start
            if (selectionStart == getText().length() || mEmojiLinList.size() == 0 || mIsFromStore) {
                isLinkInput = false;
                mIsFromStore = false;
                return;
            }
            // Byte growth of the edit; it is negative for a deletion.
            inputLen = ChatUtil.getUtfByteLength(editable) - beforeLen;

            // Byte offset where the edit began. For example, typing a 3-byte character with 9
            // bytes now before the cursor gives inputLen 3 and offset 6. Links starting after 6
            // move by 3.
            int offset = ChatUtil.getUtfByteLength(getText().toString().substring(0, selectionStart)) - inputLen;
            for (int i = 0; i < mEmojiLinList.size(); i++) {
                Link info = mEmojiLinList.get(i);
                if (info.start > offset) {
                    info.start += inputLen;
                } else if (info.start == offset) {
                    if (inputLen > 0 && isLinkInput) {
                        isLinkInput = false;
                    } else {
                        info.start += inputLen;
                    }
                }
            }
            isLinkInput = false;
        }
    };

    /**
     * Counts non-overlapping occurrences, so "a##b#" with "#" gives 3. A null or blank input on
     * either side gives 0.
     */
    private int calculateCharCount(String str, String target) {
        int count = 0, index = 0;
        if (str == null || target == null || "".equals(str.trim()) || "".equals(target.trim())) {
            return count;
        }
        while ((index = str.indexOf(target, index)) != -1) {
            index = index + target.length();
            count++;
        }
        return count;
    }

    /**
     * Remembers whether the contact picker was opened by a click or by typing "@", for use when
     * its result arrives.
     */
    private boolean callAtByClick;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        //话题选择
        if (requestCode == 7) {
            String targetString = getText().toString();
            int endI = getSelectionStart();
            if (endI > 0 && TextUtils.equals("#", getText().subSequence(endI - 1, endI).toString())) {
                boolean needDeleteTopic = false;
                for (Link link : mEmojiLinList) {
                    if (link.type == 17) {
                        String realS = EmojiUtil.getCopiedString(targetString, link.start);
                        String realE = EmojiUtil.getCopiedString(targetString, link.start + link.lenth);
                        // The cursor counts as inside a topic when it lies between the lengths of
                        // the strings getCopiedString returns for the link's start and end
                        // offsets.
                        if (realS != null && realE != null && endI >= realS.length()
                                && endI <= realE.length()) {
                            needDeleteTopic = true;
                        }
                    }
                }
                if (!needDeleteTopic) {
                    getText().delete(endI - 1, endI);
                }
            }
            String ID = data.getStringExtra("id");
            String topicName = data.getStringExtra("key");
            appendTopicLink(getSelectionStart(), topicName, ID, "2");

            // Shows the keyboard again half a second after the picker closes.
            GameTools.getInstance().getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtil.showKeyBoard(MomentInputComponent.this, getContext());
                }
            }, 500);
        }
        // Contact picker result. A non-empty list is handed to AtFunctionUtil, which inserts the
        // mentions as type 16 links; its callback sets isLinkInput so the watcher treats them as a
        // link insertion.
        if (requestCode == 6) {
            Serializable serializable = data.getSerializableExtra("data");
            if (serializable instanceof ArrayList) {
                ArrayList list = (ArrayList) serializable;
                if (list.size() > 0) {
                    AtFunctionUtil.Companion.appendAtContactList(list,
                                                                 (ArrayList<Link>) mEmojiLinList,
                                                                 MomentInputComponent.this,
                                                                 callAtByClick,
                                                                 mMaxLength,
                                                                 16,
                                                                 () -> { isLinkInput = true; });
                } 
            }
        }

    }

/**
 * Inserts topicName in link colour, followed by one space, at character index end. It adds a type
 * 17 link at the front of the list whose length counts only the name's bytes. It does nothing for
 * an empty name, for an end past the text, or when the text plus name would reach mMaxLength.
 */
protected void appendTopicLink(int end, String topicName, String ID, String type) {
    if (TextUtils.isEmpty(topicName)) {
        return;
    }
    if (getText().length() + topicName.length() >= mMaxLength) {
        TGTToast.showToast("已达到字数上限");
        return;
    }

        String targetString = getText().toString();
        if (end > targetString.length()) {
            return;
        }
        String headStr = targetString.substring(0, end);

        SpannableStringBuilder c = new SpannableStringBuilder("");
        //在首位之后插入
        int topicStart = ChatUtil.getEncodeLength(headStr, mEmojiLinList);
        int topicLength = ChatUtil.getUtfByteLength(topicName);
        Link t = new Link(17, topicStart, topicLength, topicName);
        mEmojiLinList.add(0, t);

        SpannableString ss = new SpannableString(topicName);
        ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.CgLink_600)), 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        c.append(ss);
        c.append(" ");

        Editable editable = getText();
        // Set before the insert so that the watcher triggered by it skips this link, which is
        // first in the list, when shifting offsets.
        isLinkInput = true;
        editable.insert(end, c);

        topicReportData(type, ID);

}

/**
 * Sends a usage report with the insert type and the topic ID, or an empty ID when none is given.
 */
private void topicReportData(String type, String ID) {
    Map<String, String> params = new HashMap<>();
    params.put("type", type);
    params.put("ext2", "5");
    if (TextUtils.isEmpty(ID)) {
        params.put("ext5", "");
    } else {
        params.put("ext5", ID);
    }
    DataReportManager.reportModuleLogData(103005, 400055, 4, 3, 33, params);
}



private boolean isLinkInput;
private View.OnKeyListener mOnKeyListener = new View.OnKeyListener() {
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // On delete key down, lets AtFunctionUtil remove a whole link if the cursor is at one.
        // Returning its result consumes the key only when it did so.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            boolean handled = deleteEmoji();
            int length = getText().toString().length();
            return handled;
        }
        return false;
    }
};

private OnTouchListener mOnTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 解决EditText和ScrollView的tounch事件冲突问题
        final ViewParent parent = v.getParent();
        // While focused, stops the scrolling parent from taking over the touch until the finger
        // lifts. Returning false leaves normal EditText handling in place.
        if (parent != null && hasFocus()) {
            // Disallow the touch request for parent scroll on touch of add views edittext
            parent.requestDisallowInterceptTouchEvent(true);
            // Re-allow when touch events are finish on edit text view
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_UP: {
                    parent.requestDisallowInterceptTouchEvent(false);
                    break;
                }
            }
        }
        return false;
    }
};

protected boolean deleteEmoji() {
    return AtFunctionUtil.Companion.deleteEmoji(MomentInputComponent.this, (ArrayList<Link>) mEmojiLinList);
}

public MomentInputComponent(Context context) {
    super(context);
    init();
}

public MomentInputComponent(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
}

public MomentInputComponent(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
}

/**
 * Called from every constructor so each instance registers its watcher and listeners exactly once.
 */
public void init() {
    addTextChangedListener(mTextWatcher);
    setOnKeyListener(mOnKeyListener);
    setOnSelectionChangedListener(mSelectionChangedListener);
    setOnTouchListener(mOnTouchListener);
}

public void setTextChanged(TextChanged textChanged) {
    mTextChanged = textChanged;
}

/**
 * Inserts an emoji span at the cursor and records it as a type 1 link at the cursor's byte offset,
 * with the tag's length. The insert is refused once the text is longer than mMaxLength minus 2.
 */
protected void addEmoji(Emoji info) {
    String targetString = getText().toString();
    if (targetString.length() > mMaxLength - 2) {
        TGTToast.showToast("已达到字数上限");
        return;
    }

    isLinkInput = true;
    int start = getSelectionStart();
    int head = ChatUtil.getUtfByteLength(targetString.substring(0, start));
    String emojiTag = EmojiUtil.getEmojiFileNameShow(info.f_fileName);
    Link t = new Link(1, head, emojiTag.length(), info.f_fileName);
    int needDelIndex = -1;
    for (int i = 0; i < mEmojiLinList.size(); i++) {
        Link temp = mEmojiLinList.get(i);
        if (temp.start == head) {
            needDelIndex = i;
            break;
        }
    }
    // The new link goes in front of any existing link with the same start. That way the watcher's
    // shift loop meets it first and skips it, then still moves the older link past the inserted
    // tag.
    if (needDelIndex != -1) {
        mEmojiLinList.add(needDelIndex, t);
    } else {
        mEmojiLinList.add(t);
    }
    SpannableString spar = EmojiUtil.getEmojiSpan(info.f_resId, emojiTag);
    Editable editable = getText();
    editable.insert(start, spar);

}

@NonNull
public List<Link> getEmojiLinks() {
    // Returns the live list, so any change to it by a caller changes the component's state.
    return mEmojiLinList;
}

public void setEmojiLinList(List<Link> emojiLinList) {
    // Appends to the current links without clearing them first.
    this.mEmojiLinList.addAll(emojiLinList);
}

public void setIsFromStore(boolean isFromStore) {
    // Makes the next afterTextChanged skip the offset shift; the flag is then reset.
    this.mIsFromStore = isFromStore;
}

@NonNull
public List<Link> getRealLink() {
    List<Link> realLink = new ArrayList<>();
    for (Link link : mEmojiLinList) {
        if (link.type != 17) {
            realLink.add(link);
        }
    }
    return realLink;
}

public List<String> getTopics() {
    return topics;
}

/**
 * Rebuilds the topics list from a fresh match over the whole text, replacing its previous
 * contents.
 */
public void updateTopics() {
    if (getText() == null) {
        return;
    }
    List<String> matchTopics = MomentRecommendTopicAdapter.Companion.topicMatch(getText().toString());
    topics.clear();
    topics.addAll(matchTopics);
}

protected void openMomentTopic() {
    if (isDestroyed_()) {
        return;
    }
    // Prefers the attached activity over the fragment, both for resolving the activity and for
    // launching. The result returns with request code 7.
    Activity activity = null;
    if (mAttachedActivity != null) {
        activity = mAttachedActivity;
    } else if (mAttachedFragment != null) {
        activity = mAttachedFragment.getActivity();
    }
    if (activity == null) {
        return;
    }
    Intent intent = new Intent(activity, MomentTopicSelectActivity.class);
    if (mAttachedActivity != null) {
        mAttachedActivity.startActivityForResult(intent, 7);
    } else {
        mAttachedFragment.startActivityForResult(intent, 7);
    }
}

/**
 * Fast repeat calls, a destroyed host, and cases AtFunctionUtil rejects are ignored. Unlike
 * openMomentTopic, this method tries the fragment before the activity.
 */
protected void popupAtCaontact(boolean isClick) {
    if (ThrottledClickListener.Companion.isFastClick()) {
        return;
    }
    if (isDestroyed_()) {
        return;
    }
    if (!AtFunctionUtil.Companion.canAt(MomentInputComponent.this, mEmojiLinList, isClick)) {
        return;
    }
    callAtByClick = isClick;
    if (mAttachedFragment != null) {
        SelectContactActivity.launchForResult(mAttachedFragment, 6);
    } else if (mAttachedActivity != null) {
        SelectContactActivity.launchForResult(mAttachedActivity, 6);
    }
}

public void attachActivity(Activity activity) {
    this.mAttachedActivity = activity;
}

public void attachFragment(BaseFragment fragment) {
    this.mAttachedFragment = fragment;
}

/**
 * True when either attached host has been destroyed; with none attached it is false.
 */
private boolean isDestroyed_() {
    if (mAttachedFragment != null) {
        if (mAttachedFragment.isDestroyed_()) {
            return true;
        }

    }
    if (mAttachedActivity != null) {
        if (ViewUtil.isDestroy(mAttachedActivity)) {
            return true;
        }
    }
    return false;
}

/**
 * Removes the characters in [start, end) from the text.
 */
public void deleteContent(String content, int start, int end) {
    if (getText() != null) {
        getText().delete(start, end);
    }
}
 /**
  * In article mode, typing "#" does not open the topic picker.
  */
 public void setIsArticle(boolean isArticle) {
    this.isArticle = isArticle;
}

public void setTopicAvaliable(boolean topicAvaliable) {
    isTopicAvaliable = topicAvaliable;
}

    /**
     * Collects the user IDs of all type 16 links by reading the "userId" field from each link's
     * JSON info. Links whose info fails to parse are skipped.
     */
    public ArrayList<Long> calculateAtUserListIds() {
        if (mEmojiLinList != null) {
            ArrayList<Long> mAtUserIds = new ArrayList<>();
            for (Link link : mEmojiLinList) {
                if (link.type == 16) {
                    try {
                        JSONObject onlineField = new JSONObject(link.info);
                        Long userId = DataUtil.accurateOptLong(onlineField, "userId");
                        mAtUserIds.add(userId);
                    } catch (Exception ignored) {
                    }
                }
            }
            return mAtUserIds;
        }
        return null;
    }
}
