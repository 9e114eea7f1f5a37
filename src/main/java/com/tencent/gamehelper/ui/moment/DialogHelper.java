/*
 * Shows the bottom-anchored dialogs for acting on a moment's comments: a delete prompt for the
 * viewer's own comment, and a text input for new comments and replies. Every showCommentDialog
 * overload fills in defaults and ends in the twelve-argument form. A send that passes the empty
 * and length checks is built into a CommentItem from the shared CommentWrapper. That item goes to
 * the wrapper's commentListener, the same listener deleteComment uses, before the caller's
 * callback hears the send.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;

import com.tencent.common.util.Callback;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.AppPrefsCache;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.SingleOnlyMomentActivity;
import com.tencent.gamehelper.ui.moment2.comment.CommentWrapper;
import com.tencent.gamehelper.view.TGTToast;

public class DialogHelper
{
    /**
     * Supplies the current user, feed and game ids for new comments, and the listener that
     * receives adds and deletes. It must hold a user and a commentListener before any comment
     * action runs.
     */
    private CommentWrapper mWrapper;

    public DialogHelper(CommentWrapper wrapper)
    {
        mWrapper = wrapper;
    }

    public void actionComment(Context context, final long feedId, final CommentItem comment)
    {
        // Own comments, with the same userId as the wrapper's user, get the delete prompt. Any
        // other comment opens a reply input with the keyboard up, because the three-argument
        // overload passes showinput true.
        if (mWrapper.user.userId == comment.user.userId)
        {
            showDeleteDialog(context, feedId, comment);
        }
        else
        {
            showCommentDialog(context, feedId, comment);
        }
    }

    private void showDeleteDialog(Context context, final long feedId, final CommentItem comment)
    {
        // Non-Activity contexts pass straight through. An Activity must be neither destroyed nor
        // finishing, because a Dialog cannot be shown on a dead Activity's window; otherwise
        // nothing is shown.
        if (context != null && (!(context instanceof Activity) || (!((Activity)context).isDestroyed() && !((Activity)context).isFinishing())))
        {
            final Dialog dialog = new Dialog(context, AppResources.Style.loading_dialog);
            View.OnClickListener listener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    if (id == AppResources.ViewIds.moment_delete) {
                        // The listener hears the delete before the dialog closes; cancel only
                        // closes it.
                        deleteComment(feedId, comment);
                        dialog.dismiss();
                    } else if (id == AppResources.ViewIds.moment_cancel) {
                        dialog.dismiss();
                    }
                }
            };
            dialog.setContentView(AppResources.Layout2.dialog_moment_comment_delete);
            dialog.findViewById(AppResources.ViewIds.moment_delete).setOnClickListener(listener);
            dialog.findViewById(AppResources.ViewIds.moment_cancel).setOnClickListener(listener);
            // Pinning the window to the bottom at full width makes the dialog a bottom sheet. The
            // attributes are set after setContentView and before show.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(layoutParams);
            dialog.show();
        }
    }

    public void showCommentDialog(final Context context, final long feedId)
    {
        showCommentDialog(context, feedId, null, true);
    }

    public void showCommentDialog(final Context context, final long feedId, final CommentItem parent)
    {
        showCommentDialog(context, feedId, parent, true);
    }

    public void showCommentDialog(final Context context, final long feedId, final CommentItem parent, boolean showinput)
    {
        // Keeps the @ button and passes no callback, prefill, hints or images; the boolean result
        // is dropped.
        showCommentDialog(context, feedId, parent, showinput, true, null, "", null, "", "", false, null);
    }

    public boolean showCommentDialog(Context context, long feedId, CommentItem parent, boolean showinput, SimpleInputComponent.InputComponentCallback callback)
    {
        return showCommentDialog(context, feedId, parent, showinput, callback, true);
    }

    public boolean showCommentDialog(Context context, long feedId, CommentItem parent, boolean showinput, SimpleInputComponent.InputComponentCallback callback, boolean showAt)
    {
        // Prefill is empty and isSelf is false; the last boolean of this six-argument form becomes
        // showAt.
        return showCommentDialog(context, feedId, parent, showinput, showAt, callback, "", false);
    }

    public boolean showCommentDialog(Context context, long feedId, CommentItem parent, boolean showinput, boolean showAt, SimpleInputComponent.InputComponentCallback callback, String text, boolean isSelf)
    {
        return showCommentDialog(context, feedId, parent, showinput, showAt, callback, text, null, "", "", isSelf, null);
    }

    /**
     * The final boolean does not reach the dialog, so this call behaves like the eight-argument
     * form above.
     */
    public boolean showCommentDialog(Context context, long feedId, CommentItem parent, boolean showinput, boolean showAt, SimpleInputComponent.InputComponentCallback callback, String text, boolean isSelf, boolean unused)
    {
        return showCommentDialog(context, feedId, parent, showinput, showAt, callback, text, null, "", "", isSelf, null);
    }

    public boolean showCommentDialog(Context context, long feedId, CommentItem parent, boolean showinput, boolean showAt, SimpleInputComponent.InputComponentCallback callback, String text, String links, String hint, String replyHint, boolean isSelf, boolean unused1, boolean unused2)
    {
        // links, hint and replyHint pass through, the last two booleans are dropped, and no images
        // are given.
        return showCommentDialog(context, feedId, parent, showinput, showAt, callback, text, links, hint, replyHint, isSelf, null);
    }

    /**
     * Opens the comment input. callback, when given, hears every send after the comment is added
     * and answers the vote and @ buttons. A non-empty text prefills the input and a non-empty hint
     * replaces the default hint. Returns false when no dialog could be shown.
     */
    public boolean showCommentDialog(final Context context, final long feedId, final CommentItem parent, boolean showinput, boolean showAt, final SimpleInputComponent.InputComponentCallback callback, String text, String links, String hint, String replyHint, boolean isSelf, ArrayList<String> selectImages)
    {
        // Same live-context rule as the delete prompt; a false return tells the caller nothing
        // opened.
        if (context != null && (!(context instanceof Activity) || (!((Activity)context).isDestroyed() && !((Activity)context).isFinishing()))) {
            SimpleInputComponent inputComponent = new SimpleInputComponent(context);
            // The panel closes itself after a send. Emoji input is always offered, while the @
            // button follows showAt.
            inputComponent.dismissAfterSend(true);
            inputComponent.setEmojiFunctionViewVisible(true);

            inputComponent.setAtFunctionViewVisible(showAt);
            inputComponent.sendCallback(new SimpleInputComponent.InputComponentCallback() {
                @Override
                public void onShow() {
                    if (callback != null) callback.onShow();
                }

                @Override
                public void onVoteClick() {
                    if (callback != null) callback.onVoteClick();
                }

                @Override
                public boolean isVoteAvailable() {
                    // Without a caller callback, voting counts as available.
                    return callback == null || callback.isVoteAvailable();
                }

                @Override
                public void afterAtFunction() {
                    if (callback != null) callback.afterAtFunction();
                }

                @Override
                public void onRecoShortCommentReport(String type, int index) {
                    if (callback != null) callback.onRecoShortCommentReport(type, index);
                }

                @Override
                public void callback(Object... params) {
                    // params must hold at least three entries: params[1] is the comment text,
                    // params[2] the reply part stored as links, and params[0] the string whose
                    // length is checked below.
                    String text = params[1].toString();
                    String reply = params[2].toString();
                    // A send is refused with a tip only when both text and reply are empty; either
                    // one alone is enough.
                    if (TextUtils.isEmpty(text) && TextUtils.isEmpty(reply)) {
                        TGTToast.showToast(context.getString(AppResources.StringIds.moment_input_tips));
                    } else {
                        // Limits come from cached prefs. A minimum applies when it is zero or
                        // more, and a maximum only when it is above zero. Example: with min 5 and
                        // max 140, a 3-character params[0] shows the min toast, 200 shows the max
                        // toast, and 50 is accepted. In both refused cases nothing is added and
                        // the caller callback is not called.
                        int commentmaxsize = AppPrefsCache.getInstance().getInt2("MOMENT_COMMENT_MAX_LIMIT_LENGTH");
                        int commentminsize = AppPrefsCache.getInstance().getInt2("MOMENT_COMMENT_MIN_LIMIT_LENGTH");
                        int currentsize = params[0].toString().length();
                        if (commentminsize >= 0 && currentsize < commentminsize) {
                            TGTToast.showToast(context.getString(AppResources.StringIds.moment_comment_min_limit, commentminsize));
                        } else {
                            if (commentmaxsize > 0 && currentsize > commentmaxsize) {
                                TGTToast.showToast(context.getString(AppResources.StringIds.moment_comment_max_limit, commentmaxsize));
                            } else {
                                // A send with no parent becomes a top-level comment, and one with
                                // a parent becomes a reply to it. It is marked with the
                                // just-posted time label and added locally before the caller's
                                // callback runs.
                                CommentItem co = getCommentItem(mWrapper, parent);
                                if (co != null) {
                                    co.timeDesc = "刚刚";
                                    co.text = text;
                                    co.links = reply;
                                    addComment(feedId, co);
                                }
                                // The caller hears the raw params even when no CommentItem could
                                // be built.
                                if (callback != null) {
                                    callback.callback(params);
                                }
                            }
                        }
                    }
                }
            });
            // The default hint depends on whether this is a reply, and a reply shows the parent's
            // text above the input. A non-empty hint then overrides either default.
            if (parent != null) {
                inputComponent.setInputHint("回复评论...");
                inputComponent.setReplayText(new SpannableStringBuilder("回复: " + parent.text));
            } else {
                inputComponent.setInputHint("发表评论...");
            }
            if (!TextUtils.isEmpty(hint)) {
                inputComponent.setInputHint(hint);
            }
            if (!TextUtils.isEmpty(text)) {
                inputComponent.setSendText(text);
            }
            // The keyboard is hidden only after show, so showinput false leaves the panel open
            // without the keyboard.
            inputComponent.show();
            if (!showinput) {
                inputComponent.hideKeyboard();
            }
            return true;
        }
        return false;
    }

    /**
     * Opens the column feed's own page on its comment list (type 2), reported from the column page
     * 103015, the same page the column's "all comments" row opens.
     */
    public void showColumnAllCommentDialog(Context context, long feedId)
    {
        SingleOnlyMomentActivity.launch(context, 0, feedId, 2, 103015, null, null);
    }

    /**
     * The delete prompt also goes through here; the wrapper's listener does the actual removal.
     */
    public void deleteComment(long feedId, CommentItem comment)
    {
        mWrapper.commentListener.onCommentDelete(feedId, comment);
    }

    private void addComment(long feedId, CommentItem co)
    {
        mWrapper.commentListener.onCommentAdd(feedId, co);
    }

    /**
     * A null comment gives a top-level comment for the wrapper's feed and game; otherwise it gives
     * a reply to that comment's author. The top-level item takes wrapper.feedId, while addComment
     * reports the feedId passed to the dialog.
     */
    private CommentItem getCommentItem(CommentWrapper wrapper, CommentItem comment)
    {
        CommentItem co;
        if (comment == null)
        {
            co = CommentItem.initFromUser(wrapper.user, wrapper.feedId, wrapper.gameId);
        }
        else
        {
            co = CommentItem.initFromReplyUser(wrapper.user, comment);
        }
        return co;
    }


}
