/*
 * Runs a full-screen bottom-sheet comment composer. It combines a text field with an emoji pager,
 * @-mention and group-chat pickers, one image or custom-sticker attachment, and a recorded voice
 * clip, then hands everything to an InputComponentCallback when send is tapped. Inline emojis and
 * links live in mLinkList as byte offsets, and the TextWatcher built in initView keeps shifting or
 * dropping those offsets as the text changes. The single attachment travels in extlink as JSON,
 * and preImgType keeps sticker, image and voice mutually exclusive while still letting send stay
 * enabled with no text. initView must run before the setters that touch the adapters or indicator,
 * and contact picks come back through EventCenter only while the dialog is shown.
 */
package com.tencent.gamehelper.ui.moment.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.base.ui.Callback2;
import com.tencent.gamehelper.chatmedia.ChatImgUploader;
import com.tencent.common.media.ImageTools;
import com.tencent.common.ui.ThrottledClickListener;
import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.utils2.ImageUploader;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.ActivityUtil;
import com.tencent.gamehelper.base.foundationutil.Callback;
import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.event.IEventHandler;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.model.Contact;
import com.tencent.gamehelper.model.UploadFile;
import com.tencent.gamehelper.ui.chat.SelectContactActivity;
import com.tencent.gamehelper.ui.chat.emoji.Emoji;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPage;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.util.ChatUtil;
import com.tencent.gamehelper.ui.chat.widget.GroupChatSelectDialog;
import com.tencent.gamehelper.ui.moment.adapter.RecoCommentAdapter;
import com.tencent.gamehelper.ui.moment.common.util.AtFunctionUtil;
import com.tencent.gamehelper.utils.GlideUtil;
import com.tencent.gamehelper.utils.ImageUtil;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.utils.OptionsUtil;
import com.tencent.gamehelper.view.CEditText;
import com.tencent.gamehelper.view.CustomRootLayout;
import com.tencent.gamehelper.view.PanelLayout;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.EmojiPageIndicator;
import com.tencent.gamehelper.view.photoview.ImgUri;
import com.tencent.gamehelper.voice.RecordActionListener;
import com.tencent.gamehelper.voice.RecordStateListener;
import com.tencent.gamehelper.voice.VoiceRecordManager;
import com.tencent.g4p.minepage.component.imagecapture.UploadProgressDialog;
import com.tencent.tlog.b;

import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every function button and as the IEventHandler for image-path and
 * screen-off events; contact selection results go to the separate mHandler lambda instead.
 */
public class SimpleInputComponent extends BottomDialog implements View.OnClickListener, IEventHandler {

    private final static String TAG = "SimpleInputComponent";
    protected ImageView deleteEmoji;
    protected ImageView deleteEmojiBg;
    /**
     * The constructor's context, used for toasts, the upload progress dialog, image uploads and
     * the image picker, which only opens when this context is an Activity.
     */
    private Context context;
    protected CEditText mEditText;
    private TextView mTvSend;
    private CheckBox mCbEmoji;
    private ImageView mFunctionVote;
    private ImageView mFunctionAt;
    private ImageView mFunctionImg;
    private ImageView mFunctionVoice;
    private ImageView mFunctionGroupChat;
    private TextView mReplayText;
    private TextView mLeftCountText;
    private LinearLayout mFatCommentContainer;
    private RecyclerView mFastCommentRecyclerView;
    private RecoCommentAdapter mFastCommentAdapter;
    private ViewPager mVpEmoji;
    private EmojiPagerAdapter emojiPagerAdapter;
    private EmojiPageIndicator mEmojiIndicator;

    // 图片预览相关
    private View imgPreLayoutClose;
    private View imgPreLayout;
    private ImageView imgPreView;
    private View mEmojiView;
    
    // 语音功能相关
    private UploadProgressDialog mUploadDialog;
    private VoiceBarView mVoiceBarView;
    private boolean isVoiceMode = false; // 是否处于语音模式
    private VoiceRecordManager mVoiceRecordManager;
    private VoiceRecordPanelView mVoiceRecordPanel;
    private float mVoiceDuration = 0; // 录音时长（用于存储当前录音的时长）
    private String mVoiceFileId = null; // 录音文件ID（用于存储已上传的录音文件ID）
    private String mTranslateMsg = ""; // 语音转文字结果
    
    /**
     * Told which panel (emoji or voice) is active before that panel is shown, and told to cancel
     * panels just before the keyboard is reopened.
     */
    private CustomRootLayout mRootLayout;
    //获取comment指令
    private InputComponentCallback mCallback;

    /**
     * Reset to false by initData at the end of initView; when true, a tap on send also closes the
     * dialog, otherwise the composer stays open for another comment.
     */
    private boolean shouldDismissAfterSend;
    // 兼容数据
    private JSONArray extlink = new JSONArray();

    /**
     * Each Link marks an inline emoji (type 1), @-mention (type 16) or group-chat link (type 33)
     * by start and lenth counted with ChatUtil.getUtfByteLength rather than char index; setLinks
     * can swap in a caller's list, and several helpers cast it to ArrayList.
     */
    protected List<Link> mLinkList = new ArrayList<>();

    /**
     * Checked by showPreEmoji, showPreImage and the image and voice buttons so that at most one
     * attachment kind exists; values 2 and 3 also let send stay enabled while the text is empty.
     */
    private int preImgType = 0; // 0-都没有 1-有表情包 2-有图片 3-有语音

    // 是否是点击表情键盘的删除按钮触发的
    private boolean isEmojiDeleteClick = false;

    /**
     * When true, addEmoji2 records each inline emoji as 2 units long and inserts the span with the
     * text "em" instead of the display string from EmojiUtil.
     */
    private boolean mChatMode = false;

    /**
     * Pages fed to the emoji pager; set by setEmojiFunctionViewVisible and read by onPageSelected
     * to decide whether the delete key is shown.
     */
    private List<EmojiPage> mEmojis;
    private boolean showCustomEmoji = true;

    /**
     * Remembers whether the contact picker was opened by the @ button or by typing "@", and is
     * passed to appendAtContactList when the selection comes back in mHandler.
     */
    private boolean callAtByClick = false;

    /**
     * 是否显示@功能按钮,默认显示
     */
    private boolean isVisiBle = true;

    /**
     * Only stores the context; views are looked up later in initView, so setters that use views or
     * adapters without null checks must wait until then.
     */
    public SimpleInputComponent(Context context) {
        super(context, R.style.transprarent_dialog);
        this.context = context;
    }

    /**
     * Hides the soft keyboard first, then dismiss, which also releases voice resources and
     * unregisters the contact handler.
     */
    private void close() {
        KeyboardUtil.hideKeybord(mEditText);
        dismiss();
    }

    /**
     * Collects the userId from the JSON info of every type-16 link, the type appendAtContactList
     * is given, so the contact selector receives the users already mentioned. A parse failure ends
     * the loop and returns only the ids gathered before the bad entry; with no mentions the list
     * is empty.
     */
    private ArrayList<String> getAtUids() {
        ArrayList<String> atUids = new ArrayList<>();
        try {
            for (Link link : mLinkList) {
                if (link.type == 16) {
                    JSONObject jsonObject = new JSONObject(link.info);
                    atUids.add(jsonObject.getString("userId"));
                }
            }
        } catch (Exception e) {
            b.a(TAG, e.getMessage());
        }
        return atUids;
    }

    /**
     * setIsCancelPanel(true) is raised before both panels are hidden and the keyboard is opened;
     * used when switching back from the emoji or voice panel and after a voice upload succeeds.
     */
    private void hidePanelAndShowKeyboard() {
        if (mRootLayout != null) {
            mRootLayout.setIsCancelPanel(true);
        }
        if (mEmojiView != null) mEmojiView.setVisibility(View.GONE);
        if (mVoiceRecordPanel != null) mVoiceRecordPanel.setVisibility(View.GONE);
        KeyboardUtil.showKeybord(mEditText);
    }

    private void initData() {
        shouldDismissAfterSend = false;
    }

    /**
     * Opens the file and asks ImageUtil.getImageFormat for its format; if the file cannot be
     * opened or reading throws, the default "png" is returned. The stream is closed by
     * try-with-resources, and the result picks the URL variants built in uploadImage.
     */
    public static String getIMImgFileType(String tmpFile) {
        String imgFileType = "png";
        try {
            try (FileInputStream inputStream = new FileInputStream(tmpFile)) {
                imgFileType = ImageUtil.getImageFormat(inputStream);
            }
        } catch (Exception e) {
            b.d(TAG, e.getMessage());
        }
        return imgFileType;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.moment_input_layout;
    }

    @Override
    protected int getRootViewId() {
        return R.id.ll_outside_view;
    }

    /**
     * Does not call KeyboardUtil; it makes the send button focusable and gives it focus, which
     * takes focus away from the edit text.
     */
    public void hideKeyboard() {
        //获取到焦点，隐藏软键盘
        mTvSend.setFocusableInTouchMode(true);
        mTvSend.setFocusable(true);
        mTvSend.requestFocus();
    }

    /**
     * Builds the view tree and wires every listener; it must run before
     * setEmojiFunctionViewVisible, setShortComments or sendCallback, which use the objects created
     * here without null checks.
     */
    @Override
    public void initView() {
        // The window is stretched to full screen with ADJUST_RESIZE so the layout shrinks above
        // the soft keyboard and the input bar stays visible.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // ll_input_view has no branch in onClick, so taps on the bar itself are consumed there
        // instead of reaching ll_outside_view, which closes the dialog.
        findViewById(R.id.ll_input_view).setOnClickListener(this);

        mFatCommentContainer = findViewById(R.id.fast_comment_container);
        mFastCommentRecyclerView = findViewById(R.id.fast_comment_view);
        mFastCommentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mFastCommentRecyclerView.addItemDecoration(new RecoCommentAdapter.RecoCommentItemDecoration(getContext()));
        mFastCommentAdapter = new RecoCommentAdapter(getContext());
        // A tapped quick comment is sent at once as both raw and converted text, with empty emoji
        // and ext strings, the current links and flag 1 (send uses 0). The field is then cleared
        // and the dialog closed whatever shouldDismissAfterSend says; mCallback must already be
        // set.
        mFastCommentAdapter.setRecoListener(text -> {
            mCallback.callback(text, text, "", "", mLinkList, 1);
            mEditText.setText("");
            close();
        });
        mFastCommentRecyclerView.setAdapter(mFastCommentAdapter);

        mEditText = findViewById(R.id.text_input);
        mEditText.setOnClickListener(this);

        mTvSend = findViewById(R.id.action_send);
        mTvSend.setOnClickListener(this);
        // Send starts disabled and is only enabled by the watcher, the focus listener or an
        // attachment path.
        mTvSend.setEnabled(false);

        mVpEmoji = findViewById(R.id.tgt_chat_emoji_viewpager);
        mEmojiIndicator = findViewById(R.id.tgt_chat_emoji_indicator);
        imgPreLayout = findViewById(R.id.imgPreLayout);
        imgPreView = findViewById(R.id.imgPreView);
        // 图片预览
        imgPreLayoutClose = findViewById(R.id.imgPreLayoutClose);
        // The preview's close button runs hidePreEmoji, which clears whichever of sticker or image
        // is showing.
        imgPreLayoutClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePreEmoji();
            }
        });

        deleteEmoji = findViewById(R.id.chat_emoji_delete);
        deleteEmojiBg = findViewById(R.id.chat_emoji_delete_bg);
        // The flag marks the deletion as coming from the panel key, so the focus listener does not
        // collapse the emoji panel when requestFocus moves focus to the field. A DEL key-down is
        // then sent through the field's own input connection.
        deleteEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isEmojiDeleteClick = true;
                mEditText.requestFocus();
                InputConnection inputConnection = mEditText.onCreateInputConnection(new EditorInfo());
                if (inputConnection != null) {
                    KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    inputConnection.sendKeyEvent(keyEventDown);
                }
            }
        });

        mEmojiIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The range check guards against an index outside the current mEmojis. Pages other
                // than DEFAULT_EMOJI hide the delete key and its background, since picks from
                // those pages fill the preview rather than the text.
                if (i >= 0 && i < mEmojis.size()) {
                    if (mEmojis.get(i).emojiPageType != EmojiPage.DEFAULT_EMOJI) {
                        deleteEmoji.setVisibility(View.GONE);
                        deleteEmojiBg.setVisibility(View.GONE);
                    } else {
                        deleteEmoji.setVisibility(View.VISIBLE);
                        deleteEmojiBg.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        mCbEmoji = findViewById(R.id.function_emoji);
        mCbEmoji.setOnClickListener(this);

        mFunctionAt = findViewById(R.id.function_at);
        mFunctionAt.setOnClickListener(this);

        mFunctionImg = findViewById(R.id.function_img);
        mFunctionImg.setOnClickListener(this);

        mFunctionVoice = findViewById(R.id.function_voice);
        mFunctionVoice.setOnClickListener(this);
        
        // 初始化语音功能组件
        initVoiceComponents();

        mFunctionVote = findViewById(R.id.function_vote);
        mFunctionVote.setOnClickListener(this);

        mFunctionGroupChat = findViewById(R.id.function_group_chat);
        mFunctionGroupChat.setOnClickListener(this);

        mEmojiView = findViewById(R.id.tgt_chat_emoji_view);
        mRootLayout = findViewById(R.id.ll_outside_view);
        mReplayText = findViewById(R.id.replay_text);
        mLeftCountText = findViewById(R.id.left_count_text);
        // The counter starts at the full limit from the MOMENT_COMMENT_MAX_LIMIT_LENGTH config and
        // afterwards shows remaining characters.
        int commentMaxLen = ConfigManager.getInstance().getIntConfig("MOMENT_COMMENT_MAX_LIMIT_LENGTH");
        mLeftCountText.setText(commentMaxLen + "");
        // Only DEL key-down is handled. If the panel delete key caused it, the flag is cleared and
        // focus dropped so the next real focus behaves normally. deleteEmoji then decides: true
        // consumes the key after AtFunctionUtil handled a whole emoji or link, false lets the
        // editor delete one character.
        mEditText.setOnKeyListener((v, keyCode, event) -> {
            // 监听点击删除键
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (mEditText != null) {
                    if (isEmojiDeleteClick) {
                        isEmojiDeleteClick = false;
                        mEditText.clearFocus();
                    }
                    return deleteEmoji();
                }
            }
            return false;
        });
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus, send is enabled for text within the limit, or for empty text
                // with a visible preview or a voice clip; this listener only ever enables it.
                // Unless focus came from the panel delete key, focusing the field also closes the
                // emoji panel, unchecks the emoji box, leaves voice mode and hides the record
                // panel.
                if (hasFocus) {
                    int commentMaxLen = ConfigManager.getInstance().getIntConfig("MOMENT_COMMENT_MAX_LIMIT_LENGTH");
                    if (mEditText != null && mEditText.getText().length() > 0 && mEditText.getText().length() <= commentMaxLen) {
                        mTvSend.setEnabled(true);
                        mTvSend.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                    } else if (mEditText != null && mEditText.getText().length() == 0 && (imgPreLayout.getVisibility() == View.VISIBLE || preImgType == 3)) {
                        mTvSend.setEnabled(true);
                        mTvSend.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                    }
                    if (!isEmojiDeleteClick) {
                        if (mEmojiView != null) mEmojiView.setVisibility(View.GONE);
                        if (mCbEmoji != null) mCbEmoji.setChecked(false);
                        // 获得焦点时,退出语音模式
                        if (isVoiceMode) {
                            exitVoiceMode();
                        }
                        if (mVoiceRecordPanel != null) mVoiceRecordPanel.setVisibility(View.GONE);
                    }
                }
            }
        });

        // One-element arrays let the anonymous watcher mutate shared flags. noUpdate skips one
        // round of callbacks caused by the watcher's own setText, and isChangeEmoji carries the
        // regex result from onTextChanged to afterTextChanged.
        final boolean[] noUpdate = {false};
        final boolean[] isChangeEmoji = {false};
        mEditText.setOnSelectionChangedListener((selStart, selEnd) ->
                {
                    // Every caret or selection move is passed to AtFunctionUtil.selectionChanged
                    // together with the link list.
                    AtFunctionUtil.Companion.selectionChanged(mEditText, mLinkList, selStart, selEnd);
                }
        );
        mEditText.addTextChangedListener(new TextWatcher() {
            // boforeTextLen is the char length before the edit, used to detect growth and locate
            // typed characters; beforeLen is the byte length before the edit; inputLen becomes the
            // byte change computed in afterTextChanged.
            int boforeTextLen;
            int inputLen;
            int beforeLen;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // While noUpdate is set, the nested callbacks from the watcher's own setText skip
                // all link bookkeeping.
                if (noUpdate[0]) {
                    return;
                }

                beforeLen = ChatUtil.getUtfByteLength(s);
                boforeTextLen = s.length();

                // remove_list actually holds the survivors: links starting before the changed byte
                // range or ending after it are kept, and links lying wholly inside it are dropped.
                // With a range of bytes 5 to 9, a link (6, 2) ends at 8 and is dropped, while (3,
                // 1) and (9, 4) stay; a pure insertion drops no link of positive length.
                CharSequence before_s = s.subSequence(0, start);
                CharSequence before_e = s.subSequence(0, start + count);
                int before_s_len = ChatUtil.getUtfByteLength(before_s);
                int before_e_len = ChatUtil.getUtfByteLength(before_e);

                List<Link> remove_list = new ArrayList<>();
                for (Link k : mLinkList) {
                    if (k.start < before_s_len || k.start + k.lenth > before_e_len) {
                        remove_list.add(k);
                    }
                }

                mLinkList.clear();
                mLinkList.addAll(remove_list);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (noUpdate[0]) {//滤死光标定位不准问题
                    return;
                }
                // Only whether any bracketed word token such as "[ab]" exists is recorded;
                // afterTextChanged uses it to decide whether to rebuild the emoji spans.
                Pattern mPattern = Pattern.compile("\\[\\w+\\]");
                Matcher m = mPattern.matcher(s);
                isChangeEmoji[0] = m.find();

                // The counter shows limit minus char count. With a hypothetical limit of 100, 40
                // chars show "60" in grey and color send as brand, while 103 chars show "-3" in
                // red. Only colors change here; the enabled state is set in afterTextChanged, and
                // send is greyed only when there is no preview and no voice clip.
                int commentMaxLen = ConfigManager.getInstance().getIntConfig("MOMENT_COMMENT_MAX_LIMIT_LENGTH");
                int inputTextLen = s.length();
                mLeftCountText.setText(String.valueOf(commentMaxLen - inputTextLen));
                if (inputTextLen != 0 && inputTextLen <= commentMaxLen) {
                    mLeftCountText.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
                    mTvSend.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                    deleteEmoji.setImageResource(R.drawable.cg_icon_delete_emoji_enable);
                } else {
                    if (imgPreLayout.getVisibility() != View.VISIBLE && preImgType != 3) {
                        mTvSend.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
                        deleteEmoji.setImageResource(R.drawable.cg_icon_delete_emoji_disable);
                    }
                    if (inputTextLen > commentMaxLen) {
                        mLeftCountText.setTextColor(getContext().getResources().getColor(R.color.CgRed_600));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The nested pass from setText runs before, on and after; clearing the flag here
                // ensures the next real edit is processed again.
                if (noUpdate[0]) {
                    noUpdate[0] = false; //滤死光标定位不准问题
                    return;
                }

                int changeInputLen = mEditText.getText().length();
                int commentMaxLen = ConfigManager.getInstance().getIntConfig("MOMENT_COMMENT_MAX_LIMIT_LENGTH");
                // Enable rule: 1 to limit characters, or empty text with a visible preview or a
                // voice clip. Text over the limit disables send even with an attachment.
                if (s.length() > 0 && s.length() <= commentMaxLen) {
                    mTvSend.setEnabled(true);
                    mTvSend.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                } else {
                    mTvSend.setEnabled(false);
                    mTvSend.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
                    if (s.length() == 0 && imgPreLayout.getVisibility() == View.VISIBLE) {
                        mTvSend.setEnabled(true);
                        mTvSend.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                    }
                    if (s.length() == 0 && preImgType == 3) {
                        mTvSend.setEnabled(true);
                        mTvSend.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
                    }
                }

                // The group-chat button is enabled and opaque only while AtFunctionUtil allows
                // another group-chat link; otherwise it is disabled at 0.3 alpha.
                if (AtFunctionUtil.Companion.canAppendGroupChat(mLinkList)) {
                    mFunctionGroupChat.setEnabled(true);
                    mFunctionGroupChat.setAlpha(1.0f);
                } else {
                    mFunctionGroupChat.setEnabled(false);
                    mFunctionGroupChat.setAlpha(0.3f);
                }

                // When the text grew, the new characters are those between the caret minus the
                // growth and the caret. Example: "hi" becomes "hi@" with caret 3, so start is
                // 3-(3-2)=2 and the slice "@" opens the picker; pasting "a@" gives "a@" and opens
                // nothing. isVisiBle also gates this path.
                int selectionStart = mEditText.getSelectionStart();
                boolean isIncrease = changeInputLen > boforeTextLen;
                if (isIncrease) {
                    int start = Math.max(0, selectionStart - (changeInputLen - boforeTextLen));
                    CharSequence inputString = s.subSequence(start, selectionStart);
                    if ("@".equals(inputString.toString()) && isVisiBle) {
                        popupAtContact(false);
                    }
                }

                // With the caret at the end or no links, nothing lies after the edit point, so
                // offsets need no shift and the insertion flag is simply cleared.
                if (selectionStart == changeInputLen || mLinkList.size() == 0) {
                    isLinkInput = false;
                } else {
                    // inputLen is the byte change (negative on delete), select_len the bytes
                    // before the caret, and start the byte where the change began. Example: "abc"
                    // with a link at 3, after typing "x" at index 1: inputLen 1, select_len 2,
                    // start 1, so the link moves to 4.
                    inputLen = ChatUtil.getUtfByteLength(s) - beforeLen;
                    int select_len = ChatUtil.getUtfByteLength(mEditText.getText().toString().substring(0, selectionStart));
                    int start = select_len - inputLen;

                    for (int i = 0; i < mLinkList.size(); i++) {
                        Link k = mLinkList.get(i);
                        if (k.start > start) {
                            k.start += inputLen;
                        } else if (k.start == start) {
                            if (inputLen > 0 && isLinkInput) {
                                isLinkInput = false;
                            } else {
                                k.start += inputLen;
                            }
                        }
                    }
                    isLinkInput = false;
                }
                // 新增、替换、替换时调用，删除时不调用避免删除之后内容又回来
                if (isIncrease && isChangeEmoji[0]) {
                    // Runs only on growth with a bracket token present, so deletions never bring
                    // back removed content. noUpdate is raised first so the callbacks from setText
                    // skip bookkeeping; an empty result leaves the text as it is.
                    CharSequence replacedContent = EmojiUtil.generateEmojiInputSequence(s.toString(), mLinkList);
                    int replacedContentLength = replacedContent.length();
                    if (replacedContentLength > 0) {
                        noUpdate[0] = true;
                        mEditText.setText(replacedContent);
                    }
                }
            }
        });

        // A custom sticker (COUSTOM_EMOJI) goes to the preview; other emojis with an empty f_name
        // are ignored, and the rest are inserted inline by addEmoji2. The adapter starts with
        // mEmojis as it stands at this point, and setEmojiFunctionViewVisible swaps the pages
        // later.
        emojiPagerAdapter = new EmojiPagerAdapter(mEmojis, (emoji -> {
            if (emoji.emojiType == EmojiPage.COUSTOM_EMOJI) {
                showPreEmoji(emoji);
            } else {
                if (TextUtils.isEmpty(emoji.f_name)) {
                    return;
                }
                addEmoji2(emoji);
            }
        }), GameTools.getInstance().getContext(), mVpEmoji);
        mVpEmoji.setAdapter(emojiPagerAdapter);
        // Keeps up to ten pages on each side alive in the ViewPager, so swiping does not rebuild
        // emoji grids.
        mVpEmoji.setOffscreenPageLimit(10);
        mEmojiIndicator.setViewPager(mVpEmoji);
        findViewById(R.id.ll_outside_view).setOnClickListener(this);
        // The dice entry is hidden in this composer, then initData resets the dismiss-after-send
        // flag.
        findViewById(R.id.chat_emoji_dice).setVisibility(View.GONE);
        initData();
    }

    /**
     * Clears both sticker and image state (preImgType 0, empty extlink) and recomputes send from
     * the text alone. Voice is not considered because a preview and a voice clip cannot coexist.
     * The voice button's full opacity is restored.
     */
    private void hidePreEmoji() {
        preImgType = 0;
        extlink = new JSONArray();
        imgPreLayout.setVisibility(View.GONE);
        imgPreView.setVisibility(View.GONE);
        imgPreLayoutClose.setVisibility(View.GONE);
        int changeInputLen = mEditText.getText().length();
        int commentMaxLen = ConfigManager.getInstance().getIntConfig("MOMENT_COMMENT_MAX_LIMIT_LENGTH");
        if (changeInputLen > 0 && changeInputLen <= commentMaxLen) {
            mTvSend.setEnabled(true);
            mTvSend.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
        } else {
            mTvSend.setEnabled(false);
            mTvSend.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
        }
        if (mFunctionVoice != null) {
            mFunctionVoice.setAlpha(1.0f);
        }
    }

    /**
     * 显示自定义表情包预览
     */
    private void showPreEmoji(Emoji emoji) {
        // Refused with a toast while an image (2) or voice clip (3) is present; a second sticker
        // replaces the first because type 1 passes. extlink is rebuilt with one type-1 entry
        // holding emoteId, tabId, url and emoteName as strings. A JSONException becomes a
        // RuntimeException, send is enabled unless the text is over the limit, and the voice
        // button is dimmed.
        if (preImgType == 2) {
            TGTToast.showToast(context, "图片与表情包不能同时添加", Toast.LENGTH_SHORT);
            return;
        }
        if (preImgType == 3) {
            TGTToast.showToast("语音和表情包无法同时选择哦");
            return;
        }
        preImgType = 1;
        imgPreLayout.setVisibility(View.VISIBLE);
        imgPreView.setVisibility(View.VISIBLE);
        imgPreLayoutClose.setVisibility(View.VISIBLE);
        GlideUtil.with(GameTools.getInstance().getContext()).load(emoji.url).into(imgPreView);

        extlink = new JSONArray();
        JSONObject emojiJson = new JSONObject();
        try {
            emojiJson.put("type", 1);
            emojiJson.put("data", "" + emoji.emoteId);
            emojiJson.put("tabId", "" + emoji.tabId);
            emojiJson.put("url", "" + emoji.url);
            emojiJson.put("emoteName", "" + emoji.emoteName);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        extlink.put(emojiJson);

        int commentMaxLen = ConfigManager.getInstance().getIntConfig("MOMENT_COMMENT_MAX_LIMIT_LENGTH");
        if (mEditText.getText().length() > commentMaxLen) {
            mTvSend.setEnabled(false);
            mTvSend.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
        } else {
            mTvSend.setEnabled(true);
            mTvSend.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
        }
        if (mFunctionVoice != null) {
            mFunctionVoice.setAlpha(0.3f);
        }
    }

    /**
     * Refused when the length exceeds limit minus 2, which reserves room for the emoji: with a
     * limit of 100, 98 chars is allowed and 99 is refused. isLinkInput is set before the insert so
     * the watcher leaves the new link in place. Its start is the byte length before the caret, and
     * its length is 2 in chat mode or otherwise the byte count of the display string.
     */
    protected void addEmoji2(Emoji emoji) {
        String inputText = mEditText.getText().toString();
        int commentMaxLen = ConfigManager.getInstance().getIntConfig("MOMENT_COMMENT_MAX_LIMIT_LENGTH");
        if (inputText.length() > commentMaxLen - 2) { // 预留插入表情所需的长度
            TGTToast.showToast("已达到字数上限");
            return;
        }
        isLinkInput = true;
        int start = mEditText.getSelectionStart();

        int len_k = ChatUtil.getUtfByteLength(inputText.substring(0, start));
        String emojiStr = EmojiUtil.getEmojiFileNameShow(emoji.f_fileName);
        int emoji_len = mChatMode ? 2 : EmojiUtil.getUtfBytes(emojiStr).length;
        Link ek = new Link(1, len_k, emoji_len, emoji.f_fileName);

        // A link already at the same offset gets the new entry inserted before it, so
        // afterTextChanged meets the new one first, leaves it and shifts the older one by the
        // emoji's bytes.
        int pos = -1; //查找是否有重复,意外情况
        for (int h = 0; h < mLinkList.size(); h++) {
            if (mLinkList.get(h).start == len_k) {
                pos = h;
                break;
            }
        }

        if (pos != -1) {
            mLinkList.add(pos, ek);
        } else {
            mLinkList.add(ek);
        }

        int emojiResId = emoji.f_resId;
        if (mChatMode) {
            emojiStr = "em";
        }
        // The span is built from the emoji's resource id and text and inserted at the caret, which
        // fires the watcher with isLinkInput already set.
        SpannableString ss = EmojiUtil.getEmojiSpan(emojiResId, emojiStr);
        mEditText.getText().insert(start, ss);
    }

    /**
     * Set by addEmoji2 and by the @ and group-chat append callbacks, then consumed and cleared by
     * afterTextChanged.
     */
    protected boolean isLinkInput;

    // 表情删除事件
    protected boolean deleteEmoji() {
        // Whether AtFunctionUtil removed an emoji or link decides if the DEL key is consumed; the
        // cast requires mLinkList to be an ArrayList.
        return AtFunctionUtil.Companion.deleteEmoji(mEditText, (ArrayList<Link>) mLinkList);
    }

    /**
     * Hides the caret, releases the recorder and the voice bar before the base dismiss, then
     * unregisters the contact handler that show registered.
     */
    @Override
    public void dismiss() {
        if (mEditText != null) {
            mEditText.setCursorVisible(false);
        }
        // 释放语音资源
        if (mVoiceRecordManager != null) {
            mVoiceRecordManager.release();
        }
        if (mVoiceBarView != null) {
            mVoiceBarView.release();
        }
        super.dismiss();
        EventCenter.unRegEvent(EventId.ON_SELECT_CONTACT, mHandler);
    }

    /**
     * Sets whether a tap on send also closes the dialog; initView resets it to false, so callers
     * must set it after the views are built.
     */
    public void dismissAfterSend(boolean dismiss) {
        this.shouldDismissAfterSend = dismiss;
    }

    /**
     * The image-path event is posted to the main looper and ignored if the dialog is no longer
     * showing when it runs; obj must be the String path. Screen-off cancels an active recording
     * and returns the panel to idle, and does nothing when not recording.
     */
    @Override
    public void eventProc(EventId id, Object obj) {
        switch (id) {
            case ON_COMMENT_PICK_IMG_PATH: {
                MainLooper.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (!SimpleInputComponent.this.isShowing()) {
                            return;
                        }
                        String imgPath = (String) obj;
                        uploadImage(imgPath);
                    }
                });
                break;
            }
            case ON_SCREEN_OFF:
                // 锁屏时,如果正在录音则取消录音
                MainLooper.getInstance().post(() -> {
                    if (mVoiceRecordManager != null && mVoiceRecordManager.isRecording()) {
                        mVoiceRecordManager.cancelRecord();
                        if (mVoiceRecordPanel != null) {
                            mVoiceRecordPanel.showIdleState();
                        }
                    }
                });
                break;
        }
    }

    public EditText getInputText() {
        return mEditText;
    }

    /**
     * Besides the button's visibility, the flag also gates the picker that typing "@" opens in the
     * watcher.
     */
    public void setAtFunctionViewVisible(boolean visible) {
        isVisiBle = visible;
        if (mFunctionAt != null) {
            mFunctionAt.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCbEmojiVisible(boolean visible) {
        if (mCbEmoji != null) {
            mCbEmoji.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setChatMode(boolean chatMode) {
        this.mChatMode = chatMode;
    }

    public void setEditMaxHeight(int height) {
        if (mEditText != null) {
            mEditText.setMaxHeight(height);
        }
    }

    /**
     * Must follow initView, since the adapter and indicator are used without checks. true loads
     * the full page set from EmojiGenerator and false only the default emojis; the image button's
     * visibility follows the same flag.
     */
    public void setEmojiFunctionViewVisible(boolean visible) {
        showCustomEmoji = visible;
        if (mFunctionImg != null) {
            mFunctionImg.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (showCustomEmoji) {
            mEmojis = EmojiGenerator.getInstance(GameTools.getInstance().getContext()).getEmoji().getEmojiPage();
        } else {
            mEmojis = EmojiGenerator.getInstance(GameTools.getInstance().getContext()).getEmoji().getDefaultEmoji();
        }
        emojiPagerAdapter.updateEmoji(mEmojis);
        mEmojiIndicator.notifyDataSetChanged();
    }

    public void setGroupChatFunctionViewVisible(boolean visible) {
        if (mFunctionGroupChat != null) {
            mFunctionGroupChat.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setImeOptions(int options) {
        if (mEditText != null) {
            mEditText.setImeOptions(options);
        }
    }

    public void setInputHint(String hint) {
        if (mEditText != null) {
            mEditText.setHint(hint);
        }
    }

    /**
     * Replaces the list reference itself, so the watcher, send and pickers then read and modify
     * the caller's list directly.
     */
    public void setLinks(ArrayList<Link> links) {
        this.mLinkList = links;
    }

    /**
     * A non-empty builder receives a grey span over its whole length, changing the caller's
     * object; empty text clears and hides the reply line.
     */
    public void setReplayText(SpannableStringBuilder spannableString) {
        if (mReplayText != null) {
            if (!TextUtils.isEmpty(spannableString)) {
                mReplayText.setVisibility(View.VISIBLE);
                spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.Black_A45)), 0, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                mReplayText.setText(spannableString);
            } else {
                mReplayText.setText("");
                mReplayText.setVisibility(View.GONE);
            }
        }
    }

    public void setSendText(String text) {
        if (mTvSend != null) {
            mTvSend.setText(text);
        }
    }

    /**
     * Needs initView; the quick-comment row is made visible even when the list is empty.
     */
    public void setShortComments(ArrayList<String> comments) {
        mFatCommentContainer.setVisibility(View.VISIBLE);
        mFastCommentAdapter.setData(comments);
    }

    /**
     * The button is shown only when the COMMENT_VOICE_SWITCH config equals 1 and the caller asks
     * for it; otherwise voice mode is left, which does nothing if it was not active.
     */
    public void setVoiceFunctionViewVisible(boolean visible) {
        int voiceSwitch = ConfigManager.getInstance().getIntConfig("COMMENT_VOICE_SWITCH");
        boolean showAble =  (voiceSwitch == 1) && visible;
        if (mFunctionVoice != null) {
            mFunctionVoice.setVisibility(showAble ? View.VISIBLE : View.GONE);
        }
        if (!showAble) {
            // 不可用时重置语音模式
            exitVoiceMode();
        }
    }

    public void setVoteFunctionViewVisible(boolean visible) {
        if (mFunctionVote != null) {
            mFunctionVote.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * 根据是否可投票更新投票按钮的图标
     */
    private void updateVoteStatus(boolean isVoteAvailable) {
        // Called from show with the callback's isVoteAvailable; only the background drawable
        // changes, and the button stays clickable.
        if (mFunctionVote == null) {
            return;
        }
        
        if (isVoteAvailable) {
            mFunctionVote.setBackgroundResource(R.drawable.cg_icon_vote_nor);
        } else {
            mFunctionVote.setBackgroundResource(R.drawable.cg_icon_vote_dis);
        }
    }

    /**
     * Dispatches on view id. A tap outside closes the dialog. The emoji button leaves voice mode
     * inline (microphone icon, record panel hidden), then toggles between the emoji panel and the
     * keyboard.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_outside_view) {
            close();
        } else if (i == R.id.function_emoji) {
            // 点击表情按钮时,退出语音模式
            if (isVoiceMode) {
                isVoiceMode = false;
                if (mFunctionVoice != null) {
                    mFunctionVoice.setBackgroundResource(R.drawable.cg_icon_microphone);
                }
                if (mVoiceRecordPanel != null) {
                    mVoiceRecordPanel.setVisibility(View.GONE);
                }
            }
            
            if (mEmojiView != null && mEmojiView.getVisibility() == View.VISIBLE) {
                hidePanelAndShowKeyboard();
            } else {
                showEmojiPanel();
            }
        } else if (i == R.id.action_send) {
            if (mCallback != null) {
                // Send passes the raw text, the text converted through the links, the emoji link
                // string, the extlink JSON and flag 0. The custom-emoji name that EmojiGenerator
                // finds in the ext JSON is appended to the converted text.
                String inputText = mEditText.getText().toString();
                String newInputText = EmojiUtil.getAfterTranText(inputText, mLinkList);
                String emojis = EmojiUtil.getEmojiLinkStr(mLinkList);
                String extStr = extlink.toString();
                newInputText = newInputText + EmojiGenerator.getInstance(mContext).getCustomEmojiName(extStr);

                mCallback.callback(inputText, newInputText, emojis, extStr, mLinkList, 0);
                mEditText.setText("");
                // An empty JSONArray prints as "[]", so the length check is what limits the
                // "sending" toast to sends that carry an attachment.
                if (!TextUtils.isEmpty(extStr) && extlink.length() > 0) {
                    TGTToast.showToast("评论发送中");
                }
                // A sent voice clip is removed so the next comment starts without one.
                if (preImgType == 3) {
                    removeVoiceBar();
                }
                if (shouldDismissAfterSend) {
                    close();
                }
            }
        } else if (i == R.id.function_at) {
            // The @ button opens the picker with atClicked true; afterAtFunction is called even
            // when popupAtContact refuses.
            popupAtContact(true);
            if (mCallback != null) {
                mCallback.afterAtFunction();
            }
        } else if (i == R.id.function_img) {
            // Refused while a sticker or voice clip is present. Voice mode is left and the
            // keyboard reopened before the picker starts; the ON_COMMENT_PICK_IMG_PATH branch of
            // eventProc turns a path into an upload.
            if (preImgType == 1) {
                TGTToast.showToast(context, "图片与表情包不能同时添加", Toast.LENGTH_SHORT);
                return;
            }
            if (preImgType == 3) {
                TGTToast.showToast("语音和图片无法同时选择哦");
                return;
            }
            // 点击图片按钮时，退出语音模式
            if (isVoiceMode) {
                exitVoiceMode();
                hidePanelAndShowKeyboard();
            }
            pickPicture();
        } else if (i == R.id.function_voice) {
            // Refused when any attachment is present, including an existing voice clip, so at most
            // one clip exists.
            if (preImgType == 1) {
                TGTToast.showToast("语音和表情包无法同时选择哦");
                return;
            }
            if (preImgType == 2) {
                TGTToast.showToast("语音和图片无法同时选择哦");
                return;
            }
            if (preImgType == 3) {
                TGTToast.showToast("只能添加一条语音");
                return;
            }
            toggleVoiceMode();
        } else if (i == R.id.function_vote) {
            // The vote callback fires, then the dialog closes in every case.
            if (mCallback != null) {
                mCallback.onVoteClick();
            }
            close();
        } else if (i == R.id.function_group_chat) {
            popupChatGroup();
        }
    }

    /**
     * These two events are handled only between onStart and onStop, while ON_SELECT_CONTACT is
     * registered in show and dismiss through mHandler.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventCenter.getInstance().regEventProc(EventId.ON_COMMENT_PICK_IMG_PATH, this);
        EventCenter.getInstance().regEventProc(EventId.ON_SCREEN_OFF, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventCenter.getInstance().unregEventProc(EventId.ON_COMMENT_PICK_IMG_PATH, this);
        EventCenter.getInstance().unregEventProc(EventId.ON_SCREEN_OFF, this);
    }

    /**
     * Throttled by isFastClick, skipped when the dialog is hidden or canAt refuses. callAtByClick
     * is stored for when the selection returns, and the selector receives the ids already
     * mentioned.
     */
    protected void popupAtContact(boolean atClicked) {
        if (ThrottledClickListener.Companion.isFastClick()) {
            return;
        }
        if (!isShowing()) {
            return;
        }
        if (!AtFunctionUtil.Companion.canAt(getInputText(), mLinkList, atClicked)) {
            return;
        }
        callAtByClick = atClicked;
        SelectContactActivity.launchForResult(getContext(), getAtUids());
    }

    /**
     * Also hands the callback to the quick-comment adapter; initView must have created that
     * adapter first.
     */
    public void sendCallback(InputComponentCallback call) {
        this.mCallback = call;
        mFastCommentAdapter.setInputComponentListener(call);
    }

    /**
     * callback receives raw text, converted text, emoji string, ext JSON string, links, and 0 for
     * send or 1 for a quick comment. The other hooks are optional no-ops, and isVoteAvailable
     * defaults to true so the vote icon shows as available.
     */
    public abstract static class InputComponentCallback implements Callback {

        public void onShow() {
        }

        /**
         * 点击投票按钮
         */
        public void onVoteClick() {
        }

        public boolean isVoteAvailable() {
            return true;
        }

        public void afterAtFunction() {
        }

        public void onRecoShortCommentReport(String type, int index) {
        }
    }

    /**
     * The picker opens only when the stored context is an Activity; otherwise tapping the image
     * button does nothing.
     */
    private void pickPicture() {
        if (context instanceof Activity) {
            ImageTools.startImageSelector((Activity) context, 10000, 1, false);
        }
    }

    /**
     * Requires the dialog to be showing and canAppendGroupChat to allow another link. The chosen
     * chat is appended as a type-33 link, the callback sets isLinkInput for the watcher, and the
     * keyboard reopens after 400 ms.
     */
    private void popupChatGroup() {
        if (!isShowing()) {
            return;
        }

        if (!AtFunctionUtil.Companion.canAppendGroupChat(mLinkList)) {
            return;
        }
        GroupChatSelectDialog chatGroupTransfer = new GroupChatSelectDialog(getContext());
        chatGroupTransfer.setSelectedListener(contact -> {
            AtFunctionUtil.Companion.appendGroupChat(contact, (ArrayList<Link>) mLinkList, getInputText(), Integer.MAX_VALUE, 33, () -> {
                isLinkInput = true;
            });

            MainLooper.getInstance().postDelayed(() -> KeyboardUtil.showKeybord(mEditText), 400);
        });
        chatGroupTransfer.showDialog();
    }

    /**
     * Work moves to the UI thread. For an ON_SELECT_CONTACT list, a non-empty selection is
     * appended as type-16 links using callAtByClick, and the keyboard reopens after 200 ms even
     * when nothing was chosen.
     */
    private final IEventHandler mHandler = (eventId, o) -> {
        MainLooper.runOnUiThread(() -> {
            switch (eventId) {
                case ON_SELECT_CONTACT: {
                    if (o instanceof ArrayList && eventId == EventId.ON_SELECT_CONTACT) {
                        ArrayList<Contact> contacts = (ArrayList<Contact>) o;
                        if (contacts.size() > 0) {
                            AtFunctionUtil.Companion.appendAtContactList((ArrayList) contacts, (ArrayList<Link>) mLinkList, getInputText(), callAtByClick, Integer.MAX_VALUE, 16, () -> {
                                isLinkInput = true;
                            });
                        }

                        MainLooper.getInstance().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                KeyboardUtil.showKeybord(mEditText);
                            }
                        }, 200);
                    }

                    break;
                }
            }

        });

    };

    /**
     * The contact handler is registered after the base show; with a callback set, the vote icon is
     * refreshed and onShow is called.
     */
    @Override
    public void show() {
        super.show();
        EventCenter.regEvent(EventId.ON_SELECT_CONTACT, mHandler);
        if (mCallback != null) {
            updateVoteStatus(mCallback.isVoteAvailable());
            mCallback.onShow();
        }
    }

    /**
     * Falls back to getLayoutView when no view is given and slides in over 320 ms; fillAfter keeps
     * the final position.
     */
    @Override
    protected void slideToUp(View layout) {
        if (layout == null) {
            layout = getLayoutView();
        }

        if (layout == null) {
            return;
        }
        Animation slideIn = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_in);
        slideIn.setDuration(320);
        slideIn.setFillAfter(true);
        slideIn.setFillEnabled(true);
        layout.startAnimation(slideIn);
    }

    /**
     * Slides out over 300 ms and calls superDismiss only when the animation ends, so the window
     * closes after the sheet has left the screen.
     */
    @Override
    protected void slideToDown(View layout) {
        if (layout == null) {
            layout = getLayoutView();
        }

        if (layout == null) {
            return;
        }

        Animation slideOut = AnimationUtils.loadAnimation(getContext(), R.anim.anim_bottom_out);
        slideOut.setDuration(300);
        slideOut.setFillAfter(true);
        slideOut.setFillEnabled(true);
        layout.startAnimation(slideOut);
        slideOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                superDismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Refused while a sticker or voice clip is present. Otherwise it marks type 2, loads the local
     * file as a bitmap with OptionsUtil's photo options into the preview, applies the same send
     * rule as stickers and dims the voice button.
     */
    public void showPreImage(String imgPath) {
        if (preImgType == 1) {
            TGTToast.showToast(context, "图片与表情包不能同时添加", Toast.LENGTH_SHORT);
            return;
        }
        if (preImgType == 3) {
            TGTToast.showToast("语音和图片无法同时选择哦");
            return;
        }
        preImgType = 2;
        imgPreLayout.setVisibility(View.VISIBLE);
        imgPreView.setVisibility(View.VISIBLE);
        imgPreLayoutClose.setVisibility(View.VISIBLE);
        GlideUtil.with(mContext)
                .asBitmap()
                .load("file://" + imgPath)
                .apply(OptionsUtil.getLoadPhotoOptions())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imgPreView.setImageBitmap(resource);
                    }
                });

        int commentMaxLen = ConfigManager.getInstance().getIntConfig("MOMENT_COMMENT_MAX_LIMIT_LENGTH");
        if (mEditText.getText().length() > commentMaxLen) {
            mTvSend.setEnabled(false);
            mTvSend.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
        } else {
            mTvSend.setEnabled(true);
            mTvSend.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
        }
        if (mFunctionVoice != null) {
            mFunctionVoice.setAlpha(0.3f);
        }
    }

    /**
     * extlink is reset before uploading so only this image's entries remain, and a progress dialog
     * covers the upload. A path ending in the lowercase ".gif" suffix is flagged as a GIF.
     */
    public void uploadImage(final String imgPath) {

        //添加图片之前清空extlink
        extlink = new JSONArray();

        mUploadDialog = UploadProgressDialog.show(context, "上传中");
        ImgUri imgUri = new ImgUri("0", imgPath);
        if (imgPath.endsWith(".gif")) {
            imgUri.isGif = true;
        }
        ImageUploader.uploadImage(this.context, imgUri, new Callback2<List<UploadFile>>() {
            @Override
            public void onCallback(List<UploadFile> uploadFiles) {
                // A null result only dismisses the progress dialog; no preview is shown and
                // extlink stays empty.
                if (uploadFiles == null) {
                    MainLooper.runOnUiThread(() -> mUploadDialog.dismiss());
                    return;
                }
                try {
                    for (UploadFile uploadFile : uploadFiles) {
                        // Each uploaded file becomes one type-2 entry; a 1080 by 1920 upload gives
                        // "s" as "1080x1920" plus the original and thumbnail URLs chosen by the
                        // file's format.
                        final JSONObject json = new JSONObject();
                        json.put("type", 2);
                        json.put("p", uploadFile.resourceUrl);
                        json.put("s", uploadFile.width + "x" + uploadFile.height);

                        String imgFileType = getIMImgFileType(imgPath);
                        String cosUrl = ChatImgUploader.getCosUrl(uploadFile.resourceUrl, imgFileType);
                        String thumbUrl = ChatImgUploader.getThumbnailUrl(uploadFile.resourceUrl, imgFileType, uploadFile.width, uploadFile.height);
                        json.put("original", cosUrl);
                        json.put("thumb", thumbUrl);
                        json.put("width", uploadFile.width);
                        json.put("height", uploadFile.height);
                        extlink.put(json);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Runs from finally, so even when building JSON fails partway the preview is
                    // shown and the dialog dismissed, both on the UI thread.
                    MainLooper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPreImage(imgPath);
                            mUploadDialog.dismiss();
                        }
                    });
                }

            }
        }, false);
    }

    /**
     * 显示表情面板
     */
    private void showEmojiPanel() {
        // 显示表情面板时,隐藏语音面板
        if (mVoiceRecordPanel != null) mVoiceRecordPanel.setVisibility(View.GONE);
        // 通知根布局表情面板已激活
        if (mRootLayout != null && mEmojiView != null) {
            // The root layout is told the emoji view is the active panel, and its height is
            // refreshed before the keyboard is hidden and the panel shown.
            mRootLayout.setActivePanelLayout((PanelLayout) mEmojiView);
        }
        if (mEmojiView != null) ((PanelLayout) mEmojiView).refreshHeight();
        KeyboardUtil.hideKeybord(mEditText);
        if (mEmojiView != null) mEmojiView.setVisibility(View.VISIBLE);
    }
    
    /**
     * 初始化语音相关组件
     */
    private void initVoiceComponents() {
        // Runs inside initView. Panel gestures drive the manager's start, stop and cancel, and the
        // manager's state callbacks drive the panel's checking, recording, processing and idle
        // states. onRecordStop disables every input button until the upload result enables them
        // again.
        mVoiceRecordPanel = findViewById(R.id.voice_record_panel);
        mVoiceBarView = findViewById(R.id.voice_bar_view);
        mVoiceRecordManager = new VoiceRecordManager(getContext());
        
        // 设置录音面板手势监听
        if (mVoiceRecordPanel != null) {
            mVoiceRecordPanel.setRecordActionListener(new RecordActionListener() {
                @Override
                public boolean startRecord() {
                    // true is returned only when the manager actually started; only then is
                    // ON_PAUSE_VIDEO_PLAY posted.
                    if (mVoiceRecordManager != null && mVoiceRecordManager.startRecord()) {
                        // 录音启动成功，暂停视频播放
                        EventCenter.getInstance().postEvent(EventId.ON_PAUSE_VIDEO_PLAY, new Object());
                        return true;
                    }
                    return false;
                }
                
                @Override
                public void stopRecord() {
                    if (mVoiceRecordManager != null) {
                        mVoiceRecordManager.stopRecordAndUpload();
                    }
                }
                
                @Override
                public void cancelRecord() {
                    if (mVoiceRecordManager != null) {
                        mVoiceRecordManager.cancelRecord();
                    }
                }
            });
        }
        
        // 设置录音状态监听
        if (mVoiceRecordManager != null) {
            mVoiceRecordManager.setRecordStateListener(new RecordStateListener() {
                @Override
                public void onRecordStart() {
                    // 开始录音，切换到检测麦克风状态
                    if (mVoiceRecordPanel != null) {
                        mVoiceRecordPanel.showCheckingMicState();
                    }
                }
                
                @Override
                public void onRecordMicReady() {
                    // 麦克风就绪，切换到正在录音状态
                    if (mVoiceRecordPanel != null) {
                        mVoiceRecordPanel.showRecordingState();
                    }
                }
                
                @Override
                public void onRecordStop(float duration) {
                    // 录音停止，切换到处理中状态
                    if (mVoiceRecordPanel != null) {
                        mVoiceRecordPanel.showProcessingState();
                    }
                    // 禁用所有输入按钮
                    setInputButtonsEnabled(false);
                }
                
                @Override
                public void onRecordCancel(int reason) {
                    // 录音取消，恢复空闲状态
                    if (mVoiceRecordPanel != null) {
                        mVoiceRecordPanel.showIdleState();
                    }
                }
                
                @Override
                public void onRecordError(int errorType, String errorMsg) {
                    // 录音出错，恢复空闲状态
                    if (mVoiceRecordPanel != null) {
                        mVoiceRecordPanel.showIdleState();
                    }
                }
                
                @Override
                public void onPermissionRequired() {
                    // 需要录音权限，请求权限
                    if (ActivityUtil.gCurrentActivity instanceof com.tencent.gamehelper.BaseActivity) {
                        ((com.tencent.gamehelper.BaseActivity) ActivityUtil.gCurrentActivity).requestAudioPermission();
                    } else {
                        b.o(TAG, "当前 context 非 BaseActivity，无法发起 Audio 权限请求");
                        TGTToast.showToast("无法请求录音权限");
                    }
                }
                
                @Override
                public void onRecordProgress(int currentTime, int totalTime) {
                    if (mVoiceRecordPanel != null) {
                        mVoiceRecordPanel.updateProgress(currentTime);
                    }
                }
                
                @Override
                public void onRecordUpload(boolean success, float duration, String fileId, String translateMsg) {
                    // 录音上传完成，更新UI
                    MainLooper.runOnUiThread(() -> {
                        if (success) {
                            // 上传成功，切换回空闲状态，隐藏录音面板
                            if (mVoiceRecordPanel != null) {
                                mVoiceRecordPanel.showIdleState();
                                // 隐藏录音面板
                                mVoiceRecordPanel.setVisibility(View.GONE);
                            }
                            
                            // 退出语音模式（取消语音按钮选中状态）
                            exitVoiceMode();
                            
                            // 隐藏面板并显示键盘
                            hidePanelAndShowKeyboard();
                            
                            // 处理上传结果
                            onVoiceUploadSuccess(duration, fileId, translateMsg);
                        } else {
                            // 上传失败，显示提示并恢复空闲状态
                            TGTToast.showToast("语音上传失败，请重试");
                            if (mVoiceRecordPanel != null) {
                                mVoiceRecordPanel.showIdleState();
                            }
                        }
                        // 重新启用所有输入按钮
                        setInputButtonsEnabled(true);
                    });
                }
            });
        }
        
        // 设置预览栏关闭监听
        if (mVoiceBarView != null) {
            mVoiceBarView.setOnVoiceBarCloseListener(() -> {
                removeVoiceBar();
            });
        }
    }
    
    /**
     * 切换语音模式
     */
    private void toggleVoiceMode() {
        // Leaving voice mode here also reopens the keyboard; entering shows the record panel
        // instead.
        if (isVoiceMode) {
            // 退出语音模式
            exitVoiceMode();
            hidePanelAndShowKeyboard();
        } else {
            // 进入语音模式
            enterVoiceMode();
        }
    }
    
    /**
     * 进入语音模式
     */
    private void enterVoiceMode() {
        // The voice button switches to the keyboard icon, and the emoji box is unchecked before
        // the record panel is shown in its idle state.
        isVoiceMode = true;
        if (mFunctionVoice != null) {
            mFunctionVoice.setBackgroundResource(R.drawable.cg_icon_keyboard);
        }

        if (mCbEmoji != null) {
            mCbEmoji.setChecked(false);
        }

        // 显示语音面板
        showVoicePanel();
    }
    
    /**
     * 退出语音模式
     */
    private void exitVoiceMode() {
        // Repeat calls do nothing. The record panel is hidden, but reopening the keyboard is left
        // to the caller.
        if (!isVoiceMode) {
            return; // 已经退出，无需处理
        }
        
        isVoiceMode = false;
        if (mFunctionVoice != null) {
            mFunctionVoice.setBackgroundResource(R.drawable.cg_icon_microphone);
        }
        
        // 隐藏语音面板
        if (mVoiceRecordPanel != null) {
            mVoiceRecordPanel.setVisibility(View.GONE);
        }
    }
    
    /**
     * 显示语音录制面板
     */
    private void showVoicePanel() {
        // 隐藏表情面板
        if (mEmojiView != null) mEmojiView.setVisibility(View.GONE);
        // 将语音面板设置为激活面板
        if (mRootLayout != null && mVoiceRecordPanel != null) {
            // Mirrors showEmojiPanel: the emoji panel is hidden, the voice panel becomes active
            // and its height is refreshed before the keyboard is hidden.
            mRootLayout.setActivePanelLayout(mVoiceRecordPanel);
        }
        if (mVoiceRecordPanel != null) mVoiceRecordPanel.refreshHeight();
        KeyboardUtil.hideKeybord(mEditText);
        if (mVoiceRecordPanel != null) {
            mVoiceRecordPanel.setVisibility(View.VISIBLE);
            // 显示空闲状态
            mVoiceRecordPanel.showIdleState();
        }
    }
    
    /**
     * 语音上传成功回调（保存语音数据，显示预览栏）
     */
    private void onVoiceUploadSuccess(float duration, String fileId, String translateMsg) {
        // 保存语音数据
        mVoiceDuration = duration;
        // preImgType 3 then blocks stickers, images and a second clip. extlink is replaced by one
        // type-3 entry whose duration is rounded, so 3.6 s is sent as 4. Image and voice buttons
        // are dimmed, and send is enabled whatever the text holds.
        mVoiceFileId = fileId;
        mTranslateMsg = translateMsg;
        preImgType = 3; // 标记为语音类型
        
        // 显示语音预览栏（时长和文件ID）
        if (mVoiceBarView != null) {
            mVoiceBarView.setVoiceData(duration, fileId);
            mVoiceBarView.setVisibility(View.VISIBLE);
        }
        
        // 构造 extlink 字段
        extlink = new JSONArray();
        try {
            JSONObject voiceJson = new JSONObject();
            voiceJson.put("type", 3);  // 语音类型
            voiceJson.put("fileId", fileId);  // 文件ID
            voiceJson.put("duration", Math.round(mVoiceDuration));
            voiceJson.put("text", mTranslateMsg);  // 语音转文本内容
            
            extlink.put(voiceJson);
        } catch (JSONException e) {
            b.d(TAG, "构造语音 extlink 失败: " + e.getMessage());
        }
        
        // 置灰图片和语音按钮
        if (mFunctionImg != null) {
            mFunctionImg.setAlpha(0.3f);
        }
        if (mFunctionVoice != null) {
            mFunctionVoice.setAlpha(0.3f);
        }
        
        // 更新发送按钮状态（语音消息允许发送）
        mTvSend.setEnabled(true);
        mTvSend.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
    }
    
    /**
     * 移除语音预览栏
     */
    private void removeVoiceBar() {
        // Resets the stored clip, preImgType and extlink, restores both button opacities and lets
        // updateSendButtonState decide send from what remains.
        mVoiceFileId = null;
        mTranslateMsg = "";
        mVoiceDuration = 0;
        preImgType = 0;
        
        if (mVoiceBarView != null) {
            mVoiceBarView.setVisibility(View.GONE);
        }
        
        // 清空 extlink
        extlink = new JSONArray();
        
        // 恢复按钮状态
        if (mFunctionImg != null) {
            mFunctionImg.setAlpha(1.0f);
        }
        if (mFunctionVoice != null) {
            mFunctionVoice.setAlpha(1.0f);
        }
        
        // 更新发送按钮状态
        updateSendButtonState();
    }
    
    /**
     * 设置输入按钮的可用状态
     */
    private void setInputButtonsEnabled(boolean enabled) {
        // All function buttons and send switch together; enabling also enables send without
        // checking the text or attachments.
        if (mCbEmoji != null) mCbEmoji.setEnabled(enabled);
        if (mFunctionAt != null) mFunctionAt.setEnabled(enabled);
        if (mFunctionImg != null) mFunctionImg.setEnabled(enabled);
        if (mFunctionVoice != null) mFunctionVoice.setEnabled(enabled);
        if (mFunctionVote != null) mFunctionVote.setEnabled(enabled);
        if (mFunctionGroupChat != null) mFunctionGroupChat.setEnabled(enabled);
        if (mTvSend != null) mTvSend.setEnabled(enabled);
    }
    
    /**
     * 更新发送按钮状态（根据输入框内容、图片预览和语音数据）
     */
    private void updateSendButtonState() {
        // Three-way rule: text of 1 to limit chars enables send; otherwise a visible preview or a
        // voice clip enables it; empty or over-limit text with neither disables it and greys it.
        int changeInputLen = mEditText.getText().length();
        int commentMaxLen = ConfigManager.getInstance().getIntConfig("MOMENT_COMMENT_MAX_LIMIT_LENGTH");
        if (changeInputLen > 0 && changeInputLen <= commentMaxLen) {
            mTvSend.setEnabled(true);
            mTvSend.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
        } else if (imgPreLayout.getVisibility() == View.VISIBLE || preImgType == 3) {
            // 有图片预览或有语音时，允许发送
            mTvSend.setEnabled(true);
            mTvSend.setTextColor(getContext().getResources().getColor(R.color.CgBrand_600));
        } else {
            mTvSend.setEnabled(false);
            mTvSend.setTextColor(getContext().getResources().getColor(R.color.Black_A25));
        }
    }
}
