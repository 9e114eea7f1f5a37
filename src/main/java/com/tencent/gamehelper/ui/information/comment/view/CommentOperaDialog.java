/*
 * Bottom-anchored action sheet for one comment, offering reply, author pin, delete or report,
 * copy, set-top and cancel. The constructor stores the text to copy, sets the layout and then runs
 * updateView, which fills the title, decides which entries are visible and makes each entry
 * dismiss the dialog and pass the comment to a callback on the CommentWrapperV2. Callers can hide
 * more entries afterwards through the public hide methods. Each callback is skipped when the
 * wrapper or its callback object is null.
 */
package com.tencent.gamehelper.ui.information.comment.view;

import android.app.Dialog;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.gamehelper.base.foundationutil.thread.MainLooper;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.module_infofeeds.R;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.information.comment.span.CommentSpanner;
import com.tencent.gamehelper.view.TGTToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentOperaDialog extends Dialog {

    private Comment mComment;
    private CommentWrapperV2 mCommentWrapperV2;
    private CommentSpanner mCommentSpanner;
    private String mCopyContent;
    /**
     * True when the text to copy fell back to the comment's own f_content; the copy handler then
     * copies it without appending the custom emoji name.
     */
    private boolean contentIsEmpty = false;

    /**
     * Passes f_content as the content, so contentIsEmpty ends up true only when f_content itself
     * is empty.
     */
    public CommentOperaDialog(@NonNull Context context, Comment comment, CommentWrapperV2 commentWrapperV2) {
        this(context, comment, commentWrapperV2, comment.f_content);
    }

    public CommentOperaDialog(@NonNull Context context, Comment comment, CommentWrapperV2 commentWrapperV2, String content) {
        super(context, R.style.TranslucentNoTitleDialog);
        // When this spanner is null, updateView builds the title as plain text.
        mCommentSpanner = CommentSpanner.getCommentSpanner(context);

        /**如果content为空，则默认复制被评论者所发的评论*/
        if (TextUtils.isEmpty(content)) {
            mCopyContent = comment.f_content;
            contentIsEmpty = true;
        } else {
            mCopyContent = content;
            contentIsEmpty = false;
        }

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomDialogAnimation);
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The layout must be set before updateView, which looks up every entry by id; mComment and
        // mCommentWrapperV2 are assigned before that call because updateView reads them too.
        setContentView(R.layout.comment_opera_layout);
        mComment = comment;
        mCommentWrapperV2 = commentWrapperV2;


        updateView();
    }

    /**图片、表情类评论隐藏复制按钮*/
    private void copyButtonShow() {
        if (mComment == null) {
            return;
        }
        String extLink = mComment.extLink;
        if (TextUtils.isEmpty(extLink)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(extLink);
            if (jsonArray.length() > 0) {
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                if (jsonObject != null) {
                    // Hides the button only for type 1 whose text is empty or equals emoteName,
                    // and for type 2 whose text is exactly "[图片]"; other types, empty links and
                    // unparsable JSON leave it visible.
                    int type = jsonObject.optInt("type");
                    String emoteName = jsonObject.optString("emoteName");
                    if (type == 1) {
                        if (TextUtils.isEmpty(mComment.f_content) || emoteName.equals(mComment.f_content)) {
                            hideCopyButton();
                        }
                    } else if (type == 2) {
                        if (!TextUtils.isEmpty(mComment.f_content) && mComment.f_content.equals("[图片]")) {
                            hideCopyButton();
                        }
                    }
                }
            }
        } catch (JSONException e) {

        }
    }

    /**
     * The three hide methods work any time after construction, since the layout is already set;
     * each hides an entry together with its divider line.
     */
    public void hideReplyBtn() {
        findViewById(R.id.reply).setVisibility(View.GONE);
        findViewById(R.id.reply_line).setVisibility(View.GONE);
    }

    public void hideCopyButton() {
        findViewById(R.id.copy).setVisibility(View.GONE);
        findViewById(R.id.copy_line).setVisibility(View.GONE);
    }

    public void hideSetTopBtn() {
        findViewById(R.id.settop).setVisibility(View.GONE);
        findViewById(R.id.settop_line).setVisibility(View.GONE);
    }

    /**
     * 忽略 show 时抛出的异常
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    private void updateView() {
        if (mComment == null) {
            return;
        }

        TextView titleTv = (TextView) findViewById(R.id.title);

        // Without a spanner the title is plain "name:content"; with one, the spanner's content
        // (built with a null wrapper) gets the name prefix, and the whole text, prefix included,
        // is tinted Black_A45.
        SpannableStringBuilder commentContent = mCommentSpanner == null ?
                new SpannableStringBuilder(mComment.f_userName + ":" + mComment.f_content) :
                mCommentSpanner.getCommentContent(mComment, null);
        if (mCommentSpanner != null) {
            //在左侧插入评论者昵称
            commentContent.insert(0, mComment.f_userName + ":");
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.Black_A45));
            commentContent.setSpan(foregroundColorSpan, 0, commentContent.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        titleTv.setText(commentContent);

        /**回复*/
        findViewById(R.id.reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The reply callback is posted 100 ms later on the main looper, so it runs after
                // dismiss has returned rather than inside the click.
                MainLooper.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mCommentWrapperV2 != null && mCommentWrapperV2.mCommentCallback != null) {
                            mCommentWrapperV2.mCommentCallback.onReply(mComment);
                        }
                    }
                }, 100);
            }
        });

        /**作者置顶*/
        TextView authorTop = (TextView) findViewById(R.id.author_settop);
        // The pin toggle is shown only for a comment that is not a second-level reply and for
        // which CommentCheckManager.isInfoAuthor holds; its label follows isAuthorSetTop.
        if (!CommentCheckManager.getInstance().isSecondReplyComment(mComment, mCommentWrapperV2) &&
                CommentCheckManager.getInstance().isInfoAuthor(mComment, mCommentWrapperV2)) {
            if (mComment.isAuthorSetTop) {
                authorTop.setText("取消置顶");
            } else {
                authorTop.setText("置顶");
            }
            authorTop.setVisibility(View.VISIBLE);
            findViewById(R.id.author_settop_line).setVisibility(View.VISIBLE);
        } else {
            authorTop.setVisibility(View.GONE);
            findViewById(R.id.author_settop_line).setVisibility(View.GONE);
        }
        // The listener is attached even when the entry is hidden, but it can only fire while the
        // entry is visible.
        findViewById(R.id.author_settop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCommentWrapperV2 != null && mCommentWrapperV2.mFunctionCallback != null) {
                    mCommentWrapperV2.mFunctionCallback.onAuthorSetTop(mComment);
                }
            }
        });

        /**删除，只要不是自己的回复都展示成举报*/
        String myselfUserId = AccountMgr.getInstance().getMyselfUserId() + "";
        if (TextUtils.equals(myselfUserId, mComment.f_userId)) {
            findViewById(R.id.report).setVisibility(View.GONE);
            findViewById(R.id.report_line).setVisibility(View.GONE);
        } else {
            findViewById(R.id.delete).setVisibility(View.GONE);
            findViewById(R.id.delete_line).setVisibility(View.GONE);
        }
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCommentWrapperV2 != null && mCommentWrapperV2.mFunctionCallback != null) {
                    mCommentWrapperV2.mFunctionCallback.onDelete(getContext(), mComment);
                }
            }
        });
        /**举报*/
        findViewById(R.id.report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mCommentWrapperV2 != null && mCommentWrapperV2.mCommentCallback != null) {
                    mCommentWrapperV2.mCommentCallback.onReport(v, mComment);
                }
            }
        });

        /**取消*/
        findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        /**复制*/
        findViewById(R.id.copy).setOnClickListener(v -> {
            dismiss();
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            //如果content为空，则默认复制被评论者所发的评论
            if (contentIsEmpty) {
                clipboard.setText(mCopyContent);
            } else {
                String emojiName = EmojiGenerator.getInstance(GameTools.getInstance().getContext()).
                        getCustomEmojiName(mComment.extLink);
                clipboard.setText(mCopyContent + emojiName);
            }
            TGTToast.showToast("复制成功");
        });
        // Runs after the copy listener is attached and may hide the copy entry again.
        copyButtonShow();
        /**评论置顶*/
        if (mComment.whiteStatus == 1) {
            TextView settop = (TextView) findViewById(R.id.settop);
            settop.setVisibility(View.VISIBLE);
            findViewById(R.id.settop_line).setVisibility(View.VISIBLE);
            if (mComment.f_recommend == 0) {
                settop.setText(R.string.info_comment_settop);
            } else if (mComment.f_recommend == 1) {
                settop.setText(R.string.info_comment_setbottom);
            }
            settop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (mCommentWrapperV2 != null && mCommentWrapperV2.mCommentCallback != null) {
                        mCommentWrapperV2.mCommentCallback.onSetTop(v, mComment);
                    }
                }
            });
        } else {
            findViewById(R.id.settop).setVisibility(View.GONE);
            findViewById(R.id.settop_line).setVisibility(View.GONE);
        }

        /**sourceType 为 1003 时屏蔽置顶菜单*/
        if (mCommentWrapperV2 != null && mCommentWrapperV2.sourceType == 1003){
            hideSetTopBtn();
        }
    }
}
