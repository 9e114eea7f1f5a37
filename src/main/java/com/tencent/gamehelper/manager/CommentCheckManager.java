/*
 * Decides whether the current user may comment and tells them why not. The level check goes
 * through LevelAuthorityManager under an auth key, then a per-user etiquette-exam flag is read
 * from ConfigManager, and the result becomes a boolean, an input hint, a toast, or a dialog that
 * leads to the exam page. Small helpers also build a pinned-comment badge, match the logged-in
 * account against a post's author, and classify comment depth. The lazily created singleton holds
 * the last shown exam dialog, which that dialog's own buttons dismiss.
 */
package com.tencent.gamehelper.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.tencent.common.ui.dialog.DoubleButtonConfig;
import com.tencent.common.ui.dialog.EtiquetteGuideDialog;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.base.foundationutil.DeviceUtils;
import com.tencent.gamehelper.global.ConfigManager;
import com.tencent.gamehelper.model.Comment;
import com.tencent.gamehelper.statistics.DataReportManager;
import com.tencent.gamehelper.ui.chat.emoji.FineImageSpan;
import com.tencent.gamehelper.ui.information.comment.CommentWrapperV2;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;
import com.tencent.gamehelper.utils.TGTUtils;
import com.tencent.gamehelper.view.TGTToast;

public class CommentCheckManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile CommentCheckManager mInstance;

    /**
     * Overwritten on each showEtiquetteExamDialog call; the button listeners read it when clicked,
     * not when created.
     */
    private EtiquetteGuideDialog mEtiquetteDialog;

    public static final String ETIQUETTE_EXAM_URL = "https://exam.example/camp/exam?pgIsFullScreen=1";

    public static CommentCheckManager getInstance() {
        if (mInstance == null) {
            synchronized (CommentCheckManager.class) {
                if (mInstance == null) {
                    mInstance = new CommentCheckManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 标记是否接受礼仪考试
     */
    public static boolean isAcessEtiquetteExam() {
        // The flag is stored under a key derived by AccountMgr.getUserIdKey, and a missing value
        // reads as false, so a user with nothing stored counts as not having passed.
        String key = AccountMgr.getInstance().getUserIdKey("KEY_ACESS_ETIQUETTE_EXAM");
        return ConfigManager.getInstance().getBooleanConfig(key, false);
    }

    /**
     * TextView 设置文字/Hint
     */
    private void setHint(TextView editText, CharSequence hint) {
        // An EditText keeps its typed text and only swaps the hint, while a plain TextView has its
        // visible text replaced.
        if (editText instanceof EditText) {
            editText.setHint(hint);
        } else {
            editText.setText(hint);
        }
    }

    /**
     * 评论点击之前的置灰检验
     */
    public boolean beforClickCommentCheck(Context context) {
        return beforeClickCommentCheck(context, true);
    }

    /**
     * 评论点击之前的置灰检验
     */
    public boolean beforeClickCommentCheck(Context context, boolean withEtiquetteDialog) {
        // Defaults to the same "COMMENT_INFO_MOMENT" auth key as setCommentHint, so both paths
        // gate on the same level rule unless a caller passes another.
        return beforeClickCommentCheck(context, withEtiquetteDialog, "COMMENT_INFO_MOMENT");
    }

  /**
   * 评论点击之前的置灰检验
   */
  public boolean beforeClickCommentCheck(Context context, boolean withEtiquetteDialog, String commentAuth) {
    // 校验游戏等级
    if (!LevelAuthorityManager.getInstance().checkAuth(commentAuth, true)) {
      // Unlike commentCheck and setCommentHint, this passes true as checkAuth's second argument.
      return false;
    }

    // 没接受过礼仪考试时，按参数弹窗或提示 toast
    if (!isAcessEtiquetteExam()) {
      if (withEtiquetteDialog) {
        showEtiquetteExamDialog(context, false);
      } else {
        TGTToast.showToast(context.getString(R.string.send_comment_hint_etiquette));
      }
      // Both the dialog and the toast branch return false, so the click is blocked either way; the
      // flag only chooses how the user is told.
      return false;
    }
    return true;
  }

    /**
     * The same two checks as beforeClickCommentCheck, in the same order, but with no dialog, toast
     * or hint, for callers that only need the boolean.
     */
    public boolean commentCheck(String auth) {
        // 校验等级
        if (!LevelAuthorityManager.getInstance().checkAuth(auth, false)) {
            return false;
        }

        // 校验礼仪考试
        if (!isAcessEtiquetteExam()) {
            return false;
        }

        return true;
    }


    /**
     * tgt用的置顶评论
     */
    public SpannableStringBuilder getTopCommentContent(Context context, CharSequence content) {
        // The badge is scaled to 28×16 dp so it sits inline with the text.
        Drawable drawable = context.getResources().getDrawable(R.drawable.cg_badge_overhead);
        drawable.setBounds(0, 0, DeviceUtils.dp2px(context, 28.0F), DeviceUtils.dp2px(context, 16.0F));
        FineImageSpan fineImageSpan = new FineImageSpan(drawable, ImageSpan.ALIGN_BASELINE);

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The single space is a placeholder the image span replaces; for content "hi" the result
        // is " " + " " + "hi", length 4, with the badge covering index 0 and the second space as a
        // gap.
        ssb.append(" ");
        // EXCLUSIVE_EXCLUSIVE keeps text appended after index 1 from joining the image span.
        ssb.setSpan(fineImageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(" ");
        ssb.append(content);
        return ssb;
    }


    public void setCommentHint(TextView editText) {
        setCommentHint(0, editText);
    }

    public void setCommentHint(int pageId, TextView editText) {
        setCommentHint(pageId, editText, "COMMENT_INFO_MOMENT");
    }

    public void setCommentHint(int pageId, TextView editText,
        String authorizedHint, String unauthorizedHint) {
        setCommentHint(pageId, editText, "COMMENT_INFO_MOMENT", authorizedHint, unauthorizedHint);
    }

    public void setCommentHint(int pageId, TextView editText, String commentAuth) {
        // Empty strings make the five-argument overload fall back to the common hint for both
        // states.
        setCommentHint(pageId, editText, commentAuth, "", "");
    }

  public void setCommentHint(int pageId, TextView editText, String commentAuth,
        String authorizedHint, String unauthorizedHint) {
    Context context = editText.getContext();
    String defaultCommentHint = context.getString(R.string.send_comment_hint_common);
    // Null or empty custom hints both fall back to send_comment_hint_common, so every path sets
    // some hint.
    if (authorizedHint == null || authorizedHint.isEmpty()) {
      authorizedHint = defaultCommentHint;
    }
    if(unauthorizedHint == null || unauthorizedHint.isEmpty()) {
      unauthorizedHint = defaultCommentHint;
    }

    // 等级校验
    if (!LevelAuthorityManager.getInstance().checkAuth(commentAuth, false)) {
      // A failed level check shows the unauthorized hint and returns before the exam check, so the
      // exam link appears only to users who pass the level check.
      setHint(editText, unauthorizedHint);
      return;
    }

    // 礼仪考试校验
    if (!isAcessEtiquetteExam()) {
      setCommentEtiquetteHint(pageId, editText);
      return;
    }

    setHint(editText, authorizedHint);
  }

    /**
     * 评论输入框设置成礼仪hint
     */
    public void setCommentEtiquetteHint(int pageId, TextView editText) {
        SpannableStringBuilder commentEtiquetteHint = new SpannableStringBuilder();
        SpannableString etiquetteExamLink = new SpannableString("礼仪考试");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A pageId of 0, the default from the one-argument setCommentHint, turns off the
                // click report.
                if (pageId != 0) {
                    DataReportManager.reportModuleLogData(pageId, 200430, 2,
                        10, 33, null);
                }
            }
        };
        // All three spans cover the whole four-character word, and EXCLUSIVE_EXCLUSIVE keeps them
        // off the text appended before and after it.
        etiquetteExamLink.setSpan(clickableSpan, 0, etiquetteExamLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etiquetteExamLink.setSpan(new ForegroundColorSpan(ContextCompat.getColor(editText.getContext(), R.color.CgBrand_600)), 0, etiquetteExamLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        etiquetteExamLink.setSpan(new UnderlineSpan(), 0, etiquetteExamLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        commentEtiquetteHint.append("通过");
        commentEtiquetteHint.append(etiquetteExamLink);
        commentEtiquetteHint.append("再来发表吧~");
        setHint(editText, commentEtiquetteHint);
        // Without LinkMovementMethod the ClickableSpan never gets touch events, so onClick would
        // not run.
        editText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 打开礼仪考试页面
     */
    public void gotoEtiquetteExam(Context context) {
        // The constant URL goes through TGTUtils.getRealUrl before it is opened.
        TGTUtils.openUrl(context, "", TGTUtils.getRealUrl(ETIQUETTE_EXAM_URL));
    }

    /**
     * 显示参加礼仪考试弹窗
     */
    public void showEtiquetteExamDialog(Context context, boolean isFinishActivity) {
        // Reported once each time the dialog is shown, before either button can be pressed.
        DataReportManager.reportModuleLogData(103005, 300028, 3,
            10, 37, null);

        View.OnClickListener cancelOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataReportManager.reportModuleLogData(103005, 200432, 2,
                    10, 33, null);
                mEtiquetteDialog.dismiss();
                // Finishing only happens on the cancel button and only when the context really is
                // an Activity; other contexts just dismiss.
                if (isFinishActivity && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        };
        View.OnClickListener confirmOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEtiquetteDialog.dismiss();
                DataReportManager.reportModuleLogData(103005, 200431, 2,
                    10, 33, null);
                gotoEtiquetteExam(context);
            }
        };
        DoubleButtonConfig doubleButtonConfig = new DoubleButtonConfig("退出", "确认前往", cancelOnClickListener, confirmOnClickListener);
        EtiquetteGuideDialog.EtiquetteDialogBuilder etiquetteDialogBuilder = new EtiquetteGuideDialog.EtiquetteDialogBuilder(context);
        etiquetteDialogBuilder.setTitle("确定前往考试吗？");
        etiquetteDialogBuilder.setDesc("通过礼仪考试后，才能发表内容哦~");
        etiquetteDialogBuilder.setBtnConfig(doubleButtonConfig);
        mEtiquetteDialog = etiquetteDialogBuilder.show();
        // When the Activity is to be finished, back or outside taps cannot close the dialog, so
        // the user must choose a button and "退出" reaches the finish path.
        mEtiquetteDialog.setCancelable(!isFinishActivity);
    }

    /**
     * 判断攻略评论是否为攻略作者本人
     *
     * @param commentInfo 评论数据实例
     * @param feedInfo    攻略(帖子)数据实例
     * @return true, 攻略(帖子作者)本人; false，不是攻略(帖子作者)本人
     */
    public boolean isFeedAuthor(CommentItem commentInfo, CommentWrapper feedInfo) {
        // Null data is treated as not the author; commentInfo is checked only for null and is not
        // otherwise used.
        if (commentInfo == null || feedInfo == null) {
            return false;
        }
        // 帖子作者检验
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        // Compares only the logged-in platform account's user id with the post author's id; with
        // no account info it is false.
        if (account != null && Long.valueOf(account.userId) == feedInfo.feedUserId) {
            return true;
        }
        return false;
    }

    /**
     * 判断评论是否为作者本人
     *
     * @param commentInfo 评论数据实例
     * @param feedInfo    数据实例
     * @return true, 作者本人; false，不是作者本人
     */
    public boolean isInfoAuthor(Comment commentInfo, CommentWrapperV2 feedInfo) {
        if (commentInfo == null || feedInfo == null) {
            return false;
        }
        // 作者检验
        AccountMgr.PlatformAccountInfo account = AccountMgr.getInstance().getPlatformAccountInfo();
        // The same rule as isFeedAuthor, matched against infoAuthorUserId on the CommentWrapperV2
        // model.
        if (account != null && Long.valueOf(account.userId) == feedInfo.infoAuthorUserId) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否一级评论
     */
    public boolean isRootComment(CommentItem commentItem) {
        // Root means no parent root id and a real id: rootCommentId 0 with commentId 5 gives true,
        // and commentId 0 gives false.
        return commentItem != null && commentItem.rootCommentId == 0 && commentItem.commentId != 0;
    }

    /**
     * 判断是否是二级回复评论：sourceType 1001 看 f_parentCommentId，1003 需要 f_parentCommentId 和 f_subReplyCommentId
     */
    public boolean isSecondReplyComment(Comment commentInfo, CommentWrapperV2 feedInfo) {
        if (commentInfo == null || feedInfo == null) {
            return false;
        }

        // Any sourceType other than 1001 or 1003 falls through to false.
        if (feedInfo.sourceType == 1001) {
            return !TextUtils.isEmpty(commentInfo.f_parentCommentId);
        } else if (feedInfo.sourceType == 1003) {
            // For 1003 a comment with a parent id but an empty f_subReplyCommentId is not a
            // second-level reply.
            return !TextUtils.isEmpty(commentInfo.f_parentCommentId) && !TextUtils.isEmpty(commentInfo.f_subReplyCommentId);
        }
        return false;
    }
}
