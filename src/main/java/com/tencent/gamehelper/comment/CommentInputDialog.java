/*
 * A dialog pinned to the bottom of the screen for typing a comment or reply, with an emoji pager
 * that inserts image spans into the text field. Each text change sets whether the send button is
 * enabled and updates a remaining-character counter. Send trims the text and passes it to the
 * callback, then clears the field, hides the keyboard and dismisses. Each inserted emoji is
 * recorded in mLinkList by the UTF byte offset before the cursor, so the pager's delete key can
 * remove a whole emoji span. replyContentHint is read only in onCreate, so setReplyContent must be
 * called before the dialog is first shown.
 */
package com.tencent.gamehelper.comment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.common.util.Callback;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GlobalContext;
import com.tencent.gamehelper.ui.chat.ChatUtil;
import com.tencent.gamehelper.ui.chat.emoji.Emoji;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.chat.emoji.EmojiPagerAdapter;
import com.tencent.gamehelper.ui.chat.emoji.EmojiUtil;
import com.tencent.gamehelper.ui.chat.emoji.Link;
import com.tencent.gamehelper.ui.chat.emoji.OnEmojiSelectListener;
import com.tencent.gamehelper.utils.KeyboardUtil;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper.view.pagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class CommentInputDialog extends Dialog {
   private EditText mEditText;
   private TextView mTvSend;
   private TextView mEnableInputNumView;
   private View mEmojiView;
   protected Window mWindow;
   /**
    * Used only to compute the counter text: with 15 characters typed, the counter shows 200 - 15 =
    * 185.
    */
   private static final int MAX_INPUT_NUM = 200;
   private CirclePageIndicator mEmojiIndicator;
   private ViewPager mVpEmoji;
   private List<com.tencent.gamehelper.ui.chat.emoji.EmojiPage> mEmojis;
   private CheckBox mCbEmoji;
   private Callback mCallback;
   private TextView replyContentView;//回复内容
   private String replyContentHint;

   public CommentInputDialog(@NonNull Context context) {
      super(context, AppResources.Style.transprarent_dialog);

      mWindow = getWindow();
      // The window fills the screen and is bottom-aligned, so ll_outside_view can catch taps above
      // the input panel and dismiss the dialog.
      mWindow.setGravity(Gravity.BOTTOM); //底部
      WindowManager.LayoutParams params = mWindow.getAttributes();
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = WindowManager.LayoutParams.MATCH_PARENT;
      mWindow.setAttributes(params);
      mWindow.setWindowAnimations(AppResources.Style.BottomDialogAnimation);
      // With adjust-resize, the window shrinks when the soft keyboard opens, which keeps the input
      // row visible above it.
      mWindow.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(AppResources.Layout.dialog_comment_input);
      initView();
   }

   private void initView() {
      mTvSend = (TextView) findViewById(AppResources.Id.action_send);
      mEditText = (EditText)findViewById(AppResources.Id.reply_input);
      replyContentView = (TextView) findViewById(AppResources.Id.reply_content);
      // The reply view is shown only when setReplyContent supplied non-empty text before onCreate;
      // otherwise it keeps the visibility the layout gives it.
      if (!TextUtils.isEmpty(replyContentHint)) {
         replyContentView.setText(replyContentHint);
         replyContentView.setVisibility(View.VISIBLE);
      }


      mTvSend.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Whitespace-only text reaches the callback as an empty string, because the send
            // button's state is based on the untrimmed length.
            String content = mEditText.getText().toString().trim();
            // With no callback set, a click does nothing: the text stays and the dialog stays
            // open.
            if (mCallback != null) {
               mCallback.callback(content);
               // Clearing the text fires afterTextChanged, which disables send and resets the
               // counter to 200.
               mEditText.setText("");
               KeyboardUtil.hideKeyboard(mEditText);
               CommentInputDialog.this.dismiss();
            }

         }
      });

      mEnableInputNumView = (TextView)findViewById(AppResources.Id.input_num);
      mVpEmoji = (ViewPager) findViewById(AppResources.Id.tgt_chat_emoji_viewpager);
      mEmojiIndicator = (CirclePageIndicator) findViewById(AppResources.Id.tgt_chat_emoji_indicator);
      mCbEmoji = (CheckBox) findViewById(AppResources.Id.function_emoji);
      mCbEmoji.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Switches between the emoji panel and the keyboard, hiding one before showing the
            // other. mEmojiView is assigned a few lines below, which works because a click can
            // only arrive after initView returns.
            if (mEmojiView.getVisibility() == View.VISIBLE) {
               mEmojiView.setVisibility(View.GONE);
               KeyboardUtil.showKeyboard(mEditText);
            } else {
               KeyboardUtil.hideKeyboard(mEditText);
               mEmojiView.setVisibility(View.VISIBLE);
            }
         }
      });
      mEmojiView = findViewById(AppResources.Id.tgt_chat_emoji_view);
      mEditText.setOnFocusChangeListener(mOnFocusChangeListener);
      mEditText.addTextChangedListener(mTextWatcher);
      // Emoji pages come from the generator singleton and are built with the application context,
      // not the dialog context.
      mEmojis = EmojiGenerator.getInstance(GlobalContext.getInstance().getContext()).getEmoji().getEmojiPage();
      mVpEmoji.setAdapter(new EmojiPagerAdapter(mEmojis, mOnEmojiSelectListener, GlobalContext.getInstance().getContext(), mVpEmoji));
      mEmojiIndicator.setViewPager(mVpEmoji);
      findViewById(AppResources.Id.ll_outside_view).setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
            CommentInputDialog.this.dismiss();
         }
      });
   }

   /**
    * One Link per inserted emoji, whose start is the UTF byte length of the text before the cursor
    * at insertion time.
    */
   protected List<Link> mLinkList = new ArrayList<Link>();
   protected OnEmojiSelectListener mOnEmojiSelectListener = new OnEmojiSelectListener() {
      @Override
      public void OnEmojiSelect(Emoji emoji) {
         // The pager's delete key is recognised by its drawable id. Emojis with an empty name are
         // ignored.
         if (emoji.f_resId == AppResources.Drawable2.face_del_ico_dafeult) {
            deleteEmoji();
         } else {
            if(TextUtils.isEmpty(emoji.f_name)) {
               return;
            }

            addEmoji(emoji);
         }
      }
   };

   protected void addEmoji(Emoji emoji) {
      String content = mEditText.getText().toString();
      // Insertion is refused once the text has 99 or more characters, and a limit toast is shown
      // instead.
      if(content.length() > 98) {
         TGTToast.showToast("已达到字数上限");
         return ;
      }
      isLinkInput = true;
      int selectionStart = mEditText.getSelectionStart();
      String sub = content.substring(0, selectionStart);
      int start = ChatUtil.getUtfByteLength(sub);

      Link link = new Link(1, start, 2, emoji.f_fileName);
      int index = -1;
      // A new link whose start equals an existing one is placed just before that entry; otherwise
      // it is appended, so the list keeps insertion order.
      for (int i = 0; i < mLinkList.size(); i++) {
         if (mLinkList.get(i).start == start) {
            index = i;
            break;
         }
      }

      if (index != -1) {
         mLinkList.add(index, link);
      } else {
         mLinkList.add(link);
      }
      // The span's underlying text is "em", so each emoji counts as two characters in the counter.
      SpannableString spannable = EmojiUtil.getEmojiSpan(emoji.f_resId, "em");
      mEditText.getText().insert(selectionStart, spannable);
   }

   protected boolean deleteEmoji() {
      boolean bDelete = false;
      int selectionStart = mEditText.getSelectionStart();

      // Returns false without editing anything when the cursor is at 0 or no emoji has been
      // recorded.
      if (selectionStart != 0 && mLinkList.size() != 0) {
         Editable editable = mEditText.getText();
         String currentContent = editable.toString();
         String sub = currentContent.substring(0, selectionStart);
         int byteLength = ChatUtil.getUtfByteLength(sub);
         for(int index=0; index<mLinkList.size(); index++) {
            Link link = mLinkList.get(index);
            // Matches the first link whose end (start + lenth) equals the byte offset of the
            // cursor, that is, an emoji directly before the cursor.
            if (link.start + link.lenth == byteLength) {
               mLinkList.remove(index);
               // Converts the link's byte offset back to a character index through the prefix
               // string's length; a null prefix means index 0.
               String subString = EmojiUtil.getCopiedString(editable.toString(), link.start);
               int start = (subString == null) ? 0 : subString.length();
               editable.delete(start, start + link.lenth);
               bDelete = true;
               break;
            }
         }
      }
      return bDelete;
   }
   protected boolean isLinkInput;
   protected View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
         // On focus the emoji checkbox is unchecked and send is enabled if there is text. The
         // emoji panel's visibility is not changed here.
         if (hasFocus) {
            if (mCbEmoji != null) {
               mCbEmoji.setChecked(false);
            }
            if(mEditText != null) {
               if(mEditText.getText().length() > 0) {
                  mTvSend.setEnabled(true);
               }
            }
         }

      }
   };

   private TextWatcher mTextWatcher = new TextWatcher() {

      int beforeByteLength;

      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
         beforeByteLength = ChatUtil.getUtfByteLength(s);
      }

      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      // Send is enabled exactly when the field is not empty.
      public void afterTextChanged(Editable editable) {
         if (editable.length() > 0) {
            mTvSend.setEnabled(true);
         }else{
            mTvSend.setEnabled(false);
         }


         int length = mEditText.getText().length();
         int enableNum = MAX_INPUT_NUM - length;
         mEnableInputNumView.setText(enableNum+"");
      }
   };

   public void setInputHint(String hint) {
      // mEditText is null until onCreate, so a hint set before the dialog is shown is dropped.
      if (mEditText != null) {
         mEditText.setHint(hint);
      }
   }

   public void setReplyContent(String content) {
      this.replyContentHint = content;
   }

   public void setCallback(Callback callback) {
      mCallback = callback;
   }
}
