/*
 * Builds and drives the bottom action sheet that opens when a comment is long-pressed or its menu
 * is tapped. A caller passes a comment to show, which decides which rows (copy, reply, delete,
 * report, set hot, author set-top, block) are visible from the wrapper's sourceType and from who
 * owns the feed and the comment, then opens the sheet. onClick then sends the chosen row to the
 * clipboard, the delete scene, the report screen, the reply dialog or the helper singleton, and
 * dismisses the sheet. The comment, root flag and copy text saved by show are the state that
 * onClick later reads, so show must run before any row can be clicked.
 */
package com.tencent.gamehelper.ui.moment2.comment;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.common.ui.component.BottomDialog;
import com.tencent.gamehelper.BaseActivity;
import com.tencent.gamehelper.R;
import com.tencent.gamehelper.event.EventCenter;
import com.tencent.gamehelper.event.EventId;
import com.tencent.gamehelper.global.GameTools;
import com.tencent.gamehelper.manager.AccountMgr;
import com.tencent.gamehelper.manager.CommentCheckManager;
import com.tencent.gamehelper.manager.FeedManager;
import com.tencent.gamehelper.netscene.MomentDeleteScene;
import com.tencent.gamehelper.ui.chat.emoji.EmojiGenerator;
import com.tencent.gamehelper.ui.main.ReportActivity;
import com.tencent.gamehelper.ui.moment.DialogHelper;
import com.tencent.gamehelper.ui.moment.model.CommentItem;
import com.tencent.gamehelper.utils.DialogUtil;
import com.tencent.gamehelper.view.DeleteMomentDialog;
import com.tencent.gamehelper.view.TGTToast;
import com.tencent.gamehelper_foundation.netscene.SceneCenter;
import com.tencent.tlog.b;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论操作管理
 */
public class CommentActionManager implements View.OnClickListener {
    /**
     * Host activity; it inflates the sheet, supplies the clipboard service and starts the report
     * screen.
     */
    protected Activity mActivity;

    /**
     * Created lazily on the first successful show and reused after that; the click handlers
     * dismiss it, so they rely on show having run once.
     */
    protected BottomDialog mPopWindow;

    protected TextView mSetTopTextView;

    /**
     * Row views inside the inflated sheet; show toggles their visibility on every call, and
     * copyButtonShow may hide the copy row again afterwards.
     */
    protected View mPopView, mCopyView, mDeleteView, mReplyView, mBlackView, mSetTopView, mAuthorSetTopView, mReportView;

    /**
     * Comment the sheet is currently acting on; it is set in show only after every guard has
     * passed.
     */
    protected CommentItem mCommentItem;

    protected CommentWrapper mCommentWrapper;

    private DialogHelper mDialogHelper;

    //作者置顶
    protected TextView mAuthorSetTopTextView;

    /**
     * Set only by the three-argument show; a call to the single-argument show reuses whatever
     * value the previous call left here.
     */
    private boolean mIsRoot = false;

    /**
     * Text that the copy row places on the clipboard; the three-argument show fills it.
     */
    private String mCopyContent = "";

    /**
     * Views are inflated and listeners bound at once, so the sheet layout exists before the first
     * show.
     */
    public CommentActionManager(Activity activity, CommentWrapper commentWrapper) {
        mActivity = activity;
        mCommentWrapper = commentWrapper;
        initView();
    }

    /**
     * 复制按钮显示
     */
    private void copyButtonShow() {
        // Runs after show has set mCommentItem; without a comment there is nothing to inspect, and
        // the copy row keeps the visibility show gave it.
        if (mCommentItem == null) {
            return;
        }
        // extLink holds a JSON array, and only its first element is inspected.
        String extLinks = mCommentItem.extLink;
        if (!TextUtils.isEmpty(extLinks)) {
            try {
                JSONArray jsonArray = new JSONArray(extLinks);
                if (jsonArray.length() > 0) {
                    JSONObject obj = jsonArray.optJSONObject(0);
                    if (obj != null) {
                        int type = obj.optInt("type");
                        String name = obj.optString("emoteName");
                        //纯表情或纯图片评论隐藏复制按钮
                        if (type == 1) {
                            String text = mCommentItem.text;
                            if (!TextUtils.isEmpty(text) && text.equals(name)) {
                                mCopyView.setVisibility(View.GONE);
                            }
                        } else if (type == 2) {
                            String text = mCommentItem.text;
                            // Type 2 hides copy only when the text is exactly the placeholder
                            // "[图片]".
                            if (!TextUtils.isEmpty(text) && text.equals("[图片]")) {
                                mCopyView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Returns true only when extLink parses as a non-empty JSON array whose first element has type
     * 3; empty strings, "[]", a non-object first element and parse errors all give false.
     */
    private boolean isVoiceType(CommentItem commentItem) {
        if (TextUtils.isEmpty(commentItem.extLink)) return false;
        if (commentItem.extLink.equals("[]")) return false;
        try {
            JSONArray jsonArray = new JSONArray(commentItem.extLink);
            if (jsonArray.length() == 0) return false;
            JSONObject jsonObject = jsonArray.optJSONObject(0);
            if (jsonObject == null) return false;
            if (jsonObject.optInt("type") == 3) return true;
        } catch (Exception e) {
            b.a("CommentActionManager", e.getMessage());
        }
        return false;
    }

    /**
     * Static so it can also be called without a manager; activity must be a BaseActivity, because
     * the dialog is shown through its support fragment manager and any other activity fails the
     * cast.
     */
    public static void onForwardDelete(Activity activity, final CommentItem commentItem) {
        (new DeleteMomentDialog(activity, isDelete -> {
            // The dialog's boolean is inverted into the scene's last argument: isDelete true sends
            // 0 and false sends 1.
            MomentDeleteScene momentDeleteScene = new MomentDeleteScene(commentItem.gameId,
                    AccountMgr.getInstance().getMyselfUserId(), commentItem.feedId, !isDelete ? 1 : 0);
            momentDeleteScene.setCallback((errorType, errorCode, msg, data, responseObject) -> {
                // Success needs both errorType and errorCode to be 0; any other result only shows
                // the server message as a toast.
                if (errorType == 0 && errorCode == 0) {
                    EventCenter.getInstance().postEvent(EventId.ON_FEED_FORWARD_DELETE, responseObject);
                } else {
                    TGTToast.showToast(msg);
                }
            });
            // The feed id is attached as the scene object alongside the callback.
            momentDeleteScene.setObject(commentItem.feedId);
            SceneCenter.getInstance().doScene(momentDeleteScene);
        }, false)).show(((BaseActivity) activity).getSupportFragmentManager(), "feed_delete");
    }

    /**
     * Only the cancel button and the empty area close the sheet without acting; the other rows
     * each share this class as their click listener.
     */
    protected void initView() {
        LayoutInflater mInflater = LayoutInflater.from(mActivity);
        mPopView = mInflater.inflate(R.layout.comment_action_layout, null);
        mPopView.findViewById(R.id.comment_cancel).setOnClickListener(this);
        mPopView.findViewById(R.id.empty_view).setOnClickListener(this);
        mSetTopView = mPopView.findViewById(R.id.comment_set_top);
        mSetTopTextView = mPopView.findViewById(R.id.set_top_text);
        mBlackView = mPopView.findViewById(R.id.comment_black);
        mCopyView = mPopView.findViewById(R.id.comment_copy);
        mDeleteView = mPopView.findViewById(R.id.comment_delete);
        mReportView = mPopView.findViewById(R.id.comment_report);
        mReplyView = mPopView.findViewById(R.id.comment_reply);
        mAuthorSetTopView = mPopView.findViewById(R.id.author_set_top);
        mAuthorSetTopTextView = mPopView.findViewById(R.id.author_set_top_text);
        mBlackView.setOnClickListener(this);
        mCopyView.setOnClickListener(this);
        mDeleteView.setOnClickListener(this);
        mReportView.setOnClickListener(this);
        mSetTopView.setOnClickListener(this);
        mReplyView.setOnClickListener(this);
        mAuthorSetTopView.setOnClickListener(this);
        // The reply dialog helper is bound to the wrapper given at construction, so replies always
        // target that wrapper.
        mDialogHelper = new DialogHelper(mCommentWrapper);
    }

    @Override
    public void onClick(View v) {
        // Cancel and the empty area are checked first so the sheet can always be closed, even when
        // the guards below would stop every other action.
        int viewId = v.getId();
        if (viewId == R.id.empty_view || viewId == R.id.comment_cancel) {
            mPopWindow.dismiss();
            return;
        }

        // A missing wrapper, a feedId of 0 or a missing listener makes every action row do nothing
        // and leaves the sheet open, even rows that never use the listener.
        if (mCommentWrapper == null) {
            return;
        }
        if (mCommentWrapper.feedId == 0) {
            return;
        }

        if (mCommentWrapper.commentListener == null) {
            return;
        }

        if (viewId == R.id.comment_black) {
            CommentActionHelper.INSTANCE.onCommentUserBlack(mCommentItem.user.userId);
            mPopWindow.dismiss();
        } else if (viewId == R.id.comment_copy) {
            // Copy text is mCopyContent plus the custom emoji name taken from extLink.
            ClipboardManager c = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            EmojiGenerator instance = EmojiGenerator.getInstance(GameTools.getInstance().getContext());
            String customEmojiName = instance.getCustomEmojiName(mCommentItem.extLink);
            String clipData;
            // For type 3 comments, trailing copies of the emoji name are removed before one is
            // added back, so it appears only once; "ok[e][e]" with name "[e]" becomes "ok" and
            // then "ok[e]".
            if (isVoiceType(mCommentItem) && !TextUtils.isEmpty(customEmojiName)) {
                clipData = mCopyContent;
                while (clipData.endsWith(customEmojiName)) {
                    clipData = clipData.substring(0, clipData.length() - customEmojiName.length());
                }
                clipData += customEmojiName;
            } else {
                clipData = this.mCopyContent + customEmojiName;
            }
            c.setText(clipData);
            mPopWindow.dismiss();
        } else if (viewId == R.id.comment_delete) {//删除
            // Delete has three paths: sourceType 3 opens the forward-delete dialog, sourceType 4
            // hands the feed item to FeedManager with 0, and every other type asks the listener to
            // delete the comment.
            if (mCommentWrapper.sourceType == 3) {
                //转发删除
                onForwardDelete(mActivity, mCommentItem);
            } else {
                if (mCommentWrapper.sourceType == 4) {
                    if (mCommentWrapper.mFeedItem != null) {
                        FeedManager.getInstance().handleFeedLikeTotal(mCommentWrapper.mFeedItem, 0);
                    }
                } else {
                    mCommentWrapper.commentListener.onCommentDelete(mCommentWrapper.feedId, mCommentItem);
                }
            }
            mPopWindow.dismiss();
        } else if (viewId == R.id.comment_report) {
            // A userId of 0 shows a toast saying the account has been closed, and no report screen
            // opens.
            if (mCommentItem.user.userId == 0) {
                TGTToast.showToast("该用户已注销");
                mPopWindow.dismiss();
                return;
            }
            // sourceType 4 reports the user with category 9, type 2 and the nickname as key; every
            // other type reports the comment with category 1, its commentId as key, and type 14 or
            // 7 depending on isOasis.
            if (mCommentWrapper.sourceType == 4) {
                //转发投诉
                ReportActivity.ReportInfo reportInfo = new ReportActivity.ReportInfo();
                reportInfo.userId = String.valueOf(mCommentItem.user.userId);
                reportInfo.category = 9;
                reportInfo.type = 2;
                reportInfo.originKey = String.valueOf(mCommentItem.user.nickname);
                ReportActivity.startActivity(mActivity, reportInfo);
            } else {
                ReportActivity.ReportInfo reportInfo = new ReportActivity.ReportInfo();
                reportInfo.userId = String.valueOf(mCommentItem.user.userId);
                reportInfo.category = 1;
                if (mCommentWrapper.isOasis) {
                    reportInfo.type = 14;
                } else {
                    reportInfo.type = 7;
                }
                reportInfo.originKey = String.valueOf(mCommentItem.commentId);
                ReportActivity.startActivity(mActivity, reportInfo);
            }
            mPopWindow.dismiss();
        } else if (viewId == R.id.comment_set_top) {
            CommentActionHelper.INSTANCE.onCommentSetTop(mCommentWrapper, mCommentItem);
            mPopWindow.dismiss();
        } else if (viewId == R.id.comment_reply) {
            // The reply dialog is told it is a feed comment unless the wrapper marks this as an
            // oasis comment.
            boolean isfeed = !mCommentWrapper.isOasisComment;
            mDialogHelper.showCommentDialog(mActivity, mCommentWrapper.feedId, mCommentItem, isfeed);
            CommentActionHelper.INSTANCE.onCommentReplyActionClick(mCommentWrapper, mCommentItem);
            mPopWindow.dismiss();
        } else if (viewId == R.id.author_set_top) {
            CommentActionHelper.INSTANCE.onCommentAuthorSetTop(mCommentWrapper, mCommentItem);
            mPopWindow.dismiss();
        }
    }

    /**
     * An empty copyContent falls back to the comment text, except for type 3 comments, which keep
     * the empty value given; a non-empty copyContent is always used as given.
     */
    public void show(CommentItem item, boolean isRoot, String copyContent) {
        this.mIsRoot = isRoot;
        if (TextUtils.isEmpty(copyContent)) {
            if (isVoiceType(item)) {
                this.mCopyContent = copyContent;
            } else {
                this.mCopyContent = item.text;
            }
        } else {
            this.mCopyContent = copyContent;
        }
        show(item);
    }

    /**
     * Any missing activity, comment, wrapper, wrapper user or comment user aborts the call before
     * any state changes, so an earlier comment stays current.
     */
    public void show(CommentItem item) {
        if (mActivity == null) {
            return;
        }
        if (item == null) {
            return;
        }
        if (mCommentWrapper == null) {
            return;
        }

        if (mCommentWrapper.user == null) {
            return;
        }

        if (item.user == null) {
            return;
        }
        // The sheet opens only when the content view already has a child, meaning the activity's
        // layout has been set.
        ViewGroup decor = (ViewGroup) mActivity.findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) decor.getChildAt(0);
        if (root == null) {
            return;
        }

        this.mCommentItem = item;

        // Set-hot is hidden by default and shown again only by the general branch below.
        mSetTopView.setVisibility(View.GONE);

        // sourceType 4 offers a single row: delete for the viewer's own comment, report for anyone
        // else's.
        if (mCommentWrapper.sourceType == 4) {
            if (mCommentWrapper.user.userId == mCommentItem.user.userId) {
                mBlackView.setVisibility(View.GONE);
                mCopyView.setVisibility(View.GONE);
                mReplyView.setVisibility(View.GONE);
                mDeleteView.setVisibility(View.VISIBLE);
                mReportView.setVisibility(View.GONE);
            } else {
                mBlackView.setVisibility(View.GONE);
                mCopyView.setVisibility(View.GONE);
                mReplyView.setVisibility(View.GONE);
                mDeleteView.setVisibility(View.GONE);
                mReportView.setVisibility(View.VISIBLE);
            }
        } else if (mCommentWrapper.sourceType == 3) {
            mBlackView.setVisibility(View.GONE);
            mCopyView.setVisibility(View.GONE);
            if (mCommentWrapper.user.userId == mCommentItem.user.userId) {
                mDeleteView.setVisibility(View.VISIBLE);
                mReportView.setVisibility(View.GONE);
                mReplyView.setVisibility(View.GONE);
            } else {
                mDeleteView.setVisibility(View.GONE);
                mReportView.setVisibility(View.VISIBLE);
                mReplyView.setVisibility(View.GONE);
            }
        } else {
            // The set-hot row appears only for whiteStatus 1 in sourceType 1 or 5, and its label
            // toggles on isTop.
            if (mCommentItem.whiteStatus == 1 &&
                    (mCommentWrapper.sourceType == 1 || mCommentWrapper.sourceType == 5)) {
                if (mCommentItem.isTop == 1) {
                    mSetTopTextView.setText(R.string.cancle_set_hot);
                } else {
                    mSetTopTextView.setText(R.string.set_comment_hot);
                }
                mSetTopView.setVisibility(View.VISIBLE);
            }

            //作者置顶逻辑
            if (CommentCheckManager.getInstance().isFeedAuthor(mCommentItem, mCommentWrapper)
                    && (CommentCheckManager.getInstance().isRootComment(mCommentItem) || mIsRoot)
                    && !mCommentWrapper.isColumn) {
                // The label follows isAuthorSetTop, so the same row both pins and unpins.
                mAuthorSetTopView.setVisibility(View.VISIBLE);
                if (mCommentItem.isAuthorSetTop) {
                    mAuthorSetTopTextView.setText(R.string.author_set_top_cancel);
                } else {
                    mAuthorSetTopTextView.setText(R.string.author_set_top);
                }
            } else {
                mAuthorSetTopView.setVisibility(View.GONE);
            }

            // In the general branch block is always hidden and copy and reply are shown; delete
            // appears when the viewer owns the feed or the comment, and report appears unless the
            // comment is the viewer's own.
            if (mCommentWrapper.user.userId == mCommentWrapper.feedUserId) {
                //我的帖子内，对我自己的评论的操作
                if (mCommentWrapper.user.userId == mCommentItem.user.userId) {
                    mBlackView.setVisibility(View.GONE);
                    mCopyView.setVisibility(View.VISIBLE);
                    mReplyView.setVisibility(View.VISIBLE);
                    mDeleteView.setVisibility(View.VISIBLE);
                    mReportView.setVisibility(View.GONE);
                } else {
                    mBlackView.setVisibility(View.GONE);
                    mCopyView.setVisibility(View.VISIBLE);
                    mReplyView.setVisibility(View.VISIBLE);
                    mDeleteView.setVisibility(View.VISIBLE);
                    mReportView.setVisibility(View.VISIBLE);
                }
            } else {
                //对别人帖子里的评论的操作
                if (mCommentWrapper.user.userId == mCommentItem.user.userId) {
                    //对我自己的评论
                    mBlackView.setVisibility(View.GONE);
                    mCopyView.setVisibility(View.VISIBLE);
                    mReplyView.setVisibility(View.VISIBLE);
                    mDeleteView.setVisibility(View.VISIBLE);
                    mReportView.setVisibility(View.GONE);
                } else {
                    mBlackView.setVisibility(View.GONE);
                    mCopyView.setVisibility(View.VISIBLE);
                    mReplyView.setVisibility(View.VISIBLE);
                    mDeleteView.setVisibility(View.GONE);
                    mReportView.setVisibility(View.VISIBLE);
                }
            }
        }

        // The sheet object is built once and reopened after that, so the inflated views keep their
        // state between calls.
        if (mPopWindow == null) {
            mPopWindow = DialogUtil.showBottomPopupWindow(mActivity, mPopView);
        } else {
            mPopWindow.showDialog(true);
        }
        // Runs after the visibility rules so it can only hide the copy row, never show it.
        copyButtonShow();
    }
}
