/*
 * A popup input window for a live stream that collects either a chat message or a gift count, and
 * announces the result when it closes. After construction, callers invoke one of the show
 * overloads, the user types or picks emoji, and a send action, the empty area or screenChange ends
 * in onDismiss. onDismiss publishes a LiveEvent through NotificationCenter, hides the keyboard,
 * unregisters the LiveEventBus observers and closes the window. Emoji picks arrive on the
 * "emoji_click" and "emoji_delete" bus channels, become image spans over their symbol text, and
 * raise the static MAX_LEN by the symbol length so symbols do not use up the typing budget.
 * setSwitType turns an instance into gift-count mode and is meant to be called after construction.
 */
package com.tencent.tga.liveplugin.live.bottom.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.tencent.gamehelper.tga.R;
import com.tencent.protocol.tga.chatMsg.MsgType;
import com.tencent.tga.glide.TGAGlide;
import com.tencent.tga.liveplugin.base.notification.NotificationCenter;
import com.tencent.tga.liveplugin.base.util.DeviceUtils;
import com.tencent.tga.liveplugin.base.util.EmptyChecker;
import com.tencent.tga.liveplugin.base.util.ImageLoaderUitl;
import com.tencent.tga.liveplugin.base.util.LengthFilter;
import com.tencent.tga.liveplugin.base.util.ToastUtil;
import com.tencent.tga.liveplugin.live.LiveEvent;
import com.tencent.tga.liveplugin.live.LiveInfoManager;
import com.tencent.tga.liveplugin.live.common.ConfigHelper;
import com.tencent.tga.liveplugin.live.common.util.SoftUitl;
import com.tencent.tga.liveplugin.live.common.util.TextUitl;
import com.tencent.tga.liveplugin.live.common.views.CenterImageSpan;
import com.tencent.tga.liveplugin.live.emoji.bean.EmojiResp;
import com.tencent.tga.liveplugin.live.emoji.view.EmojiPanelView;
import com.tencent.tga.liveplugin.live.player.playview.PlayView;
import com.tencent.tga.liveplugin.live.support.LiveSupportController;
import com.tencent.tga.liveplugin.report.ReportManager;
import com.tencent.tga.liveplugin.base.util.AppLogUtil;

import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.List;

/**
 * Implements TextWatcher and is added to both edit texts; the callbacks track emoji deletions and
 * enable the send button of the visible field.
 */
public class ChatPopwindow implements TextWatcher {
    private static final String TAG = "ChatPopwindow";
    /**
     * Values for type. onDismiss switches on them to decide which event to publish.
     */
    public static final int INPUT_TYPE_LIVE_CHAT = 0;
    public static final int INPUT_TYPE_GIFT_NUM = 1;
    /**
     * Defaults to chat mode; only setSwitType changes it.
     */
    public int type = INPUT_TYPE_LIVE_CHAT;

    private Context mActivity;
    private View view;
    private View bottomView;
    public PopupWindow popWindow;
    /**
     * Only one of the two edit texts is shown, chosen by mFullScreen; every method works on the
     * one that matches that flag.
     */
    public EditText mFullScreenEditText;
    public EditText mPreviewEditText;
    private boolean mFullScreen;
    /**
     * Static, so every instance shares it. The constructor and setSwitType overwrite it, each
     * emoji adds its symbol length, and a detected emoji deletion subtracts the removed length.
     * For example, 30 plus one emoji with a 5-character symbol gives 35, which leaves 30 plain
     * characters.
     */
    public static int MAX_LEN = 30;
    private View mEmptyView;
    private final TextView mTvSendFullScreen;
    private final TextView mTvSend;
    /**
     * Sent along with the gift count in onDismiss and then reset to empty.
     */
    public String tips = "";
    private EmojiPanelView mEmojiPanel;
    private DanmuColorSelectView mTextColorSet;
    private ImageView mEmojiIcon;
    private ImageView mEmojiFullScreenIcon;
    /**
     * Whether the emoji panel is open; emojiChange toggles it.
     */
    private Boolean mShowEmoji = false;
    /**
     * Number of emoji image spans in the field. addEmoji refuses more once it reaches 10, and
     * replaceEmoji resets it before counting again.
     */
    private int mEmojiCount = 0;
    /**
     * Text length captured in beforeTextChanged, so onTextChanged can tell how many characters one
     * edit removed.
     */
    private int mBeforeLength = 0;
    /**
     * Once true, emojiChange no longer sends its panel-show reports.
     */
    private boolean mReport = false;

    /**
     * maxLen replaces the shared MAX_LEN for all instances. fullScreen picks the fullscreen or
     * preview layout for the life of this object.
     */
    public ChatPopwindow(Context activity, int maxLen, boolean fullScreen) {
        this.mActivity = activity;
        mFullScreen = fullScreen;
        MAX_LEN = maxLen;
        view = LayoutInflater.from(activity).inflate(R.layout.tga_popwindow_chat_window, null);
        // The window starts unfocusable and is made focusable below, so its edit text can take
        // keyboard input.
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        mFullScreenEditText = view.findViewById(R.id.fullscreen_edit_text);
        mPreviewEditText = view.findViewById(R.id.preview_edit_text);
        mEmptyView = view.findViewById(R.id.empty_view);
        mTvSendFullScreen = view.findViewById(R.id.mTvSendFullScreen);
        mTvSend = view.findViewById(R.id.mTvSend);
        mEmojiPanel = view.findViewById(R.id.emoji_panel);
        // Panel height follows the player's current fullscreen state (187dp or 360dp), not the
        // fullScreen argument.
        if(PlayView.isFullscreen()){
            mEmojiPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(activity, 187)));
        }else{
            mEmojiPanel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtils.dip2px(activity, 360)));
        }
        mTextColorSet = view.findViewById(R.id.text_color_set);
        mEmojiIcon = view.findViewById(R.id.emoji_icon);
        mEmojiFullScreenIcon = view.findViewById(R.id.emoji_fullscreen_icon);
        // The emoji icons appear only when the "emoji_switch" config is on and the emoji list is
        // non-empty. The preview field then gets 34dp of right padding beside its icon.
        if (ConfigHelper.getInstance().getConfig("emoji_switch") && LiveInfoManager.INSTANCE.getEmojiList() != null && LiveInfoManager.INSTANCE.getEmojiList().size() > 0) {
            mEmojiIcon.setVisibility(View.VISIBLE);
            mPreviewEditText.setPadding(DeviceUtils.dip2px(mActivity, 10), 0, DeviceUtils.dip2px(mActivity, 34), 0);
            mEmojiFullScreenIcon.setVisibility(View.VISIBLE);
        }
        popWindow.setFocusable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        // Asks for the input method and resizes the window for the keyboard, so the input row
        // stays visible above it.
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (mFullScreen) {
            view.findViewById(R.id.preview_container).setVisibility(View.GONE);
            view.findViewById(R.id.fullscreen_container).setVisibility(View.VISIBLE);
            mTvSendFullScreen.setVisibility(View.VISIBLE);
            // Changes the margins on the existing params object; the next layout pass applies
            // them.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTextColorSet.getLayoutParams();
            params.leftMargin = DeviceUtils.dip2px(mActivity, 15);
            params.rightMargin = DeviceUtils.dip2px(mActivity, 15);
        } else {
            view.findViewById(R.id.preview_container).setVisibility(View.VISIBLE);
            view.findViewById(R.id.fullscreen_container).setVisibility(View.GONE);
            mTvSendFullScreen.setVisibility(View.GONE);
        }

        initListener();
        initObservers();
    }

    private void initListener() {
        // A tap outside the input row closes the window with auto false. Because of that flag,
        // onDismiss publishes even when the text is empty.
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDismiss(false);
            }
        });

        // Send and Done both submit. Returning false leaves the IME's default handling in place.
        mFullScreenEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (EditorInfo.IME_ACTION_SEND == actionId || EditorInfo.IME_ACTION_DONE == actionId) {
                    onDismiss(true);
                }
                return false;
            }
        });

        mPreviewEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (EditorInfo.IME_ACTION_SEND == actionId || EditorInfo.IME_ACTION_DONE == actionId) {
                onDismiss(true);
            }
            return false;
        });
        mPreviewEditText.addTextChangedListener(this);
        mFullScreenEditText.addTextChangedListener(this);

        // Both send buttons submit exactly like the keyboard action.
        mTvSendFullScreen.setOnClickListener(v -> onDismiss(true));

        mTvSend.setOnClickListener(v -> onDismiss(true));

        // The argument says which icon was tapped. emojiChange uses it to pick the icon to swap
        // and the field whose keyboard is hidden.
        mEmojiIcon.setOnClickListener(v -> emojiChange(false));

        mEmojiFullScreenIcon.setOnClickListener(v -> emojiChange(true));
    }

    /**
     * Kept as fields so dismiss can remove the same instances that initObservers registered.
     */
    Observer<Object> deleteObserver;

    Observer<EmojiResp.EmojiBean> clickObserver;

    private void initObservers() {
        deleteObserver = new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                deleteText();
            }
        };
        clickObserver = new Observer<EmojiResp.EmojiBean>() {
            @Override
            public void onChanged(EmojiResp.EmojiBean emojiBean) {
                addEmoji(emojiBean);
            }
        };
        // observeForever ignores any lifecycle, so these stay active until dismiss removes them.
        LiveEventBus.get("emoji_click", EmojiResp.EmojiBean.class).observeForever(clickObserver);
        LiveEventBus.get("emoji_delete").observeForever(deleteObserver);
    }

    /**
     * Does nothing if the window is already open. The report flag also decides whether the emoji
     * panel opens. Prefilled text is set directly when emoji are off, or parsed into image spans
     * when they are on. The cursor goes to min(text length, MAX_LEN); for example, 12 characters
     * with MAX_LEN 30 puts it at 12.
     */
    public void show(View bottomView, String text, boolean report) {
        try {
            if (popWindow.isShowing()) {
                return;
            }
            mReport = report;
            show(bottomView, report);
            if (!TextUtils.isEmpty(text)) {
                if (!ConfigHelper.getInstance().getConfig("emoji_switch")) {
                    int length = Math.min(text.length(), MAX_LEN);
                    if (mFullScreen) {
                        mFullScreenEditText.setText(text);
                        mFullScreenEditText.setFilters(new InputFilter[]{new LengthFilter(MAX_LEN)});
                        mFullScreenEditText.setSelection(length);
                    } else {
                        mPreviewEditText.setText(text);
                        mPreviewEditText.setFilters(new InputFilter[]{new LengthFilter(MAX_LEN)});
                        mPreviewEditText.setSelection(length);
                    }
                } else {
                    // Runs asynchronously; the callback appends the parsed text and sets the
                    // length filter itself.
                    replaceEmoji(text);
                }
            } else {
                // With no initial text, both fields just get a filter at the current MAX_LEN.
                mFullScreenEditText.setFilters(new InputFilter[]{new LengthFilter(MAX_LEN)});
                mPreviewEditText.setFilters(new InputFilter[]{new LengthFilter(MAX_LEN)});
            }
        } catch (Exception e) {
            // Any failure while showing is logged and swallowed, so the caller never sees it.
            AppLogUtil.log(TAG, "show error is:" + e.getMessage());
        }
    }

    /**
     * Keeps bottomView, because emojiChange passes it to the emoji panel later. The window is
     * anchored at the bottom of the anchor's window with a y offset of -500.
     */
    public void show(View bottomView, Boolean showEmoji) {
        this.bottomView = bottomView;
        popWindow.showAtLocation(bottomView, Gravity.BOTTOM, 0, -500);
        if (mFullScreen) {
            mFullScreenEditText.requestFocus();
        } else {
            mPreviewEditText.requestFocus();
        }
        mShowEmoji = showEmoji;
        // With the panel open, the icons show a keyboard image that means "switch back". Otherwise
        // the keyboard is opened 100 ms later, after the window is shown and the field focused.
        if (showEmoji) {
            mEmojiPanel.setVisibility(View.VISIBLE);
            mEmojiPanel.initData(bottomView);
            mEmojiIcon.setImageResource(R.drawable.tga_keyboard_icon);
            mEmojiFullScreenIcon.setImageResource(R.drawable.tga_keyboard_fullscreen_icon);
        } else {
            mEmojiIcon.setImageResource(R.drawable.tga_emoji_icon);
            mEmojiFullScreenIcon.setImageResource(R.drawable.tga_emoji_fullscreen_icon);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoftUitl.showSoftKeyBroad(mActivity, mFullScreen ? mFullScreenEditText : mPreviewEditText);
                }
            }, 100);
        }
        // the soft keyboard only opens on focus while the emoji panel is hidden
        setIsShowSoft(mEmojiPanel.getVisibility() == View.GONE, mFullScreen ? mFullScreenEditText : mPreviewEditText);
        // Reports the panel only when show opened it; opening it later through emojiChange reports
        // separately.
        if (showEmoji) {
            ReportManager.getInstance().reportEmojiPanelShow(0, mFullScreen ? 1 : 0);
        }
    }

    /**
     * Sets the method directly on API 21 and above. Older versions try it by reflection, and a
     * failure is only logged, leaving the field's default focus behaviour.
     */
    private void setIsShowSoft(boolean isShow, EditText editText) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(isShow);
        } else {
            try {
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, isShow);
            } catch (Exception e) {
                AppLogUtil.log(TAG, "setIsShowSoft error is:" + e.getMessage());
            }
        }
    }

    /**
     * Switches to gift-count input. A 4-character filter allows at most 4 digits, the colour
     * selector is hidden, and the field takes numbers only with a Done action. A second watcher is
     * added for clamping. maxGiftNum must parse as an int, or every clamp attempt ends in the
     * catch.
     */
    public void setSwitType(String maxGiftNum) {
        type = INPUT_TYPE_GIFT_NUM;
        MAX_LEN = 4;
        mTextColorSet.setVisibility(View.GONE);
        if (mFullScreen) {
            mFullScreenEditText.setHint(R.string.tga_hint_live_gift_num);
            mFullScreenEditText.setFilters(new InputFilter[]{new LengthFilter(MAX_LEN)});
            mFullScreenEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

            mFullScreenEditText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            mFullScreenEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // gift count starts at 1 and is capped at maxGiftNum
                        if (s.toString().startsWith("0")) {
                            mFullScreenEditText.setText("1");
                            mFullScreenEditText.setSelection(1);
                        } else {
                            // With maxGiftNum "99", typing "150" becomes "99" with the cursor at
                            // 2. setText fires this watcher again, but 99 no longer exceeds the
                            // limit, so it stops. An empty field makes parseInt throw, so the send
                            // button is not updated in that case.
                            if (Integer.parseInt(s.toString()) > Integer.parseInt(maxGiftNum)) {
                                mFullScreenEditText.setText(maxGiftNum);
                                mFullScreenEditText.setSelection(maxGiftNum.length());
                            }
                        }
                        mTvSendFullScreen.setEnabled(EmptyChecker.isNotEmpty(s.toString()));
                    } catch (Exception pE) {
                        pE.printStackTrace();
                    }
                }
            });
        } else {
            mPreviewEditText.setHint(R.string.tga_hint_live_gift_num);
            mPreviewEditText.setFilters(new InputFilter[]{new LengthFilter(MAX_LEN)});
            mPreviewEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
            mPreviewEditText.setImeOptions(EditorInfo.IME_ACTION_DONE | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            // Same clamping for the preview field. Its send button is updated by the class's own
            // afterTextChanged, not here.
            mPreviewEditText.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        if (s.toString().startsWith("0")) {
                            mPreviewEditText.setText("1");
                            mPreviewEditText.setSelection(1);
                        } else {
                            if (Integer.parseInt(s.toString()) > Integer.parseInt(maxGiftNum)) {
                                mPreviewEditText.setText(maxGiftNum);
                                mPreviewEditText.setSelection(maxGiftNum.length());
                            }
                        }
                    } catch (Exception pE) {
                        pE.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Unregisters both bus observers before closing, so emoji events stop reaching this instance.
     */
    private void dismiss() {
        LiveEventBus.get("emoji_delete").removeObserver(deleteObserver);
        LiveEventBus.get("emoji_click", EmojiResp.EmojiBean.class).removeObserver(clickObserver);
        deleteObserver = null;
        clickObserver = null;
        popWindow.dismiss();
    }

    /**
     * auto is true for a user submit and false for closing by tapping outside or a screen change.
     * Content is trimmed and passed through TextUitl.delSpace. It is published when non-empty, or
     * always when auto is false. In chat mode a closed chat switch shows a toast and publishes
     * nothing. Every path then hides the keyboard and dismisses.
     */
    public void onDismiss(boolean auto) {
        String content = TextUitl.delSpace(mFullScreen ? mFullScreenEditText.getText().toString().trim() : mPreviewEditText.getText().toString().trim());
        AppLogUtil.log(TAG, "onDismiss" + MessageFormat.format("mEditText setOnEditorActionListener...{0}", content));
        if (!TextUtils.isEmpty(content) || !auto) {
            switch (type) {
                case INPUT_TYPE_LIVE_CHAT: {
                    if (!ChatUitl.mInstance.isChatSwitchOpen()) {
                        ToastUtil.show("系统维护中，暂停此服务");
                        break;
                    } else {
                        NotificationCenter.defaultCenter().publish(new LiveEvent.SendMsg(content, auto, MsgType.kMsgTypeNormaL.getValue(), 0, LiveSupportController.INSTANCE.getWearingBadgeId()));
                    }
                    break;
                }
                case INPUT_TYPE_GIFT_NUM:
                    NotificationCenter.defaultCenter().publish(new LiveEvent.GiftNum(content, tips));
                    tips = "";
                    break;
            }
        }

        if (mFullScreen) {
            SoftUitl.hideSoftKeyBroad(mActivity, mFullScreenEditText);
        } else {
            SoftUitl.hideSoftKeyBroad(mActivity, mPreviewEditText);
        }
        dismiss();
        // Only a submit made while the emoji panel is open sends this report.
        if (auto && mEmojiPanel.getVisibility() == View.VISIBLE) {
            ReportManager.getInstance().reportEmojiClick(2, PlayView.isFullscreen() ? 1 : 0);
        }
    }

    /**
     * Sends a full DEL key press to the visible field. EditText then deletes as for a real
     * backspace, and the TextWatcher callbacks fire for it.
     */
    public void deleteText() {
        KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
        if (mFullScreen) {
            mFullScreenEditText.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent);
            mFullScreenEditText.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent);
        } else {
            mPreviewEditText.onKeyDown(KeyEvent.KEYCODE_DEL, downEvent);
            mPreviewEditText.onKeyUp(KeyEvent.KEYCODE_DEL, upEvent);
        }
    }

    /**
     * Ignores beans without a thumbnail and stops at 10 emoji. The bitmap is loaded asynchronously
     * from the "emoji_prefix" config plus the thumbnail. mEmojiCount rises only when a load
     * finishes, so the limit counts finished loads.
     */
    private void addEmoji(EmojiResp.EmojiBean emojiBean) {
        if (emojiBean == null || TextUtils.isEmpty(emojiBean.getThumbnail())) {
            return;
        }
        if (mEmojiCount >= 10) {
            return;
        }
        TGAGlide.INSTANCE.loadImageBitmap(mActivity
                , ConfigHelper.getInstance().getStringConfig("emoji_prefix") + emojiBean.getThumbnail(), new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            mEmojiCount++;
                            Drawable drawable = new BitmapDrawable(resource);
                            // Each emoji is drawn at 18dp square, centred by CenterImageSpan, over
                            // its symbol text.
                            drawable.setBounds(0, 0, DeviceUtils.dip2px(mActivity, 18), DeviceUtils.dip2px(mActivity, 18));
                            CenterImageSpan imageSpan = new CenterImageSpan(drawable);
                            Editable editable;
                            String tempText = emojiBean.getSymbol();
                            SpannableString spannableString = new SpannableString(tempText);
                            spannableString.setSpan(imageSpan, 0, tempText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // the emoji symbol does not count against the input length limit
                            MAX_LEN += emojiBean.getSymbol().length();
                            // The filter is widened before the insert, so the length filter does
                            // not cut off the new symbol.
                            if (mFullScreen) {
                                mFullScreenEditText.setFilters(new InputFilter[]{new LengthFilter(MAX_LEN)});
                            } else {
                                mPreviewEditText.setFilters(new InputFilter[]{new LengthFilter(MAX_LEN)});
                            }
                            int index = mFullScreen ? mFullScreenEditText.getSelectionStart() : mPreviewEditText.getSelectionStart();
                            editable = mFullScreen ? mFullScreenEditText.getEditableText() : mPreviewEditText.getEditableText();
                            // A selection start of -1, meaning no cursor, or one at the end
                            // appends the emoji; any other position inserts it at the cursor.
                            if (index < 0 || index >= editable.length()) {
                                editable.append(spannableString);
                            } else {
                                editable.insert(index, spannableString);
                            }
                        }
                    }
                });
    }

    /**
     * Parses emoji symbols in content through ChatUitl and appends the result to the current field
     * text, rather than replacing it. The editable is captured now and written in the callback.
     */
    private void replaceEmoji(String content) {
        mEmojiCount = 0;
        Editable editable = mFullScreen ? mFullScreenEditText.getEditableText() : mPreviewEditText.getEditableText();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
        ChatUitl.mInstance.getChatEmojiText(spannableStringBuilder, ChatUitl.CHAT_VIEW, new ChatUitl.EmojiTextListener() {
            @Override
            public void emojiTextComplete(List<ImageLoaderUitl.LoadImgBean> loadImgBeans, SpannableStringBuilder sb, SpannableStringBuilder commonSpannableString) {
                // No emoji found: the plain text keeps the current MAX_LEN.
                if (loadImgBeans == null || loadImgBeans.size() == 0) {
                    if (mFullScreen) {
                        mFullScreenEditText.setFilters(new InputFilter[]{new LengthFilter(MAX_LEN)});
                    } else {
                        mPreviewEditText.setFilters(new InputFilter[]{new LengthFilter(MAX_LEN)});
                    }
                } else {
                    for (int i = 0; i < loadImgBeans.size(); i++) {
                        ImageLoaderUitl.LoadImgBean bean = loadImgBeans.get(i);
                        if (bean != null) {
                            // Every non-null bean widens MAX_LEN, even one whose bitmap did not
                            // load. Only beans with a bitmap get a span and count toward
                            // mEmojiCount.
                            MAX_LEN += bean.symbol.length();
                        }
                        if (mFullScreen) {
                            mFullScreenEditText.setFilters(new InputFilter[]{new LengthFilter(MAX_LEN)});
                        } else {
                            mPreviewEditText.setFilters(new InputFilter[]{new LengthFilter(MAX_LEN)});
                        }
                        if (bean == null || bean.mBitmap == null) {
                            continue;
                        }
                        Drawable drawable = new BitmapDrawable(bean.mBitmap);
                        drawable.setBounds(0, 0, bean.w, bean.h);
                        CenterImageSpan imageSpan = new CenterImageSpan(drawable);
                        // bean.start and bean.end index into sb, the builder that is appended
                        // below.
                        sb.setSpan(imageSpan, bean.start, bean.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mEmojiCount++;
                    }
                }
                editable.append(sb);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Length before the edit; onTextChanged compares against it.
        mBeforeLength = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // change is positive when characters were removed. For example, deleting a span over a
        // 5-character symbol gives 5, so the count drops by one and MAX_LEN by 5. A single
        // backspace gives 1 and changes nothing.
        int currentLength = s.length();
        int change = mBeforeLength - currentLength;
        // removing more than two chars at once is taken as an emoji being deleted
        if (change > 2 && mEmojiCount > 0) {
            mEmojiCount--;
            MAX_LEN -= change;
            if (mFullScreen) {
                mFullScreenEditText.setFilters(new InputFilter[]{new LengthFilter(MAX_LEN)});
            } else {
                mPreviewEditText.setFilters(new InputFilter[]{new LengthFilter(MAX_LEN)});
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the send button of the visible field follows whether the text is non-empty.
        boolean isNotEmpty = EmptyChecker.isNotEmpty(s.toString());
        if (mFullScreen) {
            mTvSendFullScreen.setEnabled(isNotEmpty);
        } else {
            mTvSend.setEnabled(isNotEmpty);
        }

    }

    /**
     * Closes an open window with auto false, the same as tapping outside, so chat content is still
     * published.
     */
    public void screenChange() {
        if (popWindow != null && popWindow.isShowing()) {
            onDismiss(false);
        }
    }

    /**
     * Toggles between the emoji panel and the keyboard. Closing the panel reopens the keyboard
     * after 100 ms for the field chosen by mFullScreen, then reports. Opening it sends the
     * panel-show reports once while mReport is false, loads the panel with the stored bottomView,
     * and hides the keyboard of the field chosen by the argument.
     */
    private void emojiChange(boolean fullscreen) {
        if (mShowEmoji) {
            mShowEmoji = false;
            mEmojiPanel.setVisibility(View.GONE);
            if (fullscreen) {
                mEmojiFullScreenIcon.setImageResource(R.drawable.tga_emoji_fullscreen_icon);
            } else {
                mEmojiIcon.setImageResource(R.drawable.tga_emoji_icon);
            }
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SoftUitl.showSoftKeyBroad(mActivity, mFullScreen ? mFullScreenEditText : mPreviewEditText);
                }
            }, 100);
            ReportManager.getInstance().reportEmojiClick(1, PlayView.isFullscreen() ? 1 : 0);
        } else {
            if (!mReport) {
                ReportManager.getInstance().report_UserBehaviorSingle(17506, "ScreenType", fullscreen ? 1 : 0);
                ReportManager.getInstance().reportEmojiPanelShow(0, fullscreen ? 1 : 0);
                mReport = true;
            }
            mShowEmoji = true;
            mEmojiPanel.setVisibility(View.VISIBLE);
            mEmojiPanel.initData(bottomView);
            if (fullscreen) {
                mEmojiFullScreenIcon.setImageResource(R.drawable.tga_keyboard_fullscreen_icon);
            } else {
                mEmojiIcon.setImageResource(R.drawable.tga_keyboard_icon);
            }
            if (fullscreen) {
                SoftUitl.hideSoftKeyBroad(mActivity, mFullScreenEditText);
            } else {
                SoftUitl.hideSoftKeyBroad(mActivity, mPreviewEditText);
            }
        }
        // While the panel is visible, focusing the field does not pop up the keyboard.
        setIsShowSoft(mEmojiPanel.getVisibility() == View.GONE, fullscreen ? mFullScreenEditText : mPreviewEditText);
    }
}
