/*
 * Full-screen action sheet, anchored to the bottom of the window, for a single comment or feed
 * entry. show() stores the item and picks which actions are visible. The choice depends on
 * config.scene and on whether the viewer wrote the item or matches currentUserId. show() then
 * places the popup above any covered strip at the bottom of the window. onClick() routes the
 * tapped action to config.listener, config.feedListener, the clipboard, ReportActivity or a
 * CommentActionHandler reply input, then dismisses. show() must run before any action click,
 * because onClick reads commentItem, which only show() sets.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.gamehelper.R;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.moment.CommentActionHandler;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.utils.NumberFormatUtil;
import com.tencent.gamehelper.view.TGTToast;

public class CommentActionPopup implements View.OnClickListener{


    protected View copyView;
    protected View reportView;
    protected View deleteView;
    protected View blackView;
    protected View actionLayout;
    protected View shortcutView;
    protected TextView shortcutText;
    protected View setTopView;
    protected TextView setTopText;
    protected View replyView;

    protected PopupWindow popupWindow;
    protected Activity activity;
    protected CommentConfig config;
    /**
     * Built in initViews from config, so config must already be assigned when initViews runs.
     */
    private CommentActionHandler replyHelper;

    /**
     * The item the popup acts on; assigned only in show() and read by every non-dismiss action in
     * onClick.
     */
    protected CommentItem commentItem;


    /**
     * config is assigned before initViews() because initViews passes it to the
     * CommentActionHandler; the layout is inflated once here and reused for every show().
     */
    public CommentActionPopup(Activity activity, CommentConfig config) {
        this.activity = activity;
        this.config = config;
        initViews();
    }


    protected void initViews() {
        actionLayout = LayoutInflater.from(activity).inflate(R.layout.comment_action_layout, null);
        // Cancel and the empty area both only dismiss, and are handled before the config guard in
        // onClick.
        actionLayout.findViewById(R.id.comment_cancel).setOnClickListener(this);
        actionLayout.findViewById(R.id.empty_view).setOnClickListener(this);
        setTopView = actionLayout.findViewById(R.id.comment_set_top);
        setTopText = (TextView) actionLayout.findViewById(R.id.set_top_text);
        blackView = actionLayout.findViewById(R.id.comment_black);
        copyView = actionLayout.findViewById(R.id.comment_copy);
        deleteView = actionLayout.findViewById(R.id.comment_delete);
        reportView = actionLayout.findViewById(R.id.comment_report);
        replyView = actionLayout.findViewById(R.id.comment_reply);
        shortcutView = actionLayout.findViewById(R.id.comment_shortcut);
        shortcutText = (TextView) actionLayout.findViewById(R.id.comment_shortcut_tv);

        // shortcutView gets no click listener here; it only displays the comment preview set in
        // show().
        blackView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        reportView.setOnClickListener(this);
        setTopView.setOnClickListener(this);
        replyView.setOnClickListener(this);

        // -1 is MATCH_PARENT for width and height, so the sheet covers the window; focusable true
        // lets it take touches and back presses. Clipping is disabled so the y offset used in
        // show() can move it beyond the usual window bounds.
        popupWindow = new PopupWindow(actionLayout, -1, -1, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setClippingEnabled(false);

        replyHelper = new CommentActionHandler(config);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Dismiss actions need neither config nor commentItem, so they return before the guard
        // below.
        if (id == R.id.empty_view || id == R.id.comment_cancel) {
            popupWindow.dismiss();
            return;
        }

        // All other actions are ignored, with the popup left open, when config is null, its
        // listener is null or feedId is still 0; this also blocks copy, report and reply, which
        // never call the listener.
        if ((config != null && config.feedId == 0) || config == null || config.listener == null) {
            return;
        }
        if (id == R.id.comment_black) {
            config.listener.blockUser(commentItem.user.userId);
            popupWindow.dismiss();
        } else if (id == R.id.comment_copy) {
            // Uses the older android.text.ClipboardManager API.
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setText("" + commentItem.text);
            popupWindow.dismiss();
        } else if (id == R.id.comment_delete) {
            // Scene 3 deletes a comment, scene 4 deletes the whole feed item through feedListener
            // (skipped when it is null), and every other scene deletes a reply under
            // config.feedId; the popup is dismissed in each case.
            if (config.scene == 3) {
                config.listener.deleteComment(commentItem);
            } else if (config.scene == 4) {
                if (config.feedListener != null) {
                    config.feedListener.onFeedDelete(config.feedItem);
                }
            } else {
                config.listener.deleteReply(config.feedId, commentItem);
            }
            popupWindow.dismiss();
        } else if (id == R.id.comment_report) {

            // A userId of 0 is never sent to ReportActivity; a toast is shown instead.
            if (commentItem.user.userId == 0) {
                TGTToast.showToast("该用户已注销");
                popupWindow.dismiss();
            } else {

                // Scene 4 reports with type 2 and the author's nickname; every other scene uses
                // type 7 and the comment id as the last argument.
                if (config.scene == 4) {
                    ReportActivity.start(activity, String.valueOf(commentItem.user.userId), 2, commentItem.user.nickname);
                } else {
                    ReportActivity.start(activity, String.valueOf(commentItem.user.userId), 7, String.valueOf(commentItem.commentId));
                }

                popupWindow.dismiss();
            }
        } else if (id == R.id.comment_set_top) {
            config.listener.setTop(config, commentItem);
            popupWindow.dismiss();
        } else if (id == R.id.comment_reply) {
            // Opens the reply input for this item under config.feedId.
            replyHelper.showReplyInput(activity, config.feedId, commentItem);
            popupWindow.dismiss();
        }
    }

    /**
     * Returns without showing when activity, comment, config, config.userInfo or comment.user is
     * null, or the content view has no child. CommentConfig leaves userInfo null when no account
     * is logged in, so the popup never appears then.
     */
    public void show(CommentItem comment) {
        if (activity == null) {
            return;
        }
        if (comment == null || config == null || config.userInfo == null || comment.user == null) {
            return;
        }

        ViewGroup contentLayout = (ViewGroup) activity.findViewById(android.R.id.content);
        // The first child of android.R.id.content is the activity's root layout; it serves as the
        // anchor for showAtLocation.
        ViewGroup contentView = (ViewGroup) contentLayout.getChildAt(0);
        if (contentView == null) {
            return;
        }

        // Stored before the visibility logic so later clicks act on this item.
        this.commentItem = comment;
        // The views are reused across calls, so set-top is hidden first each time; only the
        // default branch below can reveal it again.
        setTopView.setVisibility(View.GONE);
        // Scene 4: the author sees only delete, anyone else only report.
        if (config.scene == 4) {
            if (config.userInfo.userId == commentItem.user.userId) {
                blackView.setVisibility(View.GONE);
                copyView.setVisibility(View.GONE);
                replyView.setVisibility(View.GONE);
                deleteView.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.GONE);
                shortcutView.setVisibility(View.GONE);
            } else {
                blackView.setVisibility(View.GONE);
                copyView.setVisibility(View.GONE);
                replyView.setVisibility(View.GONE);
                deleteView.setVisibility(View.GONE);
                reportView.setVisibility(View.VISIBLE);
                shortcutView.setVisibility(View.GONE);
            }

        } else if (config.scene == 3) {

            blackView.setVisibility(View.GONE);
            copyView.setVisibility(View.GONE);

            if (config.userInfo.userId == commentItem.user.userId) {
                deleteView.setVisibility(View.VISIBLE);
                reportView.setVisibility(View.GONE);
                replyView.setVisibility(View.GONE);
                shortcutView.setVisibility(View.GONE);

            } else {
                deleteView.setVisibility(View.GONE);
                reportView.setVisibility(View.VISIBLE);
                replyView.setVisibility(View.GONE);
                shortcutView.setVisibility(View.GONE);
            }

        } else {

            // Set-top appears only for items with whiteStatus 1 in scenes 1 and 5, and is labelled
            // as cancel when isTop is 1.
            if (commentItem.whiteStatus == 1 && (config.scene == 1 || config.scene == 5)) {
                if (commentItem.isTop == 1) {
                    setTopText.setText(R.string.cancle_set_top);
                } else {
                    setTopText.setText(R.string.set_comment_top);
                }

                setTopView.setVisibility(View.VISIBLE);
            }

            // In this branch reply and shortcut always show and copy and block stay hidden. Delete
            // shows when the viewer equals currentUserId or wrote the comment, and report shows
            // whenever the viewer did not write it. For example, with viewer 5, currentUserId 5
            // and author 9, both delete and report show.
            if (config.userInfo.userId == config.currentUserId) {
                if (config.userInfo.userId == comment.user.userId) {
                    blackView.setVisibility(View.GONE);
                    copyView.setVisibility(View.GONE);
                    replyView.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.VISIBLE);
                    reportView.setVisibility(View.GONE);
                    shortcutView.setVisibility(View.VISIBLE);
                } else {
                    blackView.setVisibility(View.GONE);
                    copyView.setVisibility(View.GONE);
                    replyView.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.VISIBLE);
                    reportView.setVisibility(View.VISIBLE);
                    shortcutView.setVisibility(View.VISIBLE);
                }
            } else {
                if (config.userInfo.userId == comment.user.userId) {
                    blackView.setVisibility(View.GONE);
                    copyView.setVisibility(View.GONE);
                    replyView.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.VISIBLE);
                    reportView.setVisibility(View.GONE);
                    shortcutView.setVisibility(View.VISIBLE);
                } else {
                    blackView.setVisibility(View.GONE);
                    copyView.setVisibility(View.GONE);
                    replyView.setVisibility(View.VISIBLE);
                    deleteView.setVisibility(View.GONE);
                    reportView.setVisibility(View.VISIBLE);
                    shortcutView.setVisibility(View.VISIBLE);
                }
            }

            // The preview is nickname:text passed through formatText and then cut to 18 characters
            // plus "..."; a 28-character result keeps its first 18 characters and gains the
            // ellipsis. Only this branch refreshes the preview text.
            String content = comment.user.nickname + ":" + comment.text;
            content = NumberFormatUtil.formatText(content);
            if (content.length() > 18) {
                content = content.substring(0, 18) + "...";
            }
            shortcutText.setText(content);
        }

        // The visible frame excludes bottom areas such as the soft keyboard. Decor height minus
        // the frame's bottom is the covered strip, for example 1920 - 1200 = 720, and with
        // Gravity.BOTTOM that y offset lifts the sheet above it.
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int contentViewTop = activity.getWindow().getDecorView().getHeight();
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, contentViewTop - rect.bottom);
    }
}
