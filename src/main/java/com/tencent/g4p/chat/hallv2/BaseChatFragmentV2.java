/*
 * Abstract base for chat room fragments: it holds the message list, input bar, emoji panel and
 * function panel views, and supplies the adapter, scroll, key, focus and text listeners that
 * subclasses attach in their own view setup, since initView here is empty. Message data and every
 * send go through a BaseSocketChatPresent set by setChatPresent; the adapter and scroll listener
 * return early while it is null, but the send and permission paths do not check it. Text in
 * inputEditText passes through a length filter, a key listener that deletes emojis whole, and
 * InputTextWatcher. That watcher keeps inputLinks, which describe the on-screen text, in step with
 * committedLinks, which describe the encoded text where each mention is the two-character
 * placeholder "at". getEncodeText, getDecodeText and getOriginLinkList convert positions and text
 * between these two forms.
 */
package com.tencent.g4p.chat.hallv2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.tencent.base.dialog.BottomDialog;
import com.tencent.base.dialog.BottomDialogHelper;
import com.tencent.common.ui.CommonUiHelper;
import com.tencent.g4p.chat.EmojiEditHelper;
import com.tencent.g4p.chat.itemview.common.ChatItemViewV2;
import com.tencent.g4p.chat.model.ChatBattleModel;
import com.tencent.g4p.chat.model.MsgInfoV2;
import com.tencent.g4p.chat.presenter.BaseSocketChatPresent;
import com.tencent.g4p.chat.record.ChatRecordImageView;
import com.tencent.g4p.chat.teaminvite.TeamInviteChatFragment;
import com.tencent.g4p.gangup.GangUpManager;
import com.tencent.gamehelper.BaseFragment;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.NetworkUtil;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.MsgInfo;
import com.tencent.gamehelper.ui.chat.emoji.Emoji;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPage;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.emoji.OnEmojiSelectListener;
import com.tencent.gamehelper.ui.chat.interfaces.BaseChatInterface;
import com.tencent.gamehelper.ui.chat.IChatView;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gamehelper.view.pagerindicator.EmojiPageIndicator;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 房间根基类
 */
public abstract class BaseChatFragmentV2 extends BaseFragment implements BaseChatInterface, IChatView, IEventHandler {

    protected ListView chatListView;
    protected CustomRootLayout rootLayout;
    protected ConstraintLayout inputBarLayout;
    protected ConstraintLayout bottomLayout;
    protected LinearLayout functionPanel;

    protected ImageView voiceButton;
    protected EditText inputEditText;
    protected TextView sendButton;
    protected ChatRecordImageView recordImageView;

    protected ImageView emojiButton;

    protected LinearLayout emojiPanel;
    protected ViewPager emojiViewPager;
    protected EmojiPageIndicator emojiPageIndicator;
    protected ImageView deleteButton;

    protected ImageView plusButton;
    protected ImageView cameraButton;

    protected TextView titleView;

    /**
     * Private, so subclasses can only supply it through setChatPresent; onActivityCreated resets
     * and initializes it only if it is already set by then.
     */
    private BaseSocketChatPresent chatPresent;

    /**
     * Set while the list is being touched or flung and cleared once it comes to rest; the scroll
     * listener maintains it.
     */
    protected boolean scrolling;
    /**
     * Raised only around an emoji insert so InputTextWatcher leaves the first link found exactly
     * at the edit position unshifted; the watcher lowers it again before it returns.
     */
    protected boolean autoScrolling;

    /**
     * Upper bound, in chars, enforced by inputLengthFilter.
     */
    protected int maxInputLength = 200;
    protected boolean functionViewVisible = false;
    protected FrameLayout functionViewContainer;
    protected View inputDivider;
    protected View functionView;

    protected List<Link> inputLinks;
    protected List<Link> committedLinks;

    protected List<EmojiPage> emojiPages;

    protected boolean sendEnabled = true;
    /**
     * One-shot request: the key listener clears input focus on the next key event and resets this,
     * and the focus listener skips hiding the function view while it is set.
     */
    protected boolean focusClearPending = false;

    /**
     * Filled by onCameraPermissionGot from the presenter's takePhoto and sent when the camera
     * result (request 10001) comes back OK.
     */
    protected String cameraImagePath = null;

    /**
     * Both link lists start empty so the watcher and the encode and decode helpers can iterate
     * them before any text has been entered.
     */
    public BaseChatFragmentV2() {
        super();
        inputLinks = new ArrayList<Link>();
        committedLinks = new ArrayList<Link>();
    }

    /**
     * 1 enables the input and the send button, 0 disables them.
     */
    public void updateInputState(int state) {
        // Any state other than 1 disables input. The send button is not touched here;
        // sendTextWatcher reads sendEnabled the next time the text changes.
        sendEnabled = state == 1;
        if (inputEditText != null) {
            inputEditText.setEnabled(sendEnabled);
        }
    }

    /**
     * Shallow copy: the new list holds the same Link objects, so changing a link's start through
     * one list also changes it in the other until the list is replaced.
     */
    protected List<Link> copyLinkList(List<Link> srcLinks) {
        List<Link> ret = new ArrayList<Link>();
        ret.addAll(srcLinks);
        return ret;
    }

    protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        // True only when the adapter's last item is the last visible row and that row's bottom
        // edge lies within the list height, so a partly cut-off final message does not count as
        // being at the bottom.
        public boolean isScrolledToBottom(AbsListView view) {
            boolean lastItemVisible = false;
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                // getChildAt takes an index among the attached child views, not an adapter
                // position, so the first visible position is subtracted.
                View lastVisibleItem = view.getChildAt(view.getLastVisiblePosition() - view.getFirstVisiblePosition());
                if (lastVisibleItem != null && view.getHeight() >= lastVisibleItem.getBottom()) {
                    lastItemVisible = true;
                }
            }
            return lastItemVisible;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            // functionViewContainer is dereferenced without a null check once the end of the list
            // is fully shown, so subclasses must assign it before the list can scroll.
            if (chatPresent == null) return;
            ListView listview = chatListView;
            View lastView = listview.getChildAt(listview.getChildCount() - 1);
            // Example: first visible 10 and 5 visible rows with 15 items total, and the last
            // child's bottom not past the list height, so an open function view container is
            // hidden.
            if (((firstVisibleItem + visibleItemCount) == totalItemCount)
                    && lastView != null
                    && lastView.getBottom() <= listview.getHeight() && functionViewContainer.getVisibility() == View.VISIBLE) {
                functionViewContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (chatPresent == null) return;
            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    scrolling = false;
                    // The at-bottom flag is only reported when scrolling stops, so the presenter
                    // sees one update per gesture rather than one per frame.
                    boolean isBottom = isScrolledToBottom(view);
                    if (isBottom) {
                        chatPresent.setAtBottom(true);
                    } else {
                        chatPresent.setAtBottom(false);
                    }
                    break;
                case SCROLL_STATE_TOUCH_SCROLL:
                case SCROLL_STATE_FLING:
                    scrolling = true;
                    break;
            }
        }

    };

    /**
     * Shows the presenter's messages; each row is a ChatItemViewV2 created from the message
     * wrapper and refilled with setData on reuse.
     */
    public class BaseChatAdapter extends BaseAdapter {

        @Override
        public int getViewTypeCount() {
            // getItemViewType returns the wrapper's type field, and ListView requires every view
            // type to fall between 0 and this count minus one.
            return 56;
        }

        @Override
        public int getCount() {
            // With no presenter the list is shown as empty; getItem does not check for null, but
            // ListView only asks for items below the count.
            if (chatPresent == null) return 0;
            return chatPresent.getMsgList().size();
        }

        @Override
        public Object getItem(int info) {
            return chatPresent.getMsgList().get(info);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            MsgInfoV2.MsginfoWrapper info = (MsgInfoV2.MsginfoWrapper) getItem(position);
            return info.type;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MsgInfoV2.MsginfoWrapper info = (MsgInfoV2.MsginfoWrapper) getItem(position);
            // Recycled views come from the same view type, so a convertView already matches the
            // kind of item info needs.
            if (convertView == null) {
                convertView = ChatItemViewV2.createItemView(info, parent.getContext());
            }
            ChatItemViewV2 itemView = (ChatItemViewV2) convertView;
            itemView.setData(info);
            // 这里用来区分不同的页面，加之不同的个性化实现
            if (BaseChatFragmentV2.this instanceof HallChatFragmentV2) {
                itemView.setScene(0);
            } else if (BaseChatFragmentV2.this instanceof TeamInviteChatFragment) {
                itemView.setScene(1);
            }
            return convertView;
        }
    }

    /**
     * 表情选中监听器
     */
    protected OnEmojiSelectListener emojiSelectListener = new OnEmojiSelectListener() {
        @Override
        public void OnEmojiSelect(Emoji emoji) {
            // The delete key inside the emoji grid is recognised by its drawable resource id
            // rather than by a name.
            if (emoji.f_resId == R.drawable.face_del_ico_dafeult) {
                // 如果是删除按钮，则做删除操作
                EmojiEditHelper.removeEmojiBeforeCursor(inputEditText, inputLinks);
            } else {
                // 如果是表情，则通过InputLinkHelper的静态方法统一添加表情表

                /**
                 * 当 emoji 实体对象的f_name字段为空时,不添加该表情到输入框
                 */
                if (!TextUtils.isEmpty(emoji.f_name)) {
                    // The text watcher leaves the new link, first at the cursor, unshifted.
                    autoScrolling = true;
                    // The helper changes the text and therefore triggers InputTextWatcher
                    // synchronously, which is why the flag is raised only for the duration of this
                    // call.
                    EmojiEditHelper.insertEmoji(emoji, chatPresent, inputEditText, inputLinks);
                    autoScrolling = false;
                }
            }
        }
    };

    protected InputFilter inputLengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   android.text.Spanned dest, int dstart, int dend) {
            // Room left after the replaced range dend-dstart is taken out. Example: max 200, text
            // of 195 chars, nothing selected, 10 chars pasted: restrictLength is 5, so a toast
            // appears and only the first 5 pasted chars are kept.
            int restrictLength = maxInputLength - (dest.length() - (dend - dstart));
            int sourceLength = end - start;
            if (restrictLength < sourceLength) {
                showToast("最多只能输入" + maxInputLength + "个字");
            }
            // An empty result rejects the input entirely, and null tells the framework to keep the
            // source unchanged.
            if (restrictLength <= 0) {
                return "";
            } else if (restrictLength >= sourceLength) {
                return null;
            }
            return source.subSequence(start, restrictLength + start);
        }
    };

    protected View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent
                event) {
            boolean ret = false;
            // Only the key-down of DEL is handled, so one press deletes once; returning the
            // helper's result consumes the key when a whole emoji was removed.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                ret = EmojiEditHelper.removeEmojiBeforeCursor(inputEditText, inputLinks);
            }
            if (inputEditText != null) {
                // The delete icon shows the disabled image when the input is empty and the enabled
                // image otherwise.
                boolean isEnabled = inputEditText.getText().toString().length() == 0;
                if (deleteButton != null) {
                    deleteButton.setImageResource(isEnabled ? R.drawable.emoji_delete_disable : R.drawable.emoji_delete_enable);
                }
                if (focusClearPending) {
                    focusClearPending = false;
                    inputEditText.clearFocus();
                }
            }
            return ret;
        }
    };

    /**
     * Keeps emoji and mention links positioned correctly as the user edits. beforeTextChanged
     * snapshots the text, the edit position and its encoded equivalents; afterTextChanged then
     * either rolls the edit back, removes a whole mention, or shifts link starts.
     */
    public class InputTextWatcher implements TextWatcher {
        /**
         * Char offset in the on-screen text where the last edit began.
         */
        int lastCursor;
        /**
         * The same edit position measured in the encoded text, which is the unit of Link.start.
         */
        int lastEncodedCursor;

        String lastText;
        int lastEncodedLength;

        /**
         * Change in encoded length caused by the last edit; added to the start of each link that
         * lies after the edit.
         */
        int encodeDelta;

        InputTextWatcher() {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            BaseChatFragmentV2.this.afterTextInputChanged(editable);
            // 因为输入框的改变操作集中在这里，因此不同房间需要覆盖相关的处理，参见afterTextInputChanged方法
            // 用最简单的话来说，inputLinks,这个列表存有输入框中正确的表情相关信息，committedLinks这个列表的作用类似，但它作用于编码后字符串
            // 随着用户输入变化，两者需要交替更新
            String encoded = getEncodeText(lastText, committedLinks);
            java.util.List<Link> originLinks = getOriginLinkList(encoded, committedLinks);
            // 在提及内容内部插入文字时，恢复原来的输入内容
            if (editable.length() > lastText.length()
                    && expandLinkAt(lastCursor, originLinks)) {
                return;
            }
            // 删除提及内容中的文字时，整段删除
            if (editable.length() < lastText.length()
                    && deleteLinkAt(lastCursor, originLinks)) {
                return;
            }
            // The edit did not touch a mention, so the current links become the committed ones;
            // the shifts below also reach committedLinks because both lists share the same Link
            // objects.
            committedLinks = copyLinkList(inputLinks);
            // 如果光标已经移动到末尾，偏移量确定没必要改
            if (inputEditText.getSelectionStart() == inputEditText.getText()
                    .toString().length() || inputLinks.size() == 0) {
                autoScrolling = false;
                return;
            }
            encodeDelta = ChatUtil.getEncodeLength(editable, inputLinks)
                    - lastEncodedLength;
            // Example: the edit starts at encoded offset 3 and adds 2 encoded units; a link
            // starting at 5 moves to 7, and a link starting at 3 moves to 5 unless it is the emoji
            // just inserted while autoScrolling was set.
            for (int i = 0; i < inputLinks.size(); i++) {
                Link inter = inputLinks.get(i);
                if (inter.start > lastEncodedCursor) {
                    inter.start += encodeDelta;
                } else if (inter.start == lastEncodedCursor) {
                    if (autoScrolling) {
                        autoScrolling = false;
                    } else {
                        inter.start += encodeDelta;
                    }
                }
            }

            // Reset on every path that reaches here, so a flag left unconsumed cannot affect a
            // later edit.
            autoScrolling = false;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            lastText = s.toString();
            lastCursor = start;

            // Both encoded measures use committedLinks, which at this point still describe the
            // text before the edit.
            lastEncodedLength = ChatUtil.getEncodeLength(s, committedLinks);
            lastEncodedCursor = ChatUtil.getEncodeLength(s
                    .subSequence(0, start).toString(), committedLinks);
            s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        /**
         * originLinks only holds mentions, in the same order as the mentions in committedLinks, so
         * the i-th origin link matches the i-th type 5 entry found by the counting loop.
         */
        private boolean deleteLinkAt(int lastCursor2,
                                     java.util.List<Link> originLinks) {
            boolean hit = false;
            // 포함 관계가 발견되면 지운다.
            int pos = lastCursor2;
            for (int i = 0; i < originLinks.size(); i++) {
                Link inter = originLinks.get(i);
                // The deleted position falls inside the mention's half-open range from start to
                // start plus length.
                if (inter.start <= pos && pos < (inter.start + inter.lenth)) {
                    // 判断上一次被早mark的文字有无在range中，如果有则清除此段落
                    StringBuilder builder = new StringBuilder(lastText);
                    builder.replace(inter.start, inter.start + inter.lenth, "");
                    // 在committedLinks寻找相应的拷贝
                    int index = -1;

                    int counter = 0;
                    for (int j = 0; j < committedLinks.size(); j++) {
                        Link link = committedLinks.get(j);
                        if (link.type == 5) {
                            if (counter == i) {
                                index = j;
                                break;
                            }
                            counter++;
                        }
                    }
                    if (index != -1) {
                        committedLinks.remove(index);
                        // 后续link的位置前移
                        for (int k = index; k < committedLinks.size(); k++) {
                            Link link = committedLinks.get(k);
                            // Removing a mention drops its two-character "at" placeholder from the
                            // encoded text, so each link after it moves back by 2.
                            link.start -= 2;
                        }
                        inputLinks = copyLinkList(committedLinks);
                        // The watcher is detached while setText runs so rewriting the field does
                        // not feed back into afterTextChanged; it is re-added afterwards.
                        inputEditText.removeTextChangedListener(this);
                        String encoded = getEncodeText(builder.toString(),
                                committedLinks);
                        CharSequence text = getDecodeText(encoded, committedLinks);
                        inputEditText.setText(text);
                        // The cursor lands where the removed mention used to start.
                        inputEditText.setSelection(inter.start);
                        inputEditText.addTextChangedListener(this);
                        hit = true;
                        break;
                    }
                }
            }
            return hit;
        }

        private boolean expandLinkAt(int lastCursor2,
                                     java.util.List<Link> originLinks) {
            for (Link link : originLinks) {
                // Only positions strictly after a mention's first character and up to its last one
                // count; inserting right at its start or just after its end is allowed.
                if (link.start < lastCursor2
                        && lastCursor2 <= (link.start + link.lenth) - 1) {
                    inputEditText.removeTextChangedListener(this);
                    String encoded = getEncodeText(lastText, committedLinks);
                    CharSequence text = getDecodeText(encoded, committedLinks);
                    // Input links are reset from the committed ones, so links added by the
                    // rejected edit are dropped.
                    inputLinks = copyLinkList(committedLinks);
                    inputEditText.setText(text);
                    if (text != null) {
                        // After restoring, the cursor goes to the end of the text, not back to
                        // where the user typed.
                        inputEditText.setSelection(text.length());
                    }
                    inputEditText.addTextChangedListener(this);
                    return true;
                }
            }
            return false;
        }

    }

    /**
     * 输入框的变化监听器，维护提及内容的位置
     */
    protected InputTextWatcher chatTextWatcher = new InputTextWatcher();

    /**
     * 根据输入内容更新发送按钮状态的监听器
     */
    protected TextWatcher sendTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            s.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // deleteButton is dereferenced without a null check in this branch, so it must be set
            // whenever sendButton is.
            if (sendEnabled && sendButton != null && s.length() > 0) {
                sendButton.setClickable(true);
                sendButton.setEnabled(true);
                deleteButton
                        .setImageResource(R.drawable.emoji_delete_enable);
                sendButton.setBackgroundColor(Color.parseColor("#ffba00"));
            } else if (sendButton != null) {
                sendButton.setClickable(false);
                sendButton.setEnabled(false);
                sendButton.setBackgroundColor(Color.parseColor("#e0ded7"));
            }
        }
    };

    /**
     * 输入框焦点变化监听器
     */
    protected View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            // Focus gain closes the function view unless a focus clear is pending from the key
            // listener.
            if (hasFocus) {
                if (inputEditText != null
                        && inputEditText.getText().length() > 0) {
                    boolean enabled = sendEnabled;
                }
                if (functionView != null) {
                    if (!focusClearPending) {
                        hideFunctionView();
                    }
                }
            }

        }
    };

    /**
     * Ordered choices for the bottom dialog shown by showPopupWindow; a LinkedHashMap keeps them
     * in insertion order.
     */
    protected LinkedHashMap<Integer, CharSequence> popupChoices = new LinkedHashMap<Integer, CharSequence>();

    // 输入框相关的方法
    protected CharSequence getDecodeText(String encodedString,
                                         List<Link> contactLinks) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(encodedString);
        try {
            // With no links the encoded string is already the display text.
            if (contactLinks.size() == 0) {
                return encodedString;
            }
            // 插入
            int lengthDelta = 0;
            // Links are applied in list order. Each replaces a two-character placeholder with an
            // emoji span (type 1) or the role name, so the list must be ordered by position for
            // lengthDelta to stay right.
            for (Link link : contactLinks) {
				SpannableString result;
				if (link.type == 1) {
					result = EmojiUtil.getEmojiByFileName(link.info);
				} else {
					String s = ChatUtil.getRoleName(link.info);
					result = new SpannableString(s);
				}

				int index = 0;
				// link.start is measured in the encoded form; EmojiUtil.getCopiedString turns it,
				// plus the growth from earlier mentions, into a char index in the partly decoded
				// text. A null from it makes the whole decode return null.
				if (link.start != 0) {
					String copied = EmojiUtil.getCopiedString(
							ssb.toString(), lengthDelta + link.start);
					if (copied == null)
					{
						return null;
					}
					index = copied.length();
				}
				ssb.replace(index, index + 2, result);
				if (link.type == 5) {
					// Only mentions change the measured length. Example: a role name whose UTF-8
					// form is 5 bytes replacing the 2-char placeholder adds 3 to the offset used
					// for every later link.
					lengthDelta += EmojiUtil.getUtfBytes(result).length - 2;
				}
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssb;
    }

    /**
     * Inverse of getDecodeText for mentions only: each mention's role name is replaced by "at",
     * and emojis stay as they are.
     */
    protected String getEncodeText(String origin, List<Link> links) {
        StringBuilder result = new StringBuilder(origin);
        for (Link link : links) {
            if (link.type == 5) {
                int start = 0;
                try {
                    // The mention's start is applied to the UTF-8 bytes of the text built so far;
                    // ChatUtil.subByteString cuts that prefix and its length gives the char index
                    // where the role name begins.
                    String encoded = ChatUtil.subByteString(result.toString().getBytes("UTF-8"), 0, link.start);
                    start = encoded.length();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                result.replace(start, start + ChatUtil.getRoleName(link.info).length(), "at");
            }
       }

       return result.toString();
    }


    /**
     * Returns a new Link for each mention in commitedLinks, in order, with start and length giving
     * its range in the on-screen text. The input links are left as they are.
     */
    protected List<Link> getOriginLinkList(String encodedE, List<Link> commitedLinks) {
        List<Link> ret = new ArrayList<Link>();
        try {
            int lengthDelta = 0;
            byte[] encodedBytes = encodedE.getBytes("UTF-8");
            for (Link link : commitedLinks) {
                if (link.type == 5) {
                    // 找到提及的link转换成正确的位置
                    String prev = ChatUtil.subByteString(encodedBytes, 0, link.start);
                    String realName = ChatUtil.getRoleName(link.info);
                    Link real = new Link(link);
                    // Later mentions are moved by lengthDelta, which adds up
                    // ChatUtil.getDiffLength of each mention already passed.
                    real.start = prev.length() + lengthDelta;
                    real.lenth = realName.length();

                    lengthDelta += ChatUtil.getDiffLength(link);
                    ret.add(real);
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Hook that runs first in InputTextWatcher.afterTextChanged, before any link bookkeeping; it
     * does nothing here.
     */
    protected void afterTextInputChanged(Editable s) {

    }

    protected void hideFunctionView() {
        if (functionView != null) {
            functionView.setVisibility(View.GONE);
            functionViewVisible = false;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 这里全局处理了点击事件是返回的，不管子类有没有重写，
        // 不能处理的时候反回false，一会把按键传给activity， 会处理才返回true
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && functionView != null
                && functionView.getVisibility() == View.VISIBLE) {
            functionView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public void onAccessExtStoragePermissionGot() {
        super.onAccessExtStoragePermissionGot();
        // Reached after the storage permission requested by popup choice 2; the picked image comes
        // back through onActivityResult with request code 10000.
        chatPresent.selectImage(BaseChatFragmentV2.this);
        hideFunctionView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000 &&
                resultCode == Activity.RESULT_OK) {
            // The image picker result is sent only when a non-empty path can be read from it.
            String filePath = CommonUiHelper.getImagePath(data); //获取图片路径
            if (!TextUtils.isEmpty(filePath)) {
                sendImgMessage(filePath);
            }
        } else if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            // The camera writes to the path stored earlier by onCameraPermissionGot;
            // sendImgMessage returns early if that path is null or empty.
            sendImgMessage(cameraImagePath);
        }
    }

    /**
     * 发送文字消息
     */

    protected boolean sendMessage(String content, List<Link> linkList, int onWorld) {
        if (!NetworkUtil.isConnected(GameTools.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
            return false;
        }
        chatPresent.sendMessage(content, linkList);
        return true;
    }


    /**
     * 发送图片消息
     */
    protected boolean sendImgMessage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!NetworkUtil.isConnected(GameTools.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
            return false;
        }
        chatPresent.sendImgMessage(url);
        return true;
    }

    /**
     * 发送战报
     */
    protected boolean sendBattleItems(List<ChatBattleModel.InnerItem> obj) {
        if (obj == null) {
            return false;
        }
        if (!NetworkUtil.isConnected(GameTools.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
            return false;
        }
        chatPresent.sendBattleItems(obj);
        return true;
    }

    protected boolean sendGangUpMessage() {
        // Without team data from GangUpManager there is nothing to share, so nothing is sent and
        // no toast is shown.
        if (GangUpManager.getInstance().getTeamData() == null)
            return false;

        if (!NetworkUtil.isConnected(GameTools.getInstance().getContext())) {
            showToast("网络不可用，请检查网络");
            return false;
        }
        chatPresent.sendGangUpMessage();
        return true;
    }

    @Override
    public boolean isLieInBottom(int chatType, int chatListSize) {
        // Reports the list as at the bottom when it cannot be checked: chat type 0 with no list
        // view, chat type 1, or any other type, which leaves min at -1.
        if (chatType == 0 && chatListView == null) {
            return true;
        }
        if (chatType == 1) {
            return true;
        }
        int min = -1;
        if (chatType == 0) {
            min = chatListView.getLastVisiblePosition();
        }
        if (min < 0) {
            return true;
        }
        // For type 0, a last visible position of -1 or at least chatListSize counts as the bottom.
        // Example: position 19 with size 20 gives false.
        if (min >= chatListSize) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // reset runs before init so a recreated fragment does not carry old presenter state into
        // the new session.
        if (chatPresent != null) {
            chatPresent.reset();
            chatPresent.init();
        }
    }

    @Override
    public void setIsRecreate(boolean isRecreate) {

    }

    @Override
    public void updateDanmakuView(MsgInfo info, int type) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is reset before destroy, the same order as in onActivityCreated.
        if (chatPresent != null) {
            chatPresent.reset();
            chatPresent.destroy();
        }
    }

    @Override
    public void eventProc(EventId eventid, Object param) {

    }

    @Override
    public void onOfficiallyMsgAdd(List<MsgInfo> obj) {

    }

    @Override
    public void updateTitleRemark() {

    }

    @Override
    public void onCameraPermissionGot() {
        super.onCameraPermissionGot();
        // The returned path is kept because the camera result intent is not used; onActivityResult
        // sends this path for request 10001.
        cameraImagePath = chatPresent.takePhoto(getActivity(), this, true);
    }

    protected void initView(View view) {

    }

    protected void showPopupWindow() {
        BottomDialogHelper.showBottomDialog(getActivity(), popupChoices, new BottomDialog.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // The dialog can report a click after the fragment is torn down; such clicks are
                // ignored.
                if (isDestroyed_()) {
                    return;
                }
                onPopupSelectedWindowChoice(position);
            }
        });
    }

    /**
     * which is the position the bottom dialog reports. Choice 1 leads to the camera flow and
     * choice 2 to the image picker, each through its permission callback.
     */
    protected void onPopupSelectedWindowChoice(int which) {
        switch (which) {
            case 1:
                requestCameraPermission();
                break;
            case 2:
                requestAccessExtStoragePermission();
                break;
            default:
                break;
        }
    }

    public void setTranscriptMode(int mode) {
        if (chatListView != null)
            chatListView.setTranscriptMode(mode);
    }

    /**
     * Call before onActivityCreated so the presenter is reset and initialized; until it is set,
     * the adapter shows nothing and the scroll listener does nothing.
     */
    public void setChatPresent(BaseSocketChatPresent chatPresent) {
        this.chatPresent = chatPresent;
    }
}
