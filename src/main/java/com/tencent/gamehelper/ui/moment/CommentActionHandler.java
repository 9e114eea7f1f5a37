/*
 * Routes a tap on a feed comment to either a delete confirmation or a text input, and turns
 * confirmed actions into calls on the listener held by the injected CommentConfig.
 * showCommentActions picks the path by comparing the current user's id with the comment author's
 * id. The input path checks the sent text against length limits from GlobalConfig. It then builds
 * a new CommentItem, top-level when there is no target and a reply otherwise, and passes it to
 * onReplyAdded. The delete path passes the target to deleteReply, and neither dialog opens for a
 * null context or a finishing or destroyed Activity.
 */
package com.tencent.gamehelper.ui.moment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tencent.common.util.Callback;
import com.tencent.gamehelper.AppResources;
import com.tencent.gamehelper.global.GlobalConfig;
import com.tencent.gamehelper.ui.moment.common.SimpleInputComponent;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.ui.moment2.comment.CommentConfig;
import com.tencent.gamehelper.view.TGTToast;

public class CommentActionHandler
{
    /**
     * Supplies the current user, the feed and game ids for new top-level comments, and the
     * listener that receives additions and deletions.
     */
    private CommentConfig presenter;

    public CommentActionHandler(CommentConfig presenter)
    {
        this.presenter = presenter;
    }

    public void showCommentActions(Context context, final long feedId, final CommentItem input)
    {
        // The author of the tapped comment gets the delete dialog; anyone else gets a reply box
        // aimed at that comment.
        if (presenter.userInfo.userId == input.user.userId)
        {
            showDeleteDialog(context, feedId, input);
        }
        else
        {
            showReplyInput(context, feedId, input);
        }
    }

    private void showDeleteDialog(Context context, final long feedId, final CommentItem target)
    {
        // Non-Activity contexts pass this check; an Activity context must be neither finishing nor
        // destroyed, so no dialog is attached to a dying window.
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isDestroyed() && !((Activity) context).isFinishing()))
        {
            final Dialog dialog = new Dialog(context, AppResources.StyleRes.loading_dialog);
            View.OnClickListener listener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    int id = v.getId();
                    if (id == com.tencent.gamehelper.AppResources.IdRes.moment_delete)
                    {
                        // Deletion is requested before dismissal, and the dialog closes right
                        // after, whatever the listener does.
                        removeComment(feedId, target);
                        dialog.dismiss();
                    }
                    else if (id == com.tencent.gamehelper.AppResources.IdRes.moment_cancel)
                    {
                        dialog.dismiss();
                    }
                }
            };

            dialog.setContentView(com.tencent.gamehelper.AppResources.LayoutRes.dialog_moment_comment_delete);
            dialog.findViewById(com.tencent.gamehelper.AppResources.IdRes.moment_delete).setOnClickListener(listener);
            dialog.findViewById(com.tencent.gamehelper.AppResources.IdRes.moment_cancel).setOnClickListener(listener);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wl = window.getAttributes();
            // Anchors the dialog to the bottom edge at full width.
            wl.gravity = Gravity.BOTTOM;
            wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
            window.setAttributes(wl);

            dialog.show();
        }
    }

    public void showCommentInput(Context context, final long feedId)
    {
        showInputDialog(context, feedId, null, true);
    }

    public void showReplyInput(Context context, final long feedId, final CommentItem target)
    {
        showInputDialog(context, feedId, target, true);
    }

    public void showInputDialog(final Context context, final long feedId, final CommentItem target, boolean isShow)
    {
        if (context == null || context instanceof Activity &&
                (((Activity)context).isDestroyed()
                || ((Activity)context).isFinishing()))
        {
            return;
        }
        final SimpleInputComponent input = new SimpleInputComponent(context);
        input.dismissAfterSend(true);
        input.sendCallback(new SimpleInputComponent.InputComponentCallback()
        {
            @Override
            public void callback(Object... objects)
            {
                // Callback arguments are read by position: index 0 is measured for the length
                // limits, index 1 becomes the comment text and index 2 the link list. At least one
                // of text and links must be non-empty.
                String inputString = objects[1].toString();
                String userIdList = objects[2].toString();
                if(TextUtils.isEmpty(inputString) && TextUtils.isEmpty(userIdList))
                {
                    TGTToast.showToast(context.getString(AppResources.StringRes2.moment_input_tips));
                    return;
                }

                int max = GlobalConfig.getInstance().getInt("MOMENT_COMMENT_MAX_LIMIT_LENGTH");
                int min = GlobalConfig.getInstance().getInt("MOMENT_COMMENT_MIN_LIMIT_LENGTH");
                int currentLen = objects[0].toString().length();
                // A min of 0 never blocks, since no length is below 0; with min 5, a 3-character
                // entry shows the minimum-length toast and nothing is added.
                if(min >= 0 && currentLen < min)
                {
                    TGTToast.showToast(context.getString(AppResources.StringRes2.moment_comment_min_limit, min));
                    return;
                }

                // A max of 0 or less turns the upper bound off; with max 140, a 141-character
                // entry is rejected.
                if(max > 0 && currentLen > max)
                {
                    TGTToast.showToast(context.getString(AppResources.StringRes2.moment_comment_max_limit, max));
                    return;
                }
                CommentItem comment = buildComment(presenter, target);
                // A null item from buildComment means nothing is passed to the listener.
                if (comment != null)
                {
                    // The new item gets a fixed time text rather than one formatted from a
                    // timestamp.
                    comment.timeDesc = "刚刚";
                    comment.text = inputString;
                    comment.links = userIdList;
                    addComment(feedId, comment);
                }
            }
        });

        if (target != null)
        {
            // Replies put the target's nickname into the input hint; a new comment keeps the
            // default hint.
            input.setInputHint(context.getString(AppResources.StringRes2.moment_reply_to, target.user.nickname));
        }

        input.show();

        // With isShow false the input component is still shown, but its keyboard is hidden right
        // after.
        if (!isShow)
        {
            input.hideKeyboard();
        }
    }

    public void removeComment(long id, CommentItem target)
    {
		presenter.listener.deleteReply(id, target);
    }

    private void addComment(long id, CommentItem comment) {
		presenter.listener.onReplyAdded(id, comment);
    }

    /**
     * A null target yields a comment on the presenter's feed and game; otherwise the item is set
     * up as a reply to the target.
     */
    private CommentItem buildComment(CommentConfig presenter, CommentItem target)
    {
        CommentItem comment;
        if (target == null)
        {
            comment = CommentItem.initFromUser(presenter.userInfo, presenter.feedId, presenter.gameId);
        }
        else
        {
            comment = CommentItem.initFromReplyUser(presenter.userInfo , target);
        }
        return comment;
    }
}
